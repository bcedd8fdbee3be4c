package calralia.table;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of property categories (name to display name).
 */
public class Category {

  private static Map categories = new HashMap();

  public static void registerCategory(String name, String displayName) {
    categories.put(name, displayName);
  }
}
