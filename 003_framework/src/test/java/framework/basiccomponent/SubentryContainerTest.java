/*
 * Tests that SubentryContainer shows a TDataBox's nodes as a list of labels, each category heading
 * followed by its entries. The list follows nodes that are added, removed or renamed, and the
 * selected node's label turns opaque. Clicking an entry selects its node. Swing work runs through
 * invokeAndWait, so each assertion sees finished updates.
 */
package framework.basiccomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import calralia.Node;
import calralia.TDataBox;

public class SubentryContainerTest {

	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty box.
	 */
	private TDataBox box = new TDataBox();

	private SubentryContainer container;

	private JFrame frame;

	@After
	public void tearDown() throws Exception {
		// The frame is disposed on the event thread. It is null after the second test, which never
		// shows one.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (frame != null) {
					frame.dispose();
				}
			}
		});
	}

	/**
	 * The container groups entries on the "catagety" client property, so this key must match the
	 * one it reads.
	 */
	private static Node seed(String name, String category) {
		Node node = new Node();
		node.setName(name);
		// the long display name is SeedManager's title; the entry shows the name
		node.setDisplayName("Shows how to use " + name);
		node.putClientProperty("catagety", category);
		return node;
	}

	/**
	 * Reads every label in the container's first child, headings and entries alike, and assumes
	 * each child is a JLabel.
	 */
	private List texts() {
		Container list = (Container) container.getComponent(0);
		List texts = new ArrayList();
		for (int i = 0; i < list.getComponentCount(); i++) {
			texts.add(((JLabel) list.getComponent(i)).getText());
		}
		return texts;
	}

	@Test
	public void testSeedsGroupedByCategoryAddedLaterAndClickedIntoSelection() throws Exception {
		// The reader is added only after the container exists. This checks that a late node joins
		// its category group instead of going to the end.
		final Node reader = seed("Map reader", "Map");
		box.addElement(seed("Background", "Map"));
		box.addElement(seed("Add layer", "Layer"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				container = new SubentryContainer(box);
				frame = new JFrame();
				frame.getContentPane().add(container);
				frame.pack();
				frame.setVisible(true);
			}
		});
		// as SeedManager.addSeed does, later, on the event thread
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				box.addElement(reader);
			}
		});
		// "Map reader" was added last, yet it follows "Background" inside the Map group, ahead of
		// the Layer heading.
		assertEquals(Arrays.asList(new String[] {"Map", "Background", "Map reader", "Layer", "Add layer"}), texts());
		// Index 2 is the "Map reader" label in the list just asserted.
		final JLabel entry = (JLabel) ((Container) container.getComponent(0)).getComponent(2);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A single left-button click is sent straight to the label's listeners, with no
				// real mouse.
				entry.dispatchEvent(new MouseEvent(entry, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertSame(reader, box.getSelectionModel().lastElement());
		assertTrue(entry.isOpaque());
	}

	@Test
	public void testListFollowsChangesOfTheBox() throws Exception {
		Node map = seed("Background", "Map");
		Node layer = seed("Add layer", "Layer");
		box.addElement(map);
		box.addElement(layer);
		// No frame is shown here; the assertions rely on the container updating as soon as the box
		// or its selection changes.
		container = new SubentryContainer(box);
		box.getSelectionModel().setSelection(layer);
		// Index 3 is the "Add layer" label: Map, Background, Layer, Add layer.
		JLabel entry = (JLabel) ((Container) container.getComponent(0)).getComponent(3);
		assertTrue(entry.isOpaque());
		box.getSelectionModel().setSelection(map);
		// Selecting another node clears the opacity of the previously selected label.
		assertFalse(entry.isOpaque());
		map.setName("Raster");
		map.putClientProperty("NEWADDED", Boolean.TRUE);
		box.removeElement(layer);
		// With layer removed, its now-empty Layer heading is gone too. The remaining entry shows
		// its new name plus the red "new" tag, because NEWADDED is TRUE.
		assertEquals(Arrays.asList(new String[] {"Map", "<html>Raster <font color=red>new</font></html>"}), texts());
	}
}
