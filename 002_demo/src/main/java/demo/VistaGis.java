/*
 * Runs the full CalraLia GIS demo inside the framework's main window. Main sets the CalraLia
 * locale and two map-window thresholds, then builds a VistaGis on the Swing event thread. Its
 * constructor registers more GIS defaults and adds the demo seeds group by group to one
 * SeedManager. The window takes the manager's content as its content pane and the manager's seed
 * list as its left slider. It also gets an HTML about label as its right slider and a menu bar
 * with Exit and About.
 */
package demo;

import demo.seeds.combination.CombinedFilterSeed;
import demo.seeds.combination.CombinedNetworkSeed;
import demo.seeds.combination.RasterDataSeed;
import demo.seeds.combination.SynchronizeZoom;
import demo.seeds.feature.FindFeatureByAttributeSeed;
import demo.seeds.feature.QueryFeatureAttributeSeed;
import demo.seeds.layer.AddLayerSeed;
import demo.seeds.layer.CustomLayerStyelSeed;
import demo.seeds.layer.MoveLayerSeed;
import demo.seeds.layer.StyleLayerSeed;
import demo.seeds.manager.SeedManager;
import demo.seeds.map.MapBackgroundSeed;
import demo.seeds.map.MapReaderSeed;
import demo.seeds.util.DemoSeedUtils;

import framework.mainarea.MainFramework;
import framework.util.FrameworkUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import calralia.CalraLiaConst;
import calralia.CalraLiaUtil;
import calralia.gis.GisManager;

public class VistaGis {

    /**
     * Created by the field initializer, so it already exists when the constructor adds seeds;
     * getContent and getManager both read from this single instance.
     */
    SeedManager seedManager = new SeedManager();

    public Component getContent() {
        return seedManager.getContent();
    }

    public VistaGis() {
        // These defaults are registered on every construction, before any seed is created, while
        // the two window thresholds set in main are registered before the instance is built.
        GisManager.registerDefaultSetting("decimal.precision", new Integer(3));
        GisManager.registerDefaultSetting("buffer_block_limit", new Integer(100));
        GisManager.registerDefaultSetting("grab_buffer", Boolean.TRUE);
        initLayerDemo();
        initFeatureDemo();
        initViewPortDemo();
        initLabelDemo();
        initMapDemo();
        initCombinationDemo();
    }

    private void initLayerDemo() {
        seedManager.addSeed(new AddLayerSeed());
        seedManager.addSeed(new MoveLayerSeed());
        seedManager.addSeed(new StyleLayerSeed());
        // Of the three entry points here, only this one adds the custom layer style seed.
        seedManager.addSeed(new CustomLayerStyelSeed());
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
        seedManager.addSeed(new SynchronizeZoom());
    }

    public Component getManager(){
        return seedManager.getSeedsManager();
    }

    /**
     * The HTML markup makes a JLabel or JOptionPane render this as formatted text with a bulleted
     * list; the same string feeds both the About dialog and the right slider's label.
     */
    private final static String about = "<html><body text=Olive>The demo shows the following functions:<ul><li type=disc>1. Adds layers<li type=disc>2. Moves layers <li type=disc>3. Removes layers<li type=disc>4. Selects features from Query Layer by mouse <li type=disc>5. Sets the style of a layer <li type=disc>6. Sets different styles for different features of a layer<li type=disc>7. Gets all the features of a layer <li type=disc>8. Gets all the attributes of the features stroed in a layer <li type=disc>9. Selects the features of a layer according to the specified <br>non-geometry attribute value<li type=disc>10. Zoom in, zoom out, reset, overview, etc.<li type=disc>11. Sets different styles for different features of a layer<li type=disc><font color=red>12. Combines raster image with vector data</font><li type=disc><font color=red>13. Supports scalebar</font><li type=disc><font color=red>14. Supports latitude/longitude grid</font><li type=disc><font color=red>15. Supports printing</font></ul>All the above functions can be invoked from the system menu, table body menu, tool bar,etc.</body></html>";
    
    private static JMenuBar createMenuBar(){
        //1.JMenuBar
        JMenuBar menuBar = new JMenuBar();
        //1.1 System
        JMenu system = new JMenu("System");
        JMenuItem exit = new JMenuItem("Exit Demo ");
        exit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ends the JVM with status 0, closing every window at once rather than only the
                // main frame.
                System.exit(0);
            }
        });
        system.add(exit);
        menuBar.add(system);
        //1.2 Help
        JMenu help = new JMenu("Help");
        JMenuItem aboutItem = new JMenuItem("About");
        aboutItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With a null parent the dialog is not tied to the main window's position.
                JOptionPane.showMessageDialog(null, about);
            }
        });
        help.add(aboutItem);
        menuBar.add(help);
        return menuBar;
    }

    public static void main(String[] args){
        CalraLiaUtil.setLocale(CalraLiaConst.EN_US);
        GisManager.registerDefaultSetting("map.window.threshold.height", new Double(0.001));
        GisManager.registerDefaultSetting("map.window.threshold.width", new Double(0.001));
        // Every step that creates or touches Swing components is deferred to the event dispatch
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                VistaGis vista = new VistaGis();
                MainFramework main = new MainFramework();
                main.setTitle("CalraLia GIS Demo");
                main.setMenuBar(createMenuBar());
                FrameworkUtils.storeMainFramework(main);
                main.setContentPane(vista.getContent());
                main.setStatusBar(new JLabel("Status bar"));
                // The sliders are attached only after show; the left one is made transparent after
                // being set, because setTransparent receives the component back through
                // getLeftSilder.
                main.show();
                Component content = vista.getManager();
                main.setLeftSilder(content);
                DemoSeedUtils.setTransparent(main.getLeftSilder());
                JLabel aboutLabel = new JLabel();
                aboutLabel.setText(about);
                main.setRightSilder(aboutLabel);
            }
        });
    }

}
