/*
 * Toggle tool that puts the network into pan interaction mode for the current map, then refreshes
 * the cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisNetworkPanButton extends GisActionButton{

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkPanButton(GeographyMap map, TNetwork network) {
        this(network);
    }
    public GisNetworkPanButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon("/calralia/gis/resources/gadget/pan_release.png"));
        this.setToolTipText(GisMapUtils.getI18nString("GisPan"));
    }

    public void act(ActionEvent e) {
        // The mode is set before super.act, so the cursor refresh follows the switch.
        this.network.setInteractionMode(GisInputHandlerFactory.createPanMode(this.network, map));
        super.act(e);
    }
}
