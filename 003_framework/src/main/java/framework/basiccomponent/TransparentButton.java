package framework.basiccomponent;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * Button whose content area is a translucent fill of its background colour, unless
 * setContentAreaFilled(false) is called.
 */
public class TransparentButton extends JButton {

	private boolean filled = true;

	public TransparentButton(String text) {
		super(text);
		super.setContentAreaFilled(false);
	}

	public void setContentAreaFilled(boolean b) {
		filled = b;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (filled) {
			Color c = getBackground();
			if (getModel().isPressed()) {
				c = c.darker();
			}
			g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 160));
			g.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		}
		super.paintComponent(g);
	}
}
