/*
 * Wraps a GeoTools MapLayer for the application's map, handling visibility, styling and feature
 * queries. Visibility combines a permission flag with a scale test, and the wrapped layer is shown
 * only when both hold. Styling runs in two modes. With no rules, it builds a single style from the
 * stored stroke, fill and label settings. Once rules have been added, each change rebuilds the
 * style from the rule list, with a label rule inserted only while that style is built. Feature
 * queries read the layer's FeatureSource and wrap each feature in a GeoFeature.
 */
package calralia.gis.layer;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import org.geotools.data.FeatureSource;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.FeatureType;
import org.geotools.filter.Filter;
import org.geotools.map.MapLayer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;

import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;

public class FeatureLayer implements MapListener, GeographyLayer {
    /**
     * Threshold compared with the map scale: setScaleFactor shows the layer only while the map's
     * scale is below this value.
     */
    private int scaleFactor = Integer.MAX_VALUE;
    private GeographyMap map;
    private MapLayer layer;
    /**
     * Visibility granted by the caller, seeded from the wrapped layer's own flag in the
     * constructor.
     */
    private boolean permittedVisible;
    /**
     * Set once a rule with no property name has been added through addCustomRule; customRuleIndex
     * then points at that rule.
     */
    private boolean customRuleAdded;
    private boolean scaleVisible = true;
    /**
     * Each new layer starts with random colors until setLayerComplexStyle replaces them.
     */
    private Color strokeColor = GisToolkits.getRandomColor();
    private Color fillColor = GisToolkits.getRandomColor();
    private Color fontColor = GisToolkits.getRandomColor();
    private Font font = GisToolkits.DEFAULT_FONT;
    private double strokeWidth = 1;
    private double alpha = 1.0d;
    private String attributeName;
    private boolean labelVisible;
    /**
     * -1 means no unfiltered rule is being tracked.
     */
    private int customRuleIndex = -1;
    private boolean withHalo;
    private Color haloColor;
    /**
     * Rule objects in the order they are handed to the style. Once this list is non-empty, style
     * updates go through updateDisplay instead of a one-shot style.
     */
    private ArrayList rules = new ArrayList();

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    protected FeatureLayer(MapLayer layer, GeographyMap map) {
        this.map = map;
        this.layer = layer;
        // Permission starts from the wrapped layer's current flag, so a layer that arrives hidden
        // stays hidden.
        this.permittedVisible = layer.isVisible();
    }

    protected MapLayer getLayer() {
        return layer;
    }

    public String getTitle() {
        return layer.getTitle();
    }

    public boolean isVisible() {
        return layer.isVisible();
    }

    public void setScaleVisible(boolean visible) {
        this.scaleVisible = visible;
        // The layer is shown only if it is both permitted and within scale.
        setVisible((permittedVisible) && scaleVisible);
    }

    public boolean isScaleVisible() {
        return scaleVisible;
    }

    public boolean isPermittedVisible() {
        return permittedVisible;
    }

    public void setVisibilityPermission(boolean visible) {
        permittedVisible = visible;
        // The & on two booleans gives the same result as &&: both flags must be true.
        setVisible(permittedVisible & scaleVisible);
    }

    public void setVisible(boolean visible) {
        layer.setVisible(visible);
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
        // Example: factor 50000 at map scale 20000 gives 50000 > 20000, so the layer shows; at
        // scale 80000 it hides.
        double scale = map.getScale();
        setScaleVisible(scaleFactor > scale);
    }

    public String getLayerGeometryTypeName() {
        String typeName = null;
        try {
            // Takes the default geometry's class name and keeps the part after the last dot, e.g.
            // a.b.MultiPolygon becomes MultiPolygon, the form StyleFactory matches. A name with no
            // dot is kept whole. Any failure along the chain leaves the result null.
            typeName =
                    layer.getFeatureSource().getFeatures().getSchema().
                    getDefaultGeometry().getType().getName();
            int index = typeName.lastIndexOf(".");
            typeName = typeName.substring(index + 1);
        } catch (Exception e) {

        }
        return typeName;
    }

