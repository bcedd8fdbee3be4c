/*
 * Shows the elements of a TDataBox in a TTable through an ElementTableModel and keeps the table's
 * row selection and the box's selection model in step in both directions. pushSelection copies the
 * selected rows into the box and pullSelection copies the box selection back onto the rows. The
 * shared adjusting flag stops each copy from setting off the other. Columns come from a list of
 * ElementAttribute objects or from an XML resource that is parsed into such a list.
 */
package calralia.table;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

import calralia.DataBoxSelectionEvent;
import calralia.DataBoxSelectionListener;
import calralia.DataBoxSelectionModel;
import calralia.ElementAttribute;
import calralia.TDataBox;
import calralia.VisibleFilter;

/**
 * Table over the elements of a TDataBox. Row selection and the box's selection model follow each
 * other.
 */
public class TElementTable extends TTable {

  protected TDataBox box;

  private ElementTableModel tableModel;

  /**
   * True while this class itself is changing either selection; both listeners skip their copy
   * while it is set, which stops a push from causing a pull and the reverse.
   */
  private boolean adjusting;

  public TElementTable() {
    this(new TDataBox());
  }

  public TElementTable(TDataBox box) {
    this.box = box;
    tableModel = new ElementTableModel(box);
    setModel(tableModel);
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Waits until the user has finished an adjusting gesture such as a drag selection, so the
        // box sees one final selection instead of every step.
        if (!adjusting && !e.getValueIsAdjusting()) {
          pushSelection();
        }
      }
    });
    box.getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
      public void selectionChanged(DataBoxSelectionEvent e) {
        if (!adjusting) {
          pullSelection();
        }
      }
    });
  }

  public TDataBox getDataBox() {
    return box;
  }

  public ElementTableModel getTableModel() {
    return tableModel;
  }

  public void setElementClass(Class elementClass) {
    tableModel.setElementClass(elementClass);
  }

  /**
   * Columns for elementClass (and its subclasses without own columns); a List of ElementAttribute.
   */
  public void registerElementClassAttributes(Class elementClass, List attributes) {
    tableModel.registerAttributes(elementClass, attributes);
  }

  /**
   * Reads the columns from a classpath XML resource of the form
   * &lt;elementclass&gt;&lt;attribute name="beanProperty" | clientPropertyKey="key" displayName="..."
   * editable="true|false" class="java.lang.Integer"/&gt;...&lt;/elementclass&gt;.
   */
  public void registerElementClassXML(Class elementClass, String resourcePath) {
    List list = new ArrayList();
    try {
      // The path is resolved relative to elementClass, so a name without a leading slash is looked
      // up in that class's package.
      InputStream in = elementClass.getResourceAsStream(resourcePath);
      NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
          .getElementsByTagName("attribute");
      in.close();
      for (int i = 0; i < nodes.getLength(); i++) {
        org.w3c.dom.Element x = (org.w3c.dom.Element) nodes.item(i);
        ElementAttribute a = new ElementAttribute();
        a.setPropertyName(read(x, "name"));
        a.setClientPropertyKey(read(x, "clientPropertyKey"));
        a.setDisplayName(read(x, "displayName"));
        // Any value other than exactly "true", including a missing attribute, leaves the column
        // read-only.
        a.setEditable("true".equals(x.getAttribute("editable")));
        a.setClassName(read(x, "class"));
        list.add(a);
      }
    } catch (Exception e) {
      // Any parse or I/O failure is rethrown unchecked with the resource path, and no columns are
      // registered.
      throw new RuntimeException("Cannot read " + resourcePath, e);
    }
    registerElementClassAttributes(elementClass, list);
  }

  private static String read(org.w3c.dom.Element x, String name) {
    String s = x.getAttribute(name);
    // DOM returns an empty string for an absent attribute; it is turned into null here so the
    // ElementAttribute setters see absent values as null.
    return s.length() == 0 ? null : s;
  }

  public void addVisibleFilter(VisibleFilter filter) {
    tableModel.addVisibleFilter(filter);
  }

  public void setEditable(boolean editable) {
    tableModel.setEditable(editable);
  }

  /**
   * Rebuilding rows clears the JTable selection; the box selection is shown again afterwards.
   */
  public void tableChanged(TableModelEvent e) {
    // A data rebuild makes JTable clear its row selection; adjusting keeps that clearing from
    // being pushed into the box and wiping the box selection.
    adjusting = true;
    try {
      super.tableChanged(e);
    } finally {
      adjusting = false;
    }
    // A last row of Integer.MAX_VALUE marks a whole-table data change such as the one publishData
    // fires. The box check is needed because JTable's constructor installs a model and calls this
    // method before this constructor has set box.
    if (box != null && e.getLastRow() == Integer.MAX_VALUE) {
      pullSelection();
    }
  }

  private void pushSelection() {
    adjusting = true;
    try {
      DataBoxSelectionModel sm = box.getSelectionModel();
      int[] rows = getSelectedRows();
      // No selected rows clears the box selection; this branch and the loop below are mutually
      // exclusive.
      if (rows.length == 0) {
        sm.clearSelection();
      }
      for (int i = 0; i < rows.length; i++) {
        // The first selected row replaces the box selection and the following rows are appended,
        // so the box ends up with exactly the selected rows.
        if (i == 0) {
          sm.setSelection(tableModel.getElement(rows[i]));
        } else {
          sm.appendSelection(tableModel.getElement(rows[i]));
        }
      }
    } finally {
      adjusting = false;
    }
  }

  private void pullSelection() {
    adjusting = true;
    try {
      DataBoxSelectionModel sm = box.getSelectionModel();
      // Rebuilds the row selection from scratch: each row whose element the box has selected is
      // added, and box-selected elements that are not rows are ignored.
      clearSelection();
      for (int i = 0; i < tableModel.getRowCount(); i++) {
        if (sm.isSelected(tableModel.getElement(i))) {
          addRowSelectionInterval(i, i);
        }
      }
    } finally {
      adjusting = false;
    }
  }
}
