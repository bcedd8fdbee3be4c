// Stand-in for GeoTools' Feature: a small working replacement, see README.
package org.geotools.feature;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

/**
 * One record: an id and one value per attribute of its type.
 */
public class Feature {
  private final FeatureType type;
  private final Object[] values;
  private final String id;

  public Feature(FeatureType type, Object[] values, String id) {
    this.type = type;
    this.values = values;
    this.id = id;
  }

  public FeatureType getFeatureType() {
    return type;
  }

  public String getID() {
    return id;
  }

  public Object getAttribute(int index) {
    return values[index];
  }

  /** Null for an unknown name. */
  public Object getAttribute(String name) {
    int i = type.find(name);
    return i < 0 ? null : values[i];
  }

  /** Copies all values into the given array, or into a new one when it is null or too short. */
  public Object[] getAttributes(Object[] array) {
    if (array == null || array.length < values.length) {
      array = new Object[values.length];
    }
    System.arraycopy(values, 0, array, 0, values.length);
    return array;
  }

  public Geometry getDefaultGeometry() {
    return type.geometryIndex < 0 ? null : (Geometry) values[type.geometryIndex];
  }

  /** A copy of the geometry's envelope; an empty envelope when there is no geometry. */
  public Envelope getBounds() {
    Geometry g = getDefaultGeometry();
    return g == null ? new Envelope() : new Envelope(g.getEnvelopeInternal());
  }
}
