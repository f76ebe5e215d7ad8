package org.zenvizo.apps.demoapp;

import java.util.Properties;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IStateTransition;
import org.zenvizo.apps.IController;
import org.zenvizo.connectors.IRequest;
import org.zenvizo.connectors.IResponse;

/**
 * A controller that authenticates us using our user name and password.
 * 
 */
public class LoginController implements IController {

	public LoginController() {
	}

/**
 * Obtain the user name and password from the Request, and use the Authenticator to attempt a match.
 * 
 * @param rc The RequestContext
 * @param evt The Event
 */
	public IStateTransition getResult(RequestContext rc, IEvent evt) throws StateMachineUserException {
        IRequest request = rc.getRequest();
        IResponse response=rc.getResponse();
    
        Authenticator auth = new Authenticator();

        // User has entered a name and password, which we compare with
        // our Authenticator
        String loginName = request.getParameterValues("loginName")[0];
        String password = request.getParameterValues("password")[0];
        Authenticator.UserDescription ud = auth.authenticate(loginName, password);

        if (ud != null) {
        	// WelcomeView reads this "UserDescription" entry to greet the user.
        	Properties data=(Properties)response.getResponseData();
        	data.put("UserDescription",ud.getDescription());

            // The user's profile comprises a number of auth tokens...insert them into the session
            String[] authTokens = ud.getAuthLevels();
            // Every authentication level becomes a session token. LogoutController removes them
            // all on logout.
            for (int authTokenCounter = 0; authTokenCounter < authTokens.length; authTokenCounter++) {
                rc.getUserSession().addAuthToken(authTokens[authTokenCounter]);
            }
            //Add the locale to the session
            rc.getUserSession().setLocale(ud.getPreferredLocale());
            
            // The transition names "LoginValid" and "LoginInvalid" must exist on the event, or no
            // transition is selected.
            return evt.getTransition("LoginValid");
            }
        else
            return evt.getTransition("LoginInvalid");
	}

	/**
	 * Noop. All work happens in getResult.
	 */
	public void doSideEffects(RequestContext rc, IStateTransition istr) throws StateMachineUserException {
	}

}
