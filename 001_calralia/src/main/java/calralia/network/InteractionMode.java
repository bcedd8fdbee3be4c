package calralia.network;

import calralia.network.inputhandler.InputHandler;

/**
 * The input handlers that receive the canvas mouse events while this mode is set.
 */
public class InteractionMode {
  private final InputHandler[] handlers;

  public InteractionMode(InputHandler[] handlers) {
    this.handlers = handlers;
  }

  public InputHandler[] getHandlers() {
    return handlers;
  }
}
