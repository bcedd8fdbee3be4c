// Stand-in for GeoTools' comparison filters: a small working replacement, see README.
package org.geotools.filter;

import org.geotools.feature.Feature;

/**
 * Compares two expressions as numbers when both are (or parse as) numbers, else as strings.
 * A null side never matches.
 */
class CompareFilter extends Filter {
  static final int EQUAL = 0, LESS = 1, GREATER = 2, GREATER_OR_EQUAL = 3, LESS_OR_EQUAL = 4;

  private final Expression left;
  private final Expression right;
  private final int operator;

  CompareFilter(Expression left, Expression right, int operator) {
    this.left = left;
    this.right = right;
    this.operator = operator;
  }

  public boolean evaluate(Feature f) {
    Object l = left.evaluate(f);
    Object r = right.evaluate(f);
    if (l == null || r == null) {
      return false;
    }
    Double a = number(l);
    Double b = number(r);
    int c;
    if (a != null && b != null) {
      c = a.doubleValue() < b.doubleValue() ? -1 : a.doubleValue() > b.doubleValue() ? 1 : 0;
    } else {
      c = l.toString().compareTo(r.toString());
    }
    switch (operator) {
      case EQUAL: return c == 0;
      case LESS: return c < 0;
      case GREATER: return c > 0;
      case GREATER_OR_EQUAL: return c >= 0;
      default: return c <= 0;
    }
  }

  private static Double number(Object o) {
    if (o instanceof Number) {
      return Double.valueOf(((Number) o).doubleValue());
    }
    try {
      return Double.valueOf(o.toString().trim());
    } catch (NumberFormatException ex) {
      return null;
    }
  }
}
