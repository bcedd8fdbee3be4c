/*
 * Told when the outermost batch of a box begins and when it ends.
 */
package calralia;

import java.util.EventListener;

public interface BatchListener extends EventListener {

  void batchStarted(BatchEvent e);

  void batchEnded(BatchEvent e);
}
