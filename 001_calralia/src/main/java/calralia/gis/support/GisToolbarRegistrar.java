/*
 * Registers the GIS toolbar buttons and two named toolbars with NetworkToolBarFactory, switches
 * off GeoTools logging and sets a zoom-out constant, all in a static initializer that runs once
 * when the class is initialized. Callers invoke ensureLoaded to force that initialization, so the
 * registrations exist before toolbar keys are looked up. Each button is registered under a string
 * key, and each toolbar is an array of such keys.
 */
package calralia.gis.support;

import java.util.logging.Level;
import java.util.logging.Logger;

import calralia.TUIManager;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.gadget.actionbuttons.GisDistanceButton;
import calralia.gis.gadget.actionbuttons.GisExportImageButton;
import calralia.gis.gadget.actionbuttons.GisMatchButton;
import calralia.gis.gadget.actionbuttons.GisNetworkDefaultButton;
import calralia.gis.gadget.actionbuttons.GisNetworkPanButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomBackButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomInButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomInByRectangleButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomOutButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomResetButton;
import calralia.gis.gadget.actionbuttons.GisOverviewButton;
import calralia.gis.gadget.actionbuttons.GisPrintButton;
import calralia.gis.gadget.actionbuttons.GisPrintPreviewButton;
import calralia.gis.gadget.actionbuttons.GisQueryButton;
import calralia.network.NetworkToolBarFactory;

public class GisToolbarRegistrar {

    /**
     * Loggers for these GeoTools packages are switched off in the static initializer and kept in
     * loggers, since the logging framework holds them only weakly and would drop the level.
     */
    private static String[] loggerPackages = new String[]{
        "org.geotools.renderer.lite.RendererUtilities",
        "org.geotools.referencing.factory",
        "org.geotools.core",
        "org.geotools.data.shapefile",
        "org.geotools.resources",
        "org.geotools.data",
        "org.geotools.renderer.lite.StyledShapePainter",
        "org.geotools.util",
        "org.geotools.styling",
        "org.geotools.data.data",
        "org.geotools.map",
        "org.geotools.metadata",
        "org.geotools.filter.function",
        "org.geotools.rendering",
        "org.geotools.factory",
        "org.geotools.filter"
    };
    /**
     * Holds the logger for each entry of loggerPackages at the same index.
     */
    private static Logger[] loggers = new Logger[loggerPackages.length];

    static {
        TUIManager.registerPredefinedPropertyCopied("all.clientproperties", true);
        TUIManager.registerPredefinedPropertyCopied("all.userproperties", true);

        // Level.OFF on a package logger also silences its child loggers that have no level of
        // their own, so org.geotools.data covers org.geotools.data.shapefile as well.
        for (int i = 0; i < loggerPackages.length; i++) {
            loggers[i] = Logger.getLogger(loggerPackages[i]);
            loggers[i].setLevel(Level.OFF);
        }

        // The toolbar arrays below refer to these keys by name, so renaming a key means changing
        // those arrays too.
        NetworkToolBarFactory.registerButton("GisDefault", GisNetworkDefaultButton.class);

        NetworkToolBarFactory.registerButton("GisPan", GisNetworkPanButton.class);

        NetworkToolBarFactory.registerButton("GisZoominByRectangle", GisNetworkZoomInByRectangleButton.class);

        NetworkToolBarFactory.registerButton("GisZoomin", GisNetworkZoomInButton.class);

        NetworkToolBarFactory.registerButton("GisZoomout", GisNetworkZoomOutButton.class);

        NetworkToolBarFactory.registerButton("GisReset", GisNetworkZoomResetButton.class);

        NetworkToolBarFactory.registerButton("GisZoomback", GisNetworkZoomBackButton.class);

        NetworkToolBarFactory.registerButton("GisRevise", GisMatchButton.class);

        NetworkToolBarFactory.registerButton("GisQuery", GisQueryButton.class);

        NetworkToolBarFactory.registerButton("GisDistanceButton", GisDistanceButton.class);

        NetworkToolBarFactory.registerButton("GisZoomback", GisNetworkZoomBackButton.class);

        NetworkToolBarFactory.registerButton("GisOverview", GisOverviewButton.class);

        //初始化打印按钮
        NetworkToolBarFactory.registerButton("GisPrintButton",GisPrintButton.class);

        //初始化打印预览按钮
        NetworkToolBarFactory.registerButton("GisPrintPreviewButton",GisPrintPreviewButton.class);

        //初始化导出图片按钮
        // The key "GisOutputImageButton" refers to GisExportImageButton.
        NetworkToolBarFactory.registerButton("GisOutputImageButton",GisExportImageButton.class);

        // The standard toolbar names each of the fourteen distinct keys registered above.
        NetworkToolBarFactory.registerToolbar("GisStandToolbar", new String[]{"GisDefault", "GisZoominByRectangle", "GisZoomin", "GisZoomout", "GisReset", "GisZoomback", "GisOverview", "GisPan", "GisQuery", "GisDistanceButton", "GisRevise","GisPrintButton","GisPrintPreviewButton","GisOutputImageButton"});

        // The edit toolbar leaves out the query, distance and revise buttons and adds CreateLink,
        // CreateNode and SaveDataFile, keys this class does not register.
        NetworkToolBarFactory.registerToolbar("GisEdit", new String[]{"GisDefault", "GisZoominByRectangle", "GisZoomin", "GisZoomout", "GisReset", "GisZoomback", "GisOverview", "GisPan", "GisPrintButton","GisPrintPreviewButton","GisOutputImageButton","CreateLink", "CreateNode", "SaveDataFile"});

        // This overwrites a shared static, so every reader of ZOOMOUT_STEP_SCALE after this class
        // loads sees 5.0.
        CalraLiaGisConst.ZOOMOUT_STEP_SCALE = 5.0D;
        
    }
    
    /**
     * Has no body; calling it triggers the static initializer if the class isn't initialized yet,
     * and later calls do nothing.
     */
    public static void ensureLoaded() {}
    


}
