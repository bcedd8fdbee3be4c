/*
 * Toggle button that every map tool in this package builds on. On each click, actionPerformed
 * reads the network's current background and, when it is a GisBackground, takes its map into the
 * shared map field. act runs only if a map is then known. Subclasses override act to do their work
 * and call super.act to refresh the cursor.
 */
package calralia.gis.gadget.actionbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import calralia.CalraLiaConst;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.gis.minimap.GisCursors;
import calralia.network.TNetwork;
import calralia.network.background.Background;

public class GisActionButton extends JToggleButton implements ActionListener{
    protected TNetwork network;
    protected GeographyMap map;
    protected Background background;

    public GisActionButton(TNetwork network){
        this.network = network;
        // Every tool starts with buttonGroupName set to "default"; the print and print preview
        // buttons reset it to null.
        this.putClientProperty("buttonGroupName", "default");
        this.setMargin(CalraLiaConst.NONE_INSETS);
        this.setBorder(new ButtonBorder(this));
        this.addActionListener(this);
    }

    // override actionPerformed method for initializing
    public void actionPerformed(ActionEvent e) {
        if (this.network != null) {
            this.background = this.network.getCurrentBackground();
            if (this.background instanceof GisBackground) {
                this.map = ((GisBackground) this.background).getMap();
            }
        }
        // map is not cleared when the background is not a GisBackground, so a map found on an
        // earlier click is still used.
        if (this.map != null) {
            this.act(e);
        }
    }

    // after initializing, if the map still equals null, do nothing
    public void act(ActionEvent e) {
        GisCursors.updateCursor(this.network);
    }
}
