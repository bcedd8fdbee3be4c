// Stand-in for GeoTools' GeodeticCalculator: a small working replacement, see README.
package org.geotools.referencing;

import org.geotools.referencing.crs.AbstractCRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Distance between two lon/lat points (degrees) on the ellipsoid of a CRS (WGS84 when it has
 * none), by Vincenty's inverse formula.
 */
public class GeodeticCalculator {
  private final double a;
  private final double f;
  private double lon1, lat1, lon2, lat2;

  public GeodeticCalculator(CoordinateReferenceSystem crs) {
    AbstractCRS c = crs instanceof AbstractCRS ? (AbstractCRS) crs : DefaultGeographicCRS.WGS84;
    a = c.getSemiMajorAxis();
    f = 1 / c.getInverseFlattening();
  }

  public void setStartingGeographicPoint(double lon, double lat) {
    lon1 = lon;
    lat1 = lat;
  }

  public void setDestinationGeographicPoint(double lon, double lat) {
    lon2 = lon;
    lat2 = lat;
  }

  /** Metres along the geodesic. */
  public double getOrthodromicDistance() {
    double b = a * (1 - f);
    double l = Math.toRadians(Math.IEEEremainder(lon2 - lon1, 360));
    double u1 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat1)));
    double u2 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat2)));
    double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
    double lambda = l;
    for (int i = 0; i < 200; i++) {
      double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
      double t = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
      double sinSigma = Math.sqrt(cosU2 * sinLambda * cosU2 * sinLambda + t * t);
      double cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
      if (sinSigma == 0 && cosSigma > 0) {
        return 0;
      }
      double sigma = Math.atan2(sinSigma, cosSigma);
      // sinSigma == 0 here means exactly opposite points on a meridian (pole to pole)
      double sinAlpha = sinSigma == 0 ? 0 : cosU1 * cosU2 * sinLambda / sinSigma;
      double cos2Alpha = 1 - sinAlpha * sinAlpha;
      double cos2SigmaM = cos2Alpha == 0 ? 0 : cosSigma - 2 * sinU1 * sinU2 / cos2Alpha;
      double c = f / 16 * cos2Alpha * (4 + f * (4 - 3 * cos2Alpha));
      double previous = lambda;
      lambda = l + (1 - c) * f * sinAlpha * (sigma + c * sinSigma
          * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
      if (Math.abs(lambda - previous) < 1e-12) {
        double uu = cos2Alpha * (a * a - b * b) / (b * b);
        double aa = 1 + uu / 16384 * (4096 + uu * (-768 + uu * (320 - 175 * uu)));
        double bb = uu / 1024 * (256 + uu * (-128 + uu * (74 - 47 * uu)));
        double deltaSigma = bb * sinSigma * (cos2SigmaM + bb / 4 * (cosSigma * (-1 + 2 * cos2SigmaM
            * cos2SigmaM) - bb / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma)
            * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return b * aa * (sigma - deltaSigma);
      }
    }
    // near-antipodal points, where the iteration does not converge: great circle on the mean sphere
    double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
    double angle = Math.acos(Math.max(-1, Math.min(1, Math.sin(p1) * Math.sin(p2)
        + Math.cos(p1) * Math.cos(p2) * Math.cos(l))));
    return (2 * a + b) / 3 * angle;
  }
}
