/*
 * Pans the map in a GIS background by mouse drag. A press records the start point, finds the
 * network if none was given, and arms a grab. The first drag after that press calls grab on the
 * background once, and each drag then calls drag. On release the grab is released and, if the map
 * is in pan mode, the map pans from the press point to the release point. Moves of 5 pixels or
 * less change no window.
 */
package calralia.gis.gadget.inputhandler;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.minimap.MapBackground;
import calralia.network.TNetwork;
import calralia.network.background.Background;
import calralia.network.inputhandler.InputAdapter;

public class GisPanInterHandler extends InputAdapter {

    private GeographyMap map;
    private Point pressPoint;
    private Point releasePoint;
    private GisBackground background;
    private TNetwork network;
    private boolean grabPending;
    private boolean enabled = true;

    /**
     * The point where the first drag after a press started the grab; it has package access and is
     * set nowhere else in the shown code.
     */
    Point grabPoint;

    public GisPanInterHandler(TNetwork network, GeographyMap map) {
        this.map = map;
        this.network = network;
        // pan map mode
        map.setMapMode(GeographyMap.MAPMODE_PAN);
    }

    /**
     * This constructor leaves the map mode unchanged; the network is the one whose canvas is
     * pressed first.
     */
    public GisPanInterHandler(GeographyMap map) {
        this.map = map;
    }

    public void mousePressed(MouseEvent e) {
        pressPoint = e.getPoint();
        // The map-only constructor leaves network unset, so it is taken from the pressed
        // component's enclosing TNetwork on the first press.
        if (network == null) {
            network = (TNetwork) SwingUtilities.getAncestorOfClass(TNetwork.class, e.getComponent());
        }
        if (map != null) {
            // Arming the grab here makes the next drag call grab before its first drag.
            grabPending = enabled;
        }
    }

    public void mouseDragged(MouseEvent e) {
        // A drag goes ahead when the handler is enabled or when the grab-buffer setting is on.
        if (!enabled && !isGrabBufferEnabled()) {
            return;
        }

        // The background is read again on each drag; if the current one is not a GIS background,
        // the one kept from earlier is used.
        Background bk = network.getCurrentBackground();
        if (bk instanceof GisBackground) {
            background = (GisBackground) bk;
        }
        if (background != null) {
            if (grabPending) {
                background.grab(e.getPoint());
                grabPoint = e.getPoint();
                grabPending = false;
            }
            background.drag(e.getPoint());
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (!enabled) {
            return;
        }

        Background bk = network.getCurrentBackground();
        if (bk instanceof GisBackground) {
            background = (GisBackground) bk;
            background.releaseGrabbing();
            // The map is read again from the background, so the pan acts on the map shown now.
            map = background.getMap();
            if (map != null && map.getMapMode() == GeographyMap.MAPMODE_PAN) {
                pan(e);
            }
        }
    }

    private void pan(MouseEvent e) {
        if (map.getMapMode() == GeographyMap.MAPMODE_PAN) {
            releasePoint = e.getPoint();
            // A MapBackground gets the offset as release minus press, e.g. press (100,50) and
            // release (130,40) give (30,-10).
            if (background instanceof MapBackground) {
                ((MapBackground) background).setOffsetPoint(new Point(releasePoint.x - pressPoint.x, releasePoint.y
                                                                                                   - pressPoint.y));
                ((MapBackground) background).setNeedFakeAct(true);
            }
            // With (30,-10) the distance is about 31.6, so the map pans; a (3,4) move has distance
            // 5 and does not.
            if (releasePoint.distance(pressPoint) > 5) {
                map.addBackAndForwardTask();
                background.panMap(pressPoint.getX(), pressPoint.getY(), releasePoint.getX(), releasePoint.getY());
            }

        }
    }

    private boolean isGrabBufferEnabled() {
        // A missing or non-Boolean setting counts as off.
        Object value = GisManager.getDefaultSetting(CalraLiaGisConst.GRAB_BUFFER);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return false;
    }
}
