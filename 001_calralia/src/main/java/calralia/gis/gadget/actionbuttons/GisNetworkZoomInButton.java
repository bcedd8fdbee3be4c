/*
 * Toggle tool that installs a zoom interaction mode with MAPMODE_ZOOMIN, then refreshes the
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

public class GisNetworkZoomInButton extends GisActionButton{

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkZoomInButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisNetworkZoomInButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.zoomin")));
        this.setToolTipText(GisMapUtils.getI18nString("GisZoomin"));
    }

    public void act(ActionEvent e){
        // The zoom-out and rectangle buttons use the same createZoomMode factory call and differ
        // only in this constant.
        this.network.setInteractionMode(GisInputHandlerFactory.createZoomMode(this.network, this.map, GeographyMap.MAPMODE_ZOOMIN));
        super.act(e);
    }
}
