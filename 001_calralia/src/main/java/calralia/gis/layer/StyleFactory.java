/*
 * Builds GeoTools Style, Rule and Symbolizer objects for map layers through one shared
 * StyleBuilder. The geometry-specific helpers pick a symbolizer from the short geometry type name.
 * They match only MultiPolygon, Point and MultiLineString and return null for anything else. Text
 * symbolizers add grouping, an optional halo and optional line placement. The wrap methods place
 * symbolizers or rules into a single feature type style named after the given type.
 */
package calralia.gis.layer;

import java.awt.Color;

import org.geotools.filter.Filter;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Font;
import org.geotools.styling.Graphic;
import org.geotools.styling.Halo;
import org.geotools.styling.LinePlacement;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.StyleBuilder;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;

import calralia.gis.GisToolkits;

/**
 * Creates styles for feature output using the GeoTools StyleBuilder.
 */
class StyleFactory {

    /**
     * style builder
     */
    public static final StyleBuilder builder = new StyleBuilder();

    /**
     * Used as the halo color whenever a halo is requested without a color.
     */
    private static final Color DEFAULT_HALO_COLOR = new Color(255, 255, 255);

    /**
     * Create a basic single symbolizer style with random colors
     */
    public static Style createStyle(String geomType) {
        // The result is unlabeled, with random colors, width 1 and opacity 0.9, via
        // createRandomStyle.
        return createRandomStyle(geomType, false, null, null);
    }

    public static Style createStyleForGeometry(String geomType, Color lineColor, Color fill, double strokeWidth, double alpha) {
        Style layerStyle = null;
        // Only these three names are matched; other types, including plain Polygon or LineString,
        // return null.
        if ("MultiPolygon".equals(geomType)) {
            layerStyle = createPolygonStyle(lineColor, strokeWidth, fill, alpha);
        } else if ("Point".equals(geomType)) {
            // Points use the line color as the circle mark's fill and ignore stroke width, fill
            // and alpha.
            layerStyle = createPointStyle("circle", lineColor);
        } else if ("MultiLineString".equals(geomType)) {
            layerStyle = createLineStyle(lineColor, strokeWidth, alpha);
        }
        return layerStyle;
    }

    public static Style createRandomStyle(String geomType, boolean addLabel, String featureName, String propertyName) {
        // Picks a fresh random stroke and fill on each call, with stroke width 1.0 and opacity
        // 0.9.
        return createStyleWithLabel(geomType, addLabel, featureName, GisToolkits.getRandomColor(), GisToolkits.getRandomColor(), 1.0d, 0.9d, propertyName);
    }

    public static Style createStyleWithLabel(String geomType, boolean addLabel, String featureName, Color lineColor, Color fillColor, double strokeWidth, double alpha, String propertyName) {
        Style style = null;
        Symbolizer primarySymbolizer = createSymbolizer(geomType, lineColor, fillColor, strokeWidth, alpha);
        if (addLabel) {
            // The default label is brighter blue Dialog at size 10, with a white halo and line
            // placement.
            Symbolizer labelSymbolizer = createTextSymbolizer(Color.blue.brighter(), "Dialog", 10, propertyName, true, null, true);
            style = wrapSymbolizers(featureName, new Symbolizer[]{primarySymbolizer, labelSymbolizer});
        } else {
            style = wrapSymbolizers(featureName, new Symbolizer[]{primarySymbolizer});
        }
        return style;
    }

    public static Symbolizer createSymbolizer(String geomType, Color lineColor, Color fillColor, double strokeWidth, double alpha) {
        // Uses the same dispatch as createStyleForGeometry but returns the bare symbolizer, for
        // use in rules.
        Symbolizer symbolizer = null;
        if ("MultiPolygon".equals(geomType)) {
            symbolizer = createPolygonSymbolizer(lineColor, strokeWidth, fillColor, alpha);
        } else if ("Point".equals(geomType)) {
            symbolizer = createPointSymbolizer("circle", lineColor);
        } else if ("MultiLineString".equals(geomType)) {
            symbolizer = createLineSymbolizer(lineColor, strokeWidth, alpha);
        }

        return symbolizer;
    }

