/*
 * Static helpers: a recursive opacity switch over a component tree, and one shared slot for a
 * MainFramework.
 */
package framework.util;

import framework.mainarea.MainFramework;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

public class FrameworkUtils {
	
	private static MainFramework main;

	
	public static void setTransparent(Component c, boolean transparent) {
		if (c instanceof Container) {
			Container container = (Container) c;
			int count = container.getComponentCount();
			for (int i = 0; i < count; i ++) {
				setTransparent(container.getComponent(i), transparent);
			}
		}
		// Children go first; plain AWT containers are recursed into but not changed, since only
		// JComponent has setOpaque.
		if (c instanceof JComponent) {
			((JComponent) c).setOpaque(!transparent);
		}
	}
	
	public static void storeMainFramework(MainFramework mainFramework) {
		main = mainFramework;
	}
	
	public static MainFramework getStoredMainFramework() {
		return main;
	}

}
