/*
 * Empty bodies for every InputHandler mouse method, so a subclass overrides only the events it
 * handles.
 */
package calralia.network.inputhandler;

import java.awt.event.MouseEvent;

public class InputAdapter implements InputHandler {
  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseDragged(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }
}
