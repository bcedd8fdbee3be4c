// Stand-in for GeoTools' FeatureIterator: a small working replacement, see README.
package org.geotools.feature;

import java.util.Iterator;

/**
 * Iterates the features of a collection; after close() it is exhausted.
 */
public class FeatureIterator {
  private Iterator iterator;

  FeatureIterator(Iterator iterator) {
    this.iterator = iterator;
  }

  public boolean hasNext() {
    return iterator != null && iterator.hasNext();
  }

  public Feature next() {
    return (Feature) iterator.next();
  }

  public void close() {
    iterator = null;
  }
}
