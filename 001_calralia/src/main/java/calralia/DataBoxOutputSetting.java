/*
 * Options that TDataBox.toXML reads: an element filter, and whether to write element ids, client
 * properties and the box background. Ids and client properties are written by default; the
 * background is not.
 */
package calralia;

/**
 * What TDataBox.toXML writes.
 */
public class DataBoxOutputSetting {

  private PersistentFilter elementFilter;

  /**
   * withDataBoxBackground starts false, so the background is written only on request.
   */
  private boolean withElementId = true, withUserProperty = true, withDataBoxBackground;

  public PersistentFilter getElementFilter() {
    return elementFilter;
  }

  /**
   * Null writes every element.
   */
  public void setElementFilter(PersistentFilter elementFilter) {
    this.elementFilter = elementFilter;
  }

  public boolean isWithElementId() {
    return withElementId;
  }

  /**
   * With ids off, elements read back keep the fresh ids they got when they were created.
   */
  public void setWithElementId(boolean withElementId) {
    this.withElementId = withElementId;
  }

  /**
   * Client properties (including the style values kept there).
   */
  public boolean isWithUserProperty() {
    return withUserProperty;
  }

  public void setWithUserProperty(boolean withUserProperty) {
    this.withUserProperty = withUserProperty;
  }

  public boolean isWithDataBoxBackground() {
    return withDataBoxBackground;
  }

  public void setWithDataBoxBackground(boolean withDataBoxBackground) {
    this.withDataBoxBackground = withDataBoxBackground;
  }
}
