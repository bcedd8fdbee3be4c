/*
 * Loads the world layer once and places the map beside a style editor for that layer in a
 * horizontal split, with a status bar below. Double-clicking the editor with the left button hands
 * it to the main framework as a floating component. The Plugger callback later puts it back into
 * the split.
 */
package demo.seeds.layer;

import demo.seeds.util.DemoSeedUtils;
import demo.widget.StyleDialog;

import framework.basiccomponent.Plugger;
import framework.util.FrameworkUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import calralia.gis.gadget.StatusBar;

/**
 * This seed demonstrates how to set style for layer.
 */
public class StyleLayerSeed extends LayerSeed {

	public StyleLayerSeed() {
		this.setName("Style Layer");
		this.setDisplayName("Sets up the style of a layer");
	}

	/**
	 * True while the style panel is floating, so a second double-click does not float it again.
	 */
	private boolean floating;

	private JPanel createStyleDialog() {
		return new StyleDialog("world", getMap());
	}

	public Component getDisplayArea() {
		if (!loaded) {
			DemoSeedUtils.addLayer(this.getMap(), paths[1]);

			final JPanel stylePanel = createStyleDialog();
			final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, network, stylePanel);
			split.setDividerLocation(0.8);
			split.setDividerSize(5);
			// A weight of 1 gives any extra width to the map on the left.
			split.setResizeWeight(1);
			stylePanel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
						if (!floating) {
							floating = true;
							FrameworkUtils.getStoredMainFramework().addFloatComponent("Style settings", stylePanel,
									new Plugger() {
								public void reposition() {
									split.setRightComponent(stylePanel);
									// Clearing the flag lets a later double-click float the panel
									// again.
									floating = false;
								}
							});
						}
					}
				}
			});
			panel.add(split, BorderLayout.CENTER);
			panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);
			loaded = true;
		}
		return panel;
	}
}
