package calralia.network.background;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import calralia.network.TNetwork;

/**
 * Painted under the elements of a TNetwork.
 */
public interface Background {

  /**
   * The graphics is already scaled by zoom; clip is the area to paint in unzoomed (device) pixels.
   */
  void paint(Graphics g, double zoom, Rectangle clip);

  Dimension getBackgroundSize();

  void startWork();

  /**
   * Called by the network when the background leaves it.
   */
  void quitWork();

  void setNetwork(TNetwork network);

  Point2D getOffsetPoint();

  void setOffsetPoint(Point2D offsetPoint);

  boolean isNeedFakeAct();

  void setNeedFakeAct(boolean needFakeAct);
}
