package calralia.network.inputhandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import calralia.CalraLiaUtil;
import calralia.network.TNetwork;

/**
 * Tracks a rubber band from press to release (the network paints it while this handler's mode is
 * set) and hands the dragged rectangle to rectangleProcess on release.
 */
public abstract class RectangleInputHandler extends InputAdapter {
  protected TNetwork network;
  protected Point mousePressedPoint;
  protected Point mouseCurrentPoint;

  public RectangleInputHandler(TNetwork network) {
    this.network = network;
  }

  public void mousePressed(MouseEvent e) {
    mousePressedPoint = e.getPoint();
    mouseCurrentPoint = mousePressedPoint;
  }

  public void mouseDragged(MouseEvent e) {
    if (mousePressedPoint != null) {
      repaintBand();
      mouseCurrentPoint = e.getPoint();
      repaintBand();
    }
  }

  /**
   * The rectangle given to rectangleProcess is in logical coordinates (canvas pixels divided by
   * the zoom).
   */
  public void mouseReleased(MouseEvent e) {
    if (mousePressedPoint == null) {
      return;
    }
    Rectangle r = CalraLiaUtil.getRectangle(mousePressedPoint, e.getPoint());
    repaintBand();
    mousePressedPoint = null;
    mouseCurrentPoint = null;
    double zoom = network.getZoom();
    rectangleProcess(network, new Rectangle((int) (r.x / zoom), (int) (r.y / zoom),
        (int) Math.ceil(r.width / zoom), (int) Math.ceil(r.height / zoom)));
  }

  private void repaintBand() {
    if (mouseCurrentPoint != null) {
      network.getRenderer().repaintPhysicalBounds(CalraLiaUtil.getRectangle(mousePressedPoint, mouseCurrentPoint));
    }
  }

  /**
   * Called by the network on every canvas paint, in canvas pixels.
   */
  public void paintRubberBand(Graphics g) {
    if (mousePressedPoint != null && mouseCurrentPoint != null) {
      Rectangle r = CalraLiaUtil.getRectangle(mousePressedPoint, mouseCurrentPoint);
      g.setColor(Color.GRAY);
      g.drawRect(r.x, r.y, r.width, r.height);
    }
  }

  public abstract void rectangleProcess(TNetwork network, Rectangle rectangle);
}
