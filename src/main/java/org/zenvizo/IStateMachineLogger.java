package org.zenvizo;

/**
 * Classes that implement this interface can provide extra diagnostic information
 * about the operation of the state machine.
 */
public interface IStateMachineLogger {
  /**
   * This is where you would log details concerning a request to the controller
   * servlet. This should be probably be called prior to the event beginning
   * processing.
   *
   * @param eventDetails Details about the event including application, state, event.
   */
  public void logEventDetails(String eventDetails);
  /**
   * This is where you would log internal details concerning the processing of an
   * event.  This can be called by the programmer for debugging or tracking.
   *
   * @param internalMessage an internal state machine message.
   */
  public void logInternalMessage(String internalMessage);
}
