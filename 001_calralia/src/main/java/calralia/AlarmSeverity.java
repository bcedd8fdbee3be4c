/*
 * A closed set of severity constants, each with a display name, a colour and a numeric rank. The
 * constructor is private, so only these five instances exist. Code may therefore compare
 * severities by identity as well as by getValue().
 */
package calralia;

import java.awt.Color;
import java.util.Random;

/**
 * Alarm levels; a higher value is more severe.
 */
public class AlarmSeverity {

  public static final AlarmSeverity CRITICAL = new AlarmSeverity("Critical", Color.RED, 5);

  public static final AlarmSeverity MAJOR = new AlarmSeverity("Major", Color.ORANGE, 4);

  public static final AlarmSeverity MINOR = new AlarmSeverity("Minor", Color.YELLOW, 3);

  public static final AlarmSeverity WARNING = new AlarmSeverity("Warning", Color.CYAN, 2);

  public static final AlarmSeverity CLEARED = new AlarmSeverity("Cleared", Color.GREEN, 0);

  /**
   * Leaves out CLEARED, so the random pick below never returns it.
   */
  private static final AlarmSeverity[] NON_CLEARED = {CRITICAL, MAJOR, MINOR, WARNING};

  private static final Random random = new Random();

  private String name;

  private Color color;

  private int value;

  private AlarmSeverity(String name, Color color, int value) {
    this.name = name;
    this.color = color;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public Color getColor() {
    return color;
  }

  public int getValue() {
    return value;
  }

  public String toString() {
    return name;
  }

  public static AlarmSeverity getNonClearedRandomSeverity() {
    // Each of the four non-cleared levels is equally likely.
    return NON_CLEARED[random.nextInt(NON_CLEARED.length)];
  }
}
