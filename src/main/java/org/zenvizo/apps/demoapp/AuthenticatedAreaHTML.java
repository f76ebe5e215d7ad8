/*
 * Builds the HTML menu for the authenticated area. menuHTML calls href once per event, and each
 * link points back at the request URL with query parameters naming the current state and the event
 * to fire. href escapes only the URL, through escapeAttribute, which WelcomeView also calls
 * directly.
 */
package org.zenvizo.apps.demoapp;

/**
 * Generate HTML for the authenticated area
 * 
 */
public class AuthenticatedAreaHTML {

    /**
     * Emits four links, each followed by <br>, in a fixed order: the three activity events, then
     * Logout.
     */
    public static String menuHTML(String currentStateName, String url) {
	StringBuffer buf = new StringBuffer();
	buf.append(href(url, currentStateName, "NavigateActivityOne"));
	buf.append("<br>");
	buf.append(href(url, currentStateName, "NavigateActivityTwo"));
	buf.append("<br>");
	buf.append(href(url, currentStateName, "NavigateActivityThree"));
	buf.append("<br>");
	buf.append(href(url, currentStateName, "Logout"));
	buf.append("<br>");

	return buf.toString();

    }

    
    private static String href(String url, String currentStateName, String eventName) {
	StringBuffer retval = new StringBuffer();
	retval.append("<a href=\"").append(escapeAttribute(url));
	retval
		.append("?").append("statemachineStateName").append("=")
		.append(currentStateName);
	retval
		.append("&").append("statemachineEventName").append("=")
		.append(eventName);
	retval.append("\">").append(eventName).append("</a>");
	return retval.toString();
    }

    /**
     * Replaces & < > " and ' with entities, so "a&b" becomes "a&amp;b". A null argument throws
     * NullPointerException.
     */
    static String escapeAttribute(String s) {
	// Capacity starts at the input length and grows as entities are added; for example "<a>" (3
	// chars) becomes "&lt;a&gt;" (9 chars).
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
