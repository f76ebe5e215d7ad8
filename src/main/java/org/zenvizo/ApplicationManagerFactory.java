package org.zenvizo;

import java.util.Properties;

import org.zenvizo.apploaders.IApplicationManager;

/**
 * Creates application managers by class name through reflection, so the implementation can be
 * swapped through configuration without recompiling callers.
 */
public final class ApplicationManagerFactory {
  /**
   * The default application manager class to use.
   */
  private static final String DEFAULT_APPLICATION_MANAGER
      = "org.zenvizo.apploaders.jade.ApplicationManager";

  /**
   * Attempt to locate an application manager implementation based on a property
   * in the system properties.
   *
   * @return The specified application manager.
   * @exception StateMachineException if the application manager could not be loaded.
   */
  public static final IApplicationManager getApplicationManager()
      throws StateMachineException {
    // The system properties are also handed to the new manager through setProperties, so any
    // JVM-wide setting is visible to it.
    return getApplicationManager(System.getProperties());
  }

  /**
   * Attempt to locate an application manager implementation based on a property
   * in the supplied properties.
   *
   * @param properties The properties to use to derive the application manager
   * from.
   * @return The specified application manager.
   * @exception StateMachineException if the application manager could not be loaded.
   */
  public static final IApplicationManager getApplicationManager(final
      Properties properties) throws StateMachineException {
    IApplicationManager instance = null;
    // When the property is absent, the built-in default class name is used, so a missing property
    // is never an error by itself.
    final String applicationManagerClassName =
        properties.getProperty("org.zenvizo.ApplicationManager",
        DEFAULT_APPLICATION_MANAGER);
    try {
      final Class applicationManagerClass =
          Class.forName(applicationManagerClassName);
      // Needs a public no-argument constructor. A class that does not implement
      // IApplicationManager fails here with an unchecked ClassCastException, which is not wrapped.
      instance = (IApplicationManager) applicationManagerClass.newInstance();
      // Properties are applied after construction, so the manager must not depend on them inside
      // its constructor.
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
    // Reaching this point means newInstance returned normally, so this check only guards the
    // contract and does not show a real failure path.
    if (instance == null) {
      throw new StateMachineException("Could not load application manager");
    }
    return instance;
  }
}
