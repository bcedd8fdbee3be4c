// Stand-in for GeoTools' Mark: a small working replacement, see README.
package org.geotools.styling;

import java.awt.Color;

/**
 * Named mark shape and colour. The callers discard it, so the renderer draws its own default mark.
 */
public class Mark {
  final String wellKnownName;
  final Color color;

  Mark(String wellKnownName, Color color) {
    this.wellKnownName = wellKnownName;
    this.color = color;
  }
}
