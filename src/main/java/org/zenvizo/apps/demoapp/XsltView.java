package org.zenvizo.apps.demoapp;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apps.IView;

/**
 * Use XSLT to transform the content for the view. Left blank
 * 
 * 
 */
public class XsltView implements IView{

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
	public void build(RequestContext rc, IState state)
		throws StateMachineUserException {
				
			}

}
