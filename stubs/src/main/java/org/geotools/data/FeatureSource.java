// Stand-in for GeoTools' FeatureSource: a small working replacement, see README.
package org.geotools.data;

import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;
import org.geotools.filter.Filter;

/**
 * Features of one type held in memory.
 */
public class FeatureSource {
  private final FeatureType schema;
  private final FeatureCollection all;

  public FeatureSource(FeatureType schema, List features) {
    this.schema = schema;
    this.all = new FeatureCollection(schema, features);
  }

  public FeatureType getSchema() {
    return schema;
  }

  public FeatureCollection getFeatures() throws IOException {
    return all;
  }

  /** The features the filter accepts; all of them for a null filter. */
  public FeatureCollection getFeatures(Filter filter) {
    if (filter == null) {
      return all;
    }
    List list = new ArrayList();
    for (Iterator it = all.getFeatureList().iterator(); it.hasNext();) {
      Feature f = (Feature) it.next();
      if (filter.evaluate(f)) {
        list.add(f);
      }
    }
    return new FeatureCollection(schema, list);
  }

  /** Union of the feature envelopes (a new object each call), null when there is no geometry. */
  public Envelope getBounds() {
    Envelope e = new Envelope();
    for (Iterator it = all.getFeatureList().iterator(); it.hasNext();) {
      e.expandToInclude(((Feature) it.next()).getBounds());
    }
    return e.isNull() ? null : e;
  }
}
