package calralia.gis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.UIManager;

import calralia.DataBoxOutputSetting;
import calralia.PersistenceManager;
import calralia.gis.support.PointPersistenceDelegate;
import calralia.gis.minimap.ComponentAcceptor;

/**
 * Process-wide registry of GIS defaults keyed by string. All state is static, so every map and
 * adapter in the JVM sees the same values.
 */
public class GisManager {
    private static int backForwardLimit = 10;
    /**
     * A lookup of a key that was never registered returns null, which the typed getters below turn
     * into null, 0, 0.0 or false.
     */
    private static HashMap defaultSettings = new HashMap();
    private final static String geoServerUrl = "http://test:8080/geoserver/wms?";
    private final static String geoServerCacheUrl = "http://test:8080/geoserver/gwc/service/wms?";
    private final static String mapInfoUrl = "http://test:11000/wmsserver111/servlet/wms?";
    private final static String arcGisUrl = "http://sampleserver1.arcgisonline.com/ArcGIS/services/Specialty/ESRI_StateCityHighway_USA/MapServer/WMSServer?";
    private final static String googleMapUrl = "http://mt.google.com/mt?";
    private final static String googleTerrainUrl = "http://mt.google.com/mt?";
    private final static String googleSatelliteUrl = "http://khm.google.com/kh?";
    private final static String openStreetMapUrl = "http://tile.openstreetmap.org/";
    private final static String mapAbcUrl = "http://emap.mapabc.com/mapabc/maptile?v=w2.61";
    private final static String yahooMapUrl = "http://maps.yimg.com/hx/tl?v=4.2";
    // version and locale parameters of the tile urls
    private final static String mapAbcVersion = "w2.61";
    private final static String googleMapVersion = "w2.97";
    private final static String googleSatelliteVersion = "43";
    private final static String googleTerrainVersion = "w2p.87";
    private final static String googleMapLocale = "en";
    private static boolean initialized = false;

    static Class geoCoordinateClass;

    static {
        // Loading by name makes a missing class fail GisManager's own initialization, so no
        // delegate is ever registered for a null class.
        Class c = geoCoordinateClass;
        if (c == null) {
            try {
                c = Class.forName("calralia.gis.utils.GeoCoordinate");
            } catch (ClassNotFoundException x) {
                throw new NoClassDefFoundError(x.getMessage());
            }
            geoCoordinateClass = c;
        }
        // Any first use of GisManager makes GeoCoordinate values persistable through
        // PointPersistenceDelegate.
        PersistenceManager.registerClassDelegate(c, new PointPersistenceDelegate());
        registerDefaultSetting("GeoServer", geoServerUrl);
        registerDefaultSetting("GoogleMap", googleMapUrl);
        registerDefaultSetting("googlemap.version", googleMapVersion);
        registerDefaultSetting("googlemap.terrain.version", googleTerrainVersion);
        registerDefaultSetting("googlemap.statelite.version", googleSatelliteVersion);
        registerDefaultSetting("googlemap.locale", googleMapLocale);
        registerDefaultSetting("GoogleMap.Terrain", googleTerrainUrl);
        registerDefaultSetting("Google.Statellite", googleSatelliteUrl);
        registerDefaultSetting("decimal.precision", new Integer(2));
        // Autoboxed to a Double, so getDouble reads it as 0.002.
        registerDefaultSetting("grid.visible.precision", 0.002D);
        registerDefaultSetting("magnifier.realtime.update", Boolean.TRUE);
        registerDefaultSetting("map.overview.monitorlayer", Boolean.TRUE);
        registerDefaultSetting("ArcGis", arcGisUrl);
        registerDefaultSetting("MapInfo", mapInfoUrl);
        registerDefaultSetting("OpenStreetMap", openStreetMapUrl);
        registerDefaultSetting("Yahoo!Map", yahooMapUrl);
        registerDefaultSetting("GeoServer.cache", geoServerCacheUrl);
        registerDefaultSetting("MapAbc", mapAbcUrl);

        registerDefaultSetting("scalebar_color", Color.BLACK.brighter());
        registerDefaultSetting("scalebar_mark_color", Color.BLACK);
        registerDefaultSetting("scalebar_mark_font", UIManager.getFont("Panel.font"));
        registerDefaultSetting("grid_color", Color.WHITE);
        registerDefaultSetting("grid_mark_font", Color.BLACK.darker());
        registerDefaultSetting("gis.overview.setting", Boolean.TRUE);
        registerDefaultSetting("distance.mark.color", Color.WHITE);
        // registerMapBackAndForwardLimint replaces this entry with the limit it is given.
        registerDefaultSetting("zoombackforwardlimit", new Integer(backForwardLimit));
        registerDefaultSetting("tile.grid.color", Color.GRAY.darker());
        registerDefaultSetting("tile.grid.visible", Boolean.FALSE);
        registerDefaultSetting("tile.grid.tiletips.color", Color.RED.brighter());
        registerDefaultSetting("tile.grid.tiletips.visible", Boolean.FALSE);
        registerDefaultSetting("grab_buffer", Boolean.TRUE);
        registerDefaultSetting("link.keepwidth", Boolean.TRUE);
        registerDefaultSetting("vampire.delay", new Integer(1000));
        registerDefaultSetting("NUMBER_ERR_COLOR", Color.RED);
        // Default consumer: shows the component alone in a frame titled with its name, disposed
        // when closed.
        registerDefaultSetting("popup.after.matching", new ComponentAcceptor() {
            public void acceptComponent(JComponent c) {
                JFrame jf = new JFrame(c.getName());
                jf.getContentPane().setLayout(new BorderLayout());
                jf.getContentPane().add(c, BorderLayout.CENTER);
                jf.pack();
                jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                jf.setVisible(true);
                jf.setLocationRelativeTo(null);
            }
        });
        // By default, output includes element ids and user properties but leaves out the data box
        // background.
        DataBoxOutputSetting s = new DataBoxOutputSetting();
        s.setWithElementId(true);
        s.setWithUserProperty(true);
        s.setWithDataBoxBackground(false);
        registerDefaultSetting("default.outputsetting", s);
    }

    /**
     * Returns null when the key is missing or its value is not a Color.
     */
    public static Color getColor(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Color) {
            return (Color) result;
        }
        return null;
    }

    /**
     * Sets the fallback and the "zoombackforwardlimit" entry that
     * getRegisteredMapBackAndForwardLimit reads first.
     */
    public static void registerMapBackAndForwardLimint(int limit) {
        backForwardLimit = limit;
        registerDefaultSetting("zoombackforwardlimit", new Integer(limit));
    }

    public static int getRegisteredMapBackAndForwardLimit() {
        Object result = getDefaultSetting("zoombackforwardlimit");
        if (result instanceof Integer) {
            return ((Integer) result).intValue();
        }
        return backForwardLimit;
    }

    /**
     * Replaces any earlier value for the key. Storing null makes the typed getters return their
     * defaults.
     */
    public static void registerDefaultSetting(String key, Object value) {
        defaultSettings.put(key, value);
    }

    public static Object getDefaultSetting(String key) {
        return defaultSettings.get(key);
    }

    /**
     * Only an Integer matches. The 0 returned otherwise cannot be told apart from a stored 0.
     */
    public static int getInt(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Integer) {
            return ((Integer) result).intValue();
        }
        return 0;
    }

    /**
     * Only a Double matches, so an Integer entry such as "decimal.precision" reads as 0.0 here.
     */
    public static double getDouble(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Double) {
            return ((Double) result).doubleValue();
        }
        return 0;
    }

    public static boolean getBoolean(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }
}
