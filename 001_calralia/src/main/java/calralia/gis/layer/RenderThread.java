/*
 * Worker thread that keeps taking overview render jobs from a MapView and draws each one. It fires
 * MAP_OVERVIEW_DRAWN when the MapView's overview task queue is empty after a job. It loops until
 * setStopped(true); the flag is volatile so another thread's call is seen, but it is only checked
 * between jobs.
 */
package calralia.gis.layer;

import java.awt.Graphics;
import java.awt.Graphics2D;

import calralia.gis.event.MapEvent;

public class RenderThread extends Thread
{
  private MapView renderer;
  private volatile boolean stopped;

  public void setStopped(boolean stopped)
  {
    this.stopped = stopped;
  }

  public RenderThread(MapView renderer) {
    this.renderer = renderer;
  }

  public void run() {
    while (!this.stopped) {
      RenderJob job = null;
      try {
        // On interrupt the trace is printed, job stays null, and the loop checks the stop flag
        // again.
        job = this.renderer.takeOverviewTask();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      if (job != null) {
        Graphics g = job.getGraphics();
        if (g != null) {
          this.renderer.renderOverview((Graphics2D)g, 
            job.getRectangle(), job.getBounds());

          // Several queued jobs can give one event, since it fires only when none is left after
          // drawing.
          if (this.renderer.overviewTasks.isEmpty())
            this.renderer.fireMapEvent(new MapEvent(this.renderer, MapEvent.MAP_OVERVIEW_DRAWN));
        }
      }
    }
  }
}
