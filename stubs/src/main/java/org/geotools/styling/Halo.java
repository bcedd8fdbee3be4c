// Stand-in for GeoTools' Halo: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Outline drawn around label glyphs; radius in pixels (default 1).
 */
public class Halo {
  private final Color color;
  private final double opacity;
  private double radius = 1;

  Halo(Color color, double opacity) {
    this.color = color;
    this.opacity = opacity;
  }

  public Color getColor() {
    return color;
  }

  public double getOpacity() {
    return opacity;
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
