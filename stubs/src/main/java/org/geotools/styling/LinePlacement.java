// Stand-in for GeoTools' LinePlacement: a small working replacement, see README.
package org.geotools.styling;

/**
 * Labels follow the line, shifted sideways by the offset in pixels.
 */
public class LinePlacement {
  private final double perpendicularOffset;

  LinePlacement(double perpendicularOffset) {
    this.perpendicularOffset = perpendicularOffset;
  }

  public double getPerpendicularOffset() {
    return perpendicularOffset;
  }
}
