/*
 * Loads three layers and lets the user pick one with a radio button and move it up, down, to the
 * top or to the bottom of the map's layer order. The selected layer name is written into every
 * label, and the move buttons read it from labels[0]. After each click, the buttons that cannot
 * apply at the layer's current position are disabled.
 */
package demo.seeds.layer;

import demo.seeds.util.DemoSeedUtils;
import demo.seeds.util.SeedConst;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import calralia.gis.GeographyMap;
import info.clearthought.layout.TableLayout;

/**
 * This seed demonstrates how to move the layer.
 */
public class MoveLayerSeed extends LayerSeed {

	/**
	 * Set once the east control panel is built, so later calls to getDisplayArea do not add it
	 * again.
	 */
	private boolean loadedControlPanel;
	private ActionListener actionListener;
	private String[] commands = new String[] { "Move Up", "Move to Top", "Move Down", "Move to Bottom" };
	// move type passed to moveLayer for each command
	private int[] actionType = new int[] { GeographyMap.LAYERMOVE_TYPE_UP, GeographyMap.LAYERMOVE_TYPE_TOTOP,
			GeographyMap.LAYERMOVE_TYPE_DOWN, GeographyMap.LAYERMOVE_TYPE_TOBOTTOM };

	private JButton[] buttons;
	private JLabel[] labels;

	public MoveLayerSeed() {
		this.setName("Move Layer");
		this.setDisplayName("Move a layer up/down");
	}

	public Component getDisplayArea() {
		// When fewer than three layers are loaded, the world, America and China layers are added.
		if (this.getMap().getLayerCount() < 3) {
			addLayers();
		}
		if (!loadedControlPanel) {
			this.initControlPanel();
		}
		// The base class adds the network and status bar beside the control panel in the east.
		return super.getDisplayArea();
	}

	private void addLayers() {
		this.addWorldLayer();
		this.addUSALayer();
		this.addChinaLayer();
	}

	private void initLabels() {
		labels = new JLabel[commands.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel();
		}
	}

	private void initControlPanel() {
		initLabels();
		// Both the radio panel and the button panel attach actionListener, so it must exist before
		// either is created; labels must exist before the button panel places them.
		initListener();

		JPanel layersPanel = new JPanel();
		JPanel radioPanel = createRadioPanel();
		JPanel buttonPanel = createButtonPanel();
		layersPanel.setLayout(new BorderLayout());
		layersPanel.add(radioPanel, BorderLayout.NORTH);
		layersPanel.add(buttonPanel, BorderLayout.CENTER);
		panel.add(layersPanel, BorderLayout.EAST);
		loadedControlPanel = true;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		double[] col = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED };
		// There are four preferred-size rows, one per command; each row holds a label in column 0
		// and its button in column 1, placed by the "column,row" strings below.
		double[] row = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		buttonPanel.setLayout(new TableLayout(col, row));
		buttons = new JButton[commands.length];
		for (int i = 0; i < commands.length; i++) {
			buttons[i] = DemoSeedUtils.createUnFilledButton(commands[i], SeedConst.BUTTON_SIZE, actionListener);
			buttonPanel.add(labels[i], "0," + i);
			buttonPanel.add(buttons[i], "1," + i);
			labels[i].setLabelFor(buttons[i]);
		}
		buttonPanel.setBorder(BorderFactory.createTitledBorder("Control :"));
		return buttonPanel;
	}

	private void changButtonState() {
		// Index 0 disables Move Down and Move to Bottom, and the last index disables Move Up and
		// Move to Top. For example, with three layers a layer at index 2 loses Up and Top, index 1
		// keeps all four buttons, and an index matching neither case also keeps all four.
		int index = getMap().getLayerIndex(labels[0].getText());

		enableButtons();

		if (index == 0) {
			buttons[2].setEnabled(false);
			buttons[3].setEnabled(false);
		} else if (index == getMap().getLayerCount() - 1) {
			buttons[0].setEnabled(false);
			buttons[1].setEnabled(false);
		}
	}

	private void actRadioSelection(String command) {
		for (int i = 0; i < labels.length; i++) {
			labels[i].setText(command);
		}
	}

	private void enableButtons() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(true);
		}
	}

	private void initListener() {
		actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String command = e.getActionCommand();
				Object source = e.getSource();
				if (source instanceof JRadioButton)
					actRadioSelection(command);
				else if (source instanceof JButton)
					actMove(command);
				changButtonState();
			}
		};

	}

	private int getCommandIndex(String command) {
		int index = -1;
		for (int i = 0; i < commands.length; i++) {
			if (commands[i].equals(command)) {
				index = i;
				break;
			}
		}
		return index;
	}

	private void actMove(String command) {
		// The command's position selects the move type; for example, "Move to Top" is at position
		// 1, which maps to LAYERMOVE_TYPE_TOTOP.
		getMap().moveLayer(labels[0].getText(), actionType[this.getCommandIndex(command)]);
	}

	private JPanel createRadioPanel() {
		JPanel radioPanel = new JPanel();
		radioPanel.setBorder(BorderFactory.createTitledBorder("Layers :"));
		radioPanel.setLayout(new GridLayout(3, 1, 2, 2));
		// The group keeps only one layer selected at a time.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < layerNames.length; i++) {
			JRadioButton radio = new JRadioButton(layerNames[i]);
			group.add(radio);
			radioPanel.add(radio);
			radio.addActionListener(actionListener);
		}
		return radioPanel;
	}
}
