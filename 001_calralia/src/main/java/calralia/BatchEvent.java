/*
 * Event for the start or end of a TDataBox batch; its source is the box.
 */
package calralia;

import java.util.EventObject;

public class BatchEvent extends EventObject {

  public BatchEvent(TDataBox box) {
    super(box);
  }

  public TDataBox getDataBox() {
    return (TDataBox) getSource();
  }
}
