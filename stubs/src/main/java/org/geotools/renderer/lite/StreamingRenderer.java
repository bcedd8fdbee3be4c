// Stand-in for GeoTools' StreamingRenderer: a small working replacement, see README.
package org.geotools.renderer.lite;

import com.vividsolutions.jts.awt.PointTransformation;
import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.TopologyException;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.geotools.filter.Filter;
import org.geotools.map.MapContext;
import org.geotools.map.MapLayer;
import org.geotools.renderer.GTRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.Halo;
import org.geotools.styling.LinePlacement;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;

/**
 * Draws the visible layers of a context bottom-up with a plain linear map from lon/lat to pixels
 * (no reprojection, y flipped), the same map the callers use for grid, rasters and elements.
 * Labels are collected while drawing and painted last, on top of all geometry.
 */
public class StreamingRenderer implements GTRenderer {
  /** Default point mark size in pixels. */
  private static final int MARK_SIZE = 6;

  private volatile MapContext context;
  private volatile boolean stopped;

  /** Ignored: data is always read from memory. */
  public void setRendererHints(Map hints) {
  }

  public void setContext(MapContext context) {
    this.context = context;
  }

  public void stopRendering() {
    stopped = true;
  }

  public void paint(Graphics2D graphics, Rectangle area, Envelope env) {
    stopped = false;
    MapContext ctx = context;
    if (ctx == null || area == null || area.isEmpty() || env == null || env.getWidth() <= 0
        || env.getHeight() <= 0) {
      return;
    }
    final double minX = env.getMinX(), minY = env.getMinY();
    final double sx = area.width / env.getWidth(), sy = area.height / env.getHeight();
    final double x0 = area.x, y0 = area.y + area.height;
    PointTransformation toScreen = new PointTransformation() {
      public void transform(Coordinate c, Point2D p) {
        p.setLocation(x0 + (c.x - minX) * sx, y0 - (c.y - minY) * sy);
      }
    };
    ShapeWriter writer = new ShapeWriter(toScreen);
    writer.setRemoveDuplicatePoints(true);
    Graphics2D g = (Graphics2D) graphics.create();
    try {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      List labels = new ArrayList();
      MapLayer[] layers = ctx.getLayers();
      for (int i = 0; i < layers.length; i++) {
        if (layers[i].isVisible() && !paintLayer(g, layers[i], env, area, writer, toScreen, labels)) {
          return;
        }
      }
      drawLabels(g, labels);
    } finally {
      g.dispose();
    }
  }

  /**
   * Applies every rule of every feature type style to each feature in the map area. Returns
   * false when stopped.
   */
  private boolean paintLayer(Graphics2D g, MapLayer layer, Envelope env, Rectangle area, ShapeWriter writer,
                             PointTransformation toScreen, List labels) {
    FeatureTypeStyle[] styles = layer.getStyle().getFeatureTypeStyles();
    FeatureCollection features;
    try {
      // Every feature of the source is fetched and then tested against the map area below;
      // GeoTools' renderer instead queries the source with a bounding-box filter for the map area,
      // so only features near it are read.
      features = layer.getFeatureSource().getFeatures();
    } catch (IOException e) {
      return true;
    }
    Set texts = new HashSet();
    FeatureIterator it = features.features();
    try {
      while (it.hasNext()) {
        if (stopped) {
          return false;
        }
        Feature f = it.next();
        Geometry geom = f.getDefaultGeometry();
        if (geom == null || !env.intersects(geom.getEnvelopeInternal())) {
          continue;
        }
        int dim = geom.getDimension();
        Shape shape = null;
        for (int s = 0; s < styles.length; s++) {
          Rule[] rules = styles[s].getRules();
          for (int r = 0; r < rules.length; r++) {
            Filter filter = rules[r].getFilter();
            if (filter != null && !filter.evaluate(f)) {
              continue;
            }
            Symbolizer[] syms = rules[r].getSymbolizers();
            for (int k = 0; k < syms.length; k++) {
              Symbolizer sym = syms[k];
              if (sym instanceof TextSymbolizer) {
                addLabel(labels, texts, f, geom, (TextSymbolizer) sym, toScreen, area);
              } else if (sym instanceof PointSymbolizer) {
                drawMarks(g, geom, ((PointSymbolizer) sym).getGraphic(), toScreen);
              } else if (sym instanceof PolygonSymbolizer && dim == 2) {
                shape = shape == null ? writer.toShape(geom) : shape;
                Fill fill = ((PolygonSymbolizer) sym).getFill();
                g.setColor(color(fill.getColor(), fill.getOpacity()));
                g.fill(shape);
                draw(g, shape, ((PolygonSymbolizer) sym).getStroke());
              } else if (sym instanceof LineSymbolizer && dim > 0) {
                shape = shape == null ? writer.toShape(geom) : shape;
                draw(g, shape, ((LineSymbolizer) sym).getStroke());
              }
            }
          }
        }
      }
    } finally {
      it.close();
    }
    return true;
  }

