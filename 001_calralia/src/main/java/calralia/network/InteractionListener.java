/*
 * Notified of canvas interaction events, such as ELEMENTS_MOVED.
 */
package calralia.network;

import java.util.EventListener;

public interface InteractionListener extends EventListener {
  void interactionPerformed(InteractionEvent event);
}
