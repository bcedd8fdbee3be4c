/*
 * Describes a change on a map as an integer event code plus the object that raised it. The codes 0
 * to 14 double as indexes into a table of their names. The map-taking constructor keeps only codes
 * in that range, while the Object-taking one stores any code. getMap returns the source only when
 * it is a GeographyMap.
 */
package calralia.gis.event;

import calralia.gis.GeographyMap;

public class MapEvent
{
  public static final int MAP_DRAWN = 0;

  public static final int MAP_VIEWPORT_CHANGED = 1;

  public static final int MAP_WINDOW_CHANGED = 2;

  public static final int MAP_SCALE_CHANGED = 3;

  public static final int MAP_SELECTEDFEATURE_CHANGED = 4;

  public static final int MAP_MODE_CHANGED = 5;

  public static final int MAP_QUERYLAYER_CHANGED = 6;

  public static final int MAP_STARTRENDERRING = 7;

  public static final int MAP_GROUNDING_COLORCHANGED = 8;

  public static final int MAP_GROUNDING_STYLECHANGED = 9;

  public static final int MAP_UNIT_CHANGED = 10;

  public static final int MAP_OVERVIEW_STARTRENDERING = 11;

  public static final int MAP_ZOOMSYNCHRONIZER_CHANGE = 12;

  public static final int MAP_MULTILAYRRS_VISIBLITY_SCALE = 13;
  public static final int MAP_OVERVIEW_DRAWN = 14;

  /**
   * Names are in code order, so EVENT_TYPE_NAMES[MAP_SCALE_CHANGED] is "MAP_SCALE_CHANGED"; a new
   * code needs its name appended here and the bound in the constructor raised.
   */
  private static final String[] EVENT_TYPE_NAMES = 
  {"MAP_DRAWN", "MAP_VIEWPORT_CHANGED", "MAP_WINDOW_CHANGED", 
    "MAP_SCALE_CHANGED", "MAP_SELECTEDFEATURE_CHANGED", 
    "MAP_MODE_CHANGED", "MAP_QUERYLAYER_CHANGED", 
    "MAP_STARTRENDERRING", "MAP_GROUNDING_COLORCHANGED", 
    "MAP_GROUNDING_STYLECHANGED", "MAP_UNIT_CHANGED", "MAP_OVERVIEW_STARTRENDERING", "MAP_ZOOMSYNCHRONIZER_CHANGE", "MAP_MULTILAYRRS_VISIBLITY_SCALE", "MAP_OVERVIEW_DRAWN" };

  private GeographyMap map;
  /**
   * -1 marks a type that the map constructor rejected.
   */
  private int eventType = -1;
  private Object source;

  public MapEvent(GeographyMap map, int type)
  {
    this.source = map;
    // Codes outside 0..14 are only reported on the console; the event is still created, with type
    // -1.
    if ((0 <= type) && (14 >= type))
      this.eventType = type;
    else
      System.out.println("MapEvent : specified type is wrong!");
  }

  public GeographyMap getMap() {
    if ((this.source instanceof GeographyMap))
      return (GeographyMap)this.source;
    return null;
  }

  public int getEventType() {
    return this.eventType;
  }

  /**
   * The type is used directly as an index. A rejected type (-1), or an out-of-range code from the
   * Object constructor, makes this lookup throw ArrayIndexOutOfBoundsException.
   */
  public String getEventTypeDescription() {
    return EVENT_TYPE_NAMES[getEventType()];
  }

  /**
   * Stores any source and any code, without the range check.
   */
  public MapEvent(Object source, int type) {
    this.source = source;
    this.eventType = type;
  }

  public Object getSource() {
    return this.source;
  }
}
