/*
 * Exercises FeatureLayer against a small polygon shapefile and an in-memory point source. It
 * checks attribute queries, GisFilters selections, custom and complex styles, labels and
 * scale-based visibility. Each test builds a DefaultMapContext holding one layer and wraps the
 * context's first layer in a FeatureLayer. It then either inspects the rules of that layer's style
 * or renders the context to a 300x300 image and reads pixel colours. Tests that need another data
 * source replace the shared context before wrapping it.
 */
package calralia.gis.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.shapefile.indexed.IndexedShapefileDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.feature.FeatureType;
import org.geotools.feature.type.GeometricAttributeType;
import org.geotools.filter.Filter;
import org.geotools.map.DefaultMapContext;
import org.geotools.map.MapLayer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;
import org.junit.Before;
import org.junit.Test;

import calralia.gis.GeographyFeature;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapLayerChangedEvent;

/**
 * cells.shp: Alpha (lon 0..10, lat 0..10, North, POP 5), Beta (10..20, 0..10, South, 12), Gamma
 * (20..30, 20..30, North, 7). Rendered onto 300x300 pixels over lon/lat 0..30.
 */
public class FeatureLayerTest {
  /**
   * Feature source of cells.shp, which select queries directly.
   */
  private FeatureSource source;
  /**
   * Context that render draws and rules reads; createPointLayer and the world test replace it with
   * their own.
   */
  private DefaultMapContext context;

  @Before
  public void openShapefile() throws Exception {
    // as MapView.openShapefile and addLayer(URL, String) do
    ShapefileDataStore store = new IndexedShapefileDataStore(getClass().getResource("cells.shp"), true);
    // The shapefile's string attributes are decoded as GBK.
    store.setStringCharset(Charset.forName("GBK"));
    source = store.getFeatureSource();
    // A fully qualified class name such as com.vividsolutions.jts.geom.MultiPolygon is cut after
    // its last dot, leaving the simple name the style factory takes.
    String type = source.getSchema().getDefaultGeometry().getType().getName();
    context = new DefaultMapContext();
    context.addLayer(source, StyleFactory.createRandomStyle(type.substring(type.lastIndexOf(".") + 1),
        true, source.getSchema().getTypeName(), "NAME"));
  }

  private FeatureLayer createLayer(GeographyMap map) {
    return new FeatureLayer(context.getLayer(0), map);
  }

  /** Points One at (5,5) and a nameless one at (25,25); open[0] counts the iterators left open. */
  private FeatureLayer createPointLayer(final int[] open) {
    final FeatureType type = new FeatureType("spots", new AttributeType[] {
        new GeometricAttributeType("the_geom", Point.class), new AttributeType("NAME", String.class)});
    GeometryFactory factory = new GeometryFactory();
    final List features = Arrays.asList(new Feature[] {
        new Feature(type, new Object[] {factory.createPoint(new Coordinate(5, 5)), "One"}, "spots.1"),
        new Feature(type, new Object[] {factory.createPoint(new Coordinate(25, 25)), null}, "spots.2")});
    // Replaces the shared context so that createLayer below wraps this point source, added with no
    // style.
    context = new DefaultMapContext();
    context.addLayer(new FeatureSource(type, features) {
      // Each call hands out a collection whose features and close overrides count iterators up
      // when opened and down when closed, so open[0] is back at zero only when every iterator was
      // closed.
      public FeatureCollection getFeatures() {
        return new FeatureCollection(type, features) {
          public FeatureIterator features() {
            open[0]++;
            return super.features();
          }

          public void close(FeatureIterator iterator) {
            open[0]--;
            super.close(iterator);
          }
        };
      }
    }, null);
    return createLayer(null);
  }

  /** Names of the features the filter selects, as MapView.applyFilter queries them. */
  private String select(Filter filter) {
    StringBuffer names = new StringBuffer();
    FeatureIterator it = source.getFeatures(filter).features();
    while (it.hasNext()) {
      names.append(names.length() > 0 ? "," : "").append(it.next().getAttribute("NAME"));
    }
    return names.toString();
  }

  private static String names(GeographyFeature[] features) {
    StringBuffer names = new StringBuffer();
    for (int i = 0; i < features.length; i++) {
      names.append(i > 0 ? "," : "").append(features[i].getAttribute("NAME"));
    }
    return names.toString();
  }

  /**
   * Rules of the first feature type style of the context's first layer, as the renderer will see
   * them.
   */
  private Rule[] rules() {
    return context.getLayer(0).getStyle().getFeatureTypeStyles()[0].getRules();
  }

  /**
   * Renders the whole 0..30 square at ten pixels per degree, so pixel (x, y) shows lon x/10, lat
   * 30 - y/10: (50,250) is in Alpha, (150,250) in Beta, (250,50) in Gamma and (150,150) in no
   * cell.
   */
  private BufferedImage render() {
    return render(new Envelope(0, 30, 0, 30));
  }

