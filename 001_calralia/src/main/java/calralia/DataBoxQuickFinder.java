package calralia;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Index of a box's elements by the value of one client property, kept up to date.
 */
public class DataBoxQuickFinder implements DataBoxListener, PropertyChangeListener {

  private String key;

  private Map index = new HashMap();

  public DataBoxQuickFinder(TDataBox box, String key) {
    this.key = key;
    List all = box.getAllElements();
    for (int i = 0; i < all.size(); i++) {
      Element e = (Element) all.get(i);
      update(e, null, e.getClientProperty(key));
    }
    box.addDataBoxListener(this);
    box.addElementPropertyChangeListener(this);
  }

  public Collection find(Object value) {
    List list = (List) index.get(value);
    return list == null ? new ArrayList() : new ArrayList(list);
  }

  private void update(Element e, Object oldValue, Object newValue) {
    if (oldValue != null && index.get(oldValue) != null) {
      ((List) index.get(oldValue)).remove(e);
    }
    if (newValue != null) {
      List list = (List) index.get(newValue);
      if (list == null) {
        index.put(newValue, list = new ArrayList());
      }
      list.add(e);
    }
  }

  public void elementAdded(DataBoxEvent e) {
    update(e.getElement(), null, e.getElement().getClientProperty(key));
  }

  public void elementRemoved(DataBoxEvent e) {
    update(e.getElement(), e.getElement().getClientProperty(key), null);
  }

  public void elementsCleared(DataBoxEvent e) {
    index.clear();
  }

  public void propertyChange(PropertyChangeEvent evt) {
    if ((CalraLiaConst.CLIENT_PROPERTY_PREFIX + key).equals(evt.getPropertyName())) {
      update((Element) evt.getSource(), evt.getOldValue(), evt.getNewValue());
    }
  }
}
