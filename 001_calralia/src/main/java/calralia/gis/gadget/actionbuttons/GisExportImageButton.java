/*
 * Plain push button, not a toggle, that opens the export settings dialog for the current map. The
 * constructor caches a map from the network background. Each click refreshes that map from the
 * current background and then calls GisToolkits.showExportSettingDialog. If neither source yields
 * a map, the click does nothing.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import calralia.TUIManager;
import calralia.CalraLiaConst;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.GisToolkits;
import calralia.gis.minimap.GisMapUtils;
import calralia.network.TNetwork;
import calralia.network.background.Background;

public class GisExportImageButton extends JButton{
    private TNetwork network;
    private Background background;
    private GeographyMap map;

    public GisExportImageButton(TNetwork network){
        if (network != null) {
            // The constructor reads getNetworkBackground, while clicks read getCurrentBackground.
            this.background = network.getNetworkBackground();
            if (this.background instanceof GisBackground) {
                this.map = ((GisBackground) this.background).getMap();
            }
        }
        this.setMargin(CalraLiaConst.NONE_INSETS);
        this.network = network;
        this.setBorder(new ButtonBorder(this));
        // The same "GisOutputImageButton" string serves as the action command and as the key for
        // the tooltip text.
        this.setActionCommand("GisOutputImageButton");
        this.setIcon(GisToolkits.getImageIcon(TUIManager.getString("toolbar.icon.exportimage")));
        this.setToolTipText(GisMapUtils.getI18nString("GisOutputImageButton"));
        this.addActionListener(new ExportSettingsAction());
    }

    class ExportSettingsAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Background bk = GisExportImageButton.this.network.getCurrentBackground();
            // When the current background is not a GisBackground, the map from the constructor or
            // an earlier click stays in use.
            if (bk instanceof GisBackground) {
                GisExportImageButton.this.map = ((GisBackground) bk).getMap();
            }
            if (GisExportImageButton.this.map != null) {
                GisToolkits.showExportSettingDialog(GisExportImageButton.this.network, GisExportImageButton.this.map);
            }
        }
    }
}
