/*
 * Keeps a process-wide table of UI settings and a separate table of copy flags for predefined
 * properties. The settings table is seeded with toolbar icon resource paths when the class loads.
 * Readers and writers synchronize on the class, so both maps can be shared across threads.
 */
package calralia;

import java.util.HashMap;
import java.util.Map;

/**
 * UI defaults of the core (toolbar icon paths, copy options).
 */
public class TUIManager {

  private static Map values = new HashMap();

  private static Map copied = new HashMap();

  static {
    String[] icons = {"exportimage", "select", "zoomback", "zoomin", "zoomtorectangle", "zoomout",
        "zoomreset", "overview", "print", "printpreview"};
    for (int i = 0; i < icons.length; i++) {
      // Each name maps the key toolbar.icon.<name> to a classpath path; for example, select gives
      // /calralia/gis/resources/gadget/select.png.
      values.put("toolbar.icon." + icons[i], "/calralia/gis/resources/gadget/" + icons[i] + ".png");
    }
  }

  public static synchronized Object get(String key) {
    return values.get(key);
  }

  public static synchronized void put(String key, Object value) {
    values.put(key, value);
  }

  public static String getString(String key) {
    Object value = get(key);
    return value == null ? null : value.toString();
  }

  /**
   * Keys "all.clientproperties", "all.userproperties": whether copying an element keeps them.
   */
  public static synchronized void registerPredefinedPropertyCopied(String key, boolean copy) {
    copied.put(key, Boolean.valueOf(copy));
  }

  public static synchronized boolean isPredefinedPropertyCopied(String key) {
    // A key that was never registered yields false, and so does a null key.
    return Boolean.TRUE.equals(copied.get(key));
  }
}
