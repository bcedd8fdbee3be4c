/*
 * A demo seed that shows a layer table beside the map, with a feature info panel below it that can
 * be floated out by double-click. On its first call, getDisplayArea runs the inherited version,
 * clears panel and rebuilds it. It registers eight map thresholds, nests a table/map horizontal
 * split inside a vertical split with the info panel, and adds a menu bar and status bar. A map
 * listener switches the buffer_block_limit default between 50 and 200 based on the visible window
 * size.
 */
package demo.seeds.map;

import demo.seeds.util.DemoSeedUtils;
import demo.widget.LayerFeatureInfoPanel;
import demo.widget.LayerTable;

import framework.basiccomponent.Plugger;
import framework.util.FrameworkUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import calralia.gis.GeographyMap;
import calralia.gis.GisManager;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapListener;
import calralia.gis.gadget.StatusBar;

public class MapReaderSeed extends MapSeed {
    /**
     * True while the info panel is floating; it blocks a second detach until reposition clears it.
     */
    public boolean floating=false;
    public MapReaderSeed() {
        setName("Map Reader");
        setDisplayName("Display map with shp files");
    }

    @Override
    public Component getDisplayArea() {
        if (!loaded) {
            super.getDisplayArea();
            // Discards whatever the inherited call put into panel before the custom layout is
            // added.
            panel.removeAll();
            registerThresholds();
            final LayerTable layerTable = new LayerTable(getMap());
            final JSplitPane mapSplit=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,new JScrollPane(layerTable),network);
            // The table gets 200 px, and a resize weight of 0 gives all extra width to the map.
            mapSplit.setDividerLocation(200);
			mapSplit.setResizeWeight(0);
			mapSplit.setDividerSize(3);
            final LayerFeatureInfoPanel infoPane=new LayerFeatureInfoPanel(getMap());
            final JSplitPane all=new JSplitPane(JSplitPane.VERTICAL_SPLIT,mapSplit,infoPane );
			all.setOneTouchExpandable(true);
			all.setDividerLocation(0.8);
			all.setResizeWeight(0.7);
			all.setDividerSize(3);

			infoPane.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only a left double-click on the panel while it is docked starts floating.
					if ((e.getButton() == MouseEvent.BUTTON1)
							&& (e.getClickCount() == 2)
							&& !floating) {
						floating = true;
						// The Plugger's reposition puts infoPane back as the bottom of the
						// vertical split, clears its transparency and resets floating.
						FrameworkUtils.getStoredMainFramework().addFloatComponent(
								"Layer feature info", infoPane,new Plugger(){
									public void reposition() {
										all.setBottomComponent(infoPane);
										FrameworkUtils.setTransparent(infoPane, false);
										infoPane.repaint();
										floating=false;
									}
								});
					}
				}
			});

            panel.add(all, BorderLayout.CENTER);
            panel.add(DemoSeedUtils.createJMenuBar(getMap(), network), BorderLayout.NORTH);
            panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);
            // Limits in map window units; the small buffer limit applies only when both width and
            // height are within them.
            final double referenceWidth=1.0;
        	final double referenceHeight=0.8;
        	// Use a smaller buffer block limit when the visible window is small
        	getMap().addMapListener(new MapListener(){
				@Override
				public void mapChanged(MapEvent evt) {
					if(MapEvent.MAP_WINDOW_CHANGED==evt.getEventType()){
						Rectangle2D currentwindow=getMap().getWindow();
						// For example, a 0.9 by 0.5 window gives 50, while 1.2 by 0.5 gives 200
						// because the width exceeds 1.0.
						if(currentwindow.getWidth()<=referenceWidth && currentwindow.getHeight()<=referenceHeight){
							GisManager.registerDefaultSetting("buffer_block_limit", new Integer(50));
						}else{
							GisManager.registerDefaultSetting("buffer_block_limit", new Integer(200));
						}
					}
				}
        	});
            loaded = true;
        }
        return panel;
    }

	/**
	 * Pairs each value with a level counted down from the array length, so 16165314 goes to level
	 * 8 and 80000 to level 1.
	 */
	private void registerThresholds() {
		GeographyMap map = getMap();
		int[] thresholds = new int[] { 16165314, 3692668, 2000000, 1000000, 500000, 300000, 100000, 80000 };
		for (int i = 0; i < thresholds.length; i++) {
			map.registerThresholds(thresholds.length - i, thresholds[i]);
		}
	}

    private String getDescription() {
        return "" +
                "The demo shows the following functions:\n" +
                " 1. Adds layers\n" +
                " 2. Moves layers\n" +
                " 3. Removes layers\n" +
                " 4. Selects features from Query Layer by mouse\n" +
                " 5. Sets the style of a layer\n" +
                " 6. Gets all the features of a layer\n" +
                " 7. Gets all the attributes of the features stroed in a layer\n" +
                " 8. Selects the features of a layer according to the specified non-geometry attribute value\n" +
                " 9. Zoom in, zoom out, reset, overview, etc.\n" +
                " All the above functions can be invoked from the system menu, " +
                "table body menu, tool bar, etc. ";
    }
}
