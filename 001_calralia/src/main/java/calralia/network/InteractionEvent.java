package calralia.network;

import java.util.EventObject;

/**
 * A user interaction on the canvas. For the element-move types the source is the data box's
 * DataBoxSelectionModel.
 */
public class InteractionEvent extends EventObject {
  /**
   * The selected elements were dragged to a new place.
   */
  public static final int ELEMENTS_MOVED = 3;

  private final int type;

  public InteractionEvent(Object source, int type) {
    super(source);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
