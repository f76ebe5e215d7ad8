package org.zenvizo.apploaders;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.StateMachineException;
import org.zenvizo.ViewNotFoundException;
import org.zenvizo.apps.IView;
import org.zenvizo.sessionmanagers.IUserSession;

/**
 * Representation of a state within the application.
 *
 */

public abstract class State implements IState{
  /**
   * Reference to the {@link IUnitOfWork uow} for this state
   */
protected IUnitOfWork unitOfWork = null;
  /**
   * Collection of this state's children
   */
protected Vector children;
  /**
   * This state's {@link #defaultEvent default event}
   */
protected IEvent defaultEvent;
  /**
   * {@link IEvent Hashtable} of {@link IEvent}s
   */
protected Hashtable events;
  /**
   * Vector of Strings containing tokens required to enter this state.
   */
protected Vector requiredAuthTokens = null;
  /**
   * Vector of Strings containing tokens that forbid the entry of this state.
   */
protected Vector forbiddenAuthTokens = null;
  /**
   * Vector of Strings containing tokens sufficient to enter this state.
   */
protected Vector sufficientAuthTokens = null;
  /**
   * States used to handle exceptions, keyed by exception description.
   */
protected Hashtable exceptionStates;
  /**
   * This state's parent.
   */
protected IState parent;
  /**
   * LocalDataSet containing localised data for this state
   */
protected LocalDataSet localDataSet;
  /**
   * Whether the {@link #getView view} for this state should be cached.
   */
protected boolean cacheView = false;
  /**
   * Hashtable of views keyed by the view's class name.
   */
protected Hashtable cachedViews = new Hashtable();
  /**
   * This state's unique name/id.
   */
protected String id;
  /**
   * {@link LocalStateData}
   */
private LocalStateData lnkLocalStateData;

/**
   * Can the given event assume this state as a state transition.
   */
public boolean acceptsEvent(IEvent anEvent){
    //
    // A state is allowed to accept an event if as the following:
    // - the event exists in the state.
    // - the event is also not linked to another unit of work.
    //

    if (anEvent == null)
      return false;

    // Events are looked up by name, including events inherited from parent states, and the match
    // must be the very same event object.
    IEvent retrievedEvent = getEvent(anEvent.getName());

    boolean accessableEvent = retrievedEvent != null && retrievedEvent.equals(anEvent);

    // test that the event being triggered does not reference a different UOW.
    // It is okay if the event or the test state are UOW less.

    boolean uowOk = getUnitOfWork() == null || anEvent.getUnitOfWork() == null;
    uowOk = uowOk || (getUnitOfWork() != null && getUnitOfWork().equals(anEvent.getUnitOfWork()));

    return accessableEvent && uowOk;
  }

  /**
   * Can {@link IUserSession} instance of <I>sess<I> has the necessary
   * authorisation tokens to enter this state?
   */
public boolean acceptsSession(IUserSession sess){
    boolean sufficient = false;
    // With no tokens configured a state accepts every session.
    boolean required = true;
    boolean forbidden = false;

    //
    // Check to see if there are any required tokens and if so the session has them
    //

    if (requiredAuthTokens != null) {
      required = sess.hasAllAuthTokens(requiredAuthTokens);
    }

    //
    // We only check to see if the session has a sufficient token if the
    // required tokens check failed.
    //

    if (!required && sufficientAuthTokens != null) {
      Iterator sufficientTokensIterator = sufficientAuthTokens.iterator();

      while (!sufficient && sufficientTokensIterator.hasNext()) {
        sufficient = sess.hasAuthToken((sufficientTokensIterator.next()).toString());
      }
    }

    //
    // We only check for forbidden tokens if the previous tests were successful
    //

    if (required || sufficient) {

      if (forbiddenAuthTokens != null) {
        Iterator forbiddenTokensIterator = forbiddenAuthTokens.iterator();

        while (!forbidden && forbiddenTokensIterator.hasNext()) {
          forbidden = sess.hasAuthToken((forbiddenTokensIterator.next()).toString());
        }
      }
    }

    return (required || sufficient) && !forbidden;
  }



  /**
   * Returns {@link #defaultEvent}
   */
public IEvent getDefaultEvent(){
    return defaultEvent;
  }

