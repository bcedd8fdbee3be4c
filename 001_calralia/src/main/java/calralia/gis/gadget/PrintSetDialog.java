/*
 * Map print dialog that adds nothing to PrintDialog; the preview flag passes through unchanged.
 */
package calralia.gis.gadget;

import java.awt.Frame;

import calralia.gis.minimap.PrintDialog;
import calralia.gis.GeographyMap;
import calralia.network.TNetwork;

@SuppressWarnings("serial")
public class PrintSetDialog extends PrintDialog
{
  public PrintSetDialog(Frame parentFrame, GeographyMap map, TNetwork network, boolean preview)
  {
    super(parentFrame, map, network, preview);
  }
}
