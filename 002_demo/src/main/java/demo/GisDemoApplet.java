/*
 * Builds the same seed-based demo content as GisDemo, but hosts it inside a Swing applet instead
 * of a window of its own. The applet host calls init, which sets the CalraLia locale and creates
 * the seed manager. It then registers the demo seeds group by group, has the manager build its
 * content, and places that content in the centre of the content pane. No seed-zoom synchronisation
 * seed is added here.
 */
package demo;

import demo.seeds.combination.CombinedFilterSeed;
import demo.seeds.combination.CombinedNetworkSeed;
import demo.seeds.combination.RasterDataSeed;
import demo.seeds.feature.FindFeatureByAttributeSeed;
import demo.seeds.feature.QueryFeatureAttributeSeed;
import demo.seeds.layer.AddLayerSeed;
import demo.seeds.layer.MoveLayerSeed;
import demo.seeds.layer.StyleLayerSeed;
import demo.seeds.manager.SeedManager;
import demo.seeds.map.MapBackgroundSeed;
import demo.seeds.map.MapReaderSeed;

import java.awt.BorderLayout;

import javax.swing.JApplet;

import calralia.CalraLiaConst;
import calralia.CalraLiaUtil;

public class GisDemoApplet extends JApplet {

    /**
     * Null until init runs, and every init* helper dereferences it, so those helpers are only
     * reached from init after the assignment.
     */
    SeedManager seedManager;

    public GisDemoApplet() {
    }

    public void init() {
        CalraLiaUtil.setLocale(CalraLiaConst.EN_US);
        // The manager is created here, after the CalraLia locale is set. In GisDemo, by contrast,
        // the field initializer creates it before the locale call.
        seedManager = new SeedManager();
        // Seeds are added before loadContentManager is called, and getContent is read only after
        // that call, the same order GisDemo follows.
        initFramework();
        this.getContentPane().setLayout(new BorderLayout());
        seedManager.loadContentManager();
        this.getContentPane().add(seedManager.getContent(), BorderLayout.CENTER);
    }

    private void initFramework(){
        initLayerDemo();
        initFeatureDemo();
        initViewPortDemo();
        initLabelDemo();
        initMapDemo();
        initCombinationDemo();
    }

    private void initLayerDemo(){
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

    private void initMapDemo(){
        seedManager.addSeed(new MapBackgroundSeed());
        seedManager.addSeed(new MapReaderSeed());
    }

    private void initCombinationDemo(){
        seedManager.addSeed(new CombinedNetworkSeed());
        seedManager.addSeed(new CombinedFilterSeed());
        seedManager.addSeed(new RasterDataSeed());
    }

}
