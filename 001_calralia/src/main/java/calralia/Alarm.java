/*
 * An immutable record pairing an element id with a severity; AlarmModel stores these and finds the
 * element by id.
 */
package calralia;

public class Alarm {

  private Object elementID;

  private AlarmSeverity severity;

  public Alarm(Object elementID, AlarmSeverity severity) {
    this.elementID = elementID;
    this.severity = severity;
  }

  public Object getElementID() {
    return elementID;
  }

  public AlarmSeverity getSeverity() {
    return severity;
  }
}
