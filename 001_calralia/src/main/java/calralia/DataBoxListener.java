/*
 * Callbacks a TDataBox fires after adding, removing or clearing elements.
 */
package calralia;

import java.util.EventListener;

public interface DataBoxListener extends EventListener {

  void elementAdded(DataBoxEvent e);

  void elementRemoved(DataBoxEvent e);

  void elementsCleared(DataBoxEvent e);
}
