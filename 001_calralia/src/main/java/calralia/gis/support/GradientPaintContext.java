package calralia.gis.support;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * GradientPaintContext implements the logic for a gradient.
 */
public class GradientPaintContext implements PaintContext {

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
     * Creates a new GradientPaintContext context to genereate a gradient
     * that changes with the distance from the starting point.
     *
     * @param p1 The starting point for the gradient
     * @param c1 The color to use at the start of the gradient
     * @param p2 The vector whose length is the extent of the gradient
     * @param c2 The color to use at the end of the gradient
     */
    public GradientPaintContext(Point2D p1, Color c1, Point2D p2, Color c2) {
        startPoint = p1;
        startColor = c1;
        endPoint = p2;
        endColor = c2;
    }

    /**
     * Release the resources allocated for this paint.
     */
    public void dispose() {
        // Nothing to release.
    }

    /**
     * Returns the ColorModel of the output.
     */
    public ColorModel getColorModel() {
        // The default RGB model gives a four-band raster, which the R, G, B, A layout of data must
        // match.
        return ColorModel.getRGBdefault();
    }

    /**
     * Returns a raster based on the input parameters.
     */
    public Raster getRaster(int x, int y, int w, int h) {
        // Create a raster to use as the destination for this paint
        WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
        // Four ints per pixel, in R, G, B, A order. For w=2, h=1 that is 8 entries, and pixel
        // (1,0) starts at index 4.
        int[] data = new int[w * h * 4];

        // Each pixel's color is interpolated by its distance from the
        // starting point relative to the gradient's extent, capped at 1.
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                // The ratio is the distance from the start point over the length of the extent
                // vector. With start (0,0), vector (10,0) and pixel (3,4): 5/10 = 0.5, so red
                // between 0 and 200 gives 100.
                double ratio = startPoint.distance(x + i, y + j) / endPoint.distance(0, 0);
                // Pixels beyond the extent take endColor; the ratio is never negative because both
                // distances are non-negative.
                if (ratio > 1) {
                    ratio = 1;
                }
                int base = (j * w + i) * 4;
                // The int cast truncates, so 100.7 becomes 100.
                data[base + 0] = (int) (startColor.getRed() + ratio * (endColor.getRed() - startColor.getRed()));
                data[base + 1] = (int) (startColor.getGreen() + ratio * (endColor.getGreen() - startColor.getGreen()));
                data[base + 2] = (int) (startColor.getBlue() + ratio * (endColor.getBlue() - startColor.getBlue()));
                data[base + 3] = (int) (startColor.getAlpha() + ratio * (endColor.getAlpha() - startColor.getAlpha()));
            }
        }

        // Insert the array of pixels into the raster
        raster.setPixels(0, 0, w, h, data);

        return raster;
    }
}
