/*
 * Static helpers that build and position the minimap's reduced copy of a network and convert
 * between geographic and screen terms. copyNetwork makes a second TNetwork and, through
 * copyDataBox and getDefaultOutputSetting, a data box holding one subnetwork. syncSubNetwork later
 * points that copy at the source's current subnetwork. placeElement and the four lon/lat
 * conversions map elements' geographic properties onto a view rectangle, while computeZoomLevel
 * and computeScale derive a map scale from ground distance and pixelsToCm. getUnitName and
 * getI18nString both read strings through getBundleString, and the only shared state is the cached
 * background colour.
 */
package calralia.gis.minimap;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

import calralia.BTSAntenna;
import calralia.DataBoxOutputSetting;
import calralia.Element;
import calralia.Link;
import calralia.PolyLine;
import calralia.SubNetworkPersistentFilter;
import calralia.TDataBox;
import calralia.TSubNetwork;
import calralia.CalraLiaUtil;
import calralia.VisibleFilter;
import calralia.gis.GeographyMap;
import calralia.gis.GisManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.utils.GeoCoordinate;
import calralia.network.PaintAttachmentFilter;
import calralia.network.TNetwork;
import calralia.network.ui.Attachment;

public class GisMapUtils {

    /**
     * Read once when the class is initialised, so fillBackground keeps this colour even if the
     * look and feel changes later.
     */
    private static final Color backgroundColor = UIManager.getColor("Panel.background");

    /**
     * Builds a second TNetwork that uses the source's visible filters. With detail false it drops
     * labels, selection colours, alarm balloons, attachments and BTS antennas to give a compact
     * view. With detail true it takes the source's colour, label and repaint generators. With
     * copyDataBox the copy also gets its own data box holding only the source's current
     * subnetwork.
     */
    static TNetwork copyNetwork(TNetwork network, boolean copyDataBox, boolean detail) {
        // Tooltips are suppressed on the copy by returning null for every mouse event.
        TNetwork copy = new TNetwork() {
            @Override
            public String getToolTipText(MouseEvent evt) {
                return null;
            }
        };
        List filters = network.getVisibleFilters();
        if (filters != null) {
            int numFilter = filters.size();
            // Copying starts at index 1, so the source's first filter is not added to the copy.
            for (int i = 1; i < numFilter; i++) {
                copy.addVisibleFilter((VisibleFilter) filters.get(i));
            }
        }
        if (!detail) {
            copy.setAlarmBalloonVisible(false);
            copy.setElementLabelGenerator(null);
            copy.setElementSelectColorGenerator(null);
            copy.setPaintAttachmentFilter(new PaintAttachmentFilter() {

                @Override
                public boolean isPaintable(Attachment at) {
                    return false;
                }
            });
            // Added after the copied filters; it hides every BTSAntenna in the reduced view.
            copy.addVisibleFilter(new VisibleFilter() {

                @Override
                public boolean isVisible(Element e) {
                    if (e instanceof BTSAntenna) {
                        return false;
                    }

                    return true;
                }
            });
        } else {
            copy.setAlarmBalloonVisible(network.isAlarmBalloonVisible());
            copy.setAlarmColorGenerator(network.getAlarmColorGenerator());
            copy.setAlarmLabelGenerator(network.getAlarmLabelGenerator());
            copy.setElementBodyColorGenerator(network.getElementBodyColorGenerator());
            copy.setElementLabelGenerator(network.getElementLabelGenerator());
            copy.setElementBoundsInvalidatableFilter(network.getElementBoundsInvalidatableFilter());
            copy.setElementPropertyChangeRepaintFilter(network.getElementPropertyChangeRepaintFilter());
            copy.setElementSelectColorGenerator(network.getElementSelectColorGenerator());
            copy.setElementStateOutlineColorGenerator(network.getElementStateOutlineColorGenerator());
        }

        if (copyDataBox) {
            TSubNetwork current = network.getCurrentSubNetwork();
            // A null current subnetwork is passed to copyDataBox as it is.
            copy.setDataBox(GisMapUtils.copyDataBox(network.getDataBox(), current));
        }
        return copy;
    }

