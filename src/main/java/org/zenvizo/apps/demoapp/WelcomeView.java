/*
 * Renders the page reached after a successful login. It greets the user with the UserDescription
 * entry from the response data, then adds the shared menu built for the current state. The request
 * and response are cast to servlet types and the response data to ResponseData, so this view works
 * only when the request context supplies those types.
 */
package org.zenvizo.apps.demoapp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apps.IView;
import org.zenvizo.connectors.IResponse;
import org.zenvizo.sessionmanagers.inmemory.ResponseData;

/**
 * When we log on, we get a UserDescription passed to us in the response data.
 * Here we build the view that says welcome and prompts us with what to do next
 * 
 */
public class WelcomeView implements IView {
	   public void build(RequestContext rc, IState s)
			throws StateMachineUserException {
	        HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
	        HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();
	    
	        String requestURL = HttpUtils.getRequestURL(hsr).toString();
	        IResponse response=rc.getResponse();
	        // Throws ClassCastException if the response data is of another type.
	        ResponseData data=(ResponseData)response.getResponseData();

	        try {
	            PrintWriter out = hsresp.getWriter();
	            out.println("<html><head><title>Welcome</title></head>");
	    
	            out.println("<body>");
	            out.println("<h1>Welcome: ");
	            // String.valueOf prints a missing entry as "null" instead of throwing. Escaping
	            // stops characters in the description from being read as markup, so "A&B" prints
	            // as "A&amp;B".
	            out.println(AuthenticatedAreaHTML.escapeAttribute(String.valueOf(data.get("UserDescription"))));
	            out.println("</h1>");
	    
	    
	            // Passing s.getId() makes every menu link report this state as the one its event
	            // is fired from.
	            out.println(AuthenticatedAreaHTML.menuHTML(s.getId(), requestURL));
	    
	            out.println("</body></html>");
	        } catch (IOException e) {
	            throw new StateMachineUserException(e);
	        }
	    }
}
