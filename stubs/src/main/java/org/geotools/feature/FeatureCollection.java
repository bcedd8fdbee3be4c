// Stand-in for GeoTools' FeatureCollection: a small working replacement, see README.
package org.geotools.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable snapshot of features of one type; it can be iterated any number of times.
 */
public class FeatureCollection {
  private final FeatureType schema;
  private final List features;

  public FeatureCollection(FeatureType schema, List features) {
    this.schema = schema;
    this.features = Collections.unmodifiableList(new ArrayList(features));
  }

  public FeatureType getSchema() {
    return schema;
  }

  public int size() {
    return features.size();
  }

  public FeatureIterator features() {
    return new FeatureIterator(features.iterator());
  }

  public void close(FeatureIterator iterator) {
    iterator.close();
  }

  public List getFeatureList() {
    return features;
  }
}
