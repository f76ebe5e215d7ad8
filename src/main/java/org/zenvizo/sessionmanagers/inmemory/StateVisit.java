package org.zenvizo.sessionmanagers.inmemory;

import org.zenvizo.apploaders.IState;
import org.zenvizo.sessionmanagers.IResponseData;
import org.zenvizo.sessionmanagers.IStateVisit;

/**
 * Describes visit to a particular <code>State</code> and also 
 * contains the <code>IResponseData</code> for the visit.  
 * <code>StateVisit</code>'s are associated directly with <code>UserSession</code>s
 *
 * @see IUserSession
 * @see IResponseData
 *
 */
public class StateVisit implements IStateVisit
{
  /**
   * Stores both values as given, with no copy or null check. equals is not overridden, so removal
   * from the session's list matches this exact object.
   */
  public StateVisit(IState state, IResponseData responseData)
  {
    this.state = state;
    this.responseData = responseData;
  }

  public IState getState()
  {
    return this.state;
  }

  public IResponseData getResponseData()
  {
    return this.responseData;
  }

  private IState state;
  private IResponseData responseData;
}
