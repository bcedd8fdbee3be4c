/*
 * Checks the toolbars GisToolbarRegistrar makes available to TNetwork by name. It covers the order
 * and classes of the standard GIS buttons, their button group and tooltips, how a one-shot button
 * gives its pressed state back, and that loading the edit toolbar replaces the standard one. Each
 * test calls ensureLoaded before asking a network for a toolbar by name. It then walks the
 * network's component tree to the single toolbar shown.
 */
package calralia.gis.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.Test;

import calralia.gis.gadget.actionbuttons.GisDistanceButton;
import calralia.gis.gadget.actionbuttons.GisExportImageButton;
import calralia.gis.gadget.actionbuttons.GisMatchButton;
import calralia.gis.gadget.actionbuttons.GisNetworkDefaultButton;
import calralia.gis.gadget.actionbuttons.GisNetworkPanButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomBackButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomInButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomInByRectangleButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomOutButton;
import calralia.gis.gadget.actionbuttons.GisNetworkZoomResetButton;
import calralia.gis.gadget.actionbuttons.GisOverviewButton;
import calralia.gis.gadget.actionbuttons.GisPrintButton;
import calralia.gis.gadget.actionbuttons.GisPrintPreviewButton;
import calralia.gis.gadget.actionbuttons.GisQueryButton;
import calralia.network.TNetwork;

public class GisToolbarRegistrarTest {

  /** The buttons of the only toolbar in the network's component tree. */
  private static Component[] toolbarButtons(TNetwork network) {
    // Fails unless exactly one toolbar is in the tree, which is how the tests see that a replaced
    // bar is gone.
    List bars = new ArrayList();
    collectToolbars(network, bars);
    assertEquals(1, bars.size());
    return ((JToolBar) bars.get(0)).getComponents();
  }

  private static void collectToolbars(Container c, List bars) {
    Component[] children = c.getComponents();
    for (int i = 0; i < children.length; i++) {
      // A toolbar's own children are not searched, so a bar nested in another would not be
      // counted.
      if (children[i] instanceof JToolBar) {
        bars.add(children[i]);
      } else if (children[i] instanceof Container) {
        collectToolbars((Container) children[i], bars);
      }
    }
  }

  @Test
  public void standToolbarShowsTheRegisteredButtonsInOrder() {
    GisToolbarRegistrar.ensureLoaded();
    TNetwork network = new TNetwork();
    network.setToolbarByName("GisStandToolbar");
    Component[] buttons = toolbarButtons(network);
    Class[] expected = {GisNetworkDefaultButton.class, GisNetworkZoomInByRectangleButton.class,
        GisNetworkZoomInButton.class, GisNetworkZoomOutButton.class, GisNetworkZoomResetButton.class,
        GisNetworkZoomBackButton.class, GisOverviewButton.class, GisNetworkPanButton.class,
        GisQueryButton.class, GisDistanceButton.class, GisMatchButton.class, GisPrintButton.class,
        GisPrintPreviewButton.class, GisExportImageButton.class};
    assertEquals(expected.length, buttons.length);
    for (int i = 0; i < expected.length; i++) {
      // Exact classes are compared, so a subclass in a slot fails.
      assertSame(expected[i], buttons[i].getClass());
    }
    // The first button, the default mode, is in the network's default group and starts selected;
    // Print at index 11 stays out of the group.
    List group = Collections.list(network.getDefaultButtonGroup().getElements());
    assertTrue(group.contains(buttons[0]));
    assertFalse(group.contains(buttons[11]));
    assertTrue(((AbstractButton) buttons[0]).isSelected());
    // the tooltips resolve with the JVM's default locale, as no program call set one
    assertEquals("Match Image", ((AbstractButton) buttons[10]).getToolTipText());
  }

  /**
   * Match and Zoom Back un-press themselves in act; the button of the mode still active is
   * pressed again.
   */
  @Test
  public void oneShotButtonHandsThePressBack() {
    GisToolbarRegistrar.ensureLoaded();
    TNetwork network = new TNetwork();
    network.setToolbarByName("GisStandToolbar");
    Component[] buttons = toolbarButtons(network);
    // In the order checked above, index 7 is Pan and index 10 is Match.
    AbstractButton pan = (AbstractButton) buttons[7], match = (AbstractButton) buttons[10];
    pan.doClick();
    match.doClick();
    assertTrue(match.isSelected());
    match.setSelected(false);
    assertFalse(match.isSelected());
    assertTrue(pan.isSelected());
  }

  @Test
  public void editToolbarEndsWithCoreButtonsAndReplacesTheOldBar() {
    GisToolbarRegistrar.ensureLoaded();
    TNetwork network = new TNetwork();
    network.setToolbarByName("GisStandToolbar");
    network.setToolbarByName("GisEdit");
    Component[] buttons = toolbarButtons(network);
    // The edit bar also has 14 buttons: index 10 is Export Image, and 11 to 13 are the core
    // CreateLink, CreateNode and SaveDataFile buttons, recognised by tooltip.
    assertEquals(14, buttons.length);
    assertSame(GisExportImageButton.class, buttons[10].getClass());
    String[] core = {"CreateLink", "CreateNode", "SaveDataFile"};
    for (int i = 0; i < core.length; i++) {
      assertEquals(core[i], ((AbstractButton) buttons[11 + i]).getToolTipText());
    }
  }
}
