// Stand-in for GeoTools' StyleBuilder: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Stateless factory of style objects, safe to share between threads.
 */
public class StyleBuilder {

  public Style createStyle() {
    return new Style();
  }

  /** One feature type style holding one rule with the symbolizer. */
  public Style createStyle(Symbolizer symbolizer) {
    Style style = new Style();
    style.addFeatureTypeStyle(createFeatureTypeStyle(null, new Symbolizer[] {symbolizer}));
    return style;
  }

  public Stroke createStroke(Color color, double width) {
    return new Stroke(color, width, 1);
  }

  public Stroke createStroke(Color color, double width, double opacity) {
    return new Stroke(color, width, opacity);
  }

  public Fill createFill(Color color, double opacity) {
    return new Fill(color, opacity);
  }

  public PolygonSymbolizer createPolygonSymbolizer(Stroke stroke, Fill fill) {
    return new PolygonSymbolizer(stroke, fill);
  }

  public LineSymbolizer createLineSymbolizer(Stroke stroke) {
    return new LineSymbolizer(stroke);
  }

  public Mark createMark(String wellKnownName, Color color) {
    return new Mark(wellKnownName, color);
  }

  /**
   * The external graphic and symbol arguments are not used; without a mark the renderer draws a
   * default mark. A size of 0 selects the default size; rotation is ignored.
   */
  public Graphic createGraphic(Object externalGraphic, Mark mark, Object symbol, double opacity, double size,
                               double rotation) {
    return new Graphic(opacity, size, mark);
  }

  public PointSymbolizer createPointSymbolizer(Graphic graphic) {
    return new PointSymbolizer(graphic);
  }

  public Font createFont(String family, double size) {
    return new Font(family, size);
  }

  public TextSymbolizer createTextSymbolizer(Color color, Font[] fonts, String attributeName) {
    return new TextSymbolizer(color, fonts, attributeName);
  }

  public Halo createHalo(Color color, double opacity) {
    return new Halo(color, opacity);
  }

  /** The value itself stands for the literal; Halo.setRadius reads it as a number. */
  public Object literalExpression(Object value) {
    return value;
  }

  public LinePlacement createLinePlacement(double offset) {
    return new LinePlacement(offset);
  }

  public FeatureTypeStyle createFeatureTypeStyle(String typeName, Symbolizer[] symbolizers) {
    return new FeatureTypeStyle(new Rule[] {new Rule(symbolizers)});
  }

  public FeatureTypeStyle createFeatureTypeStyle(String typeName, Rule[] rules) {
    return new FeatureTypeStyle(rules);
  }

  /** A null symbolizer gives a rule without symbolizers. */
  public Rule createRule(Symbolizer symbolizer) {
    return new Rule(symbolizer == null ? new Symbolizer[0] : new Symbolizer[] {symbolizer});
  }
}
