/*
 * An in-memory session that fills every field the base class reads. It starts with no visits or
 * tokens, empty session data, the JVM default locale and an undefined state-id source.
 */
package org.zenvizo.sessionmanagers.inmemory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import org.zenvizo.apploaders.IState;
import org.zenvizo.sessionmanagers.IResponseData;
import org.zenvizo.sessionmanagers.IStateVisit;

public class UserSession extends org.zenvizo.sessionmanagers.UserSession
{
  /**
   * Constructs a <code>UserSession</code>.
   */
  public UserSession(String id)
  {
    this.id                = id;
    this.stateVisits       = new LinkedList();
    this.visitMap          = new HashMap();
    this.authTokens        = new Vector();
    this.sessionData       = new SessionData();
    this.locale            = Locale.getDefault();
    this.stateIdSource     = STATE_ID_SOURCE_UNDEFINED;
  }

  protected IResponseData getNewResponseData()
  {
    return new ResponseData();
  }

  /**
   * Wraps the given state and response data unchanged; addStateVisit puts the result at the front
   * of the history.
   */
  protected IStateVisit getNewStateVisit(IState state, IResponseData responseData)
  {
    return new StateVisit(state,responseData);
  }

  public String getId()
  {
    return this.id;
  }

  private String id;
}
