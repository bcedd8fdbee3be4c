/*
 * Called once after each change to the selection of a DataBoxSelectionModel.
 */
package calralia;

import java.util.EventListener;

public interface DataBoxSelectionListener extends EventListener {

  void selectionChanged(DataBoxSelectionEvent e);
}
