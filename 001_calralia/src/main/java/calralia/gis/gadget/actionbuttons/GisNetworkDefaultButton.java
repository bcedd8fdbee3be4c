/*
 * Toggle tool that puts the network into the default interaction mode for the current map, then
 * refreshes the cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.TUIManager;
import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisNetworkDefaultButton extends GisActionButton{

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkDefaultButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisNetworkDefaultButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.select")));
        this.setToolTipText(GisMapUtils.getI18nString("GisDefault"));
    }

    public void act(ActionEvent e){
        // The mode is set before super.act, so the cursor refresh runs after the switch.
        this.network.setInteractionMode(GisInputHandlerFactory.createDefaultMode(this.network, map));
        super.act(e);
    }
}
