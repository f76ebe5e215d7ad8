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
 * This view asks the user if he/she really wants to logout
 * 
 */
public class ConfirmView implements IView {


    /**
     * Build the web page described above
     * 
     * @param rc
     *                   a <code>RequestContext</code> value
     * @param s
     *                   an <code>IState</code> value
     * @exception StateMachineUserException
     *                   if an error occurs
     */
	public void build(RequestContext rc, IState s)
			throws StateMachineUserException {
		HttpServletRequest hsr = (HttpServletRequest) rc.getRequest();
		HttpServletResponse hsresp = (HttpServletResponse) rc.getResponse();
	
		// Used as the form action. The query string is dropped, so the state and event travel only
		// as form fields.
		String requestURL = HttpUtils.getRequestURL(hsr).toString();
		try {
			PrintWriter out = hsresp.getWriter();
	
			out.println("<html><head><title>Logout</title></head>");
	
			out.println("<body>");
			out.println("<form method=\"POST\" action=\"" + escapeAttribute(requestURL) + "\">");
			// The hidden field tells the state machine which state this POST comes from.
			out.println("<input type=\"hidden\" name=\"statemachineStateName\" value=\"" + s.getId() + "\">");
			out.println("<h1>Are you sure you want to logout?</h1>");
			// Both buttons share one name. The browser sends only the clicked button's value, so
			// the event is "Yes" or "No".
			out.println("<input type=\"submit\" name=\"statemachineEventName\" value=\"Yes\"> ");
			out.println("<input type=\"submit\" name=\"statemachineEventName\" value=\"No\">");
			out.println("</form>");
			out.println("</body></html>");
		} catch (IOException e) {
		// IOException from the writer is wrapped for the state machine.
		throw new StateMachineUserException(e);
	}
	}

	/**
	 * Same five-character escaping as the other views, for example '"' becomes "&quot;".
	 */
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
