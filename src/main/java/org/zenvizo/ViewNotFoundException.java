package org.zenvizo;

/**
 * <p>Thrown when a valid IView Object cannot be obtained or created.</p>
 *
 */
public class ViewNotFoundException extends StateMachineException{

	/**
	 * The state key is left as an empty string.
	 */
	public ViewNotFoundException(final Exception ex){
		super(ex);
  }

	/**
	 * The message also becomes the state key.
	 */
	public ViewNotFoundException(final String msg){
		super(msg);
	}
}
