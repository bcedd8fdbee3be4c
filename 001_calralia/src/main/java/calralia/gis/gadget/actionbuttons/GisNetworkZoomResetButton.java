/*
 * Button that installs the reset interaction mode, refreshes the cursor, and then hands selection
 * to the first button of the network's default button group.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

import calralia.TUIManager;
import calralia.gis.GeographyMap;
import calralia.gis.GisInputHandlerFactory;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisNetworkZoomResetButton extends GisActionButton{


    /**
     * The map argument is ignored; the base class resolves the map on each click.
     */
    public GisNetworkZoomResetButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisNetworkZoomResetButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.zoomreset")));
        this.setToolTipText(GisMapUtils.getI18nString("GisReset"));
    }

    public void act(ActionEvent e){
        if (this.network != null) {
            this.network.setInteractionMode(GisInputHandlerFactory.createResetMode(this.network, this.map));
            super.act(e);
            // Reset does not leave itself selected: the first element of the default group becomes
            // the selected button. This expects the group to hold at least one button, since
            // nextElement on an empty enumeration throws NoSuchElementException.
            ButtonGroup group = this.network.getDefaultButtonGroup();
            if (group != null) {
                Object selectedButton = group.getElements().nextElement();
                if (selectedButton instanceof AbstractButton) {
                    group.setSelected(((AbstractButton) selectedButton).getModel(), true);
                }
            }
        }
    }
}
