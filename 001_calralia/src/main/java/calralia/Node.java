package calralia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A placed element with an image (32 x 32 until an image sets its size), a list icon,
 * attachments and alarm counters. Style values live in client properties so they are copied
 * with them.
 */
public class Node extends Element {

  private String displayName, icon, image;

  private AlarmState alarmState = new AlarmState(this);

  public Node() {
    width = 32;
    height = 32;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    String old = this.displayName;
    this.displayName = displayName;
    firePropertyChange("displayName", old, displayName);
  }

  public String getLabel() {
    return displayName != null ? displayName : super.getLabel();
  }

  /**
   * Resource path of the list icon.
   */
  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    String old = this.icon;
    this.icon = icon;
    firePropertyChange("icon", old, icon);
  }

  /**
   * Resource path of the canvas image; a loadable image gives the node its size.
   */
  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    String old = this.image;
    this.image = image;
    ImageIcon ii = image == null ? null : CalraLiaUtil.getIcon(image);
    if (ii != null && ii.getIconWidth() > 0) {
      setSize(ii.getIconWidth(), ii.getIconHeight());
    }
    firePropertyChange("image", old, image);
  }

  public List getAttachments() {
    List list = (List) getClientProperty("attachments");
    return list == null ? Collections.EMPTY_LIST : list;
  }

  public void addAttachment(String name) {
    List list = new ArrayList(getAttachments());
    if (!list.contains(name)) {
      list.add(name);
      putClientProperty("attachments", list);
    }
  }

  public void removeAttachment(String name) {
    List list = new ArrayList(getAttachments());
    if (list.remove(name)) {
      putClientProperty("attachments", list.isEmpty() ? null : list);
    }
  }

  public String getMessageContent() {
    return (String) getClientProperty("message.content");
  }

  public void putMessageContent(String content) {
    putClientProperty("message.content", content);
  }

  public boolean isMessageShownOnTop() {
    return Boolean.TRUE.equals(getClientProperty("message.shownontop"));
  }

  public void putMessageShownOnTop(boolean onTop) {
    putClientProperty("message.shownontop", Boolean.valueOf(onTop));
  }

  public AlarmState getAlarmState() {
    return alarmState;
  }
}
