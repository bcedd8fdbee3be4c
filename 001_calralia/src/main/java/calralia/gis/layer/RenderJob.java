/*
 * Holds what one overview render needs, with no setters: the Graphics to draw on, a rectangle and
 * bounds, taken from MapView by RenderThread and passed to renderOverview.
 */
package calralia.gis.layer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class RenderJob
{
  private Graphics graphics;
  private Rectangle rectangle;
  private Rectangle2D bounds;

  public RenderJob(Graphics graphics, Rectangle rectangle, Rectangle2D bounds)
  {
    this.graphics = graphics;
    this.rectangle = rectangle;

    this.bounds = bounds;
  }

  public Graphics getGraphics() {
    return this.graphics;
  }

  public Rectangle getRectangle() {
    return this.rectangle;
  }

  public Rectangle2D getBounds() {
    return this.bounds;
  }
}