  private BufferedImage render(Envelope env) {
    BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    StreamingRenderer renderer = new StreamingRenderer();
    renderer.setContext(context);
    renderer.paint(g, new Rectangle(0, 0, 300, 300), env);
    g.dispose();
    return image;
  }

  /**
   * Counts pixels whose colour, alpha included, exactly equals the given one; blended edge pixels
   * do not count.
   */
  private static int count(BufferedImage image, Color color) {
    int pixels = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        pixels += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
      }
    }
    return pixels;
  }

  @Test
  public void openedLayerAnswersFeatureQueries() {
    FeatureLayer layer = createLayer(null);
    assertEquals("MultiPolygon", layer.getLayerGeometryTypeName());
    assertEquals(Arrays.asList(new String[] {"the_geom", "NAME", "REGION", "POP"}),
        Arrays.asList(layer.getLayerPropertiesNames()));
    assertEquals("Alpha,Beta,Gamma", names(layer.getAllFeatures()));
    // (15,5) lies inside Beta only; (15,15) falls between the cells and gives null, not an empty
    // array.
    assertEquals("Beta", names(layer.getFeatures(15, 5)));
    assertNull(layer.getFeatures(15, 15));
  }

  @Test
  public void filtersSelectAsMapViewQueriesThem() {
    assertEquals("Alpha,Gamma", select(GisFilters.equalTo("REGION", "North")));
    // the UI passes typed text, so numeric attributes are compared with strings
    assertEquals("Beta", select(GisFilters.equalTo("POP", "12")));
    // POP 5 and 7 pass less-or-equal 7, so the bound itself is included; only Beta's 12 is greater
    // than 7.
    assertEquals("Alpha,Gamma", select(GisFilters.lessThanOrEqual("POP", "7")));
    assertEquals("Beta", select(GisFilters.greaterThan("POP", "7")));
    // getAllFeatures lists Alpha, Beta, Gamma, so index 2 holds Gamma's feature ID.
    String fid = createLayer(null).getAllFeatures()[2].getID();
    assertEquals("Gamma", select(GisFilters.byFid(fid)));
    assertEquals("Beta", select(GisFilters.byPoint(15, 5)));
    // The first rectangle overlaps Alpha and Beta but holds no whole cell, so contains selects
    // nothing; the second encloses Alpha and Beta and stays clear of Gamma.
    assertEquals("Alpha,Beta", select(GisFilters.rectangleIntersects(5, 2, 15, 8)));
    assertEquals("", select(GisFilters.rectangleContains(5, 2, 15, 8)));
    assertEquals("Alpha,Beta", select(GisFilters.rectangleContains(-1, -1, 21, 11)));
  }

  @Test
  public void customRulesColourTheFeaturesTheyMatch() {
    FeatureLayer layer = createLayer(null);
    // Once updateDisplay runs, each custom rule becomes one style rule, in the order added.
    layer.addCustomRule("REGION", 4, "North", Color.black, 1, Color.red, 1.0);
    layer.addCustomRule("POP", 0, "10", Color.black, 1, Color.blue, 1.0);
    layer.updateDisplay();
    Rule[] rules = rules();
    assertEquals(2, rules.length);
    assertEquals("Alpha,Gamma", select(rules[0].getFilter()));
    assertEquals("Beta", select(rules[1].getFilter()));
    // Alpha and Gamma fill red, Beta blue, and the empty gap at lon 15, lat 15 stays transparent.
    BufferedImage image = render();
    assertEquals(Color.red.getRGB(), image.getRGB(50, 250));
    assertEquals(Color.blue.getRGB(), image.getRGB(150, 250));
    assertEquals(Color.red.getRGB(), image.getRGB(250, 50));
    assertEquals(0, image.getRGB(150, 150));
  }

  @Test
  public void complexStyleReplacesTheDefaultRuleInFront() {
    FeatureLayer layer = createLayer(null);
    layer.addCustomRule("NAME", 4, "Beta", Color.black, 1, Color.blue, 1.0);
    layer.addCustomRule(null, -1, null, Color.black, 1, Color.green, 1.0);
    // true turns NAME labels on, and the second colour becomes the fill of the new default rule.
    layer.setLayerComplexStyle(Color.black, Color.yellow, 1, 1.0, true, GisToolkits.DEFAULT_FONT,
        Color.black, "NAME");
    layer.updateDisplay();
    // label rule, then the new default rule, then the Beta rule; the label rule is not kept
    Rule[] rules = rules();
    assertEquals(3, rules.length);
    assertEquals("NAME", ((TextSymbolizer) rules[0].getSymbolizers()[0]).getLabel());
    assertNull(rules[1].getFilter());
    assertEquals(Color.yellow, ((PolygonSymbolizer) rules[1].getSymbolizers()[0]).getFill().getColor());
    BufferedImage image = render();
    // (20,280) is lon 2, lat 2 in Alpha, drawn by the yellow default rule; (120,280) is in Beta,
    // drawn blue by its own rule.
    assertEquals(Color.yellow.getRGB(), image.getRGB(20, 280));
    assertEquals(Color.blue.getRGB(), image.getRGB(120, 280));
    // after clearRules no default rule is left to replace, so the new custom rule stays
    layer.clearRules();
    layer.addCustomRule("NAME", 4, "Alpha", Color.black, 1, Color.red, 1.0);
    layer.setLayerComplexStyle(Color.black, Color.yellow, 1, 1.0, false, GisToolkits.DEFAULT_FONT,
        Color.black, "NAME");
    // setLayerComplexStyle rewrites the context's style by itself, since no updateDisplay runs
    // before this read.
    assertEquals(1, rules().length);
    assertEquals("Alpha", select(rules()[0].getFilter()));
  }

  @Test
  public void directStyleLabelsTheWholeDemoWorld() throws Exception {
    // some of its polygons intersect themselves, so JTS finds no interior point for them
    URL world = new File("../002_demo/src/main/resources/demo/data/world.shp").toURI().toURL();
    context = new DefaultMapContext();
    // Added with no style, the layer gets its only style from setLayerComplexStyle below; with a
    // black outline and yellow fill, red can only come from the NAME labels.
    context.addLayer(new IndexedShapefileDataStore(world, true).getFeatureSource(), null);
    createLayer(null).setLayerComplexStyle(Color.black, Color.yellow, 1, 1.0, true, GisToolkits.DEFAULT_FONT,
        Color.red, "NAME");
    assertTrue(count(render(new Envelope(-180, 180, -90, 90)), Color.red) > 0);
  }

  @Test
  public void pointLayerMarksInItsColourAndSkipsNullValues() {
    int[] open = new int[1];
    FeatureLayer layer = createPointLayer(open);
    // The second point's NAME is null and the lookup must pass over it; open[0] back at 0 shows
    // the lookup closed its iterator.
    assertEquals(1, layer.getFeaturesByAttribute("NAME", "One").size());
    assertEquals(0, open[0]);
    // With no label attribute only the point marks are drawn, in the first colour, red.
    layer.setLayerComplexStyle(Color.red, Color.yellow, 1, 1.0, false, GisToolkits.DEFAULT_FONT, Color.black, null);
    assertTrue(count(render(), Color.red) > 0);
    // The attribute-less rule draws its marks in its own first colour, blue.
    layer.addCustomRule(null, -1, null, Color.blue, 1, Color.yellow, 1.0);
    layer.updateDisplay();
    assertTrue(count(render(), Color.blue) > 0);
  }

  @Test
  public void directStyleLabelsOnlySchemaAttributes() {
    FeatureLayer layer = createLayer(null);
    layer.setLayerComplexStyle(Color.black, Color.yellow, 1, 1.0, true, GisToolkits.DEFAULT_FONT,
        Color.black, "NAME");
    // With labels on, the single rule carries the polygon fill and then the NAME text symbolizer.
    Symbolizer[] symbolizers = rules()[0].getSymbolizers();
    assertEquals(2, symbolizers.length);
    assertEquals("NAME", ((TextSymbolizer) symbolizers[1]).getLabel());
    // MISSING is not in the schema, so the label is dropped and only the yellow fill is left,
    // still drawn at Beta's (150,250).
    layer.setLabelVisible("MISSING", true);
    symbolizers = rules()[0].getSymbolizers();
    assertEquals(1, symbolizers.length);
    assertEquals(Color.yellow, ((PolygonSymbolizer) symbolizers[0]).getFill().getColor());
    assertEquals(Color.yellow.getRGB(), render().getRGB(150, 250));
  }

  @Test
  public void scaleFactorAndPermissionDecideVisibility() {
    GeographyMap map = (GeographyMap) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {GeographyMap.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) {
            return "getScale".equals(method.getName()) ? Integer.valueOf(20000) : null;
          }
        });
    FeatureLayer layer = createLayer(map);
    MapLayer mapLayer = context.getLayer(0);
    // The map reports scale 20000. A factor of 10000 is below it and keeps the layer hidden even
    // once permission is granted, 50000 shows it, and withdrawing permission hides it whatever the
    // factor.
    layer.setScaleFactor(10000);
    assertFalse(mapLayer.isVisible());
    layer.setVisibilityPermission(true);
    assertFalse(mapLayer.isVisible());
    layer.setScaleFactor(50000);
    assertTrue(mapLayer.isVisible());
    layer.setVisibilityPermission(false);
    layer.setScaleFactor(60000);
    assertFalse(mapLayer.isVisible());
    // The renderer skips the hidden layer, leaving Alpha's pixel transparent.
    assertEquals(0, render().getRGB(50, 250));
    layer.setVisibilityPermission(true);
    assertTrue(mapLayer.isVisible());
    // Null entries are left out and the rest are joined with commas.
    assertEquals("cells,roads", new MapLayerChangedEvent(new String[] {"cells", null, "roads"}, 6).getLayerName());
  }
}
