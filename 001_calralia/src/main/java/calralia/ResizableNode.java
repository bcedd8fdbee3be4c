/*
 * A node whose custom-draw flags, fill colour and shape code are kept as client properties, so
 * they are copied and persisted with the other client properties.
 */
package calralia;

import java.awt.Color;

/**
 * A node that can draw a shape instead of its image.
 */
public class ResizableNode extends Node {

  public boolean isCustomDraw() {
    // Only a stored Boolean.TRUE counts; absent means false.
    return Boolean.TRUE.equals(getClientProperty("customdraw"));
  }

  public void putCustomDraw(boolean customDraw) {
    putClientProperty("customdraw", Boolean.valueOf(customDraw));
  }

  public boolean isCustomDrawFill() {
    return Boolean.TRUE.equals(getClientProperty("customdraw.fill"));
  }

  public void putCustomDrawFill(boolean fill) {
    putClientProperty("customdraw.fill", Boolean.valueOf(fill));
  }

  public Color getCustomDrawFillColor() {
    return (Color) getClientProperty("customdraw.fill.color");
  }

  public void putCustomDrawFillColor(Color color) {
    putClientProperty("customdraw.fill.color", color);
  }

  /**
   * 1 = ellipse, anything else = rectangle.
   */
  public int getCustomDrawShapeFactory() {
    Integer value = (Integer) getClientProperty("customdraw.shapefactory");
    // Absent means 0, which draws as a rectangle.
    return value == null ? 0 : value.intValue();
  }

  public void putCustomDrawShapeFactory(int shape) {
    putClientProperty("customdraw.shapefactory", Integer.valueOf(shape));
  }
}
