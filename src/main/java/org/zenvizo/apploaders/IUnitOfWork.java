package org.zenvizo.apploaders;

/**
 * StateMachine domain model objects must implement this interface.
 */

 public interface IUnitOfWork{
    /**
     * Returns this Unit of Work's transaction name
     */
	 public String getName();
	 
    /**
     * Returns this Unit of Work's start state
     */
	 public IState getStartState();
	 
}
