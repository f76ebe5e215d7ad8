package org.zenvizo.sessionmanagers;

import org.zenvizo.apploaders.IState;

/**
 * A state visit is defined as the the serving of a particular 
 * response from a particular state.
 * 
 *
 */
public interface IStateVisit
{
  /**
   * The state this visit served; both history lookups compare it using equals.
   */
  public IState getState();
  public IResponseData getResponseData();
}
