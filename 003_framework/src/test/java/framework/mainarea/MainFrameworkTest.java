/*
 * Tests that a component floated through addFloatComponent leaves its split pane for a dialog
 * titled with the given text. Closing that dialog must call the Plugger's reposition exactly once,
 * which puts the component back, and must dispose the dialog. The frame is reached through
 * FrameworkUtils' stored instance, so it is stored before the float is requested.
 */
package framework.mainarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import framework.basiccomponent.Plugger;
import framework.util.FrameworkUtils;

public class MainFrameworkTest {

	private MainFramework main;

	/**
	 * Runs the task on the event thread and blocks until it finishes.
	 */
	private static void onEventThread(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@After
	public void tearDown() throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				main.dispose();
			}
		});
	}

	@Test
	public void testFloatedComponentDocksBackWhenItsWindowCloses() throws Exception {
		final JSplitPane split = new JSplitPane();
		final JPanel p = new JPanel();
		// A one-element array, because the anonymous Plugger can only capture final locals.
		final int[] docked = new int[1];
		split.setRightComponent(p);
		onEventThread(new Runnable() {
			public void run() {
				main = new MainFramework();
				main.setContentPane(split);
				FrameworkUtils.storeMainFramework(main);
				FrameworkUtils.getStoredMainFramework().addFloatComponent("Attributes ", p, new Plugger() {
					public void reposition() {
						split.setRightComponent(p);
						docked[0]++;
					}
				});
			}
		});
		final Window window = SwingUtilities.getWindowAncestor(p);
		assertEquals("Attributes ", ((JDialog) window).getTitle());
		assertTrue(window.isShowing());
		// Floating took p out of the split, leaving the right side empty, and reposition has not
		// run yet.
		assertNull(split.getRightComponent());
		assertEquals(0, docked[0]);
		onEventThread(new Runnable() {
			public void run() {
				// A WINDOW_CLOSING event acts as the user closing the dialog.
				window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			}
		});
		// Docking back may be queued after the closing event. The loop waits up to 50 times 20 ms,
		// about one second, and flushes the event queue with an empty task each time.
		for (int i = 0; i < 50 && docked[0] == 0; i++) {
			Thread.sleep(20);
			onEventThread(new Runnable() {
				public void run() {
				}
			});
		}
		assertEquals(1, docked[0]);
		assertSame(split, p.getParent());
		// Not displayable means the dialog was disposed, not just hidden.
		assertFalse(window.isDisplayable());
	}
}
