// Stand-in for GeoTools' DefaultGeographicCRS: a small working replacement, see README.
package org.geotools.referencing.crs;

/**
 * Longitude/latitude in degrees on an ellipsoid.
 */
public class DefaultGeographicCRS extends AbstractCRS {
  public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS("WGS84", 6378137.0,
      298.257223563, "GEOGCS[\"WGS84\",DATUM[\"WGS84\",SPHEROID[\"WGS84\",6378137.0,298.257223563]]]");

  private DefaultGeographicCRS(String name, double semiMajorAxis, double inverseFlattening,
      String wkt) {
    super(name, semiMajorAxis, inverseFlattening, wkt);
  }
}
