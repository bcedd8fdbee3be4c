package calralia.gis.gadget.inputhandler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import calralia.CalraLiaConst;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;
import calralia.gis.minimap.GisMapUtils;
import calralia.gis.utils.GeoCoordinate;
import calralia.network.CanvasMarker;
import calralia.network.InteractionMode;
import calralia.network.TNetwork;
import calralia.network.background.Background;
import calralia.network.inputhandler.InputAdapter;
import calralia.network.inputhandler.InputHandler;

/**
 * The input handler for distance measuring.
 */
public class DistanceInputHandler extends InputAdapter implements CanvasMarker {

    /**
     * Clicked points in logical coordinates: the screen position divided by the map's synchronize
     * scale, so they stay put when the view is zoomed.
     */
    private ArrayList points = new ArrayList();
    private TNetwork network;
    private Point2D currentPoint;
    private Rectangle markBounds;
    private GeographyMap map;
    private MapListener mapListener;
    private MapListener modeListener;

    /**
     * Default constructor.
     * The map's map mode will be turned to the distance map mode.
     * @param network the specified network
     * @param map the specified geography map
     * @see GeographyMap#setMapMode(int)
     * 
     */
    public DistanceInputHandler(TNetwork network, GeographyMap map) {
        initialize(network, map);
    }

    private void initialize(TNetwork network, GeographyMap map) {
        this.network = network;
        // Registered as a canvas marker even when map is null, so mark still paints the points.
        this.network.addCanvasMarker(this);
        this.map = map;
        if (map != null) {
            // distance map mode
            map.setMapMode(GeographyMap.MAPMODE_DISTANCE);
            // On event type 5 this handler unhooks its own listener, drops its points and stops
            // painting; mapListener is assigned before it is added, so the self-removal finds it.
            mapListener = new MapListener() {

                public void mapChanged(MapEvent evt) {
                    if (MapEvent.MAP_MODE_CHANGED == evt.getEventType()) {
                        DistanceInputHandler.this.map.removeMapListener(mapListener);
                        DistanceInputHandler.this.map.removeMapListener(modeListener);
                        clear();
                        DistanceInputHandler.this.network.removeCanvasMarker(DistanceInputHandler.this);
                    }
                }
            };
            map.addMapListener(mapListener);
            // This second listener is unhooked together with the first one.
            addMapModeListener();
        }
    }

    /**
     * Create a new distance input handler. The map will be the map of the <code>GisBackground</code> in specific network's background, also map mode will be turned to the distance map mode.
     * @param network the specified network
     * 
     */
    public DistanceInputHandler(TNetwork network) {
        // Only a GisBackground supplies a map; with any other background initialize is never
        // called and network and map stay null.
        Background bk = network.getCurrentBackground();
        if (bk instanceof GisBackground) {
            map = ((GisBackground) bk).getMap();
            initialize(network, map);
        }
    }

    private void addMapModeListener() {
        modeListener = new MapListener() {

            public void mapChanged(MapEvent evt) {
                if (MapEvent.MAP_MODE_CHANGED == evt.getEventType()) {
                    // the map left the distance mode, so drop the current measure
                    if (evt.getMap().getMapMode() != GeographyMap.MAPMODE_DISTANCE) {
                        InteractionMode actionMode = network.getInteractionMode();
                        if (actionMode != null) {
                            InputHandler[] handlers = actionMode.getHandlers();
                            for (int i = 0; i < handlers.length; i++) {
                                // Clears the first DistanceInputHandler in the current interaction
                                // mode, which need not be this instance.
                                if (handlers[i] instanceof DistanceInputHandler) {
                                    ((DistanceInputHandler) handlers[i]).clear();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        };
        if (map != null) {
            map.addMapListener(modeListener);
        }
    }

    /**
     * On a single click, add the point to points if it lies within valid coordinates; on a double click, clear the distance.
     */
    public void mouseClicked(MouseEvent e) {
        // A double click arrives as a count-1 click followed by a count-2 click, so the point
        // added by the first is dropped again; counts of 3 or more are ignored.
        int count = e.getClickCount();
        if (count == 1) {
            double zoom = GisToolkits.getSynchronizeScale(map);
            // Stored scaled, e.g. x=300 at scale 1.5 becomes 200, while the range check below uses
            // the unscaled event point.
            Point2D point = new Point2D.Double(e.getX() / zoom, e.getY() / zoom);
            GeoCoordinate coordinate = GisToolkits.convertScreenToLatLong(map, e.getPoint());
            double longitude = coordinate.getLongitude();
            double latitude = coordinate.getLatitude();
            // Clicks that convert outside the valid longitude and latitude ranges are dropped
            // without notice; the exact bounds are accepted.
            if (longitude <= 180 && longitude >= -180 && latitude <= 90 && latitude >= -90) {
                points.add(point);
            }

        } else if (count == 2) {
            points.clear();
            repaintMark();
        }
    }

    /**
     * Repaints only the bounds from the last mouse move; markBounds stays null until a move
     * happens with at least one point.
     */
    private void repaintMark() {
        network.getRenderer().repaintPhysicalBounds(markBounds);
    }

    /**
     * During moving, update the current point and repaint the measure.
     */
    public void mouseMoved(MouseEvent e) {

        if (!points.isEmpty()) {
            double zoom = GisToolkits.getSynchronizeScale(map);
            currentPoint = new Point2D.Double(e.getX() / zoom, e.getY() / zoom);
            // The bounds cover every clicked point plus the cursor, so the trailing segment is
            // repainted too.
            markBounds = GisMapUtils.getPointsBounds(points);
            if (markBounds != null) {
                markBounds.add(currentPoint);
            }
            repaintMark();
        }
    }

    /**
     * Paint the measure with the specified graphics.
     */
    public void mark(Graphics2D g) {
        // Stroke and color are restored at the end so the dashed style does not leak into later
        // painting.
        Stroke oldStroke = g.getStroke();
        g.setStroke(CalraLiaConst.DASHED_STROKE);
        Color oldColor = g.getColor();
        // Falls back to white when the setting is absent or not a Color.
        Object color = GisManager.getDefaultSetting(CalraLiaGisConst.DISTANCE_MARK_COLOR);
        if (color instanceof Color) {
            g.setColor((Color) color);
        } else {
            g.setColor(Color.WHITE);
        }

        if (!points.isEmpty()) {
            Object[] pointArray = points.toArray();
            // Draws n-1 segments between consecutive points; one point draws none. Coordinates are
            // truncated to int.
            for (int i = 0; i < pointArray.length - 1; i++) {
                Point2D start = (Point2D) pointArray[i];
                Point2D end = (Point2D) pointArray[i + 1];
                g.drawLine((int) start.getX(), (int) start.getY(), (int) end.getX(), (int) end.getY());
            }

            Point2D last = (Point2D) pointArray[pointArray.length - 1];
            if (currentPoint != null) {
                g.drawLine((int) last.getX(), (int) last.getY(), (int) currentPoint.getX(), (int) currentPoint.getY());
            }
        }

        g.setColor(oldColor);
        g.setStroke(oldStroke);
    }

    /**
     * Clear the measure points and repaint.
     */
    public void clear() {
        // currentPoint and markBounds are kept.
        points.clear();
        repaintMark();
    }

}
