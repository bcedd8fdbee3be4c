/*
 * Holds elements in paint order, with a membership set for fast contains and a map from id to
 * element. Each added element gets the shared forwarder listener, which keeps the id map current
 * and re-fires element events to the element property listeners. Removing an element also removes
 * its attached links, its children and a BTS's antennas, and drops it from the selection. Box
 * listeners hear add, remove and clear; batch listeners hear only the outer start and end of
 * nested batches; box property listeners hear reordering. toXML and parseXML round-trip a filtered
 * set of elements, the background and their alarms through java.beans XML encoding.
 */
package calralia;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.Statement;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * Ordered element container with id lookup, selection, alarms, batches and XML persistence.
 * Property changes of its elements are passed on to the element property listeners unchanged
 * (source = the element).
 */
public class TDataBox {

  /**
   * Paint and row order; the last element is drawn on top.
   */
  private List<Element> elements = new ArrayList<Element>();

  /**
   * Mirrors elements, so contains() need not scan the list.
   */
  private Set members = new HashSet();

  /**
   * Maps id to element; when ids are duplicated, the element most recently added or given that id
   * wins.
   */
  private Map ids = new HashMap();

  private EventListenerList listeners = new EventListenerList();

  /**
   * Re-fires element events; kept apart from support, which carries only box properties.
   */
  private PropertyChangeSupport elementSupport = new PropertyChangeSupport(this);

  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  private DataBoxSelectionModel selectionModel = new DataBoxSelectionModel(this);

  private AlarmModel alarmModel = new AlarmModel(this);

  private Object background;

  /**
   * Nesting depth of startBatch calls.
   */
  private int batch;

