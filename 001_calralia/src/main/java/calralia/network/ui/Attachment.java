package calralia.network.ui;

import calralia.Element;

/**
 * One named attachment of an element, as offered to a PaintAttachmentFilter before painting.
 */
public class Attachment {
  private final Element element;
  private final String name;

  public Attachment(Element element, String name) {
    this.element = element;
    this.name = name;
  }

  public Element getElement() {
    return element;
  }

  public String getName() {
    return name;
  }
}
