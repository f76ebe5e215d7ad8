package org.zenvizo.apps.demoapp;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IStateTransition;

/**
 * A controller to remove all authentication tokens from the session on logout
 * 
 */
public class LogoutController extends SimpleController {

	public LogoutController() {
	}

/**
 * User has chosen to logout
 * 
 * @param rc The RequestContext
 * @param evt The Event
 */
	public IStateTransition getResult(RequestContext rc, IEvent evt) throws StateMachineUserException {
		// Tokens are cleared before delegating, so they are gone whichever transition follows.
		rc.getUserSession().removeAllAuthTokens();
		return super.getResult(rc,evt);
	}

}
