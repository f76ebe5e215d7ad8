package org.zenvizo.connectors.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.zenvizo.connectors.IRequest;

/**
 * A servlet request seen as a state machine request: the application, state and event come from
 * the request's parameters, the session id from its HttpSession. Views can still cast it to
 * HttpServletRequest.
 */
public class Request extends HttpServletRequestWrapper implements IRequest {
  public Request(HttpServletRequest request) {
    super(request);
  }

  public String getApplicationName() {
    // Each of these is null when the parameter is absent from the query or the form.
    return getParameter("statemachineApplicationName");
  }

  public String getStateId() {
    // Views write this as a hidden field or a link parameter.
    return getParameter("statemachineStateName");
  }

  public String getEventName() {
    return getParameter("statemachineEventName");
  }

  /**
   * Creates the HttpSession on the first request, so the user session lasts as long as it does.
   */
  public String getSessionId() {
    return getSession().getId();
  }
}
