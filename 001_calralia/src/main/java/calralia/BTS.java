/*
 * A node that owns antenna nodes and re-centres them on its own centre whenever it moves, is
 * resized or gains an antenna.
 */
package calralia;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A base station; its antennas are kept centred on it.
 */
public class BTS extends Node {

  private List antennas = new ArrayList();

  public List getAntennas() {
    // A copy, so callers cannot add antennas that skip the placement and the event.
    return new ArrayList(antennas);
  }

  public void addAntenna(BTSAntenna antenna) {
    // A duplicate is ignored and fires nothing.
    if (!antennas.contains(antenna)) {
      antennas.add(antenna);
      placeAntennas();
      firePropertyChange("antennas", null, antenna);
    }
  }

  public void setLocation(double x, double y) {
    super.setLocation(x, y);
    placeAntennas();
  }

  public void setSize(int width, int height) {
    super.setSize(width, height);
    placeAntennas();
  }

  private void placeAntennas() {
    Point2D c = getCenterLocation();
    for (int i = 0; i < antennas.size(); i++) {
      BTSAntenna a = (BTSAntenna) antennas.get(i);
      // A 20x20 antenna on a BTS whose centre is (50,50) goes to (40,40).
      a.setLocation(c.getX() - a.getWidth() / 2.0, c.getY() - a.getHeight() / 2.0);
    }
  }
}
