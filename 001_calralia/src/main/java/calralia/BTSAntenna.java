/*
 * A node holding beam direction, beam width (30 by default) and power (100 by default) in fields
 * whose setters fire int property changes. It also keeps a body colour as a client property.
 */
package calralia;

import java.awt.Color;

/**
 * An antenna beam (direction and width in degrees) drawn around its BTS.
 */
public class BTSAntenna extends Node {

  private int beamDirection, beamWidth = 30, power = 100;

  public int getBeamDirection() {
    return beamDirection;
  }

  public void setBeamDirection(int beamDirection) {
    int old = this.beamDirection;
    this.beamDirection = beamDirection;
    // The int overload fires nothing when the value is unchanged.
    firePropertyChange("beamDirection", old, beamDirection);
  }

  public int getBeamWidth() {
    return beamWidth;
  }

  public void setBeamWidth(int beamWidth) {
    int old = this.beamWidth;
    this.beamWidth = beamWidth;
    firePropertyChange("beamWidth", old, beamWidth);
  }

  public int getPower() {
    return power;
  }

  public void setPower(int power) {
    int old = this.power;
    this.power = power;
    firePropertyChange("power", old, power);
  }

  public Color getBodyColor() {
    // Null until a colour is put.
    return (Color) getClientProperty("body.color");
  }

  public void putBodyColor(Color color) {
    putClientProperty("body.color", color);
  }
}
