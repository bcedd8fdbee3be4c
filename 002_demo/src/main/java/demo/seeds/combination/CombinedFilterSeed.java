/*
 * Shows world nodes on a world map and hides each node once the map is zoomed out past that node's
 * own scale limit. The filter is installed in the constructor. The layer, elements and label
 * generator are added on the first getDisplayArea call, before the inherited panel setup places
 * the network and status bar.
 */
package demo.seeds.combination;

import demo.seeds.util.DemoSeedUtils;
import demo.seeds.util.ReadGPS;

import java.awt.Component;

import calralia.Element;
import calralia.Generator;
import calralia.Node;
import calralia.TDataBox;
import calralia.VisibleFilter;

public class CombinedFilterSeed extends CombinationSeed {

  public CombinedFilterSeed() {
    addVisibleFilter();
    setName("Combined Filter");
    setDisplayName("Combining visible filter to display elements accroding to the scale of the map");
  }

  public Component getDisplayArea() {
    if (!loaded) {
      DemoSeedUtils.addLayer(getMap(), getLayerPath("/demo/data/world.shp"));
      loadElements(true);
      network.setElementLabelGenerator(new Generator() {
        public Object generate(Object data) {
          Element element = (Element) data;
          return element.getClientProperty("geocoordinates");
        }
      });

      loaded = true;
    }

    return super.getDisplayArea();
  }

  private void addVisibleFilter() {
    network.addVisibleFilter(new VisibleFilter() {

      public boolean isVisible(Element element) {
        // The property must hold an Integer, or the cast fails.
        Integer scale = (Integer) element.getClientProperty("visible_scale");
        boolean visible = true;
        if (element instanceof Node) {
          if (scale != null) {
            // A node stays visible only while its visible_scale is greater than the current scale
            // denominator. With visible_scale 3000000, a map scale of 2000000 shows it and 5000000
            // hides it. Nodes without the property and elements that are not nodes always pass.
            visible = scale.intValue() > getMap().getScale();
          }
          if (visible) {
            // Writes one monitor entry each time the filter lets a node through.
            appendContents("\n" + element.getName() + "'s visible_scale is " + scale + ", \n"
                + "and current map scale is 1:" + getMap().getScale() + ", so the elements "
                + "is visible now!");
          }
        }
        return visible;
      }

    });
  }

  protected void fillElements(TDataBox databox) {
    Object[] elements = ReadGPS.createTopo("/demo/seeds/combination/worldnodes.txt", ReadGPS.visibleScale3);
    for (int i = 0; i < elements.length; i++) {
      databox.addElement((Element) elements[i]);
    }
  }

}
