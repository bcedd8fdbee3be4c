/*
 * Tests GisToolkits: number formatting, building a path from points and segment codes, building
 * straight lines, and the geographic bounds of a network's elements. describe turns a GeneralPath
 * into a short string so that paths can be compared as text. flatMap is a GeographyMap proxy that
 * maps screen x to longitude and the negated screen y to latitude, which makes the expected bounds
 * easy to work out by hand.
 */
package calralia.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import calralia.Node;
import calralia.network.TNetwork;

public class GisToolkitsTest {

  /** Segment type followed by its truncated coordinates, segments separated by commas. */
  private static String describe(GeneralPath path) {
    int[] counts = {1, 1, 2, 3, 0};
    StringBuffer buffer = new StringBuffer();
    float[] coords = new float[6];
    for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
      int type = it.currentSegment(coords);
      buffer.append(buffer.length() > 0 ? "," : "").append(type);
      for (int i = 0; i < counts[type] * 2; i++) {
        // The cast truncates, so the point 10.7 is written as 10 in the expected strings.
        buffer.append(' ').append((int) coords[i]);
      }
    }
    return buffer.toString();
  }

  private static List segments(int[] codes) {
    Integer[] boxed = new Integer[codes.length];
    for (int i = 0; i < codes.length; i++) {
      boxed[i] = Integer.valueOf(codes[i]);
    }
    return Arrays.asList(boxed);
  }

  @Test
  public void formatNumberRoundsToTheRequestedDecimals() {
    // The separator comes from the default locale, so the two-decimal case passes under locales
    // that use a comma.
    char separator = new DecimalFormatSymbols().getDecimalSeparator();
    assertEquals("3", GisToolkits.getFormatNumber(3.14159, 0));
    assertEquals("3" + separator + "15", GisToolkits.getFormatNumber(3.14859, 2));
    assertEquals("3.14159", GisToolkits.getFormatNumber(3.14159, 5));
  }

  @Test
  public void segmentShapeFollowsTheSegmentCodes() {
    List points = Arrays.asList(new Point2D[] {new Point2D.Double(0, 0), new Point2D.Double(10.7, 0),
        new Point2D.Double(10, 10), new Point2D.Double(5, 15)});
    int[] codes = {PathIterator.SEG_MOVETO, PathIterator.SEG_LINETO, PathIterator.SEG_QUADTO,
        PathIterator.SEG_CLOSE};
    // The codes move to (0,0), line to (10.7,0), quad through (10,10) to (5,15), then close; type
    // 4 is SEG_CLOSE and has no coordinates.
    assertEquals("0 0 0,1 10 0,2 10 10 5 15,4", describe(GisToolkits.createSegmentShape(points, segments(codes))));
    // a quad with only one point left ends the path before the close
    assertEquals("0 0 0,1 10 0", describe(GisToolkits.createSegmentShape(points.subList(0, 3),
        segments(codes))));
    // The first 3 points become a move followed by two lines.
    assertEquals("0 0 0,1 10 0,1 10 10", describe(GisToolkits.createStraightLine(points, 3)));
  }

  /** Longitude is the screen x, latitude the screen y upside down. */
  private static GeographyMap flatMap() {
    return (GeographyMap) Proxy.newProxyInstance(GisToolkitsTest.class.getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            // Every GeographyMap method this test calls takes one double; only getMapLongitude
            // leaves it unchanged, and any other method returns it negated.
            double value = ((Double) args[0]).doubleValue();
            return Double.valueOf("getMapLongitude".equals(method.getName()) ? value : -value);
          }
        });
  }

  @Test
  public void visibleElementsBoundsCoverTheElementsOnly() {
    TNetwork network = new TNetwork();
    // An empty network has no bounds and gives null.
    assertNull(GisToolkits.getVisibleElementsBounds(network, flatMap()));
    Node a = new Node();
    a.setLocation(-50, -40);
    a.setSize(20, 10);
    Node b = new Node();
    b.setLocation(-30, -20);
    b.setSize(20, 10);
    // Node a covers x -50..-30 and y -40..-30, and b covers x -30..-10 and y -20..-10. Negating y
    // turns the union's -40..-10 into latitudes 10..40, which gives the expected rectangle (-50,
    // 10, 40, 30).
    network.getDataBox().addElement(a);
    network.getDataBox().addElement(b);
    // screen x -50..-10 and y -40..-10
    assertEquals(new Rectangle2D.Double(-50, 10, 40, 30), GisToolkits.getVisibleElementsBounds(network, flatMap()));
  }
}
