package org.zenvizo.apps;

import java.util.Enumeration;

import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IStateTransition;

/**
 * A simple controller implementation that just returns the first StateTransition in the Events
 * collection. Useful when you have no intermediate code between an event and its results.
 * 
 */
public class SimpleController implements IController {

	/**
	 * Stateless, so one instance can serve any number of events.
	 */
	public SimpleController() {
	}
/**
 * Returns the first (and probably only) possible StateTransition.
 */
	public IStateTransition getResult(RequestContext rc, IEvent evt) throws StateMachineUserException {
		// Takes the first transition the event yields. An event with no transitions makes
		// nextElement throw NoSuchElementException, and no other transition is ever chosen.
		Enumeration enumeration = evt.getStateTransitions();
		return (IStateTransition) enumeration.nextElement();
	}
/**
 * Noop
 */
	public void doSideEffects(RequestContext rc, IStateTransition istr) throws StateMachineUserException {
	}

}
