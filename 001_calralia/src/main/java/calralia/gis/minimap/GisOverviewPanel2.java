/*
 * Draws a small picture of a geography map with a copy of the network's elements on top, a red
 * frame for the main map's current window and a green rubber-band selection. In overview mode the
 * map is drawn with drawOverview, a finished drag moves the main map's window, and a background
 * thread repaints while the map reports it is rendering. In the other mode the map is drawn with
 * drawMap over the panel's own map area. Data-box and element events are mirrored into
 * overviewNetwork, a private copy of the network. Painting rebuilds the cached map and element
 * images only when mapDirty or overviewDirty is set. Nothing is painted until a resize has
 * captured bounds, and a map target must be set before any map is drawn.
 */
package calralia.gis.minimap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;

import calralia.BTSAntenna;
import calralia.BatchEvent;
import calralia.BatchListener;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.TDataBox;
import calralia.TSubNetwork;
import calralia.CalraLiaUtil;
import calralia.gis.GeographyMap;
import calralia.gis.GisManager;
import calralia.gis.GisToolkits;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.network.TNetwork;

public class GisOverviewPanel2 extends JComponent
    implements MapTarget, MapLayerListener, MapListener, DataBoxListener, PropertyChangeListener {
    GeographyMap map;

    // Copy of the network whose content is painted into the overview image.
    private TNetwork overviewNetwork;

    /**
     * Guarded by this object's monitor through awaitReady and setReady; while true the refresh
     * thread keeps repainting.
     */
    private boolean ready;
    /**
     * Cached map layer, rebuilt at paint time whenever mapDirty is set.
     */
    private BufferedImage mapImage;
    /**
     * Cached element layer drawn over mapImage, rebuilt at paint time whenever overviewDirty is
     * set.
     */
    private BufferedImage overviewImage;
    /**
     * Returned as the preferred size, and resized in place to the component size on every resize.
     */
    Dimension overviewSize;

    /**
     * Drag corners are in component pixels; selection is only kept once the drag is longer than 5
     * pixels.
     */
    private Point dragStart;
    private Point dragEnd;
    private Rectangle selection;
    /**
     * The main map's window converted into this panel's pixels, recomputed on each MAP_DRAWN event
     * and cleared on resize.
     */
    private Rectangle windowRect;
    boolean mapDirty;

    /**
     * Null until the first resize, so paintComponent draws nothing before then.
     */
    Rectangle bounds;

    private boolean overviewDirty;
    boolean overviewMode;
    private RefreshThread refreshThread;
    /**
     * False between batchStarted and batchEnded so syncNetwork skips its full copies during a
     * batch; read and written only through synchronized accessors.
     */
    private boolean active;
    private static final int REFRESH_OVERVIEW = 1;
    /**
     * Evaluates to -1, so requestRefresh given this type marks the element layer dirty and
     * repaints without re-placing every element.
     */
    private static final int REFRESH_ELEMENT = REFRESH_OVERVIEW - 2;

    /**
     * Geographic extent drawn by the panel, filled lazily from map.getMapArea when still null.
     */
    private Rectangle2D mapArea;
    private BatchListener batchListener;

    MouseListener mouseListener;
    MouseMotionListener mouseMotionListener;


    private Stroke stroke = new BasicStroke(1.0f);
    private TDataBox dataBox;
    private TNetwork network;

    /**
     * When the watched network switches its current subnetwork, the overview copy gets a fresh
     * data box limited to that subnetwork and is redrawn.
     */
    PropertyChangeListener subNetworkListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if ("currentSubNetwork".equals(evt.getPropertyName())) { //NOI18N
                TSubNetwork curSubNetwork = network.getCurrentSubNetwork();
                overviewNetwork.setDataBox(GisMapUtils.copyDataBox(dataBox, curSubNetwork));
                requestRefresh(REFRESH_OVERVIEW);
            }
        }
    };

    /**
     * Elements are re-placed only for REFRESH_OVERVIEW and only while visible; the element image
     * is marked stale and a repaint queued for every type.
     */
    public void requestRefresh(int type) {
        if (isVisible()) {
            if (REFRESH_OVERVIEW == type) {
                renderElements();
            }
        }

        overviewDirty = true;
        repaint();
    }

    public GeographyMap getMap() {
        return map;
    }


    /**
     * Waits at most once; after setReady wakes it, or after an interruption, it returns whatever
     * ready then holds.
     */
    protected synchronized boolean awaitReady() {
        if (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return ready;
    }

    protected synchronized void setReady(boolean flag) {
        ready = flag;

        // Wakes the refresh thread blocked in awaitReady.
        notifyAll();
    }

    private void installListeners() {
        OverviewMouseHandler overviewMouseHandler = new OverviewMouseHandler(this);
        addMouseListener(overviewMouseHandler);
        addMouseMotionListener(overviewMouseHandler);

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Both rectangles are in old pixel coordinates, so they are dropped; the window
                // frame returns with the next MAP_DRAWN event.
                clearWindowRect();
                clearSelection();
                overviewSize.setSize(getSize());
                bounds = getBounds();

                if (map != null) {
                    if (overviewMode) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    }

                    // The map image is re-rendered at the new size on the next paint.
                    mapDirty = true;
                }

                repaint();
            }
        });
    }

    public void setDragStart(Point p) {
        dragStart = p;
    }

    /**
     * Example: start (10,10) and end (13,14) are exactly 5 apart, which is not over 5, so
     * selection stays null.
     */
    public void updateDragSelection(Point p) {
        dragEnd = p;

        if (dragEnd.distance(dragStart) > 5) {
            selection = CalraLiaUtil.getRectangle(dragStart, dragEnd);
        } else {
            selection = null;
        }
    }

    private synchronized void setActive(boolean b) {
        active = b;
    }

    private synchronized boolean isActive() {
        return active;
    }

    /**
     * Turns the finished drag into a new main-map window, using the map's overview dimension as
     * the pixel viewport; the start point gives minx/maxy and the end point maxx/miny, so a drag
     * from top-left to bottom-right yields an ordered window. Needs both drag points set.
     */
    public void applyDragWindow() {
        if (overviewMode && dragEnd.distance(dragStart) > 5) {
            Rectangle vp = new Rectangle(map.getOverviewDimesion());

            if (mapArea == null) {
                mapArea = map.getMapArea();
            }

            Rectangle2D mapExtent = GisMapUtils.expandToAspect(vp.getWidth(), vp.getHeight(), mapArea);

            double minx = GisMapUtils.xToLon(dragStart.getX(), vp, mapExtent);
            double maxy = GisMapUtils.yToLat(dragStart.getY(), vp, mapExtent);
            double maxx = GisMapUtils.xToLon(dragEnd.getX(), vp, mapExtent);
            double miny = GisMapUtils.yToLat(dragEnd.getY(), vp, mapExtent);

            // Records the current window before it is replaced.
            map.addBackAndForwardTask();
            map.setWindow(minx, maxy, maxx, miny);
        }
    }

    /**
     * Without a drag this is the whole map area; with one, both corners are converted using bounds
     * as the viewport and then ordered with min/max, so a drag in any direction gives a rectangle
     * with positive width and height.
     */
    public Rectangle2D getSelectedMapArea() {
        if (dragStart == null) {
            return getMapArea();
        } else {
            Rectangle2D mapExtent = GisMapUtils.expandToAspect(bounds.getWidth(), bounds.getHeight(), getMapArea());

            double minx = GisMapUtils.xToLon(dragStart.getX(), bounds, mapExtent);
            double maxy = GisMapUtils.yToLat(dragStart.getY(), bounds, mapExtent);
            double maxx = GisMapUtils.xToLon(dragEnd.getX(), bounds, mapExtent);
            double miny = GisMapUtils.yToLat(dragEnd.getY(), bounds, mapExtent);

            double x1 = Math.min(minx, maxx);
            double x2 = Math.max(minx, maxx);
            double y1 = Math.min(miny, maxy);
            double y2 = Math.max(miny, maxy);

            return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
        }
    }

    public Rectangle getSelection() {
        return selection;
    }

    public void clearSelection() {
        selection = null;
    }

    public GisOverviewPanel2(boolean overviewMode, TNetwork network) {
        this.overviewMode = overviewMode;
        this.active = true;

        // Only overview mode starts the refresh thread and listens for data-box batches.
        if (overviewMode) {
            refreshThread = new RefreshThread(this);
            refreshThread.start();

            batchListener = new BatchListener() {
                public void batchEnded(BatchEvent e) {
                    setActive(true);
                    // Uses the network field, not the constructor argument, so a later setNetwork
                    // call is honored.
                    syncNetwork(dataBox, GisOverviewPanel2.this.network.getCurrentSubNetwork());
                }

                public void batchStarted(BatchEvent e) {
                    setActive(false);
                }
            };
            setNetwork(network);
        } else {
            // The copy made outside overview mode also takes over the source network's listeners.
            setNetwork(network, true);
        }

        installListeners();
        overviewSize = new Dimension(150, 100);
    }

    public void setMouseListener(MouseListener listener) {
        if (mouseListener != null) {
            removeMouseListener(mouseListener);
        }

        mouseListener = listener;
        addMouseListener(mouseListener);
    }

    public void setMouseMotionListener(MouseMotionListener listener) {
        if (mouseMotionListener != null) {
            removeMouseMotionListener(mouseMotionListener);
        }

        mouseMotionListener = listener;
        addMouseMotionListener(mouseMotionListener);
    }

    /**
     * Moves the layer and map listeners from the previous map to the new one, hands it this
     * panel's size and adopts its map area, which marks both layers dirty.
     */
    public void setMapTarget(GeographyMap map) {
        if (this.map != null) {
            this.map.removeMapLayerListener(this);
            this.map.removeMapListener(this);
        }

        this.map = map;
        if (this.map != null) {
            this.map.addMapLayerListeren(this);
            this.map.addMapListener(this);
            this.map.setOverviewDimension(overviewSize);
            setMapArea(map.getMapArea());
        }
    }

    /**
     * Selection is green and the main window frame red, both drawn with a 1-pixel stroke.
     */
    private void drawOverlay(Graphics2D g) {
        g.setColor(Color.GREEN);
        g.setStroke(stroke);

        // Draw selection
        if (selection != null) {
            g.draw(selection);
        }

        // Draw map frame
        if (windowRect != null) {
            g.setColor(Color.RED);
            g.draw(windowRect);
        }
    }

    private void renderMap() {
        // Cleared first, so a paint without a map target does not retry every time.
        mapDirty = false;

        if (map != null) {
            mapImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);

            if (overviewMode) {
                if (mapArea == null) {
                    mapArea = map.getMapArea();
                }

                map.drawOverview(mapImage.createGraphics(),
                    bounds,
                    GisMapUtils.expandToAspect(bounds.width, bounds.height, mapArea));
            } else {
                // Outside overview mode the map is drawn over the panel's own map area, then
                // elements are re-placed so the element layer matches the new picture.
                Rectangle2D extent = GisMapUtils.expandToAspect(bounds.width, bounds.height, getMapArea());
                Graphics2D mapGraphics = mapImage.createGraphics();
                map.drawMap(mapGraphics, bounds, bounds.width, bounds.height, 0, 0, extent);
                mapGraphics.dispose();
                requestRefresh(REFRESH_OVERVIEW);
            }
        }
    }

    /**
     * Overview mode uses the map's thresholds value; otherwise it is the reciprocal of the
     * synchronize scale, so a scale of 4 gives 0.25. A zero result falls back to the fixed
     * overview element scale.
     */
    private double getScale() {
        double scale = 0.0;

        if (overviewMode) {
            scale = map.getThresholdsNum();
        } else {
            scale = 1.0 / GisToolkits.getSynchronizeScale(map);
        }
        if (scale == 0.0) {
            scale = CalraLiaGisConst.OVERVIEW_ELEMENT_SCALE;
        }

        return scale;
    }

    /**
     * Positions every visible element of the copy inside a viewport of the panel size times
     * getScale, e.g. a 200x100 panel at scale 0.25 gives a 50x25 viewport. Returns early when no
     * map is set, but overviewNetwork must already exist.
     */
    private void renderElements() {
        TDataBox box = overviewNetwork.getDataBox();
        if (map == null) {
            return;
        }
        double scale = getScale();
        Rectangle vp = new Rectangle((int) (bounds.width * scale), (int) (bounds.height * scale));

        Rectangle2D mapExtent = GisMapUtils.expandToAspect(vp.getWidth(), vp.getHeight(), getMapArea());
        List<Element> elements = box.getAllElements();
        for (Element element : elements) {
            if (overviewNetwork.isVisible(element)) {
                GisMapUtils.placeElement(element, vp, mapExtent);
            }
        }
    }

    /**
     * Same placement as renderElements for a single element, used when only its position changed.
     */
    private void renderElement(Element element) {
        double scale = getScale();
        Rectangle vp = new Rectangle((int) (bounds.width * scale), (int) (bounds.height * scale));

        Rectangle2D mapExtent = GisMapUtils.expandToAspect(vp.getWidth(), vp.getHeight(), getMapArea());
        if (overviewNetwork.isVisible(element)) {
            GisMapUtils.placeElement(element, vp, mapExtent);
        }
    }

    /**
     * Stores the scaled viewport on the copy, then paints with zoom 1/scale, the inverse of the
     * factor used to size that viewport.
     */
    private void paintNetwork(Graphics g) {
        if (g == null) {
            return;
        }
        double scale = getScale();
        Rectangle vp = new Rectangle((int) (bounds.width * scale), (int) (bounds.height * scale));
        overviewNetwork.putClientProperty(CalraLiaGisConst.CLIENTPROPERTY_VIEWPORT, vp);
        overviewNetwork.paintNetworkContent(g, 1.0 / scale, 1.0 / scale, true);
    }

    /**
     * Layers are map image, then element image when the elements setting is on, then the overlay;
     * with no map image nothing is drawn at all.
     */
    private void paintOverview(Graphics2D g) {
        if (mapDirty && map != null) {
            renderMap();
        }

        if (mapImage != null) {
            g.drawImage(mapImage, null, null);

            if (isOverviewEnabled()) {
                if (overviewDirty) {
                    overviewDirty = false;
                    overviewImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);

                    Graphics2D overviewGraphics = overviewImage.createGraphics();
                    paintNetwork(overviewGraphics);
                    overviewGraphics.dispose();
                    System.gc();
                }
                if (overviewImage != null) {
                    g.drawImage(overviewImage, null, null);
                }
            }
            drawOverlay(g);
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;

        if (bounds == null) {
            return;
        }

        // A zero-sized component would make BufferedImage creation fail, so it is skipped.
        if (bounds.getWidth() > 0 && bounds.getHeight() > 0) {
            paintOverview(g2);
        }
    }

    public Dimension getPreferredSize() {
        return overviewSize;
    }

    public void clearWindowRect() {
        windowRect = null;
    }

    public void layerChanged(MapLayerChangedEvent e) {
        // Event type 4 never dirties the map; other layer changes do only when layer monitoring is
        // switched on in the settings.
        if (e.getEventType() != 4 && GisManager.getBoolean(CalraLiaGisConst.MAPOVERVIEW_MONITOR_LAYER)) {
            mapDirty = true;
            repaint();
        }
    }

    /**
     * Drives the ready flag: start of overview rendering turns it on so the refresh thread
     * repaints, and both drawn events turn it off. MAP_DRAWN also converts the main map's window
     * into the red frame and drops any selection.
     */
    private void handleMapEvent(MapEvent event) {
        int eventType = event.getEventType();

        if (MapEvent.MAP_OVERVIEW_STARTRENDERING == eventType) {
            setCursor(Cursor.getDefaultCursor());

            setReady(true);
        } else if (eventType == MapEvent.MAP_DRAWN) {
            if (mapArea == null) {
                mapArea = map.getMapArea();
            }

            Rectangle2D mapExtent = GisMapUtils.expandToAspect(bounds.width, bounds.height, mapArea);

            double x1 = GisMapUtils.lonToX(map.getWindowMinx(), bounds, mapExtent);
            double y1 = GisMapUtils.latToY(map.getWindowMiny(), bounds, mapExtent);
            double x2 = GisMapUtils.lonToX(map.getWindowMaxx(), bounds, mapExtent);
            double y2 = GisMapUtils.latToY(map.getWindowMaxy(), bounds, mapExtent);

            // Ordering the converted corners keeps the frame's width and height non-negative
            // whichever corner lands higher on screen.
            double minx = Math.min(x1, x2);
            double maxx = Math.max(x1, x2);
            double miny = Math.min(y1, y2);
            double maxy = Math.max(y1, y2);

            windowRect = new Rectangle((int) minx, (int) miny, (int) (maxx - minx), (int) (maxy - miny));
            clearSelection();
            setCursor(Cursor.getDefaultCursor());
            setReady(false);
        } else if (eventType == MapEvent.MAP_OVERVIEW_DRAWN) {
            setReady(false);
            requestRefresh(REFRESH_OVERVIEW);
        }
    }

    public void mapChanged(MapEvent event) {
        handleMapEvent(event);
    }

    /**
     * Replaces the copy's data box with a fresh copy of originalBox limited to the given
     * subnetwork, then syncs subnetwork state. Skipped during a batch; redrawn only once a map
     * area is known.
     */
    private void syncNetwork(TDataBox originalBox, TSubNetwork currentSubNetwork) {
        if (isActive()) {
            overviewNetwork.getDataBox().clear();
            overviewNetwork.setDataBox(GisMapUtils.copyDataBox(originalBox, currentSubNetwork));
            if (network != null) {
                GisMapUtils.syncSubNetwork(overviewNetwork, network);
            }
            if (mapArea != null) {
                requestRefresh(REFRESH_OVERVIEW);
            }
        }
    }

    /**
     * Detaches the subnetwork listener from the previous network before attaching to the new one,
     * and rebuilds the overview copy and data-box listeners from it. Passing null clears the
     * existing copy, so a copy must already exist.
     */
    public void setNetwork(TNetwork network, boolean copyListeners) {
        if (this.network != null) {
            this.network.removePropertyChangeListener("currentSubNetwork", subNetworkListener);
        }

        this.network = network;
        if (this.network != null) {
            this.network.addPropertyChangeListener("currentSubNetwork", subNetworkListener);
            overviewNetwork = GisMapUtils.copyNetwork(this.network, true, copyListeners);
            setDataBox(this.network.getDataBox());
        } else {
            overviewNetwork.getDataBox().clear();
            setDataBox(null);
        }
    }

    public void setNetwork(TNetwork network) {
        setNetwork(network, false);
    }

    /**
     * Only a Boolean true counts; a missing or non-Boolean setting disables the element layer.
     */
    private boolean isOverviewEnabled() {
        Object value = GisManager.getDefaultSetting(CalraLiaGisConst.OVERVIEW_SETTING_WITHELEMENTS);
        if (value instanceof Boolean && (Boolean) value) {
            return true;
        }
        return false;
    }

    /**
     * With the element layer disabled this returns before touching any listener, so a previously
     * attached box stays attached.
     */
    public void setDataBox(TDataBox db) {
        if (!isOverviewEnabled()) {
            return;
        }

        if (dataBox != null) {
            dataBox.removeDataBoxListener(this);
            dataBox.removeElementPropertyChangeListener(this);
            if (overviewMode) {
                dataBox.removeBatchListener(batchListener);
            }
        }

        dataBox = db;

        if (dataBox != null) {
            if (overviewMode) {
                dataBox.addBatchListener(batchListener);
            }
            dataBox.addElementPropertyChangeListener(this);
            dataBox.addDataBoxListener(this);
        }
    }

    /**
     * Any addition triggers a full copy of the data box rather than adding one element; ignored
     * while hidden.
     */
    public void elementAdded(DataBoxEvent event) {
        if (isVisible()) {
            if (overviewNetwork == null) {
                return;
            }

            syncNetwork(event.getDataBox(), network.getCurrentSubNetwork());
        }
    }

    public void elementRemoved(DataBoxEvent event) {
        if (isVisible()) {
            if (overviewNetwork == null) {
                return;
            }

            syncNetwork(event.getDataBox(), network.getCurrentSubNetwork());
        }
    }

    /**
     * Clearing empties the copy directly instead of copying an empty box.
     */
    public void elementsCleared(DataBoxEvent event) {
        if (isVisible()) {
            if (overviewNetwork == null) {
                return;
            }

            overviewNetwork.getDataBox().clear();
            requestRefresh(REFRESH_OVERVIEW);
        }
    }

    /**
     * Mirrors single-element changes into the copy, matching elements by ID. Position changes
     * re-place just that element, while parent and children changes relink the copy and re-place
     * everything; elements or parents missing from the copy are ignored.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (!isVisible()) {
            return;
        }
        String property = CalraLiaUtil.getPropertyName(event);
        Element element = (Element) event.getSource();
        TDataBox box = overviewNetwork.getDataBox();
        if (CalraLiaGisConst.GEOCOORDINATE.equals(property) || CalraLiaGisConst.LONGITUDE.equals(property) || CalraLiaGisConst.LATITUDE.equals(property)) {
            Element target = overviewNetwork.getDataBox().getElementByID(element.getID());
            if (target == null) {
                return;
            }

            if (!overviewNetwork.isVisible(target)) {
                return;
            }

            // Antennas keep their copied position.
            if (target instanceof BTSAntenna) {
                return;
            }

            // All three position properties are copied, whichever of them changed.
            target.putClientProperty(CalraLiaGisConst.GEOCOORDINATE, element.getClientProperty(CalraLiaGisConst.GEOCOORDINATE));
            target.putClientProperty(CalraLiaGisConst.LONGITUDE, element.getClientProperty(CalraLiaGisConst.LONGITUDE));
            target.putClientProperty(CalraLiaGisConst.LATITUDE, element.getClientProperty(CalraLiaGisConst.LATITUDE));
            renderElement(target);
            requestRefresh(REFRESH_ELEMENT);
        } else if ("parent".equals(property)) {
            Element target = box.getElementByID(element.getID());
            if (target != null) {
                Element parent = element.getParent();
                if (parent == null) {
                    target.setParent(null);
                } else {
                    Element targetParent = box.getElementByID(parent.getID());
                    if (targetParent != null) {
                        targetParent.addChild(target);
                    }
                }
            }

            requestRefresh(REFRESH_OVERVIEW);
        } else if ("children".equals(property)) {
            Element target = box.getElementByID(element.getID());
            Element newChild = (Element) event.getNewValue();
            if (newChild != null && target != null) {
                Element newChildOverview = box.getElementByID(newChild.getID());
                if (newChildOverview != null) {
                    target.addChild(newChildOverview);
                }
            }
            requestRefresh(REFRESH_OVERVIEW);
        }
    }

    /**
     * lon1/lat1 become the rectangle's origin, e.g. (10, 20, 12, 25) gives x 10, y 20, width 2,
     * height 5.
     */
    public void setWindow(double lon1, double lat1, double lon2, double lat2) {
        setMapArea(new Rectangle2D.Double(lon1, lat1, lon2 - lon1, lat2 - lat1));
    }

    public void setMapArea(Rectangle2D r) {
        // Re-rendering happens only when the area actually changes, including a change to or from
        // null.
        if ((mapArea == null && r != null) || (mapArea != null && !mapArea.equals(r))) {
            mapArea = r;
            overviewDirty = true;
            mapDirty = true;
            repaint();
        }
    }

    public Rectangle2D getMapArea() {
        return mapArea;
    }

    /**
     * Blocks in awaitReady while the panel is not ready and repaints it continuously, with a 1 ms
     * pause, while it is.
     */
    static class RefreshThread extends Thread {
        private boolean stopped;

        final GisOverviewPanel2 panel;

        public RefreshThread(GisOverviewPanel2 panel) {
            this.panel = panel;
            setName("GIS overview refresh");
        }

        public void run() {
            while (stopped == false) {
                if (panel.awaitReady()) {
                    panel.repaint();
                }

                try {
                    sleep(1);
                } catch (Exception ex) {
                }
            }
        }
    }
}
