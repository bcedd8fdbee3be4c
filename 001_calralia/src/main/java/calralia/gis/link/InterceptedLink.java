package calralia.gis.link;

import calralia.Link;
import calralia.Node;

/**
 * A link between two map elements.
 */
public class InterceptedLink extends Link {

  public InterceptedLink(Node from, Node to) {
    super(from, to);
  }
}
