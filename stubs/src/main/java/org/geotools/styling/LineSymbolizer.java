// Stand-in for GeoTools' LineSymbolizer: a small working replacement, see README.
package org.geotools.styling;

public class LineSymbolizer implements Symbolizer {
  private final Stroke stroke;

  LineSymbolizer(Stroke stroke) {
    this.stroke = stroke;
  }

  public Stroke getStroke() {
    return stroke;
  }
}
