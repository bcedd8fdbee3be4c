/*
 * Static map-navigation operations that each compute a new window and pass it to
 * GeographyMap.setWindow: zoom to a dragged rectangle, zoom out around a screen point, and shift
 * the current window by an offset.
 */
package calralia.gis;

import java.awt.geom.Rectangle2D;

public class Handler {

    public Handler() {
    }

    /**
     * The corners may arrive in any drag direction, so each axis is sorted and the window always
     * gets its minimum before its maximum.
     */
    public static void zoomIn(double sx, double sy, double ex, double ey, GeographyMap map) {
        double min = 0;
        double max = 0;
        min = Math.min(sx, ex);
        max = Math.max(sx, ex);
        sx = min;
        ex = max;
        min = Math.min(sy, ey);
        max = Math.max(sy, ey);
        sy = min;
        ey = max;
        map.setWindow(sx, sy, ex, ey);
    }

    /**
     * The half-size is the viewport size times the step ratio and the inverse synchronize scale,
     * measured in screen units around the centre. Only the resulting corners are converted to
     * degrees.
     */
    public static void zoomOut(double centerx, double centery, GeographyMap map) {
        double zoom = 1 / GisToolkits.getSynchronizeScale(map);
        double ratio = (2.0 + CalraLiaGisConst.ZOOMOUT_STEP_SCALE) / CalraLiaGisConst.ZOOMOUT_STEP_SCALE / 2.0;
        double w = map.getViewport().getWidth() * ratio * zoom;
        double h = map.getViewport().getHeight() * ratio * zoom;
        double x = map.getMapLongitude(centerx - w);
        double y = map.getMapLatitude(centery - h);
        double tx = map.getMapLongitude(centerx + w);
        double ty = map.getMapLatitude(centery + h);
        map.setWindow(x, y, tx, ty);
    }

    /**
     * Both corners move by the same offset, so the window keeps its size; a positive woffset moves
     * it toward smaller x.
     */
    public static void pan(double woffset, double hoffset, GeographyMap map) {
        Rectangle2D window = map.getWindow();
        double sx = window.getMinX();
        double sy = window.getMinY();
        double ex = window.getMaxX();
        double ey = window.getMaxY();
        sx -= woffset;
        sy -= hoffset;
        ex -= woffset;
        ey -= hoffset;
        map.setWindow(sx, sy, ex, ey);
    }
}
