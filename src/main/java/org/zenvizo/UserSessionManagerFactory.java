package org.zenvizo;

import java.util.Properties;

import org.zenvizo.sessionmanagers.IUserSessionManager;

/**
 * Mirrors ApplicationManagerFactory, with the same rules for the no-argument constructor and for
 * casting.
 */
public class UserSessionManagerFactory {
  private IUserSessionManager lnkIUserSessionManager;

  /**
   * The default session manager class to use.
   */
  private static final String DEFAULT_SESSION_MANAGER =
      "org.zenvizo.sessionmanagers.inmemory.UserSessionManager";

  /**
   * Attempt to locate a session manager implementation based on a property
   * in the system properties.
   *
   * @return The specified session manager.
   * @exception StateMachineException if the session manager could not be loaded.
   */
  public static final IUserSessionManager getUserSessionManager()
      throws StateMachineException {
    return getUserSessionManager(System.getProperties());
  }

  /**
   * Attempt to locate an session manager implementation based on a property
   * in the supplied properties.
   *
   * @param properties The properties to use to derive the session manager from.
   * @return The specified session manager.
   * @exception StateMachineException if the session manager could not be loaded.
   */
  public static final IUserSessionManager getUserSessionManager(
      final Properties properties) throws StateMachineException {
    IUserSessionManager instance = null;
    // When the property is absent, the in-memory default is used.
    final String sessionManagerClassName =
        properties.getProperty("org.zenvizo.UserSessionManager",
        DEFAULT_SESSION_MANAGER);
    try {
      final Class sessionManagerClass = Class.forName(sessionManagerClassName);
      // A class that does not implement IUserSessionManager causes an unchecked
      // ClassCastException, which is not wrapped.
      instance = (IUserSessionManager) sessionManagerClass.newInstance();
      // Properties are applied after construction.
      instance.setProperties(properties);
    }
    catch (final ClassNotFoundException cnfe) {
      throw new StateMachineException(cnfe);
    }
    catch (final InstantiationException ie) {
      throw new StateMachineException(ie);
    }
    catch (final IllegalAccessException iae) {
      throw new StateMachineException(iae);
    }
    if (instance == null) {
      throw new StateMachineException("Could not load session manager");
    }
    return instance;
  }
}
