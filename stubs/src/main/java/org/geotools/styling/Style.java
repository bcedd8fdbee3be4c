// Stand-in for GeoTools' Style: a small working replacement, see README.
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered feature type styles; the renderer applies every one of them.
 */
public class Style {
  private final List featureTypeStyles = new ArrayList();

  Style() {
  }

  public void addFeatureTypeStyle(FeatureTypeStyle featureTypeStyle) {
    featureTypeStyles.add(featureTypeStyle);
  }

  public FeatureTypeStyle[] getFeatureTypeStyles() {
    return (FeatureTypeStyle[]) featureTypeStyles.toArray(new FeatureTypeStyle[0]);
  }
}
