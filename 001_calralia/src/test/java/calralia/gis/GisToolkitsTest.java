package calralia.gis;

import static org.junit.Assert.assertEquals;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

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
    assertEquals("0 0 0,1 10 0,2 10 10 5 15,4", describe(GisToolkits.createSegmentShape(points, segments(codes))));
    // a quad with only one point left ends the path before the close
    assertEquals("0 0 0,1 10 0", describe(GisToolkits.createSegmentShape(points.subList(0, 3),
        segments(codes))));
    assertEquals("0 0 0,1 10 0,1 10 10", describe(GisToolkits.createStraightLine(points, 3)));
  }
}
