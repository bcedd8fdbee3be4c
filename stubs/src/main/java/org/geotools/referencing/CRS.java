// Stand-in for GeoTools' CRS: a small working replacement, see README.
package org.geotools.referencing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geotools.referencing.crs.AbstractCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CRS {
  private static final Pattern WKT = Pattern.compile("^\\s*(?:GEOGCS|PROJCS)\\s*\\[\\s*\"([^\"]*)\""
      + "[\\s\\S]*?SPHEROID\\s*\\[\\s*\"[^\"]*\"\\s*,\\s*([^,\\s\\]]+)\\s*,\\s*([^,\\s\\]]+)");

  /**
   * Reads the name and the first SPHEROID (semi-major axis, inverse flattening) of a GEOGCS or
   * PROJCS definition; throws IllegalArgumentException when they cannot be found.
   */
  public static CoordinateReferenceSystem parseWKT(String wkt) {
    Matcher m = WKT.matcher(wkt);
    if (!m.find()) {
      throw new IllegalArgumentException("unsupported WKT: " + wkt);
    }
    return new AbstractCRS(m.group(1), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3)),
        wkt) {
    };
  }
}
