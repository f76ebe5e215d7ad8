/*
 * Bridges Swing events into the state machine. Each StateMachineEvent received is wrapped in a
 * Runner and queued on the event dispatch thread. There it becomes a RequestContext,
 * RequestManager processes it, and the resulting view goes to the ViewContainer. The dispatcher
 * registers itself as the listener in each Response, so views built for the next state send their
 * events back here. The parameters and the two managers are shared by every request; the main
 * constructor obtains the managers once from factories.
 */
package org.zenvizo.connectors.swing;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.zenvizo.ApplicationManagerFactory;
import org.zenvizo.RequestContext;
import org.zenvizo.RequestManager;
import org.zenvizo.StateMachineException;
import org.zenvizo.UserSessionManagerFactory;
import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.sessionmanagers.IUserSessionManager;

public class StateMachineEventDispatcher implements StateMachineEventListener {
  protected ViewContainer viewContainer;
  protected Properties stateMachineParameters;
  protected IApplicationManager applicationManager;
  protected IUserSessionManager userSessionManager;

  public StateMachineEventDispatcher(ViewContainer viewContainer, Properties stateMachineParameters) throws StateMachineException {
    this.viewContainer = viewContainer;
    this.stateMachineParameters = stateMachineParameters;
    this.applicationManager = ApplicationManagerFactory.getApplicationManager(stateMachineParameters);
    this.userSessionManager = UserSessionManagerFactory.getUserSessionManager(stateMachineParameters);
  }

  /**
   * Leaves every field null. viewContainer must be set before the first event, since Runner.run
   * calls displayView on it; the other fields are passed on as they stand.
   */
  public StateMachineEventDispatcher() {
  }

  public void handleStatemachineEvent(StateMachineEvent evt) {
    // Field values are copied into the Runner now, so later setter calls do not affect events
    // already queued.
    Runner runner = new Runner(evt, stateMachineParameters, applicationManager, userSessionManager, viewContainer, this);
    // Returns at once, so the caller never sees a StateMachineException; failures only appear as
    // stack traces printed inside run.
    SwingUtilities.invokeLater(runner);
  }

  public IApplicationManager getApplicationManager() {
    return applicationManager;
  }

  public void setApplicationManager(IApplicationManager applicationManager) {
    this.applicationManager = applicationManager;
  }

  public Properties getStateMachineParameters() {
    return stateMachineParameters;
  }

  public void setStateMachineParameters(Properties stateMachineParameters) {
    this.stateMachineParameters = stateMachineParameters;
  }

  public IUserSessionManager getUserSessionManager() {
    return userSessionManager;
  }

  public void setUserSessionManager(IUserSessionManager userSessionManager) {
    this.userSessionManager = userSessionManager;
  }

  public ViewContainer getViewContainer() {
    return viewContainer;
  }

  public void setViewContainer(ViewContainer viewContainer) {
    this.viewContainer = viewContainer;
  }

  /*
   * The actual dispatcher
  */
  public static void fireStateMachineEvent(StateMachineEvent evt, EventListenerList listenerList) {
    // Works on a snapshot of the listeners; an exception from one listener is printed and the rest
    // are still called.
    List listeners = Arrays.asList(listenerList.getListeners(StateMachineEventListener.class));
    Iterator listenerIterator = listeners.iterator();
    while (listenerIterator.hasNext()) {
      StateMachineEventListener l = (StateMachineEventListener)listenerIterator.next();
      try {
        l.handleStatemachineEvent(evt);
      } catch (StateMachineException ex) {
        // FIXME
        ex.printStackTrace();
      }
    }
  }

  // Inner class Runner is used to process incoming events on the Swing event dispatch thread
  protected class Runner implements Runnable {
    protected ViewContainer viewContainer;
    protected StateMachineEvent evt;
    protected Properties stateMachineParameters;
    protected IApplicationManager applicationManager;
    protected IUserSessionManager userSessionManager;
    protected StateMachineEventDispatcher dispatcher;

    public Runner(StateMachineEvent evt, Properties stateMachineParameters, IApplicationManager applicationManager, IUserSessionManager userSessionManager, ViewContainer viewContainer, StateMachineEventDispatcher dispatcher) {
      this.evt = evt;
      this.stateMachineParameters = stateMachineParameters;
      this.applicationManager = applicationManager;
      this.userSessionManager = userSessionManager;
      this.viewContainer = viewContainer;
      this.dispatcher = dispatcher;
    }

    public void run() {
      try {
        Response response = new Response();
        response.setViewContainer(viewContainer);
        response.setStateMachineEventListener(dispatcher);
        // Builds the default context from the event and the response, then the next two lines
        // replace its managers with the dispatcher's shared instances.
        RequestContext requestContext = RequestManager.buildDefaultRequestContext(evt, response, stateMachineParameters);
        requestContext.setApplicationManager(applicationManager);
        requestContext.setUserSessionManager(userSessionManager);
        // manageRequest returns the view for the resulting state, which is handed to the container
        // for display.
        viewContainer.displayView(RequestManager.manageRequest(requestContext));
      } catch (StateMachineException ex) {
        // FIXME
        ex.printStackTrace();
      }
    }
  }
}
