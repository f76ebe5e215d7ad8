package org.zenvizo.apploaders;

import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

import org.zenvizo.StateMachineException;
import org.zenvizo.ViewNotFoundException;
import org.zenvizo.apps.IView;
import org.zenvizo.sessionmanagers.IUserSession;

/**
 * Items in the domin model must implement this interface.
 */

 public interface IState{
    /**
     * Returns the event belonging to this state with the corresponding eventName
     */
	 public IEvent getEvent(String eventName);
	 
    /**
     * Can {@link IUserSession} instance of <I>sess</I> has the necessary authorisation tokens to
     * enter this state?
     */
	 public boolean acceptsSession(IUserSession sess);
	 
    /**
     * Returns the {@link IState} which should be used to handle the given
     * <I>exceptionName</I>
     */
	 public IState getExceptionState(String exceptionName);
	 
    /**
     * Returns the parent state of this state
     */
	 public IState getParentState();
	 
    /**
     * Returns this states name
     */
	 public String getId();
	 
    /**
     * Returns the title of this state
     */
	 public String getTitle(Locale locale);
	 
    /**
     * Returns the user properties associated with this state
     */
	 public Properties getUserProperties(Locale locale);
	 
    /**
     * Returns this states's default event.
     */
	 public IEvent getDefaultEvent();
	 
    /**
     * Returns this states's view
     */
	 public IView getView(Locale locale)throws ViewNotFoundException;
	 
    /**
     * Return the domain models unit of work
     */
	 public IUnitOfWork getUnitOfWork();
	 
    /**
     * Can the given event assume this state as a state transition.
     */
	 public boolean acceptsEvent(IEvent evt);
	 
    /**
     * Returns a collection of this state's events
     */
	 public Iterator getEvents();
	 
    /**
     * Returns a collection of this state's child states
     */
	 public Iterator getChildren();
	 
    /**
     * Passes the given command to this state and then to the children if recurse is true.
     */
	 public void executeStateCommand(IStateCommand command,boolean recurse) throws StateMachineException;
}
