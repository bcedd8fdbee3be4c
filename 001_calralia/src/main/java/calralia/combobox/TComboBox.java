/*
 * Keeps the combo box model in step with its own data box. A listener adds each new element that
 * passes all filters, removes removed elements, and empties the model when the box is cleared.
 * Element property changes only trigger a repaint. A filter added later prunes existing items but
 * never adds any back.
 */
package calralia.combobox;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.TDataBox;
import calralia.VisibleFilter;

/**
 * A combo box over its own data box: the items are the box's elements that pass every visible
 * filter, shown by label; getSelectedItem returns the element.
 */
public class TComboBox extends JComboBox {

  private TDataBox box = new TDataBox();

  private List filters = new ArrayList();

  private DefaultComboBoxModel model = new DefaultComboBoxModel();

  public TComboBox() {
    setModel(model);
    box.addDataBoxListener(new DataBoxListener() {
      public void elementAdded(DataBoxEvent e) {
        // Filters are checked only when an element is added, so an element rejected here is never
        // shown later.
        if (isVisible(e.getElement())) {
          model.addElement(e.getElement());
        }
      }

      public void elementRemoved(DataBoxEvent e) {
        model.removeElement(e.getElement());
      }

      public void elementsCleared(DataBoxEvent e) {
        model.removeAllElements();
      }
    });
    box.addElementPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        // Property changes leave the model untouched, so a repaint is enough to redraw the items.
        repaint();
      }
    });
  }

  public TDataBox getDataBox() {
    return box;
  }

  public void addVisibleFilter(VisibleFilter filter) {
    filters.add(filter);
    // Only the new filter is checked, against every element in the box. Removing an item that is
    // not in the model does nothing.
    List all = box.getAllElements();
    for (int i = 0; i < all.size(); i++) {
      if (!filter.isVisible((Element) all.get(i))) {
        model.removeElement(all.get(i));
      }
    }
  }

  /**
   * With an empty filter list, every element is visible.
   */
  private boolean isVisible(Element e) {
    for (int i = 0; i < filters.size(); i++) {
      if (!((VisibleFilter) filters.get(i)).isVisible(e)) {
        return false;
      }
    }
    return true;
  }
}
