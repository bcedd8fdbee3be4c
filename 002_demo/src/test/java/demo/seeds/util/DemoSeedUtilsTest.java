/*
 * Checks that closing the colour dialog the way Cancel does makes DemoSeedUtils.getSelectedColor
 * return the colour it was given.
 */
package demo.seeds.util;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import org.junit.Test;

public class DemoSeedUtilsTest {

	@Test
	public void testCancellingTheColorDialogKeepsTheColor() {
		// closes the chooser as its Cancel button does, once it shows
		new Thread() {
			public void run() {
				// Polls every 50 ms until some JDialog is showing, sends it one WINDOW_CLOSING
				// event and then ends.
				while (true) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						if (windows[i] instanceof JDialog && windows[i].isShowing()) {
							windows[i].dispatchEvent(new WindowEvent(windows[i], WindowEvent.WINDOW_CLOSING));
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// An interrupt stops the polling without closing anything.
						return;
					}
				}
			}
		}.start();
		// This call returns only after the dialog has closed, and with no choice made it returns
		// the colour passed in.
		assertEquals(Color.ORANGE, DemoSeedUtils.getSelectedColor(Color.ORANGE));
	}
}
