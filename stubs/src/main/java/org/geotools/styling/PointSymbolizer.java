// Stand-in for GeoTools' PointSymbolizer: a small working replacement, see README.
package org.geotools.styling;

public class PointSymbolizer implements Symbolizer {
  private final Graphic graphic;

  PointSymbolizer(Graphic graphic) {
    this.graphic = graphic;
  }

  public Graphic getGraphic() {
    return graphic;
  }
}
