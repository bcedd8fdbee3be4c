/*
 * Lets the container behind an element table show through. Each cell is opaque only while
 * selected, and a surrounding viewport is made non-opaque too.
 */
package framework.basiccomponent;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;

import calralia.TDataBox;
import calralia.table.TElementTable;

/**
 * Element table that lets its parent show through: only selected cells are painted opaque.
 */
public class TransParentTable extends TElementTable {

	public TransParentTable() {
		setOpaque(false);
	}

	public TransParentTable(TDataBox box) {
		super(box);
		setOpaque(false);
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		// Renderer components can be shared between cells, so opacity is set again on every call,
		// both on and off.
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(isCellSelected(row, column));
		}
		return c;
	}

	/**
	 * Swing calls this when the table goes into a scroll pane. Without clearing the viewport's
	 * opacity, the viewport would paint a background behind the table.
	 */
	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
		Container parent = getParent();
		if (parent instanceof JViewport) {
			((JViewport) parent).setOpaque(false);
		}
	}
}
