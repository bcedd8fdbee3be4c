// Stand-in for GeoTools' Halo: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Outline drawn around label glyphs in the fill's colour and opacity; radius in pixels (default 1).
 */
public class Halo extends Fill {
  private double radius = 1;

  Halo(Color color, double opacity) {
    super(color, opacity);
  }

  public double getRadius() {
    return radius;
  }

  /**
   * Takes the number returned by StyleBuilder.literalExpression.
   */
  public void setRadius(Object radius) {
    this.radius = ((Number) radius).doubleValue();
  }
}
