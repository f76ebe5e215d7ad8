/*
 * Acts as the first event of a run. It owns one DEFAULT transition to the given start state,
 * accepts every session, has no unit of work, and builds its controller from a class name. Because
 * it has no unit of work, the unit-of-work test in State.acceptsEvent passes for it.
 */
package org.zenvizo.apploaders;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.ControllerNotFoundException;
import org.zenvizo.apps.IController;
import org.zenvizo.apps.SimpleController;
import org.zenvizo.sessionmanagers.IUserSession;

/**
 * Special initial event to determine from which state the state-machine will
 * execute.
 */

public class StartupEvent implements IEvent {
  private IState resultState;
  private StateTransition transition;
  private String controllerName;

  public StartupEvent(IState defaultState,String controllerName) {
    resultState = defaultState;
    transition = new StateTransition(IStateTransition.DEFAULT,defaultState,
                                      "Startup transition");
    this.controllerName = controllerName;
  }

  public IUnitOfWork getUnitOfWork() {
    return null;
  }

  public String getTitle(Locale l) {
    return "Startup event";
  }

  /**
   * The name is ignored; every lookup returns the single startup transition.
   */
  public IStateTransition getTransition(String s) {
    return transition;
  }

  public Enumeration getStateTransitions() {
    // A fresh Vector is built on each call, so each caller gets its own enumeration.
    Vector v = new Vector();
    v.add(transition);
    return v.elements();
  }

  public String getName() {
    return "Startup";
  }

  public boolean allowsResult(IStateTransition st) {
    return transition.equals(st);
  }

  public Properties getUserProperties(Locale l) {
    return new Properties();
  }

  public boolean allowsResult(IState state){
    return resultState.equals(state);
  }

  public IController getController() throws ControllerNotFoundException {
    // When no controller name is configured, a SimpleController is used.
    if (controllerName == null || controllerName.equals(""))
      return new SimpleController();
    else {
      try {
        // The class needs an accessible no-argument constructor; any reflective failure is wrapped
        // in ControllerNotFoundException.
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
  }

  public boolean acceptsSession(IUserSession sess) {
    return true;
  }
}
