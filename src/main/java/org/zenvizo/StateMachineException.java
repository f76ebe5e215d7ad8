package org.zenvizo;

import java.io.PrintStream;

/**
 * <p>Thrown when a serious error that would prevent the state machine from
 * completeing successfully is encountered. This is usually a programmatic error
 * or a host environment problem.</p>
 *
 * <p>You can use getOriginalException to retrieve an exception if required.
 * Refer to StateMachineException.printStackTrace.</p>
 *
 */
public class StateMachineException extends Exception {

  /**
   * This stays null unless the wrapping constructor is used.
   */
  private Exception originalException = null;

    /**
   * Constructs a StateMachineException with no detail message.
   */
  public StateMachineException() {
    super();
  }

  /**
   * Constructs a StateMachineException with the specified detail message.
   *
   * @param msg message describing the exception.
   */
  public StateMachineException(final String msg) {
    super(msg);
    // Only the message constructor sets the state key. The other constructors leave it as an empty
    // string.
    jsmExceptionMessage = msg;
  }

  /**
   * Constructs a StateMachineException with the specified orginal exception.
   *
   * @param originalException the exception thrown by the StateMachine.
   */
  public StateMachineException(final Exception originalException) {
    // The wrapped exception is not set as the standard cause, so only this class's printStackTrace
    // shows it.
    super(originalException.getMessage());
    this.originalException = originalException;
  }

  /**
   * Returns the exception thrown by the object that caused the
   * StateMachineException.
   *
   * @return the wrapped exception.
   */
  public Exception getOriginalException() {
    return this.originalException;
  }

  /**
   * This override is needed so the no-argument form also prints the original exception.
   */
  public void printStackTrace() {
    printStackTrace(System.err);
  }

  /**
   * Prints this exception's stack trace to a print stream and the original
   * exception's stack trace, if there is one.
   *
   * @param out the <code>PrintStream</code> to use for output
   */
  public void printStackTrace(final PrintStream out) {
    super.printStackTrace(out);

    if (originalException != null) {
      out.println("Original Exception: ");
      originalException.printStackTrace(out);
    }
  }

  public String getJsmExceptionMessage() { return jsmExceptionMessage; }
  public void setJsmExceptionMessage(String exceptionMessage) { jsmExceptionMessage = exceptionMessage; }
  /**
   * The state key is passed to getExceptionState. It is separate from getMessage, which is text
   * for people.
   */
  protected String jsmExceptionMessage = "";

  /**
   * These values serve as both state keys and descriptions. They are public and not final, so code
   * anywhere can change them.
   */
  public static String INVALID_USER_SESSION_STATE = "State rejected userSession";
  public static String INVALID_USER_SESSION_EVENT = "Event rejected userSession";
  
  public static String NO_EVENT = "No event";
  public static String INVALID_EVENT = "Invalid event";
  public static String INVALID_RESULT_STATE_TRANSITION = "Invalid result state transition";
  public static String INVALID_RESULT_STATE = "Invalid result state";
  public static String INVALID_TRANSITION_ENTRYCONDITION = "Invalid transition entryCondition";

}
