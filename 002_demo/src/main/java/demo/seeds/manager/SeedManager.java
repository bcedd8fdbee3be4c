/*
 * Builds a Swing demo window that lists seeds on the left and shows the selected seed on the
 * right. The right side is a vertical split: the seed's display area is on top, with an "Action
 * Monitor" tab below. The constructor sets up the frame's close handling, the monitor tab, the
 * split, and the box selection listener. A caller then uses loadContentManager to attach the seed
 * container and show or show(width,height) to display the frame. Seeds passed to addSeed share one
 * EventMonitor, and map and layer events are appended to it as text lines.
 */
package demo.seeds.manager;

import demo.seeds.Seed;

import framework.basiccomponent.ContentPane;
import framework.basiccomponent.EventMonitor;
import framework.basiccomponent.SubentryContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.Element;
import calralia.TDataBox;
import calralia.gis.event.MapEvent;
import calralia.gis.event.MapLayerChangedEvent;
import calralia.gis.event.MapLayerListener;
import calralia.gis.event.MapListener;

public class SeedManager implements MapListener, MapLayerListener {
	private static final double DIVIDERLOCATION_MAIN = 0.3d;
	/**
	 * Read by setDividerLocation(double) as a proportion of the split's size, so 0.8 puts the
	 * divider four fifths of the way down.
	 */
	private static final double DIVIDERLOCATION_DISPLAY = 0.8d;
	/**
	 * Top pane of the display split; its title and component are replaced on each seed selection.
	 */
	private ContentPane contentPanel = new ContentPane("CalraLia GIS Display");

	private JFrame frame = new JFrame("CalraLia GIS Demo");

	private JPanel infoPanel = new JPanel();

	private JTabbedPane codePane = new JTabbedPane();

	/**
	 * One monitor shared by every seed added and by the map and layer callbacks below.
	 */
	private EventMonitor monitor = new EventMonitor();

	private WindowListener windowListener;

	/**
	 * Holds the added seeds; its selection model drives what contentPanel shows.
	 */
	private TDataBox box = new TDataBox();

	private JSplitPane displayArea = new JSplitPane();

	/**
	 * initSplit reads demoesManager, which is declared further down; Java runs all field
	 * initializers before this body, so it is already built.
	 */
	public SeedManager() {
		initFrame();
		initCodePane();
		initSplit();
		initBoxListeners();
	}

	private void initBoxListeners() {
		box.getSelectionModel().addDataBoxSelectionListener(
				new DataBoxSelectionListener() {
					public void selectionChanged(DataBoxSelectionEvent e) {
						// Only the last element of the selection is used; selecting something that
						// is not a Seed leaves the panel unchanged.
						Element element = e.getBoxSelectionModel()
								.lastElement();
						if (element instanceof Seed) {
							Seed seed = (Seed) element;
							// Called on every selection, so seeds such as the map demos build
							// their UI once behind a loaded flag and return the same panel
							// afterwards.
							Component component = seed.getDisplayArea();
							String title = seed.getDisplayName();
							// The title falls back from display name to name to an empty string,
							// so setTitle is never given null.
							if (title == null) {
								title = seed.getName();
							}
							if (title == null)
								title = "";
							contentPanel.setTitle(title);
							contentPanel.setComponent(component);
						}
					}
				});
	}

	private void initCodePane() {
		infoPanel.setLayout(new BorderLayout());
		// The monitor is wrapped in a scroll pane so a long event log can be scrolled.
		codePane.addTab("Action Monitor", new JScrollPane(monitor));
	}

	private ContentPane demoesManager = new ContentPane("All Demo Seeds");

	public Component getSeedsManager() {
		return demoesManager;
	}

	private void initSplit() {
		displayArea.setOrientation(JSplitPane.VERTICAL_SPLIT);
		displayArea.setDividerLocation(DIVIDERLOCATION_DISPLAY);
		displayArea.setContinuousLayout(false);
		// 90% of any extra height goes to the seed display and 10% to the monitor tab.
		displayArea.setResizeWeight(0.9D);
		displayArea.setTopComponent(contentPanel);
		displayArea.setBorder(null);
		displayArea.setDividerSize(2);
		displayArea.setBottomComponent(codePane);

		// Built over the same box whose selection model initBoxListeners watches.
		SubentryContainer container = new SubentryContainer(box);
		JScrollPane scroll = new JScrollPane(container);
		demoesManager.setComponent(scroll);

		// Only the display split is placed here; the seed container is added to WEST later by
		// loadContentManager.
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(displayArea, BorderLayout.CENTER);
	}

	/**
	 * Must be called for the seed container to appear; it relies on the BorderLayout that
	 * initSplit set on the content pane.
	 */
	public void loadContentManager() {
		Container contentPane = frame.getContentPane();
		contentPane.add(demoesManager, BorderLayout.WEST);
	}

	/**
	 * Closing the window disposes the frame, which fires windowClosed, which then exits the JVM
	 * with status 0.
	 */
	private void initWindowListener() {
		windowListener = new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}

			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		};
	}

	private void initFrame() {
		initWindowListener();
		// DO_NOTHING_ON_CLOSE leaves closing entirely to the listener above.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(windowListener);
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu system = new JMenu("System");
		JMenuItem exit = new JMenuItem("Exit Demo ");
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}	
		});
		system.add(exit);
		menuBar.add(system);
		JMenu about = new JMenu("About");
		menuBar.add(about);
		return menuBar;
	}

	/**
	 * The frame is centred on screen after it is shown and sized to its preferred size.
	 */
	public void show() {
		frame.pack();
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
	}
	
	public void show(int width,int height) {
		frame.setSize(width,height);
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
	}
	
	/**
	 * Safe to call from any thread: off the event dispatch thread it reschedules itself with
	 * invokeLater, so the monitor and box are only changed on that thread.
	 */
	public void addSeed(final Seed seed) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addSeed(seed);
				}
			});
		} else {
			seed.setMonitor(monitor);
			box.addElement(seed);
		}
	}

	public void setMenuGenerator() {

	}

	/**
	 * Returns the frame's root pane rather than the frame itself.
	 */
	public Component getContent() {
		return frame.getRootPane();
	}

	public void mapChanged(MapEvent evt) {
		monitor.appendText(evt.getEventTypeDescription() + "\n");
	}

	/**
	 * Layer events are prefixed with the layer name, for example "roads " followed by the event
	 * description.
	 */
	public void layerChanged(MapLayerChangedEvent evt) {
		monitor.appendText(evt.getLayerName() + " "
				+ evt.getEventTypeDescription() + "\n");
	}
}
