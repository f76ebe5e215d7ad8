package org.zenvizo.sessionmanagers;

import java.util.Collection;
import java.util.Locale;

import org.zenvizo.apploaders.IState;

/**
 * Provides methods for managing data storage persistence
 * throughout the duration of a user interaction with the system.
 * State visits are added to the <code>IUserSession</code> so
 * that state responses and data can be retrieved later.
 *
 */
public interface IUserSession
{
  /**
   * Codes for where a state id is read from; setStateIdSource takes one of these, and an in-memory
   * session starts at UNDEFINED.
   */
  static public final int STATE_ID_SOURCE_UNDEFINED = 0;
  static public final int STATE_ID_SOURCE_REQUEST = 1;     // state id parameter read from request
  static public final int STATE_ID_SOURCE_SESSION = 2;     // state id read from user session
  static public final int STATE_ID_SOURCE_REQUEST_THEN_SESSION = 3; // 1st request, then session
  static public final int STATE_ID_SOURCE_SESSION_THEN_REQUEST = 4; // 1st session, then request

  public IStateVisit getHistory(IState state);
  /**
   * Unlike getHistory, this matches a visit to any descendant of the state, not only to its direct
   * children.
   */
  public IStateVisit getHistoryStar(IState state);

  public String getId();

  public void addStateVisit(IState state, IResponseData responseData);

  public void addAuthToken(String authToken);
  public void removeAuthToken(String authToken);
  public void removeAllAuthTokens();

  public boolean hasAuthToken(String authToken);
  public boolean hasAllAuthTokens(Collection authTokens);

  public IStateVisit getMostRecentVisit();

  public int getStateIdSource();
  public void setStateIdSource(int source);

  /**
   * True once addStateVisit has recorded the state, matched by its equals and hashCode.
   */
  public boolean wasStateVisited(IState state);

  public ISessionData getSessionData();

  public void setLocale(Locale locale);
  public Locale getLocale();
}
