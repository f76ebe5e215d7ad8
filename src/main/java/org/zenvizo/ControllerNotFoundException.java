/*
 * A StateMachineException subtype that can only be built by wrapping another exception.
 */
package org.zenvizo;

public class ControllerNotFoundException extends StateMachineException {
  /**
   * The wrapped exception's message becomes this message; jsmExceptionMessage stays empty.
   */
  public ControllerNotFoundException(final Exception ex){ super(ex); }
} // End ControllerNotFoundException
