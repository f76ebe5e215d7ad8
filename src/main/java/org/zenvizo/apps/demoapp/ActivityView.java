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

/**
 * This view permits the user to select one of 3 options, or logout.
 * 
 */
public class ActivityView implements IView {


    /**
     * Build the web page described above
     * 
     * @param rc
     *                   a <code>RequestContext</code> value
     * @param anIState
     *                   an <code>IState</code> value
     * @exception StateMachineUserException
     *                   if an error occurs
     */
    public void build(RequestContext rc, IState anIState)
	    throws StateMachineUserException {
	// These casts assume a servlet connector. Any other request or response type throws
	// ClassCastException here.
	HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
	HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();

	// getRequestURL rebuilds the URL without its query string, so the menu links can add their own
	// state and event parameters.
	String requestURL = HttpUtils.getRequestURL(hsr).toString();
	try {
	    PrintWriter out = hsresp.getWriter();

	    out.println("<html><head><title>" + anIState.getId() + "</title></head>");

	    out.println("<body>");
	    out.println("<h1>Welcome to: ");
	    out.println(anIState.getId());
	    out.println("</h1>");
	    
	    // The current state id goes into every link, so the next request can name the state it
	    // came from.
	    out.println(AuthenticatedAreaHTML.menuHTML(anIState.getId(), requestURL));

	    out.println("</body></html>");
	} catch (IOException e) {
	    // Writer failures are wrapped so callers only have to handle StateMachineUserException.
	    throw new StateMachineUserException(e);
	}
    }
}
