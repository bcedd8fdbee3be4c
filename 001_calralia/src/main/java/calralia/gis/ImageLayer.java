/*
 * Raster-image layer that keeps only a visibility flag. A change to that flag, directly or through
 * setVisibilityPermission, calls the owning map's reviseWindow. The remaining methods ignore their
 * input or return fixed values: the title IMAGELAYER_NAME, the type "Raster Data", alpha 1, scale
 * factor Integer.MAX_VALUE, and null for features, bounds and style values.
 */
package calralia.gis;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.Collection;

public class ImageLayer implements GeographyLayer {

    private boolean visible = true;
    /**
     * The owning map, told through reviseWindow whenever visibility changes; it must be non-null
     * before setVisible changes the flag.
     */
    private GeographyMap map;

    public ImageLayer(GeographyMap map) {
        this.map = map;
    }

    public void updateDisplay() {
    }

    public void setScaleVisible(boolean value) {
    }

    public boolean isScaleVisible() {
        return true;
    }

    public void setFont(Font font) {
    }

    public Font getFont() {
        return null;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Setting the current value again skips reviseWindow, so the map's window is revised only when
     * visibility actually changes.
     */
    public void setVisible(boolean value) {
        if (visible != value) {
            visible = value;
            map.reviseWindow();
        }
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before iterating.
     */
    public GeographyFeature[] getFeatures(double longitude, double latitude) {
        return null;
    }

    public GeographyFeature[] getAllFeatures() {
        return null;
    }

    public Collection getFeaturesByAttribute(String attributename, Object value) {
        return null;
    }

    /**
     * The layer reports no extent of its own, and setLayerBounds discards any bounds given to it.
     */
    public Rectangle2D getLayerBounds() {
        return null;
    }

    public String getFeatureTypeName() {
        return "Raster Data";
    }

    public void setAttributeName(String attributeName) {
    }

    public String getAttributeName() {
        return null;
    }

    public String getLayerGeometryTypeName() {
        return null;
    }

    public String[] getLayerPropertiesNames() {
        return null;
    }

    /**
     * Permission maps straight onto visibility, while isPermittedVisible always reports true.
     */
    public void setVisibilityPermission(boolean value) {
        setVisible(value);
    }

    public boolean isPermittedVisible() {
        return true;
    }

    public void setLayerComplexStyle(Color strokeColor, Color fillColor, double width, double alpha, boolean needText, Font font, Color fontColor, String property) {
    }

    public void setStrokeColor(Color strokeColor) {
    }

    public Color getStrokeColor() {
        return null;
    }

    public double getStrokeWidth() {
        return 0;
    }

    public void setStrokeWidth(double width) {
    }

    /**
     * Returns the same constant that matchMapWithGridData passes to getLayer when it looks for the
     * raster layer.
     */
    public String getTitle() {
        return IMAGELAYER_NAME;
    }

    public void setFillColor(Color fillColor) {
    }

    public Color getFillColor() {
        return null;
    }

    public double getAlpha() {
        return 1;
    }

    public void setAlpha(double alpha) {
    }

    public void setFontColor(Color fontColor) {
    }

    public Color getFontColor() {
        return null;
    }

    public void clearRules() {
    }

    public void addCustomRule(String attributeName, int operator, Object value, Color strokeColor, double width, Color fillColor, double alpha) {
    }

    public void removeRules() {
    }

    public boolean isLabelVisible() {
        return false;
    }

    public void setLabelVisible(String attributeName, boolean visible) {
    }

    public void setLabelVisible(String attributeName, boolean visible, Color fontColor, Font font) {
    }

    public void setLayerComplexStyle(Color strokeColor, Color fillColor, double width, double alpha, boolean needText, Font font, Color fontColor, boolean withHalo, Color haloColor, String property) {
    }

    public void setLayerBounds(double minLongitude, double minLatitude, double maxLongitude, double maxLatitude) {
    }

    public void setScaleFactor(int scaleFactor) {
    }

    /**
     * A fixed Integer.MAX_VALUE, since setScaleFactor keeps nothing.
     */
    public int getScaleFactor() {
        return Integer.MAX_VALUE;
    }
}
