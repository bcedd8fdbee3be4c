/*
 * Keeps a process-wide table of default GIS settings, keyed by string constants and holding values
 * of mixed types. The static initializer fills it when the class loads: map server addresses, tile
 * version and locale parameters, colors, flags, a delay, a popup acceptor and a data box output
 * setting. It also registers a persistence delegate for GeoCoordinate before any setting. Callers
 * read entries through typed getters that return a fallback (null, 0, 0.0 or false) when a key is
 * missing or holds another type. registerDefaultSetting overwrites entries, and the back/forward
 * limit is kept both in the table and in a static fallback field.
 */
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
import calralia.gis.utils.GeoCoordinate;

public class GisManager {
    /**
     * Fallback returned by getRegisteredMapBackAndForwardLimit when the table holds no Integer
     * under the limit key; the static block also stores its starting value of 10 in the table.
     */
    private static int backForwardLimit = 10;
    /**
     * Values are of mixed types (strings, Integer, Double, Boolean, Color, objects), which is why
     * each typed getter checks the runtime type before casting.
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

    static {
        // Done in the static initializer, so PersistenceManager has the GeoCoordinate delegate as
        // soon as any code touches this class.
        PersistenceManager.registerClassDelegate(GeoCoordinate.class, new PointPersistenceDelegate());
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_GEOSERVER, geoServerUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_GOOGLE_MAP, googleMapUrl);
        registerDefaultSetting(CalraLiaGisConst.GOOGLEMAP_VERSION, googleMapVersion);
        registerDefaultSetting(CalraLiaGisConst.GOOGLEMAP_TERRAIN_VERSION, googleTerrainVersion);
        registerDefaultSetting(CalraLiaGisConst.GOOGLEMAP_STATELITE_VERSION, googleSatelliteVersion);
        registerDefaultSetting(CalraLiaGisConst.GOOGLEMAP_LOCALE, googleMapLocale);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_GOOGLE_MAP_TERRAIN, googleTerrainUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_GOOGLE_STATELLITE, googleSatelliteUrl);
        // Stored as an Integer so getInt returns 2; the next entry is autoboxed to Double, so
        // getDouble returns 0.002 for it while getInt would return 0.
        registerDefaultSetting(CalraLiaGisConst.DECIMAL_PRECISION, new Integer(2));
        registerDefaultSetting(CalraLiaGisConst.GRID_VISIBLE_PRECISION, 0.002D);
        registerDefaultSetting(CalraLiaGisConst.MAGNIFIER_REALTIME_UPDATE, Boolean.TRUE);
        registerDefaultSetting(CalraLiaGisConst.MAPOVERVIEW_MONITOR_LAYER, Boolean.TRUE);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_ARCGIS, arcGisUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_MAPINFO, mapInfoUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_OSM, openStreetMapUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_YAHOOMAP, yahooMapUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_GEOSERVER_CACHE, geoServerCacheUrl);
        registerDefaultSetting(CalraLiaGisConst.MAPDRIVER_MAPABC, mapAbcUrl);

        registerDefaultSetting(CalraLiaGisConst.SCALEBAR_COLOR, Color.BLACK.brighter());
        registerDefaultSetting(CalraLiaGisConst.SCALEBAR_MARK_COLOR, Color.BLACK);
        registerDefaultSetting(CalraLiaGisConst.SCALEBAR_MARK_FONT, UIManager.getFont("Panel.font"));
        registerDefaultSetting(CalraLiaGisConst.GRID_COLOR, Color.WHITE);
        registerDefaultSetting(CalraLiaGisConst.GRID_MARK_FONT, Color.BLACK.darker());
        registerDefaultSetting(CalraLiaGisConst.OVERVIEW_SETTING_WITHELEMENTS, Boolean.TRUE);
        registerDefaultSetting(CalraLiaGisConst.DISTANCE_MARK_COLOR, Color.WHITE);
        // registerMapBackAndForwardLimint replaces this entry with the limit it is given.
        registerDefaultSetting(CalraLiaGisConst.BACKANDFORWARDLIMIT, new Integer(backForwardLimit));
        registerDefaultSetting(CalraLiaGisConst.TILEMAP_GRID_COLOR, Color.GRAY.darker());
        registerDefaultSetting(CalraLiaGisConst.TILEMAP_GRID_VISIBLE, Boolean.FALSE);
        registerDefaultSetting(CalraLiaGisConst.TILEMAP_GRID_TILETIPS_COLOR, Color.RED.brighter());
        registerDefaultSetting(CalraLiaGisConst.TILEMAP_GRID_TILETIPS_VISIBLE, Boolean.FALSE);
        registerDefaultSetting(CalraLiaGisConst.GRAB_BUFFER, Boolean.TRUE);
        registerDefaultSetting(CalraLiaGisConst.LINK_KEEP_WIDTH, Boolean.TRUE);
        registerDefaultSetting(CalraLiaGisConst.TILEMAP_VAMPIRE_DELAY, new Integer(1000));
        registerDefaultSetting(CalraLiaGisConst.NUMBER_ERR_COLOR, Color.RED);
        // The acceptor puts the given component alone in the center of a new frame titled with the
        // component's name, sizes the frame to it, and disposes the frame on close; the frame is
        // shown first and centered on screen afterwards.
        registerDefaultSetting(CalraLiaGisConst.POPUP_AFTER_MATCHING, new ComponentAcceptor() {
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
        // The default output setting includes element ids and user properties but leaves out the
        // data box background.
        DataBoxOutputSetting outputSetting = new DataBoxOutputSetting();
        outputSetting.setWithElementId(true);
        outputSetting.setWithUserProperty(true);
        outputSetting.setWithDataBoxBackground(false);
        registerDefaultSetting(CalraLiaGisConst.DEFAULT_DATABOX_OUTPUTSETTING, outputSetting);
    }

    /**
     * A missing key, or a value that is not a Color, gives null, so callers must handle null.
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
        // Both places are updated so that the getter returns this limit whether it reads the table
        // entry or falls back to the field.
        backForwardLimit = limit;
        registerDefaultSetting(CalraLiaGisConst.BACKANDFORWARDLIMIT, new Integer(limit));
    }

    /**
     * The table entry wins, and the field is used only when the entry is missing or not an
     * Integer; e.g. after registering the string "5" under the key, the result is the last field
     * value, 10 by default.
     */
    public static int getRegisteredMapBackAndForwardLimit() {
        Object result = getDefaultSetting(CalraLiaGisConst.BACKANDFORWARDLIMIT);
        if (result instanceof Integer) {
            return ((Integer) result).intValue();
        }
        return backForwardLimit;
    }

    /**
     * Replaces any earlier value for the key, so a later call overrides a default from the static
     * block.
     */
    public static void registerDefaultSetting(String key, Object value) {
        defaultSettings.put(key, value);
    }

    public static Object getDefaultSetting(String key) {
        return defaultSettings.get(key);
    }

    /**
     * Returns 0 for a missing key or a non-Integer value, so a stored 0 cannot be told apart from
     * an unset entry.
     */
    public static int getInt(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Integer) {
            return ((Integer) result).intValue();
        }
        return 0;
    }

    /**
     * Only Double instances count; an entry stored as an Integer reads as 0 here.
     */
    public static double getDouble(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Double) {
            return ((Double) result).doubleValue();
        }
        return 0;
    }

    /**
     * A missing or non-Boolean entry reads as false, the same as a stored Boolean.FALSE such as
     * TILEMAP_GRID_VISIBLE.
     */
    public static boolean getBoolean(String key) {
        Object result = getDefaultSetting(key);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }
}
