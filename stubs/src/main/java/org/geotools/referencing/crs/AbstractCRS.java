// Stand-in for GeoTools' AbstractCRS: a small working replacement, see README.
package org.geotools.referencing.crs;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.opengis.metadata.extent.Extent;
import org.opengis.referencing.ReferenceIdentifier;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.cs.CoordinateSystem;
import org.opengis.util.GenericName;
import org.opengis.util.InternationalString;

/**
 * A coordinate reference system reduced to its name, WKT and ellipsoid (no reprojection is
 * done anywhere); the GeoAPI descriptive members are empty.
 */
public abstract class AbstractCRS implements CoordinateReferenceSystem {
  private final String name;
  private final double semiMajorAxis;
  private final double inverseFlattening;
  private final String wkt;

  protected AbstractCRS(String name, double semiMajorAxis, double inverseFlattening, String wkt) {
    this.name = name;
    this.semiMajorAxis = semiMajorAxis;
    this.inverseFlattening = inverseFlattening;
    this.wkt = wkt;
  }

  public double getSemiMajorAxis() {
    return semiMajorAxis;
  }

  public double getInverseFlattening() {
    return inverseFlattening;
  }

  public String toWKT() {
    return wkt;
  }

  /**
   * Gives only the name here; GeoTools' toString gives the CRS's full WKT.
   */
  public String toString() {
    return name;
  }

  public CoordinateSystem getCoordinateSystem() {
    return null;
  }

  public Extent getDomainOfValidity() {
    return null;
  }

  public InternationalString getScope() {
    return null;
  }

  /**
   * Null in this stub, where GeoTools returns the name identifier the CRS was built with.
   */
  public ReferenceIdentifier getName() {
    return null;
  }

  public Collection<GenericName> getAlias() {
    return Collections.emptySet();
  }

  public Set<ReferenceIdentifier> getIdentifiers() {
    return Collections.emptySet();
  }

  public InternationalString getRemarks() {
    return null;
  }
}
