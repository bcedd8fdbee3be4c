package calralia.gis.support;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * GradientPaint implements a simple gradient from one color to another,
 * changing with the distance from a starting point.
 */
public class TwoColorGradientPaint implements Paint {

    /**
     * The starting point for the gradient.
     */
    protected Point2D startPoint;

    /**
     * The vector whose length is the extent of the gradient.
     */
    protected Point2D endPoint;

    /**
     * The color to use at the starting point.
     */
    protected Color startColor;

    /**
     * The color to use at the end of the gradient.
     */
    protected Color endColor;

    /**
     * Creates a new GradientPaint paint object to create a simple
     * gradient
     *
     * @param x The x-value of the starting point for the gradient
     * @param y The y-value of the starting point for the gradient
     * @param c1 The color to use at the start of the gradient
     * @param p2 The vector whose length is the extent of the gradient
     * @param c2 The color to use at the end of the gradient
     */
    public TwoColorGradientPaint(double x, double y, Color c1, Point2D p2, Color c2) {
        // A zero-length extent vector would make the per-pixel ratio divide by zero, so
        // construction stops here and every field stays null.
        if (p2.distance(0.0, 0.0) <= 0) {
            return;
        }
        startPoint = new Point2D.Double(x, y);
        startColor = c1;
        endPoint = p2;
        endColor = c2;
    }

    /**
     * Creates a PaintContext based on the input parameters.
     */
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        // Transform the starting point and the extent vector of the gradient.
        Point2D transformedStartPoint = xform.transform(startPoint, null);
        // deltaTransform ignores translation because endPoint is an extent vector, not a location.
        // A shift by (100,0) moves the start point but leaves (10,0) unchanged.
        Point2D transformedEndPoint = xform.deltaTransform(endPoint, null);

        // Call the effect-specific PaintContext initializer.
        return new GradientPaintContext(transformedStartPoint, startColor, transformedEndPoint, endColor);
    }

    /**
     * Returns the transparency mode of the paint: OPAQUE when both colors
     * are fully opaque, otherwise TRANSLUCENT.
     */
    public int getTransparency() {
        int a1 = startColor.getAlpha();
        int a2 = endColor.getAlpha();
        // Alphas lie in 0..255, so a1 & a2 equals 0xff only when both are 255. For example, 255 &
        // 254 = 254 gives TRANSLUCENT.
        return (((a1 & a2) == 0xff) ? OPAQUE : TRANSLUCENT);
    }
}
