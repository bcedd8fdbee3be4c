// Stand-in for GeoTools' FeatureTypeStyle: a small working replacement, see README.
package org.geotools.styling;

/**
 * Rules in the order given; applied to a layer whatever its feature type name.
 */
public class FeatureTypeStyle {
  private final Rule[] rules;

  FeatureTypeStyle(Rule[] rules) {
    this.rules = rules;
  }

  public Rule[] getRules() {
    return rules;
  }
}
