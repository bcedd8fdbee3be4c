/*
 * Paints a GisOverviewPanel2 for a TNetwork holding one node into an image and checks where the
 * node shows, before and after its latitude client property changes. A proxy map supplies the map
 * area, and each check reads the alpha channel of one pixel.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertEquals;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

import calralia.Node;
import calralia.gis.GeographyMap;
import calralia.network.TNetwork;

/**
 * The map area is lon 0..150, lat 0..100 on a 150x100 panel, so a node at lon x, lat y shows at
 * pixel (x, 100 - y).
 */
public class GisOverviewPanel2Test {

  /**
   * Shifting the ARGB value right by 24 leaves the alpha byte: 255 where something opaque was
   * painted, 0 where nothing was.
   */
  private static int alpha(GisOverviewPanel2 panel, int x, int y) {
    BufferedImage image = new BufferedImage(150, 100, BufferedImage.TYPE_INT_ARGB);
    panel.paint(image.createGraphics());
    return image.getRGB(x, y) >>> 24;
  }

  @Test
  public void latitudeChangeMovesTheNodeInTheOverview() throws Exception {
    final Rectangle2D area = new Rectangle2D.Double(0, 0, 150, 100);
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            if ("getMapArea".equals(method.getName())) {
              return area;
            }
            // int methods answer 0 because a null return could not be unboxed.
            return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
          }
        });
    TNetwork network = new TNetwork();
    Node node = new Node();
    node.setSize(4, 4);
    node.putClientProperty("longitude", Double.valueOf(20));
    node.putClientProperty("latitude", Double.valueOf(80));
    network.getDataBox().addElement(node);
    GisOverviewPanel2 panel = new GisOverviewPanel2(false, network);
    panel.setMapTarget(map);
    panel.setSize(150, 100);
    // Waiting for an empty task on the event thread lets any events queued so far finish before
    // the first paint.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertEquals(255, alpha(panel, 20, 20));

    // Latitude 20 moves the node from pixel row 20 to row 100 - 20 = 80 with no other call.
    node.putClientProperty("latitude", Double.valueOf(20));
    assertEquals(0, alpha(panel, 20, 20));
    assertEquals(255, alpha(panel, 20, 80));
  }
}
