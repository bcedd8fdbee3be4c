package calralia.gis.support;

import java.awt.geom.Rectangle2D;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import calralia.gis.GeographyMap;

public class MapWindowUndoableEdit extends AbstractUndoableEdit {



	/**
	 * The window is captured here. Undo and redo each apply the kept rectangle and keep the
	 * window they replace, so redo brings back the window that undo replaced.
	 */
	public MapWindowUndoableEdit(GeographyMap map) {
		this.map = map;
		window = map.getWindow();
	}

	@Override
	public void redo() throws CannotRedoException {
		// super.redo() and super.undo() throw when the edit is not in a state that allows the
		// step, so the window is then left unchanged.
		super.redo();
		restoreWindow();
	}

	@Override
	public void undo() throws CannotUndoException {
		super.undo();
		restoreWindow();
	}


	private void restoreWindow() {
		if (window == null) {
			throw new CannotRedoException();
		}
		Rectangle2D current = map.getWindow();
		map.setWindow(window.getMinX(),window.getMinY(),window.getMaxX(),window.getMaxY());
		window = current;
	}

	private GeographyMap map;
	private Rectangle2D window;

}
