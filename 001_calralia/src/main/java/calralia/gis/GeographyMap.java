/*
 * Contract for a multi-layer map view. Layers are added from paths or URLs, then ordered, styled
 * and removed by name or index. A window in map coordinates is drawn onto a screen viewport.
 * Selection methods fill a set of selected features that the selection getters and drawSelected
 * read. An optional back/forward history lets the view be stepped back and forth. Groups of int
 * constants give named codes for layer moves, map modes, filters, background styles and length
 * units.
 */
package calralia.gis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.undo.CannotUndoException;

import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;

public interface GeographyMap {
    final static int IMAGELAYER_INDEX = -100;
    /**
     * Codes 0 to 3 for the int type argument of moveLayer.
     */
    final static int LAYERMOVE_TYPE_UP = 0;
    final static int LAYERMOVE_TYPE_DOWN = 1;
    final static int LAYERMOVE_TYPE_TOTOP = 2;
    final static int LAYERMOVE_TYPE_TOBOTTOM = 3;
    /**
     * Map mode codes run from -1 to 8. GisInputHandlerFactory.createDefaultMode sets
     * MAPMODE_DEFAULT through setMapMode.
     */
    final static int MAPMODE_DEFAULT = -1;
    final static int MAPMODE_ZOOMIN = 0;
    final static int MAPMODE_ZOOMOUT = 1;
    final static int MAPMODE_ZOOMRESET = 2;
    final static int MAPMODE_PAN = 3;
    final static int MAPMODE_SELECT = 4;
    final static int MAPMODE_DISTANCE = 5;
    final static int MAPMODE_AREA_WITHIN_SELECT = 6;
    final static int MAPMODE_AREA_DWITHIN_SELECT = 7;
    final static int MAPMODE_ZOOMIN_BYSCALE = 8;
    /**
     * Filter codes 0 and 1.
     */
    final static int FILTER_WITHIN = 0;
    final static int FILRER_DWITHIN = 1;
    /**
     * Background style codes from -1 to 2, set with setGroundingStyle and read back through
     * getCroundingStyle.
     */
    final static int GROUNDING_STYLE_DEFAULT = -1;
    final static int GROUNDING_STYLE_GRADIENT_HORIZONTAL = 0;
    final static int GROUNDING_STYLE_GRADIENT_VERTICAL = 1;
    final static int GROUNDING_STYLE_GRADIENT_ROUND = 2;
    /**
     * Length unit codes 0 to 4.
     */
    final static int UNIT_METER = 0;
    final static int UNIT_CENTIMETER = 1;
    final static int UNIT_KILOMETER = 2;
    final static int UNIT_FEET = 3;
    final static int UNIT_MILE = 4;

    void setGroundingColor(Color color);

    Color getGroundingColor();

    void setGroundingStyle(int style);

    int getCroundingStyle();

    int getMapMode();

    void setMapMode(int mode);

    void addMapListener(MapListener ml);

    void removeMapListener(MapListener ml);

    /**
     * Paired with removeMapLayerListener below.
     */
    void addMapLayerListeren(MapLayerListener ml);

    void removeMapLayerListener(MapLayerListener ml);

    boolean isVisible(String layerName);

    void reset();

    /**
     * getMapLongitude and getMapLatitude convert an x or y into map coordinates, and getX and getY
     * convert back the other way.
     */
    double getMapLongitude(double x);

    double getMapLatitude(double y);

    double getX(double longitude);

    double getY(double latitude);

    void moveLayer(String name, int type);

    Rectangle2D getMapArea();

    /**
     * Layers can be added from a file path or a URL. The longer overloads also name the attribute
     * used for labels.
     */
    void addLayer(String path) throws IOException;

    Rectangle2D reviseWholeMap(Rectangle viewport);

    void addLayer(String path, String labelAttribute) throws IOException;

    void addLayer(URL url, String labelAttribute) throws IOException;

    GeographyLayer getLayer(int index);

    int getLayerIndex(String name);

    GeographyLayer getLayer(String name);

    int getLayerCount();

    Object[] getAllLayerNames();

    void setQueryLayer(int index);

    void setQueryLayer(String name);

    boolean isVisible(int index);

