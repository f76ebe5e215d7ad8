package org.zenvizo.apploaders;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import org.zenvizo.ControllerNotFoundException;
import org.zenvizo.apps.IController;
import org.zenvizo.sessionmanagers.IUserSession;

/**
 * The Event interface defines the public behaviour of any Event object.
 */

 public interface IEvent {
   /**
    * Does this event accept the given state as an event result transition?
    */
	public boolean allowsResult(IState state);
	
	/**
	 * Does this events set of state transitions contain the parameter transition
	 */
	public boolean allowsResult(IStateTransition st);

	/**
	 * Returns this events as localised title
	 */
	public String getTitle(Locale l);
	
    /**
     * Returns this events name
     */
	public String getName();
	
    /**
     * Returns the controller associated with this event
     */
	public IController getController()throws ControllerNotFoundException;
	
    /**
     * Returns the unit of work assigned to this event
     */
	public IUnitOfWork getUnitOfWork();
	
    /**
     * Returns the state transitions defined for this event
     */
	 public Enumeration getStateTransitions();
	 
    /**
     * Returns the named state transition belonging to this event
     */
	 public IStateTransition getTransition(String transName);
	 
    /**
     * Returns the localised user properties for this event
     */
	 public Properties getUserProperties(Locale locale);
	 
    /**
     * Returns true if the session accepts that a user with the given credentials
     * can execute this event.
     */
	 public boolean acceptsSession(IUserSession session);
	
}
