package calralia.table;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of a table body or header; null means no popup.
 */
public interface TTablePopupMenuFactory {

  JPopupMenu getPopupMenu(TTable table, MouseEvent e);
}
