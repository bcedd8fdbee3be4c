package calralia;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * One column of an element table: either a bean property of the element (propertyName) or one of
 * its client properties (clientPropertyKey).
 */
public class ElementAttribute {

  private String propertyName;

  private String clientPropertyKey;

  private String displayName;

  private boolean editable;

  private String className;

  public ElementAttribute() {
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public void setClientPropertyKey(String clientPropertyKey) {
    this.clientPropertyKey = clientPropertyKey;
  }

  /**
   * Falls back to the property name, then to the client property key.
   */
  public String getDisplayName() {
    if (displayName != null) {
      return displayName;
    }
    return propertyName != null ? propertyName : clientPropertyKey;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  /**
   * The value class: className when set, else the (boxed) bean property type of elementClass,
   * else Object.
   */
  public Class getValueClass(Class elementClass) {
    try {
      if (className != null) {
        return Class.forName(className);
      }
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException(className);
    }
    PropertyDescriptor pd = propertyName == null ? null : getDescriptor(elementClass);
    Class type = pd == null ? null : pd.getPropertyType();
    if (type == null) {
      return Object.class;
    }
    return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
  }

  public Object getValue(Element element) {
    if (propertyName == null) {
      return element.getClientProperty(clientPropertyKey);
    }
    PropertyDescriptor pd = getDescriptor(element.getClass());
    return pd == null || pd.getReadMethod() == null ? null : invoke(pd.getReadMethod(), element, new Object[0]);
  }

  /**
   * Writes through the setter (or putClientProperty), so the element fires its own event.
   */
  public void setValue(Element element, Object value) {
    if (propertyName == null) {
      element.putClientProperty(clientPropertyKey, value);
      return;
    }
    PropertyDescriptor pd = getDescriptor(element.getClass());
    if (pd != null && pd.getWriteMethod() != null) {
      invoke(pd.getWriteMethod(), element, new Object[] {value});
    }
  }

  private PropertyDescriptor getDescriptor(Class c) {
    try {
      BeanInfo info = Introspector.getBeanInfo(c);
      PropertyDescriptor[] pds = info.getPropertyDescriptors();
      for (int i = 0; i < pds.length; i++) {
        if (pds[i].getName().equals(propertyName)) {
          return pds[i];
        }
      }
      return null;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private static Object invoke(Method m, Object target, Object[] args) {
    try {
      return m.invoke(target, args);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
