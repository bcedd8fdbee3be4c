/*
 * Builds a frame from two nested horizontal split panes and a status bar. The outer pane holds the
 * left slider and the inner pane, and the inner pane holds the content and a scroll pane around
 * the right slider. Setters replace one part at a time and lay out again. show sizes and centres
 * the frame only on its first call, and addFloatComponent moves a component into its own dialog.
 */
package framework.mainarea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import framework.basiccomponent.Plugger;

/**
 * Main window: left slider | content | right slider, with a status bar below. Every part can be
 * set before or after show().
 */
public class MainFramework extends JFrame {

	private JSplitPane outer = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	private JSplitPane inner = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

	private Component statusBar;

	/**
	 * Set on the first show so that later calls keep the user's size and position.
	 */
	private boolean sized;

	public MainFramework() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// All extra width goes to the content, not to the right slider.
		inner.setResizeWeight(1);
		inner.setBorder(null);
		outer.setBorder(null);
		outer.setRightComponent(inner);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(outer, BorderLayout.CENTER);
	}

	public void setMenuBar(JMenuBar menuBar) {
		setJMenuBar(menuBar);
		validate();
	}

	public void setContentPane(Component c) {
		inner.setLeftComponent(c);
		inner.resetToPreferredSizes();
	}

	public void setStatusBar(Component c) {
		if (statusBar != null) {
			getContentPane().remove(statusBar);
		}
		statusBar = c;
		getContentPane().add(c, BorderLayout.SOUTH);
		getContentPane().validate();
	}

	public void setLeftSilder(Component c) {
		outer.setLeftComponent(c);
		// The divider starts at the slider's preferred width.
		outer.setDividerLocation(c.getPreferredSize().width);
	}

	public Component getLeftSilder() {
		return outer.getLeftComponent();
	}

	public void setRightSilder(Component c) {
		JScrollPane scroll = new JScrollPane(c);
		// The scroll pane keeps a width of at least 200 when the divider is dragged.
		scroll.setMinimumSize(new Dimension(200, 0));
		inner.setRightComponent(scroll);
		// The proportional location below is computed from the pane's current size, so the layout
		// runs first.
		validate();
		inner.setDividerLocation(0.7);
	}

	/**
	 * Sized to most of the screen and centred on the first call.
	 */
	public void show() {
		if (!sized) {
			sized = true;
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// A 1920 by 1080 screen, for example, gives a 1536 by 864 frame.
			setSize(screen.width * 4 / 5, screen.height * 4 / 5);
			setLocationRelativeTo(null);
		}
		super.show();
	}

	/**
	 * Moves c into its own window titled title; closing that window calls plugger.reposition().
	 */
	public void addFloatComponent(String title, Component c, final Plugger plugger) {
		// The parent is read before c is added to the dialog, because adding c removes it from
		// that parent.
		Container parent = c.getParent();
		JDialog dialog = new JDialog(this, title);
		// Disposing on close is what fires windowClosed, and windowClosed calls reposition.
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(c, BorderLayout.CENTER);
		if (parent != null) {
			parent.validate();
			parent.repaint();
		}
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				plugger.reposition();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
}
