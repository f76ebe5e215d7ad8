package org.zenvizo.apploaders;

import java.util.Properties;

import org.zenvizo.StateMachineException;

/** 
 * Application Managers are responsable of knowing about the different 
 * {@link IApplication applications} on this server.
 */
 
 public interface IApplicationManager{
    /**
     * Returns the default application
     * @throws StateMachineException if the default application could not be loaded
     */
	 public IApplication getDefaultApplication() throws StateMachineException;
	 
    /**
     * Returns the application with the given application name.
     * @throws StateMachineException if the application could not be loaded
     */
	 public IApplication getApplication(String appName)throws StateMachineException;
	 
    /**
     * Provides configuration properties to the implementing class.
     */
	 public void setProperties(Properties props);
	 
    /**
     * Forces the application to be reloaded into the IApplicationManager.
     * @throws StateMachineException if the application could not be reloaded
     */
	 public boolean refreshApplication(String name)throws StateMachineException;
	 
}
