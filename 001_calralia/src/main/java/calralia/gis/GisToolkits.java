/*
 * Static helpers that connect a TNetwork of graph elements to a GeographyMap. They convert between
 * screen pixels and longitude/latitude, store or read a node's GeoCoordinate client property, and
 * compute the degree bounds of the visible elements. Screen-to-degree conversion first divides by
 * getSynchronizeScale, which is derived from the map's threshold count and level.
 * getScreenLocation and setGeographicalCoordinate use the same even-rounded half size, so an
 * element's centre, not its corner, is tied to its coordinate. Other helpers open print, export
 * and image-matching dialogs owned by the network's top window, load shapefile layers from files
 * or folders, format numbers, load classpath resources, and build GeneralPath shapes with
 * coordinates truncated to whole pixels.
 */
package calralia.gis;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.undo.CannotUndoException;

import calralia.BTSAntenna;
import calralia.Element;
import calralia.Link;
import calralia.Node;
import calralia.ShapeNode;
import calralia.gis.minimap.GisMapUtils;
import calralia.gis.minimap.ComponentAcceptor;
import calralia.gis.minimap.MapSnapshotDialog;
import calralia.gis.minimap.PrintDialog;
import calralia.gis.minimap.ImageCorrectorPanel;
import calralia.gis.layer.MapView;
import calralia.gis.gadget.PrintSetDialog;
import calralia.gis.utils.GeoCoordinate;
import calralia.network.TNetwork;

public class GisToolkits {

    public static Font DEFAULT_FONT = new Font("Dialog", Font.BOLD, 12);

    /**
     * One generator per colour channel, each created with its own default seed when the class
     * loads.
     */
    private static Random redRandom = new Random();
    private static Random greenRandom = new Random();
    private static Random blueRandom = new Random();

    //just spare
    private static Random spareRandom = new Random();

    public GisToolkits() {
    }

    public static Color getRandomColor() {
        // nextInt(200) yields 0 to 199, so every channel stays below 200 and no channel reaches
        // full brightness; for example 150, 30, 199.
        int red = Math.abs(redRandom.nextInt(200) % 255);
        int green = Math.abs(greenRandom.nextInt(200) % 255);
        int blue = Math.abs(blueRandom.nextInt(200) % 255);
        return new Color(red, green, blue);
    }

    public static GeographyMap createDefaultMap() {
        return new MapView();
    }

    public static GeographyMap createMap(int type) {
        return new MapView();
    }

