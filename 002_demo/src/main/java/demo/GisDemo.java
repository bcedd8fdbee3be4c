package demo;

import demo.seeds.combination.CombinedFilterSeed;
import demo.seeds.combination.CombinedNetworkSeed;
import demo.seeds.combination.RasterDataSeed;
import demo.seeds.combination.SynchronizeZoom;
import demo.seeds.feature.FindFeatureByAttributeSeed;
import demo.seeds.feature.QueryFeatureAttributeSeed;
import demo.seeds.layer.AddLayerSeed;
import demo.seeds.layer.MoveLayerSeed;
import demo.seeds.layer.StyleLayerSeed;
import demo.seeds.manager.SeedManager;
import demo.seeds.map.MapBackgroundSeed;
import demo.seeds.map.MapReaderSeed;

import java.util.Locale;

import calralia.CalraLiaConst;
import calralia.CalraLiaUtil;

/**
 * Standalone entry point. It sets the CalraLia locale, registers every demo seed, builds the content
 * and opens it in its own window.
 */
public class GisDemo {

    SeedManager seedManager = new SeedManager();

    public GisDemo() {
        // This runs before any seed is constructed. The seedManager field initializer, though, has
        // already run by this point.
        CalraLiaUtil.setLocale(CalraLiaConst.EN_US);
        initLayerDemo();
        initFeatureDemo();
        initViewPortDemo();
        initLabelDemo();
        initMapDemo();
        initCombinationDemo();
        // Content is loaded only after all addSeed calls above, and show() comes after the load.
        seedManager.loadContentManager();
        seedManager.show();
    }

    private void initLayerDemo() {
        seedManager.addSeed(new AddLayerSeed());
        seedManager.addSeed(new MoveLayerSeed());
        seedManager.addSeed(new StyleLayerSeed());
    }

    private void initFeatureDemo() {
        seedManager.addSeed(new QueryFeatureAttributeSeed());
        seedManager.addSeed(new FindFeatureByAttributeSeed());
    }

    private void initLabelDemo() {

    }

    private void initViewPortDemo() {

    }

    private void initMapDemo() {
        seedManager.addSeed(new MapBackgroundSeed());
        seedManager.addSeed(new MapReaderSeed());
    }

    private void initCombinationDemo() {
        seedManager.addSeed(new CombinedNetworkSeed());
        seedManager.addSeed(new CombinedFilterSeed());
        seedManager.addSeed(new RasterDataSeed());
        seedManager.addSeed(new SynchronizeZoom());
    }

    public static void main(String[] args){
        // This sets the JVM default locale, separate from the CalraLia locale set in the
        // constructor, and it is set before any demo object exists.
        Locale.setDefault(Locale.US);
        new GisDemo();
    }
}
