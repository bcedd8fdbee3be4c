/*
 * Shows a GeographyMap in a Swing component and turns mouse gestures into map actions according to
 * the map's current mode. A press stores the start point; a release stores the end point and
 * dispatches on the mode to zoom, reset, point select or rectangle select. These points are
 * component pixel coordinates, which zooming converts to map coordinates. Resizing resets the
 * viewport to the new size, and selection changes repaint the panel and print the selected
 * features' attributes.
 */
package demo.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;

public class MapPanel extends JComponent {

    private GeographyMap map = GisToolkits.createDefaultMap();
    /**
     * startx/starty hold the last press point and centerx/centery the last release point. The
     * release point is the zoom centre and one corner of an area selection.
     */
    private double centerx, centery, startx, starty;

    /**
     * Builds a window reaching a third of the width and height on each side of the release point,
     * two thirds of the view in total. For a 600x300 panel clicked at (300,150), the window spans
     * pixels 100 to 500 by 50 to 250, a 1.5x zoom. The division is done on ints before widening to
     * double.
     */
    private void zoomIn() {
        double w = getWidth() / 3;
        double h = getHeight() / 3;
        double x = map.getMapLongitude(centerx - w);
        double y = map.getMapLatitude(centery - h);
        double tx = map.getMapLongitude(centerx + w);
        double ty = map.getMapLatitude(centery + h);
        map.setWindow(x, y, tx, ty);
        invalidate();
        repaint();
    }

    private void zoomOut() {
        // This is integer arithmetic. For width 600, 600*200/199 gives 603, so the new window
        // spans 1206 pixels around the release point, about twice the current view.
        double w = getWidth() * 200 / 199;
        double h = getHeight() * 200 / 199;
        double x = map.getMapLongitude(centerx - w);
        double y = map.getMapLatitude(centery - h);
        double tx = map.getMapLongitude(centerx + w);
        double ty = map.getMapLatitude(centery + h);
        map.setWindow(x, y, tx, ty);
        invalidate();
        repaint();
    }

    /**
     * Turns the press and release points into a rectangle whatever the drag direction. Press
     * (50,80) and release (10,20) give x 10, y 20, width 40, height 60. Any other type selects
     * nothing.
     */
    private void doAreaSelect(int type) {
        double lx = Math.min(startx, centerx);
        double ly = Math.min(starty, centery);
        double ex = Math.max(startx, centerx);
        double ey = Math.max(starty, centery);
        Rectangle2D rect = new Rectangle2D.Double(lx, ly, ex - lx, ey - ly);
        if (GeographyMap.MAPMODE_AREA_WITHIN_SELECT == type) {
            map.selectFeatures(rect, GeographyMap.FILTER_WITHIN);
        } else if (GeographyMap.MAPMODE_AREA_DWITHIN_SELECT == type) {
            map.selectFeatures(rect, GeographyMap.FILRER_DWITHIN);
        }
    }

    /**
     * Called on each mouse release. Modes without a case leave the map as it is.
     */
    private void doMapModel() {
        switch (map.getMapMode()) {
        case GeographyMap.MAPMODE_ZOOMIN:
            zoomIn();
            break;
        case GeographyMap.MAPMODE_ZOOMOUT:
            zoomOut();
            break;
        case GeographyMap.MAPMODE_ZOOMRESET:
            reset();
            break;
        case GeographyMap.MAPMODE_SELECT:
            doSelected();
            break;
        case GeographyMap.MAPMODE_AREA_WITHIN_SELECT:
        case GeographyMap.MAPMODE_AREA_DWITHIN_SELECT:
            doAreaSelect(map.getMapMode());
            break;
        default:
            break;
        }
    }

    /**
     * Point select at the last release position.
     */
    public void doSelected() {
        map.selectFeatures(centerx, centery);
    }

    public MapPanel() {
        map.addMapListener(new MapListener() {

            public void mapChanged(MapEvent evt) {
                int type = evt.getEventType();
                // Other map events are ignored. The selected-attributes map is printed one key per
                // line with its values tab-separated, and each value must be a Vector or the cast
                // fails.
                if (type == MapEvent.MAP_SELECTEDFEATURE_CHANGED) {
                    repaint();
                    Map result = map.getSelectedFeaturesAttributes();
                    if (result != null) {
                        Object[] keys = result.keySet().toArray();
                        for (int i = 0; i < keys.length; i++) {
                            System.out.print(keys[i] + "  --  ");
                            Object[] results = ((Vector) result.get(keys[i])).toArray();
                            for (int j = 0; j < results.length; j++) {
                                System.out.print(results[j] + "\t");
                            }
                            System.out.println();
                        }
                    }
                }
            }
        });
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                startx = e.getPoint().getX();
                starty = e.getPoint().getY();
            }

            public void mouseReleased(MouseEvent e) {
                centerx = e.getPoint().getX();
                centery = e.getPoint().getY();
                MapPanel.this.doMapModel();
            }
        });
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                // Every resize refits the map to the new component size.
                MapPanel.this.reset();
            }
        });
    }

    /**
     * With no layers, the viewport and map are left untouched and only a repaint happens.
     * Otherwise the viewport is set to the component's current size before the map resets.
     */
    public void reset() {
        if (map != null && map.getLayerCount() > 0) {
            Dimension size = getSize();
            map.setViewport(new Rectangle(size));
            map.reset();
        }
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing is drawn while the map has no layers. The selection is drawn after the map, so
        // it appears on top.
        if (map != null && map.getLayerCount() > 0) {
            Graphics2D g2d = (Graphics2D) g;
            map.stopRendering();
            map.drawMap(g2d);
            map.drawSelected(g2d);
        }
    }

    /**
     * Replaces the map used for drawing and mouse actions. It does not repaint or reset.
     */
    public void setMap(GeographyMap map) {
        this.map = map;
    }

    public GeographyMap getMap() {
        return map;
    }

    /**
     * An IOException is printed and not rethrown, so the caller sees no failure.
     */
    public void addLayer(String path) {
        try {
            map.addLayer(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is passed on in its external string form.
     */
    public void addLayer(URL path) {
        try {
            map.addLayer(path.toExternalForm());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
