/*
 * Keeps a user's state-visit history, auth tokens, session data and locale, and leaves the id and
 * the creation of visits and response data to subclasses. Visits are held in a list with the
 * newest first, plus a map from each state to its visit. addStateVisit keeps the list and the map
 * in step, so each state has at most one entry. The history lookups scan that list from newest to
 * oldest. A subclass constructor must fill every field before any method runs.
 */
package org.zenvizo.sessionmanagers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import org.zenvizo.apploaders.IState;

/**
 * Basic implementation for a <code>IUserSession</code>.
 *
 */
public abstract class UserSession implements IUserSession
{
  /**
   * Retrieves the most recent visit of the <code>State</code> or of
   * any of its descendant states.
   * It is important to note that this method will return a 
   * new StateVisit if the <code>State</code> has never been visited.
   */
  public IStateVisit getHistoryStar(IState state)
  {
    Iterator visits = stateVisits.iterator();

    while (visits.hasNext())
    {
      IStateVisit visit = (IStateVisit)visits.next();

      IState visitState = visit.getState();

      boolean equal = false;
      // Climbs from the visit's state through its parents, so a visit to C in the chain C -> B ->
      // A matches a query for A; the loop ends at the root, whose parent is null.
      while (visitState != null && !equal)
      {
        equal = 
          visitState.equals(state);

        visitState = visitState.getParentState();
      }

      if (equal)
      {
        return visit;
      }
    }

    // With no match, a fresh visit with new response data is built but not added to the history,
    // so repeated calls return different objects.
    return getNewStateVisit(state,getNewResponseData());
  }

  public void addStateVisit(IState state, IResponseData responseData)
  {
    // Drops the earlier visit to the same state from the list, so that state moves to the front
    // rather than appearing twice.
    if (visitMap.containsKey(state))
    {
      IStateVisit visit = (IStateVisit)visitMap.get(state);
      stateVisits.remove(visit);
    }

    IStateVisit visit = getNewStateVisit(state,responseData);
    stateVisits.addFirst(visit);
    visitMap.put(state,visit);
  }

  /**
   * Retrieves the last visit of the <code>State</code> or of one of
   * its direct children.
   */
  public IStateVisit getHistory(IState state)
  {
    Iterator visits = stateVisits.iterator();

    while (visits.hasNext())
    {
      IStateVisit visit = (IStateVisit)visits.next();

      IState visitState = visit.getState();

      // Unlike getHistoryStar, only the state itself or a direct child matches; a grandchild does
      // not.
      if (visitState.equals(state) ||
          (visitState.getParentState() != null && visitState.getParentState().equals(state)))
      {
        return visit;
      }
    }

    return getNewStateVisit(state,getNewResponseData());
  }

  /**
   * Invalidates a session.
   */
  public void invalidate()
  {
    stateVisits = null; 
    visitMap = null;
  }

  public void removeAuthToken(String name)
  {
    authTokens.remove(name);
  }

  public void addAuthToken(String name)
  {
    authTokens.add(name);
  }

  public boolean hasAuthToken(String name)
  {
    return authTokens.contains(name);
  }

  public IStateVisit getMostRecentVisit()
  {
    // Returns null on an empty history, unlike the lookups, which build a new visit.
    if (stateVisits.size() == 0)
    {
      return null;
    }

    return (IStateVisit)stateVisits.getFirst();
  }

  public boolean hasAllAuthTokens(Collection authTokens)
  {
    return this.authTokens.containsAll(authTokens);
  }

  public void removeAllAuthTokens()
  {
    authTokens.removeAllElements();
  }

  public int getStateIdSource()
  {
    return stateIdSource;
  }

  public void setStateIdSource(int source)
  {
    this.stateIdSource = source;
  }

  protected abstract IStateVisit getNewStateVisit(IState state, IResponseData responseData);
  protected abstract IResponseData getNewResponseData();

  public boolean wasStateVisited(IState state)
  {
    return visitMap.containsKey(state);
  }

  public ISessionData getSessionData()
  {
    return sessionData;
  }

  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public Locale getLocale()
  {
    return locale;
  }

  public abstract String getId();
  
  protected LinkedList stateVisits;
  protected HashMap visitMap;
  protected Vector authTokens;
  protected int stateIdSource;
  protected ISessionData sessionData;
  protected Locale locale;
}
