/*
 * Base for the feature demos: it files them under the "Feature" category and gives subclasses
 * shared layer names and shapefile paths.
 */
package demo.seeds.feature;

import demo.seeds.Seed;

public class FeatureSeed extends Seed
{
	protected final static String[] layerNames = {"world", "state_bounds"};
	/**
	 * Subclasses load either paths[1] alone or every entry in turn.
	 */
	protected final static String[] paths = {
		"/demo/data/state_bounds.shp",
		"/demo/data/world.shp"};

	public FeatureSeed()
	{
		setCategory("Feature");
	}
}
