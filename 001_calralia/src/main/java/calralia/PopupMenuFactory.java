/*
 * Builds a context menu for a selection at a point.
 */
package calralia;

import java.awt.Point;

import javax.swing.JPopupMenu;

public interface PopupMenuFactory {

  /**
   * Null = no popup.
   */
  JPopupMenu getPopupMenu(DataBoxSelectionModel model, Point p);
}
