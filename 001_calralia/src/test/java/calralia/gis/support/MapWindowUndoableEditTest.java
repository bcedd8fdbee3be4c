/*
 * Checks that a MapWindowUndoableEdit recorded before each window change lets an UndoManager
 * restore earlier windows and redo later ones. A dynamic proxy implements GeographyMap and keeps
 * only a current window rectangle. Edits are added before each setWindow, as the test's comment
 * describes, and then undo and redo are traced against the expected rectangles.
 */
package calralia.gis.support;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.undo.UndoManager;

import org.junit.Test;

import calralia.gis.GeographyMap;

public class MapWindowUndoableEditTest {

  @Test
  public void redoBringsBackTheWindowThatUndoReplaced() {
    // A one-element array lets the anonymous handler replace the rectangle while the variable
    // stays final.
    final Rectangle2D[] window = {new Rectangle2D.Double(0, 0, 40, 20)};
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            if ("setWindow".equals(method.getName())) {
              double x = ((Double) args[0]).doubleValue(), y = ((Double) args[1]).doubleValue();
              // setWindow takes two corners and stores width and height as their differences, so
              // setWindow(10, 5, 30, 15) gives a width of 20 and a height of 10.
              window[0] = new Rectangle2D.Double(x, y, ((Double) args[2]).doubleValue() - x,
                  ((Double) args[3]).doubleValue() - y);
            }
            // getWindow answers with a clone of the current rectangle, and every other call
            // answers null.
            return "getWindow".equals(method.getName()) ? window[0].clone() : null;
          }
        });
    // as MapView records a step before it changes the window
    UndoManager history = new UndoManager();
    history.addEdit(new MapWindowUndoableEdit(map));
    map.setWindow(10, 5, 30, 15);
    history.addEdit(new MapWindowUndoableEdit(map));
    map.setWindow(12, 6, 14, 7);
    // Two undos go back past both edits to the window that was in place before the first one.
    history.undo();
    history.undo();
    assertEquals(new Rectangle2D.Double(0, 0, 40, 20), window[0]);
    history.redo();
    assertEquals(new Rectangle2D.Double(10, 5, 20, 10), window[0]);
    history.redo();
    // The second redo restores corners 12, 6 and 14, 7, which gives a width of 2 and a height of
    // 1.
    assertEquals(new Rectangle2D.Double(12, 6, 2, 1), window[0]);
    history.undo();
    assertEquals(new Rectangle2D.Double(10, 5, 20, 10), window[0]);
  }
}
