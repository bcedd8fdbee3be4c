// Stand-in for GeoTools' Graphic: a small working replacement, see README.
package org.geotools.styling;

/**
 * Point mark settings; size 0 means the renderer's default size.
 */
public class Graphic {
  private final double opacity;
  private final double size;

  Graphic(double opacity, double size) {
    this.opacity = opacity;
    this.size = size;
  }

  public double getOpacity() {
    return opacity;
  }

  public double getSize() {
    return size;
  }
}
