// Stand-in for GeoTools' DefaultMapContext: a small working replacement, see README.
package org.geotools.map;

import com.vividsolutions.jts.geom.Envelope;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geotools.data.FeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.map.event.MapLayerListListener;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.styling.Style;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Layers and listeners live in copy-on-write lists, so a render thread can read while the UI
 * thread edits. Listeners are called after each change.
 */
public class DefaultMapContext implements MapContext {
  private static final int ADDED = 0, REMOVED = 1, CHANGED = 2, MOVED = 3;

  private final List layers = new CopyOnWriteArrayList();
  private final List listeners = new CopyOnWriteArrayList();
  private volatile CoordinateReferenceSystem crs = DefaultGeographicCRS.WGS84;
  private volatile Envelope areaOfInterest;

  public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return crs;
  }

  public void addMapLayerListListener(MapLayerListListener listener) {
    listeners.add(listener);
  }

  public void addLayer(FeatureSource source, Style style) {
    MapLayer layer = new MapLayer(this, source, style);
    layers.add(layer);
    int index = layers.size() - 1;
    fire(ADDED, new MapLayerListEvent(layer, null, index, index));
  }

  /** The layer reads the collection through a feature source over the same features. */
  public void addLayer(FeatureCollection collection, Style style) {
    addLayer(new FeatureSource(collection.getSchema(), collection.getFeatureList()), style);
  }

  public int getLayerCount() {
    return layers.size();
  }

  public MapLayer getLayer(int index) {
    return (MapLayer) layers.get(index);
  }

  public MapLayer[] getLayers() {
    return (MapLayer[]) layers.toArray(new MapLayer[0]);
  }

  public void moveLayer(int from, int to) {
    MapLayer layer = (MapLayer) layers.remove(from);
    layers.add(to, layer);
    fire(MOVED, new MapLayerListEvent(layer, null, from, to));
  }

  public void removeLayer(int index) {
    MapLayer layer = (MapLayer) layers.remove(index);
    fire(REMOVED, new MapLayerListEvent(layer, null, index, index));
  }

  /** Null entries and layers not in this context are skipped. */
  public void removeLayers(MapLayer[] toRemove) {
    for (int i = 0; i < toRemove.length; i++) {
      int index = layers.indexOf(toRemove[i]);
      if (index >= 0) {
        layers.remove(index);
        fire(REMOVED, new MapLayerListEvent(toRemove[i], null, index, index));
      }
    }
  }

  /** One removal event with a null layer covering indexes 0 to the old count. */
  public void clearLayerList() {
    int count = layers.size();
    layers.clear();
    fire(REMOVED, new MapLayerListEvent(null, null, 0, count));
  }

  public Envelope getAreaOfInterest() {
    return areaOfInterest;
  }

  public void setAreaOfInterest(Envelope area, CoordinateReferenceSystem crs) {
    areaOfInterest = area;
    if (crs != null) {
      this.crs = crs;
    }
  }

  public Envelope getLayerBounds() {
    Envelope bounds = null;
    for (Iterator it = layers.iterator(); it.hasNext(); ) {
      Envelope e = ((MapLayer) it.next()).getFeatureSource().getBounds();
      if (e != null) {
        if (bounds == null) {
          bounds = e;
        } else {
          bounds.expandToInclude(e);
        }
      }
    }
    return bounds;
  }

  /** Called by a layer after one of its properties changed; from index = its current index. */
  void fireLayerChanged(MapLayer layer, int reason) {
    int index = layers.indexOf(layer);
    if (index >= 0) {
      fire(CHANGED, new MapLayerListEvent(layer, new MapLayerEvent(reason), index, index));
    }
  }

  private void fire(int type, MapLayerListEvent event) {
    for (Iterator it = listeners.iterator(); it.hasNext(); ) {
      MapLayerListListener l = (MapLayerListListener) it.next();
      if (type == ADDED) {
        l.layerAdded(event);
      } else if (type == REMOVED) {
        l.layerRemoved(event);
      } else if (type == CHANGED) {
        l.layerChanged(event);
      } else {
        l.layerMoved(event);
      }
    }
  }
}
