package calralia.gis.support;

import java.util.logging.Level;
import java.util.logging.Logger;

import calralia.TUIManager;
import calralia.gis.CalraLiaGisConst;
import calralia.network.NetworkToolBarFactory;

/**
 * Registers the GIS toolbar buttons and toolbars with NetworkToolBarFactory from the static
 * initializer, so the work runs once per class loader, when this class is initialized.
 */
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
    private static Logger[] loggers = new Logger[loggerPackages.length];

    static {
        TUIManager.registerPredefinedPropertyCopied("all.clientproperties", true);
        TUIManager.registerPredefinedPropertyCopied("all.userproperties", true);

        for (int i = 0; i < loggerPackages.length; i++) {
            // Level.OFF also silences descendant loggers that have no level of their own.
            loggers[i] = Logger.getLogger(loggerPackages[i]);
            loggers[i].setLevel(Level.OFF);
        }

        // Each block reads the cached static field first and only calls Class.forName when it is
        // null. A missing class is rethrown as NoClassDefFoundError. That error fails class
        // initialization, so later uses of this class fail too.
        Class defaultButtonClass2 = GisToolbarRegistrar.defaultButtonClass;
        if (defaultButtonClass2 == null) {
            try {
                defaultButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkDefaultButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            defaultButtonClass = defaultButtonClass2;
        }
        // The key passed to registerButton is the name the toolbar arrays below must use.
        NetworkToolBarFactory.registerButton("GisDefault", defaultButtonClass2);

        Class panButtonClass2 = GisToolbarRegistrar.panButtonClass;
        if (panButtonClass2 == null) {
            try {
                panButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkPanButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            panButtonClass = panButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisPan", panButtonClass2);

        Class zoomInByRectangleButtonClass2 = GisToolbarRegistrar.zoomInByRectangleButtonClass;
        if (zoomInByRectangleButtonClass2 == null) {
            try {
                zoomInByRectangleButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomInByRectangleButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            zoomInByRectangleButtonClass = zoomInByRectangleButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisZoominByRectangle", zoomInByRectangleButtonClass2);

        Class zoomInButtonClass2 = GisToolbarRegistrar.zoomInButtonClass;
        if (zoomInButtonClass2 == null) {
            try {
                zoomInButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomInButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            zoomInButtonClass = zoomInButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisZoomin", zoomInButtonClass2);

        Class zoomOutButtonClass2 = GisToolbarRegistrar.zoomOutButtonClass;
        if (zoomOutButtonClass2 == null) {
            try {
                zoomOutButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomOutButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            zoomOutButtonClass = zoomOutButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisZoomout", zoomOutButtonClass2);

        Class resetButtonClass2 = GisToolbarRegistrar.resetButtonClass;
        if (resetButtonClass2 == null) {
            try {
                resetButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomResetButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            resetButtonClass = resetButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisReset", resetButtonClass2);

        Class zoomBackButtonClass2 = GisToolbarRegistrar.zoomBackButtonClass;
        if (zoomBackButtonClass2 == null) {
            try {
                zoomBackButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomBackButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            zoomBackButtonClass = zoomBackButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisZoomback", zoomBackButtonClass2);

        Class matchButtonClass2 = GisToolbarRegistrar.matchButtonClass;
        if (matchButtonClass2 == null) {
            try {
                matchButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisMatchButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            matchButtonClass = matchButtonClass2;
        }
        // The key "GisRevise" refers to GisMatchButton, not to a class of the same name.
        NetworkToolBarFactory.registerButton("GisRevise", matchButtonClass2);

        Class queryButtonClass2 = GisToolbarRegistrar.queryButtonClass;
        if (queryButtonClass2 == null) {
            try {
                queryButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisQueryButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            queryButtonClass = queryButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisQuery", queryButtonClass2);

        Class distanceButtonClass2 = GisToolbarRegistrar.distanceButtonClass;
        if (distanceButtonClass2 == null) {
            try {
                distanceButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisDistanceButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            distanceButtonClass = distanceButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisDistanceButton", distanceButtonClass2);

        Class zoomBackButtonClass3 = GisToolbarRegistrar.zoomBackButtonClass;
        if (zoomBackButtonClass3 == null) {
            try {
                zoomBackButtonClass3 = Class.forName("calralia.gis.gadget.actionbuttons.GisNetworkZoomBackButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            zoomBackButtonClass = zoomBackButtonClass3;
        }
        NetworkToolBarFactory.registerButton("GisZoomback", zoomBackButtonClass3);

        Class overviewButtonClass2 = GisToolbarRegistrar.overviewButtonClass;
        if (overviewButtonClass2 == null) {
            try {
                overviewButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisOverviewButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            overviewButtonClass = overviewButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisOverview", overviewButtonClass2);

        //初始化打印按钮
        Class printButtonClass2 = GisToolbarRegistrar.printButtonClass;
        if (printButtonClass2 == null) {
            try {
                printButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisPrintButton");
            } catch (ClassNotFoundException classNotFoundException) {
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            printButtonClass = printButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisPrintButton",printButtonClass2);

        //初始化打印预览按钮
        Class printPreviewButtonClass2 = GisToolbarRegistrar.printPreviewButtonClass;
        if(printPreviewButtonClass2 == null){
            try{
                printPreviewButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisPrintPreviewButton");
            }catch(ClassNotFoundException classNotFoundException){
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            printPreviewButtonClass = printPreviewButtonClass2;
        }
        NetworkToolBarFactory.registerButton("GisPrintPreviewButton",printPreviewButtonClass2);

        //初始化导出图片按钮
        Class exportImageButtonClass2 = GisToolbarRegistrar.exportImageButtonClass;
        if(exportImageButtonClass2 == null){
            try{
                 exportImageButtonClass2 = Class.forName("calralia.gis.gadget.actionbuttons.GisExportImageButton");
            }catch(ClassNotFoundException classNotFoundException){
                throw new NoClassDefFoundError(classNotFoundException.getMessage());
            }
            exportImageButtonClass = exportImageButtonClass2;
        }
        // The key "GisOutputImageButton" refers to GisExportImageButton.
        NetworkToolBarFactory.registerButton("GisOutputImageButton",exportImageButtonClass2);

        // Every name in this array must match a key registered above; a typo gives a toolbar entry
        // with no registered button from this class.
        NetworkToolBarFactory.registerToolbar("GisStandToolbar", new String[]{"GisDefault", "GisZoominByRectangle", "GisZoomin", "GisZoomout", "GisReset", "GisZoomback", "GisOverview", "GisPan", "GisQuery", "GisDistanceButton", "GisRevise","GisPrintButton","GisPrintPreviewButton","GisOutputImageButton"});

        // CreateLink, CreateNode and SaveDataFile are not registered in this class. They are
        // listed by key only.
        NetworkToolBarFactory.registerToolbar("GisEdit", new String[]{"GisDefault", "GisZoominByRectangle", "GisZoomin", "GisZoomout", "GisReset", "GisZoomback", "GisOverview", "GisPan", "GisPrintButton","GisPrintPreviewButton","GisOutputImageButton","CreateLink", "CreateNode", "SaveDataFile"});

        // This overwrites the shared constant whenever this class is initialized, after the
        // toolbars are registered.
        CalraLiaGisConst.ZOOMOUT_STEP_SCALE = 5.0D;
        
    }
    
    /**
     * These fields have no initializer, so declaring them after the static block keeps the values
     * it stored. Adding "= null" here would run after the block and clear them.
     */
    static Class defaultButtonClass;
    static Class panButtonClass;
    static Class zoomInByRectangleButtonClass;
    static Class zoomInButtonClass;
    static Class zoomOutButtonClass;
    static Class resetButtonClass;
    static Class zoomBackButtonClass;
    static Class matchButtonClass;
    static Class queryButtonClass;
    static Class distanceButtonClass;
    static Class overviewButtonClass;
    static Class printButtonClass;
    static Class printPreviewButtonClass;
    static Class exportImageButtonClass;

    /**
     * The empty body is enough: the first call forces class initialization and runs the static
     * block. Later calls do nothing.
     */
    public static void ensureLoaded() {}
    


}
