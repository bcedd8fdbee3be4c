/*
 * Palette-style internal frame that hosts a map overview when the network has a GIS background. At
 * construction it checks the current background, falls back to the network background, and builds
 * a GisOverviewPanel2 only when one of them is a GisBackground; otherwise the frame has no
 * contents. The network, map and window setters forward to the contents only when it supports
 * them, so on an empty frame they do nothing.
 */
package calralia.gis.gadget;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import calralia.gis.minimap.GisMapUtils;
import calralia.gis.minimap.MapTarget;
import calralia.gis.minimap.GisOverviewPanel2;
import calralia.gis.GeographyMap;
import calralia.gis.GisBackground;
import calralia.network.TNetwork;
import calralia.network.background.Background;

@SuppressWarnings("serial")
public class GisOverviewPanel extends JInternalFrame
{
  private JComponent contents;

  public GisOverviewPanel(TNetwork network)
  {
    getContentPane().setLayout(new BorderLayout());
    // contents can be null here, and pack is then skipped.
    this.contents = createContents(network);
    if (this.contents != null) {
      getContentPane().add(this.contents, BorderLayout.CENTER);
      pack();
    }
    setTitle(GisMapUtils.getI18nString("GisOverview"));

    // Client property read by the Swing Metal look and feel to draw the frame as a palette.
    putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
    setResizable(true);
    // Revalidating on resize makes the contents lay out again at the new frame size.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        if (GisOverviewPanel.this.contents != null) {
          GisOverviewPanel.this.contents.revalidate();
        }
      }
    });
  }

  private JComponent createContents(TNetwork network)
  {
    JComponent result = null;
    Background background = network.getCurrentBackground();
    if (!(background instanceof GisBackground)) {
      background = network.getNetworkBackground();
    }

    if ((background instanceof GisBackground)) {
      result = new GisOverviewPanel2(true, network);
    }

    return result;
  }

  public void monitorNetwork(TNetwork network) {
    if ((this.contents instanceof MapTarget))
      ((MapTarget)this.contents).setNetwork(network);
  }

  public void setMap(GeographyMap givenMap)
  {
    if ((this.contents instanceof MapTarget))
      ((MapTarget)this.contents).setMapTarget(givenMap);
  }

  public JComponent getContents()
  {
    return this.contents;
  }

  public void setMapArea(double west, double south, double east, double north)
  {
    // Only GisOverviewPanel2 accepts a window; the four bounds pass through in west, south, east,
    // north order.
    if ((this.contents instanceof GisOverviewPanel2))
      ((GisOverviewPanel2)this.contents).setWindow(west, south, east, north);
  }
}
