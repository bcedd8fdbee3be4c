/*
 * One-shot button that opens the print dialog for the current map with the preview flag false,
 * refreshes the cursor, then deselects itself.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.TUIManager;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisPrintButton extends GisActionButton {
    public GisPrintButton(TNetwork network) {
        super(network);
        // Clears the "default" group name set by the base constructor.
        this.putClientProperty("buttonGroupName", null);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.print")));
        this.setToolTipText(GisMapUtils.getI18nString("GisPrintButton"));
    }

    public void act(ActionEvent e) {
        GisToolkits.showPrintDialog(this.network, this.map, false);
        super.act(e);
        // Deselects last so the toggle is released after the dialog call returns.
        this.setSelected(false);
    }
}
