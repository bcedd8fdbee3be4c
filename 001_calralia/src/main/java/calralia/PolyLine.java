package calralia;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of segments; it is placed through its nodes.
 */
public class PolyLine extends Element {

  private List segments = new ArrayList();

  public List getSegments() {
    return new ArrayList(segments);
  }

  public void addSegment(Segment segment) {
    segments.add(segment);
    firePropertyChange("segments", null, segment);
  }

  /**
   * The distinct nodes of the segments, in order.
   */
  public List getAllNodes() {
    List nodes = new ArrayList();
    for (int i = 0; i < segments.size(); i++) {
      Segment s = (Segment) segments.get(i);
      if (s.getFrom() != null && !nodes.contains(s.getFrom())) {
        nodes.add(s.getFrom());
      }
      if (s.getTo() != null && !nodes.contains(s.getTo())) {
        nodes.add(s.getTo());
      }
    }
    return nodes;
  }
}
