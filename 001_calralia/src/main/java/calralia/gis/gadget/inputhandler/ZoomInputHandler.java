package calralia.gis.gadget.inputhandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import calralia.gis.GeographyMap;
import calralia.gis.Handler;
import calralia.network.TNetwork;
import calralia.network.inputhandler.RectangleInputHandler;

/**
 * A selector input handler for the gis framework supporting zooming in/out an area, depending on the map mode.
 */
public class ZoomInputHandler extends RectangleInputHandler {

    private GeographyMap map;
    private Point pressPoint;
    private Point endPoint;

    /**
     * Default constructor. In this constructor, the map mode is left unchanged.
     * 
     * @param network
     *        the specified network
     * @param map
     *        the specified geography map
     */
    public ZoomInputHandler(TNetwork network, GeographyMap map) {
        // With the mode unchanged, dispatchZoom acts on whatever mode the map already has.
        super(network);
        this.map = map;
    }

    /**
     * Constructor with zoom mode.
     * 
     * @param network
     *        the specified network
     * @param map
     *        the specified geography map
     * @param zoomMode
     *        the zoom mode
     * @see GeographyMap#setMapMode(int)
     */
    public ZoomInputHandler(TNetwork network, GeographyMap map, int zoomMode) {
        super(network);
        this.map = map;
        map.setMapMode(zoomMode);
    }

    /**
     * Does nothing.
     */
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Find point after mouse is pressed.
     */
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        pressPoint = e.getPoint();
    }

    /**
     * Find point after mouse is released. And zoom map if needed.
     */
    public void mouseReleased(MouseEvent e) {
        // With no map, the base release handling is skipped too.
        if (map == null) {
            return;
        }
        super.mouseReleased(e);

        dispatchZoom(e);
    }

    /**
     * Does nothing.
     */
    public void mouseMoved(MouseEvent e) {

    }

    private void dispatchZoom(MouseEvent e) {
        // Mode 0 zooms in, 1 zooms out and 8 zooms to the dragged rectangle; other modes do
        // nothing on release.
        switch (map.getMapMode()) {
        case GeographyMap.MAPMODE_ZOOMIN:
            zoomIn(e);
            break;
        case GeographyMap.MAPMODE_ZOOMOUT:
            zoomOut(e);
            break;
        case GeographyMap.MAPMODE_ZOOMIN_BYSCALE:
            zoomByRectangle(e);
            break;
        default:
            break;
        }
    }

    public void rectangleProcess(TNetwork network, Rectangle rectangle) {

    }

    private void zoomIn(MouseEvent e) {
        double zoom = network.getZoom();

        // The event point divided by the network zoom gives the logical point used for the new
        // center.
        double centerx = e.getPoint().getX() / zoom;
        double centery = e.getPoint().getY() / zoom;
        double centerLongitude = map.getMapLongitude(centerx);
        double centerLatitude = map.getMapLatitude(centery);
        // The history entry is added before the window changes so going back restores the old
        // window.
        map.addBackAndForwardTask();

        Rectangle2D windowRect = map.getWindow();
        // Half of the half-extent: the new window is half the old size on each axis, centered on
        // the click, e.g. width 40 gives half-extent 10 and new width 20.
        double windowWidth = windowRect.getWidth() / 2 / 2;
        double windowHeight = windowRect.getHeight() / 2 / 2;
        map.setWindow(centerLongitude - windowWidth, centerLatitude - windowHeight, centerLongitude + windowWidth,
                centerLatitude + windowHeight);
    }

    private void zoomByRectangle(MouseEvent e) {
        endPoint = e.getPoint();
        // pressPoint is null if no press has been seen.
        if (pressPoint == null || endPoint == null) {
            return;
        }
        double zoom = network.getZoom();
        // Drags of 5 pixels or less leave the window unchanged.
        if (endPoint.distance(pressPoint) > 5) {
            map.addBackAndForwardTask();
            // Width and height keep the drag direction, so they are negative when dragging up or
            // left.
            Rectangle2D rectangle = new Rectangle2D.Double(pressPoint.getX()
                                                           / zoom, pressPoint.getY() / zoom, (endPoint.getX() - pressPoint.getX()) / zoom,
                                                           (endPoint.getY() - pressPoint.getY()) / zoom);
            map.setWindowByScreen(rectangle);
        }
    }

    private void zoomOut(MouseEvent e) {
        double zoom = network.getZoom();

        double centerx = e.getPoint().getX() / zoom;
        double centery = e.getPoint().getY() / zoom;
        map.addBackAndForwardTask();

        Handler.zoomOut(centerx, centery, map);
    }

}
