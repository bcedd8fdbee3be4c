// Stand-in for GeoTools' FidFilter: a small working replacement, see README.
package org.geotools.filter;

import org.geotools.feature.Feature;

/**
 * Accepts the feature with the given id.
 */
class FidFilter extends Filter {
  private final String fid;

  FidFilter(String fid) {
    this.fid = fid;
  }

  public boolean evaluate(Feature f) {
    return f.getID().equals(fid);
  }
}
