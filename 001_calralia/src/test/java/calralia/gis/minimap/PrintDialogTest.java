/*
 * Checks PrintDialog with a proxy map and a plain TNetwork. A short click on the preview leaves
 * the map's shown area as the print window, and painting the preview of a network without a map
 * background completes.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

import calralia.gis.GeographyMap;
import calralia.network.TNetwork;

public class PrintDialogTest {

  /**
   * Dispatches a left-button event straight to the panel at (x, 40), bypassing the event queue.
   */
  private static void mouse(GisOverviewPanel2 panel, int id, int x) {
    panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, 40, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void clickOnTheMapLeavesTheShownAreaToPrint() throws Exception {
    final Rectangle2D shown = new Rectangle2D.Double(100, 20, 40, 30);
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            return "getMapArea".equals(method.getName()) ? shown : null;
          }
        });
    PrintDialog dialog = new PrintDialog(null, map, new TNetwork(), false);
    dialog.preview.setSize(150, 100);
    // Waits for the event thread to drain so the resized preview is settled before the mouse
    // events.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    // Pressing at x 30 and releasing at 33 is a three-pixel move, which must not change the print
    // window.
    mouse(dialog.preview, MouseEvent.MOUSE_PRESSED, 30);
    mouse(dialog.preview, MouseEvent.MOUSE_RELEASED, 33);
    assertEquals(shown, dialog.getPrintWindow());
    dialog.dispose();
  }

  @Test
  public void previewWithoutAMapBackgroundPaintsWithoutPages() throws Exception {
    final Rectangle2D shown = new Rectangle2D.Double(100, 20, 40, 30);
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            // int methods answer 0, since a null return could not be unboxed.
            if (method.getReturnType() == int.class) {
              return Integer.valueOf(0);
            }
            return "getMapArea".equals(method.getName()) ? shown : null;
          }
        });
    PrintDialog dialog = new PrintDialog(null, map, new TNetwork(), true);
    dialog.updatePreview();
    dialog.previewPanel.setSize(200, 150);
    BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // The test has no assertion; it passes when painting throws nothing.
    dialog.previewPanel.paint(g);
    g.dispose();
    dialog.dispose();
  }
}