    /**
     * Create a text style to label a feature with a single uniform color.
     * The size controls how large the label typically appears
     */
    public static Style createTextStyle(
            Color color, String fontName, int size, String propertyName
    ) {
        // The font array holds the same font twice.
        TextSymbolizer symbolizer =
                builder.createTextSymbolizer(color,
                        new Font[]{
                                builder.createFont(fontName, size),
                                builder.createFont(fontName, size),
                        },
                        propertyName);
        return builder.createStyle(symbolizer);
    }

    public static Style createPolygonStyle(Color lineColor, double strokeWidth, Color fillColor, double alpha) {
        // Alpha applies only to the fill; the outline stroke is created without it.
        Stroke stroke = builder.createStroke(lineColor, strokeWidth);
        Fill fill = builder.createFill(fillColor, alpha);
        PolygonSymbolizer symbolizer =
                builder.createPolygonSymbolizer(stroke, fill);
        return builder.createStyle(symbolizer);
    }

    public static Style createPointStyle(String markStyle, Color fillColor) {
        Mark mark = builder.createMark(markStyle, fillColor);
        // Graphic arguments: no external graphic or symbol, opacity 1.0, size 6, rotation 0.
        Graphic graphic = builder.createGraphic(null, mark, null, 1.0, 6, 0);
        PointSymbolizer symbolizer = builder.createPointSymbolizer(graphic);
        return builder.createStyle(symbolizer);
    }

    public static Style createLineStyle(Color lineColor, double strokeWidth, double alpha) {
        // Alpha goes into the stroke here, since a line has no fill.
        Stroke stroke = builder.createStroke(lineColor, strokeWidth, alpha);
        LineSymbolizer symbolizer = builder.createLineSymbolizer(stroke);
        return builder.createStyle(symbolizer);
    }

    public static Symbolizer createTextSymbolizer(Color color, String fontName, int size, String propertyName, boolean haloed, Color haloColor, boolean linePlacement) {

        TextSymbolizer symbolizer =
                builder.createTextSymbolizer(color,
                        new Font[]{
                                builder.createFont(fontName, size),
                                builder.createFont(fontName, size),
                        },
                        propertyName);
        // Adds the option group=true to every text symbolizer built here.
        symbolizer.addToOptions("group", "true");
        if (haloed) {
            // A null halo color falls back to white.
            if (haloColor == null) {
                haloColor = DEFAULT_HALO_COLOR;
            }
            // The halo uses opacity 0.85 with radius 2.
            Halo halo = builder.createHalo(haloColor, 0.85d);
            halo.setRadius(builder.literalExpression(2));
            symbolizer.setHalo(halo);
        }
        if (linePlacement) {
            // Line placement with offset 3.0 is attached only when requested.
            LinePlacement placement = builder.createLinePlacement(3.0d);
            symbolizer.setPlacement(placement);
        }
        return symbolizer;
    }

    public static Symbolizer createLineSymbolizer(Color color, double strokeWidth, double alpha) {
        Stroke stroke = builder.createStroke(color, strokeWidth, alpha);
        return builder.createLineSymbolizer(stroke);
    }

    public static Symbolizer createPointSymbolizer(String markStyle, Color fillColor) {
        Mark mark = builder.createMark(markStyle, fillColor);
        Graphic graphic = builder.createGraphic(null, mark, null, 1.0, 6, 0);
        return builder.createPointSymbolizer(graphic);
    }

    public static Symbolizer createPolygonSymbolizer(Color lineColor, double strokeWidth, Color fillColor, double alpha) {
        Stroke stroke = builder.createStroke(lineColor, strokeWidth);
        Fill fill = builder.createFill(fillColor, alpha);
        return builder.createPolygonSymbolizer(stroke, fill);
    }


