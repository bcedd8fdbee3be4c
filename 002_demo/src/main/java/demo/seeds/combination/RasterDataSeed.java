/*
 * Draws a raster world image as a background beneath the styled world vector layer. The first
 * getDisplayArea call reuses the inherited panel setup, clears the movable filters and adds both
 * layers. If loading fails, the stack trace is printed, loaded is still set, and the load is not
 * tried again.
 */
package demo.seeds.combination;

import java.awt.Color;
import java.awt.Component;
import java.io.IOException;

import calralia.gis.GeographyMap;

public class RasterDataSeed extends CombinationSeed {
  public RasterDataSeed() {
    setName("RasterData");
    setDisplayName("Use raster data as background of vector data");
    putClientProperty("NEWADDED",Boolean.TRUE);
  }

  public Component getDisplayArea() {
    if (!loaded) {
      super.getDisplayArea();
      network.clearMovableFilters();
      GeographyMap map = getMap();
      try {
        map.addLayer("/demo/data/world.shp");
        map.setLayerComplexStyle("world", Color.GREEN.brighter(), Color.GRAY.brighter(), 1.0, 0.3,
            false, null, null, null);
        // The raster is added after the vector layer. The vector fill uses the 0.3 value passed in
        // the style call above.
        map.addLayer("/demo/data/world.jpg");
      } catch (IOException e) {
        e.printStackTrace();
      }
      loaded = true;
    }
    return panel;
  }
}
