/*
 * Builds the default canvas mode: a single handler that selects, moves and rubber-band selects.
 * Mouse press decides between moving the selection and falling back to RectangleInputHandler's
 * rubber band. Drag and release then follow the same branch through the moving flag. A release
 * after an actual move fires ELEMENTS_MOVED through the network. Double-clicks navigate into and
 * out of subnetworks.
 */
package calralia.network;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

import calralia.DataBoxSelectionModel;
import calralia.Element;
import calralia.Link;
import calralia.PolyLine;
import calralia.TSubNetwork;
import calralia.network.inputhandler.InputHandler;
import calralia.network.inputhandler.RectangleInputHandler;

public class InteractionModeFactory {

  /**
   * Select/move mode: a click selects (Ctrl or Shift toggles), dragging an element moves the
   * selection, dragging on empty canvas selects by rubber band.
   */
  public static InteractionMode getDefaultMode(TNetwork network) {
    return new InteractionMode(new InputHandler[] { new SelectMoveHandler(network) });
  }

  static class SelectMoveHandler extends RectangleInputHandler {
    /**
     * Screen point of the previous drag event; each delta is measured from it, not from the press
     * point.
     */
    private Point last;
    /**
     * Set when a left press hits an element, so drag and release move elements instead of running
     * the rubber band.
     */
    private boolean moving;
    /**
     * Set once any element has actually shifted since the press, so a plain click fires no event.
     */
    private boolean moved;

    SelectMoveHandler(TNetwork network) {
      super(network);
    }

    private DataBoxSelectionModel selection() {
      return network.getDataBox().getSelectionModel();
    }

    public void mousePressed(MouseEvent e) {
      if (!SwingUtilities.isLeftMouseButton(e)) {
        return;
      }
      Element element = network.getElementAt(e.getPoint());
      boolean toggle = e.isControlDown() || e.isShiftDown();
      // A press on empty canvas clears the selection unless Ctrl or Shift is held, then starts the
      // rubber band. A modified drag therefore extends the existing selection.
      if (element == null) {
        if (!toggle) {
          selection().clearSelection();
        }
        super.mousePressed(e);
        return;
      }
      if (toggle) {
        if (selection().isSelected(element)) {
          selection().removeSelection(element);
        } else {
          selection().appendSelection(element);
        }
      } else if (!selection().isSelected(element)) {
        selection().setSelection(element);
      }
      moving = true;
      moved = false;
      last = e.getPoint();
    }

    /**
     * A double-click on a subnetwork enters it; one on empty canvas goes up to the enclosing one.
     */
    public void mouseClicked(MouseEvent e) {
      if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2) {
        return;
      }
      Element element = network.getElementAt(e.getPoint());
      if (element instanceof TSubNetwork) {
        network.setCurrentSubNetwork((TSubNetwork) element);
      } else if (element == null && network.getCurrentSubNetwork() instanceof Element) {
        Element parent = ((Element) network.getCurrentSubNetwork()).getParent();
        while (parent != null && !(parent instanceof TSubNetwork)) {
          parent = parent.getParent();
        }
        // If no enclosing TSubNetwork is found, parent is null and the current subnetwork is set
        // to null.
        network.setCurrentSubNetwork((TSubNetwork) parent);
      }
    }

    public void mouseDragged(MouseEvent e) {
      if (!moving) {
        super.mouseDragged(e);
        return;
      }
      double zoom = network.getZoom();
      // Deltas are divided by zoom to convert them into logical units; at zoom 2, a 10-pixel drag
      // moves elements 5 units.
      double dx = (e.getX() - last.x) / zoom;
      double dy = (e.getY() - last.y) / zoom;
      last = e.getPoint();
      Object[] selected = selection().getAllSelectedElement().toArray();
      for (int i = 0; i < selected.length; i++) {
        Element element = (Element) selected[i];
        if (!(element instanceof Link) && !(element instanceof PolyLine) && network.isMovable(element)) {
          element.setLocation(element.getX() + dx, element.getY() + dy);
          moved = true;
        }
      }
    }

    public void mouseReleased(MouseEvent e) {
      if (!moving) {
        super.mouseReleased(e);
        return;
      }
      moving = false;
      if (moved) {
        network.fireInteraction(InteractionEvent.ELEMENTS_MOVED);
      }
    }

    /**
     * Adds every shown element lying wholly inside the rectangle to the selection.
     */
    public void rectangleProcess(TNetwork network, Rectangle rectangle) {
      List elements = network.getDataBox().getAllElements();
      for (int i = 0; i < elements.size(); i++) {
        Element element = (Element) elements.get(i);
        Rectangle bounds = element.getBounds();
        // Links and elements without bounds are never picked, and partial overlap does not count.
        if (bounds != null && !(element instanceof Link) && network.isVisible(element)
            && rectangle.contains(bounds)) {
          selection().appendSelection(element);
        }
      }
    }
  }
}
