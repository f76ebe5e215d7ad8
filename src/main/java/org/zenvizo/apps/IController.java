package org.zenvizo.apps;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IStateTransition;

/**
 * This interface is an abstraction of a controller.
 * It returns a StateTransition based on the current Request and the list of eligible events.
 * It is also allowed to execute arbitrary code, for example the generation of some content
 * that needs to be added to the ResponseData
 * 
 * @see org.zenvizo.apploaders.IStateTransition
 * @see org.zenvizo.apploaders.IEvent
 * @see org.zenvizo.RequestContext
 * 
 */
public interface IController {
/**
 * This function is used to get the resulting StateTransition from an Event.
 * It selects a particular StateTransition from the list of possible StateTransitions contained
 * in the event and returns it. Note that it is also possible to perform arbitrary disconnected
 * code.
 * @param rc The RequestContext
 * @param evt The Event that is to be validated
 * @return The StateTransition selected.
 * @throws StateMachineUserException
 */
	public IStateTransition getResult(RequestContext rc, IEvent evt)	throws StateMachineUserException;
/**
 * This function permits the developer to perform arbitrary code relevant to the StateTransition
 * obtained previously, for example authentication or content insertion.
 * @param rc The RequestContext
 * @param istr The StateTransition obtained by an earlier call to getResult
 * @throws StateMachineUserException
 */	
	public void doSideEffects(RequestContext rc, IStateTransition istr) throws StateMachineUserException;

}
