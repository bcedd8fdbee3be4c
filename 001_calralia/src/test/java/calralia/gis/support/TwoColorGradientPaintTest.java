/*
 * Checks that TwoColorGradientPaint colours each pixel by its distance from the start point,
 * measured against the length of the extent vector and held at the end colour beyond it. It also
 * checks that the paint reports its transparency from the alpha of its colours.
 */
package calralia.gis.support;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TwoColorGradientPaintTest {

  @Test
  public void colourFollowsTheDistanceFromTheStartUpToTheExtent() {
    Color end = new Color(200, 0, 0);
    TwoColorGradientPaint paint = new TwoColorGradientPaint(0, 0, Color.black, new Point2D.Double(10, 0), end);
    BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    // a translation moves the start point but not the extent vector
    g.translate(5, 0);
    g.setPaint(paint);
    // Filling from x -5 under the translation covers device x 0 to 19, and the start point lands
    // at device (5, 0).
    g.fillRect(-5, 0, 20, 20);
    g.dispose();
    assertEquals(Color.black.getRGB(), image.getRGB(5, 0));
    // Pixel (8, 4) lies 3 across and 4 down from the start, a distance of 5, which is half the
    // extent of 10, so red is 200 / 2 = 100.
    assertEquals(100, new Color(image.getRGB(8, 4)).getRed());
    // Both pixels are 6 from the start, one along the extent and one across it, so only the
    // distance counts.
    assertEquals(image.getRGB(11, 0), image.getRGB(5, 6));
    assertEquals(end.getRGB(), image.getRGB(15, 0));
    // This pixel lies beyond the extent, so it keeps the end colour.
    assertEquals(end.getRGB(), image.getRGB(19, 19));
    assertEquals(Transparency.OPAQUE, paint.getTransparency());
    assertEquals(Transparency.TRANSLUCENT, new TwoColorGradientPaint(0, 0, Color.black,
        new Point2D.Double(10, 0), new Color(0, 0, 0, 254)).getTransparency());
  }
}
