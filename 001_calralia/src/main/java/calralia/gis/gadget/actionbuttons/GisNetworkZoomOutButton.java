/*
 * Toggle tool that installs a zoom interaction mode with MAPMODE_ZOOMOUT, then refreshes the
 * cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.TUIManager;
import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisNetworkZoomOutButton extends GisActionButton{

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkZoomOutButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisNetworkZoomOutButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.zoomout")));
        this.setToolTipText(GisMapUtils.getI18nString("GisZoomout"));
    }

    public void act(ActionEvent e){
        // Shares createZoomMode with the zoom-in buttons; the constant selects the direction.
        this.network.setInteractionMode(GisInputHandlerFactory.createZoomMode(this.network, this.map, GeographyMap.MAPMODE_ZOOMOUT));
        super.act(e);
    }
}
