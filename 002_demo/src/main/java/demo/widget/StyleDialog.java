/*
 * Builds a Swing panel that edits how one layer of a GeographyMap is drawn: its label text (which
 * attribute, font, font color) and its geometry style (stroke color, fill color, stroke width,
 * alpha). initLayout first copies the layer's current style into the fields, then wires the
 * controls. The color and font pickers write straight into those fields. Apply reads the fields
 * and the width and alpha text boxes and hands them all to map.setLayerComplexStyle, while Cancel
 * disposes the enclosing frame. showStyleDialog is the entry point that wraps the panel in its own
 * window.
 */
package demo.widget;

import demo.seeds.util.DemoSeedUtils;
import demo.seeds.util.SeedConst;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import info.clearthought.layout.TableLayout;
import calralia.table.editor.FontChooser;

public class StyleDialog extends JPanel {

	private String layerName;
	private JLabel nameStaticLabel;
	private JLabel nameLabel;
	private GeographyMap map;
	private JCheckBox isText = new JCheckBox("Text");
	private JComboBox attributes;
	private JCheckBox geometryCheck = new JCheckBox("Geometry");
	/**
	 * The random colors, the default font and the other defaults below are only kept when the map
	 * has no layer of this name; otherwise initLayout overwrites them with the layer's values.
	 */
	private Color strokeColor = GisToolkits.getRandomColor();
	private Color fillColor = GisToolkits.getRandomColor();
	private Font font = GisToolkits.DEFAULT_FONT;
	private Color fontColor = Color.BLACK.brighter();
	private double strokeWidth = 1.0;
	private double alpha = 1.0;

