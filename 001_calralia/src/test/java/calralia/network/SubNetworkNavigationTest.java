/*
 * Checks that double-clicking a subnetwork on the network canvas enters it, showing its children
 * and hiding the subnetwork itself, and that double-clicking empty canvas goes back to the top
 * level.
 */
package calralia.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.junit.Test;

import calralia.Node;
import calralia.SubNetwork;

public class SubNetworkNavigationTest {

  private static void doubleClick(JComponent canvas, int x, int y) {
    // Sends a left-button MOUSE_CLICKED event with a click count of 2 straight to the canvas,
    // without going through the window system.
    canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 2,
        false, MouseEvent.BUTTON1));
  }

  /**
   * The children of a subnetwork (the demo's "america") show only once the user enters it.
   */
  @Test
  public void doubleClickEntersAndLeavesASubNetwork() {
    TNetwork network = new TNetwork();
    SubNetwork america = new SubNetwork();
    america.setLocation(100, 100);
    Node son = new Node();
    son.setParent(america);
    son.setLocation(300, 300);
    network.getDataBox().addElement(america);
    network.getDataBox().addElement(son);
    // At the top level a child of a subnetwork is hidden.
    assertFalse(network.isVisible(son));

    // (110, 110) is near the subnetwork's location of (100, 100), so the click hits it.
    doubleClick(network.getCanvas(), 110, 110);
    assertSame(america, network.getCurrentSubNetwork());
    assertTrue(network.isVisible(son));
    assertFalse(network.isVisible(america));

    // (10, 10) is far from both elements, so this click lands on empty canvas and leaves the
    // subnetwork.
    doubleClick(network.getCanvas(), 10, 10);
    assertNull(network.getCurrentSubNetwork());
    assertTrue(network.isVisible(america));
  }
}
