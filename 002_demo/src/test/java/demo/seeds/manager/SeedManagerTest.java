/*
 * Checks that a layer event fired on a thread other than the event dispatch thread still ends up
 * as a line in the EventMonitor inside SeedManager's content.
 */
package demo.seeds.manager;

import static org.junit.Assert.assertEquals;

import framework.basiccomponent.EventMonitor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.Test;

import calralia.gis.event.MapLayerChangedEvent;

public class SeedManagerTest {

	/**
	 * Searches the component tree depth first and returns the first EventMonitor it finds, or null
	 * when there is none.
	 */
	private static EventMonitor find(Component c) {
		if (c instanceof EventMonitor) {
			return (EventMonitor) c;
		}
		Component[] children = ((Container) c).getComponents();
		for (int i = 0; i < children.length; i++) {
			EventMonitor m = find(children[i]);
			if (m != null) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void testLayerEventFromAMapThreadReachesTheActionMonitor() throws Exception {
		final SeedManager manager = new SeedManager();
		// The event is raised off the event dispatch thread, the way a map loading layers would
		// raise it.
		Thread loader = new Thread() {
			public void run() {
				manager.layerChanged(new MapLayerChangedEvent("world", 0));
			}
		};
		loader.start();
		loader.join();
		// An empty task run with invokeAndWait waits until every event queued before it has run,
		// including the monitor's deferred append.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals("world LAYER_ADDED\n", find(manager.getContent()).getText());
	}
}
