/*
 * Builds a map demo where the user picks one of two loaded layers with radio buttons, then a
 * feature and an attribute from two combo boxes, and reads that attribute's value in a label.
 * Choosing a layer moves it to the top, makes it the query layer and refills both combo boxes from
 * its features and property names. Once both boxes have a selection, the shared item listener
 * selects the matching features on the map and shows the value from the first one. getDisplayArea
 * wires up the listeners, the combo boxes and the layers only once, guarded by the inherited
 * loaded flag.
 */
package demo.seeds.feature;

import demo.seeds.util.DemoSeedUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import calralia.Element;
import calralia.TDataBox;
import calralia.VisibleFilter;
import calralia.combobox.TComboBox;
import calralia.gis.CalraLiaGisConst;
import calralia.gis.GeographyFeature;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;
import calralia.gis.gadget.StatusBar;
import info.clearthought.layout.TableLayout;

public class QueryFeatureAttributeSeed extends FeatureSeed
{
	private ActionListener actionListener;
	private ItemListener itemListener;
	private TComboBox features;
	private TComboBox attributes;
	JPanel bottom = new JPanel(new BorderLayout());
	private JLabel attributeValue = new JLabel();
	/**
	 * Layer last chosen by radio button; it is null until the first choice.
	 */
	private String layerName;

	public QueryFeatureAttributeSeed()
	{
		setName("Query Attributes");
		setDisplayName("Query attributes of a feature");
	}

