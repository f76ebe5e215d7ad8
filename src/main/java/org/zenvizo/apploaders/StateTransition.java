package org.zenvizo.apploaders;

import java.util.Properties;

/**
 * Representation of a transition to a result {@link IState state}.
 */

public class StateTransition implements IStateTransition{

  /**
   * Type of the transition: {@link #HISTORY history}, {@link #HISTORY_STAR deep history} or default
   */
protected int entryCondition;
  /**
   * The destination {@link #resultState state} of this transition
   */
protected IState resultState;

	/**
	 * Transition's name
	 */

	protected String name;


	/**
	 *User properties
	 */
	protected Properties userProperties;

  /**
   * No-argument constructor; leaves the transition uninitialised.
   */
 public StateTransition(){}

   /**
    * Main constructor to be used.One must specify the entry condition, the transiton's target
    * and a unique name.
    */

  public StateTransition(int cond, IState resultState,String name)
                                       throws IllegalArgumentException{

					  // Any value other than the three constants is rejected here, so only the
					  // no-argument constructor can leave an unchecked condition.
					  if (cond == IStateTransition.DEFAULT  ||
							cond == IStateTransition.HISTORY ||
							cond == IStateTransition.HISTORY_STAR ){

					    entryCondition = cond;
						}else{
								throw new IllegalArgumentException("entryCondition");
						}
					this.resultState = resultState;
					this.name =  name;
					// Each transition starts with its own empty property set, which callers fill
					// in through the returned reference.
					this. userProperties = new Properties();
  }

  /**
   * Returns this transition's {@link #entryCondition transition type}.
   */
public int getEntryCondition(){
    return entryCondition;
  }

  /**
   * Returns this transition's destination {@link #resultState state}
   */
public IState getResultState(){
    return resultState;
  }
	public String getName(){return name;}
	public Properties getUserProperties(){return userProperties;}



}
