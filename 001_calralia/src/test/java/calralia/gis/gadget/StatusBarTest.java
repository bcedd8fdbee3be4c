/*
 * Checks that a StatusBar detached from its map with setMap(null) no longer reacts to that map. A
 * dynamic proxy stands in for GeographyMap and records the listeners the bar registers. The test
 * fires a map event at every listener still registered after the detach, then reads the measured
 * distance.
 */
package calralia.gis.gadget;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

import calralia.gis.GeographyMap;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;

public class StatusBarTest {

  /** A map in distance mode (5) at scale 1000 that keeps its listeners in the given list. */
  private static GeographyMap measuringMap(final List listeners) {
    // Every method not handled below returns null, and a proxy method with a primitive return type
    // that gets null throws NullPointerException, so the two int getters must be answered.
    return (GeographyMap) Proxy.newProxyInstance(StatusBarTest.class.getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if ("addMapListener".equals(name) && args[0] != null) {
              listeners.add(args[0]);
            } else if ("removeMapListener".equals(name)) {
              listeners.remove(args[0]);
            } else if ("getMapMode".equals(name)) {
              return Integer.valueOf(5);
            } else if ("getScale".equals(name)) {
              return Integer.valueOf(1000);
            }
            return null;
          }
        });
  }

  @Test
  public void barWithoutMapIgnoresClicksAndEventsOfItsOldMap() {
    List listeners = new ArrayList();
    GeographyMap map = measuringMap(listeners);
    JPanel canvas = new JPanel();
    StatusBar bar = new StatusBar(map, canvas);
    bar.setMap(null);
    bar.mouseClicked(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0L, 0, 10, 10, 1, false));
    // Copying the listeners to an array first lets a listener remove itself while handling the
    // event without breaking the loop.
    Object[] left = listeners.toArray();
    for (int i = 0; i < left.length; i++) {
      ((MapListener) left[i]).mapChanged(new MapEvent(map, MapEvent.MAP_WINDOW_CHANGED));
    }
    // Zero means neither the click at (10,10) nor the window-change events started a measurement.
    assertEquals(0, bar.caculateDistance(), 0);
  }
}
