/*
 * Checks that EventMonitor.appendText called from another thread runs its append on the event
 * dispatch thread, and that the text is cut from the front to keep the newest characters.
 */
package framework.basiccomponent;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EventMonitorTest {

	/**
	 * Returns a string of length copies of c, made by replacing the NUL characters of a new array.
	 */
	private static String text(char c, int length) {
		return new String(new char[length]).replace('\0', c);
	}

	@Test
	public void testAppendFromOtherThreadRunsOnEventThreadAndKeepsTheTail() throws Exception {
		final List onEventThread = new ArrayList();
		final EventMonitor monitor = new EventMonitor() {
			public void append(String s) {
				// Records, for each append, whether it ran on the event dispatch thread.
				onEventThread.add(Boolean.valueOf(SwingUtilities.isEventDispatchThread()));
				super.append(s);
			}
		};
		Thread loader = new Thread() {
			public void run() {
				// The two appends total 25000 characters, over the limit, so the first 5000 'a'
				// characters are dropped and 10000 'a' and 10000 'b' remain.
				monitor.appendText(text('a', 15000));
				monitor.appendText(text('b', 10000));
			}
		};
		loader.start();
		loader.join();
		// Waits until both queued appends have run before the text is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Arrays.asList(new Boolean[] {Boolean.TRUE, Boolean.TRUE}), onEventThread);
		assertEquals(text('a', 10000) + text('b', 10000), monitor.getText());
	}
}