	private void initActionListener()
	{
		actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changeInformation(e.getActionCommand());
			}
		};
	}

	private void initItemListener()
	{
		itemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Either combo box can fire this, but nothing happens until both have a selection;
				// right after a layer change both boxes are empty, so it returns at once.
				boolean bothSelected = attributes.getSelectedIndex() >= 0 && features.getSelectedIndex() >= 0;
				if (bothSelected)
				{
					String attribute = ((AttributeElement) attributes.getSelectedItem()).getName();
					String feature = ((FeatureElement) features.getSelectedItem()).getName();
					GeographyMap map = getMap();
					GeographyLayer layer = map.getLayer(layerName);
					if (layer != null)
					{
						bottom.setBorder(BorderFactory.createTitledBorder("Layer : " + layerName));
						// Features are matched on NAME in the world layer and on ID in any other
						// layer, the same keys changeInformation used to name the entries.
						map.selectFeatures(layerName.equals("world") ? "NAME" : "ID", CalraLiaGisConst.OPERATOR_EQUAL, feature);
						GeographyFeature[] features = map.getSelectedFeatures();
						if (features != null && features.length > 0)
						{
							GeographyFeature selectedFeature = features[0];
							// Only the first selected feature is read; for feature X and attribute
							// A the label reads "X's A is:" followed by A's value on that feature.
							attributeValue.setText(feature.toString() + "'s " + attribute.toString() + " is:\n"
									+ selectedFeature.getAttribute(attribute.toString()));
						}
						else
						{
							attributeValue.setText("...");
						}
					}
				}
			}
		};
	}

	/**
	 * command is the clicked radio button's action command, which by default is its label, so it
	 * is one of layerNames.
	 */
	private void changeInformation(String command)
	{
		layerName = command;
		GeographyMap map = getMap();
		// The last index counts as the top. With two layers, index 0 is moved up and index 1 stays
		// where it is.
		if (map.getLayerIndex(layerName) < (map.getLayerCount() - 1))
		{
			map.moveLayer(layerName, GeographyMap.LAYERMOVE_TYPE_TOTOP);
		}
		map.setQueryLayer(layerName);
		TDataBox featureBox = features.getDataBox();
		// Both boxes are emptied even when the layer is missing, so entries from the previous
		// layer never linger.
		featureBox.clear();
		TDataBox attributeBox = attributes.getDataBox();
		attributeBox.clear();

		GeographyLayer layer = getMap().getLayer(command);
		if (layer != null)
		{
			featureBox.startBatch();
			GeographyFeature[] allFeatures = layer.getAllFeatures();
			for (int i = 0; i < allFeatures.length; i++)
			{
				FeatureElement element = new FeatureElement();
				// Entries are named by NAME for world and by ID otherwise, which is the key the
				// item listener later selects on.
				if (layerName.equals("world"))
				{
					element.setName(allFeatures[i].getAttribute("NAME").toString());
				}
				else
				{
					element.setName(allFeatures[i].getAttribute("ID").toString());
				}
				featureBox.addElement(element);
			}
			featureBox.endBatch();

			attributeBox.startBatch();
			String[] names = layer.getLayerPropertiesNames();
			for (int i = 0; i < names.length; i++)
			{
				AttributeElement element = new AttributeElement();
				element.setName(names[i]);
				attributeBox.addElement(element);
			}
			attributeBox.endBatch();
		}
	}

	/**
	 * actionListener must exist before this runs, because every radio button registers it. The
	 * ButtonGroup keeps a single layer chosen, and the 2x1 grid fits the two layer names.
	 */
	private JPanel createLayerRadio()
	{
		JPanel radioPanel = new JPanel();
		radioPanel.setBorder(BorderFactory.createTitledBorder("Loaded Layers: "));
		radioPanel.setLayout(new GridLayout(2, 1, 2, 2));

		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < layerNames.length; i++)
		{
			JRadioButton radio = new JRadioButton(layerNames[i]);
			group.add(radio);
			radioPanel.add(radio);
			radio.addActionListener(actionListener);
		}
		return radioPanel;
	}

	/**
	 * itemListener must be initialized first, since both boxes register it here. Each box's
	 * visible filter shows only its own element class, so features and attribute names can never
	 * mix.
	 */
	private void initComboBox()
	{
		Dimension size = new Dimension(100, 25);

		features = new TComboBox();
		features.addVisibleFilter(new VisibleFilter()
		{
			public boolean isVisible(Element element)
			{
				return element instanceof FeatureElement;
			}
		});
		features.setPreferredSize(size);
		features.addItemListener(itemListener);

		attributes = new TComboBox();
		attributes.addItemListener(itemListener);
		attributes.addVisibleFilter(new VisibleFilter()
		{
			public boolean isVisible(Element element)
			{
				return element instanceof AttributeElement;
			}
		});
		attributes.setPreferredSize(size);
	}

	private Component createInformationPanel()
	{
		// This gives a 2x2 grid with labels in column 0 and the combo boxes in column 1, each cell
		// sized to its preferred size.
		double[] col = { TableLayout.PREFERRED, TableLayout.PREFERRED };
		double[] row = { TableLayout.PREFERRED, TableLayout.PREFERRED };
		JPanel infopanel = new JPanel(new BorderLayout());

		// up
		JPanel up = new JPanel(new TableLayout(col, row));
		up.setBorder(BorderFactory.createTitledBorder("FeatureID & Attribute Name :"));
		JLabel label = new JLabel("Features : ");
		label.setHorizontalTextPosition(JLabel.RIGHT);
		up.add(label, "0,0");
		label.setLabelFor(features);
		up.add(features, "1,0");
		label = new JLabel("Attributes : ");
		label.setHorizontalTextPosition(JLabel.RIGHT);
		label.setLabelFor(attributes);
		up.add(label, "0,1");
		up.add(attributes, "1,1");
		infopanel.add(up, BorderLayout.NORTH);

		// center
		JPanel attributePanel = new JPanel(new BorderLayout());
		attributePanel.setBorder(BorderFactory.createTitledBorder("Attribute Value :"));

		attributePanel.add(attributeValue, BorderLayout.CENTER);
		infopanel.add(attributePanel, BorderLayout.CENTER);

		return infopanel;
	}

	/**
	 * Order matters here. The listeners come before the combo boxes and radio buttons that
	 * register them, and the combo boxes before createInformationPanel places them. panel and
	 * network are used only after the inherited getDisplayArea call.
	 */
	public Component getDisplayArea()
	{
		if (!loaded)
		{
			initActionListener();
			initItemListener();
			initComboBox();

			attributeValue.setOpaque(true);
			attributeValue.setBackground(Color.black.brighter());
			attributeValue.setForeground(Color.green.brighter());

			// Every shapefile in paths is loaded, and the map is reset once, after all of them.
			for (int i = 0; i < paths.length; i++)
			{
				DemoSeedUtils.addLayer(getMap(), getLayerPath(paths[i]));
			}
			getMap().reset();

			JPanel right = new JPanel(new BorderLayout());
			right.add(createLayerRadio(), BorderLayout.NORTH);
			right.add(createInformationPanel(), BorderLayout.CENTER);

			super.getDisplayArea();

			panel.add(network, BorderLayout.CENTER);
			panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);
			panel.add(right, BorderLayout.EAST);

			loaded = true;
		}
		return panel;
	}
}
