package calralia.network;

import java.awt.Graphics2D;

/**
 * Painted on top of the canvas content after every paint, with the zoom transform applied, so it
 * draws in logical coordinates.
 */
public interface CanvasMarker {
  void mark(Graphics2D g);
}
