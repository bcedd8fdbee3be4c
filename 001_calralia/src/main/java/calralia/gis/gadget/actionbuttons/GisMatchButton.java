/*
 * One-shot button that refreshes the cursor, clears its own selected state, then asks GisToolkits
 * to match the map with grid data.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisMatchButton extends GisActionButton {
    public GisMatchButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon("/calralia/gis/resources/gadget/match.gif"));
        this.setToolTipText(GisMapUtils.getI18nString("GisMatch"));

    }
    public void act(ActionEvent e){
        super.act(e);
        // Deselecting keeps the toggle from staying pressed after the one-shot action.
        this.setSelected(false);
        GisToolkits.matchMapWithGridData(this.network, this.map);
    }
}
