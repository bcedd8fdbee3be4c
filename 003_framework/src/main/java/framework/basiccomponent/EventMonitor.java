package framework.basiccomponent;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Read-only text log. appendText may be called from any thread; the text keeps its last
 * MAX_LENGTH characters.
 */
public class EventMonitor extends JTextArea {

	private static final int MAX_LENGTH = 20000;

	public EventMonitor() {
		setEditable(false);
		setLineWrap(true);
	}

	public void appendText(final String text) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					appendText(text);
				}
			});
			return;
		}
		append(text);
		int length = getDocument().getLength();
		if (length > MAX_LENGTH) {
			replaceRange("", 0, length - MAX_LENGTH);
		}
		setCaretPosition(getDocument().getLength());
	}
}
