/*
 * Keeps a GeoTools map context of shapefile feature layers, plus an optional raster image layer,
 * and paints it for a map window, for overviews and for full-extent images, with grounding, grid
 * and scale bar decorations. The constructor starts this object's own run loop, which takes the
 * newest image job from imageTasks and draws it, and a RenderThread; shutdown stops both and wakes
 * anything waiting on imageTasks or overviewTasks. Layer adds, moves and removals go through the
 * map context, whose list events call back here to rebuild the title-keyed layers and layerIndexes
 * maps and re-point the query layer. This object also listens to its own map events: a window
 * change caches the window bounds and recomputes the scale and each layer's visibility. The
 * screen/map conversions, selection filters, grid and scale bar all read those cached values.
 */
package calralia.gis.layer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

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
import org.geotools.map.MapContext;
import org.geotools.map.MapLayer;
import org.geotools.map.event.MapLayerEvent;
import org.geotools.map.event.MapLayerListEvent;
import org.geotools.map.event.MapLayerListListener;
import org.geotools.referencing.CRS;
import org.geotools.referencing.GeodeticCalculator;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.renderer.GTRenderer;
import org.geotools.renderer.lite.StreamingRenderer;
import org.geotools.styling.Style;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import calralia.CalraLiaUtil;
import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GisManager;
import calralia.gis.GisToolkits;
import calralia.gis.ImageLayer;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.gis.geometry.BoundedEnvelope;
import calralia.gis.geometry.ColoredPointPair;
import calralia.gis.geometry.Envelope2;
import calralia.gis.geometry.SortedList;
import calralia.gis.minimap.GisMapUtils;
import calralia.gis.minimap.ThresholdLevel;
import calralia.gis.support.AbstractGeographyMapThread;
import calralia.gis.support.GisToolbarRegistrar;
import calralia.gis.support.MapWindowUndoableEdit;
import calralia.gis.support.TwoColorGradientPaint;

