/*
 * Extends JTable with right-click popup menus for the body and the header, each built by its own
 * factory, plus a method that sizes columns to fit their content. One PopupHandler is attached to
 * the table and another to its header; each asks the matching factory for a menu when a popup
 * trigger event arrives. Until a factory is set, the matching popup is simply not shown.
 */
package calralia.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * JTable with popup menu factories for body and header, and column packing.
 */
public class TTable extends JTable {

  private TTablePopupMenuFactory bodyPopupMenuFactory;

  private TTablePopupMenuFactory headerPopupMenuFactory;

  public TTable() {
    addMouseListener(new PopupHandler(false));
    getTableHeader().addMouseListener(new PopupHandler(true));
  }

  public void setTableBodyPopupMenuFactory(TTablePopupMenuFactory factory) {
    bodyPopupMenuFactory = factory;
  }

  public void setTableHeaderPopupMenuFactory(TTablePopupMenuFactory factory) {
    headerPopupMenuFactory = factory;
  }

  /**
   * Sets each column's preferred width to its widest cell (and header, when includeHeader).
   */
  public void packAllColumns(boolean includeHeader) {
    for (int c = 0; c < getColumnCount(); c++) {
      TableColumn column = getColumnModel().getColumn(c);
      // Starting width in pixels, so an empty column with no header text still keeps 15 pixels.
      int width = 15;
      if (includeHeader) {
        TableCellRenderer r = column.getHeaderRenderer();
        if (r == null) {
          r = getTableHeader().getDefaultRenderer();
        }
        // Row -1 is passed because the header renderer is not drawing a body row.
        Component comp = r.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c);
        width = Math.max(width, comp.getPreferredSize().width);
      }
      for (int row = 0; row < getRowCount(); row++) {
        // prepareRenderer returns the renderer component already configured with that cell's
        // value, so its preferred size matches the real text.
        Component comp = prepareRenderer(getCellRenderer(row, c), row, c);
        width = Math.max(width, comp.getPreferredSize().width);
      }
      // Adds the gap between cells plus 4 pixels of padding; for example, a widest cell of 80
      // pixels with a spacing of 1 gives a preferred width of 85.
      column.setPreferredWidth(width + getIntercellSpacing().width + 4);
    }
    revalidate();
  }

  private class PopupHandler extends MouseAdapter {

    private boolean header;

    PopupHandler(boolean header) {
      this.header = header;
    }

    /**
     * Both press and release are checked because Swing reports the popup trigger on press on some
     * platforms and on release on others.
     */
    public void mousePressed(MouseEvent e) {
      popup(e);
    }

    public void mouseReleased(MouseEvent e) {
      popup(e);
    }

    private void popup(MouseEvent e) {
      TTablePopupMenuFactory factory = header ? headerPopupMenuFactory : bodyPopupMenuFactory;
      if (!e.isPopupTrigger() || factory == null) {
        return;
      }
      if (!header) {
        int row = rowAtPoint(e.getPoint());
        // Right-clicking a row that is not selected selects just that row, so the factory sees it
        // as the target. Right-clicking inside an existing multi-row selection keeps that
        // selection.
        if (row >= 0 && !isRowSelected(row)) {
          setRowSelectionInterval(row, row);
        }
      }
      JPopupMenu menu = factory.getPopupMenu(TTable.this, e);
      if (menu != null) {
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }
}
