/*
 * Draws a one-pixel bevel around a toolbar button based on its model state. On rollover it is
 * raised, with highlight top-left and shadow bottom-right. When pressed or selected it is sunken,
 * with the colours swapped. Otherwise nothing is drawn. The constructor turns rollover on, because
 * without it the model never reports rollover.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Toolbar button border: drawn only while the button is rolled over, pressed or selected.
 */
public class ButtonBorder extends AbstractBorder {

    private AbstractButton button;

    public ButtonBorder(AbstractButton button) {
        this.button = button;
        button.setRolloverEnabled(true);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        ButtonModel model = button.getModel();
        boolean down = model.isPressed() || model.isSelected();
        if (down || model.isRollover()) {
            g.setColor(down ? UIManager.getColor("controlShadow") : UIManager.getColor("controlHighlight"));
            g.drawLine(x, y, x + width - 1, y);
            g.drawLine(x, y, x, y + height - 1);
            g.setColor(down ? UIManager.getColor("controlHighlight") : UIManager.getColor("controlShadow"));
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
    }

    public Insets getBorderInsets(Component c) {
        // The insets stay 2 pixels on every side whether or not the border is drawn, so the button
        // keeps the same size on hover.
        return new Insets(2, 2, 2, 2);
    }
}
