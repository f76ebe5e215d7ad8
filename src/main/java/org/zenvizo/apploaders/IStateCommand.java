package org.zenvizo.apploaders;

import org.zenvizo.StateMachineException;

/**
 * Command executed on states via {@link IState#executeStateCommand}.
 */

 public interface IStateCommand{
    /**
     * Peformes an action on the given state before its children are visited
     */
	 public Object executeBefore(IState state)throws StateMachineException;
	 
    /**
     * Peformes an action on the given state after its children are visited
     */
	 public Object executeAfter(IState state) throws StateMachineException;
}
