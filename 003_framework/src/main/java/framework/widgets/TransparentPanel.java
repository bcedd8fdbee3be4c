/*
 * A BorderLayout panel with a translucent gray matte border; when not opaque it paints a
 * translucent gray fill plus a diagonal gradient instead of the standard background.
 */
package framework.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class TransparentPanel extends JPanel {
	
	private static Color backgroundColor = new Color(192, 192, 192, 100);
	private static Color backgroundColorDarker = new Color(0, 0, 0, 200).darker();
	
	private static Color silver = new Color(192, 192, 192, 240);
	

	public TransparentPanel() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createMatteBorder(10, 10, 10, 10, backgroundColor));
	}


	public void paintComponent(Graphics g) {
		// Opacity picks the path, so setting it false switches to the custom painting below.
		if (isOpaque()) {
			 super.paintComponent(g);
		}
		else {
			Graphics2D g2d = (Graphics2D)g;
			g.setColor(backgroundColor);
			g.fillRect(0,0, this.getWidth(), this.getHeight());

		    //fill an inner rect with a gradient
		    int w = this.getWidth();
		    int h = this.getHeight();
		    Paint oldPaint = g2d.getPaint();
		    // Gradient runs from silver at (15,15) to near-black at (w-30,h-30), e.g. (170,70) for
		    // a 200x100 panel.
		    GradientPaint paint = new GradientPaint(15f,15f, silver, w-30, h-30, backgroundColorDarker);
		   g2d.setPaint(paint);
		   g2d.fillRect(15,15, w-20, h-20);
		   g2d.setPaint(oldPaint);
		}
	}
}
