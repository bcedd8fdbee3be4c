/*
 * Toggle tool that, once the base class has found a map, switches the network to the distance
 * interaction mode built by GisInputHandlerFactory, then refreshes the cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisDistanceButton extends GisActionButton{

    /**
     * The map argument is ignored; the map is looked up from the current background on every
     * click.
     */
    public GisDistanceButton(GeographyMap map,TNetwork network) {
        this(network);
    }
    public GisDistanceButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon("/calralia/gis/resources/gadget/ruler.png"));
        this.setToolTipText(GisMapUtils.getI18nString("GisDistanceButton"));
    }

    public void act(ActionEvent e) {
        this.network.setInteractionMode(GisInputHandlerFactory.createDistanceMode(this.network, this.map));
        super.act(e);
    }
}
