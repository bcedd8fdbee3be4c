/*
 * Base for map demo seeds that sets their category to "Map".
 */
package demo.seeds.map;

import demo.seeds.Seed;

public class MapSeed extends Seed {
	public MapSeed() {
		setCategory("Map");
	}
}