  private PropertyChangeListener forwarder = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      if ("ID".equals(evt.getPropertyName())) {
        // Drops the old key only while it still points to this element, so another element sharing
        // that id keeps its entry.
        if (ids.get(evt.getOldValue()) == evt.getSource()) {
          ids.remove(evt.getOldValue());
        }
        ids.put(evt.getNewValue(), evt.getSource());
      }
      // Passed on unchanged, so listeners see the element as the source.
      elementSupport.firePropertyChange(evt);
    }
  };

  public void addElement(Element e) {
    // Null and duplicates are ignored silently.
    if (e == null || contains(e)) {
      return;
    }
    elements.add(e);
    members.add(e);
    // Overwrites any element already stored under the same id.
    ids.put(e.getID(), e);
    e.addPropertyChangeListener(forwarder);
    fireDataBoxEvent(0, e);
  }

  public void removeElement(Element e) {
    if (!contains(e)) {
      return;
    }
    elements.remove(e);
    members.remove(e);
    // Another element with the same id may own the entry; it is left in place.
    if (ids.get(e.getID()) == e) {
      ids.remove(e.getID());
    }
    e.removePropertyChangeListener(forwarder);
    selectionModel.removeSelection(e);
    // Listeners hear this removal before any dependents go, so for a node they get the node first
    // and then its links.
    fireDataBoxEvent(1, e);
    // Links ending on it, its children and a BTS's antennas go with it.
    List parts = e instanceof BTS ? ((BTS) e).getAntennas() : new ArrayList();
    // A snapshot, because the recursive removeElement calls change elements during the loop.
    Object[] all = elements.toArray();
    for (int i = 0; i < all.length; i++) {
      Element other = (Element) all[i];
      if (other.getParent() == e || parts.contains(other) || other instanceof Link
          && (((Link) other).getFrom() == e || ((Link) other).getTo() == e)) {
        // The recursion cascades: a removed child's own children and links go too, and the
        // contains() check at the top stops repeat removals.
        removeElement(other);
      }
    }
  }

  public void removeSelectedElements() {
    // Copied, since each removal edits the selection.
    Object[] selected = selectionModel.getAllSelectedElement().toArray();
    for (int i = 0; i < selected.length; i++) {
      removeElement((Element) selected[i]);
    }
  }

  public void clear() {
    // Detaches the forwarder first, so cleared elements stop passing events on.
    for (int i = 0; i < elements.size(); i++) {
      elements.get(i).removePropertyChangeListener(forwarder);
    }
    elements.clear();
    members.clear();
    ids.clear();
    // The selection is cleared before elementsCleared fires, so those listeners see an empty
    // selection.
    selectionModel.clearSelection();
    fireDataBoxEvent(2, null);
  }

  /**
   * A copy, in row order.
   */
  public List<Element> getAllElements() {
    return new ArrayList<Element>(elements);
  }

  public boolean contains(Element e) {
    return members.contains(e);
  }

  public int indexOf(Element e) {
    return elements.indexOf(e);
  }

  public int size() {
    return elements.size();
  }

  /**
   * Null when absent.
   */
  public Element getElementByID(Object id) {
    return (Element) ids.get(id);
  }

  public DataBoxSelectionModel getSelectionModel() {
    return selectionModel;
  }

  public Element getLastSelectedElement() {
    return selectionModel.lastElement();
  }

  public AlarmModel getAlarmModel() {
    return alarmModel;
  }

  public void setBackground(Object background) {
    this.background = background;
  }

  public DataBoxQuickFinder createClientPropertyFinder(String key) {
    return new DataBoxQuickFinder(this, key);
  }

  /**
   * The last element is painted on top.
   */
  public void moveToTop(Element e) {
    // For an element already on top, the target equals its index and nothing happens.
    move(e, elements.size() - 1);
  }

  public void moveToUp(Element e) {
    // An absent element gives target 0 here, but move rejects it through its own index check.
    move(e, indexOf(e) + 1);
  }

  public void moveToDown(Element e) {
    // At the bottom the target is -1, which move ignores.
    move(e, indexOf(e) - 1);
  }

  public void moveToBottom(Element e) {
    move(e, 0);
  }

  /**
   * Fires the box property "order" (old and new index).
   */
  private void move(Element e, int index) {
    int old = indexOf(e);
    // Out-of-range targets, absent elements and no-op moves fire nothing.
    if (old < 0 || index < 0 || index >= elements.size() || index == old) {
      return;
    }
    elements.remove(old);
    elements.add(index, e);
    // Fires the old and new indices as ints; e.g. moving element 0 of 3 to the top fires 0 -> 2.
    support.firePropertyChange("order", old, index);
  }

  public void startBatch() {
    // Only the outermost start fires; e.g. start, start, end, end fires batchStarted once and
    // batchEnded once.
    if (batch++ == 0) {
      fireBatchEvent(true);
    }
  }

  public void endBatch() {
    // An endBatch with no open batch is ignored instead of driving the count negative.
    if (batch > 0 && --batch == 0) {
      fireBatchEvent(false);
    }
  }

  public void addDataBoxListener(DataBoxListener l) {
    listeners.add(DataBoxListener.class, l);
  }

  public void removeDataBoxListener(DataBoxListener l) {
    listeners.remove(DataBoxListener.class, l);
  }

  public void addBatchListener(BatchListener l) {
    listeners.add(BatchListener.class, l);
  }

  public void removeBatchListener(BatchListener l) {
    listeners.remove(BatchListener.class, l);
  }

  public void addElementPropertyChangeListener(PropertyChangeListener l) {
    elementSupport.addPropertyChangeListener(l);
  }

  public void removeElementPropertyChangeListener(PropertyChangeListener l) {
    elementSupport.removePropertyChangeListener(l);
  }

  /**
   * Box property "order" (an element moved).
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

  private void fireDataBoxEvent(int type, Element e) {
    // getListeners returns a fresh array, so listeners can unregister during dispatch.
    DataBoxListener[] ls = (DataBoxListener[]) listeners.getListeners(DataBoxListener.class);
    // One event object is shared by all listeners.
    DataBoxEvent evt = new DataBoxEvent(this, e);
    for (int i = 0; i < ls.length; i++) {
      // Type codes: 0 means added, 1 means removed, any other value means cleared.
      if (type == 0) {
        ls[i].elementAdded(evt);
      } else if (type == 1) {
        ls[i].elementRemoved(evt);
      } else {
        ls[i].elementsCleared(evt);
      }
    }
  }

  private void fireBatchEvent(boolean start) {
    BatchListener[] ls = (BatchListener[]) listeners.getListeners(BatchListener.class);
    BatchEvent evt = new BatchEvent(this);
    for (int i = 0; i < ls.length; i++) {
      if (start) {
        ls[i].batchStarted(evt);
      } else {
        ls[i].batchEnded(evt);
      }
    }
  }

  /**
   * Writes the elements the setting's filter accepts (links only with both ends) and their alarms
   * as XMLEncoder output; parseXML reads it back.
   */
  public String toXML(DataBoxOutputSetting setting) {
    if (setting == null) {
      // A null setting means the defaults: ids and client properties on, no filter, no background.
      setting = new DataBoxOutputSetting();
    }
    PersistentFilter filter = setting.getElementFilter();
    List out = new ArrayList();
    for (int i = 0; i < elements.size(); i++) {
      Element e = elements.get(i);
      if (filter == null || filter.accept(e)) {
        out.add(e);
      }
    }
    Set written = new HashSet(out);
    // Drops links whose ends were not both accepted, so every written link has both end nodes in
    // the output.
    for (Iterator it = out.iterator(); it.hasNext();) {
      Object e = it.next();
      if (e instanceof Link
          && !(written.contains(((Link) e).getFrom()) && written.contains(((Link) e).getTo()))) {
        it.remove();
      }
    }
    // Rebuilt after the link pass, so later checks see only what is actually written.
    written = new HashSet(out);
    List alarms = new ArrayList();
    for (int i = 0; i < alarmModel.alarms.size(); i++) {
      Alarm alarm = (Alarm) alarmModel.alarms.get(i);
      // Keeps alarms only for written elements; an id with no element gives null, which is not in
      // the set.
      if (written.contains(getElementByID(alarm.getElementID()))) {
        alarms.add(alarm);
      }
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    XMLEncoder encoder = new XMLEncoder(bytes);
    // Shared delegates go in first, so the ones set below override them for the same classes.
    PersistenceManager.install(encoder);
    // Rebuilt through the two-argument constructor from its getters.
    encoder.setPersistenceDelegate(Alarm.class,
        new DefaultPersistenceDelegate(new String[] {"elementID", "severity"}));
    // Written as a read of the public static constant, so decoding returns the same shared
    // instance and identity checks such as s != CLEARED still hold.
    encoder.setPersistenceDelegate(AlarmSeverity.class, new PersistenceDelegate() {
      protected Expression instantiate(Object oldInstance, Encoder out) {
        try {
          // the constant's field, e.g. CRITICAL for "Critical"
          return new Expression(oldInstance,
              AlarmSeverity.class.getField(oldInstance.toString().toUpperCase()), "get", new Object[] {null});
        } catch (NoSuchFieldException ex) {
          throw new IllegalStateException(ex);
        }
      }
    });
    // Links are rebuilt through their two-node constructor; every other element uses its
    // no-argument constructor.
    ElementDelegate node = new ElementDelegate(new String[0], setting, written);
    ElementDelegate link = new ElementDelegate(new String[] {"from", "to"}, setting, written);
    for (int i = 0; i < out.size(); i++) {
      Object e = out.get(i);
      // Delegates are keyed by exact class, so each class in the output is registered.
      encoder.setPersistenceDelegate(e.getClass(), e instanceof Link ? link : node);
    }
    Object bg = setting.isWithDataBoxBackground() ? background : null;
    // A three-slot array: the element list, the background or null, and the alarm list; parseXML
    // reads the same slots.
    encoder.writeObject(new Object[] {out, bg, alarms});
    encoder.close();
    // XMLEncoder writes UTF-8, which matches this decoding.
    return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
  }

  /**
   * Adds the elements of a toXML result to this box.
   */
  public void parseXML(String xml) {
    // Encoded as UTF-8 to match toXML.
    XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    Object[] data = (Object[]) decoder.readObject();
    decoder.close();
    List list = (List) data[0];
    for (int i = 0; i < list.size(); i++) {
      // Decoded elements are new objects and are added in their stored order.
      addElement((Element) list.get(i));
    }
    // A null background in the data leaves the current background as it is.
    if (data[1] != null) {
      setBackground(data[1]);
    }
    List alarms = (List) data[2];
    for (int i = 0; i < alarms.size(); i++) {
      // Added after the elements, so addAlarm can find each element by id and fire its event.
      alarmModel.addAlarm((Alarm) alarms.get(i));
    }
  }

  /**
   * Bean properties as usual, plus id, size, parent (when written too), client properties, BTS
   * antennas, polyline segments and alarm counts, as the setting allows.
   */
  private static class ElementDelegate extends DefaultPersistenceDelegate {

    private DataBoxOutputSetting setting;

    private Set written;

    ElementDelegate(String[] constructorProperties, DataBoxOutputSetting setting, Set written) {
      super(constructorProperties);
      this.setting = setting;
      this.written = written;
    }

    protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
      super.initialize(type, oldInstance, newInstance, out);
      // The superclass passes call this with each supertype; the extra statements are written only
      // once, for the exact class.
      if (oldInstance.getClass() != type) {
        return;
      }
      Element e = (Element) oldInstance, n = (Element) newInstance;
      if (setting.isWithElementId()) {
        // Written explicitly because getID is marked transient, so the default bean pass skips it.
        write(out, e, "setID", e.getID());
      }
      // Width and height have no setters of their own, so the size is written only when it differs
      // from a fresh instance, e.g. a node sized 48x48 against the fresh 32x32.
      if (e.getWidth() != n.getWidth() || e.getHeight() != n.getHeight()) {
        out.writeStatement(new Statement(e, "setSize", new Object[] {Integer.valueOf(e.getWidth()),
            Integer.valueOf(e.getHeight())}));
      }
      // Parent is transient too and is written only when the parent is in the output; a null
      // parent is never in the set.
      if (written.contains(e.getParent())) {
        write(out, e, "setParent", e.getParent());
      }
      if (setting.isWithUserProperty() && !e.getClientProperties().isEmpty()) {
        // getClientProperties is transient, so the map is written as one setClientProperties call
        // on a copy.
        write(out, e, "setClientProperties", new HashMap(e.getClientProperties()));
      }
      List parts = e instanceof BTS ? ((BTS) e).getAntennas()
          : e instanceof PolyLine ? ((PolyLine) e).getSegments() : new ArrayList();
      for (int i = 0; i < parts.size(); i++) {
        // Segments are always written; antennas are written only when they are in the output.
        if (e instanceof PolyLine) {
          write(out, e, "addSegment", parts.get(i));
        } else if (written.contains(parts.get(i))) {
          write(out, e, "addAntenna", parts.get(i));
        }
      }
      // The counts sit behind a getter with no setter, so the state is reached through
      // getAlarmState and refilled one count at a time.
      if (e instanceof Node && !((Node) e).getAlarmState().counts.isEmpty()) {
        AlarmState state = ((Node) e).getAlarmState();
        out.writeExpression(new Expression(state, e, "getAlarmState", new Object[0]));
        for (Iterator it = state.counts.entrySet().iterator(); it.hasNext();) {
          Map.Entry count = (Map.Entry) it.next();
          out.writeStatement(new Statement(state, "setNewAlarmCount", new Object[] {count.getKey(),
              count.getValue()}));
        }
      }
    }

    private void write(Encoder out, Object target, String method, Object arg) {
      out.writeStatement(new Statement(target, method, new Object[] {arg}));
    }
  }
}
