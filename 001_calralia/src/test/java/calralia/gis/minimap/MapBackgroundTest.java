/*
 * Checks the refresh thread that MapBackground starts for a network: quitWork ends it even while
 * it waits, and startWork leaves the already running thread alive.
 */
package calralia.gis.minimap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import calralia.network.TNetwork;

public class MapBackgroundTest {

  @Test
  public void quitWorkEndsTheRefreshThreadWaitingForTheMap() throws Exception {
    MapBackground background = new MapBackground(new TNetwork());
    // Polls for up to 5 seconds until the thread is waiting, so quitWork meets it blocked.
    for (int i = 0; i < 500 && background.refresh.getState() != Thread.State.WAITING; i++) {
      Thread.sleep(10);
    }
    background.quitWork();
    background.refresh.join(5000);
    assertFalse(background.refresh.isAlive());
  }

  @Test
  public void startWorkKeepsTheRefreshThreadTheNetworkStarted() throws Exception {
    MapBackground background = new MapBackground(new TNetwork());
    background.startWork();
    assertTrue(background.refresh.isAlive());
    background.quitWork();
  }
}
