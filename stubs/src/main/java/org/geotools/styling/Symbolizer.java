// Stand-in for GeoTools' Symbolizer: a small working replacement, see README.
package org.geotools.styling;

/**
 * Marker for the four symbolizer kinds the renderer knows.
 */
public interface Symbolizer {
}
