/*
 * Places four named world nodes, one of them a subnetwork with three children, on a whole-world
 * map with eight scale thresholds. It adds two toggle buttons: one adds or removes the styled
 * world layer, and the other refills or clears the data box. The first getDisplayArea call builds
 * its own nested panel instead of calling the inherited one. It loads elements up front, so the
 * element button starts in its clear state and the layer button starts in its add state.
 */
package demo.seeds.combination;

import demo.seeds.util.DemoSeedUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import calralia.Alarm;
import calralia.AlarmSeverity;
import calralia.Element;
import calralia.Generator;
import calralia.Node;
import calralia.SubNetwork;
import calralia.TDataBox;
import calralia.gis.gadget.StatusBar;
import calralia.gis.utils.GeoCoordinate;
import calralia.table.Category;

public class CombinedNetworkSeed extends CombinationSeed {

  /**
   * These four strings act both as button labels and as the commands the listeners compare
   * against.
   */
  private String add = "Add world map";

  private String remove = "Remove world map";

  private String load = "Load Elements";

  private String clear = "Remove All Elements";

  public CombinedNetworkSeed() {
    Category.registerCategory("Node Informations:", "Node Informations:");
    setName("Locates Elements");
    setDisplayName("Combining Network, locating elements on map");
  }

  private JPanel createControlPanel() {
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    ActionListener layerListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButton button = (JButton) e.getSource();
        // The branch is chosen by the action command. This depends on the command following the
        // button text, which is JButton's default when no explicit command is set. Each branch
        // swaps the text so the next click takes the other branch.
        if (add.equals(e.getActionCommand())) {
          DemoSeedUtils.addLayer(getMap(), getLayerPath("/demo/data/world.shp"));
          // The "world" layer is styled right after it is added, so removing and re-adding it
          // restores the same look.
          getMap().setLayerComplexStyle("world", Color.GREEN.brighter(), Color.GRAY.brighter(),
              1.0, 0.7, true, new Font("Dialog", Font.PLAIN, 12), Color.BLACK, true, null, "NAME");
          button.setText(remove);
        } else {
          getMap().removeLayer("world");
          button.setText(add);
        }
      }
    };
    ActionListener loadElementsListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JButton button = (JButton) e.getSource();
        if (load.equals(e.getActionCommand())) {
          loadElements(true);
          button.setText(clear);
        } else {
          // Clearing goes through the data box. A later load builds new node objects rather than
          // restoring the old ones.
          loadElements(false);
          button.setText(load);
        }
      }
    };
    JButton addWorld = DemoSeedUtils.createUnFilledButton(add, null, layerListener);
    // Starts with the clear label because getDisplayArea has already loaded the elements.
    JButton loadElements = DemoSeedUtils.createUnFilledButton(clear, null, loadElementsListener);
    buttonPanel.add(addWorld);
    buttonPanel.add(loadElements);
    return buttonPanel;
  }

  public Component getDisplayArea() {
    if (!loaded) {
      // Sets the visible window to the whole globe, longitude -180 to 180 and latitude -90 to 90.
      getMap().setWindow(-180.0, -90.0, 180.0, 90.0);
      int[] thresholds = new int[] { 16165314, 3692668, 2000000, 1000000, 500000, 300000, 100000,
          80000 };
      for (int i = 0; i < thresholds.length; i++) {
        // Levels count down as the scales shrink. At i = 0, level 8 gets 16165314; at i = 7, level
        // 1 gets 80000.
        getMap().registerThresholds(thresholds.length - i, thresholds[i]);
      }

      loadElements(true);
      // The network and controls share a nested panel with a two-pixel bottom border. That panel
      // sits in the centre, and the status bar sits below it.
      JPanel displayArea = new JPanel(new BorderLayout());
      displayArea.add(network, BorderLayout.CENTER);
      network.setElementLabelGenerator(new Generator() {
        public Object generate(Object data) {
          Element element = (Element) data;
          return element.getClientProperty("geocoordinates");
        }
      });
      displayArea.add(createControlPanel(), BorderLayout.SOUTH);
      displayArea.setBorder(BorderFactory.createMatteBorder(0, 0, 2, 0, Color.BLACK.brighter()));
      panel.add(displayArea, BorderLayout.CENTER);
      panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);

      loaded = true;
    }

    return panel;
  }

  /**
   * Adds china, africa, america and oceania, each carrying a geocoordinates client property, which
   * the label generator shows.
   */
  protected void fillElements(TDataBox databox) {
    Node node = new Node();
    node.setImage("/demo/seeds/combination/router.png");
    node.setName("china");
    node.putClientProperty("geocoordinates", new GeoCoordinate(116.36, 36.64));
    databox.addElement(node);

    node = new Node();
    node.setImage("/demo/seeds/combination/router.png");
    node.setName("africa");
    node.putClientProperty("geocoordinates", new GeoCoordinate(23.492, 25.259));
    // Africa's alarm goes through its own alarm state. America's alarm is added to the data box
    // alarm model under the node's ID, with a random severity that is never cleared.
    node.getAlarmState().addNewAlarm(AlarmSeverity.CRITICAL);
    databox.addElement(node);

    node = new SubNetwork();
    node.setName("america");
    node.setImage("/demo/seeds/combination/router.png");
    databox.getAlarmModel().addAlarm(
        new Alarm(node.getID(), AlarmSeverity.getNonClearedRandomSeverity()));
    node.addAttachment("TestAttachment");
    node.putClientProperty("geocoordinates", new GeoCoordinate(-91.003, 38.474));
    databox.addElement(node);
    // The three children named sone_0 to sone_2 take the subnetwork as parent and share its
    // coordinate.
    for (int i = 0; i < 3; i++) {
      Node son = new Node();
      son.setName("sone_" + i);
      son.setParent(node);
      son.putClientProperty("geocoordinates", new GeoCoordinate(-91.003, 38.474));
      databox.addElement(son);
    }

    node = new Node();
    node.setName("oceania");
    node.setImage("/demo/seeds/combination/router.png");
    node.putClientProperty("geocoordinates", new GeoCoordinate(134.714, -23.928));
    databox.addElement(node);
  }

}
