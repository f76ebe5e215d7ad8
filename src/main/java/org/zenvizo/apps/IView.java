package org.zenvizo.apps;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IState;

/**
 * An IView is an abstraction of a means of Response generation. This could be a JPane (as in Swing)
 * or an XSL transformation.
 * 
 */
public interface IView {
/**
 * This method attaches the state specific view to the requestContext. For
 * example if we are sending a HTML response, the view could build an HTML
 * string into the responseData (see requestContext).
 * 
 * @param rc the RequestContext
 * @param state
 *            the current <code>IState</code> reached by the transition
 * @throws StateMachineUserException
 */
	public abstract void build(RequestContext rc, IState state)
			throws StateMachineUserException;
}
