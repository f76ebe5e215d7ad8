package org.zenvizo;

/**
 * <p>Thrown when an check of some type fails because it is the users fault.
 * Examples of this could be that they entered a garbage ISBN or failed to
 * enter a username and password.</p>
 *
 * <p>This exception will be thrown from within a controller or state Object
 * if possible. Usually a static string exists within the StateMachineException
 * class that describes the exact error encountered.</p>
 *
 * <p>Throwing this exception has the effect of re-directing the user to the
 * appropriate IState exception state. This state can then
 * render the appropriate view.</p>
 *
 */
public class StateMachineUserException extends StateMachineException {

  /**
   * Constructs a StateMachineUserException with no detail message.
   */
  public StateMachineUserException() {
    super();
  }

  /**
   * Constructs a StateMachineUserException with the specified detail message.
   *
   * @param msg message describing the exception.
   */
  public StateMachineUserException(final String msg) {
    // The message also becomes the state key through the superclass constructor.
    super(msg);
  }

  /**
   * Constructs a StateMachineUserException with the specified orginal exception.
   *
   * @param originalException the exception thrown by the StateMachine.
   */

  public StateMachineUserException(final Exception originalException) {
    // The state key stays empty. Use the two-argument form to send the user to a specific
    // exception state.
    super(originalException);
  }

  /**
   * Constructs a StateMachineUserException with the specified detail message.
   *
   * @param msg message describing the exception.
   * @param jsmExceptionMessage message describing the exception message key for state exceptions.
   */
  public StateMachineUserException(final String msg, final String jsmExceptionMessage) {
    // The human message and the state key are kept separate, so getMessage and the exception-state
    // lookup can differ.
    super(msg);

    this.jsmExceptionMessage = jsmExceptionMessage;
  }

  /**
   * Constructs a StateMachineUserException with the specified original exception.
   *
   * @param originalException the exception thrown by the StateMachine.
   * @param jsmExceptionMessage message describing the exception message key for state exceptions.
   */
  public StateMachineUserException(final Exception originalException, final String jsmExceptionMessage) {
    super(originalException);

    this.jsmExceptionMessage = jsmExceptionMessage;
  }

}
