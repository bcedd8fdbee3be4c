// Stand-in for GeoTools' Fill: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

public class Fill {
  private final Color color;
  private final double opacity;

  Fill(Color color, double opacity) {
    this.color = color;
    this.opacity = opacity;
  }

  public Color getColor() {
    return color;
  }

  public double getOpacity() {
    return opacity;
  }
}
