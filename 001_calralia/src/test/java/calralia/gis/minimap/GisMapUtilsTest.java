/*
 * Checks that getPointsBounds spans just the given points: from (10,20) to (30,50) gives x 10, y
 * 20, width 20, height 30.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GisMapUtilsTest {

  @Test
  public void pointsBoundsSpanOnlyThePoints() {
    List points = new ArrayList();
    points.add(new Point2D.Double(10, 20));
    points.add(new Point2D.Double(30, 50));
    assertEquals(new Rectangle(10, 20, 20, 30), GisMapUtils.getPointsBounds(points));
  }
}
