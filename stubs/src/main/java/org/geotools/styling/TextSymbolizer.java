// Stand-in for GeoTools' TextSymbolizer: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Label drawn from an attribute: text colour, fonts (the first one is used), optional halo and
 * line placement, and vendor options such as "group".
 */
public class TextSymbolizer implements Symbolizer {
  private final Color color;
  private final Font[] fonts;
  private final String label;
  private final Map options = new HashMap();
  private Halo halo;
  private LinePlacement placement;

  TextSymbolizer(Color color, Font[] fonts, String label) {
    this.color = color;
    this.fonts = fonts;
    this.label = label;
  }

  public Color getColor() {
    return color;
  }

  public Font[] getFonts() {
    return fonts;
  }

  /** Name of the attribute whose value is the label text. */
  public String getLabel() {
    return label;
  }

  public void addToOptions(String key, String value) {
    options.put(key, value);
  }

  public Map getOptions() {
    return options;
  }

  public Halo getHalo() {
    return halo;
  }

  public void setHalo(Halo halo) {
    this.halo = halo;
  }

  public LinePlacement getPlacement() {
    return placement;
  }

  public void setPlacement(LinePlacement placement) {
    this.placement = placement;
  }
}