    /**
     * setWindow takes the visible area as map-coordinate bounds, while setWindowByScreen takes a
     * rectangle instead.
     */
    void setWindow(double xMin, double yMin, double xMax, double yMax);

    void setWindowByScreen(Rectangle2D rectangle);

    Rectangle2D getWindow();

    double getWindowMinx();

    double getWindowMiny();

    double getWindowMaxx();

    double getWindowMaxy();

    void setViewport(Rectangle viewport);

    Rectangle getViewport();

    /**
     * The drawMap overloads draw onto a Graphics2D or into a BufferedImage. Some take an explicit
     * viewport and display window.
     */
    void drawMap(Graphics2D g);

    public void drawMap(BufferedImage image);

    void drawMap(Graphics2D g, Rectangle viewportWindow);

    void drawMap(Graphics2D g,
                 Rectangle viewportWindow, Rectangle2D displayWindow);

    BufferedImage getFullImage(Dimension size);

    void setOverviewDimension(Dimension dimension);

    Dimension getOverviewDimesion();

    GeographyFeature[] getSelectedFeatures();

    Rectangle2D getSelectedFeaturesArea();

    /**
     * Selection can be made by attribute comparison, by point or by rectangle. The result is read
     * through getSelectedFeatures, getSelectedFeaturesArea and getSelectedFeaturesAttributes.
     */
    void selectFeatures(String attributeName, int operator, Object value);

    void selectFeatures(double mousePosX, double mousePosY);

    void selectFeatures(Rectangle2D rectangle, int operator);

    void setLayerComplexStyle(String layerName,Color strokeColor, Color fillColor, double strokeWidth,
                              double alpha, boolean isLabelVisible,
                              Font f, Color fontColor, String fieldName);

    void setLayerComplexStyle(String layerName,Color strokeColor, Color fillColor, double strokeWidth,
                              double alpha, boolean isLabelVisible,
                              Font f, Color fontColor, boolean withHalo, Color haloColor,
                              String fieldName);

    int getQueryLayerIndex();

    Map getSelectedFeaturesAttributes();

    void setSelectedFeaturesStyle(Color strokeColor, Color fillColor);

    void setSelectedFeaturesStyle(Color strokeColor, Color fillColor, double strokeWidth, double alpha);

    double getDistance(double longitude, double latitude, double longitude2, double latitude2);

    double getDistance(ArrayList sequence);

    int getScale();

    void drawSelected(Graphics2D g);

    void removeLayer(String name);

    void removeLayer(int index);

    void removeAllLayers();

    void removeLayers(String[] layerNames);

    void reviseWindow();

    void clearSelection();

    void stopRendering();

    Color getSelectedFilledColor();

    Color getSelectedStrokeColor();

    void addScaleBar();

    void addScaleBar(Color color, Font f);

    void removeScaleBar();

    void addGridLayer();

    void addGridLayer(int count, Color color);

    void removeGridLayer();

    boolean isScaleBarVisible();

    boolean isGridLayerVisible();

    URL getLayerPath(String layerName);

    Vector getLayerPaths();

    BufferedImage getRasterData();

    void setAnchors(Vector anchors);

    void drawOverview(Graphics2D g, Rectangle dimension, Rectangle2D window);

    /**
     * A tiled variant that adds a width, a height and the row and column of the tile to draw.
     */
    void drawMap(Graphics2D g, Rectangle viewportWindow, int width, int height, int tileRow, int tileColumn, Rectangle2D displayWindow);

    /**
     * Registers a level for a scale. getThresholdLevel(int scale) looks the level up by scale, and
     * the no-argument form gives the current one.
     */
    void registerThresholds(int level, int scale);

    int getThresholdsNum();

    int getThresholdLevel();

    int getThresholdLevel(int scale);

    /**
     * Back/forward history settings: a limit and an on/off switch.
     */
    void setBackAndForwardLimit(int limit);

    void setSupportingBackAndForward(boolean supportBackAndForward);

    boolean isSupportingBackAndForward();

    /**
     * Lets callers check first, since goBack and goForward can throw Swing's CannotUndoException.
     */
    boolean canGoBack();

    boolean canGoForward();

    void goBack() throws CannotUndoException;

    void goForward() throws CannotUndoException;

    /**
     * GisInputHandlerFactory.createResetMode calls this immediately before reset().
     */
    void addBackAndForwardTask();
}
