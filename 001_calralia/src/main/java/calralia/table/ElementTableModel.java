/*
 * Adapts a TDataBox to a Swing table: each row is one box element and each cell reads or writes
 * one ElementAttribute of it. The model listens to the box for element add, remove and clear
 * events, batch start and end, and property changes of the box and of its elements. Each such
 * event either rebuilds the whole row list through publishData or repaints a single row. Rebuilds
 * are held back while a batch is open and done once when it ends. Changing the element class or
 * registering attributes recomputes the columns first and then the rows.
 */
package calralia.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import calralia.BatchEvent;
import calralia.BatchListener;
import calralia.DataBoxEvent;
import calralia.DataBoxListener;
import calralia.Element;
import calralia.ElementAttribute;
import calralia.TDataBox;
import calralia.VisibleFilter;

/**
 * Rows are the box's elements of the element class (in box order) that pass every visible filter;
 * columns are the attributes registered for that class or its nearest registered superclass.
 */
public class ElementTableModel extends AbstractTableModel implements DataBoxListener, BatchListener,
    PropertyChangeListener {

  private TDataBox box;

  private Class elementClass = Element.class;

  private Map classAttributes = new HashMap();

  private List columns = new ArrayList();

  private List filters = new ArrayList();

  private List rows = new ArrayList();

  private boolean editable;

  private boolean batch;

  /**
   * The model registers itself with the box here, so it stays subscribed for as long as the box
   * holds it; the first publishData fills the rows before any view reads them.
   */
  ElementTableModel(TDataBox box) {
    this.box = box;
    box.addDataBoxListener(this);
    box.addBatchListener(this);
    box.addElementPropertyChangeListener(this);
    box.addPropertyChangeListener(this);
    publishData();
  }

  /**
   * Rebuilds the rows from the box, applying the element class and the visible filters again.
   */
  public void publishData() {
    List list = new ArrayList();
    for (Iterator it = box.getAllElements().iterator(); it.hasNext();) {
      Element e = (Element) it.next();
      if (accept(e)) {
        list.add(e);
      }
    }
    // The row list is replaced as a whole rather than edited in place, so a row index is valid
    // only until the next rebuild.
    rows = list;
    fireTableDataChanged();
  }

  private boolean accept(Element e) {
    if (!elementClass.isInstance(e)) {
      return false;
    }
    for (int i = 0; i < filters.size(); i++) {
      if (!((VisibleFilter) filters.get(i)).isVisible(e)) {
        return false;
      }
    }
    return true;
  }

  void setElementClass(Class c) {
    elementClass = c;
    updateColumns();
  }

  void registerAttributes(Class c, List attributes) {
    classAttributes.put(c, new ArrayList(attributes));
    updateColumns();
  }

  private void updateColumns() {
    columns = new ArrayList();
    // Walks up from the element class to the first class that has registered attributes. For
    // example, with attributes registered only for Element and the element class set to a Node
    // subclass, the loop passes over Node and uses Element's list. With nothing registered
    // anywhere, the table has no columns.
    for (Class c = elementClass; c != null; c = c.getSuperclass()) {
      if (classAttributes.containsKey(c)) {
        // This is the very list stored by registerAttributes, which already copied the caller's
        // list, so later edits by the caller do not change the columns.
        columns = (List) classAttributes.get(c);
        break;
      }
    }
    // The structure event comes before the row rebuild so the view drops its old columns before it
    // asks for values of the new ones.
    fireTableStructureChanged();
    publishData();
  }

  void addVisibleFilter(VisibleFilter filter) {
    filters.add(filter);
    publishData();
  }

  void setEditable(boolean editable) {
    this.editable = editable;
  }

  public Element getElement(int row) {
    return (Element) rows.get(row);
  }

  public int indexOf(Element e) {
    return rows.indexOf(e);
  }

  private ElementAttribute getAttribute(int column) {
    return (ElementAttribute) columns.get(column);
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return columns.size();
  }

  public String getColumnName(int column) {
    return getAttribute(column).getDisplayName();
  }

  public Class getColumnClass(int column) {
    // The value class is asked for the current element class, so the same attribute may report a
    // different class depending on which class the table shows.
    return getAttribute(column).getValueClass(elementClass);
  }

  public boolean isCellEditable(int row, int column) {
    return editable && getAttribute(column).isEditable();
  }

  public Object getValueAt(int row, int column) {
    return getAttribute(column).getValue(getElement(row));
  }

  public void setValueAt(Object value, int row, int column) {
    getAttribute(column).setValue(getElement(row), value);
  }

  public void elementAdded(DataBoxEvent e) {
    // Inside a batch each single change is skipped; batchEnded does one rebuild for all of them.
    if (!batch) {
      publishData();
    }
  }

  public void elementRemoved(DataBoxEvent e) {
    if (!batch) {
      publishData();
    }
  }

  public void elementsCleared(DataBoxEvent e) {
    if (!batch) {
      publishData();
    }
  }

  public void batchStarted(BatchEvent e) {
    batch = true;
  }

  public void batchEnded(BatchEvent e) {
    batch = false;
    publishData();
  }

  /**
   * Box property "order" (an element moved) rebuilds the rows; an element change repaints its row.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Any property change whose source is the box itself rebuilds the rows, even inside a batch.
    if (evt.getSource() == box) {
      publishData();
      return;
    }
    // A change from an element that is not a row (filtered out or of another class) gives -1 and
    // is ignored.
    int row = rows.indexOf(evt.getSource());
    if (row >= 0 && !batch) {
      fireTableRowsUpdated(row, row);
    }
  }
}
