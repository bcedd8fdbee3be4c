/*
 * Base for the demo seeds: a node that owns a network view tied to a geographic map through an
 * adapter, a border-layout panel that subclasses fill as their display area, and a loaded flag
 * they use to build that area only once. Once setMonitor has run, map and layer change events are
 * passed to an event monitor as text lines.
 */
package demo.seeds;

import framework.basiccomponent.EventMonitor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import calralia.Node;
import calralia.gis.GeographyMap;
import calralia.gis.GisNetworkAdapter;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.network.TNetwork;

public class Seed extends Node {

  protected TNetwork network = new TNetwork();

  private EventMonitor monitor;

  protected JPanel panel;

  protected boolean loaded;

  /**
   * Declared after network so that the field initializer receives the network already built; if
   * the two fields were swapped, the adapter would be given null.
   */
  private GisNetworkAdapter adapter = new GisNetworkAdapter(network);

  public Seed() {
    adapter.installAdapter();
    panel = new JPanel(new BorderLayout());
    setIcon("/demo/seeds/gis.png");
  }

  public GeographyMap getMap() {
    return adapter.getMap();
  }

  public String getCategory() {
    return (String) getClientProperty("catagety");
  }

  public void setCategory(String category) {
    this.putClientProperty("catagety", category);
  }

  public Component getDisplayArea() {
    return panel;
  }

  public void setMonitor(EventMonitor monitor) {
    this.monitor = monitor;
    // Each call adds one more map listener and one more layer listener.
    adapter.getMap().addMapListener(new MapListener() {
      public void mapChanged(MapEvent event) {
        appendContents(event.getEventTypeDescription());
      }
    });
    adapter.getMap().addMapLayerListeren(new MapLayerListener() {

      public void layerChanged(MapLayerChangedEvent event) {
        String contents = "Layer name : " + event.getLayerName() + ", EVENT DESCRIPTION : "
            + event.getEventTypeDescription();
        appendContents(contents);
      }

    });
  }

  /**
   * setMonitor must have run before any event arrives, because monitor starts out null; the
   * leading newline puts each entry on its own line.
   */
  public void appendContents(String contents) {
    monitor.appendText("\n" + contents);
  }

  /**
   * Returns the path unchanged, so subclasses that pass layer paths through here can override it
   * to point elsewhere.
   */
  public String getLayerPath(String original) {
    return original;
  }
}
