/*
 * Contract for one layer of a map. It covers its title, visibility, drawing style, labels, custom
 * rules, feature lookup and bounds. Visibility has a plain flag plus a separate permission flag
 * and a scale flag. Style can be set in one call through setLayerComplexStyle or field by field
 * through the matching getters and setters.
 */
package calralia.gis;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public interface GeographyLayer {
    /**
     * Shared name constant that any implementer or caller can refer to.
     */
    public final static String IMAGELAYER_NAME = "IMAGE LAYER";

    String getTitle();

    boolean isVisible();

    void setVisible(boolean visible);

    /**
     * Read and written separately from isVisible and setVisible, so a layer has both a visibility
     * flag and a permission flag.
     */
    boolean isPermittedVisible();

    void setVisibilityPermission(boolean permitted);

    void setScaleFactor(int factor);

    int getScaleFactor();

    void setScaleVisible(boolean visible);

    boolean isScaleVisible();

    String getLayerGeometryTypeName();

    String getFeatureTypeName();

    String[] getLayerPropertiesNames();

    /**
     * Sets stroke, fill, width, alpha and all label settings in a single call. labelField names
     * the attribute used for labels.
     */
    void setLayerComplexStyle(Color strokeColor,
                              Color fillColor, double strokeWidth, double alpha,
                              boolean labelVisible, Font font, Color fontColor,
                              String labelField);

    /**
     * Same as above, with a halo around the labels when withHalo is set, in haloColor or, when
     * that is null, the default halo colour.
     */
    void setLayerComplexStyle(Color strokeColor,
                              Color fillColor, double strokeWidth, double alpha,
                              boolean labelVisible, Font font, Color fontColor, boolean withHalo,
                              Color haloColor, String labelField);

    /**
     * The rule kind is a plain int and its value an untyped Object, so how the two are matched is
     * left to the implementation.
     */
    void addCustomRule(String name, int ruleType,
                       Object ruleValue, Color strokeColor, double strokeWidth, Color fillColor,
                       double fillAlpha);

    void removeRules();

    void updateDisplay();

    void clearRules();

    GeographyFeature[] getAllFeatures();

    /**
     * Features at the point x, y.
     */
    GeographyFeature[] getFeatures(double x, double y);

    /**
     * Returns a raw Collection, so callers must cast each element themselves.
     */
    Collection getFeaturesByAttribute(String fieldName, Object value);

    String getAttributeName();

    void setAttributeName(String name);

    double getAlpha();

    void setAlpha(double alpha);

    double getStrokeWidth();

    void setStrokeWidth(double width);

    Color getFillColor();

    void setFillColor(Color color);

    Font getFont();

    void setFont(Font f);

    Color getFontColor();

    void setFontColor(Color c);

    Color getStrokeColor();

    void setStrokeColor(Color color);

    /**
     * Two overloads: the shorter one takes only the field and the flag, and the longer one also
     * takes a label colour and font.
     */
    void setLabelVisible(String field, boolean visible);

    void setLabelVisible(String field, boolean visible,
                         Color c, Font f);

    boolean isLabelVisible();

    Rectangle2D getLayerBounds();

    /**
     * Takes the bounds as four separate coordinates, while getLayerBounds returns them as a
     * Rectangle2D.
     */
    public void setLayerBounds(double minX, double minY, double maxX,
                               double maxY);


}
