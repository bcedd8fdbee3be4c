// Stand-in for GeoTools' Expression: a small working replacement, see README.
package org.geotools.filter;

import org.geotools.feature.Feature;

/**
 * A literal value, or the value of a named attribute of the feature.
 */
public class Expression {
  private final String property;
  private final Object value;

  Expression(String property, Object value) {
    this.property = property;
    this.value = value;
  }

  Object evaluate(Feature f) {
    return property == null ? value : f.getAttribute(property);
  }
}
