// Stand-in for GeoTools' Stroke: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Outline colour, width in pixels (0 = hairline) and opacity.
 */
public class Stroke {
  private final Color color;
  private final double width;
  private final double opacity;

  Stroke(Color color, double width, double opacity) {
    this.color = color;
    this.width = width;
    this.opacity = opacity;
  }

  public Color getColor() {
    return color;
  }

  public double getWidth() {
    return width;
  }

  public double getOpacity() {
    return opacity;
  }
}
