package org.zenvizo.sessionmanagers;

import java.util.Properties;

import org.zenvizo.RequestContext;

/**
 * Responsible for working with Connectors and the Manager 
 * to produce a user session that will persist data throughout 
 * the duration of a user interaction with the system.  To accomplish
 * this, an <code>IUserSessionManager</code> will examine 
 * information from the request of the corresponding
 * <code>IConnector</code>.
 * 
 * 
 *
 */
public interface IUserSessionManager
{
  IUserSession getSession(RequestContext requestContext);
  void deleteSession(IUserSession session);

  /**
   * Gives empty response data of the kind this manager's sessions hold, ready for a state to fill.
   */
  IResponseData newResponseData();
  void setProperties(Properties properties);
}
