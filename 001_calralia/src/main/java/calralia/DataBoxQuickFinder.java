package calralia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds a box's elements by the value of one client property.
 */
public class DataBoxQuickFinder {

  private TDataBox box;

  private String key;

  public DataBoxQuickFinder(TDataBox box, String key) {
    this.box = box;
    this.key = key;
  }

  /**
   * The elements whose client property equals the value, in box order.
   */
  public Collection find(Object value) {
    List found = new ArrayList();
    List all = box.getAllElements();
    for (int i = 0; i < all.size(); i++) {
      Element e = (Element) all.get(i);
      if (value != null && value.equals(e.getClientProperty(key))) {
        found.add(e);
      }
    }
    return found;
  }
}
