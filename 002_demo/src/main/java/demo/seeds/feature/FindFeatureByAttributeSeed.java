/*
 * Builds, once, a map demo that sets the map network beside a side panel. The side panel holds
 * feature information for the map and two buttons that pick the fill and stroke colors used for
 * selected features. The inherited loaded flag guards construction, so later calls return the same
 * panel. Both buttons share one listener that asks for a new color, repaints the button that was
 * clicked and reapplies both colors to the map. Double-clicking the button row moves the side
 * panel into a floating window in the main framework until its plugger puts it back.
 */
package demo.seeds.feature;

import demo.seeds.util.DemoSeedUtils;
import demo.seeds.util.SeedConst;
import demo.widget.LayerFeatureInfoPanel;

import framework.basiccomponent.Plugger;
import framework.mainarea.MainFramework;
import framework.util.FrameworkUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import calralia.gis.gadget.StatusBar;

public class FindFeatureByAttributeSeed extends FeatureSeed
{
	private LayerFeatureInfoPanel infoPanel;
	private Color selectedStrokeColor;
	private Color selectedFilledColor;
	private ActionListener listener;
	private boolean floating;

	public FindFeatureByAttributeSeed()
	{
		setName("Find A Feature");
		setDisplayName("Find a feature by a specified attribute");
	}

	/**
	 * listener must already be set, since every button registers it here. Any command other than
	 * "Stroke Color" gets the fill color, so each button starts out showing the color its click
	 * will edit.
	 */
	private JButton createButton(String command)
	{
		JButton button = DemoSeedUtils.createButton(command, SeedConst.BUTTON_SIZE, listener);
		if ("Stroke Color".equals(command))
		{
			button.setBackground(selectedStrokeColor);
		}
		else
		{
			button.setBackground(selectedFilledColor);
		}
		return button;
	}

	public Component getDisplayArea()
	{
		if (!loaded)
		{
			super.getDisplayArea();

			infoPanel = new LayerFeatureInfoPanel(getMap());
			// Both colors start from the map's current selection style, so editing one color
			// leaves the other as it was.
			selectedFilledColor = getMap().getSelectedFilledColor();
			selectedStrokeColor = getMap().getSelectedStrokeColor();

			final JPanel controlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));

			listener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String command = e.getActionCommand();
					JButton button = (JButton) e.getSource();
					if (command.equals("Fill Color"))
					{
						selectedFilledColor = DemoSeedUtils.getSelectedColor(selectedFilledColor);
						button.setBackground(selectedFilledColor);
					}
					else if (command.equals("Stroke Color"))
					{
						selectedStrokeColor = DemoSeedUtils.getSelectedColor(selectedStrokeColor);
						button.setBackground(selectedStrokeColor);
					}
					// This runs for any command and always sends both colors, so the map's
					// selection style matches the two buttons.
					getMap().setSelectedFeaturesStyle(selectedStrokeColor, selectedFilledColor);
				}
			};
			controlPanel.add(new JLabel("Style of Selected Features :"));
			controlPanel.add(createButton("Fill Color"));
			controlPanel.add(createButton("Stroke Color"));

			final JPanel sidePanel = new JPanel(new BorderLayout());
			sidePanel.add(infoPanel, BorderLayout.CENTER);
			sidePanel.add(controlPanel, BorderLayout.SOUTH);

			final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, network, sidePanel);
			// The network initially takes 70% of the width and also gets 70% of any extra width
			// when the pane is resized.
			split.setDividerLocation(0.7);
			split.setDividerSize(5);
			split.setResizeWeight(0.7D);

			panel.add(split, BorderLayout.CENTER);
			panel.add(new StatusBar(getMap(), network.getCanvas()), BorderLayout.SOUTH);

			// A double-click detaches sidePanel into a floating window. The floating flag stops it
			// being added twice, and reposition puts sidePanel back into the split and clears the flag.
			controlPanel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						final MainFramework main = FrameworkUtils.getStoredMainFramework();
						if (main != null && !floating)
						{
							floating = true;
							main.addFloatComponent("Attributes ", sidePanel, new Plugger()
							{
								public void reposition()
								{
									split.setRightComponent(sidePanel);
									split.validate();
									floating = false;
								}
							});
						}
					}
				}
			});

			loaded = true;

			// Only the second path is loaded here, and the map is reset once the layer is in
			// place.
			DemoSeedUtils.addLayer(getMap(), getLayerPath(paths[1]));
			getMap().reset();
		}
		return panel;
	}
}
