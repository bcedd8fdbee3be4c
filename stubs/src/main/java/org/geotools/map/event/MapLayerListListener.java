// Stand-in for GeoTools' MapLayerListListener: a small working replacement, see README.
package org.geotools.map.event;

/**
 * Told synchronously, after the context's layer list has changed.
 */
public interface MapLayerListListener {
  void layerAdded(MapLayerListEvent event);

  void layerRemoved(MapLayerListEvent event);

  void layerChanged(MapLayerListEvent event);

  void layerMoved(MapLayerListEvent event);
}