    /**
     * Resolves the path with Class.getResource, so a path without a leading "/" is relative to the
     * calralia/gis package. Returns null when the resource is not found.
     */
    public final static Image getImage(String path) {
        Image result = null;
        URL url = GisToolkits.class.getResource(path);
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            result = icon.getImage();
        }
        return result;
    }
    /**
     * The array index is the number of decimal places, 0 to 4. The zeros force that many fraction
     * digits, so with index 2, 3.14159 gives "3.14" and 2.5 gives "2.50".
     */
    private static final DecimalFormat[] numberFormats = {
        new DecimalFormat("####"),
        new DecimalFormat("####.0"),
        new DecimalFormat("####.00"),
        new DecimalFormat("####.000"),
        new DecimalFormat("####.0000")
    };

    /**
     * decimal must not be negative, or the array lookup throws. A value of 5 or more falls back to
     * String.valueOf, which prints the full double text.
     */
    public static String getFormatNumber(double value, int decimal) {
        if (decimal < numberFormats.length) {
            return numberFormats[decimal].format(value);
        }
        return String.valueOf(value);
    }

    /**
     * Uses the same resource lookup as getImage: a path without a leading "/" is relative to this
     * package, and the result is null when the resource is not found.
     */
    public final static ImageIcon getImageIcon(String path) {
        ImageIcon result = null;
        URL url = GisToolkits.class.getResource(path);
        if (url != null) {
            result = new ImageIcon(url);
        }
        return result;
    }
    /**
     * Relative paths resolve against this class's package; the result is null when the resource is
     * missing.
     */
    public final static InputStream getInputStream(String path) {
        return GisToolkits.class.getResourceAsStream(path);
    }

    /**
     * Walks parent links upward and stops at the first Applet ancestor or, if there is none, at
     * the root that has no parent. A component with no parent is returned itself. The Applet test
     * runs only after a step up, so the starting component is never tested.
     */
    public static Container getTopContainer(JComponent component) {
        Container parent = component.getParent(), son = component;
        do {
            if (parent == null) {
                return son;
            }
            son = parent;
            parent = parent.getParent();
        } while (!(son instanceof Applet));
        return son;
    }

    /**
     * The dialog is owned by the network's Frame when the top container is one; otherwise, for
     * example inside an applet, it gets a null owner. It starts with the map's current window as
     * its area.
     */
    public static void showPrintDialog(TNetwork network, GeographyMap map, boolean isPreview) {
        PrintDialog dialog = null;
        Container topContainer = GisToolkits.getTopContainer(network);
        if (topContainer instanceof Frame) {
            dialog = new PrintSetDialog((Frame) topContainer, map, network, isPreview);
        } else {
            //for applet
            dialog = new PrintSetDialog((Frame) null, map, network, isPreview);
        }
        if (dialog != null) {
            dialog.setWindow(map.getWindowMinx(), map.getWindowMiny(), map.getWindowMaxx(), map.getWindowMaxy());
            dialog.setVisible(true);
        }
    }

    /**
     * Chooses the owner the same way as showPrintDialog. pack sizes the dialog, and
     * setLocationRelativeTo(null) centres it on the screen before it is shown.
     */
    public static void showExportSettingDialog(TNetwork network, GeographyMap map) {
        MapSnapshotDialog dialog = null;
        Container topContainer = GisToolkits.getTopContainer(network);
        if (topContainer instanceof Frame) {
            dialog = new MapSnapshotDialog((Frame) topContainer, network);
        } else {
            //for applet
            dialog = new MapSnapshotDialog((Frame) null, network);
        }
        if (dialog != null) {
            dialog.pack();
            dialog.setLocationRelativeTo(null);
            dialog.setVisible(true);
        }
    }

    /**
     * Needs the raster image layer; without it the user sees a localized error and nothing else
     * happens. Otherwise a new map spanning the whole world in degrees receives every layer path
     * of the given map, and the corrector panel receives the raster and that map. The panel is
     * shown only if the POPUP_AFTER_MATCHING setting is a ComponentAcceptor. An IOException from
     * loading a layer is printed and shown in a dialog.
     */
    public static void matchMapWithGridData(TNetwork network, GeographyMap map) {
        if (map.getLayer(GeographyLayer.IMAGELAYER_NAME) == null) {
            JOptionPane.showMessageDialog(network, GisMapUtils.getI18nString(CalraLiaGisConst.ERROR_NOIMAGELAYER));
            return;
        }
        ImageCorrectorPanel corrector = new ImageCorrectorPanel(map);
        GeographyMap newmap = createDefaultMap();
        //to world degree
        newmap.setWindow(-180, -90, 180, 90);
        corrector = new ImageCorrectorPanel(map);
        try {
            Vector vector = map.getLayerPaths();
            int length = vector.size();
            for (int i = 0; i < length; i++) {
                newmap.addLayer(vector.get(i).toString());
            }

            corrector.setImage(map.getRasterData());
            corrector.setMap(newmap);

            Object result = GisManager.getDefaultSetting(CalraLiaGisConst.POPUP_AFTER_MATCHING);
            if (result instanceof ComponentAcceptor) {
                ComponentAcceptor popup = (ComponentAcceptor) result;
                popup.acceptComponent(corrector);
            }
        } catch (IOException e0) {
            e0.printStackTrace();
            JOptionPane.showMessageDialog(network, e0.toString());
        }

    }

    /**
     * map.goBack throws CannotUndoException when there is no earlier view; that is turned into a
     * localized message instead of propagating.
     */
    public static void goBack(TNetwork network, GeographyMap map) {
        try {
            map.goBack();
        } catch (CannotUndoException ex) {
            JOptionPane.showMessageDialog(network, GisMapUtils.getI18nString(CalraLiaGisConst.ERROR_ZOOMBACK));
        }
    }

    /**
     * The element keeps its current location whenever getScreenLocation returns null.
     */
    public static void locateElement(Element element, GeographyMap map) {
        double[] result = getScreenLocation(element, map);
        if (result != null) {
            element.setLocation(result[0], result[1]);
        }
    }

    /**
     * Returns the top-left screen position that puts the element's centre on its stored
     * GeoCoordinate. It returns null for antennas, links, shape nodes, elements without a
     * GeoCoordinate, a null map, or a map scale that is not positive.
     */
    public static double[] getScreenLocation(Element element, GeographyMap map) {
        double[] xy = null;
        if (element instanceof BTSAntenna) {
            return xy;
        }
        if (element instanceof Link) {
            return xy;
        }

        if (element instanceof ShapeNode) {
            return xy;
        }

        Object o = element.getClientProperty(CalraLiaGisConst.GEOCOORDINATE);
        if (!(o instanceof GeoCoordinate)) {
            return xy;
        }
        GeoCoordinate coordinates = (GeoCoordinate) o;
        double longitude = coordinates.getLongitude();
        double latitude = coordinates.getLatitude();

        if (map != null) {
            int scale = map.getScale();
            if (scale > 0) {
                Point2D p = GisToolkits.convertLatLongToScreen(map, coordinates);
                xy = new double[]{p.getX(), p.getY()};
            }
            if (xy != null) {
                int w = element.getWidth(), h = element.getHeight();
                // Odd sizes are rounded up to even so that half is a whole number. Width 15
                // becomes 16 and the offset is 8, so a centre at x=100 gives a left edge of 92.
                w = (w % 2 == 0) ? w : w + 1;
                h = (h % 2 == 0) ? h : h + 1;
                xy[0] -= (w / 2);
                xy[1] -= (h / 2);
            }

        }

        return xy;
    }

    //获得当前视窗内元素组成的最小区域,Rectangle2D左下角在左上角,右上角在右下角      
    public static Rectangle2D getVisibleElementsBounds(TNetwork network, GeographyMap map) {
        // Works from each visible element's pixel rectangle and converts only the four extremes to
        // degrees. Screen y grows downward, so the smallest y gives the largest latitude and the
        // largest y gives the smallest latitude.
        Object[] elements = network.getDataBox().getAllElements().toArray();

        double maxX, maxY, minX, minY;
        double maxLongitude = -180, maxLatitude = -90, minLongitude = 180, minLatitude = 90;

        // Starting from the opposite extremes lets the first counted element set all four values;
        // if no element is counted, minX stays above maxX.
        maxX = maxY = -Double.MAX_VALUE;
        minX = minY = Double.MAX_VALUE;


        for (int i = 0; i < elements.length; i++) {
            Element element = (Element) elements[i];
            if (!network.isVisible(element)) {
                continue;
            }

            Rectangle bounds = element.getBounds();
            if (bounds == null) {
                continue;
            }

            double x, y;
            x = bounds.getX();
            y = bounds.getY();

            maxX = Math.max(maxX, x + bounds.width);
            maxY = Math.max(maxY, y + bounds.height);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
        }
        // With no visible element there is no area; the caller then uses the map window.
        if (minX > maxX) {
            return null;
        }

        maxLongitude = map.getMapLongitude(maxX);
        maxLatitude = map.getMapLatitude(minY);
        minLongitude = map.getMapLongitude(minX);
        minLatitude = map.getMapLatitude(maxY);

        return new Rectangle2D.Double(minLongitude, minLatitude, maxLongitude - minLongitude, maxLatitude - minLatitude);
    }

    /**
     * Takes degrees, minutes and seconds. For example {30, 15, 36} gives 30 + (15 + 36/60) / 60 =
     * 30.26. All three parts are added, so a negative angle needs every part to be negative.
     */
    public static double getDegree(double[] degreeDescription) {
        return degreeDescription[0] + (degreeDescription[1] + degreeDescription[2] / 60) / 60;
    }

    /**
     * For a directory, it recurses into each entry whose name contains ".shp" or ".SHP" after the
     * first character; other subdirectories are not visited. For a file, the file URL is passed to
     * map.addLayer, and errors are printed and swallowed.
     */
    public static void addLayer(GeographyMap map, File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    if (name.indexOf(".shp") > 0 || name.indexOf(".SHP") > 0) {
                        return true;
                    }
                    return false;
                }
            });
            for (int i = 0; i < files.length; i++) {
                addLayer(map, files[i]);
            }
        } else {
            try {
                map.addLayer(file.toURL().toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static GeoCoordinate convertScreenToLatLong(GeographyMap map, Point2D screenPoint) {
        return convertScreenToLatLong(map, screenPoint.getX(), screenPoint.getY());
    }

    /**
     * Screen coordinates are divided by the synchronize scale before lookup; at a scale of 0.5,
     * pixel 100 is looked up as 200. A null map gives null.
     */
    public static GeoCoordinate convertScreenToLatLong(GeographyMap map, double screenX, double screenY) {
        GeoCoordinate coordinate = null;
        if (map != null) {
            double zoom = getSynchronizeScale(map);
            screenX = screenX / zoom;
            screenY = screenY / zoom;

            coordinate = new GeoCoordinate(map.getMapLongitude(screenX), map.getMapLatitude(screenY));
        }
        return coordinate;
    }

    /**
     * Applies no synchronize-scale division, unlike convertScreenToLatLong; map must be non-null.
     */
    public static Point2D convertLatLongToScreen(GeographyMap map, double longitude, double latitude) {
        double[] xy = new double[2];

        xy[0] = map.getX(longitude);
        xy[1] = map.getY(latitude);

        return new Point2D.Double(xy[0], xy[1]);
    }

    public static Point2D convertLatLongToScreen(GeographyMap map, GeoCoordinate coordinate) {
        return GisToolkits.convertLatLongToScreen(map, coordinate.getLongitude(), coordinate.getLatitude());
    }

    /**
     * Stores a Node's centre in degrees as its GEOCOORDINATE property, the reverse of
     * getScreenLocation. The size is rounded to even in the same way, so a round trip returns the
     * same position. Antennas, links and non-Node elements are left unchanged.
     */
    public static void setGeographicalCoordinate(GeographyMap map, Element element) {
        if (element instanceof BTSAntenna) {
            return;
        }
        if (element instanceof Link) {
            return;
        }

        if (element instanceof Node) {
            double x = element.getX(), y = element.getY();
            double w = element.getWidth(), h = element.getHeight();
            w = (w % 2d == 0) ? w : w + 1;
            h = (h % 2d == 0) ? h : h + 1;
            x += w / 2d;
            y += h / 2d;

            GeoCoordinate coordinates = new GeoCoordinate(map.getMapLongitude(x), map.getMapLatitude(y));
            element.putClientProperty(CalraLiaGisConst.GEOCOORDINATE, coordinates);
        }
    }

    public static double getSynchronizeScale(GeographyMap map) {
        int thresholdsNum = map.getThresholdsNum();
        double thresholdLevel = map.getThresholdLevel();
        return getSynchronizeScale(thresholdsNum, thresholdLevel);
    }

    /**
     * With no thresholds, the scale is 1. Otherwise it is (n - level + 1) / n: with 4 thresholds,
     * level 1 gives 1.0 and level 4 gives 0.25.
     */
    public static double getSynchronizeScale(int thresholdsNum, double thresholdLevel) {
        if (thresholdsNum == 0) {
            return 1d;
        }
        return (thresholdsNum - thresholdLevel + 1) / thresholdsNum;
    }

    public static String getString(String prefix, String key) {
        return GisMapUtils.getBundleString(prefix, key);
    }

    /**
     * Reads segments as PathIterator SEG_* codes in order. Move and line use one point, quad two,
     * cubic three and close none. The partial path is returned as soon as a segment needs more
     * points than remain, and unknown codes are skipped.
     */
    public static GeneralPath createSegmentShape(List points, List segments) {
        int pCount = points.size();
        int sCount = segments.size();
        GeneralPath path = new GeneralPath();

        int pIndex = 0;
        for (int sIndex = 0; sIndex < sCount; sIndex++) {
            int segment = ((Integer) segments.get(sIndex)).intValue();
            switch (segment) {
                case PathIterator.SEG_MOVETO:
                    if (pIndex < pCount) {
                        Point2D p = (Point2D) points.get(pIndex++);
                        path.moveTo((int) p.getX(), (int) p.getY());
                    } else {
                        return path;
                    }
                    break;
                case PathIterator.SEG_LINETO:
                    if (pIndex < pCount) {
                        Point2D p = (Point2D) points.get(pIndex++);
                        path.lineTo((int) p.getX(), (int) p.getY());
                    } else {
                        return path;
                    }
                    break;
                case PathIterator.SEG_QUADTO:
                    if (pIndex < pCount - 1) {
                        Point2D p1 = (Point2D) points.get(pIndex++);
                        Point2D p2 = (Point2D) points.get(pIndex++);
                        path.quadTo((int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2.getY());
                    } else {
                        return path;
                    }
                    break;
                case PathIterator.SEG_CUBICTO:
                    if (pIndex < pCount - 2) {
                        Point2D p1 = (Point2D) points.get(pIndex++);
                        Point2D p2 = (Point2D) points.get(pIndex++);
                        Point2D p3 = (Point2D) points.get(pIndex++);
                        path.curveTo((int) p1.getX(), (int) p1.getY(), (int) p2.getX(), (int) p2.getY(), (int) p3.getX(), (int) p3.getY());
                    } else {
                        return path;
                    }
                    break;
                case PathIterator.SEG_CLOSE:
                    path.closePath();
                    break;
            }
        }
        return path;
    }

    /**
     * Joins the first count points with straight lines. points must hold at least one entry and
     * count must not exceed its size; a count of 0 or 1 yields only the moveTo.
     */
    public static GeneralPath createStraightLine(List points, int count) {
        GeneralPath path = new GeneralPath();
        Point2D point = (Point2D) points.get(0);
        path.moveTo((int) point.getX(), (int) point.getY());
        for (int i = 1; i < count; i++) {
            point = (Point2D) points.get(i);
            path.lineTo((int) point.getX(), (int) point.getY());
        }
        return path;
    }

    /**
     * A distance exactly equal to the tolerance counts as within it.
     */
    private static boolean isBeyondTolerance(Point2D source, Point2D reference, double distanceTolerance) {
        if (reference.distance(source) > distanceTolerance) {
            return true;
        }
        return false;
    }
}
