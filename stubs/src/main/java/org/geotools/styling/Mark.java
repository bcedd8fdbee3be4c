// Stand-in for GeoTools' Mark: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Named mark shape ("circle" or else a square) and its fill colour.
 */
public class Mark {
  final String wellKnownName;
  final Color color;

  Mark(String wellKnownName, Color color) {
    this.wellKnownName = wellKnownName;
    this.color = color;
  }

  public String getWellKnownName() {
    return wellKnownName;
  }

  public Color getColor() {
    return color;
  }
}
