/*
 * Predicate that decides whether a view such as TComboBox shows an element.
 */
package calralia;

public interface VisibleFilter {

  boolean isVisible(Element e);
}
