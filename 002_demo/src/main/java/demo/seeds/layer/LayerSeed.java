package demo.seeds.layer;

import demo.seeds.Seed;
import demo.seeds.util.DemoSeedUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import calralia.DataBoxSelectionModel;
import calralia.PopupMenuFactory;
import calralia.gis.gadget.StatusBar;

/**
 * This class is a basic class of Layer Seeds. It can add layers to map, generates a small popup menu for the background
 * of network and so on.
 */
public class LayerSeed extends Seed {

	/**
	 * Parallel to paths: layerNames[i] names the layer loaded from paths[i]. Subclasses index both
	 * arrays by the same position.
	 */
	protected static final String[] layerNames = new String[] { "state_bounds", "world", "china" };

	protected static final String[] paths = new String[] { "/demo/data/state_bounds.shp",
			"/demo/data/world.shp", "/demo/data/china.shp" };

	public LayerSeed() {
		this.setCategory("Layer");
		this.network.setPopupMenuFactory(new PopupMenuFactory() {
			public JPopupMenu getPopupMenu(DataBoxSelectionModel selectionModel, Point point) {
				// The grid menu is offered only when nothing is selected. Otherwise null is
				// returned.
				if (selectionModel.getAllSelectedElement().size() == 0) {
					JPopupMenu popup = new JPopupMenu();
					JMenuItem item = new JMenuItem("Display grid");
					item.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							getMap().addGridLayer();
						}
					});
					popup.add(item);
					return popup;
				}
				return null;
			}
		});
	}

	/**
	 * Adds the network and its status bar on the first call only. Subclasses that build their own
	 * layout skip this or guard it with a flag.
	 */
	public Component getDisplayArea() {
		if (network.getParent() != panel) {
			panel.add(this.network, BorderLayout.CENTER);
			panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);
		}
		return panel;
	}

	public void addUSALayer() {
		DemoSeedUtils.addLayer(this.getMap(), this.getLayerPath(paths[0]));
	}

	public void addChinaLayer() {
		DemoSeedUtils.addLayer(this.getMap(), this.getLayerPath(paths[2]));
	}

	public void addWorldLayer() {
		DemoSeedUtils.addLayer(this.getMap(), this.getLayerPath(paths[1]));
	}
	
}
