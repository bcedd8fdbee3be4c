// Stand-in for GeoTools' PolygonSymbolizer: a small working replacement, see README.
package org.geotools.styling;

public class PolygonSymbolizer implements Symbolizer {
  private final Stroke stroke;
  private final Fill fill;

  PolygonSymbolizer(Stroke stroke, Fill fill) {
    this.stroke = stroke;
    this.fill = fill;
  }

  public Stroke getStroke() {
    return stroke;
  }

  public Fill getFill() {
    return fill;
  }
}
