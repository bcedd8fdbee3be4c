/*
 * Keeps an ordered, duplicate-free list of the selected elements of one box. Only elements the box
 * contains can be added. Each mutator notifies listeners only when the list actually changed.
 * TDataBox calls removeSelection and clearSelection so that removed elements also leave the
 * selection.
 */
package calralia;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected elements of one box, in selection order. Every change fires selectionChanged
 * once.
 */
public class DataBoxSelectionModel {

  private TDataBox box;

  private List selection = new ArrayList();

  private List listeners = new ArrayList();

  public DataBoxSelectionModel(TDataBox box) {
    this.box = box;
  }

  public TDataBox getDataBox() {
    return box;
  }

  public void addDataBoxSelectionListener(DataBoxSelectionListener l) {
    listeners.add(l);
  }

  public void removeDataBoxSelectionListener(DataBoxSelectionListener l) {
    listeners.remove(l);
  }

  /**
   * A copy; later changes to the selection do not show in it.
   */
  public List getAllSelectedElement() {
    return new ArrayList(selection);
  }

  /**
   * The most recently selected element, or null.
   */
  public Element lastElement() {
    return selection.isEmpty() ? null : (Element) selection.get(selection.size() - 1);
  }

  public int size() {
    return selection.size();
  }

  public boolean isSelected(Element e) {
    return selection.contains(e);
  }

  public void appendSelection(Element e) {
    // A null, already selected or foreign element is ignored and fires nothing.
    if (e != null && !selection.contains(e) && box.contains(e)) {
      selection.add(e);
      fireSelectionChanged();
    }
  }

  /**
   * Clears, then selects e; null only clears.
   */
  public void setSelection(Element e) {
    if (e == null) {
      clearSelection();
    } else if (box.contains(e) && (selection.size() != 1 || selection.get(0) != e)) {
      selection.clear();
      selection.add(e);
      fireSelectionChanged();
    }
  }

  public void removeSelection(Element e) {
    if (selection.remove(e)) {
      fireSelectionChanged();
    }
  }

  public void clearSelection() {
    if (!selection.isEmpty()) {
      selection.clear();
      fireSelectionChanged();
    }
  }

  private void fireSelectionChanged() {
    DataBoxSelectionEvent evt = new DataBoxSelectionEvent(this);
    // A snapshot, so a listener may add or remove listeners during the loop.
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((DataBoxSelectionListener) ls[i]).selectionChanged(evt);
    }
  }
}
