/*
 * Checks that FrameworkUtils.setTransparent reaches every component in the tree, passing through a
 * plain AWT Panel. True clears the Swing components' opacity; false restores it.
 */
package framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

import framework.widgets.TransparentPanel;

public class FrameworkUtilsTest {

	@Test
	public void testSetTransparentReachesTheWholeTreeAndBack() {
		TransparentPanel root = new TransparentPanel();
		// An AWT Panel has no opacity of its own, yet the label inside it must still be reached.
		Panel awt = new Panel();
		JLabel deep = new JLabel("x");
		deep.setOpaque(true);
		JButton button = new JButton();
		awt.add(deep);
		root.add(awt);
		root.add(button);
		FrameworkUtils.setTransparent(root, true);
		assertFalse(root.isOpaque() || deep.isOpaque() || button.isOpaque());
		FrameworkUtils.setTransparent(root, false);
		assertTrue(root.isOpaque() && deep.isOpaque() && button.isOpaque());
	}
}