public class MapView extends AbstractGeographyMapThread implements
    MapLayerListListener, MapListener {

  /**
   * Thin dashed stroke, 2 units on and 2 off, shared by every view for grid lines; BasicStroke is
   * immutable, so one static instance is enough.
   */
  private static final BasicStroke gridStroke = new BasicStroke(0.1f,
                                                                BasicStroke.CAP_BUTT,
                                                                BasicStroke.JOIN_MITER,
                                                                5.0f,
                                                                new float[] {
                                                                2.0f, 2.0f}, 0);

  /**
   * Three-pixel stroke for the scale bar lines; drawScaleBar sets it and then restores the
   * caller's stroke.
   */
  private static final BasicStroke scaleBarStroke = new BasicStroke(3);

  static {
    GisToolbarRegistrar.ensureLoaded();

    // Runs once, when the class is loaded and before any view exists: without GIS permission a
    // dialog is shown and System.exit(0) ends the whole JVM, so no MapView can be built.
    if (!CalraLiaUtil.isPermissionGIS()) {
      JOptionPane.showMessageDialog(null,
                                    "You don't have the permission to use GIS development kits, and the system will exit.");
      System.exit(0);
    }
  }

  /**
   * Parsed from WKT in the constructor; mercatorCrs becomes the map context's CRS. If parsing
   * throws, the failure is only printed and the context keeps its default CRS.
   */
  private CoordinateReferenceSystem sourceCrs, mercatorCrs;

  /**
   * Passed with every area of interest in setAreaOfInterest, so window envelopes are declared in
   * WGS84 longitude/latitude.
   */
  private DefaultGeographicCRS geographicCrs = DefaultGeographicCRS.WGS84;

  /**
   * Holds the feature layers. Their order here is the draw order (index 0 at the bottom) and the
   * source of layerIndexes; the image layer is never added to it.
   */
  private MapContext mapContext = new DefaultMapContext();

  /**
   * Main renderer for window images. The constructor sets its hints and context, and stopRendering
   * interrupts it whenever a newer image job is queued.
   */
  protected GTRenderer renderer = new StreamingRenderer();

  /**
   * Renderer for overviews and full images; renderFullImage replaces it with a new instance on
   * each call.
   */
  private GTRenderer overviewRenderer = new StreamingRenderer();

  /**
   * Paints only selectionContext, so the selection is drawn apart from the normal layers.
   */
  private GTRenderer selectionRenderer = new StreamingRenderer();

  /**
   * Screen size of the map. viewportWidth and viewportHeight are copies refreshed only when a
   * MAP_VIEWPORT_CHANGED event reaches mapChanged.
   */
  private Rectangle viewport = new Rectangle(800, 600);

  private double viewportWidth = 800;

  private double viewportHeight = 600;

  /**
   * The window fields below mirror the map context's area of interest. They are refreshed in
   * mapChanged on MAP_WINDOW_CHANGED and stay 0 until the first window is set.
   */
  private double windowWidth;

  private double windowHeight;

  private double windowMinX;

  private double windowMaxX;

  private double windowMinY;

  private double windowMaxY;

  /**
   * Both listener lists are guarded by their own monitor and are fired from array snapshots.
   */
  private ArrayList layerListeners = new ArrayList();

  private ArrayList mapListeners = new ArrayList();

  /**
   * Layer title to position in mapContext. An image layer is stored under IMAGELAYER_INDEX, so
   * this map can hold one entry more than the context has layers.
   */
  private HashMap layerIndexes = new HashMap();

  /**
   * Layer title to its GeographyLayer wrapper: a FeatureLayer for each vector layer, an ImageLayer
   * for the raster.
   */
  private HashMap layers = new HashMap();

  /**
   * Only stored and returned; the overview drawing methods take their size as an argument.
   */
  private Dimension overviewDimension;

  private int mapMode = MAPMODE_DEFAULT;

  /**
   * Rebuilt in mapChanged on MAP_SELECTEDFEATURE_CHANGED from the selected* colour and width
   * fields below.
   */
  protected Style selectedFeaturesStyle;

  /**
   * Union of the bounds of the selected features, or null when nothing is selected; drawSelected
   * uses it to skip selections outside the window.
   */
  private Rectangle2D selectedFeaturesArea = null;

  /**
   * Zoom level from computeZoomLevel. A layer is shown only where its scale factor is at least
   * this value.
   */
  private int scale;

  /**
   * Position of the layer that selections query, or -1 for none.
   */
  private int queryLayerIndex = -1;

  /**
   * Start as random colours until setSelectedFeaturesStyle replaces them.
   */
  private Color selectedStrokeColor = GisToolkits.getRandomColor();

  private Color selectedFilledColor = GisToolkits.getRandomColor();

  private double selectedStrokeWidth = 1;

  private double selectedFilledAlpha = 1.0;

  /**
   * Image jobs for this object's run loop, guarded by the vector's own monitor; only the newest
   * job is ever drawn.
   */
  private Vector imageTasks = new Vector();

  /**
   * Overview jobs added by drawOverview; takeOverviewTask likewise keeps only the newest.
   */
  protected Vector overviewTasks = new Vector();

  /**
   * Extent used when there are no layers; it is set by setWindow on an empty map, by
   * setFullExtent, and by removing the last or all layers.
   */
  private Envelope fullExtent = null;

  private Envelope unusedExtent = null;

  /**
   * Chooses how createGroundingPaint builds groundingPaint from groundingColor; the paint is
   * rebuilt on every draw.
   */
  private int groundingStyle = GROUNDING_STYLE_DEFAULT;

  private Color groundingColor = CalraLiaGisConst.GOOGLE_COLOR;

  private Paint groundingPaint;

  /**
   * Title of the query layer, remembered across a move or removal so restoreLayerIndexes can point
   * queryLayerIndex at that layer's new position; cleared once used.
   */
  private String layerToRestore = null;

  /**
   * Decorations painted by paintLayers only when its decoration flag is true, so overviews never
   * show them.
   */
  private boolean scaleBarVisible, gridVisible;

  /**
   * Number of grid intervals per axis: 10 gives 9 interior lines each way.
   */
  private int gridCount = 10;

  /**
   * The decoration defaults come from GisManager settings and are cast to the expected type.
   */
  private Color gridColor = (Color) GisManager.getDefaultSetting(
      CalraLiaGisConst.GRID_COLOR);

  private Color scaleBarColor = (Color) GisManager.getDefaultSetting(
      CalraLiaGisConst.SCALEBAR_COLOR);

  private Color scaleBarMarkColor = (Color) GisManager.getDefaultSetting(
      CalraLiaGisConst.SCALEBAR_MARK_COLOR);

  private Font scaleBarFont = (Font) GisManager.getDefaultSetting(
      CalraLiaGisConst.SCALEBAR_MARK_FONT);

  /**
   * Recomputed on each draw: 50 pixels in from the left and 50 up from the bottom of the target
   * size.
   */
  private int scaleBarX, scaleBarY;

  private int scaleBarHeight = 5;

  private int scaleBarTextGap = 3;

  /**
   * Unit selector passed to GisMapUtils for conversion and the unit label; changing it fires
   * MAP_UNIT_CHANGED.
   */
  private int scaleDigits = 2;

  private BufferedImage rasterImage;

  /**
   * Built by buildImageTiles from anchors. When non-empty, the raster is drawn piece by piece
   * instead of stretched whole.
   */
  private Vector imageTiles;

  private int unusedCount = 0;

  /**
   * Set by shutdown under the imageTasks lock; checked by the run loop and by both take methods.
   */
  private boolean renderStopped;

  private RenderThread renderThread;

  private Envelope tempEnvelope;

  /**
   * URLs of vector layers added through addLayerFromUrl, matched by substring in getLayerPath.
   */
  private Vector layerUrls = new Vector();

  /**
   * selected features
   */
  protected FeatureCollection selectedFeatures;

  /**
   * map context for selected features
   */
  protected MapContext selectionContext = new DefaultMapContext();

  /**
   * True while updateScale toggles layer visibility, so layerChanged events raised in that loop
   * carry false as their last argument.
   */
  private boolean layerChanging;

  private Envelope scaledEnvelope;
  private static final double SCALE_THRESHOLD = 20003930.459D; // meters, about half the earth's meridian length

  /**
   * ThresholdLevel entries kept in sorted order; getThresholdLevel maps a scale to a level through
   * them.
   */
  private SortedList thresholds = new SortedList();

  /**
   * History of map windows for back and forward; its limit comes from GisManager in the
   * constructor.
   */
  private UndoManager undoManager = new UndoManager();
  private boolean supportBackAndForward;

  /**
   * 
   * 将需要渲染的图片放入任务列表
   */
  private void enqueueImage(BufferedImage image, Rectangle rectangle,
                            Envelope envelope) {
    // Stopping the current render inside the lock makes a busy run loop give up the old image and
    // pick this job up promptly.
    synchronized (imageTasks) {
      imageTasks.add(new CachedImage(image, rectangle, envelope));
      stopRendering();
      imageTasks.notifyAll();
    }
  }

  /**
   * 
   * 
   * 从图片任务列表中读取下一个任务进行渲染
   * @throws InterruptedException
   */
  private CachedImage takeImageTask() throws InterruptedException {
    // Waits while the queue is empty. It returns null only when rendering has been stopped, which
    // lets the run loop recheck its flag and exit.
    CachedImage cachedImage = null;
    synchronized (imageTasks) {
      while (imageTasks.isEmpty()) {
        if (renderStopped) {
          return null;
        }
        imageTasks.wait();
      }
      // Only the newest job is drawn: with three queued images the third is returned and the first
      // two are dropped, since each would be overdrawn anyway.
      cachedImage = (CachedImage) imageTasks.get(imageTasks.size() - 1);
      // Remove obsolete jobs
      imageTasks.clear();
      return cachedImage;
    }
  }

  /**
   * 
   * 获取下一个渲染任务，循环获取
   * @throws InterruptedException
   */
  protected RenderJob takeOverviewTask() throws InterruptedException {
    // Same scheme as takeImageTask for overview jobs: it blocks until a job arrives, returns null
    // once rendering is stopped, and keeps only the last job.
    RenderJob job = null;
    synchronized (overviewTasks) {
      while (overviewTasks.isEmpty()) {
        if (renderStopped) {
          return null;
        }
        overviewTasks.wait();
      }
      job = (RenderJob) overviewTasks.get(overviewTasks.size() - 1);
      // Remove obsolete jobs
      overviewTasks.clear();
      return job;
    }
  }

  public int getMapMode() {
    return mapMode;
  }

  /**
   * 设置地图模式
   */
  public void setMapMode(int mapMode) {
    this.mapMode = mapMode;
    // Fires even when the mode is unchanged.
    fireMapEvent(new MapEvent(this, MapEvent.MAP_MODE_CHANGED));
  }

  public Dimension getOverviewDimesion() {
    return overviewDimension;
  }

  /**
   * 设置鹰眼图大小
   */
  public void setOverviewDimension(Dimension overviewDimension) {
    this.overviewDimension = overviewDimension;
  }

  /**
   * Iterating a snapshot lets a listener add or remove listeners while being notified. The lock is
   * held during dispatch, and listeners run on the calling thread; this object is one of them,
   * registered in the constructor.
   */
  protected void fireMapEvent(MapEvent mapEvent) {
    synchronized (mapListeners) {
      for (Object mapListener : mapListeners.toArray()) {
        ((MapListener) mapListener).mapChanged(mapEvent);
      }
    }
  }

  public void addMapListener(MapListener mapListener) {
    synchronized (mapListeners) {
      // Null and duplicate listeners are ignored.
      if (mapListener != null && !mapListeners.contains(mapListener)) {
        mapListeners.add(mapListener);
      }
    }
  }

  public void removeMapListener(MapListener mapListener) {
    synchronized (mapListeners) {
      mapListeners.remove(mapListener);
    }
  }

  /**
   * Returns -1 for an unknown title.
   */
  public int getLayerIndex(String layername) {
    Integer value = (Integer) layerIndexes.get(layername);
    if (value != null) {
      return value.intValue();
    } else {
      return -1;
    }
  }

  public GeographyLayer getLayer(String layername) {
    return (GeographyLayer) layers.get(layername);
  }

  /**
   * Unknown names count as not visible.
   */
  public boolean isVisible(String layername) {
    GeographyLayer layer = getLayer(layername);
    if (layer == null) {
      return false;
    }
    return layer.isVisible();
  }

  /**
   * Unlike addMapListener, this does not check for null or duplicates, so a listener added twice
   * is notified twice.
   */
  public void addMapLayerListeren(MapLayerListener mapLayerListener) {
    synchronized (layerListeners) {
      layerListeners.add(mapLayerListener);
    }
  }

  public void removeMapLayerListener(MapLayerListener mapLayerListener) {
    synchronized (layerListeners) {
      layerListeners.remove(mapLayerListener);
    }
  }

  private void fireLayerChanged(MapLayerChangedEvent mapLayerChangedEvent) {
    synchronized (layerListeners) {
      for (Object layerListener : layerListeners.toArray()) {
        ((MapLayerListener) layerListener).layerChanged(
            mapLayerChangedEvent);
      }
    }
  }

  private ImageLayer getImageLayer() {
    return (ImageLayer) layers.get(GeographyLayer.IMAGELAYER_NAME);
  }

  /**
   * Includes the image layer's name when a raster has been added.
   */
  public Object[] getAllLayerNames() {
    return layerIndexes.keySet().toArray();
  }

  /**
   * Screen x to map x. Example: window min x 100, width 10, viewport width 800, synchronize scale
   * 1: x = 400 gives 400 * 10 / 800 + 100 = 105.
   */
  public double getMapLongitude(double x) {
    double len = getWindowWidth();

    double synchronizeScale = GisToolkits.getSynchronizeScale(this);
    return x * len / (getViewportWidth() / synchronizeScale) + getWindowMinx();
  }

  /**
   * Screen y grows downward, so it is flipped. Example: window min y 30, height 8, viewport height
   * 600, scale 1: y = 150 gives (1 - 0.25) * 8 + 30 = 36.
   */
  public double getMapLatitude(double y) {
    double len = getWindowHeight();

    double synchronizeScale = GisToolkits.getSynchronizeScale(this);
    return (1 - y / (getViewportHeight() / synchronizeScale)) * len + getWindowMiny();
  }

  /**
   * Falls back to fullExtent when the layers give no extent. Any exception from setting the window
   * is swallowed, and a null extent changes nothing.
   */
  public void reset() {
    Envelope layerExtent = getLayerExtent();
    if (layerExtent == null) {
      layerExtent = fullExtent;
    }
    try {
      setAreaOfInterest(layerExtent);
    } catch (Exception ex) {
    }
  }

  /**
   * Inverse of getMapLongitude: with the numbers above, map x 105 gives (105 - 100) * 800 / 10 =
   * 400.
   */
  public double getX(double x) {
    double alpha = 1. / GisToolkits.getSynchronizeScale(this);
    return (x - getWindowMinx()) * getViewportWidth() * alpha / getWindowWidth();
  }

  /**
   * Inverse of getMapLatitude: map y 36 gives 600 - (36 - 30) * 600 / 8 = 150.
   */
  public double getY(double y) {
    double alpha = 1. / GisToolkits.getSynchronizeScale(this);
    return alpha * (getViewportHeight() - (y - getWindowMiny())
                    * getViewportHeight() / getWindowHeight());
  }

  /**
   * Each flag is set under the lock its waiters use, then notifyAll wakes them; the run loop
   * finishes any drawing in progress before it exits.
   */
  public void shutdown() {
    synchronized (imageTasks) {
      renderStopped = true;
      imageTasks.notifyAll();
    }
    synchronized (overviewTasks) {
      renderThread.setStopped(true);
      overviewTasks.notifyAll();
    }
  }

  /**
   * A null job, from an interrupt or a stop, goes back to the loop test rather than ending the
   * thread directly.
   */
  public void run() {
    while (!renderStopped) {
      CachedImage cachedImage = null;
      try {
        cachedImage = takeImageTask();
      } catch (InterruptedException ix) {
        ix.printStackTrace();
      }
      if (cachedImage == null) {
        continue;
      }
      // Fired before the null-image check, so a start event can come without a matching drawn
      // event.
      fireMapEvent(new MapEvent(this, MapEvent.MAP_STARTRENDERRING));
      BufferedImage image = cachedImage.getImage();
      if (image == null) {
        continue;
      }
      GisMapUtils.toBufferedImage(image);
      Graphics2D graphics2D = image.createGraphics();

      // Draws the whole image as tile 0,0 with the window current at draw time, not the envelope
      // stored in the job.
      drawMap(graphics2D, getViewport(), (int) getViewportWidth(),
              (int) getViewportHeight(), 0, 0, getWindow());
      graphics2D.dispose();
      // MAP_DRAWN is fired only when no newer job is waiting, so listeners hear about completed
      // drawings of the latest request.
      if (imageTasks.isEmpty()) {
        fireMapEvent(new MapEvent(this, MapEvent.MAP_DRAWN));
      }
    }
  }

  /**
   * Order matters: the view registers as its own map listener before setViewport, so the change
   * from the 800x600 default to 1024x800 fires an event that refreshes the cached viewport size.
   * Both worker threads start only after the context and viewport are ready.
   */
  public MapView() {
    Map hints = new HashMap();
    hints.put("optimizedDataLoadingEnabled", Boolean.TRUE);
    renderer.setRendererHints(hints);
    renderer.setContext(mapContext);
    try {
      sourceCrs = CRS.parseWKT(CalraLiaGisConst.XIAN);
      mercatorCrs = CRS.parseWKT(CalraLiaGisConst.MERCATOR);
      mapContext.setCoordinateReferenceSystem(mercatorCrs);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    mapContext.addMapLayerListListener(this);
    addMapListener(this);
    setViewport(new Rectangle(new Dimension(1024, 800)));
    renderThread = new RenderThread(this);
    start();
    renderThread.start();
    setSupportingBackAndForward(true);
    setBackAndForwardLimit(GisManager.getRegisteredMapBackAndForwardLimit());
  }

  /**
   * Higher positions are drawn later, on top. Example with three layers: UP moves position 1 to 2
   * and leaves 2 where it is; DOWN leaves 0 in place; TOTOP goes to 2. Any other pos leaves
   * newIndex 0, the bottom.
   */
  public void moveLayer(String layerName, int pos) {
    Integer ind = (Integer) layerIndexes.get(layerName);
    if (ind != null && ind.intValue() >= 0) {
      int position = ind.intValue();
      int newIndex = 0;
      switch (pos) {
        case LAYERMOVE_TYPE_UP:
          if (position == mapContext.getLayerCount() - 1) {
            newIndex = position;
          } else {
            newIndex = position + 1;
          }
          break;
        case LAYERMOVE_TYPE_DOWN:
          if (position == 0) {
            newIndex = position;
          } else {
            newIndex = position - 1;
          }
          break;
        case LAYERMOVE_TYPE_TOTOP:
          newIndex = mapContext.getLayerCount() - 1;
          break;
      }
      int queryIndex = getQueryLayerIndex();
      GeographyLayer queryLayer = getLayer(queryIndex);
      // Recorded so restoreLayerIndexes points the query index at the query layer's new position.
      layerToRestore = queryLayer != null ? queryLayer.getTitle() : null;
      // The context's move fires layerMoved, which rewrites every index; restoreLayerIndexes then
      // also points queryLayerIndex at the remembered query layer.
      mapContext.moveLayer(position, newIndex);
      restoreLayerIndexes();

      // When the moved layer was the query layer, setQueryLayer also clears the selection and
      // fires MAP_QUERYLAYER_CHANGED.
      if (position == queryIndex) {
        setQueryLayer(newIndex);
      }
    }
  }

  /**
   * Uses the layers' extent when any vector layer exists, otherwise fullExtent.
   */
  public Rectangle2D getMapArea() {
    if (getLayerCount() > 0) {
      return GisMapUtils.toRectangle2D(getLayerExtent());
    }
    return GisMapUtils.toRectangle2D(fullExtent);
  }

  /**
   * IOException messages that contain "dbf" after their first character are replaced by a fixed
   * message; other messages are passed through.
   */
  public void addLayer(String path) throws IOException {
    URL url = null;
    try {
      url = GisMapUtils.resolveResource(path);
    } catch (MalformedURLException mx) {
      throw new IOException("can't find the path of the file " + path);
    }

    try {
      addLayerFromUrl(url);
    } catch (IOException ex) {
      String msg = ex.getMessage();
      int dbfIndex = msg.lastIndexOf("dbf");
      if (dbfIndex > 0 && dbfIndex < msg.length()) {
        throw new IOException("can't find the revelant dbf file ");
      } else {
        throw new IOException(msg);
      }
    }
  }

  /**
   * A raster URL registers an ImageLayer under IMAGELAYER_INDEX without adding it to mapContext. A
   * vector URL is first recorded in layerUrls, then opened with no label attribute.
   */
  public void addLayerFromUrl(URL url) throws IOException {
    if (GisMapUtils.isRasterURL(url)) {
      ImageLayer imageLayer = new ImageLayer(this);
      layers.put(imageLayer.getTitle(), imageLayer);
      layerIndexes.put(imageLayer.getTitle(), new Integer(IMAGELAYER_INDEX));
      setRasterData(GisMapUtils.readImage(url));
    } else {
      layerUrls.add(url);
      addLayer(url, null);
    }
  }

  /**
   * The selection is cleared first, so with no query layer nothing stays selected.
   * selectedFeatures is set before the event is fired, so mapChanged can build the style from its
   * schema.
   */
  private void applyFilter(Filter filter) throws IOException {
    clearSelection();
    MapLayer queryLayer = getQueryMapLayer();
    if (queryLayer != null) {
      FeatureSource source = queryLayer.getFeatureSource();
      selectedFeatures = source.getFeatures(filter);
      selectedFeaturesArea = computeSelectedArea();
    }
    if (mapListeners.size() > 0) {
      fireMapEvent(new MapEvent(this, MapEvent.MAP_SELECTEDFEATURE_CHANGED));
    }
  }

  /**
   * Same as expandToAspect.
   */
  public Envelope expandEnvelope(double width, double height, Envelope envelope) {
    return expandToAspect(width, height, envelope);
  }

  /**
   * Grows the short side of the envelope, keeping its centre, until width / height equals the
   * target aspect; it never shrinks. Example: 800x600 (aspect 1.333) and a 10 by 5 envelope: the
   * ratio 2 is at least 1.333, so the height grows by 10 / 1.333 - 5 = 2.5, 1.25 on each side,
   * giving 10 by 7.5. Returns null for a null envelope.
   */
  public Envelope expandToAspect(double width, double height,
                                 Envelope envelope) {
    if (envelope == null) {
      return null;
    }
    double aspect = width / height;
    Coordinate minCoord = null, maxCoord = null;
    double minX = envelope.getMinX();
    double minY = envelope.getMinY();
    double maxX = envelope.getMaxX();
    double maxY = envelope.getMaxY();
    double midX = 0, midY = 0;
    double changeValue = 0;
    if (envelope.getWidth() / envelope.getHeight() >= aspect) {
      changeValue = envelope.getWidth() / aspect - envelope.getHeight();
      minY = minY - changeValue / 2.0;
      maxY = maxY + changeValue / 2.0;
    } else {
      changeValue = envelope.getHeight() * aspect - envelope.getWidth();
      minX = minX - changeValue / 2.0;
      maxX = maxX + changeValue / 2.0;
    }
    minCoord = new Coordinate(minX, minY);
    maxCoord = new Coordinate(maxX, maxY);
    return new Envelope(minCoord, maxCoord);
  }

  /**
   * fullExtent is used only when there are no layers and it has been set; otherwise the layers'
   * extent is fitted to the given viewport.
   */
  public Rectangle2D reviseWholeMap(Rectangle viewport) {
    if (getLayerCount() == 0 && fullExtent != null) {
      return GisMapUtils.toRectangle2D(fitEnvelope(viewport, fullExtent));
    }
    return GisMapUtils.toRectangle2D(fitEnvelope(viewport, getLayerExtent()));
  }

  private Envelope fitEnvelope(Rectangle port, Envelope origin) {
    return expandToAspect(port.getWidth(), port.getHeight(), origin);
  }

  private Envelope fitToViewport(Envelope origin) {
    return fitEnvelope(getViewport(), origin);
  }

  /**
   * Exact, case-sensitive match against the schema's attribute names; false for a null name or
   * collection.
   */
  private boolean hasAttribute(FeatureCollection collection, String name) {
    boolean has = false;
    if (name == null || collection == null) {
      return has;
    }
    AttributeType[] types = collection.getSchema().getAttributeTypes();
    for (int i = 0; i < types.length; i++) {
      if (name.equals(types[i].getName())) {
        has = true;
        return has;
      }
    }
    return has;
  }

  /**
   * A read failure counts as the attribute being absent.
   */
  private boolean hasAttribute(FeatureSource source, String name) {
    try {
      return hasAttribute(source.getFeatures(), name);
    } catch (IOException ex) {
      return false;
    }
  }

  public void addLayer(String layerFilePath, String labelAttribute) throws IOException {
    addLayer(GisMapUtils.resolveResource(layerFilePath), labelAttribute);
  }

  /**
   * The geometry type is reduced to its simple class name, for example
   * "com.vividsolutions.jts.geom.Polygon" to "Polygon". Labels are styled only when labelAttribute
   * names an attribute of the layer.
   */
  public void addLayer(URL layerUrl, String labelAttribute) throws IOException {
    FeatureSource source = null;
    try {
      source = openShapefile(layerUrl);
    } catch (IOException ex) {
      // Only the message is kept; the original exception and its stack trace are dropped.
      throw new IOException(ex.getMessage());
    }
    // A source that fails to open without throwing leaves the map unchanged.
    if (source == null) {
      return;
    }
    FeatureType type = source.getSchema();
    String geometryType = type.getDefaultGeometry().getType().getName();
    String gt = geometryType.substring(geometryType.lastIndexOf(".") + 1);
    String layerName = type.getTypeName();
    boolean hasLabel = false;
    if (hasAttribute(source, labelAttribute)) {
      hasLabel = true;
    }

    // Always takes the random-style path; hasLabel decides whether the style labels the layer.
    addFeatureLayer(source, true, gt, StyleFactory.createRandomStyle(gt,
        hasLabel, layerName, labelAttribute));
  }

  /**
   * GBK is set as the charset used to decode the shapefile's text attributes.
   */
  private FeatureSource openShapefile(URL url) throws IOException {
    ShapefileDataStore store = new IndexedShapefileDataStore(url, true);
    Charset set = Charset.forName("GBK");
    store.setStringCharset(set);
    return store.getFeatureSource();
  }

  /**
   * A type name that is already loaded moves that layer to the top instead of adding a second
   * copy. mapContext.addLayer fires layerAdded, which registers the wrappers; then the new top
   * layer becomes the query layer.
   */
  private void addFeatureLayer(FeatureSource source, boolean random,
                               String geometryType, Style style) {
    if (source == null) {
      return;
    }
    String layerName = source.getSchema().getTypeName();
    if (layerIndexes.containsKey(layerName)) {
      moveLayer(layerName, LAYERMOVE_TYPE_TOTOP);
      return;
    }
    if (random) {
      mapContext.addLayer(source, style);
    } else {
      mapContext.addLayer(source, StyleFactory.createStyle(geometryType));
    }
    setQueryLayer(mapContext.getLayerCount() - 1);
  }

  /**
   * Returns null out of range; otherwise it looks the wrapper up by the context layer's title and
   * casts it to FeatureLayer.
   */
  public GeographyLayer getLayer(int index) {
    if (index < 0 || index >= getLayerCount()) {
      return null;
    }
    MapLayer layer = mapContext.getLayer(index);
    return (FeatureLayer) layers.get(layer.getTitle());
  }

  /**
   * An out-of-range or hidden layer sets the index to -1. Every call clears the selection and
   * fires MAP_QUERYLAYER_CHANGED, even when the index is unchanged.
   */
  public void setQueryLayer(int layerNum) {
    if (layerNum < 0 || layerNum >= getLayerCount()) {
      queryLayerIndex = -1;
    } else {
      MapLayer layer = mapContext.getLayer(layerNum);
      if (layer != null && layer.isVisible()) {
        queryLayerIndex = layerNum;
      } else {
        queryLayerIndex = -1;
      }
    }
    clearSelection();
    fireMapEvent(new MapEvent(this, MapEvent.MAP_QUERYLAYER_CHANGED));
  }

  /**
   * Checked against layerIndexes.size(), which counts the image layer too; unknown names do
   * nothing.
   */
  public void setQueryLayer(String layerName) {
    int layerNum = getLayerIndex(layerName);
    if (layerNum > -1 && layerNum < layerIndexes.size()) {
      setQueryLayer(layerNum);
    }
  }

  public int getQueryLayerIndex() {
    return queryLayerIndex;
  }

  public boolean isVisible(int index) {
    if (index >= 0 && index < mapContext.getLayerCount()) {
      return mapContext.getLayer(index).isVisible();
    } else {
      return false;
    }
  }

  /**
   * Null when no valid query layer is set.
   */
  private MapLayer getQueryMapLayer() {
    MapLayer queryLayer = null;
    if (queryLayerIndex > -1 && queryLayerIndex < getLayerCount()) {
      queryLayer = mapContext.getLayer(queryLayerIndex);
    }
    return queryLayer;
  }

  public FeatureCollection queryFeatures(double x, double y) {
    return null;
  }

  /**
   * The envelope is first widened to the viewport's aspect. No event fires when the fitted area
   * equals the current one, so the cached window and the scale change only on a real change.
   */
  protected void setAreaOfInterest(Envelope envelope) {
    if (envelope == null) {
      return;
    }
    Envelope area = fitToViewport(envelope);
    if (mapContext.getAreaOfInterest() != null && mapContext
        .getAreaOfInterest().equals(area)) {
      return;
    }
    mapContext.setAreaOfInterest(area, geographicCrs);
    fireMapEvent(new MapEvent(this, MapEvent.MAP_WINDOW_CHANGED));
  }

  /**
   * Coordinates outside -180..180 or -90..90, and any failure of the calculation, give 0. The
   * points are passed as longitude then latitude in degrees.
   */
  public double getDistance(double x1, double y1, double x2, double y2) {
    double distance = 0;
    if (Math.abs(x1) > 180 || Math.abs(y1) > 90 || Math.abs(x2) > 180
        || Math.abs(y2) > 90) {
      return distance;
    }

    try {
      GeodeticCalculator calculator = new GeodeticCalculator(mapContext
          .getCoordinateReferenceSystem());

      calculator.setStartingGeographicPoint(x1, y1);
      calculator.setDestinationGeographicPoint(x2, y2);
      distance = calculator.getOrthodromicDistance();
    } catch (Exception ex) {
    }
    return distance;
  }

  /**
   * A limit of 0 turns its check off. Example: with a width limit of 0.01, a window 0.005 wide is
   * ignored. On an empty map, the first window set also becomes fullExtent.
   */
  public void setWindow(double xmin, double ymin, double xmax, double ymax) {
    // dispose of over small window
    double widthLimit = GisManager.getDouble(CalraLiaGisConst.MAPWINDOW_THRESHOLD_WIDTH);
    double heightLimit = GisManager.getDouble(CalraLiaGisConst.MAPWINDOW_THRESHOLD_HEIGHT);
    if (heightLimit != 0 && heightLimit > Math.abs(ymin - ymax)) {
      return;
    }
    if (widthLimit != 0 && widthLimit > Math.abs(xmax - xmin)) {
      return;
    }

    if (getLayerCount() == 0 && fullExtent == null) {
      setFullExtent(xmin, ymin, xmax, ymax);
    }

    setAreaOfInterest(new Envelope(new Coordinate(xmin, ymin),
                                   new Coordinate(xmax, ymax)));
  }

  /**
   * Screen y runs downward, so the rectangle's top maps to the larger latitude; min and max are
   * sorted again before the window is set.
   */
  public void setWindowByScreen(Rectangle2D rectangle) {
    double xMin = getMapLongitude(rectangle.getMinX());
    double yMin = getMapLatitude(rectangle.getMinY());
    double xMax = getMapLongitude(rectangle.getMaxX());
    double yMax = getMapLatitude(rectangle.getMaxY());

    double minX = Math.min(xMin, xMax);
    double maxX = Math.max(xMin, xMax);
    double minY = Math.min(yMin, yMax);
    double maxY = Math.max(yMin, yMax);
    setWindow(minX, minY, maxX, maxY);
  }

  protected Envelope getAreaOfInterest() {
    return mapContext.getAreaOfInterest();
  }

  public Rectangle2D getWindow() {
    return GisMapUtils.toRectangle2D(getAreaOfInterest());
  }

  /**
   * Compared with Rectangle.equals, so setting an equal rectangle fires nothing and the cached
   * sizes keep their values.
   */
  public void setViewport(Rectangle viewport) {
    if (!this.viewport.equals(viewport)) {
      this.viewport = viewport;
      fireMapEvent(new MapEvent(this, MapEvent.MAP_VIEWPORT_CHANGED));
    }
  }

  public Rectangle getViewport() {
    return viewport;
  }

  /**
   * Null when the context cannot compute layer bounds.
   */
  public Envelope getLayerExtent() {
    Envelope extent;
    try {
      extent = mapContext.getLayerBounds();
    } catch (Exception ex) {
      extent = null;
    }
    return extent;
  }

  /**
   * The selection context is emptied first, so an old selection is never drawn again. It paints
   * nothing with no selection, no area, or an area outside the window. The default style is made
   * lazily: setSelectedFeaturesStyle fires an event that makes mapChanged build
   * selectedFeaturesStyle before it is used. Painting uses this.viewport, not the graphics' own
   * size.
   */
  public void drawSelected(Graphics2D graphics) {
    selectionContext.clearLayerList();
    if (selectedFeatures == null) {
      return;
    }
    if (selectedFeaturesArea == null) {
      return;
    }
    if (!getWindow().intersects(selectedFeaturesArea)) {
      return;
    }
    if (selectedFeatures.size() > 0) {
      if (selectedFeaturesStyle == null) {
        setSelectedFeaturesStyle(Color.BLACK.brighter(), Color.RED.brighter(),
                                 2, 0.5);
      }

      selectionContext.addLayer(selectedFeatures, selectedFeaturesStyle);
      selectionRenderer.setContext(selectionContext);
      selectionRenderer.paint(graphics, viewport, mapContext.getAreaOfInterest());
    }
  }

    /**
     * Counts only context layers; the image layer is not included.
     */
    public int getLayerCount() {
        return mapContext.getLayerCount();
    }

  public void drawMap(Graphics2D graphics) {
    drawMap(graphics, viewport, getWindow());
  }

  /**
   * Returns at once; the run loop draws into the image later and fires MAP_DRAWN when it is done.
   */
  public void drawMap(BufferedImage image) {
    if (image != null) {
      enqueueImage(image, viewport, mapContext.getAreaOfInterest());
    }
  }

  /**
   * Synchronous overview drawing without grid or scale bar; a render still running on the overview
   * renderer is stopped first.
   */
  protected void renderOverview(Graphics2D g2d, Rectangle size,
                                Rectangle2D window) {
    if (size == null || window == null) {
      return;
    }
    overviewRenderer.stopRendering();
    fireMapEvent(new MapEvent(this, MapEvent.MAP_OVERVIEW_STARTRENDERING));
    paintLayers(g2d, size, (int) size.getWidth(), (int) size.getHeight(), 0, 0,
                window, overviewRenderer, false);
  }

  /**
   * A new renderer is made for each full image after stopping the old one, so each paint starts
   * clean. Nothing is drawn when the layers give no extent.
   */
  private void renderFullImage(Graphics2D g2d, Dimension size) {
    Envelope envelope = fitEnvelope(new Rectangle((int) size.getWidth(),
        (int) size.getHeight()), getLayerExtent());
    if (envelope != null) {
      overviewRenderer.stopRendering();
      overviewRenderer = new StreamingRenderer();
      overviewRenderer.setContext(mapContext);
      overviewRenderer.paint(g2d, new Rectangle((int) size.getWidth(),
          (int) size.getHeight()), envelope);
      fireMapEvent(new MapEvent(this, MapEvent.MAP_OVERVIEW_DRAWN));
    }
  }

  /**
   * The image is returned before it is painted; a caller should wait for MAP_OVERVIEW_DRAWN before
   * using the result.
   */
  public BufferedImage getFullImage(final Dimension size) {
    final BufferedImage image = new BufferedImage((int) size.getWidth(),
        (int) size.getHeight(), BufferedImage.TYPE_INT_ARGB);
    new Thread(new Runnable() {
      public void run() {
        Graphics2D g2d = image.createGraphics();
        renderFullImage(g2d, size);
      }
    }).start();
    return image;
  }

  /**
   * Queues the job and wakes its waiters; like image jobs, only the newest queued overview is
   * taken.
   */
  public void drawOverview(Graphics2D graphics, Rectangle imageSize,
                           Rectangle2D rect) {
    synchronized (overviewTasks) {
      overviewTasks.add(new RenderJob(graphics, imageSize, rect));
      overviewTasks.notifyAll();
    }
  }

  /**
   * The title is set to the schema type name so it matches the layerIndexes key. Each FeatureLayer
   * is added as a map listener, and is removed again in removeLayerEntry.
   */
  public void layerAdded(MapLayerListEvent mapLayerListEvent) {

    MapLayer layer = mapLayerListEvent.getLayer();
    int toIndex = mapLayerListEvent.getToIndex();
    String layerName = layer.getFeatureSource().getSchema().getTypeName();
    layer.setTitle(layerName);
    FeatureLayer featureLayer = new FeatureLayer(layer, this);
    addMapListener(featureLayer);

    layers.put(layer.getTitle(), featureLayer);
    layerIndexes.put(layerName, new Integer(toIndex));
    fireLayerChanged(new MapLayerChangedEvent(layerName, 0));
  }

  /**
   * Moves the query layer down by one; from 0 or -1 the index falls out of range and becomes -1.
   */
  private void stepQueryLayerBack() {
    setQueryLayer(getQueryLayerIndex() - 1);
  }

  /**
   * Visibility changes report code 3 and style changes code 4; other reasons send no event. Hiding
   * the query layer passes the query role to the layer below it. The last argument is false while
   * updateScale is toggling visibility.
   */
  public void layerChanged(MapLayerListEvent mapLayerListEvent) {
    int type = mapLayerListEvent.getMapLayerEvent().getReason();
    GeographyLayer layer = getLayer(mapLayerListEvent.getFromIndex());
    int event = -1;
    switch (type) {
      case MapLayerEvent.VISIBILITY_CHANGED:
        event = 3;
        if (!layer.isVisible()) {
          if (mapLayerListEvent.getFromIndex() == getQueryLayerIndex()) {
            stepQueryLayerBack();
          }
        }
        break;
      case MapLayerEvent.STYLE_CHANGED:
        event = 4;
        break;
    }
    if (event != -1) {
      fireLayerChanged(new MapLayerChangedEvent(layer.getTitle(), event,
          !layerChanging));
    }
  }

  /**
   * Every index is rewritten from the context's new order, then code 1 is reported under the moved
   * layer's name.
   */
  public void layerMoved(MapLayerListEvent mapLayerListEvent) {
    MapLayer layer = mapLayerListEvent.getLayer();
    String layerName = layer.getFeatureSource().getSchema().getTypeName();
    int size = mapContext.getLayerCount();
    String name;
    int i;
    for (i = 0; i < size; i++) {
      layer = mapContext.getLayer(i);
      name = layer.getFeatureSource().getSchema().getTypeName();
      layerIndexes.put(name, new Integer(i));
    }
    fireLayerChanged(new MapLayerChangedEvent(layerName, 1));
  }

  /**
   * Assumes the wrapper is a FeatureLayer, which holds for every layer added through layerAdded.
   */
  private void removeLayerEntry(String layername) {
    removeMapListener( (FeatureLayer) getLayer(layername));
    layers.remove(layername);
    layerIndexes.remove(layername);
  }

  private void removeAllLayerEntries() {
    MapLayer[] mapLayers = mapContext.getLayers();
    for (int i = 0; i < mapLayers.length; i++) {
      removeLayerEntry(mapLayers[i].getTitle());
    }
  }

  /**
   * A null layer means a block of layers [from, to) was removed at once: names are collected where
   * wrappers still exist (missing ones stay null), code 5 is sent when the map is now empty and 6
   * otherwise, and all layer URLs are forgotten. A single removal drops the entry, moves the query
   * role down when the removed layer had it, rebuilds the indexes, drops its URL and sends code 2.
   */
  public void layerRemoved(MapLayerListEvent mapLayerListEvent) {
    MapLayer layer = mapLayerListEvent.getLayer();
    if (layer == null) {
      int start = mapLayerListEvent.getFromIndex();
      int end = mapLayerListEvent.getToIndex();
      int count = end - start;
      String[] names = new String[count];
      for (int i = 0; i < count; i++) {
        GeographyLayer removedLayer = getLayer(start + i);
        if (removedLayer != null) {
          names[i] = removedLayer.getTitle();
        }
      }
      int event = 5;
      if (getLayerCount() > 0) {
        event = 6;
      }

      fireLayerChanged(new MapLayerChangedEvent(names,
                                                event));
      layerUrls.clear();
      return;
    }
    String layername = layer.getTitle();
    int layerIndex = getLayerIndex(layername);
    removeLayerEntry(layername);

    if (layerIndex == getQueryLayerIndex()) {
      setQueryLayer(layerIndex - 1);
    }
    restoreLayerIndexes();

    removeLayerPath(layername);
    System.gc();

    fireLayerChanged(new MapLayerChangedEvent(layername, 2));
  }

  /**
   * Rewrites each position from the context order and, if layerToRestore is set, points
   * queryLayerIndex at that title's new place; the remembered title is used once and cleared.
   */
  private void restoreLayerIndexes() {
    int size = mapContext.getLayerCount();
    for (int i = 0; i < size; i++) {
      MapLayer layer = mapContext.getLayer(i);
      String name = layer.getFeatureSource().getSchema().getTypeName();
      if (layerToRestore != null && layerToRestore.equals(name)) {
        queryLayerIndex = i;
      }
      layerIndexes.put(name, new Integer(i));
    }
    layerToRestore = null;
  }

  /**
   * Unions the bounds of all selected features, starting from the first; an empty selection gives
   * null. The iterator is closed before returning.
   */
  private Rectangle2D computeSelectedArea() {
    Rectangle2D rect = null;
    if (selectedFeatures == null) {
      return rect;
    }
    FeatureIterator itr = selectedFeatures.features();
    int count = 0;
    while (itr.hasNext()) {
      if (count == 0) {
        rect = GisMapUtils.toRectangle2D(itr.next().getBounds());
      } else {
        rect.add(GisMapUtils.toRectangle2D(itr.next().getBounds()));
      }
      count++;
    }
    selectedFeatures.close(itr);
    return rect;
  }

  public Rectangle2D getSelectedFeaturesArea() {
    return selectedFeaturesArea;
  }

  /**
   * 
   * 
   * 选择某图层特征
   */
  public void selectFeatures(String attrName, int operator, Object value) {
    Filter filter = null;
    if (CalraLiaGisConst.FEATURE_ID.equals(attrName)) {
      filter = GisFilters.byFid( (String) value);
    } else {
      switch (operator) {
        case CalraLiaGisConst.OPERATOR_LESSOREQUAL:
          filter = GisFilters.lessThanOrEqual(attrName, value);
          break;
        case CalraLiaGisConst.OPERATOR_LESS:
          filter = GisFilters.lessThan(attrName, value);
          break;
        case CalraLiaGisConst.OPERATOR_GREATER:
          filter = GisFilters.greaterThan(attrName, value);
          break;
        case CalraLiaGisConst.OPERATOR_GREATEROREQUAL:
          filter = GisFilters.greaterThanOrEqual(attrName, value);
          break;
        case CalraLiaGisConst.OPERATOR_EQUAL:
          filter = GisFilters.equalTo(attrName, value);
          break;
      }
    }

    if (filter != null) {
      try {
        applyFilter(filter);
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Null when nothing is selected, an empty array for an empty selection; each feature is wrapped
   * in a GeoFeature.
   */
  public GeographyFeature[] getSelectedFeatures() {
    GeographyFeature[] nfeatures = null;
    if (this.selectedFeatures != null) {
      Vector features = new Vector();
      FeatureIterator itr = selectedFeatures.features();
      while (itr.hasNext()) {
        features.add(itr.next());
      }
      selectedFeatures.close(itr);
      nfeatures = new GeographyFeature[features.size()];
      for (int i = 0; i < nfeatures.length; i++) {
        nfeatures[i] = new GeoFeature( (Feature) features.get(i));
      }
    }
    return nfeatures;
  }

  /**
   * Screen point to map coordinates, then a point filter on the query layer.
   */
  public void selectFeatures(double x, double y) {
    Coordinate coordinate = new Coordinate(getMapLongitude(x),
                                           getMapLatitude(y));
    Filter filter = GisFilters.byPoint(coordinate.x, coordinate.y);
    try {
      applyFilter(filter);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns {minLon, minLat, maxLon, maxLat}; min and max are sorted because screen y runs
   * opposite to latitude.
   */
  private double[] toLonLatBounds(Rectangle2D screenRect) {
    double[] rect = new double[4];

    double xMin = screenRect.getX(), yMin = screenRect.getY();
    double xMax = xMin + screenRect.getWidth(),
        yMax = yMin + screenRect.getHeight();

    double lonLeft = getMapLongitude(xMin), lonRight = getMapLongitude(xMax);
    double latBottom = getMapLatitude(yMin), latTop = getMapLatitude(yMax);

    rect[0] = Math.min(lonLeft, lonRight);
    rect[1] = Math.min(latBottom, latTop);
    rect[2] = Math.max(lonLeft, lonRight);
    rect[3] = Math.max(latBottom, latTop);
    return rect;
  }

  public void selectFeatures(Rectangle2D rectangle, int operator) {
    double[] bounds = toLonLatBounds(rectangle);
    Filter filter = null;
    // 0 selects features intersecting the rectangle and 1 those it contains; any other value
    // leaves the filter null.
    if (operator == 0) {
      filter = GisFilters.rectangleIntersects(bounds[0], bounds[1], bounds[2],
          bounds[3]);
    } else if (1 == operator) {
      filter = GisFilters.rectangleContains(bounds[0], bounds[1], bounds[2],
          bounds[3]);
    }
    try {
      applyFilter(filter);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as the full overload without a halo.
   */
  public void setLayerComplexStyle(String layerName, Color strokeColor,
                                   Color fillColor, double strokeWidth,
                                   double alpha, boolean labelVisible, Font font,
                                   Color fontColor, String attrName) {
    setLayerComplexStyle(layerName, strokeColor, fillColor, strokeWidth, alpha,
                         labelVisible, font, fontColor, false, null, attrName);
  }

  public void setLayerComplexStyle(String layerName, Color strokeColor,
                                   Color fillColor, double strokeWidth,
                                   double alpha, boolean labelVisible, Font font,
                                   Color fontColor, boolean withHalo,
                                   Color haloColor, String attrName) {
    GeographyLayer layer = getLayer(layerName);
    layer.setLayerComplexStyle(strokeColor, fillColor, strokeWidth, alpha,
                               labelVisible, font, fontColor, withHalo,
                               haloColor, attrName);
  }

  /**
   * Builds a style for the layer's geometry type name and applies it to the layer at that
   * position.
   */
  public void setLayerStyle(int layer, Color edge, Color fill,
                            double strokeWidth, double alpha) {
    String geoType = getLayer(layer).getLayerGeometryTypeName();
    Style style = StyleFactory.createStyleForGeometry(geoType, edge, fill,
        strokeWidth, alpha);
    ((FeatureLayer) getLayer(layer)).applyStyle(style);
  }

  /**
   * Returns the full geometry class name, or null when the schema cannot be read.
   */
  public String getLayerGeometryType(int index) {
    MapLayer layer = ( (FeatureLayer) getLayer(index)).getLayer();
    try {
      return layer.getFeatureSource().getFeatures().getSchema().
          getDefaultGeometry().getType().getName();
    } catch (Exception ex) {
    }
    return null;
  }

  /**
   * Returns values only when exactly one feature is selected: its non-geometry attributes in
   * schema order, as strings; otherwise null.
   */
  public Vector getSingleFeatureAttributes() {
    Vector attrs = null;
    if (selectedFeatures != null && selectedFeatures.size() == 1) {
      attrs = new Vector();
      FeatureIterator itr = selectedFeatures.features();
      Feature feature = itr.next();
      selectedFeatures.close(itr);
      int attrNum = selectedFeatures.getSchema().getAttributeCount();
      for (int i = 0; i < attrNum; i++) {
        if (! (selectedFeatures.getSchema().getAttributeType(i)
               instanceof GeometricAttributeType)) {
          attrs.add(String.valueOf(feature.getAttribute(i)));
        }
      }
      return attrs;
    }
    return attrs;
  }

  public void notifySelection(String attrName, Object attrValue) {
  }

  /**
   * Maps each selected feature's id to its non-geometry attribute values as strings; null when the
   * selection is absent or empty.
   */
  public Map getSelectedFeaturesAttributes() {
    HashMap attrs = null;
    if (selectedFeatures != null && selectedFeatures.size()>0) {
      attrs = new HashMap();
      FeatureIterator itr = selectedFeatures.features();
      int attrNum = selectedFeatures.getSchema().getAttributeCount();
      while (itr.hasNext()) {
        Feature feature = itr.next();
        Vector row = new Vector();
        for (int i = 0; i < attrNum; i++) {
          if (! (selectedFeatures.getSchema().getAttributeType(i)
                 instanceof GeometricAttributeType)) {
            row.add(String.valueOf(feature.getAttribute(i)));
          }
        }
        attrs.put(feature.getID(), row);
      }
      selectedFeatures.close(itr);
      return attrs;
    }
    return attrs;
  }

  /**
   * Stores the values and fires MAP_SELECTEDFEATURE_CHANGED; mapChanged turns them into
   * selectedFeaturesStyle only if a selection exists.
   */
  public void setSelectedFeaturesStyle(Color strokeColor, Color fillColor,
                                       double strokeSize,
                                       double transparency) {
    this.selectedFilledAlpha = transparency;
    selectedStrokeColor = strokeColor;
    selectedFilledColor = fillColor;
    selectedStrokeWidth = strokeSize;
    fireMapEvent(new MapEvent(this, MapEvent.MAP_SELECTEDFEATURE_CHANGED));
  }

  public void setSelectedFeaturesStyle(Color strokeColor, Color fillColor) {
    setSelectedFeaturesStyle(strokeColor, fillColor, selectedStrokeWidth,
                             selectedFilledAlpha);
  }

  /**
   * Each layer is shown when its scale factor is at least the new scale and it is permitted; for
   * example, at scale 12 a layer with factor 10 is hidden. layerChanging marks callbacks raised
   * during the loop, and one MAP_MULTILAYRRS_VISIBLITY_SCALE event follows the loop when any layer
   * was visited.
   */
  public void updateScale() {
    if (getLayerCount() >= 0) {
      int oldScale = scale;
      scale = GisMapUtils.computeZoomLevel(getAreaOfInterest(), getViewport(), this);
      int count = getLayerCount();
      for (int i = 0; i < count; i++) {
        GeographyLayer layer = getLayer(i);
        layerChanging = true;

        layer.setVisible(layer.getScaleFactor() >= getScale() && layer.isPermittedVisible());
      }

      if (oldScale != scale) {
        fireMapEvent(new MapEvent(this, MapEvent.MAP_SCALE_CHANGED));
      }

      if (layerChanging) {
        layerChanging = false;
        fireMapEvent(new MapEvent(this, MapEvent.MAP_MULTILAYRRS_VISIBLITY_SCALE));
      }
    }
  }

  private Envelope getSquareEnvelope() {
    Envelope envelope = getAreaOfInterest();
    if (envelope == null) {
      envelope = fullExtent;
    }
    double width = envelope.getWidth();
    double height = envelope.getHeight();
    double xMin = envelope.getMinX();
    double yMin = envelope.getMinY();
    double xMax = envelope.getMaxX();
    double yMax = envelope.getMaxY();
    double cx = (xMin + xMax) / 2;
    double cy = (yMin + yMax) / 2;
    if (width > height) {
      double delta = (yMax - yMin) / 2;
      xMin = cx - delta;
      xMax = cx + delta;
    } else {
      double delta = (xMax - xMin) / 2;
      yMin = cy - delta;
      yMax = cy + delta;
    }
    return new Envelope(xMin, xMax, yMin, yMax);
  }

  private Rectangle2D envelopeToRect(Envelope envelope) {
    double x = getX(envelope.getMinX());
    double x2 = getX(envelope.getMaxX());
    double y = getY(envelope.getMinY());
    double y2 = getY(envelope.getMaxY());
    return new Rectangle2D.Double(x, y2, x2 - x, y - y2);
  }

  /**
   * Cuts a quarter of the width and height from each side, keeping the centre: an 8 by 4 envelope
   * becomes 4 by 2.
   */
  Envelope shrinkEnvelope(Envelope envelope) {
    double xmin = envelope.getMinX() + envelope.getWidth() / 4;
    double ymin = envelope.getMinY() + envelope.getHeight() / 4;
    double xmax = envelope.getMaxX() - envelope.getWidth() / 4;
    double ymax = envelope.getMaxY() - envelope.getHeight() / 4;
    return new Envelope(xmin, xmax, ymin, ymax);
  }

  private double computeScale(double dpi, Envelope envelope, Rectangle2D rect) {

    double distancePixel = Math
        .sqrt(rect.getWidth() * rect.getWidth() + rect.getHeight()
              * rect.getHeight());

    double distanceCM = GisMapUtils.pixelsToCm(distancePixel);

    /**
     * calc scale
     */
    double scale = dpi * distanceCM / 100;
    scaledEnvelope = envelope;
    if (scale > SCALE_THRESHOLD) {
      scaledEnvelope = shrinkEnvelope(envelope);
      rect.setRect(envelopeToRect(scaledEnvelope));
      return computeScale(dpi, scaledEnvelope, rect);
    } else {
      return scale;
    }
  }

  public int getScale() {
    return scale;
  }

  /**
   * Dropping the image may change the map area, so the window is revised afterward.
   */
  private void removeImageLayer() {
    rasterImage = null;
    layers.remove(GeographyLayer.IMAGELAYER_NAME);
    layerIndexes.remove(GeographyLayer.IMAGELAYER_NAME);
    reviseWindow();
  }

  public void removeLayer(String layerName) {
    removeLayer(getLayerIndex(layerName));
  }

  /**
   * The query layer's title is remembered so it keeps the query role after indexes shift. Removing
   * the last layer with no fullExtent keeps the current window as fullExtent. An index outside the
   * context, including -1 from an unknown name, removes the image layer instead.
   */
  public void removeLayer(int layer) {
    GeographyLayer queryLayer = getLayer(getQueryLayerIndex());
    if (queryLayer != null) {
      layerToRestore = queryLayer.getTitle();
    } else {
      layerToRestore = null;
    }

    int size = getLayerCount();
    if (size == 1 && fullExtent == null) {
      fullExtent = getAreaOfInterest();
    }
    if (layer >= 0 && layer < size) {
      mapContext.removeLayer(layer);
    } else {
      removeImageLayer();
    }
  }

  /**
   * Zooms to the whole extent when the current window already contains it; otherwise the current
   * window is re-set, which only refits it to the viewport aspect and fires nothing if it is
   * unchanged.
   */
  public void reviseWindow() {
    tempEnvelope = getLayerExtent();
    if (tempEnvelope == null) {
      tempEnvelope = fullExtent;
    }
    Envelope envelope = getAreaOfInterest();
    if (tempEnvelope == null || envelope == null) {
      return;
    }
    if (envelope.contains(tempEnvelope)) {
      setAreaOfInterest(tempEnvelope);
    } else {
      setAreaOfInterest(envelope);
    }
  }

  /**
   * Only the features are dropped; selectedFeaturesArea keeps its last value until the next filter
   * is applied.
   */
  public void clearSelection() {
    selectedFeatures = null;
  }

  public double getViewportHeight() {
    return viewportHeight;
  }

  public double getViewportWidth() {
    return viewportWidth;
  }

  public double getWindowHeight() {
    return windowHeight;
  }

  public double getWindowWidth() {
    return windowWidth;
  }

  /**
   * Handles this view's own events: a window change refreshes the cached bounds and recomputes the
   * scale, a viewport change refreshes the cached size, and a selection change rebuilds the
   * selection style from the current colours.
   */
  public void mapChanged(MapEvent mapEvent) {
    int type = mapEvent.getEventType();
    if (type == MapEvent.MAP_WINDOW_CHANGED) {
      windowHeight = getAreaOfInterest().getHeight();
      windowWidth = getAreaOfInterest().getWidth();
      windowMaxX = getAreaOfInterest().getMaxX();
      windowMinX = getAreaOfInterest().getMinX();
      windowMinY = getAreaOfInterest().getMinY();
      windowMaxY = getAreaOfInterest().getMaxY();
      updateScale();
    } else if (type == MapEvent.MAP_VIEWPORT_CHANGED) {
      viewportHeight = viewport.getHeight();
      viewportWidth = viewport.getWidth();
    } else if (type == MapEvent.MAP_SELECTEDFEATURE_CHANGED && selectedFeatures != null) {
      selectedFeaturesStyle = StyleFactory
          .createCompositeStyle(selectedFeatures.getSchema().getTypeName(),
                                selectedStrokeColor, selectedFilledColor,
                                selectedStrokeWidth, selectedFilledAlpha,
                                false, null);
    }
  }

  public double getWindowMaxx() {
    return windowMaxX;
  }

  public double getWindowMaxy() {
    return windowMaxY;
  }

  public double getWindowMinx() {
    return windowMinX;
  }

  public double getWindowMiny() {
    return windowMinY;
  }

  /**
   * Query roles are moved down and wrapper entries removed first, then all context layers are
   * removed in one call; names not found leave a null slot in the array.
   */
  public void removeLayers(String[] layersName) {
    int queryLayer = getQueryLayerIndex();
    MapLayer[] layers = new MapLayer[layersName.length];
    int layerIndex = 0;
    int count = getLayerCount();
    for (int i = 0; i < layersName.length; i++) {
      layerIndex = getLayerIndex(layersName[i]);
      if (layerIndex >= 0 && layerIndex < count) {
        if (queryLayer == layerIndex) {
          stepQueryLayerBack();
        }
        layers[i] = ( (FeatureLayer) getLayer(layerIndex)).getLayer();
        removeLayerEntry(layersName[i]);
      }
    }
    mapContext.removeLayers(layers);
    System.gc();
  }

  /**
   * Wrapper entries are removed before the context is cleared, the current window becomes
   * fullExtent so reset still has an extent, and grid and scale bar are turned off.
   */
  public void removeAllLayers() {
    removeAllLayerEntries();
    stepQueryLayerBack();
    fullExtent = getAreaOfInterest();
    mapContext.clearLayerList();
    removeScaleBar();
    removeGridLayer();
    System.gc();
  }

  public BufferedImage getRasterImage() {
    return null;
  }

  public Rectangle getDefaultViewport() {
    return null;
  }

  public void stopRendering() {
    if (renderer != null) {
      renderer.stopRendering();
    }
  }

  /**
   * The scale is recomputed because the layer visibility rules depend on it.
   */
  public void setFullExtent(double xmin, double ymin, double xmax, double ymax) {
    fullExtent = new Envelope(new Coordinate(xmin, ymin),
                              new Coordinate(xmax, ymax));
    updateScale();
  }

  /**
   * Fills the whole target size before anything else is drawn, so raster and vectors go on top;
   * with no colour or paint nothing is filled.
   */
  private void drawGrounding(Graphics2D graphics, Rectangle size, Rectangle2D rect) {
    createGroundingPaint((float) size.getWidth(), (float) size.getHeight());
    if (groundingColor == null || groundingPaint == null) {
      return;
    }
    graphics.setPaint(groundingPaint);
    graphics.fill(size);
  }

  /**
   * Fires only on a real change; a null colour is accepted and then turns grounding off.
   */
  public void setGroundingColor(Color color) {
    if (groundingColor == null || !groundingColor.equals(color)) {
      groundingColor = color;
      fireMapEvent(new MapEvent(this, MapEvent.MAP_GROUNDING_COLORCHANGED));
    }
  }

  /**
   * Horizontal fades from the colour at the left edge to white at the right, along the middle row;
   * for an 800-wide area it runs from x 0 to 800. Vertical fades from top to bottom along the
   * middle column. Round builds a TwoColorGradientPaint at the centre with dark gray as the second
   * colour.
   */
  private void createGroundingPaint(float width, float height) {
    float x1 = 0;
    float y1 = 0;
    switch (groundingStyle) {
      case GROUNDING_STYLE_DEFAULT:
        groundingPaint = groundingColor;
        break;
      case GROUNDING_STYLE_GRADIENT_HORIZONTAL:
        x1 = width;
        y1 = height / 2;
        groundingPaint = new GradientPaint(x1 - width, y1, groundingColor, x1,
                                           y1, Color.WHITE);
        break;
      case GROUNDING_STYLE_GRADIENT_VERTICAL:
        x1 = width / 2;
        y1 = height;
        groundingPaint = new GradientPaint(x1, y1 - height,
                                           groundingColor, x1, y1,
                                           Color.WHITE);
        break;
      case GROUNDING_STYLE_GRADIENT_ROUND:
        x1 = width / 2;
        y1 = height / 2;
        groundingPaint = new TwoColorGradientPaint(x1, y1, groundingColor,
            new Point2D.Double(x1, y1), Color.DARK_GRAY);
        break;
    }
  }

  /**
   * Same or out-of-range values are ignored; the range check relies on the style constants running
   * from DEFAULT to GRADIENT_ROUND.
   */
  public void setGroundingStyle(int style) {
    if (groundingStyle == style) {
      return;
    }
    if (style < GROUNDING_STYLE_DEFAULT || style > GROUNDING_STYLE_GRADIENT_ROUND) {
      return;
    }
    groundingStyle = style;
    fireMapEvent(new MapEvent(this, MapEvent.MAP_GROUNDING_STYLECHANGED));
  }

  public void drawMap(Graphics2D g2d, Rectangle size) {
    if (size != null) {
      drawMap(g2d, size, getWindow());
    }
  }

  /**
   * Draws the whole size as tile 0,0 with decorations.
   */
  public void drawMap(Graphics2D g2d, Rectangle size, Rectangle2D rect) {
    if (size == null || rect == null) {
      return;
    }
    drawMap(g2d, size, (int) size.getWidth(), (int) size.getHeight(), 0, 0,
            rect);
  }

  public Color getSelectedFilledColor() {
    return selectedFilledColor;
  }

  public Color getSelectedStrokeColor() {
    return selectedStrokeColor;
  }

  public int getCroundingStyle() {
    return groundingStyle;
  }

  public Color getGroundingColor() {
    return groundingColor;
  }

  /**
   * Values under 100 are truncated to whole units and larger ones down to hundreds: 87.9 gives
   * "87.0" and 1234.5 gives "1200.0".
   */
  private String formatScale(double numberInMeters) {
    double scale = GisMapUtils.convertUnit(numberInMeters, getScaleDigits());
    double hundreds = scale / 100;
    double rounded = 0;
    if (hundreds < 1) {
      rounded = (int) scale;
    } else {
      rounded = (int) hundreds * 100;
    }
    return String.valueOf(rounded);
  }

  /**
   * Draws a bar three 2 cm units long with ticks at each unit and labels under the first two
   * ticks, then restores the caller's colour, font and stroke. The labels divide the int scale by
   * 100 and by 50 with integer division: a scale of 12345 gives 123 and 246 before unit
   * conversion.
   */
  public void drawScaleBar(Graphics2D g2d, Rectangle size, Rectangle2D rect) {
    Color color = g2d.getColor();
    Font font = g2d.getFont();
    Stroke stroke = g2d.getStroke();

    int unit = (int) GisMapUtils.cmToPixels(2);
    scaleBarX = 50;
    scaleBarY = size.height - 50;
    g2d.setStroke(scaleBarStroke);
    g2d.setColor(scaleBarColor);
    int endY = scaleBarY + scaleBarHeight;
    int endX = scaleBarX + 3 * unit;
    int midY = (scaleBarY + endY) / 2;
    int midX = scaleBarX + unit;
    int midX2 = midX + unit;
    g2d.drawLine(scaleBarX, scaleBarY, scaleBarX, endY);
    g2d.drawLine(endX, scaleBarY, endX, endY);
    g2d.drawLine(scaleBarX, midY, endX, midY);
    g2d.drawLine(midX, midY, midX, endY);
    g2d.drawLine(midX2, midY, midX2, endY);

    g2d.setFont(scaleBarFont);
    g2d.setColor(scaleBarMarkColor);
    String s = GisMapUtils.getUnitName(getScaleDigits());
    Rectangle2D rectangle = GisMapUtils.getTextBounds(g2d, s);
    g2d.drawString(s, (int) (scaleBarX + rectangle.getWidth() / 2),
                   midY);

    String s1 = formatScale(getScale() / 100);
    Rectangle2D rectangle1 = GisMapUtils.getTextBounds(g2d, s1);
    g2d.drawString(s1, (int) (midX - rectangle1.getWidth() / 2),
                   (float) (endY + rectangle1.getHeight() + scaleBarTextGap));

    String s2 = formatScale(getScale() / 50);
    Rectangle2D rectangle2 = GisMapUtils.getTextBounds(g2d, s2);
    g2d.drawString(s2, (int) (midX2 - rectangle2.getWidth() / 2),
                   (float) (endY + rectangle2.getHeight() + scaleBarTextGap));

    g2d.setColor(color);
    g2d.setFont(font);
    g2d.setStroke(stroke);
  }

  /**
   * Grid over the current viewport and window.
   */
  public void drawGrid(Graphics2D g2d) {
    drawGridLines(g2d, getViewport(), getWindow());
  }

  public int getScaleDigits() {
    return scaleDigits;
  }

  /**
   * Fires MAP_UNIT_CHANGED only when the value changes.
   */
  public void setScaleDigits(int digits) {
    if (scaleDigits == digits) {
      return;
    }
    scaleDigits = digits;
    fireMapEvent(new MapEvent(this, MapEvent.MAP_UNIT_CHANGED));
  }

  /**
   * -1 and null keep the current grid count and colour.
   */
  public void addGridLayer() {
    addGridLayer(-1, null);
  }

  public void addScaleBar() {
    addScaleBar(null, null);
  }

  /**
   * Reports code 2 only when the grid was on; likewise for the scale bar below.
   */
  public void removeGridLayer() {
    if (gridVisible) {
      gridVisible = false;
      fireLayerChanged(new MapLayerChangedEvent("grid", 2));
    }
  }

  public void removeScaleBar() {
    if (scaleBarVisible) {
      scaleBarVisible = false;
      fireLayerChanged(new MapLayerChangedEvent("scalebar", 2));
    }
  }

  /**
   * Settings are applied only when the grid is off; a call while it is visible changes nothing. A
   * count of 0 or less keeps the current count.
   */
  public void addGridLayer(int count, Color color) {
    if (gridVisible == false) {
      if (count > 0) {
        gridCount = count;
      }
      if (color != null) {
        gridColor = color;
      }
      gridVisible = true;
      fireLayerChanged(new MapLayerChangedEvent("grid", 0));
    }
  }

  /**
   * As with the grid, colour and font change only when the bar is being turned on.
   */
  public void addScaleBar(Color color, Font font) {
    if (scaleBarVisible == false) {
      if (color != null) {
        scaleBarColor = color;
      }
      if (font != null) {
        scaleBarFont = font;
      }
      scaleBarVisible = true;
      fireLayerChanged(new MapLayerChangedEvent("scalebar", 0));
    }
  }

  public boolean isGridLayerVisible() {
    return gridVisible;
  }

  public boolean isScaleBarVisible() {
    return scaleBarVisible;
  }

  /**
   * Returns the first URL whose text contains fileName as a substring, so "road" also matches
   * "roads.shp".
   */
  public URL getLayerPath(String fileName) {
    int size = layerUrls.size();
    for (int i = 0; i < size; i++) {
      URL url = (URL) layerUrls.get(i);
      if (url != null && url.toString().indexOf(fileName) >= 0) {
        return url;
      }
    }
    return null;
  }

  /**
   * Returns the live vector, so changes by the caller affect this view.
   */
  public Vector getLayerPaths() {
    return layerUrls;
  }

  private void removeLayerPath(String layerTitle) {
    URL url = getLayerPath(layerTitle);
    if (url != null) {
      layerUrls.remove(url);
    }
  }

  public BufferedImage getRasterData() {
    return rasterImage;
  }

  /**
   * Reports the image layer as added (code 0) to layer listeners.
   */
  private void setRasterData(BufferedImage image) {
    this.rasterImage = image;
    fireLayerChanged(new MapLayerChangedEvent(GeographyLayer.IMAGELAYER_NAME, 0));
  }

  /**
   * Anchors are sorted by their natural order, which they must provide, before tiles are built;
   * the window is then revised.
   */
  public void setAnchors(Vector anchors) {
    Object[] anchorArray = anchors.toArray();
    Vector anchorsSorted = new Vector(anchorArray.length);
    Arrays.sort(anchorArray);
    for (int j = 0; j < anchorArray.length; j++) {
      anchorsSorted.add(anchorArray[j]);
    }
    imageTiles = buildImageTiles(anchorsSorted);
    reviseWindow();
  }

  /**
   * Each anchor pairs an image pixel (from) with a map point (to). Tiles run left to right from
   * (xc, yc) to each from point. A row ends when the next anchor lies lower, adding a tile out to
   * the image's right edge. The last anchor adds that closing tile and a full-width strip to the
   * image bottom. Example: 200x100 image, one anchor from (100, 50) to (5, 2), map area 0..10 by
   * 0..4: pixel tiles (0,0,100,50), (100,0,100,50) and (0,50,200,50), with Envelope2 arguments
   * (0,2,5,4), (5,2,10,4) and (0,0,10,4).
   */
  public Vector buildImageTiles(Vector anchors) {
    if (anchors == null || anchors.size() <= 0) {
      return null;
    }
    if (rasterImage == null) {
      return null;
    }
    Vector tiles = new Vector();

    int size = anchors.size();
    double xc = 0, yc = 0;
    int width = rasterImage.getWidth();
    int height = rasterImage.getHeight();
    double westLon, northLat;
    Rectangle2D mapArea = getMapArea();
    westLon = mapArea.getMinX();
    northLat = mapArea.getMaxY();
    // build tiles
    for (int i = 0; i < size; i++) {
      ColoredPointPair cpp = (ColoredPointPair) anchors.get(i);
      Point2D from = cpp.getFrom();
      Point2D to = cpp.getTo();
      BoundedEnvelope be = new BoundedEnvelope();
      tiles.add(be);
      be.setBounds(new Rectangle2D.Double(xc, yc, from.getX() - xc,
                                          from.getY() - yc));
      be.setEnvelope(new Envelope2(westLon, to.getY(), to.getX(), northLat));
      xc = (int) from.getX();
      westLon = to.getX();
      // for next tile gt current y coordinate
      if (i < size - 1) {
        ColoredPointPair cpp2 = (ColoredPointPair) anchors.get(i + 1);
        // A larger y on the next anchor than on this one means it starts a new tile row.
        if (cpp2.getFrom().getY() > from.getY()) {
          // if new tile is situated on next line
          // it is a last tile on some line
          Rectangle.Double pp = new Rectangle.Double(xc, yc, width - xc,
              (int) (from.getY() - yc));

          be = new BoundedEnvelope();
          tiles.add(be);
          be.setBounds(pp);
          be.setEnvelope(new Envelope2(westLon, to.getY(), mapArea.getMaxX(), northLat));
          xc = 0;
          yc = (int) from.getY();
          westLon = mapArea.getMinX();
          northLat = to.getY();
        }
      }
      if (i == size - 1) {
        // build the last tile of line
        Rectangle.Double pp = new Rectangle.Double(xc, yc, width - xc,
                                                   from.getY() - yc);
        be = new BoundedEnvelope();
        tiles.add(be);
        be.setBounds(pp);
        be.setEnvelope(new Envelope2(westLon, to.getY(), mapArea.getMaxX(), northLat));
        xc = 0;
        yc = (int) from.getY();
        westLon = mapArea.getMinX();
        northLat = to.getY();
        Rectangle.Double pp2 = new Rectangle.Double(xc, yc, width,
                                                    height - from.getY());
        be = new BoundedEnvelope();
        tiles.add(be);
        be.setBounds(pp2);
        be.setEnvelope(new Envelope2(westLon, mapArea.getMinY(), mapArea.getMaxX(), northLat));
      }
    }
    return tiles;
  }

  /**
   * Draw order is grounding, raster, vectors, then decorations, so later steps cover earlier ones;
   * the caller's clip and transform are restored at the end.
   */
  private void paintLayers(Graphics2D g2d, Rectangle size, int width,
                           int height, int tileRow, int tileColumn, Rectangle2D rect,
                           GTRenderer gisRenderer, boolean decoration) {
    if (size == null || rect == null) {
      return;
    }

    // tileRow and tileColumn are tile indexes. For example, with width 256, tileRow 1 and
    // tileColumn 2, the origin shifts by (512, 256) and the clip covers just that tile. The
    // translate and clip are undone at the end.
    int x = tileColumn * width;
    int y = tileRow * height;
    g2d.translate( -x, -y);
    Shape clip = g2d.getClip();
    g2d.setClip(x, y, width, height);
    drawGrounding(g2d, size, rect);

    Envelope envelope = GisMapUtils.toEnvelope(rect);
    ImageLayer imageLayer = getImageLayer();
    if (imageLayer != null && imageLayer.isVisible()) {
      if (rasterImage != null) {
        if (imageTiles != null && imageTiles.size() > 0) {
          drawAnchorImages(g2d, size, rect);
        } else {
          drawRasterImage(g2d, size, rect);
        }
      }
    }
    // The context is set on each call because the overview renderer may be a new instance.
    gisRenderer.setContext(mapContext);
    gisRenderer.paint(g2d, size, envelope);
    if (decoration) {
      if (gridVisible) {
        drawGridLines(g2d, size, rect);
      }
      if (scaleBarVisible) {
        drawScaleBar(g2d, size, rect);
      }
    }
    g2d.translate(x, y);
    g2d.setClip(clip);
  }

  /**
   * Uses the main renderer and includes grid and scale bar.
   */
  public void drawMap(Graphics2D g2d, Rectangle size, int width, int height,
                      int tileRow, int tileColumn, Rectangle2D rect) {
    paintLayers(g2d, size, width, height, tileRow, tileColumn, rect, renderer, true);
  }

  /**
   * Each tile's map envelope is turned into screen corners (its north edge gives the top y) and
   * that tile's pixel rectangle is stretched over them.
   */
  private void drawAnchorImages(Graphics2D graphics2D, Rectangle size, Rectangle2D rect) {
    if (imageTiles == null || imageTiles.size() <= 0) {
      return;
    }
    int count = imageTiles.size();
    for (int i = 0; i < count; i++) {
      BoundedEnvelope envelopeBounded = (BoundedEnvelope) imageTiles.get(i);
      Rectangle2D tile = envelopeBounded.getBounds();
      Envelope2 lonlatEnvelope = envelopeBounded.getEnvelope();
      double minX = GisMapUtils.lonToX(lonlatEnvelope.minX, size, rect);
      double minY = GisMapUtils.latToY(lonlatEnvelope.maxY, size, rect);
      double maxX = GisMapUtils.lonToX(lonlatEnvelope.maxX, size, rect);
      double maxY = GisMapUtils.latToY(lonlatEnvelope.minY, size, rect);
      graphics2D.drawImage(rasterImage, (int) minX, (int) minY, (int) maxX,
                           (int) maxY, (int) tile.getMinX(),
                           (int) tile.getMinY(), (int) tile.getMaxX(),
                           (int) tile.getMaxY(), null);
    }
  }

  /**
   * Example: a window 10 wide with gridCount 10 has an interval of 1.0 and draws 9 lines each way,
   * labelled along the top and the left edge. When an interval falls below the precision setting
   * (0.002 if the setting is 0) nothing is drawn. Colour and stroke are restored on both exits.
   */
  private void drawGridLines(Graphics2D g2d, Rectangle size, Rectangle2D rect) {
    Color color = g2d.getColor();
    g2d.setColor(gridColor);
    Stroke stroke = g2d.getStroke();
    g2d.setStroke(gridStroke);
    double xInterval = (rect.getWidth()) / gridCount;
    double yInterval = (rect.getHeight()) / gridCount;
    double precision = GisManager.getDouble(CalraLiaGisConst.GRID_VISIBLE_PRECISION);
    if (precision == 0) {
      precision = 0.002;
    }
    if (xInterval < precision || yInterval < precision) {
      g2d.setColor(color);
      g2d.setStroke(stroke);
      return;
    }
    for (int i = 1; i < gridCount; i++) {
      double x = rect.getMinX() + i * xInterval;
      double y = rect.getMaxY() - i * yInterval;

      int decimals = GisManager.getInt(CalraLiaGisConst.DECIMAL_PRECISION);

      String xs = GisToolkits.getFormatNumber(x, decimals);
      String ys = GisToolkits.getFormatNumber(y, decimals);

      int midX = (int) GisMapUtils.lonToX(x, size, rect);
      int midY = (int) GisMapUtils.latToY(y, size, rect);
      g2d.drawLine(midX, 0, midX, size.height);
      g2d.drawString(xs, midX,
                     (int) (scaleBarTextGap + GisMapUtils
                            .getTextBounds(g2d, xs).getHeight()));
      g2d.drawLine(0, midY, size.width, midY);
      g2d.drawString(ys, 0,
                     (int) (midY + scaleBarTextGap + GisMapUtils
                            .getTextBounds(g2d, ys).getHeight()));
    }

    g2d.setColor(color);
    g2d.setStroke(stroke);
  }

  /**
   * The whole raster is stretched over the map area's screen rectangle after filling that
   * rectangle with the current paint.
   */
  private void drawRasterImage(Graphics2D g2d, Rectangle size, Rectangle2D rect) {
    Rectangle2D mapArea = getMapArea();
    double minX = GisMapUtils.lonToX(mapArea.getMinX(), size, rect);
    double maxX = GisMapUtils.lonToX(mapArea.getMaxX(), size, rect);

    double minY = GisMapUtils.latToY(mapArea.getMinY(), size, rect);
    double maxY = GisMapUtils.latToY(mapArea.getMaxY(), size, rect);
    g2d.fillRect((int) minX, (int) maxY, (int) (maxX - minX),
                 (int) (minY - maxY));
    g2d.drawImage(rasterImage, (int) minX, (int) maxY, (int) maxX,
                  (int) minY, 0, 0, rasterImage.getWidth(null),
                  rasterImage.getHeight(null), null);
    g2d.setColor(Color.RED);
  }

  public int getThresholdsNum() {
    return thresholds.size();
  }

  /**
   * An entry already in the list, by ThresholdLevel equality, is not added again.
   */
  public void registerThresholds(int level, int scale) {
    ThresholdLevel t = new ThresholdLevel(scale, level);
    if (!thresholds.contains(t)) {
      thresholds.add(t);
    }
  }

  /**
   * Probes the sorted list with the scale and level 0.
   */
  private int findThresholdIndex(int scaleFactor) {
    ThresholdLevel t = new ThresholdLevel(scaleFactor, 0);
    return thresholds.findIndex(t);
  }

  /**
   * Indexes past the end use the last level; a negative index, as from an empty list, gives level
   * 1.
   */
  private int getThresholdLevelAt(int index) {
    if (index >= thresholds.size()) {
      index = thresholds.size() - 1;
    }
    if (index < 0) {
      return 1;
    }
    return ( (ThresholdLevel) thresholds.get(index)).getLevel();
  }

  public int getThresholdLevel(int scaleFactor) {
    return getThresholdLevelAt(findThresholdIndex(scaleFactor));
  }

  public int getThresholdLevel() {
    return getThresholdLevelAt(findThresholdIndex(getScale()));
  }

  /**
   * Records the view's window as an undoable edit, only when back and forward is on.
   */
  private void recordHistory() {
    if (isSupportingBackAndForward()) {
      undoManager.undoableEditHappened(new UndoableEditEvent(this,
          new MapWindowUndoableEdit(this)));
    }
  }

  public boolean canGoForward() {
    return undoManager.canRedo();
  }

  public boolean canGoBack() {
    return undoManager.canUndo();
  }

  public boolean isSupportingBackAndForward() {
    return supportBackAndForward;
  }

  public void setSupportingBackAndForward(boolean supportBackAndForward) {
    this.supportBackAndForward = supportBackAndForward;
  }

  public void setBackAndForwardLimit(int limit) {
    undoManager.setLimit(limit);
  }

  /**
   * Check canGoBack first: UndoManager.undo throws when there is nothing to undo.
   */
  public void goBack() throws CannotUndoException {
    undoManager.undo();
  }

  /**
   * Check canGoForward first: UndoManager.redo throws when there is nothing to redo.
   */
  public void goForward() throws CannotUndoException {
    undoManager.redo();
  }
  
  /**
   * Window changes are not recorded by setAreaOfInterest; callers add each history step through
   * this method.
   */
  public void addBackAndForwardTask(){
    recordHistory();
  }
}
