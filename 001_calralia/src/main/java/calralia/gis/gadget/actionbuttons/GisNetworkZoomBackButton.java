/*
 * One-shot button that steps the map back through GisToolkits.goBack, then refreshes the cursor;
 * no interaction mode is installed.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.TUIManager;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisNetworkZoomBackButton extends GisActionButton {

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkZoomBackButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisNetworkZoomBackButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.zoomback")));
        this.setToolTipText(GisMapUtils.getI18nString("GisZoomback"));
    }

    public void act(ActionEvent e) {
        // Deselects first so the toggle never stays pressed.
        this.setSelected(false);
        GisToolkits.goBack(this.network, this.map);
        super.act(e);
    }
}
