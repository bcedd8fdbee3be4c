// Stand-in for GeoTools' MapLayerEvent: a small working replacement, see README.
package org.geotools.map.event;

/**
 * Why a layer changed.
 */
public class MapLayerEvent {
  public static final int VISIBILITY_CHANGED = 1;
  public static final int TITLE_CHANGED = 2;
  public static final int STYLE_CHANGED = 4;

  private final int reason;

  public MapLayerEvent(int reason) {
    this.reason = reason;
  }

  public int getReason() {
    return reason;
  }
}
