package calralia.network;

import calralia.network.ui.Attachment;

/**
 * Decides per attachment whether the canvas paints it.
 */
public interface PaintAttachmentFilter {
  boolean isPaintable(Attachment attachment);
}
