/*
 * A global registry of persistence delegates by class. TDataBox.toXML installs all of them on its
 * encoder before setting its own, so its own delegates win for the same classes.
 */
package calralia;

import java.beans.Encoder;
import java.beans.PersistenceDelegate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Persistence delegates applied to every encoder TDataBox.toXML uses.
 */
public class PersistenceManager {

  private static Map delegates = new HashMap();

  /**
   * A later registration for the same class replaces the earlier one.
   */
  public static synchronized void registerClassDelegate(Class c, PersistenceDelegate delegate) {
    delegates.put(c, delegate);
  }

  static synchronized void install(Encoder encoder) {
    for (Iterator it = delegates.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      encoder.setPersistenceDelegate((Class) entry.getKey(), (PersistenceDelegate) entry.getValue());
    }
  }
}
