/*
 * Checks MiniMapPanel's preferred size with and without an image, and that it registers listeners
 * on a map and takes them off again.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;

import calralia.gis.GeographyMap;

public class MiniMapPanelTest {

  @Test
  public void preferredSizeIsTheDefaultWithoutAnImageAndTheImageSizeWithOne() {
    MiniMapPanel panel = new MiniMapPanel();
    // Without an image the panel asks for 500x300; after setImage it asks for the image's own
    // size, 40x20.
    assertEquals(new Dimension(500, 300), panel.getPreferredSize());
    panel.setImage(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB));
    assertEquals(new Dimension(40, 20), panel.getPreferredSize());
  }

  @Test
  public void resetTakesThePanelOffTheMap() {
    final ArrayList listeners = new ArrayList();
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            // Any addMap... or removeMap... call adds or removes its first argument, so the list
            // tracks what the panel has registered.
            if (method.getName().startsWith("addMap")) {
              listeners.add(args[0]);
            } else if (method.getName().startsWith("removeMap")) {
              listeners.remove(args[0]);
            }
            return null;
          }
        });
    MiniMapPanel panel = new MiniMapPanel();
    panel.setMap(map);
    // setMap registers two listeners and reset removes both.
    assertEquals(2, listeners.size());
    panel.reset();
    assertEquals(0, listeners.size());
  }
}
