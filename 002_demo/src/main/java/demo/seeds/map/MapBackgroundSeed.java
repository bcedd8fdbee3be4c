/*
 * A demo seed that draws a world map over a coloured ground, with a side panel to change the
 * ground colour and pick one of four grounding styles. getDisplayArea builds everything once,
 * guarded by loaded. It creates the radio listener first, loads the layer, sets a bright cyan
 * round-gradient ground, then lays out the map, status bar and controls. Radio labels map to style
 * constants through the parallel arrays commands and styleType.
 */
package demo.seeds.map;

import demo.seeds.util.DemoSeedUtils;
import demo.seeds.util.SeedConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import calralia.gis.GeographyMap;
import calralia.gis.gadget.StatusBar;
import info.clearthought.layout.TableLayout;

public class MapBackgroundSeed extends MapSeed {
	/**
	 * Makes the four style radios mutually exclusive.
	 */
	private ButtonGroup group = new ButtonGroup();
	/**
	 * The labels also serve as action commands, which findStyleIndex matches back to styleType.
	 */
	private String[] commands = new String[] { "DEFAULT","HORIZONTAL GRADIENT",
			"VERTICAL GRADIENT", "ROUND GRADIENT" };
	// Grounding style values, in the same order as commands
	private int[] styleType = new int[] { GeographyMap.GROUNDING_STYLE_DEFAULT,
			GeographyMap.GROUNDING_STYLE_GRADIENT_HORIZONTAL, GeographyMap.GROUNDING_STYLE_GRADIENT_VERTICAL,
			GeographyMap.GROUNDING_STYLE_GRADIENT_ROUND };
	
	/**
	 * One listener shared by all radios; it must exist before createRadioButton runs, which is why
	 * getDisplayArea calls initActionListener before createControlPanel.
	 */
	private ActionListener listener;
	public MapBackgroundSeed() {
		setName("Map Background");
		setDisplayName("Rendering the background of a map");
	}

	public Component getDisplayArea() {
		if (!loaded) {
			initActionListener();
			GeographyMap map = getMap();
			DemoSeedUtils.addLayer(map, getLayerPath("/demo/data/world.shp"));
			map.setGroundingColor(Color.CYAN.brighter());
			// The starting style matches commands[3], which createRadioButton preselects.
			map.setGroundingStyle(GeographyMap.GROUNDING_STYLE_GRADIENT_ROUND);
			panel.add(network, BorderLayout.CENTER);
			panel.add(new StatusBar(getMap(), network.getCanvas()),
					BorderLayout.SOUTH);
			panel.add(createControlPanel(), BorderLayout.EAST);
			loaded = true;
		}
		return panel;
	}
	
	private JPanel createControlPanel(){
		JPanel controlPanel = new JPanel();
		// One column with three rows: an empty spacer, the style group and the colour button.
		double[] col = new double[] { TableLayout.PREFERRED };
		double[] row = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		controlPanel.setLayout(new TableLayout(col, row));
		final JButton groundingColor = DemoSeedUtils.createButton(
				"Grounding Color", SeedConst.BUTTON_SIZE, null);
		// The button background mirrors the current ground colour and is updated together with the
		// map on each pick.
		groundingColor.setBackground(getMap().getGroundingColor());
		groundingColor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser starts from the map's current ground colour.
				Color color = DemoSeedUtils.getSelectedColor(getMap()
						.getGroundingColor());
				groundingColor.setBackground(color);
				getMap().setGroundingColor(color);
			}

		});
		JPanel space = new JPanel();
		controlPanel.add(space, "0,0");
		// Four rows, one per command, with a 1 px vertical gap.
		JPanel stylePanel = new JPanel(new GridLayout(4, 1, 0, 1));
		for (int i = 0; i < commands.length; i++) {
			stylePanel.add(createRadioButton(commands[i]));
		}
		stylePanel.setBorder(BorderFactory
				.createTitledBorder("Grounding style :"));
		controlPanel.add(stylePanel, "0,1");
		controlPanel.add(groundingColor, "0,2");
		return controlPanel;
	}
	
	/**
	 * Linear search that returns -1 when no label matches; for example, "VERTICAL GRADIENT" gives
	 * 2.
	 */
	private int findStyleIndex(String command) {
		int index = -1;
		for (int i = 0; i < commands.length; i++) {
			if (commands[i].equals(command)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void initActionListener() {

		listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JRadioButton rb = (JRadioButton) e.getSource();
				// Only the button that became selected applies its style.
				if (rb.isSelected()) {
					String command = e.getActionCommand();
					int index = findStyleIndex(command);
					if (index >= 0) {
						// For example, "HORIZONTAL GRADIENT" gives index 1, which selects
						// GROUNDING_STYLE_GRADIENT_HORIZONTAL.
						getMap().setGroundingStyle(styleType[index]);
					}
				}
			}
		};
	}
	
	private JRadioButton createRadioButton(String command){
		JRadioButton radio = new JRadioButton(command);
		radio.addActionListener(listener);
		group.add(radio);
		// setSelected fires no ActionEvent, so preselecting here does not call the listener; the
		// map style was already set in getDisplayArea.
		if (commands[3].equals(command)) {
			radio.setSelected(true);
		}
		return radio;
	}

}
