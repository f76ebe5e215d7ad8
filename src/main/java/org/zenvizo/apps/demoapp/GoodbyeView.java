/*
 * Writes a fixed goodbye HTML page to the servlet response, ignoring the state passed in.
 */
package org.zenvizo.apps.demoapp;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apps.IView;

/**
 * This view just says goodbye to users that logged out
 *  
 * 
 */
public class GoodbyeView implements IView {
	
	public void build(RequestContext rc, IState s)
			throws StateMachineUserException {
        HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
        // rc.getResponse() must be an HttpServletResponse; otherwise this cast throws
        // ClassCastException.
        HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();
    
        try {
            PrintWriter out = hsresp.getWriter();
    
            out.println("<html><head><title>Goodbye</title></head>");
    
            out.println("<body>");
            out.println("<h1>Thank you and goodbye!</h1>");
            out.println("</body></html>");
        } catch (IOException e) {
            // An IOException from getWriter is wrapped so that callers deal only with
            // StateMachineUserException.
            throw new StateMachineUserException(e);
        }
	}
}
