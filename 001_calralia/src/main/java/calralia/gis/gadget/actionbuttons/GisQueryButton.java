/*
 * Toggle tool that puts the network into the select interaction mode from GisInputHandlerFactory,
 * then refreshes the cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisQueryButton extends GisActionButton {

    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisQueryButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisQueryButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon("/calralia/gis/resources/gadget/query.gif"));
        this.setToolTipText(GisMapUtils.getI18nString("GisQuery"));
    }

    public void act(ActionEvent e) {
        // The mode is set before super.act, so the cursor refresh runs after the switch.
        this.network.setInteractionMode(GisInputHandlerFactory.createSelectMode(this.network, this.map));
        super.act(e);
    }
}
