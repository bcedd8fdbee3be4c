// Stand-in for GeoTools' Graphic: a small working replacement, see README.
package org.geotools.styling;

/**
 * Point mark settings; no mark means the renderer's default mark, size 0 its default size.
 */
public class Graphic {
  private final double opacity;
  private final double size;
  private final Mark mark;

  Graphic(double opacity, double size, Mark mark) {
    this.opacity = opacity;
    this.size = size;
    this.mark = mark;
  }

  public Mark getMark() {
    return mark;
  }

  public double getOpacity() {
    return opacity;
  }

  public double getSize() {
    return size;
  }
}
