/*
 * Checks that each factory instantiates the class named under its property key. It also checks
 * that a name that cannot be loaded comes back as a StateMachineException whose original exception
 * is a ClassNotFoundException.
 */
package org.zenvizo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.Test;
import org.zenvizo.apploaders.jade.ApplicationManager;
import org.zenvizo.sessionmanagers.inmemory.UserSessionManager;

public class FactoriesTest
{
  /**
   * Empty subclasses of the default implementations make instanceof tell the named class apart
   * from a default the factory might fall back to.
   */
  public static class NamedApplicationManager extends ApplicationManager
  {
  }

  public static class NamedUserSessionManager extends UserSessionManager
  {
  }

  /**
   * Holds only the one key, so nothing else in the properties can steer the factory.
   */
  private static Properties naming( String key, String className)
  {
    Properties properties = new Properties();
    properties.setProperty( key, className);
    return properties;
  }

  @Test
  public void factoriesUseTheNamedClassAndRefuseOneThatDoesNotLoad() throws Exception
  {
    assertTrue( ApplicationManagerFactory.getApplicationManager(
        naming( "org.zenvizo.ApplicationManager", NamedApplicationManager.class.getName())) instanceof NamedApplicationManager);
    assertTrue( UserSessionManagerFactory.getUserSessionManager(
        naming( "org.zenvizo.UserSessionManager", NamedUserSessionManager.class.getName())) instanceof NamedUserSessionManager);
    try
    {
      // No class of this name exists, so loading it must fail.
      ApplicationManagerFactory.getApplicationManager( naming( "org.zenvizo.ApplicationManager", "no.such.Manager"));
      fail( "no.such.Manager loaded");
    }
    catch (StateMachineException e)
    {
      // The factory wraps the loader's exception rather than replacing it, and
      // getOriginalException exposes it.
      assertTrue( e.getOriginalException() instanceof ClassNotFoundException);
    }
    try
    {
      UserSessionManagerFactory.getUserSessionManager( naming( "org.zenvizo.UserSessionManager", "no.such.Manager"));
      fail( "no.such.Manager loaded");
    }
    catch (StateMachineException e)
    {
      assertTrue( e.getOriginalException() instanceof ClassNotFoundException);
    }
  }
}
