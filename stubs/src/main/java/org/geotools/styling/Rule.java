// Stand-in for GeoTools' Rule: a small working replacement, see README.
package org.geotools.styling;

import org.geotools.filter.Filter;

/**
 * Symbolizers applied to the features the filter accepts (a null filter accepts all). Null
 * symbolizer entries are allowed and skipped by the renderer.
 */
public class Rule {
  private Filter filter;
  private Symbolizer[] symbolizers;

  Rule(Symbolizer[] symbolizers) {
    this.symbolizers = symbolizers;
  }

  public Filter getFilter() {
    return filter;
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  public Symbolizer[] getSymbolizers() {
    return symbolizers;
  }

  public void setSymbolizers(Symbolizer[] symbolizers) {
    this.symbolizers = symbolizers;
  }
}
