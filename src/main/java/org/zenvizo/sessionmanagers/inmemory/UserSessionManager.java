package org.zenvizo.sessionmanagers.inmemory;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Properties;

import org.zenvizo.RequestContext;
import org.zenvizo.connectors.IRequest;
import org.zenvizo.sessionmanagers.IResponseData;
import org.zenvizo.sessionmanagers.IUserSession;
import org.zenvizo.sessionmanagers.IUserSessionManager;

/**
 * Provides a user session manager that stores state information
 * in a common <code>Hashtable</code>.
 * <p>
 * By default, this class stores the session objects in memory.  If
 * resources do not allow for storage of persistent session objects, then
 * a different approach should be explored.
 */
public class UserSessionManager implements IUserSessionManager
{
  public UserSessionManager()
  {
    userSessions = new Hashtable();
  }

  /**
   * Disassociates a session from the manager.
   */
  public void deleteSession(IUserSession session)
  {
    // Only drops the map entry; the session object itself is left unchanged.
    userSessions.remove(session.getId());
  }

  public IUserSession getNewSession(String userSessionId)
  {
    IUserSession userSession = new UserSession(userSessionId);

    // Replaces any session already stored under this id.
    userSessions.put(userSession.getId(),userSession);

    return userSession;
  }

  public IUserSession getNewSession()
  {
    return getNewSession(getNextSessionId());
  }

  public IUserSession getSession(String userSessionId)
  {
    return (IUserSession)userSessions.get(userSessionId);
  }

  public IResponseData newResponseData()
  {
    return new ResponseData();
  }

  protected String getNextSessionId()
  {
    // 130 random bits written in base 32 give at most 26 characters; leading zero bits make some
    // ids shorter.
    return new BigInteger(130, sessionIdRandom).toString(32);
  }

  public IUserSession getSession(RequestContext requestContext)
  {
    // A session already attached to the context wins, so repeated calls for one request return the
    // same object.
    if (requestContext.getUserSession() != null)
      return requestContext.getUserSession();

    IRequest request = requestContext.getRequest();

    String userSessionId    = request.getSessionId();

    // With no id on the request, a new session with a random id is created and stored.
    if (userSessionId == null)
    {
      IUserSession userSession = getNewSession();

      requestContext.setUserSession(userSession);

      return userSession;
    }

    IUserSession userSession = getSession(userSessionId);

    // An unknown id is kept as the new session's id rather than being replaced.
    if (userSession == null)
    {
      userSession = getNewSession(userSessionId);
    }

    requestContext.setUserSession(userSession);

    return userSession;
  }

  public void setProperties(Properties properties)
  {
    this.properties = properties;
  }

  protected Properties properties;

  private static final SecureRandom sessionIdRandom = new SecureRandom();
  private Hashtable userSessions;
}
