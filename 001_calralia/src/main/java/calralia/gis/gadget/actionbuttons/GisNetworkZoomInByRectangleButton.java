/*
 * Toggle tool that installs a zoom interaction mode with the MAPMODE_ZOOMIN_BYSCALE constant, then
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

public class GisNetworkZoomInByRectangleButton extends GisActionButton{

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkZoomInByRectangleButton(GeographyMap map,TNetwork network) {
        this(network);
    }
    public GisNetworkZoomInByRectangleButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.zoomtorectangle")));
        this.setToolTipText(GisMapUtils.getI18nString("GisZoominByRectangle"));
    }

    public void act(ActionEvent e) {
        // Same factory call as the plain zoom-in button; only the mode constant passed here
        // differs.
        this.network.setInteractionMode(GisInputHandlerFactory.createZoomMode(this.network, this.map, GeographyMap.MAPMODE_ZOOMIN_BYSCALE));
        super.act(e);

    }
}
