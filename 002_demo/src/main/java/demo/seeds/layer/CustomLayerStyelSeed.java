/*
 * Loads the world layer once and shades the background with a horizontal gradient. It labels each
 * country by its NAME attribute and uses custom rules to give the United States, China and
 * countries whose REGION is Europe their own colors. The base class then lays out the map.
 */
package demo.seeds.layer;

import demo.seeds.util.DemoSeedUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import calralia.gis.CalraLiaGisConst;
import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;

/**
 * This seed demonstrates how to customize layer style.
 */
public class CustomLayerStyelSeed extends LayerSeed {

	public CustomLayerStyelSeed() {
		this.setName("Custom Style");
		this.setDisplayName("Sets the style for different features of the same layer according to their attribute");
	}

	private boolean floating;

	public Component getDisplayArea() {
		if (!loaded) {
			DemoSeedUtils.addLayer(this.getMap(), paths[1]);
			this.getMap().setGroundingStyle(GeographyMap.GROUNDING_STYLE_GRADIENT_HORIZONTAL);
			// The layer is looked up by "world", the name that layerNames pairs with paths[1].
			GeographyLayer layer = this.getMap().getLayer("world");
			layer.setLabelVisible("NAME", true, Color.BLACK, new Font("Default", Font.BOLD, 10));
			// This rule has no attribute, operator or value, unlike the three rules below it,
			// which each match one attribute value.
			layer.addCustomRule(null, CalraLiaGisConst.OPERATOR_NULL, null, Color.GRAY.darker(), 0, Color.RED.darker(), 1);
			layer.addCustomRule("NAME", CalraLiaGisConst.OPERATOR_EQUAL, "United States", Color.BLACK, 2, Color.GREEN, 1);
			layer.addCustomRule("NAME", CalraLiaGisConst.OPERATOR_EQUAL, "China", Color.BLACK, 2, Color.RED, 0.7);
			layer.addCustomRule("REGION", CalraLiaGisConst.OPERATOR_EQUAL, "Europe", Color.BLACK, 2, Color.ORANGE, 0.7);
			layer.updateDisplay();
			this.getMap().setSelectedFeaturesStyle(Color.WHITE.brighter(), Color.WHITE.brighter(), 2, 0.1);
			this.getMap().setGroundingColor(Color.GRAY.darker());
			loaded = true;

		}
		return super.getDisplayArea();
	}
}
