/*
 * Base element holding an id, name, visibility, position, size, parent link and a map of client
 * properties, with every setter reporting through one PropertyChangeSupport. Ids come from one
 * static counter shared by all subclasses, so each new element gets the next integer. TDataBox
 * listens to these events to keep its id index current and passes them on to its own listeners.
 * Position is a double top-left corner. Width and height are package-visible ints, so Node can set
 * a default size without firing an event.
 */
package calralia;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.Transient;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of everything a TDataBox holds. Every change fires a PropertyChangeEvent whose source is
 * the element; client properties fire under CalraLiaConst.CLIENT_PROPERTY_PREFIX + key.
 */
public abstract class Element implements Serializable {

  /**
   * Shared by all element types and guarded by nextID's class lock; it is never reset, so ids keep
   * rising for the life of the class.
   */
  private static int counter;

  private Object id = nextID();

  private String name;

  private boolean visible = true;

  private double x, y;

  /**
   * Package-visible so subclass constructors can set an initial size without firing an event.
   */
  int width, height;

  private Element parent;

  private Map clientProperties = new HashMap();

  private PropertyChangeSupport support = new PropertyChangeSupport(this);

  public Element() {
  }

  private static synchronized Object nextID() {
    return Integer.valueOf(++counter);
  }

  @Transient
  public Object getID() {
    return id;
  }

  public void setID(Object id) {
    Object old = this.id;
    this.id = id;
    // TDataBox relies on this event to move its id index entry to the new id.
    firePropertyChange("ID", old, id);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    String old = this.name;
    this.name = name;
    firePropertyChange("name", old, name);
  }

  /**
   * The shown text: the name, or "" (Node puts its display name first).
   */
  public String getLabel() {
    return name == null ? "" : name;
  }

  public String toString() {
    return getLabel();
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    boolean old = this.visible;
    this.visible = visible;
    firePropertyChange("visible", Boolean.valueOf(old), Boolean.valueOf(visible));
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setX(double x) {
    // Goes through setLocation, so subclasses that override it (BTS moves its antennas) also see
    // single-axis moves.
    setLocation(x, y);
  }

  public void setY(double y) {
    setLocation(x, y);
  }

  /**
   * Top-left corner in logical (unzoomed) canvas coordinates.
   */
  public void setLocation(double x, double y) {
    // No event fires when the point is unchanged, because Point2D.Double compares by coordinates.
    Point2D old = new Point2D.Double(this.x, this.y);
    this.x = x;
    this.y = y;
    firePropertyChange("location", old, new Point2D.Double(x, y));
  }

  public Point2D getCenterLocation() {
    // Uses floating division: a 33-wide element at x=0 has its centre at 16.5.
    return new Point2D.Double(x + width / 2.0, y + height / 2.0);
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setSize(int width, int height) {
    Dimension old = new Dimension(this.width, this.height);
    this.width = width;
    this.height = height;
    firePropertyChange("size", old, new Dimension(width, height));
  }

  /**
   * Null while the element has no area.
   */
  public Rectangle getBounds() {
    // A zero width or height gives null, e.g. for a Link, which never gets a size.
    if (width == 0 || height == 0) {
      return null;
    }
    // Flooring keeps negative fractions correct: x = -0.5 maps to -1, not 0.
    return new Rectangle((int) Math.floor(x), (int) Math.floor(y), width, height);
  }

  @Transient
  public Element getParent() {
    return parent;
  }

  /**
   * Both parents fire "children" (the new one with this element as new value), then this element
   * fires "parent".
   */
  public void setParent(Element parent) {
    Element old = this.parent;
    // Same parent as before: no events at all.
    if (old == parent) {
      return;
    }
    this.parent = parent;
    if (old != null) {
      // The old value is this element and the new value is null, so listeners of the old parent
      // see which child left.
      old.firePropertyChange("children", this, null);
    }
    if (parent != null) {
      parent.firePropertyChange("children", null, this);
    }
    firePropertyChange("parent", old, parent);
  }

  public void addChild(Element child) {
    child.setParent(this);
  }

  public Object getClientProperty(Object key) {
    return clientProperties.get(key);
  }

  /**
   * A null value removes the key.
   */
  public void putClientProperty(Object key, Object value) {
    Object old = value == null ? clientProperties.remove(key) : clientProperties.put(key, value);
    // A removal fires with a null new value; no event fires when the old and new values are equal.
    firePropertyChange(CalraLiaConst.CLIENT_PROPERTY_PREFIX + key, old, value);
  }

  @Transient
  public Map getClientProperties() {
    return clientProperties;
  }

  public void setClientProperties(Map map) {
    // Copied first, so passing this element's own map still works after clear() empties it.
    Map copy = new HashMap(map);
    clientProperties.clear();
    // Each entry goes through putClientProperty and fires its own event; keys dropped by the clear
    // fire nothing.
    for (Iterator it = copy.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      putClientProperty(entry.getKey(), entry.getValue());
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    support.removePropertyChangeListener(l);
  }

  protected void firePropertyChange(String name, Object oldValue, Object newValue) {
    support.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * Public int overload; fires only when the two ints differ.
   */
  public void firePropertyChange(String name, int oldValue, int newValue) {
    support.firePropertyChange(name, oldValue, newValue);
  }
}
