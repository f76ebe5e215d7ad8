package org.zenvizo.apploaders;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.ControllerNotFoundException;
import org.zenvizo.apps.IController;
import org.zenvizo.sessionmanagers.IUserSession;

/**
 * Representation of an edge interconnecting the default and non default nodes to be
 * traversed via the execution of an action.  Each state has one
 * {@link IState#getDefaultEvent default event} and zero or more
 * non-default {@link IState#getEvents events}. When an event is triggered, its containing
 * state is completed and control is passed to its {@link #getStateTransitions transition}'s
 * {@link IStateTransition#getResultState result state}.
 */

public abstract class Event implements IEvent{
  /**
   * Name of this event.
   */
protected String name;
  /**
   * Class name of the controller for this event.
   */
protected String controllerName;
  /**
   * {@link IUnitOfWork Unit of Work} assigned to this event.
   */
protected IUnitOfWork unitOfWork = null;
  /**
   * {@link IStateTransition Hashtable} of {@link IStateTransition}s reachable from this event.
   */
protected Hashtable stateTransitions;
  /**
   * Vector of {@link String} containing tokens required to trigger this event.
   */
protected Vector requiredAuthTokens = null;
  /**
   * Vector of {@link String} containing tokens that forbid the triggering of this event.
   */
protected Vector forbiddenAuthTokens = null;
  /**
   * Vector of {@link String} containing tokens sufficient to trigger this event.
   */
protected Vector sufficientAuthTokens = null;
  /**
   * {@link LocalDataSet}
   */
protected LocalDataSet localDataSet;
  /**
   * Whether the {@link #getController controller} for this event should be cached
   */
protected boolean cacheController = false;
  /**
   * Cached version of the {@link #getController controller} for this event.
   */
protected volatile IController cachedController;
  /**
   * {@link LocalEventData}
   */
private LocalEventData lnkLocalEventData;

/**
   * Returns true if {@link #stateTransitions this event}'s {@link IStateTransition}s
   * can resolve into a properly initialized {@link IState}, as defined by <I>state</I>'s
   * entry and navigation conditions.  Otherwise, returns false.
   */
public boolean allowsResult(IState state){
    //
    // dont allow a result if the target state is null
    //

    if (state == null)
      return false;

    // The loop stops at the first transition that allows the state, so later transitions are never
    // examined once one matches.
    boolean allowedTransition = false;
    Enumeration transitions = getStateTransitions();

    while (!allowedTransition && transitions.hasMoreElements()) {
      IStateTransition transition = (IStateTransition)transitions.nextElement();
      IState transitionState = transition.getResultState();

      // Entry conditions other than the three constants match no case and leave the flag
      // unchanged, so such a transition never allows the state.
      switch(transition.getEntryCondition()) {
        case IStateTransition.HISTORY_STAR:
          // dont allow a result state if it is not within the hierarchy the
          // target state.
          IState parentState = state;

          // HISTORY_STAR accepts the state when the transition's result state is the state itself
          // or any of its ancestors up to the root.
          while (!allowedTransition && parentState != null) {
            allowedTransition = allowedTransition || transitionState.equals(parentState);
            parentState = parentState.getParentState();
          }

          break;
        case IStateTransition.HISTORY:
          // the parent of the target state or the target state itself
          allowedTransition = allowedTransition || transitionState.equals(state.getParentState());
          allowedTransition = allowedTransition || state.equals(transitionState);
          break;
        case IStateTransition.DEFAULT:
          allowedTransition = allowedTransition || state.equals(transitionState);
          break;
      }
    }

    // test that the state being targeted is not reached by an event which has
    // another states Unit Of Work assigned to it.It is okay if the event or the
    // test state are UOW less or if the test state represents the start state
    // of the unit of work.

    boolean allowedUoW = state.getUnitOfWork() == null;
    // Reached only when the state has a unit of work; an event with none fails this test unless
    // the state is that unit's start state.
    allowedUoW = allowedUoW || state.getUnitOfWork().equals(getUnitOfWork());
    // Entering a unit of work at its start state is allowed from any event, which is how a unit of
    // work is begun.
    allowedUoW = allowedUoW || state.getUnitOfWork().getStartState().equals(state);

    return allowedUoW && allowedTransition;
  }

