// Stand-in for GeoTools' GeometricAttributeType: a small working replacement, see README.
package org.geotools.feature.type;

import org.geotools.feature.AttributeType;

/**
 * The geometry column; getType() is the JTS geometry class of its values.
 */
public class GeometricAttributeType extends AttributeType {
  public GeometricAttributeType(String name, Class type) {
    super(name, type);
  }
}
