package org.zenvizo;

import java.text.DateFormat;
import java.util.Date;

/**
 * Logs event details and internal messages regarding state machine processing
 * to System.err. You can disable logging with a call to setActive(false).
 */
public class StdErrLogger implements  IStateMachineLogger {

  private boolean active = true;

  /**
   * This default constructor will set the active value to true.
   * Essentially this means that any logging activities will be printed to
   * System.err.
   */
  public StdErrLogger() {
    // This repeats the field's default value.
    setActive(true);
  }

  /**
   *
   * @return True if the logger is active.
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Writes a state machine event to System.err.
   *
   * @param eventDetails The state machine event details.
   */
  public void logEventDetails (final String eventDetails) {
    if (active) {
      final StringBuffer out = new StringBuffer ("[");

      // The timestamp uses the default locale. A new formatter is created on each call, so no
      // formatter is shared between threads.
      out.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).
          format(new Date()));

      out.append("] StateMachine Event ");

      out.append(eventDetails);

      System.err.println(out);

    }
  }

  /**
   * Writes a state machine internal message to System.err.
   *
   * @param internalMessage The state machine internal message details
   */
  public void logInternalMessage (final String internalMessage) {
    // Messages are dropped silently while the logger is inactive.
    if (active) {
      final StringBuffer out = new StringBuffer ("[");

      out.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).
          format(new Date()));

      out.append("] StateMachine Internal ");

      out.append(internalMessage);

      System.err.println(out);
    }
  }

  /**
   * You can enable / disable any logging activity by calling this method.
   * By default the logger is active.
   *
   * @param active You can pass in a false value here if you want to disable any
   * logging activities.
   */
  public void setActive (final boolean active) {
    this.active = active;
  }
}
