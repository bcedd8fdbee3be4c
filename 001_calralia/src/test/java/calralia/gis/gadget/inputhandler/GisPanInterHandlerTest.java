/*
 * Drives GisPanInterHandler through a press, drag and release on a TNetwork canvas and checks
 * which calls reach the network's GisBackground. The map and the background are both dynamic
 * proxies. The background answers getMap with the map, which reports pan mode. It writes each
 * grab, drag, releaseGrabbing and panMap call into a shared buffer, in call order, so the
 * assertion checks both the sequence and the final pan target.
 */
package calralia.gis.gadget.inputhandler;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.network.TNetwork;

public class GisPanInterHandlerTest {

  private static MouseEvent event(Component canvas, int id, int x, int y) {
    return new MouseEvent(canvas, id, 0L, 0, x, y, 1, false);
  }

  @Test
  public void mapOnlyHandlerPansTheBackgroundOfThePressedNetwork() {
    final GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            // pan mode
            return "getMapMode".equals(method.getName()) ? Integer.valueOf(3) : null;
          }
        });
    final StringBuffer calls = new StringBuffer();
    GisBackground background = (GisBackground) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GisBackground.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if ("getMap".equals(name)) {
              return map;
            }
            if ("grab".equals(name) || "drag".equals(name) || "releaseGrabbing".equals(name)
                || "panMap".equals(name)) {
              calls.append(calls.length() > 0 ? "," : "").append(name);
              // Only four-argument calls log their third and fourth arguments; in the expected
              // result only panMap does, and it gets 40.0 and 30.0, the release point.
              if (args != null && args.length == 4) {
                calls.append(' ').append(args[2]).append(' ').append(args[3]);
              }
            }
            // Boolean methods answer false because a null return would fail to unbox.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
          }
        });
    TNetwork network = new TNetwork();
    network.setBackground(background);
    Component canvas = network.getCanvas();
    GisPanInterHandler handler = new GisPanInterHandler(map);
    handler.mousePressed(event(canvas, MouseEvent.MOUSE_PRESSED, 10, 10));
    handler.mouseDragged(event(canvas, MouseEvent.MOUSE_DRAGGED, 40, 30));
    handler.mouseReleased(event(canvas, MouseEvent.MOUSE_RELEASED, 40, 30));
    assertEquals("grab,drag,releaseGrabbing,panMap 40.0 30.0", calls.toString());
  }
}