    public String getFeatureTypeName() {
        String typeName = null;
        try {
            FeatureType featureType = layer.getFeatureSource().getFeatures().getSchema();
            // Returns null if reading the schema throws.
            typeName = featureType.getTypeName();
        } catch (Exception e) {

        }
        return typeName;
    }

    public String[] getLayerPropertiesNames() {
        String[] names = null;
        FeatureType type = layer.getFeatureSource().getSchema();
        AttributeType[] types = type.getAttributeTypes();
        // Returns null rather than an empty array when the schema has no attributes.
        if (types.length > 0) {
            names = new String[types.length];
        }
        for (int i = 0; i < types.length; i++) {
            names[i] = types[i].getName();
        }
        return names;
    }

    protected void applyStyle(Style style) {
        if (style != null) {
            layer.setStyle(style);
        }
    }

    /**
     * A null propertyName matches no attribute.
     */
    private boolean hasLayerProperty(String propertyName) {
        boolean found = false;
        String[] names = getLayerPropertiesNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name.equals(propertyName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void setLayerComplexStyle(Color lineColor, Color fillColor, double strokeWidth, double alpha, boolean labelVisible, Font font, Color fontColor, String attributeName) {
        setLayerComplexStyle(lineColor, fillColor, strokeWidth, alpha, labelVisible, font, fontColor, false, null, attributeName);
    }

    public void setLayerComplexStyle(Color lineColor, Color fillColor, double strokeWidth, double alpha, boolean labelVisible, Font font, Color fontColor, boolean withHalo, Color haloColor,
                                     String attributeName) {
        this.strokeColor = lineColor;
        this.fillColor = fillColor;
        this.font = font;
        this.fontColor = fontColor;
        this.strokeWidth = strokeWidth;
        this.alpha = alpha;
        this.attributeName = attributeName;
        this.labelVisible = labelVisible;
        this.withHalo = withHalo;
        this.haloColor = haloColor;
        // Rule mode: once rules exist, the stored settings only reach the display by rebuilding
        // the style from the rule list.
        if (!rules.isEmpty()) {
            if (customRuleAdded) {
                // Swaps the tracked unfiltered rule for one built from the new stroke and fill;
                // operation -1 gives the new rule no filter.
                rules.remove(customRuleIndex);
                prependRule(createRule(null, -1, null, lineColor, strokeWidth, fillColor, alpha));
                // the replaced default rule now sits at the front
                customRuleIndex = 0;
            }
            // The label settings stored above take effect here through the temporary label rule.
            updateDisplay();
        } else {
            // Simple mode: a label is drawn only when requested and the named attribute exists in
            // the schema; otherwise only the geometry symbolizer is used.
            String featureTypeName = getFeatureTypeName();
            String geometryTypeName = getLayerGeometryTypeName();
            Style style = null;
            if (labelVisible && hasLayerProperty(attributeName)) {
                style = StyleFactory.createLayerStyle(featureTypeName, geometryTypeName, lineColor, fillColor, strokeWidth, alpha,
                        fontColor, font.getFontName(), font.getSize(), withHalo, haloColor, attributeName);
            } else {
                // Geometry types other than MultiPolygon, Point and MultiLineString yield null,
                // which applyStyle ignores, leaving the current style in place.
                style = StyleFactory.createStyleForGeometry(geometryTypeName, lineColor, fillColor, strokeWidth, alpha);
            }
            applyStyle(style);
        }
    }

    public void mapChanged(MapEvent ev) {
    }

    private void prependRule(Object rule) {
        if (rules != null) {
            // Inserting at index 0 shifts every existing rule one place to the right.
            rules.add(0, rule);
        }
    }

    private void removeFirstRule() {
        if (rules.size() > 0) {
            rules.remove(0);
        }
    }

    /**
     * Like removeRules, this also clears the default-rule marker, so no stale index is kept.
     */
    public void clearRules() {
        rules.clear();
        customRuleIndex = -1;
        customRuleAdded = false;
    }

    private Filter createFilter(String propertyName, int operation, Object value) {
        Filter filter = null;
        // Operation codes are 0 greater than, 1 less than, 2 greater or equal, 3 less or equal and
        // 4 equal to. Any other code, such as -1, returns null, so the rule carries no filter.
        switch (operation) {
            case 0:
                filter = GisFilters.greaterThan(propertyName, value);
                break;
            case 1:
                filter = GisFilters.lessThan(propertyName, value);
                break;
            case 2:
                filter = GisFilters.greaterThanOrEqual(propertyName, value);
                break;
            case 3:
                filter = GisFilters.lessThanOrEqual(propertyName, value);
                break;
            case 4:
                filter = GisFilters.equalTo(propertyName, value);
                break;
            default:
                break;
        }
        return filter;
    }

    private Rule createRule(String propertyName, int operation, Object value, Color line, double thickness, Color fill, double alpha) {
        // The symbolizer follows the layer's geometry type, so the same colors give a filled
        // outline for polygons, a circle mark for points and a stroke for lines.
        Symbolizer symbolizer = StyleFactory.createSymbolizer(getLayerGeometryTypeName(), line, fill, thickness, alpha);
        Filter filter = createFilter(propertyName, operation, value);
        return StyleFactory.createRule(filter, new Symbolizer[]{symbolizer});
    }

    public void addCustomRule(String propertyName, int operation, Object value, Color line, double thickness, Color fill, double alpha) {
        Rule rule = createRule(propertyName, operation, value, line, thickness, fill, alpha);
        rules.add(rule);
        // A rule without a property name becomes the tracked default rule. A later one replaces
        // the tracked index, while the earlier rule stays in the list.
        if (propertyName == null) {
            customRuleAdded = true;
            customRuleIndex = rules.size() - 1;
        }
    }

    private void addLabelRule() {
        if (attributeName != null) {
            // Uses the font family rather than the face name, with line placement switched on.
            Symbolizer symbolizer = StyleFactory.createTextSymbolizer(fontColor, font.getFamily(), font.getSize(), attributeName, withHalo, haloColor, true);
            Filter filter = createFilter(null, -1, null);
            prependRule(StyleFactory.createRule(filter, new Symbolizer[]{symbolizer}));
        }
    }

    private void removeLabelRule() {
        if (attributeName != null) {
            // Removes index 0, which is the label rule only because addLabelRule has just
            // prepended it under the same attributeName check.
            removeFirstRule();
        }
    }

    public void updateDisplay() {
        // The label rule exists only while the style is built: it is prepended, copied into the
        // array, then removed. Repeated calls therefore do not pile up label rules, and rule
        // indices are the same after the call as before.
        if (labelVisible) {
            addLabelRule();
        }
        // Copies the rules into the array that wrapRules takes, so the style receives a snapshot
        // of the list.
        Rule[] arr = new Rule[rules.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = (Rule) rules.get(i);
        }
        applyStyle(StyleFactory.wrapRules(getFeatureTypeName(), arr));
        if (labelVisible) {
            removeLabelRule();
        }
    }

    public GeographyFeature[] getAllFeatures() {
        GeographyFeature[] features = null;
        // Returns null when the source is missing or any step throws, and an empty array for an
        // empty collection.
        try {
            FeatureSource source = layer.getFeatureSource();
            if (source != null) {
                FeatureCollection collection = source.getFeatures();
                FeatureIterator iterator = collection.features();
                Vector vector = new Vector();
                try {
                    while (iterator.hasNext()) {
                        vector.add(iterator.next());
                    }
                } finally {
                    // Closing in finally releases the iterator even if reading a feature fails.
                    collection.close(iterator);
                }
                int size = vector.size();
                features = new GeographyFeature[size];
                for (int i = 0; i < features.length; i++) {
                    features[i] = new GeoFeature((Feature) vector.get(i));
                }
            }
        } catch (Exception e) {
        }
        return features;
    }

    public GeographyFeature[] getFeatures(double x, double y) {
        GeographyFeature[] features = null;
        Filter filter = GisFilters.byPoint(x, y);
        FeatureCollection collection = null;
        FeatureIterator iterator = null;
        Vector vector = new Vector();
        try {
            collection = layer.getFeatureSource().getFeatures(filter);
            if (collection != null) {
                iterator = collection.features();
                while (iterator.hasNext()) {
                    vector.add(iterator.next());
                }
                collection.close(iterator);
            }
        } catch (Exception e) {

        } finally {
            if (iterator != null && collection != null) {
                collection.close(iterator);
            }
        }
        // Unlike getAllFeatures, no match gives null rather than an empty array. Features read
        // before a failure are still returned.
        int size = vector.size();
        if (size > 0) {
            features = new GeographyFeature[size];
            for (int i = 0; i < features.length; i++) {
                features[i] = new GeoFeature((Feature) vector.get(i));
            }
        }

        return features;

    }

    private boolean containsProperty(String propertyName) {
        String[] names = getLayerPropertiesNames();
        boolean found = false;
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name.equals(propertyName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public Collection getFeaturesByAttribute(String propertyName, Object object) {
        Collection collection = new Vector();
        // An attribute name not in the schema gives an empty collection without reading any
        // feature.
        if (containsProperty(propertyName)) {
            GeographyFeature[] features = getAllFeatures();
            for (int i = 0; features != null && i < features.length; i++) {
                GeographyFeature feature = features[i];
                Object attribute = feature.getAttribute(propertyName);
                // Matches by equals on the stored value, so an Integer 5 does not match a Long 5.
                // Features whose value is null are skipped.
                if (attribute != null && attribute.equals(object)) {
                    collection.add(feature);
                }
            }
        }

        return collection;
    }

    public void setLabelVisible(String attributeName, boolean visible) {
        // Keeps the current stroke, fill and font, changing only label visibility and the labeled
        // attribute.
        setLayerComplexStyle(strokeColor, fillColor, strokeWidth, alpha, visible, font, fontColor, attributeName);
    }

    public void setLabelVisible(String attributeName, boolean visible, Color fontColor, Font font) {
        // The fontColor and font parameters shadow the fields, so the values passed in are used.
        setLayerComplexStyle(strokeColor, fillColor, strokeWidth, alpha, visible, font, fontColor, attributeName);
    }

    public boolean isLabelVisible() {
        return labelVisible;
    }

    public Rectangle2D getLayerBounds() {
        Rectangle2D rect = null;
        if (layer != null) {
            try {
                FeatureSource source = layer.getFeatureSource();
                Envelope envelope = source.getBounds();
                // Example: an envelope from (10,20) to (30,50) becomes a rectangle at (10,20)
                // sized 20 by 30. Any failure leaves null.
                rect = toRectangle(envelope);
            } catch (Exception e) {

            }
        }
        return rect;
    }

    private Rectangle2D toRectangle(Envelope envelope) {
        if (envelope == null) return null;
        double minx = envelope.getMinX();
        double miny = envelope.getMinY();
        double width = envelope.getWidth();
        double height = envelope.getHeight();
        return new Rectangle2D.Double(minx, miny, width, height);
    }

    public void setLayerBounds(double minX, double minY, double maxX, double maxY) {

    }

    /**
     * With no rules left, the next setLayerComplexStyle builds a one-shot style again.
     */
    public void removeRules() {
        rules.clear();
        customRuleIndex = -1;
        customRuleAdded = false;
    }
}
