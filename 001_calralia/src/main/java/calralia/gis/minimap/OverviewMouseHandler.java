package calralia.gis.minimap;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * Drags on the overview panel select an area; in overview mode the release sets the target map's
 * window to it.
 */
class OverviewMouseHandler extends MouseInputAdapter {

    private GisOverviewPanel2 panel;

    public OverviewMouseHandler(GisOverviewPanel2 panel) {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent e) {
        panel.setDragStart(e.getPoint());
        panel.updateDragSelection(e.getPoint());
    }

    public void mouseDragged(MouseEvent e) {
        panel.updateDragSelection(e.getPoint());
        panel.repaint();
    }

    public void mouseReleased(MouseEvent e) {
        panel.updateDragSelection(e.getPoint());
        panel.applyDragWindow();
        if (panel.getSelection() == null) {
            panel.setDragStart(null);
        }
        panel.repaint();
    }
}
