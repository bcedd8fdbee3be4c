/*
 * Receives the network and geographic map an implementation should work against.
 */
package calralia.gis.minimap;

import calralia.gis.GeographyMap;
import calralia.network.TNetwork;

public interface MapTarget {
	public void setNetwork(TNetwork network);
	public void setMapTarget(GeographyMap gisMap);
}
