/*
 * Shows a bold title label at the top and at most one content component below it. Each call to
 * setComponent removes the previous component before adding the new one.
 */
package framework.basiccomponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import framework.widgets.TransparentPanel;

/**
 * A titled panel showing one component at a time.
 */
public class ContentPane extends TransparentPanel {

	/**
	 * Bold, with padding on all sides.
	 */
	private JLabel title = new JLabel();

	/**
	 * Current content component, kept so the next setComponent can remove it; null means none.
	 */
	private Component component;

	public ContentPane(String title) {
		this.title.setFont(this.title.getFont().deriveFont(Font.BOLD));
		this.title.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));
		add(this.title, BorderLayout.NORTH);
		setTitle(title);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	/**
	 * Replaces the component shown before.
	 */
	public void setComponent(Component c) {
		if (component != null) {
			remove(component);
		}
		component = c;
		// Passing null only clears the content.
		if (c != null) {
			add(c, BorderLayout.CENTER);
		}
		// Revalidating and repainting let a panel that is already showing lay out and draw the
		// change.
		revalidate();
		repaint();
	}
}
