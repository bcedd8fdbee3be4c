// Stand-in for GeoTools' Filter: a small working replacement, see README.
package org.geotools.filter;

import org.geotools.feature.Feature;

/**
 * A condition on a feature.
 */
public abstract class Filter {
  public abstract boolean evaluate(Feature f);
}
