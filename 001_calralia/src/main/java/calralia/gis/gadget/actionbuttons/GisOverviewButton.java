/*
 * Button that shows or hides an overview panel on the network's layered pane. The panel is built
 * lazily on the first click and reused after that.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;

import calralia.TUIManager;
import calralia.gis.GeographyMap;
import calralia.gis.GisToolkits;
import calralia.gis.gadget.GisOverviewPanel;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;

public class GisOverviewButton extends GisActionButton {
    /**
     * Null until the first click; after that, the same instance is reused.
     */
    private GisOverviewPanel overviewPanel;

    public GisOverviewButton(GeographyMap map, TNetwork network) {
        this(network);
    }

    public GisOverviewButton(TNetwork network) {
        super(network);
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.overview")));
        this.setToolTipText(GisMapUtils.getI18nString("GisOverview"));
    }

    public void act(ActionEvent e) {
        super.act(e);

        // On the first click, the panel is created, added at index 0 of the layered pane, and
        // given the map.
        if (this.overviewPanel == null) {
            this.overviewPanel = new GisOverviewPanel(this.network);
            this.network.getLayeredPane().add(this.overviewPanel, 0);
            this.overviewPanel.setMap(this.map);
        } else if (!this.overviewPanel.isVisible()) {
            // A hidden panel is reattached to the network before it is shown again.
            this.overviewPanel.monitorNetwork(this.network);
        }
        // Each click flips visibility, so repeated clicks alternate between showing and hiding.
        this.overviewPanel.setVisible( !this.overviewPanel.isVisible());
    }
}
