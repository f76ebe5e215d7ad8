/*
 * A request that starts in Swing: an AWT event whose source is the firing component. It carries
 * the event name, optional application, session and state ids, and multi-valued string parameters,
 * which the state machine reads through IRequest.
 */
package org.zenvizo.connectors.swing;

import java.awt.AWTEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.zenvizo.connectors.IRequest;

public class StateMachineEvent extends AWTEvent implements IRequest {
  protected String eventName;
  protected String applicationName;
  protected String sessionId;
  protected String stateId;
  /**
   * Maps each name to an ArrayList of String values, kept in the order they were added.
   */
  protected Hashtable parameters;

  public StateMachineEvent(Object target, String eventName) {
    // AWT reserves ids up to RESERVED_ID_MAX for its own events, so this custom id sits just above
    // that range.
    super(target, AWTEvent.RESERVED_ID_MAX + 1);
    this.eventName = eventName;
    parameters = new Hashtable();
    applicationName = null;
    sessionId = null;
    stateId = null;
  }

  /**
   * Implementation of IRequest
   */
  public String getApplicationName() {
    return applicationName;
  }

  public String getStateId() {
    return stateId;
  }

  public Enumeration getParameterNames() {
    return parameters.keys();
  }

  public String[] getParameterValues(String parameterName) {
    // Returns null for a name never added, otherwise a new array; for example, adding a=1 then a=2
    // yields {"1","2"}.
    if (parameters.containsKey(parameterName)) {
      return (String[])((ArrayList)parameters.get(parameterName)).toArray(new String[0]);
    } else {
      return null;
    }
  }

  public String getEventName() {
    return this.eventName;
  }

  public String getSessionId() {
    return this.sessionId;
  }

  /**
   * Additional methods
   */
  public void setApplicationName(String applicationName) {
    this.applicationName = applicationName;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setStateId(String stateId) {
    this.stateId = stateId;
  }

  public void addParameter(String name, String value) {
    if (!parameters.containsKey(name)) {
      parameters.put(name, new ArrayList());
    }

    ArrayList values = (ArrayList)parameters.get(name);
    values.add(value);
  }
}
