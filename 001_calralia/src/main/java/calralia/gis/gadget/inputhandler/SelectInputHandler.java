/*
 * Selects map features inside a dragged rectangle. A press stores its point and a drag repaints
 * the rubber band. On release, when the map has layers and is in one of three select modes, the
 * press and release points are scaled to map space, ordered into a rectangle and passed to
 * selectFeatures. The base rectangle hook is left empty.
 */
package calralia.gis.gadget.inputhandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import calralia.CalraLiaUtil;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.network.TNetwork;
import calralia.network.inputhandler.RectangleInputHandler;

/**
 * A selector input handler for the gis framework.
 */
public class SelectInputHandler extends RectangleInputHandler {

    private GeographyMap map;
    private Point pressPoint;
    private Point releasePoint;

    /**
     * Default constructor.
     * The map's map mode will be turned to the select map mode.
     * @param network the specified network
     * @param map the specified geography map
     * 
     */
    public SelectInputHandler(TNetwork network, GeographyMap map) {
        super(network);
        this.map = map;
        // The map must not be null here, and this mode is one that mouseReleased accepts.
        map.setMapMode(GeographyMap.MAPMODE_AREA_DWITHIN_SELECT);
    }

    private void handleRelease(MouseEvent e) {
        releasePoint = e.getPoint();
        selectInRectangle();

    }

    private void selectInRectangle() {
        double zoom = GisToolkits.getSynchronizeScale(map);
        // Screen points are divided by the map's synchronize scale before selecting.
        double sx = pressPoint.getX() / zoom;
        double sy = pressPoint.getY() / zoom;
        double ex = releasePoint.getX() / zoom;
        double ey = releasePoint.getY() / zoom;
        // Taking min and max gives a positive width and height for any drag direction, e.g. press
        // (40,60), release (10,20), zoom 2 give (5,10,15,20).
        double lx = Math.min(sx, ex);
        double ly = Math.min(sy, ey);
        double rx = Math.max(sx, ex);
        double ry = Math.max(sy, ey);
        Rectangle2D rect = new Rectangle2D.Double(lx, ly, rx - lx, ry - ly);
        map.selectFeatures(rect, 1);
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        pressPoint = e.getPoint();
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // An absent map or a map with no layers selects nothing.
        if (map == null || map.getLayerCount() == 0) {
            return;
        }

        int mode = map.getMapMode();
        // only the selecting map modes pick features
        if (mode == GeographyMap.MAPMODE_SELECT || mode == GeographyMap.MAPMODE_AREA_DWITHIN_SELECT
            || mode == GeographyMap.MAPMODE_AREA_WITHIN_SELECT) {
            handleRelease(e);
        }

    }

    public void mouseDragged(MouseEvent e) {
        // The first pass repaints the old rectangle and moves the current point; the second
        // repaints the rectangle out to the new point.
        for (int i = 0; i < 2; i++) {
            if (mousePressedPoint != null && mouseCurrentPoint != null) {
                Rectangle rect = CalraLiaUtil.getRectangle(mousePressedPoint, mouseCurrentPoint);
                network.getRenderer().repaintPhysicalBounds(rect);
            }
            mouseCurrentPoint = e.getPoint();
        }
    }

    public void rectangleProcess(TNetwork network, Rectangle rectangle) {
    }

}