  /**
   * Returns the event belonging to this state with the corresponding eventName
   */
public IEvent getEvent(String name){
    // Lookup walks up the parent chain, so child states inherit their ancestors' events unless
    // they override them by name.
    if (events != null && events.containsKey(name))
      return (IEvent)events.get(name);
    else {
      if (getParentState() != null)
        return getParentState().getEvent(name);
    }

    return null;
  }

  /**
   * Returns the {@link IState} which should be used to handle the given
   * <I>exceptionDescription</I>
   */
public IState getExceptionState(String exceptionDescription){
    if (exceptionStates != null) {
      if (exceptionStates.containsKey(exceptionDescription))
        return (IState)exceptionStates.get(exceptionDescription);
      else {
        // The key "ANY" is a catch-all used only when no exact description matches at this level,
        // and it takes precedence over any match in a parent.
        if (exceptionStates.containsKey("ANY"))
          return (IState)exceptionStates.get("ANY");
      }
    }

    if (getParentState() != null)
      return getParentState().getExceptionState(exceptionDescription);

    // With no handler anywhere in the chain, the state itself is returned, which is the root at
    // the top of a parent walk.
    return this;
  }

  /**
   * Returns {@link #id}
   */
public String getId(){
    return id;
  }

  /**
   * Returns {@link #parent}
   */
public IState getParentState(){
    return parent;
  }

  /**
   * Returns this state's {@link IUnitOfWork unit of work}.
   */
public IUnitOfWork getUnitOfWork(){
    return unitOfWork;
  }

  /**
   * Returns the localised user properties of this state
   */
public Properties getUserProperties(Locale locale){
    // Throws NullPointerException when no locale data resolves, not even for the empty locale.
    LocalStateData localData = (LocalStateData)localDataSet.getLocalData(locale);
    return localData.getUserProperties();
  }

  /**
   * Returns this states's view
   * @throws ViewNotFoundException if the View class requested by this state could not be found
   */
public IView getView(Locale locale)throws ViewNotFoundException {
    LocalStateData localData = (LocalStateData)localDataSet.getLocalData(locale);
    String viewName = localData.getViewName();

    if (viewName != null) {
      if (cacheView) {
        IView cachedView = (IView)cachedViews.get(viewName);

        if (cachedView == null) {
          // Double-checked under the map's lock so that each view name is instantiated only once
          // even when threads race.
          synchronized(cachedViews) {
            cachedView = (IView)cachedViews.get(viewName);

            if (cachedView == null) {
              cachedView = getNewViewInstance(viewName);
              cachedViews.put(viewName,cachedView);
            }
          }
        }

        return cachedView;
      }
      else
        return getNewViewInstance(viewName);
    }
    else {
      if (getParentState() == null) {
        throw new ViewNotFoundException(
          "No View class specified for state: " + getId());
      }
      else {
        // A state without a view name inherits its parent's view; only the root throws.
        return getParentState().getView(locale);
      }
    }
  }

  /**
   * Returns a new instance of the {@link IView view} class named
   * <I>viewName</I>.
   */
protected IView getNewViewInstance(String viewName)throws ViewNotFoundException {
    try {
      Class viewClass = Class.forName(viewName);
      return (IView)viewClass.newInstance();
    }
    catch (ClassNotFoundException ex) {
      throw new ViewNotFoundException(ex);
    }
    catch (IllegalAccessException ex) {
      throw new ViewNotFoundException(ex);
    }
    catch (InstantiationException ex) {
      throw new ViewNotFoundException(ex);
    }
  }

  /**
   * Returns a collection of this state's {@link #events events}
   */
public Iterator getEvents(){
    return events.values().iterator();
  }

  /**
   * Returns the title of this state
   */
public String getTitle(Locale locale){
    LocalStateData localData = (LocalStateData)localDataSet.getLocalData(locale);
    return localData.getTitle() == null ? id : localData.getTitle();
  }

  /**
   * Returns a collection of this state's {@link #children child states}
   */
public Iterator getChildren(){
    return children.iterator();
  }

  /**
   * Passes the given command to this state and then to the children if recurse
   * is true.
   */
public void executeStateCommand(IStateCommand command,boolean recurse) throws StateMachineException {
    // Before runs on the parent ahead of all its children and after runs once the children are
    // done, giving a pre- and post-order walk.
    command.executeBefore(this);

    if (recurse) {
      Iterator childrenIterator = getChildren();

      while (childrenIterator.hasNext()) {
        ((IState)childrenIterator.next()).executeStateCommand(command,recurse);
      }
    }

    command.executeAfter(this);
  }


}
