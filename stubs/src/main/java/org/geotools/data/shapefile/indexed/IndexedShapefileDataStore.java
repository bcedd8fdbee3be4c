// Stand-in for GeoTools' IndexedShapefileDataStore: a small working replacement, see README.
package org.geotools.data.shapefile.indexed;

import java.net.URL;

import org.geotools.data.shapefile.ShapefileDataStore;

/**
 * Same as the plain store: everything is read into memory, so no spatial index is built.
 */
public class IndexedShapefileDataStore extends ShapefileDataStore {
  public IndexedShapefileDataStore(URL url, boolean createIndex) {
    super(url);
  }
}
