/*
 * Keeps a count of new alarms per severity for one element. Every write fires "alarmState" on that
 * element, with a null old value and this state as the new value, so listeners hear each call even
 * when the number is unchanged.
 */
package calralia;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * New-alarm counters of one element; each change fires "alarmState" on the element.
 */
public class AlarmState {

  private Element element;

  /**
   * Package-visible so TDataBox's XML writer can replay each entry through setNewAlarmCount.
   */
  Map counts = new HashMap();

  AlarmState(Element element) {
    this.element = element;
  }

  public void addNewAlarm(AlarmSeverity severity) {
    setNewAlarmCount(severity, getNewAlarmCount(severity) + 1);
  }

  public void setNewAlarmCount(AlarmSeverity severity, int count) {
    counts.put(severity, Integer.valueOf(count));
    element.firePropertyChange("alarmState", null, this);
  }

  public int getNewAlarmCount(AlarmSeverity severity) {
    Integer count = (Integer) counts.get(severity);
    // A severity never set counts as 0.
    return count == null ? 0 : count.intValue();
  }

  /**
   * Null when no non-cleared severity has a count.
   */
  public AlarmSeverity getHighestNewAlarmSeverity() {
    AlarmSeverity highest = null;
    for (Iterator it = counts.keySet().iterator(); it.hasNext();) {
      AlarmSeverity s = (AlarmSeverity) it.next();
      // CLEARED is skipped even with a positive count, and zero counts are ignored; e.g. {MINOR=2,
      // MAJOR=0} gives MINOR.
      if (s != AlarmSeverity.CLEARED && getNewAlarmCount(s) > 0
          && (highest == null || s.getValue() > highest.getValue())) {
        highest = s;
      }
    }
    return highest;
  }
}
