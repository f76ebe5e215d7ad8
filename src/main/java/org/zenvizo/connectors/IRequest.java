/*
 * Read-only view of an incoming request: target application, state, event, session and
 * multi-valued parameters.
 */
package org.zenvizo.connectors;

import java.util.Enumeration;

public interface IRequest {
  public String getApplicationName();
  public String getStateId();
  public String getEventName();
  public String getSessionId();
  public Enumeration getParameterNames();
  public String[] getParameterValues(String parameterName);
}
