/*
 * Renders the login-failed page: a heading plus one Return link back to the request URL. The link
 * fixes the state as LoginFailed and the event as Return, so following it fires that event. The
 * URL is escaped by a private helper that behaves like AuthenticatedAreaHTML.escapeAttribute.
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
 * This view give the user another chance to login.
 * 
 */
public class LoginFailedView implements IView {
	public void build(RequestContext rc, IState s)
			throws StateMachineUserException {
		HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
		HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();
	
		// getRequestURL rebuilds scheme, host, port and path without the query string, so the "?"
		// appended below starts a new query.
		String requestURL = HttpUtils.getRequestURL(hsr).toString();
		try {
			PrintWriter out = hsresp.getWriter();
			out.println("<html><head><title>Login Failed</title></head>");
			out.println("<body>");
			out.println("<h1>Login Failed</h1>");
		    // The state name is written literally, so the link names LoginFailed whatever id s
		    // carries.
		    out.println("<a href=\"" + escapeAttribute(requestURL) + "?statemachineStateName=LoginFailed&statemachineEventName=Return\">Return</a>");

			out.println("</body></html>");
		} catch (IOException e) {
			throw new StateMachineUserException(e);
		}
	}

	private static String escapeAttribute(String s) {
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
