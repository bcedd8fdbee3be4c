/*
 * A Node carrying a layer index and a scale factor, where each setter fires a property change
 * ("index" or "visible_scale") with the old and new values.
 */
package demo.widget;

import calralia.Node;

public class LayerElement extends Node{
	/**
	 * the layer index.
	 */
	private int index;
	/**
	 * the scale factor.
	 */
	private int scaleFactor;
	public int getScaleFactor() {
		return scaleFactor;
	}
	public void setScaleFactor(int scaleFactor) {
		int old=this.scaleFactor;
		this.scaleFactor = scaleFactor;
		firePropertyChange("visible_scale",old,this.scaleFactor);
	}

	public LayerElement(String name, boolean isVisible, int scaleFactor) {
		super();
		setName(name);
		setVisible(isVisible);
		// Set directly, so construction fires no visible_scale change.
		this.scaleFactor=scaleFactor;
	}
	public void setIndex(int index) {
		int old=this.index;
		this.index = index;
		firePropertyChange("index",old,this.index);
	}
	
	public int getIndex() {
		return index;
	}
}
