package calralia.gis.event;

/**
 * Receives the map events that a GeographyMap fires.
 */
public interface MapListener
{
  public void mapChanged(MapEvent evt);
}