  /**
   * Returns the {@link IEvent#getName event name}
   */
public String getName(){
    return name;
  }

  /**
   * Returns the {@link IController controller} for this event, reusing a cached
   * instance if {@link #cacheController} is set.
   */
public IController getController() throws ControllerNotFoundException {
    // With caching on, one controller instance is shared by every caller, so the controller class
    // must tolerate concurrent use.
    if (cacheController) {
      if (cachedController == null) {
        synchronized(this) {
          // The second null check inside the lock keeps two threads that both saw null from
          // creating two instances.
          if (cachedController == null)
            cachedController = getNewControllerInstance();
        }
      }

      return cachedController;
    }
    else
      return getNewControllerInstance();
  }

  /**
   * Returns an instance of the {@link IController} class represented by this event
   * @throws ControllerNotFoundException if the given controller could not be found
   */
protected IController getNewControllerInstance() throws ControllerNotFoundException {
    try {
      // The controller class needs a public no-argument constructor; each failure is wrapped so
      // callers handle a single exception type.
      Class controllerClass = Class.forName(controllerName);
      return (IController)controllerClass.newInstance();
    }
    catch (ClassNotFoundException ex) {
      throw new ControllerNotFoundException(ex);
    }
    catch (IllegalAccessException ex) {
      throw new ControllerNotFoundException(ex);
    }
    catch (InstantiationException ex) {
      throw new ControllerNotFoundException(ex);
    }
  }

  /**
   * Returns the unit of work assigned to this event
   */
public IUnitOfWork getUnitOfWork(){
    return unitOfWork;
  }

  /**
   * {@inheritDoc} <br>
   *  Returns {@link #stateTransitions}.elements()
   */
public Enumeration getStateTransitions(){
    return stateTransitions.elements();
  }

  /**
   * Returns true if stateTransitions contains <I>transition</I>
   */
public boolean allowsResult(IStateTransition transition){
    // Hashtable.contains tests values, not keys, so this matches the transition object and not its
    // name.
    return transition != null && stateTransitions.contains(transition);
  }

  /**
   * Returns the {@link IStateTransition} with the given <i>transitionName</i>
   */
public IStateTransition getTransition(String transitionName){
    // Transitions are keyed by name; an unknown name returns null.
    return (IStateTransition)stateTransitions.get(transitionName);
  }

  /**
   * Returns the localised user properties of this event
   */
public Properties getUserProperties(Locale locale){
    return ((LocalEventData)localDataSet.getLocalData(locale)).getUserProperties();
  }

  /**
   * Returns the localised title, or the event name if no title is set
   */
public String getTitle(Locale locale){
    LocalEventData localData = (LocalEventData)localDataSet.getLocalData(locale);
    // The title falls back through parent locales first, and to the event name only when no locale
    // supplies one.
    return localData.getTitle() == null ? name : localData.getTitle();
  }

  /**
   * Returns true if the given <B>session<B> has
   * sufficient or required authorisation tokens and doesnt have any forbidden
   * auth tokens.
   */
public boolean acceptsSession(IUserSession session){
    boolean sufficient = false;
    // Required starts true so that an event with no required tokens passes unless a forbidden
    // token is present.
    boolean required = true;
    boolean forbidden = false;

    //
    // Check to see if there are any required tokens and if so the session has them
    //

    if (requiredAuthTokens != null) {
      required = session.hasAllAuthTokens(requiredAuthTokens);
    }

    //
    // We only check to see if the session has a sufficient token if the
    // required tokens check failed.
    //

    if (!required && sufficientAuthTokens != null) {
      Iterator sufficientTokensIterator = sufficientAuthTokens.iterator();

      while (!sufficient && sufficientTokensIterator.hasNext()) {
        sufficient = session.hasAuthToken((sufficientTokensIterator.next()).toString());
      }
    }

    //
    // We only check for forbidden tokens if the previous tests were successful
    //

    if (required || sufficient) {

      // Forbidden tokens override both required and sufficient grants.
      if (forbiddenAuthTokens != null) {
        Iterator forbiddenTokensIterator = forbiddenAuthTokens.iterator();

        while (!forbidden && forbiddenTokensIterator.hasNext()) {
          forbidden = session.hasAuthToken((forbiddenTokensIterator.next()).toString());
        }
      }
    }

    return (required || sufficient) && !forbidden;
  }

}
