/*
 * Paints a base map behind the network canvas and keeps it in step with map events. mapChanged
 * reacts to viewport or grounding changes by allocating a new off-screen buffer and asking the map
 * to revise its window. When drawing finishes it copies that buffer into a snapshot with the
 * selected features drawn on top. paint shows either the live buffer, the snapshot offset or
 * stretched for a bounded number of paints after a viewport change, or the snapshot alone. A
 * RefreshThread keeps repainting the canvas while rendering is under way: MAP_STARTRENDERRING sets
 * it pending and MAP_DRAWN clears it. grab, drag and releaseGrabbing shift the painted image by
 * the drag distance.
 */
package calralia.gis.minimap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;
import calralia.gis.layer.MapView;
import calralia.network.TNetwork;

/**
 * a background with a base map
 * 
 */
public class MapBackground implements GisBackground, MapLayerListener,
        MapListener {
    /**
     * Map bound through setMap, which also registers this object as its layer and map listener.
     */
    protected GeographyMap map;
    /**
     * True makes paint show the buffer the map renders into, false makes it show the snapshot;
     * repaint sets it.
     */
    protected boolean paintBuffer;
    private TNetwork network;

    /**
     * Copy of the buffer taken on MAP_DRAWN with the selection drawn over it; shown in snapshot
     * mode and, offset or stretched, while fakeActive holds.
     */
    private BufferedImage snapshot;
    /**
     * Image the map renders into through drawMap; recreated at viewport size on viewport and
     * grounding events, and may be null if no compatible image could be made.
     */
    private BufferedImage buffer;
    protected RefreshThread refresh;

    /**
     * Highest paint count that may still show the snapshot during a viewport change; it stays 0
     * until the default setting yields an Integer.
     */
    private int blockLimit;
    /**
     * Paints since the last reset; reset whenever the refresh thread is set not pending.
     */
    private int paintCount;
    private Point2D offsetPoint;
    private boolean fakeActive;
    private boolean grabbing;
    private Point grabPoint;
    private Point dragPoint;
    private Rectangle viewport;
    /**
     * True between MAP_DRAWN and the next MAP_STARTRENDERRING; grab has an effect only while it is
     * true, so dragging is limited to a finished map.
     */
    private boolean changing;

    /**
     * The refresh thread starts at once, so a later startWork finds it past the NEW state and
     * leaves it alone.
     */
    public MapBackground(TNetwork network) {
        this.network = network;
        refresh = new RefreshThread(this, network);
        refresh.start();
    }

    public GeographyMap getMap() {
        return map;
    }

    /**
     * Both points start equal, so the translation in paint begins at zero.
     */
    public void grab(Point p) {
        if (changing) {
            grabbing = true;
            grabPoint = p;
            dragPoint = p;
        }
    }

    public void releaseGrabbing() {
        grabbing = false;
    }

    /**
     * Leaves network and refresh unset; setNetwork must run before any path that reaches network,
     * such as paintBufferImage in snapshot mode.
     */
    public MapBackground() {
    }

    /**
     * Stops any earlier thread before starting a new one, so only one refresh loop repaints this
     * background.
     */
    public void setNetwork(TNetwork network) {
        this.network = network;
        if (refresh != null) {
            refresh.quit();
        }
        refresh = new RefreshThread(this, network);
        refresh.start();
    }

    private void unregisterListeners() {
        if (map != null) {
            map.removeMapLayerListener(this);
            map.removeMapListener(this);
        }
    }

    private void registerListeners() {
        if (map != null) {
            map.addMapLayerListeren(this);
            map.addMapListener(this);
        }
    }

    /**
     * A null map is ignored; listeners move from the old map to the new one so events from the old
     * map stop arriving.
     */
    public void setMap(GeographyMap map) {
        if (map != null) {
            unregisterListeners();
            this.map = map;
            registerListeners();
            if (map.getLayerCount() > 0) {
                map.reviseWindow();
            }
        }
    }

    /**
     * Scaling by 1/zoom makes one image pixel cover one viewport pixel whatever the canvas zoom;
     * the scale is undone at the end.
     */
    public void paint(Graphics g, double zoom, Rectangle clip) {
        Graphics2D g2 = (Graphics2D) g;
        g2.scale(1.0/zoom, 1.0/zoom);

        Color c = map.getGroundingColor();
        if (c != null) {
            g2.setColor(c);
            g2.fill(clip);
        }
        // Shifts drawing by the drag distance, e.g. grab (10,10) and drag (25,5) move the image by
        // (15,-5).
        if (grabbing) {
            g2.translate(dragPoint.x - grabPoint.x, dragPoint.y - grabPoint.y);

        }
        if (paintBuffer && buffer != null) {
            // After a viewport change the buffer may still be half rendered, so the previous
            // snapshot is shown instead for a limited number of paints.
            if (isNeedFakeAct() && snapshot != null) {
                Object bl = GisManager.getDefaultSetting(CalraLiaGisConst.BUFFER_BLOCK_LIMIT);
                if (bl instanceof Integer) {
                    blockLimit = ((Integer) bl).intValue();
                }
                // nextPaintCount returns the count before incrementing it, so with blockLimit 3
                // the paints counted 0 to 3 use the snapshot and the fifth clears fakeActive.
                if (nextPaintCount() <= blockLimit) {
                    // Panning draws the snapshot unscaled at offsetPoint; any other mode stretches
                    // it from its own size to the new viewport size.
                    if (GeographyMap.MAPMODE_PAN == map.getMapMode()) {
                        if (offsetPoint != null) {
                            g2.drawImage(snapshot, (int) offsetPoint.getX(),
                                    (int) offsetPoint.getY(), null);
                        }
                    } else { // 背景地图缩放的时候
                        if (viewport != null) {
                            g2.drawImage(snapshot, 0, 0, viewport.width,
                                    viewport.height, 0, 0,
                                    snapshot.getWidth(), snapshot.getHeight(),
                                    null);
                        }
                    }
                } else {
                    // Later paints fall through to drawing the buffer.
                    setNeedFakeAct(false);
                }

            } else {
                g2.drawImage(buffer, null, 0, 0);
            }
        } else {
            if (snapshot != null) {
                g2.drawImage(snapshot, null, 0, 0);
            }
        }
        g2.scale(zoom, zoom);
    }

    /**
     * Buffer mode redraws the map into the buffer; snapshot mode only asks the canvas to repaint.
     */
    protected void paintBufferImage() {
        if (paintBuffer) {
            map.drawMap(buffer);
        } else {
            network.getCanvas().repaint();
        }
    }

    public Dimension getBackgroundSize() {
        if (map != null) {
            Rectangle viewport = map.getViewport();
            if (viewport != null) {
                return viewport.getSize();
            }
        }
        return null;
    }

    /**
     * Event types 0 to 6 are all handled the same way; only events flagged to act right now switch
     * to buffer mode and redraw.
     */
    public void layerChanged(MapLayerChangedEvent e) {
        int id = e.getEventType();
        if (id == 0
                || id == 1
                || id == 2
                || id == 4
                || id == 3
                || id == 5
                || id == 6) {
            if (e.isActRightNow()) {
                repaint(true);
            }
        }
    }

    /**
     * Synchronized because paint increments this while the refresh thread resets it through
     * setPending.
     */
    private synchronized int nextPaintCount() {
        return paintCount++;
    }

    private synchronized void resetPaintCount() {
        paintCount = 0;
    }

    protected void repaint(boolean buffer) {
        this.paintBuffer = buffer;
        paintBufferImage();
    }

    /**
     * Does nothing if either image is null; draws at the origin, so an image of another size is
     * cropped or only partly covered.
     */
    protected void copyImage(BufferedImage from, BufferedImage to) {
        if (to != null && from != null) {
            Graphics2D g2 = to.createGraphics();
            g2.drawImage(from, 0, 0, null);
            g2.dispose();
        }
    }

    protected void drawSeletedOnShowImage() {
        if (snapshot != null) {
            Graphics2D g2 = snapshot.createGraphics();
            drawSelected(g2);
            g2.dispose();
        }
    }

    /**
     * Returns null when the network has no graphics configuration or the viewport has zero or
     * negative size.
     */
    protected BufferedImage createBufferedImage() {
        BufferedImage image = null;
        GraphicsConfiguration gc = network.getGraphicsConfiguration();
        if (gc != null) {
            int width = map.getViewport().width, height = map.getViewport().height;
            if (width > 0 && height > 0) {
                image = gc.createCompatibleImage(width, height);
            }
        }
        return image;
    }

    public void mapChanged(MapEvent e) {
        int id = e.getEventType();
        // Viewport and grounding changes all need a new buffer and a re-render; only a viewport
        // change starts the snapshot phase in paint.
        if (id == MapEvent.MAP_VIEWPORT_CHANGED
                || id == MapEvent.MAP_GROUNDING_COLORCHANGED
                || id == MapEvent.MAP_GROUNDING_STYLECHANGED) {
            if (MapEvent.MAP_VIEWPORT_CHANGED == id) {
                viewport = map.getViewport();
                setNeedFakeAct(true);
            }
            buffer = createBufferedImage();
            map.reviseWindow();
        } else if (id == MapEvent.MAP_DRAWN) {
            // The snapshot is built before paintBuffer is cleared, so the repaint at the end shows
            // the finished image.
            changing = true;
            releaseGrabbing();
            setNeedFakeAct(false);
            snapshot = createBufferedImage();
            copyImage(buffer, snapshot);
            drawSeletedOnShowImage();
            paintBuffer = false;// 底图要变化,不能使用缓冲中的底图
            // Stops the refresh loop and resets the paint count for the next viewport change.
            if (refresh != null) {
                refresh.setPending(false);
            }
            repaint(false);
        } else if (id == MapEvent.MAP_SELECTEDFEATURE_CHANGED) {
            // Recopies the buffer first so the old selection is wiped before the new one is drawn.
            copyImage(buffer, snapshot);
            drawSeletedOnShowImage();
            repaint(false);
        } else if (id == MapEvent.MAP_WINDOW_CHANGED) {
            repaint(true);
        } else if (id == MapEvent.MAP_STARTRENDERRING) {
            // Blocks grabbing during rendering and wakes the refresh loop.
            changing = false;
            if (refresh != null) {
                refresh.setPending(true);
            }
        }
    }

    private void drawSelected(Graphics2D g) {
        if (g != null) {
            map.drawSelected(g);
        }
    }

    /**
     * Only a thread never started is started; a thread that was quit stays stopped.
     */
    public void startWork() {
        if (refresh != null && refresh.getState() == Thread.State.NEW) {
            refresh.start();
        }
    }

    public void quitWork() {
        if (map instanceof MapView) {
            ((MapView) map).shutdown();
        }
        if (refresh != null) {
            refresh.quit();
        }
    }

    public Point2D getOffsetPoint() {
        return offsetPoint;
    }

    public void setOffsetPoint(Point2D offsetPoint) {
        this.offsetPoint = offsetPoint;
    }

    public synchronized boolean isNeedFakeAct() {
        return fakeActive;
    }

    public synchronized void setNeedFakeAct(boolean fakeActive) {
        this.fakeActive = fakeActive;
    }

    /**
     * Screen points are divided by the canvas zoom, then turned into map coordinates; the window
     * moves opposite to the drag, so e.g. a drag worth +0.5 in longitude lowers both minx and maxx
     * by 0.5 and the content follows the pointer.
     */
    public void panMap(double startx, double starty, double currx, double curry) {
        if (map != null) {
            double zoom = network.getZoom();
            startx = startx / zoom;
            starty = starty / zoom;
            currx = currx / zoom;
            curry = curry / zoom;

            double start_lon = map.getMapLongitude(startx);
            double start_lat = map.getMapLatitude(starty);
            double end_lon = map.getMapLongitude(currx);
            double end_lat = map.getMapLatitude(curry);
            double differx = end_lon - start_lon;
            double differy = end_lat - start_lat;
            double mapX1 = map.getWindowMinx();
            double mapY1 = map.getWindowMiny();
            double mapX2 = map.getWindowMaxx();
            double mapY2 = map.getWindowMaxy();
            map.setWindow(mapX1 - differx, mapY1 - differy, mapX2 - differx,
                    mapY2 - differy);
        }
    }

    public void drag(Point p) {
        dragPoint = p;
        network.getCanvas().repaint();
    }

    /**
     * Reaches the canvas through background.network.
     */
    static class RefreshThread extends Thread {
        private boolean pending;
        private boolean stopped;
        final MapBackground background;

        public RefreshThread(MapBackground background, TNetwork canvas) {
            super("refresh thread ");
            this.background = background;
        }

        /**
         * notifyAll wakes awaitPending so the loop reacts at once.
         */
        public synchronized void setPending(boolean pending) {
            this.pending = pending;
            if (!this.pending) {
                this.background.resetPaintCount();
            }
            notifyAll();
        }

        /**
         * Blocks until pending is true or the thread is quit, and returns pending.
         */
        public synchronized boolean awaitPending() throws InterruptedException {
            while (!pending && !stopped) {
                wait();
            }
            return pending;
        }

        /**
         * While pending, repaints the canvas about once a millisecond; otherwise blocks in
         * awaitPending. An interrupt is printed and the loop goes on.
         */
        public void run() {
            while (!stopped) {
                try {
                    if (awaitPending()) {
                        background.network.getCanvas().repaint();
                    }
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }// 电子地图分层加载式刷新率
            }
        }

        /**
         * notifyAll releases a blocked awaitPending so run sees stopped and ends.
         */
        public synchronized void quit() {
            stopped = true;
            notifyAll();
        }
    }

}
