/*
 * An element joining two nodes, with end setters that fire "from" and "to". Its style values
 * (dash, width, flowing colour) are kept as client properties, so they are copied along with them.
 * It sets no size, so getBounds() stays null.
 */
package calralia;

import java.awt.Color;

/**
 * A connection between two nodes; it has no area of its own.
 */
public class Link extends Element {

  private Node from, to;

  /**
   * A plain field, not a client property, so setClientProperties does not carry it.
   */
  private boolean shapeFrozen;

  public Link() {
  }

  /**
   * Assigns the ends directly without firing events.
   */
  public Link(Node from, Node to) {
    this.from = from;
    this.to = to;
  }

  public Node getFrom() {
    return from;
  }

  public void setFrom(Node from) {
    Node old = this.from;
    this.from = from;
    firePropertyChange("from", old, from);
  }

  public Node getTo() {
    return to;
  }

  public void setTo(Node to) {
    Node old = this.to;
    this.to = to;
    firePropertyChange("to", old, to);
  }

  /**
   * "dash" or null (solid).
   */
  public String getLinkStyle() {
    return (String) getClientProperty("link.style");
  }

  public void putLinkStyle(String style) {
    putClientProperty("link.style", style);
  }

  public int getLinkWidth() {
    Integer value = (Integer) getClientProperty("link.width");
    // Absent means a width of 1.
    return value == null ? 1 : value.intValue();
  }

  public void putLinkWidth(int width) {
    putClientProperty("link.width", Integer.valueOf(width));
  }

  /**
   * Null = default colour.
   */
  public Color getLinkFlowingColor() {
    return (Color) getClientProperty("link.flowing.color");
  }

  public void putLinkFlowingColor(Color color) {
    putClientProperty("link.flowing.color", color);
  }

  public boolean isShapeFrozen() {
    return shapeFrozen;
  }

  public void setShapeFrozen(boolean shapeFrozen) {
    boolean old = this.shapeFrozen;
    this.shapeFrozen = shapeFrozen;
    firePropertyChange("shapeFrozen", Boolean.valueOf(old), Boolean.valueOf(shapeFrozen));
  }
}
