/*
 * Writes an HTML login page whose form posts back to the URL that was requested. A hidden field
 * carries the current state's id, and the submit button carries the event name, so the next
 * request resumes from this state. A writer failure is rethrown as a StateMachineUserException.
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

/**
 * This view asks for the user name and password that LoginController reads.
 * 
 */
public class LoginView implements IView {
	public void build(RequestContext rc, IState s)
			throws StateMachineUserException {
		HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
		HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();
	
		// HttpUtils.getRequestURL rebuilds scheme, host, port and path without the query string,
		// so the post goes to the bare URL.
		String requestURL = HttpUtils.getRequestURL(hsr).toString();
		try {
			PrintWriter out = hsresp.getWriter();
	
			out.println("<html><head><title>Login</title></head>");
	
			out.println("<body>");
			out.println("<form method=\"POST\" action=\"" + AuthenticatedAreaHTML.escapeAttribute(requestURL) + "\">");
			out.println("<input type=\"hidden\" name=\"statemachineStateName\" value=\"" + s.getId() + "\">");
			out.println("<h1>Please log in</h1>");
			out.println("Name: <input type=\"text\" name=\"loginName\"><br>");
			out.println("Password: <input type=\"password\" name=\"password\"><br>");
			// The button's name is the event parameter, so its value "Login" becomes the event
			// name of the posted request.
			out.println("<input type=\"submit\" name=\"statemachineEventName\" value=\"Login\">");
			out.println("</form>");
			out.println("</body></html>");
		} catch (IOException e) {
			throw new StateMachineUserException(e);
		}
	}
}
