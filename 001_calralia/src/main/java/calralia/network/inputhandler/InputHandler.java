package calralia.network.inputhandler;

import java.awt.event.MouseEvent;

/**
 * Receives the canvas mouse events (canvas pixels) while its interaction mode is set.
 */
public interface InputHandler {
  void mouseClicked(MouseEvent e);

  void mousePressed(MouseEvent e);

  void mouseReleased(MouseEvent e);

  void mouseDragged(MouseEvent e);

  void mouseMoved(MouseEvent e);
}
