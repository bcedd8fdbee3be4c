// Stand-in for GeoTools' FeatureType: a small working replacement, see README.
package org.geotools.feature;

import org.geotools.feature.type.GeometricAttributeType;

/**
 * Type name and ordered attribute columns; the first geometric column is the default geometry.
 */
public class FeatureType {
  private final String typeName;
  private final AttributeType[] types;
  final int geometryIndex;

  public FeatureType(String typeName, AttributeType[] types) {
    this.typeName = typeName;
    this.types = (AttributeType[]) types.clone();
    int g = 0;
    while (g < types.length && !(types[g] instanceof GeometricAttributeType)) {
      g++;
    }
    geometryIndex = g < types.length ? g : -1;
  }

  public String getTypeName() {
    return typeName;
  }

  public GeometricAttributeType getDefaultGeometry() {
    return geometryIndex < 0 ? null : (GeometricAttributeType) types[geometryIndex];
  }

  public AttributeType[] getAttributeTypes() {
    return (AttributeType[]) types.clone();
  }

  public int getAttributeCount() {
    return types.length;
  }

  public AttributeType getAttributeType(int index) {
    return types[index];
  }

  /** Index of the named attribute, -1 when absent. */
  public int find(String name) {
    for (int i = 0; i < types.length; i++) {
      if (types[i].getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }
}
