/*
 * Checks that LayerTable shows one row for each map layer, in map order, and sends edits and menu
 * moves back to the map. Dynamic proxies implement GeographyMap and GeographyLayer. The layer
 * proxies log every call except the two getters, and the map proxy keeps layer order in a
 * LinkedHashMap, so the assertions can compare logged calls and key order.
 */
package demo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.Before;
import org.junit.Test;

import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;

public class LayerTableTest {

	/**
	 * Records calls on layers as "name.method[args]", in the order they happen.
	 */
	private List calls = new ArrayList();

	/**
	 * Maps layer name to layer proxy, and its insertion order is the map's layer order.
	 */
	private Map layers = new LinkedHashMap();

	private LayerTable table;

	/**
	 * Gives the default value of a primitive return type by reading element 0 of a new one-element
	 * array, and null for void and reference types. A proxy that returned null for a primitive
	 * return type would throw.
	 */
	private static Object zero(Class c) {
		return c.isPrimitive() && c != void.class ? Array.get(Array.newInstance(c, 1), 0) : null;
	}

	private Object proxy(Class type, InvocationHandler handler) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, handler);
	}

	/**
	 * Makes a layer proxy that answers isVisible and getScaleFactor from fixed values, logs every
	 * other call and returns its default.
	 */
	private void layer(final String name, final boolean visible, final int scale) {
		layers.put(name, proxy(GeographyLayer.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("isVisible")) {
					return Boolean.valueOf(visible);
				}
				if (m.getName().equals("getScaleFactor")) {
					return Integer.valueOf(scale);
				}
				calls.add(name + "." + m.getName() + Arrays.asList(args == null ? new Object[0] : args));
				return zero(m.getReturnType());
			}
		}));
	}

	@Before
	public void setUp() {
		// The map proxy's order gives world row 0, visible at scale 5, and china row 1, hidden at
		// scale 3.
		layer("world", true, 5);
		layer("china", false, 3);
		GeographyMap map = (GeographyMap) proxy(GeographyMap.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				if (m.getName().equals("getAllLayerNames")) {
					return layers.keySet().toArray();
				}
				if (m.getName().equals("getLayer") && args[0] instanceof String) {
					return layers.get(args[0]);
				}
				// Only a move to index 2 is handled. With two layers this is one past the last
				// index, and removing the entry and putting it back sends it to the end of the
				// order.
				if (m.getName().equals("moveLayer") && args[1].equals(Integer.valueOf(2))) {
					layers.put(args[0], layers.remove(args[0])); // to the last index, as MapView does
				}
				return zero(m.getReturnType());
			}
		});
		// The table is built after both layers exist, so its rows are read from the map at
		// construction.
		table = new LayerTable(map);
	}

	private int column(String name) {
		return table.getColumnModel().getColumnIndex(name);
	}

	@Test
	public void testTableEditsReachTheMapLayers() {
		int scale = column("Scale");
		// Clearing Visible on row 0 should reach the world layer as
		// setVisibilityPermission(false).
		table.setValueAt(Boolean.FALSE, 0, column("Visible"));
		assertTrue(table.editCellAt(0, scale));
		((JTextField) table.getEditorComponent()).setText("7");
		assertTrue(table.getCellEditor().stopCellEditing());
		assertEquals(Arrays.asList(new String[] {"world.setVisibilityPermission[false]", "world.setScaleFactor[7]"}), calls);
		// The world proxy always answers 5 for getScaleFactor, so the 7 shown here comes from the
		// table's own copy of the value.
		assertEquals(Integer.valueOf(7), table.getValueAt(0, scale));
		// The Layer and Index columns cannot be edited.
		assertFalse(table.editCellAt(0, column("Layer")));
		assertFalse(table.editCellAt(0, column("Index")));
	}

	@Test
	public void testMoveToTopKeepsRowsAndMapLayersInOneOrder() {
		// The table is put in a visible frame so that the popup menu can be shown on screen.
		JFrame frame = new JFrame();
		frame.add(table);
		frame.pack();
		frame.setVisible(true);
		// A right-button press marked as a popup trigger at (5, 5) falls in row 0, the world
		// layer.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
		// The popup menu that the press opened is the first entry of the menu selection path.
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		((JMenuItem) popup.getComponent(0)).doClick();
		frame.dispose();
		// The first menu item moved world to index 2, and the table then reorders its rows to
		// match the map.
		assertEquals("[china, world]", layers.keySet().toString());
		assertEquals("china", table.getValueAt(0, column("Layer")));
		assertEquals("world", table.getValueAt(1, column("Layer")));
	}

	@Test
	public void testRowsShowEachLayersVisibilityAndScale() {
		assertEquals(2, table.getRowCount());
		assertEquals("china", table.getValueAt(1, column("Layer")));
		assertEquals(Boolean.TRUE, table.getValueAt(0, column("Visible")));
		assertEquals(Boolean.FALSE, table.getValueAt(1, column("Visible")));
		assertEquals(Integer.valueOf(3), table.getValueAt(1, column("Scale")));
	}
}
