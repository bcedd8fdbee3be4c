// Stand-in for GeoTools' MapContext: a small working replacement, see README.
package org.geotools.map;

import com.vividsolutions.jts.geom.Envelope;

import org.geotools.data.FeatureSource;
import org.geotools.feature.FeatureCollection;
import org.geotools.map.event.MapLayerListListener;
import org.geotools.styling.Style;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Ordered layers (index 0 is drawn first), the area of interest and the context CRS.
 */
public interface MapContext {
  void setCoordinateReferenceSystem(CoordinateReferenceSystem crs);

  CoordinateReferenceSystem getCoordinateReferenceSystem();

  void addMapLayerListListener(MapLayerListListener listener);

  void addLayer(FeatureSource source, Style style);

  void addLayer(FeatureCollection collection, Style style);

  int getLayerCount();

  MapLayer getLayer(int index);

  MapLayer[] getLayers();

  void moveLayer(int from, int to);

  void removeLayer(int index);

  void removeLayers(MapLayer[] layers);

  void clearLayerList();

  /** Null until first set. */
  Envelope getAreaOfInterest();

  void setAreaOfInterest(Envelope area, CoordinateReferenceSystem crs);

  /** Union of the layers' bounds, null when there is no data. */
  Envelope getLayerBounds();
}
