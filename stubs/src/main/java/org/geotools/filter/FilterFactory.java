// Stand-in for GeoTools' FilterFactory: a small working replacement, see README.
package org.geotools.filter;

/**
 * Builds id, comparison and geometry filters and their expressions.
 */
public class FilterFactory {
  public Filter createFidFilter(String fid) {
    return new FidFilter(fid);
  }

  public Filter equals(Expression left, Expression right) {
    return new CompareFilter(left, right, CompareFilter.EQUAL);
  }

  public Filter less(Expression left, Expression right) {
    return new CompareFilter(left, right, CompareFilter.LESS);
  }

  public Filter greater(Expression left, Expression right) {
    return new CompareFilter(left, right, CompareFilter.GREATER);
  }

  public Filter greaterOrEqual(Expression left, Expression right) {
    return new CompareFilter(left, right, CompareFilter.GREATER_OR_EQUAL);
  }

  public Filter lessOrEqual(Expression left, Expression right) {
    return new CompareFilter(left, right, CompareFilter.LESS_OR_EQUAL);
  }

  public Expression property(String name) {
    return new Expression(name, null);
  }

  public Expression literal(Object value) {
    return new Expression(null, value);
  }

  public Expression createLiteralExpression(Object value) {
    return new Expression(null, value);
  }

  /** GeoTools' codes: 7 feature intersects the geometry, 10 lies within it, 11 contains it. */
  public GeometryFilter createGeometryFilter(short type) {
    return new GeometryFilter(type);
  }
}
