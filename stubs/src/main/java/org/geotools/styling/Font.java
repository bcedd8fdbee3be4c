// Stand-in for GeoTools' styling Font: a small working replacement, see README.
package org.geotools.styling;

public class Font {
  private final String family;
  private final double size;

  Font(String family, double size) {
    this.family = family;
    this.size = size;
  }

  public String getFamily() {
    return family;
  }

  public double getSize() {
    return size;
  }
}
