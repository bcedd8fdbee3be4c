/*
 * Checks that StyleDialog reads a layer's style from the map and sends it back in one
 * setLayerComplexStyle call when Apply is clicked. It also checks that a layer the map lacks is
 * sent default values. The layer proxy answers from a name-to-value table, and the map proxy
 * records the arguments of the style call in applied.
 */
package demo.widget;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.Test;

import calralia.gis.GeographyLayer;
import calralia.gis.GeographyMap;

public class StyleDialogTest {

	/**
	 * Arguments of setLayerComplexStyle calls, in argument order.
	 */
	private List applied = new ArrayList();

	/**
	 * Gives the default value for primitive return types and null for the rest, so proxy calls
	 * never unbox null.
	 */
	private static Object zero(Class c) {
		return c.isPrimitive() && c != void.class ? Array.get(Array.newInstance(c, 1), 0) : null;
	}

	private Object proxy(Class type, InvocationHandler handler) {
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, handler);
	}

	/** A map holding one "world" layer of multipolygons, labelled by POP. */
	private GeographyMap map() {
		// Method name paired with the answer the world layer gives, and the first matching name
		// wins.
		final Object[][] answers = {{"getLayerGeometryTypeName", "com.vividsolutions.jts.geom.MultiPolygon"},
				{"getLayerPropertiesNames", new String[] {"NAME", "POP"}}, {"getStrokeColor", Color.RED},
				{"getFillColor", Color.BLUE}, {"getFontColor", Color.GREEN}, {"getStrokeWidth", Double.valueOf(2)},
				{"getAlpha", Double.valueOf(0.5)}, {"getAttributeName", "POP"}, {"isLabelVisible", Boolean.TRUE}};
		final Object world = proxy(GeographyLayer.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				for (int i = 0; i < answers.length; i++) {
					if (answers[i][0].equals(m.getName())) {
						return answers[i][1];
					}
				}
				return zero(m.getReturnType());
			}
		});
		return (GeographyMap) proxy(GeographyMap.class, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				// Only "world" gives a layer, and any other name gives null.
				if (m.getName().equals("getLayer")) {
					return "world".equals(args[0]) ? world : null;
				}
				if (m.getName().equals("setLayerComplexStyle")) {
					applied.addAll(Arrays.asList(args));
				}
				return zero(m.getReturnType());
			}
		});
	}

	/**
	 * Searches depth first for a label or button whose text equals text exactly, testing each
	 * child before descending into it.
	 */
	private static Component find(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JLabel && text.equals(((JLabel) children[i]).getText())
					|| children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
				return children[i];
			}
			Component found = children[i] instanceof Container ? find((Container) children[i], text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private StyleDialog open(String layerName, JFrame frame) {
		// The dialog reads the layer's style when it is constructed, so the map must already
		// answer at this point.
		StyleDialog dialog = new StyleDialog(layerName, map());
		frame.add(dialog);
		// Packing lays out the dialog, so the components found later have real bounds to compare.
		frame.pack();
		return dialog;
	}

	@Test
	public void testApplySendsTheLayersStyleAndTheTypeSitsBesideTheName() {
		JFrame frame = new JFrame();
		StyleDialog dialog = open("world", frame);
		Component name = find(dialog, "world");
		// The label shows only the short class name of the geometry type, not the package.
		Component type = find(dialog, "MultiPolygon");
		assertEquals(name.getY(), type.getY());
		// The type label starts exactly where the name label ends.
		assertEquals(name.getX() + name.getWidth(), type.getX());
		((AbstractButton) find(dialog, "Apply")).doClick();
		frame.dispose();
		// Apply sends layer name, stroke, fill, stroke width, alpha, label visibility, null, font
		// colour and label attribute, the values read from the layer.
		assertEquals(Arrays.asList(new Object[] {"world", Color.RED, Color.BLUE, Double.valueOf(2),
				Double.valueOf(0.5), Boolean.TRUE, null, Color.GREEN, "POP"}), applied);
	}

	@Test
	public void testALayerTheMapLacksGetsTheDefaultStyle() {
		JFrame frame = new JFrame();
		StyleDialog dialog = open("rivers", frame);
		((AbstractButton) find(dialog, "Apply")).doClick();
		frame.dispose();
		// With no layer to read from, stroke width and alpha are each 1.0, labels are off and the
		// attribute is "".
		assertEquals(Double.valueOf(1), applied.get(3));
		assertEquals(Double.valueOf(1), applied.get(4));
		assertEquals(Boolean.FALSE, applied.get(5));
		assertEquals("", applied.get(8));
	}
}