    /**
     * Create a composite of polygon fill, line and (optionally) text
     */
    public static Style createCompositeStyle(
            String geometryTypeName, Color lineColor, Color fillColor, double strokeWidth, double alpha, boolean addLabel, String propertyName
    ) {
        // The same color, width and alpha feed both the polygon and the line symbolizer.
        Style style = builder.createStyle();
        Symbolizer polygonSymbolizer = createPolygonSymbolizer(lineColor, strokeWidth, fillColor, alpha);
        Symbolizer lineSymbolizer = createLineSymbolizer(lineColor, strokeWidth, alpha);
        Symbolizer textSymbolizer = null;
        Symbolizer[] symbolizers = null;
        // A label is added only when requested and a property name is given.
        if (addLabel && propertyName != null) {
            textSymbolizer = createTextSymbolizer(Color.blue.brighter(), "Dialog", 10, propertyName, true, null, true);
            symbolizers = new Symbolizer[]{polygonSymbolizer, lineSymbolizer, textSymbolizer};
        } else {
            symbolizers = new Symbolizer[]{polygonSymbolizer, lineSymbolizer};
        }
        FeatureTypeStyle featureTypeStyle =
                builder.createFeatureTypeStyle(geometryTypeName, symbolizers);
        style.addFeatureTypeStyle(featureTypeStyle);
        return style;
    }

    /**
     * The first argument names the feature type style (FeatureLayer passes the feature type name),
     * while spatialType picks the geometry symbolizer.
     */
    static Style createLayerStyle(
            String geometryTypeName, String spatialType, Color lineColor, Color fillColor, double strokeWidth, double alpha, Color fontColor, String fontName, int size, boolean withHalo, Color haloColor, String propertyName
    ) {
        Style style = builder.createStyle();
        Symbolizer featureSymbolizer = createSymbolizer(spatialType, lineColor, fillColor, strokeWidth, alpha);
        Symbolizer textSymbolizer = createTextSymbolizer(fontColor, fontName, size, propertyName, withHalo, haloColor, true);
        // The geometry symbolizer comes first, the text symbolizer second.
        Symbolizer[] symbolizers = new Symbolizer[]{featureSymbolizer, textSymbolizer};
        FeatureTypeStyle featureTypeStyle =
                builder.createFeatureTypeStyle(geometryTypeName, symbolizers);
        style.addFeatureTypeStyle(featureTypeStyle);
        return style;
    }

    public static Style createLabeledStyle(
            String geometryTypeName, Color lineColor, Color fillColor, double strokeWidth, double alpha, Color fontColor, String fontName, int size, String propertyName
    ) {
        Style style = builder.createStyle();
        Symbolizer polygonSymbolizer = createPolygonSymbolizer(lineColor, strokeWidth, fillColor, alpha);
        Symbolizer pointSymbolizer = createPointSymbolizer("circle", lineColor);
        Symbolizer lineSymbolizer = createLineSymbolizer(lineColor, strokeWidth, alpha);
        Symbolizer textSymbolizer = createTextSymbolizer(fontColor, fontName, size, propertyName, true, null, true);
        // Puts polygon, point and line symbolizers together whatever the features' geometry,
        // followed by a haloed text symbolizer.
        Symbolizer[] symbolizers = new Symbolizer[]{polygonSymbolizer, pointSymbolizer, lineSymbolizer, textSymbolizer};
        FeatureTypeStyle featureTypeStyle =
                builder.createFeatureTypeStyle(geometryTypeName, symbolizers);
        style.addFeatureTypeStyle(featureTypeStyle);
        return style;
    }

    private static Style wrapSymbolizers(String typename, Symbolizer[] symbolizers) {
        Style style = builder.createStyle();
        style.addFeatureTypeStyle(builder.createFeatureTypeStyle(typename, symbolizers));
        return style;
    }

    public static Style wrapRules(String typename, Rule[] rules) {
        Style style = builder.createStyle();
        // Rules keep their array order. FeatureLayer.updateDisplay passes its rule list here, with
        // an optional leading label rule.
        style.addFeatureTypeStyle(builder.createFeatureTypeStyle(typename, rules));
        return style;
    }

    public static Rule createRule(Filter filter, Symbolizer[] symbolizers) {
        // Starts from a builder rule, then replaces its filter and symbolizers; a null filter
        // leaves the rule with no filter.
        Rule rule = builder.createRule(null);
        rule.setFilter(filter);
        rule.setSymbolizers(symbolizers);
        return rule;
    }
}
