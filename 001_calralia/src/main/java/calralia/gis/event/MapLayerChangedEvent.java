package calralia.gis.event;

/**
 * Carries a layer event type: 0 added, 1 moved, 2 removed, 3 visibility changed, 4 style changed,
 * 5 batch removal that left no layer, 6 batch removal that left some layers.
 */
public class MapLayerChangedEvent
{
  private static final String[] EVENT_TYPE_NAMES =
  {"LAYER_ADDED", "LAYER_MOVED", "LAYER_REMOVED", "LAYER_VISIBILITY_CHANGED",
    "LAYER_STYLE_CHANGED", "ALL_LAYERS_REMOVED", "LAYERS_REMOVED" };

  private String layerName;
  private int eventType;
  private boolean actRightNow;

  public MapLayerChangedEvent(String layerName, int type)
  {
    this(layerName, type, true);
  }

  public MapLayerChangedEvent(String layerName, int type, boolean actRightNow)
  {
    this.layerName = layerName;
    this.eventType = type;
    this.actRightNow = actRightNow;
  }

  /**
   * The names are joined with commas; null entries are left out.
   */
  public MapLayerChangedEvent(String[] layerNames, int type)
  {
    this(null, type, true);
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < layerNames.length; i++) {
      if (layerNames[i] != null) {
        if (buffer.length() > 0)
          buffer.append(",");
        buffer.append(layerNames[i]);
      }
    }
    this.layerName = buffer.toString();
  }

  public String getLayerName() {
    return this.layerName;
  }

  public int getEventType() {
    return this.eventType;
  }

  public boolean isActRightNow() {
    return this.actRightNow;
  }

  public String getEventTypeDescription() {
    if ((0 <= this.eventType) && (this.eventType < EVENT_TYPE_NAMES.length))
      return EVENT_TYPE_NAMES[this.eventType];
    return "UNKNOWN";
  }
}