	/**
	 * The frame is built later on the event dispatch thread, so this returns at once. Closing the
	 * window disposes it. The window is centered on the screen after it is shown, because the
	 * location is set against a null parent.
	 */
	public static void showStyleDialog(final String layerName, final GeographyMap map) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame("Set Style Frame");
				frame.getContentPane().setLayout(new BorderLayout());
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.getContentPane().add(new StyleDialog(layerName, map), BorderLayout.CENTER);
				frame.pack();
				frame.setResizable(false);
				frame.setVisible(true);
				frame.setLocationRelativeTo(null);
			}
		});
	}

	/**
	 * The map and layerName fields must be set before initLayout runs, because initLayout looks up
	 * the layer by that name.
	 */
	public StyleDialog(String layerName, GeographyMap map) {
		this.map = map;
		nameStaticLabel = new JLabel("Layer Name:");
		nameStaticLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		nameLabel = new JLabel(layerName);
		nameLabel.setHorizontalTextPosition(JLabel.LEFT);
		this.layerName = layerName;
		initLayout();
	}

	/**
	 * Field initializers run before the constructor body, so both buttons already exist when
	 * initLayout enables them and adds listeners.
	 */
	JButton textFontButton = DemoSeedUtils.createButton("Set Font");
	JButton fontColorButton = DemoSeedUtils.createButton("Font color");

	private void initLayout() {
		// layer name label.
		GeographyLayer layer = map.getLayer(layerName);
		double col[] = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		double row[] = new double[] { TableLayout.PREFERRED };
		JPanel layerPanel = new JPanel();
		layerPanel.setLayout(new TableLayout(col, row));
		layerPanel.add(nameStaticLabel, "0,0");
		layerPanel.add(nameLabel, "1,0");
		// A layer the map lacks has no geometry type and no properties.
		String type = layer != null ? layer.getLayerGeometryTypeName() : "";
		// Keeps only the text after the last dot, so "a.b.Polygon" shows "Polygon". A name with no
		// dot gives lastIndexOf -1, and the +1 makes it start at 0, keeping the whole name.
		JLabel geometryLabel = new JLabel(type.substring(type.lastIndexOf(".") + 1));
		layerPanel.add(geometryLabel, "2,0");

		// text that show attribute value.
		JPanel textPanel = new JPanel();
		String[] propertyNames = layer != null ? layer.getLayerPropertiesNames() : new String[0];
		attributes = new JComboBox(propertyNames);
		attributes.setEditable(false);
		if (layer != null) {
			strokeColor = layer.getStrokeColor();
			fillColor = layer.getFillColor();
			font = layer.getFont();
			fontColor = layer.getFontColor();
			strokeWidth = layer.getStrokeWidth();
			alpha = layer.getAlpha();
			String propertyName = layer.getAttributeName();
			// The combo box is not editable, so a name that is not among the properties leaves the
			// selection where it was, on the first item.
			attributes.setSelectedItem(propertyName);

			// The layer's label visibility sets the starting state of the three text controls;
			// after that the checkbox listener below keeps them in step.
			boolean labelVisible = layer.isLabelVisible();
			attributes.setEnabled(labelVisible);
			textFontButton.setEnabled(labelVisible);
			fontColorButton.setEnabled(labelVisible);
			isText.setSelected(labelVisible);
		}

		col = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		row = new double[] { TableLayout.PREFERRED };
		textPanel.setLayout(new TableLayout(col, row));
		textPanel.add(isText, "0,0");
		textPanel.add(attributes, "1,0");
		textPanel.add(textFontButton, "2,0");
		textPanel.add(fontColorButton,"3,0");

		// A ChangeListener also fires on rollover and press, but it only copies the selected state
		// again, so the extra calls change nothing.
		isText.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				boolean selected = isText.isSelected();
				attributes.setEnabled(selected);
				textFontButton.setEnabled(selected);
				fontColorButton.setEnabled(selected);
			}
		});

		fontColorButton.setBackground(fontColor);
		fontColorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// showDialog returns null when the user cancels, so the previous color is kept.
				// The button background always shows the color that Apply will send.
				Color chosen = JColorChooser.showDialog(StyleDialog.this, "Choose font color", fontColor);
				if (chosen != null) {
					fontColor = chosen;
				}
				fontColorButton.setBackground(fontColor);
			}
		});
		
		// A layer may return a null font; the button then keeps its "Set Font" caption.
		if (font != null) {
			textFontButton.setText(font.getFamily() + "/" + font.getSize());
		}
		textFontButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens a separate window that does not block the dialog. Only its Apply button
				// copies the chosen font into the field; Cancel just closes the window.
				final JFrame frame = new JFrame("Font Chooser");
				frame.setSize(300, 200);
				final FontChooser fontChooser = new FontChooser();
				fontChooser.setFont(font);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				JPanel chooser = new JPanel();
				chooser.setLayout(new BorderLayout());
				chooser.add(fontChooser, BorderLayout.CENTER);
				JPanel controlPanel = new JPanel();
				controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
				JButton sure = new JButton("Apply");
				JButton cancel = new JButton("Cancel");
				controlPanel.add(sure);
				controlPanel.add(cancel);
				cancel.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						frame.dispose();
					}
				});
				sure.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The chooser was seeded with the current font, so pressing Apply without
						// changes keeps the same font. The caption then shows family and size, for
						// example "Serif/12".
						font = fontChooser.getFont();
						frame.dispose();
						textFontButton.setText(font.getFamily() + "/" + font.getSize());
					}
				});
				frame.getContentPane().setLayout(new BorderLayout());
				frame.getContentPane().add(controlPanel, BorderLayout.SOUTH);
				frame.getContentPane().add( fontChooser , BorderLayout.CENTER );
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});

		// line style
		JPanel geometryPanel = new JPanel();
		final JButton strokeColorButton = DemoSeedUtils.createButton("Stroke Color");
		strokeColorButton.setBackground(strokeColor);
		strokeColorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(StyleDialog.this, "Choose stroke color", strokeColor);
				if (chosen != null) {
					strokeColor = chosen;
				}
				strokeColorButton.setBackground(strokeColor);
			}
		});
		final JButton fillColorButton = DemoSeedUtils.createButton("Fill Color");
		fillColorButton.setBackground(fillColor);
		fillColorButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(StyleDialog.this, "Choose fill color", fillColor);
				if (chosen != null) {
					fillColor = chosen;
				}
				fillColorButton.setBackground(fillColor);
			}
		});
		JLabel widthLabel = new JLabel("width:");
		widthLabel.setHorizontalTextPosition(JLabel.RIGHT);
		
		final JTextField width = new JTextField();
		width.setText(String.valueOf(strokeWidth));
		JLabel alphaLabel = new JLabel("alpha:");
		alphaLabel.setHorizontalTextPosition(JLabel.RIGHT);
		// This local shadows the alpha field, which is why the next line reads this.alpha. Both
		// boxes start from the loaded values, for example "1.0".
		final JTextField alpha = new JTextField();
		alpha.setText(String.valueOf(this.alpha));

		JPanel stylePanel = new JPanel();
		col = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED };
		row = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		TableLayout layout = new TableLayout(col, row);
		stylePanel.setLayout(layout);
		stylePanel.add(strokeColorButton, "0,0");
		stylePanel.add(fillColorButton, "1,0");
		stylePanel.add(widthLabel, "0,1,");
		stylePanel.add(width, "1,1");
		stylePanel.add(alphaLabel, "0,2");
		stylePanel.add(alpha, "1,2");
		Border border = BorderFactory.createLineBorder(Color.BLACK);
		stylePanel.setBorder(border);

		// The checkbox column takes the spare width, and the style panel keeps its preferred size.
		col = new double[] { TableLayout.FILL, TableLayout.PREFERRED };
		row = new double[] { TableLayout.FILL };
		geometryPanel.setLayout(new TableLayout(col, row));
		
		JPanel checkPanel = new JPanel(new BorderLayout(3,0));
		checkPanel.setBorder(border);
		checkPanel.add(geometryCheck, BorderLayout.CENTER);
		geometryCheck.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		geometryPanel.add(checkPanel, "0,0");
		
		geometryCheck.setSelected(true);
		geometryPanel.add(stylePanel, "1,0");
		geometryPanel.setBorder(BorderFactory.createTitledBorder("Geometry Style"));

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// These use the local createButton, so the Apply and Cancel buttons get a fixed size.
		final JButton sure = createButton("Apply");
		final JButton cancel = createButton("Cancel");
		sure.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// With no layer the property list is empty and nothing is selected, so an empty
				// name is sent to the map.
				Object property = attributes.getSelectedItem();
				if (property==null) {
					property = "";
				}
				boolean showText = isText.isSelected();
				// Both boxes are parsed when Apply is clicked. Text such as "2" and "0.5" gives a
				// width of 2.0 and an alpha of 0.5; text such as "abc" stops the apply and shows
				// the message.
				double strokeWidth = 0;
				double fillAlpha = 1.0;
				// A width or alpha that fails to parse is reported, and nothing is applied.
				try {
					strokeWidth = Double.parseDouble(width.getText());
					fillAlpha = Double.parseDouble(alpha.getText());
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(StyleDialog.this, "Width and alpha must be numbers.");
					return;
				}
				// The colors and font sent here are whatever the pickers last stored. Apply does
				// not close the window, so it can be pressed again after further edits.
				map.setLayerComplexStyle(layerName, strokeColor, fillColor, strokeWidth, fillAlpha, showText, font,
						fontColor, property.toString());
			}
		});
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The cast holds when the panel sits in the JFrame made by showStyleDialog.
				// Nothing is applied on cancel; earlier Apply calls stay in effect.
				Frame frame = (Frame) GisToolkits.getTopContainer(cancel);
				frame.dispose();
			}
		});
		controlPanel.add(sure);
		controlPanel.add(cancel);
		controlPanel.setBorder(BorderFactory.createEtchedBorder());
		textPanel.setBorder(BorderFactory.createTitledBorder("text area"));
		col = new double[] { TableLayout.PREFERRED };
		row = new double[] { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED };
		JPanel complex = new JPanel(new TableLayout(col, row));
		complex.add(layerPanel, "0,0");
		complex.add(textPanel, "0,1");
		complex.add(geometryPanel, "0,2");

		// The blank label sits in a FILL row, so extra height goes between the content and the
		// buttons, and the button row stays at the bottom.
		col = new double[] { TableLayout.PREFERRED };
		row = new double[] { TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED };
		setLayout(new TableLayout(col, row));
		add(complex, "0,0");
		add(SeedConst.BLANK_LABEL, "0,1");
		add(controlPanel, "0,2");
		validate();
	}

	/**
	 * Preferred, minimum and maximum are all set to a copy of the shared size, so layouts cannot
	 * stretch or shrink the button, and the shared constant is never changed.
	 */
	private JButton createButton(String command) {
		JButton button = new JButton(command);
		button.setMargin(SeedConst.ZERO);
		Dimension size = new Dimension(SeedConst.BUTTON_SIZE);
		button.setPreferredSize(size);
		button.setMaximumSize(size);
		button.setMinimumSize(size);
		return button;
	}
}
