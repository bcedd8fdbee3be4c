// Stand-in for GeoTools' MapLayerListEvent: a small working replacement, see README.
package org.geotools.map.event;

import org.geotools.map.MapLayer;

/**
 * A change of a context's layer list. The layer is null when the whole list was cleared; the
 * indexes then span the removed range (to exclusive). The layer event is set only for changes
 * of a layer's own properties.
 */
public class MapLayerListEvent {
  private final MapLayer layer;
  private final MapLayerEvent mapLayerEvent;
  private final int fromIndex;
  private final int toIndex;

  public MapLayerListEvent(MapLayer layer, MapLayerEvent mapLayerEvent, int fromIndex, int toIndex) {
    this.layer = layer;
    this.mapLayerEvent = mapLayerEvent;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  public MapLayer getLayer() {
    return layer;
  }

  public MapLayerEvent getMapLayerEvent() {
    return mapLayerEvent;
  }

  public int getFromIndex() {
    return fromIndex;
  }

  public int getToIndex() {
    return toIndex;
  }
}
