/*
 * Builds GeoTools filters for fid lookups, attribute comparisons, and spatial tests against a
 * point or an axis-aligned rectangle. Each method gets a fresh factory from FilterFactoryFinder
 * and returns one filter. Comparison filters set the named property against a literal value.
 * Spatial filters are created from a numeric type code, with the literal geometry set as the right
 * side and the left side left unset. If building a spatial filter throws, the exception is
 * swallowed and the filter is returned as built so far, or null.
 */
package calralia.gis.layer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import org.geotools.filter.Filter;
import org.geotools.filter.FilterFactory;
import org.geotools.filter.FilterFactoryFinder;
import org.geotools.filter.GeometryFilter;

public class GisFilters
{
  public static Filter byFid(String featureID)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    return factory.createFidFilter(featureID);
  }

  public static Filter equalTo(String attributeName, Object attributeValue)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    // property names the attribute and literal wraps the value; the result is cast to the Filter
    // type these methods return.
    return (Filter)factory.equals(factory.property(attributeName), factory.literal(attributeValue));
  }

  public static Filter lessThan(String attributeName, Object attributeValue)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    return (Filter)factory.less(factory.property(attributeName), factory.literal(attributeValue));
  }

  public static Filter greaterThan(String attributeName, Object 
    attributeValue)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    return (Filter)factory.greater(factory.property(attributeName), factory.literal(attributeValue));
  }

  public static Filter greaterThanOrEqual(String attributeName, Object attributeValue)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    return (Filter)factory.greaterOrEqual(factory.property(attributeName), factory.literal(attributeValue));
  }

  public static Filter lessThanOrEqual(String attributeName, Object attributeValue)
  {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    return (Filter)factory.lessOrEqual(factory.property(attributeName), factory.literal(attributeValue));
  }

  public static Filter byPoint(double x, double y) {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    GeometryFactory geoFactory = new GeometryFactory();
    GeometryFilter filter = null;

    Point p = geoFactory.createPoint(new Coordinate(x, y));
    try {
      // If createGeometryFilter throws, null is returned; if addRightGeometry throws, the filter
      // comes back without its right geometry.
      filter = factory.createGeometryFilter((short)11);

      filter.addRightGeometry(factory.createLiteralExpression(p));
    }
    catch (Exception ignore)
    {
    }

    return filter;
  } 
  /**
   * Closed ring of five coordinates, the last repeating the first, as a JTS LinearRing needs, with
   * no holes: minx 0, miny 0, maxx 2, maxy 1 gives (0,0), (2,0), (2,1), (0,1), (0,0).
   */
  private static final Polygon createRectangle(double minx, double miny, double maxx, double maxy) { GeometryFactory geoFactory = new GeometryFactory();
    Coordinate[] coord = new Coordinate[5];
    coord[0] = new Coordinate(minx, miny);
    coord[1] = new Coordinate(maxx, miny);
    coord[2] = new Coordinate(maxx, maxy);
    coord[3] = new Coordinate(minx, maxy);
    coord[4] = new Coordinate(minx, miny);
    LinearRing rect = geoFactory.createLinearRing(coord);

    return geoFactory.createPolygon(rect, null); } 
  public static Filter rectangleIntersects(double minx, double miny, double maxx, double maxy) {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    GeometryFilter filter = null;

    Polygon rect = createRectangle(minx, miny, maxx, maxy);

    try {
      // Built the same way as rectangleContains, apart from the type code.
      filter = factory.createGeometryFilter((short)7);

      filter.addRightGeometry(factory.createLiteralExpression(rect));
    }
    catch (Exception ignore)
    {
    }

    return filter;
  }

  public static Filter rectangleContains(double minx, double miny, double maxx, double maxy) {
    FilterFactory factory = FilterFactoryFinder.createFilterFactory();
    GeometryFilter filter = null;

    Polygon rect = createRectangle(minx, miny, maxx, maxy);

    try {
      filter = factory.createGeometryFilter((short)10);

      filter.addRightGeometry(factory.createLiteralExpression(rect));
    }
    catch (Exception ignore)
    {
    }

    return filter;
  }
}
