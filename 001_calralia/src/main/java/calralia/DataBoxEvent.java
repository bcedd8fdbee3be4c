package calralia;

import java.util.EventObject;

public class DataBoxEvent extends EventObject {

  private Element element;

  public DataBoxEvent(TDataBox box, Element element) {
    super(box);
    this.element = element;
  }

  public TDataBox getDataBox() {
    return (TDataBox) getSource();
  }

  /**
   * The added or removed element; null for elementsCleared.
   */
  public Element getElement() {
    return element;
  }
}