    //current subnetwork
    static void syncSubNetwork(TNetwork copy, TNetwork network) {
        // Looks up the element in the copy's own data box that has the ID of the source's current
        // subnetwork; if that element is missing or is not a TSubNetwork, the copy's current
        // subnetwork is left unchanged. The copy must already have a data box whenever the source
        // has a current subnetwork.
        TSubNetwork current = network.getCurrentSubNetwork();

        if (current != null) {
            Element ele = copy.getDataBox().getElementByID(current.getID());
            if (ele instanceof TSubNetwork) {
                copy.setCurrentSubNetwork((TSubNetwork) ele);
            }
        } else {
            copy.setCurrentSubNetwork(null);
        }
        // The background is cleared on every call, whichever branch ran.
        copy.setCurrentBackground(null);
    }

    /**
     * Linear map from longitude to pixel x: with world minX 100, width 20 and a 400 px view, lon
     * 105 gives 5*400/20 = 100.
     */
    public static double lonToX(double lon, Rectangle view, Rectangle2D world) {
        return (lon - world.getMinX()) * view.getWidth() / world.getWidth();
    }

    /**
     * Pixel y grows downwards while latitude grows upwards, so the scaled offset is subtracted
     * from the view height: view height 300, world minY 20, height 10 and lat 22 give 300 -
     * 2*300/10 = 240.
     */
    public static double latToY(double lat, Rectangle view, Rectangle2D world) {
        return view.getHeight() - (lat - world.getMinY()) * view.getHeight() / world.getHeight();
    }

    /**
     * Inverse of lonToX: with the same numbers, x 100 gives 100*20/400 + 100 = 105.
     */
    public static double xToLon(double x, Rectangle view, Rectangle2D world) {
        return x * world.getWidth() / view.getWidth() + world.getMinX();
    }

    /**
     * Inverse of latToY: y 240 gives (300-240)*10/300 + 20 = 22.
     */
    public static double yToLat(double y, Rectangle view, Rectangle2D world) {
        return (view.getHeight() - y) * world.getHeight() / view.getHeight() + world.getMinY();
    }

    /**
     * Unknown unit marks fall back to the centimetre key; the result is null when no locale is
     * set.
     */
    public static String getUnitName(int unitMark) {
        String unitName = "centimeter";
        switch (unitMark) {
            case GeographyMap.UNIT_CENTIMETER:
                unitName = "centimeter";
                break;
            case GeographyMap.UNIT_FEET:
                unitName = "feet";
                break;
            case GeographyMap.UNIT_KILOMETER:
                unitName = "kilometer";
                break;
            case GeographyMap.UNIT_MILE:
                unitName = "mile";
                break;
            case GeographyMap.UNIT_METER:
                unitName = "meter";
                break;
        }
        return getI18nString(unitName);
    }

    /**
     * 将CalraLia元素绘制到地图上
     */
    public static void placeElement(Element e, Rectangle view, Rectangle2D world) {
        // Centres the element on the pixel point of its coordinates. BTS antennas and links are
        // left where they are, and a polyline is placed by placing each of its nodes in turn.
        if (e instanceof BTSAntenna) {
            return;
        }
        if (e instanceof PolyLine) {
            List nodes = ((PolyLine) e).getAllNodes();
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                placeElement((Element) nodes.get(i), view, world);
            }
            return;
        }
        if (e instanceof Link) {
            return;
        }

