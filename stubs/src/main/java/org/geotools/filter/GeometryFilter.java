// Stand-in for GeoTools' GeometryFilter: a small working replacement, see README.
package org.geotools.filter;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import org.geotools.feature.Feature;

/**
 * Tests the feature's default geometry against the right geometry: code 11 = the feature covers
 * it (point pick), 10 = they intersect, 24 = the right geometry contains the feature.
 * A feature without geometry never matches.
 */
public class GeometryFilter extends Filter {
  private final short type;
  private Geometry right;

  GeometryFilter(short type) {
    this.type = type;
  }

  public void addRightGeometry(Expression expression) {
    right = (Geometry) expression.evaluate(null);
  }

  public boolean evaluate(Feature f) {
    Geometry g = f.getDefaultGeometry();
    if (g == null || right == null) {
      return false;
    }
    Envelope ge = g.getEnvelopeInternal();
    Envelope re = right.getEnvelopeInternal();
    switch (type) {
      case 11: return ge.contains(re) && g.covers(right);
      case 10: return ge.intersects(re) && g.intersects(right);
      case 24: return re.contains(ge) && right.covers(g);
      default: return false;
    }
  }
}
