// Stand-in for GeoTools' FilterFactoryFinder: a small working replacement, see README.
package org.geotools.filter;

public class FilterFactoryFinder {
  public static FilterFactory createFilterFactory() {
    return new FilterFactory();
  }
}
