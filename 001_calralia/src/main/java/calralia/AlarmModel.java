package calralia;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarms of a box, keyed by element id. Adding one fires "alarm" on that element.
 */
public class AlarmModel {

  private TDataBox box;

  List alarms = new ArrayList();

  AlarmModel(TDataBox box) {
    this.box = box;
  }

  public void addAlarm(Alarm alarm) {
    alarms.add(alarm);
    Element e = box.getElementByID(alarm.getElementID());
    if (e != null) {
      e.firePropertyChange("alarm", null, alarm);
    }
  }

  /**
   * Null when the element has no alarm.
   */
  public AlarmSeverity getHighestSeverity(Object elementID) {
    AlarmSeverity highest = null;
    for (int i = 0; i < alarms.size(); i++) {
      Alarm a = (Alarm) alarms.get(i);
      if (a.getElementID().equals(elementID)
          && (highest == null || a.getSeverity().getValue() > highest.getValue())) {
        highest = a.getSeverity();
      }
    }
    return highest;
  }
}
