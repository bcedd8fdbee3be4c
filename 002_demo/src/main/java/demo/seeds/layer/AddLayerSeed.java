/*
 * Shows a map with a row of toggle buttons that load or unload the America, world and China
 * layers. Each button starts with an add command. A click finds its command in commands or
 * removeCommands, acts on the layer at that same position in layerNames and paths, then sets the
 * button text to the opposite command. getDisplayArea builds the layout only once, and
 * getCommandPanel records that it has been built.
 */
package demo.seeds.layer;

import demo.seeds.util.DemoSeedUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import calralia.gis.gadget.StatusBar;

/**
 * This seed demonstrates how to add a bunch of layers to the map.
 */
public class AddLayerSeed extends LayerSeed {

	/**
	 * One listener is shared by every command button, and each call to getCommandPanel creates a
	 * new one.
	 */
	private ActionListener actionListener;

	/**
	 * Parallel to removeCommands and to layerNames: position i adds, or removes, the layer stored at
	 * layerNames[i] and paths[i].
	 */
	private final String[] commands = new String[] { "Add America Layer",
			"Add World Layer", "Add China Layer" };

	private final String[] removeCommands = new String[] { "Remove America Layer",
			"Remove World Layer", "Remove China Layer" };

	/**
	 * getCommandPanel sets this flag, so getDisplayArea adds the map and buttons only on its first
	 * call.
	 */
	private boolean loadedButtons;

	public AddLayerSeed() {
		this.setName("Add Layer");
		this.setDisplayName("Add layers");
	}

	public Component getDisplayArea() {
		if (!loadedButtons) {
			JPanel contents = new JPanel(new BorderLayout());
			contents.add(this.network, BorderLayout.CENTER);
			contents.add(new StatusBar(getMap(), network.getCanvas()),
					BorderLayout.SOUTH);
			panel.add(contents, BorderLayout.CENTER);
			panel.add(this.getCommandPanel(), BorderLayout.SOUTH);
		}
		return panel;
	}

	/**
	 * Linear search that returns the first matching position, or -1 if nothing matches; for
	 * example, "Remove World Layer" in removeCommands gives 1.
	 */
	private int getCommandIndex(String[] array, String command) {
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(command)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Indexes 0, 1 and 2 follow the order of commands, and any other value does nothing.
	 */
	private void actAddLayer(int index) {
		if (index == 0) {
			addUSALayer();
		} else if (index == 1) {
			addWorldLayer();
		} else if (index == 2) {
			addChinaLayer();
		}
	}

	private void actRemoveLayer(int index) {
		// The index is the position in removeCommands, which follows the same order as layerNames.
		DemoSeedUtils.removeLayer(getMap(), layerNames[index]);
	}

	public Component getCommandPanel() {
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				JButton button = (JButton) e.getSource();
				// No add command equals a remove command, so at most one of the two branches runs
				// for each click.
				int index = getCommandIndex(commands, command);
				if (index >= 0) { // add layer
					actAddLayer(index);
					button.setText(removeCommands[index]);
				}

				index = getCommandIndex(removeCommands, command);
				if (index >= 0) { // remove layer
					actRemoveLayer(index);
					button.setText(commands[index]);

				}
			}
		};
		JPanel commandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5,
				0));
		for (int i = 0; i < commands.length; i++) {
			JButton button = DemoSeedUtils.createUnFilledButton(commands[i],
					null, actionListener);
			commandPanel.add(button);
		}
		// A one-pixel gray top line separates the buttons from the map above them.
		commandPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0,
				Color.GRAY.darker()));
		loadedButtons = true;
		return commandPanel;
	}

}
