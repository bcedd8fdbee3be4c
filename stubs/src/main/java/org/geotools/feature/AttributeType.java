// Stand-in for GeoTools' AttributeType: a small working replacement, see README.
package org.geotools.feature;

/**
 * Name and value class of one attribute column.
 */
public class AttributeType {
  private final String name;
  private final Class type;

  public AttributeType(String name, Class type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public Class getType() {
    return type;
  }
}
