/*
 * Map background with no behaviour of its own; both constructors pass straight to MapBackground.
 */
package calralia.gis.gadget;

import calralia.gis.minimap.MapBackground;
import calralia.network.TNetwork;

@SuppressWarnings("serial")
public class DefaultGisBackground extends MapBackground
{
  public DefaultGisBackground()
  {
  }

  public DefaultGisBackground(TNetwork network)
  {
    super(network);
  }
}
