package calralia;

/**
 * Decides which elements TDataBox.toXML writes.
 */
public interface PersistentFilter {

  boolean accept(Element e);
}
