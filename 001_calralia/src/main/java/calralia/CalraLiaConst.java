/*
 * Shared constants: the prefix for client-property events, empty insets, the US locale and a
 * dashed stroke.
 */
package calralia;

import java.awt.BasicStroke;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.Locale;

public class CalraLiaConst {

  /**
   * Prefix of the property names client-property changes fire under.
   */
  public static final String CLIENT_PROPERTY_PREFIX = "CP:";

  public static final Insets NONE_INSETS = new Insets(0, 0, 0, 0);

  public static final Locale EN_US = Locale.US;

  /**
   * One pixel wide, with 5-pixel dashes and 5-pixel gaps.
   */
  public static final Stroke DASHED_STROKE = new BasicStroke(1, BasicStroke.CAP_BUTT,
      BasicStroke.JOIN_MITER, 10, new float[] {5, 5}, 0);
}