  /** No colour paints nothing. */
  private static Color color(Color c, double opacity) {
    if (c == null) {
      return new Color(0, 0, 0, 0);
    }
    return new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) Math.round(c.getAlpha() * opacity));
  }

  /** Width in pixels; 0 gives a hairline. */
  private static void draw(Graphics2D g, Shape shape, Stroke stroke) {
    g.setStroke(new BasicStroke((float) stroke.getWidth()));
    g.setColor(color(stroke.getColor(), stroke.getOpacity()));
    g.draw(shape);
  }

  /**
   * The graphic's mark (a circle or a square in its colour, a grey square without a mark) with a
   * black outline at each point, or at the interior point of other geometries.
   */
  private static void drawMarks(Graphics2D g, Geometry geom, Graphic graphic, PointTransformation toScreen) {
    double size = graphic.getSize() > 0 ? graphic.getSize() : MARK_SIZE;
    Mark mark = graphic.getMark();
    Coordinate[] cs = geom.getDimension() == 0 ? geom.getCoordinates()
        : new Coordinate[] {interiorPoint(geom)};
    Point2D p = new Point2D.Double();
    g.setStroke(new BasicStroke(1));
    for (int i = 0; i < cs.length; i++) {
      toScreen.transform(cs[i], p);
      Rectangle2D box = new Rectangle2D.Double(p.getX() - size / 2, p.getY() - size / 2, size, size);
      Shape shape = mark != null && "circle".equals(mark.getWellKnownName()) ? new Ellipse2D.Double(box.getX(),
          box.getY(), size, size) : (Shape) box;
      g.setColor(color(mark != null ? mark.getColor() : Color.GRAY, graphic.getOpacity()));
      g.fill(shape);
      g.setColor(color(Color.BLACK, graphic.getOpacity()));
      g.draw(shape);
    }
  }

  /** The centre of the bounds where JTS finds no interior point (a self-intersecting polygon). */
  private static Coordinate interiorPoint(Geometry geom) {
    try {
      return geom.getInteriorPoint().getCoordinate();
    } catch (TopologyException e) {
      return geom.getEnvelopeInternal().centre();
    }
  }

  /**
   * Anchors the label: beside a point, centred on a polygon's interior point, or at the middle of
   * a line's longest segment (rotated along it and shifted sideways with a line placement).
   */
  private static void addLabel(List labels, Set texts, Feature f, Geometry geom, TextSymbolizer ts,
                               PointTransformation toScreen, Rectangle area) {
    Object value = f.getAttribute(ts.getLabel());
    String text = value == null ? "" : value.toString();
    if (text.length() == 0) {
      return;
    }
    Label label = new Label(ts, text);
    Point2D p = new Point2D.Double();
    int dim = geom.getDimension();
    if (dim == 1) {
      Point2D a = new Point2D.Double(), b = new Point2D.Double();
      double best = -1, dx = 0, dy = 0;
      for (int n = 0; n < geom.getNumGeometries(); n++) {
        Coordinate[] cs = geom.getGeometryN(n).getCoordinates();
        toScreen.transform(cs[0], b);
        for (int k = 1; k < cs.length; k++) {
          a.setLocation(b);
          toScreen.transform(cs[k], b);
          if (a.distance(b) > best) {
            best = a.distance(b);
            dx = b.getX() - a.getX();
            dy = b.getY() - a.getY();
            p.setLocation((a.getX() + b.getX()) / 2, (a.getY() + b.getY()) / 2);
          }
        }
      }
      LinePlacement placement = ts.getPlacement();
      if (placement != null) {
        double angle = Math.atan2(dy, dx);
        if (angle > Math.PI / 2) {
          angle -= Math.PI;
        } else if (angle <= -Math.PI / 2) {
          angle += Math.PI;
        }
        double offset = placement.getPerpendicularOffset();
        p.setLocation(p.getX() + offset * Math.sin(angle), p.getY() - offset * Math.cos(angle));
        label.angle = angle;
      }
    } else {
      toScreen.transform(dim == 0 ? geom.getCoordinate() : interiorPoint(geom), p);
      label.beside = dim == 0;
    }
    label.x = p.getX();
    label.y = p.getY();
    // With the group option, a text is kept only for its first feature in this layer and later
    // ones are dropped; GeoTools instead groups the features that share a label and places one
    // label for them together.
    if (area.contains(p) && !("true".equals(ts.getOptions().get("group")) && !texts.add(text))) {
      labels.add(label);
    }
  }

  /** In collection order; a label whose box overlaps one already drawn is skipped. */
  private static void drawLabels(Graphics2D g, List labels) {
    List boxes = new ArrayList();
    for (int i = 0; i < labels.size(); i++) {
      Label l = (Label) labels.get(i);
      // Only the first font is used, always plain; GeoTools tries the listed fonts in turn until
      // it finds one that is available.
      org.geotools.styling.Font font = l.symbolizer.getFonts()[0];
      GlyphVector gv = new java.awt.Font(font.getFamily(), java.awt.Font.PLAIN, (int) Math.round(font.getSize()))
          .createGlyphVector(g.getFontRenderContext(), l.text);
      Rectangle2D bounds = gv.getLogicalBounds();
      AffineTransform at = AffineTransform.getTranslateInstance(l.x, l.y);
      at.rotate(l.angle);
      at.translate(l.beside ? MARK_SIZE / 2 + 2 - bounds.getX() : -bounds.getCenterX(), -bounds.getCenterY());
      Rectangle2D box = at.createTransformedShape(bounds).getBounds2D();
      boolean free = true;
      for (int j = 0; j < boxes.size() && free; j++) {
        free = !box.intersects((Rectangle2D) boxes.get(j));
      }
      if (!free) {
        continue;
      }
      boxes.add(box);
      Shape glyphs = at.createTransformedShape(gv.getOutline());
      Halo halo = l.symbolizer.getHalo();
      if (halo != null) {
        g.setStroke(new BasicStroke((float) (2 * halo.getRadius()), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.setColor(color(halo.getColor(), halo.getOpacity()));
        g.draw(glyphs);
      }
      g.setColor(l.symbolizer.getColor());
      g.fill(glyphs);
    }
  }

  private static class Label {
    final TextSymbolizer symbolizer;
    final String text;
    double x, y, angle;
    boolean beside;

    Label(TextSymbolizer symbolizer, String text) {
      this.symbolizer = symbolizer;
      this.text = text;
    }
  }
}
