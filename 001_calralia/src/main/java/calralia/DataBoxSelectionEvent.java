/*
 * Carries no details; listeners read the current selection from the model that is its source.
 */
package calralia;

import java.util.EventObject;

public class DataBoxSelectionEvent extends EventObject {

  public DataBoxSelectionEvent(DataBoxSelectionModel model) {
    super(model);
  }

  public DataBoxSelectionModel getBoxSelectionModel() {
    return (DataBoxSelectionModel) getSource();
  }
}
