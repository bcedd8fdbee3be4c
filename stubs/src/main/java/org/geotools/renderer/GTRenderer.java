// Stand-in for GeoTools' GTRenderer: a small working replacement, see README.
package org.geotools.renderer;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Map;

import org.geotools.map.MapContext;

public interface GTRenderer {
  void setRendererHints(Map hints);

  void setContext(MapContext context);

  /** Draws the context's visible layers, mapping mapArea onto paintArea. */
  void paint(Graphics2D graphics, Rectangle paintArea, Envelope mapArea);

  /** Makes a running paint return early; the next paint starts afresh. */
  void stopRendering();
}
