package calralia.gis.event;

/**
 * Receives the layer events that a GeographyMap fires.
 */
public interface MapLayerListener
{
  public void layerChanged(MapLayerChangedEvent evt);
}
