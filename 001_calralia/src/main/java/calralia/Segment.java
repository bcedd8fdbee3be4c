/*
 * A serializable pair of end nodes. Its setters fire no events, so PolyLine listeners do not see
 * end changes.
 */
package calralia;

import java.io.Serializable;

/**
 * One piece of a PolyLine.
 */
public class Segment implements Serializable {

  private Node from, to;

  public Segment() {
  }

  public Segment(Node from, Node to) {
    this.from = from;
    this.to = to;
  }

  public Node getFrom() {
    return from;
  }

  public void setFrom(Node from) {
    this.from = from;
  }

  public Node getTo() {
    return to;
  }

  public void setTo(Node to) {
    this.to = to;
  }
}
