package calralia.gis.utils;

import java.awt.geom.Point2D;

/**
 * A geographic coordinate: x is the longitude and y the latitude, in degrees.
 */
public class GeoCoordinate extends Point2D.Double {

  public GeoCoordinate(double longitude, double latitude) {
    super(longitude, latitude);
  }

  public double getLongitude() {
    return x;
  }

  public double getLatitude() {
    return y;
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