        // A GeoCoordinate property takes precedence. Separate longitude and latitude properties
        // are used only when both are Doubles; otherwise the location stays unchanged.
        Object value = e.getClientProperty(CalraLiaGisConst.GEOCOORDINATE);
        if (value instanceof GeoCoordinate) {
            GeoCoordinate coord = (GeoCoordinate) value;
            double tmpLon = coord.getLongitude();
            double tmpLat = coord.getLatitude();
            double x = GisMapUtils.lonToX(tmpLon, view, world);
            double y = GisMapUtils.latToY(tmpLat, view, world);
            e.setLocation(x - e.getWidth() / 2, y - e.getHeight() / 2);
        } else {
            value = e.getClientProperty(CalraLiaGisConst.LONGITUDE);
            Object value2 = e.getClientProperty(CalraLiaGisConst.LATITUDE);
            if (value instanceof Double && value2 instanceof Double) {
                double tmpLon = ((Double) value).doubleValue();
                double tmpLat = ((Double) value2).doubleValue();
                double x = GisMapUtils.lonToX(tmpLon, view, world);
                double y = GisMapUtils.latToY(tmpLat, view, world);
                e.setLocation(x - e.getWidth() / 2, y - e.getHeight() / 2);
            }
        }
    }

    /**
     * 扩展底图边界，使其与窗口形状一致
     */
    public static Rectangle2D expandToAspect(double width, double height, Rectangle2D box) {
        if (box == null) {
            return null;
        }
        // Grows the box equally on both ends of its shorter side so its width/height ratio matches
        // width/height, keeping the centre. Example: a 200x100 window gives aspect 2; a 10x10 box
        // at (0,0) has ratio 1, so addWidth = (20 - 10)/2 = 5 and the result is (-5,0) 20x10.
        double aspect = width / height;
        double x0 = box.getMinX(), y0 = box.getMinY(), x1 = box.getMaxX(), y1 = box.getMaxY();
        if ((box.getWidth() / box.getHeight()) >= aspect) {
            double addHeight = (box.getWidth() / aspect - box.getHeight()) / 2;
            y0 -= addHeight;
            y1 += addHeight;
        } else {
            double addWidth = (box.getHeight() * aspect - box.getWidth()) / 2;
            x0 -= addWidth;
            x1 += addWidth;
        }
        return new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
    }

    /**
     * Treats the input as metres and converts it to the given unit; an unknown mark returns the
     * value unchanged. Example: 1 m in feet is 1*100/30.48, about 3.28.
     */
    public static double convertUnit(double value, int unitMark) {
        double result = value;
        switch (unitMark) {
            case GeographyMap.UNIT_CENTIMETER:
                result = result * 100;
                break;
            case GeographyMap.UNIT_KILOMETER:
                result = result / 1000;
                break;
            case GeographyMap.UNIT_FEET:
                result = result * 100 / 30.48;
                break;
            case GeographyMap.UNIT_MILE:
                // one statute mile is 1609.344 meters
                result = result / 1609.344;
                break;
            case GeographyMap.UNIT_METER:
                break;
        }
        return result;
    }

    /**
     * Bounds of the text as laid out with the graphics' current font and render context;
     * TextLayout rejects an empty string with an IllegalArgumentException.
     */
    public static Rectangle2D getTextBounds(Graphics2D g2d, String text) {
        FontRenderContext frc = g2d.getFontRenderContext();
        Font font = g2d.getFont();
        TextLayout tl = new TextLayout(text, font, frc);
        return tl.getBounds();
    }

    public static boolean isRasterURL(URL url) {
        return isRasterFormat(url.toExternalForm());
    }

    /**
     * Returns true as soon as any entry of RASTER_FORMAT occurs anywhere in the string, not only
     * at its end.
     */
    public static boolean isRasterFormat(String str) {
        for (int i = 0; i < CalraLiaGisConst.RASTER_FORMAT.length; i++) {
            if (str.indexOf(CalraLiaGisConst.RASTER_FORMAT[i]) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 计算Point数组的外接矩形
     *
     * @param points 点的集合
     * @return 外接矩形
     */
    public static Rectangle getPointsBounds(List points) {
        if (points == null) {
            return null;
        }
        // Starts from a zero-size rectangle at the first point's truncated coordinates and grows
        // it to include each later point. An empty list leaves the result null, and every element
        // must be a Point2D.
        int numPnt = points.size();
        Rectangle bounds = null;
        for (int i = 0; i < numPnt; i++) {
            Point2D pnt = (Point2D) points.get(i);
            if (bounds == null) {
                bounds = new Rectangle((int) pnt.getX(), (int) pnt.getY(), 0, 0);
            } else {
                bounds.add(pnt);
            }
        }
        return bounds;
    }

    /**
     * Screen resolution is in dots per inch, so dividing it by 2.54 gives pixels per centimetre:
     * at 96 dpi that is about 37.8, so 378 pixels come to about 10 cm.
     */
    public static double pixelsToCm(double pixels) {
        return (pixels / (Toolkit.getDefaultToolkit().getScreenResolution() / 2.54));
    }

    /**
     * Same conversion, but it uses the resolution reported by the component's own toolkit.
     */
    public static double pixelsToCm(double pixels, JComponent c) {
        return (pixels / (c.getToolkit().getScreenResolution() / 2.54));
    }

    public static double cmToPixels(double cms) {
        return (Toolkit.getDefaultToolkit().getScreenResolution() / 2.54) * cms;
    }

    /**
     * The image must already be loaded, because a width or height of -1 from getWidth(null) or
     * getHeight(null) makes the BufferedImage constructor throw. The copy is ARGB, so transparency
     * is kept.
     */
    public static BufferedImage toBufferedImage(Image image) {
        if (image == null) {
            return null;
        }
        BufferedImage b = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = b.createGraphics();
        g2d.drawImage(image, 0, 0, null);
        g2d.dispose();
        return b;
    }

    /**
     * ImageIO.read returns null when no registered reader understands the data, and it rejects a
     * null URL.
     */
    public static BufferedImage readImage(URL url) throws IOException {
        return ImageIO.read(url);
    }

    /**
     * resolveResource yields null for a path that is not found, and readImage then rejects that
     * null.
     */
    public static BufferedImage loadImage(String path) throws IOException {
        URL url = resolveResource(path);
        return readImage(url);
    }

    /**
     * 将Jar包内的资源文件转换为URL
     *
     * @param path Jar包内资源文件的路径
     * @return 资源文件URL的引用
     */
    public static final URL resolveResource(String path) throws IOException {
        // Any path containing "file:" or "http:" is used directly as a URL; other schemes fall
        // through to the class-path lookup. A class-relative path resolves against this class's
        // package unless it starts with "/". The found URL is percent-decoded as UTF-8, so an
        // escaped space becomes a real one, and null means not found.
        if (path.indexOf("file:") >= 0 || path.indexOf("http:") >= 0) {
            return new URL(path);
        }
        URL url = null;
        url = GisMapUtils.class.getResource(path);
        if (url != null) {
            url = new URL(URLDecoder.decode(url.toString(), "UTF-8"));
        }
        return url;
    }

    public static final ImageIcon loadIcon(String path) {
        URL url = null;
        ImageIcon icon = null;
        // Unlike resolveResource, the URL is used without decoding and no URL prefixes are
        // recognised; null means not found.
        url = GisMapUtils.class.getResource(path);
        if (url != null) {
            icon = new ImageIcon(url);
        }
        return icon;
    }

    /**
     * 返回当前Locale下的i18n字符串
     *
     * @param key 字符串的key
     * @return 当前Locale下key对应的字符串
     */
    public static String getI18nString(String key) {
        // Keys are looked up in the gis bundle under the current CalraLia locale.
        return GisMapUtils.getBundleString("calralia/gis/resources/i18n/gis", key);
    }

    /**
     * Returns null when CalraLiaUtil has no locale. Otherwise a missing bundle or key throws
     * MissingResourceException.
     */
    public static String getBundleString(String bundleID, String key) {
        String value = null;
        Locale locale = CalraLiaUtil.getLocale();
        if (locale != null) {
            value = ResourceBundle.getBundle(bundleID, locale).getString(key);
        }
        return value;
    }

    public static DataBoxOutputSetting getDefaultOutputSetting() {
        // Uses the DataBoxOutputSetting registered with GisManager when there is one, and
        // otherwise a fresh default instance.
        Object defaultSetting = GisManager.getDefaultSetting(CalraLiaGisConst.DEFAULT_DATABOX_OUTPUTSETTING);
        DataBoxOutputSetting setting = null;
        if (defaultSetting instanceof DataBoxOutputSetting) {
            setting = (DataBoxOutputSetting) defaultSetting;
        } else {
            setting = new DataBoxOutputSetting();
        }
        return setting;
    }

    /**
     * Round-trips the source box through XML, keeping only the elements that the subnetwork filter
     * accepts, and clears the background of the result.
     */
    public static TDataBox copyDataBox(TDataBox srcBox, TSubNetwork subNetwork) {
        TDataBox copy = new TDataBox();
        DataBoxOutputSetting outputSetting = GisMapUtils.getDefaultOutputSetting();
        outputSetting.setElementFilter(new SubNetworkPersistentFilter(subNetwork));
        copy.parseXML(srcBox.toXML(outputSetting));
        copy.setBackground(null);
        return copy;
    }

    /**
     * Both corners are passed as coordinates; the JTS Envelope orders them into min and max
     * itself.
     */
    public static Envelope toEnvelope(Rectangle2D rect) {
        return new Envelope(new Coordinate(rect.getMinX(), rect.getMinY()), new Coordinate(rect.getMaxX(), rect.getMaxY()));
    }

    /**
     * A null envelope gives a null rectangle.
     */
    public static Rectangle2D toRectangle2D(Envelope e) {
        if (e == null) {
            return null;
        }
        return new Rectangle2D.Double(e.getMinX(), e.getMinY(), e.getWidth(), e.getHeight());
    }

    public static int computeZoomLevel(Envelope metaEnvelope, Rectangle2D box, GeographyMap map) {
        Envelope world = new Envelope(-180, 180, -90, 90);

        Rectangle2D currentBounds;

        int level = 1;
        // When the metadata envelope lies wholly within longitude -180..180 and latitude -90..90,
        // the scale is measured against the map's current viewport. Otherwise, including a null
        // envelope, it is measured for the envelope from getWorldEnvelope against the screen
        // rectangle that method fills in.
        if (metaEnvelope != null && world.contains(metaEnvelope)) {
            currentBounds = map.getViewport();
            level = GisMapUtils.computeScale(metaEnvelope, currentBounds, map);
        } else {
            currentBounds = new Rectangle2D.Double();
            level = GisMapUtils.computeScale(getWorldEnvelope(map, currentBounds), currentBounds, map);
        }
        return level;
    }

    private static int computeScale(Envelope destBounds, Rectangle2D srcBounds, GeographyMap map) {
        double distanceInMeter;
        try {
            // Ground distance in metres along the diagonal from the top-left corner (minX,maxY) to
            // the bottom-right corner (maxX,minY); any exception makes the scale 0.
            distanceInMeter = map.getDistance(destBounds.getMinX(), destBounds.getMaxY(), destBounds.getMaxX(), destBounds.getMinY());
        } catch (Exception e) {
            return 0;
        }
        // The result is the scale denominator: ground centimetres per screen centimetre along the
        // diagonal, truncated. Example: 10 km (1,000,000 cm) over a 500 px diagonal at 96 dpi
        // (about 13.23 cm) gives about 75,590.
        double diagonalLength = Math.sqrt(srcBounds.getWidth() * srcBounds.getWidth() + srcBounds.getHeight() * srcBounds.getHeight());
        double distanceInCm = 100 * distanceInMeter;
        double screenDiagonalLengthInCm = GisMapUtils.pixelsToCm(diagonalLength);
        return (int) (distanceInCm / screenDiagonalLengthInCm);
    }

    public static Envelope getWorldEnvelope(GeographyMap map, Rectangle2D box) {
        Envelope worldSize = null;
        double minLon = -90;
        double minLat = -90;
        double maxLon = 90;
        double maxLat = 90;
        worldSize = new Envelope(minLon, maxLon, minLat, maxLat);
        // Fills box with the screen rectangle of this envelope: its origin is (x of minLon, y of
        // maxLat) and its height is y of minLat minus y of maxLat. box is an output parameter and
        // must not be null.
        double minX = map.getX(minLon);
        double minY = map.getY(minLat);
        double maxX = map.getX(maxLon);
        double maxY = map.getY(maxLat);
        box.setRect(new Rectangle2D.Double(minX, maxY, maxX - minX, minY - maxY));
        return worldSize;
    }

    public static void fillBackground(BufferedImage image) {
        // Paints the whole image with the cached panel colour; a null image is ignored.
        if (image != null) {
            Graphics2D g2d = image.createGraphics();
            g2d.setColor(backgroundColor);
            g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
            g2d.dispose();
        }
    }
}
