package org.zenvizo;

import java.util.Properties;

import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apploaders.IStateTransition;
import org.zenvizo.apploaders.StartupEvent;
import org.zenvizo.apps.IController;
import org.zenvizo.apps.IView;
import org.zenvizo.connectors.IRequest;
import org.zenvizo.connectors.IResponse;
import org.zenvizo.sessionmanagers.IStateVisit;
import org.zenvizo.sessionmanagers.IUserSession;
import org.zenvizo.sessionmanagers.IUserSessionManager;

/**
 * <p> A RequestManager is a static class that is responsible for managing a
 * single IRequest, IResponse pair. If you are developing a framework
 * that uses zenvizo, it is best to use this class as a central place
 * for implementing framework specific code. Do not implement any functionality
 * that is specific to a framework in the core API (Controller etc).</p>
 *
 * <p>
 * It is important to note that this class is meant to be state machine
 * instance specific.</p>
 *
 * Note that many of the calls to
 * this method require a StateMachine specific object. If you fail to
 * initialise these objects before calling this method then a
 * NullPointerException will be encountered.
 *
 */
public class RequestManager {

  /**
   * If the value of this property is a valid view class name then this will be
   * used to process the request regardless of the supplied view.
   */
  static public String VIEW_OVERRIDE_KEY = "org.zenvizo.ViewOverride";

  /**
   * <p>Draw an appropriate IView for the supplied arguments. A IRequest
   * is used in conjunction with an IApplicationManager to derive an applicationId,
   * stateId and eventId which are then consumed by the IState and finally
   * by the IController.</p>
   *
   * @param p_request Any IRequest object that implements IRequest.
   * @param p_response Any IResponse object that implements IResponse.
   * @param p_properties The Properties used to configure the RequestManager.
   * @exception StateMachineException Thrown if the managers cannot be loaded or the request fails.
   */
  public static IView manageRequest(final IRequest p_request,
                                    final IResponse p_response,
                                    final Properties p_properties) throws StateMachineException {
    // Loads fresh session and application managers on every call through the factories.
    return manageRequest(buildDefaultRequestContext(p_request, p_response, p_properties));
  }

  public static IView manageRequest(final IRequest request,
                                    final IResponse response) throws StateMachineException {
    return manageRequest(request, response, System.getProperties());
  }

  /**
   * Builds a fully wired context. Any factory failure propagates before the context is filled. The
   * user session is left unset, so it is filled later while the request is handled.
   */
  public static RequestContext buildDefaultRequestContext(final IRequest p_request,
                                                          final IResponse p_response,
                                                          final Properties p_properties) throws StateMachineException {
    final RequestContext requestContext = new RequestContext();
    final IUserSessionManager sessionManager =
      UserSessionManagerFactory.getUserSessionManager(p_properties);
    final IApplicationManager applications =
      ApplicationManagerFactory.getApplicationManager(p_properties);

    requestContext.setRequest(p_request);
    requestContext.setResponse(p_response);
    requestContext.setApplicationManager(applications);
    requestContext.setUserSessionManager(sessionManager);
    requestContext.setProperties(p_properties);
    // Each default context gets its own active StdErrLogger, so output goes to System.err unless
    // the logger is replaced.
    requestContext.setLogger(new StdErrLogger());

    return requestContext;
  }

  /**
   * Prints a string to a logger.
   *
   * @param logger the logger.
   * @param message the string.
   */
  private static void logInternal (final IStateMachineLogger logger,
                                   final String message) {
    if (logger != null) {
      logger.logInternalMessage(message);
    }
  }

  /**
   * <p>Draw an appropriate IView for the supplied arguments. A IRequest
   * is used in conjunction with an IApplicationManager to derive an applicationId,
   * stateId and eventId which are then consumed by the IState and finally
   * by the IController</p>
   *
   * @param requestContext A RequestContext object with all essential settings
   * inherently fulfilled.
   * @return A View specific to this Event-State pair
   * @exception StateMachineException Thrown if the request cannot be processed
   */
  public static IView manageRequest (final RequestContext requestContext) throws
        StateMachineException {

    // Runs one request: resolve the application, state and event, apply the acceptance checks,
    // follow the transitions, then build a view. Every check failure leads to an exception state
    // instead of a throw.
    final IResponse response = requestContext.getResponse();
    final IRequest request = requestContext.getRequest();

    // retrieve session manager
    final IUserSessionManager sessionManager =
        requestContext.getUserSessionManager();

    final IApplicationManager applications = requestContext.getApplicationManager();

    final IStateMachineLogger logger = requestContext.getLogger();
    final StringBuffer logBuffer = new StringBuffer();

    // Initialize responseData in IResponse obj
    response.setResponseData(sessionManager.newResponseData());

    // retrieve currentApplication
    logBuffer.append("ApplicationName::");
    IApplication currentApplication;
    final String currentApplicationName = request.getApplicationName();
    if (currentApplicationName == null) {
      currentApplication = applications.getDefaultApplication();
      logBuffer.append("null");
    } else {
      currentApplication = applications.getApplication(currentApplicationName);
      logBuffer.append(currentApplicationName);
    }

    // get current IUserSession
    final IUserSession currentSession = sessionManager.getSession(requestContext);
    logBuffer.append(" CurrentSessionId::");
    logBuffer.append(currentSession.getId());

    // retrieve currentState
    logBuffer.append(" StateName::");
    IState currentState;
    final String currentStateName = requestContext.getRequestStateId();
    // With no state id, processing starts from the application's start state.
    if (currentStateName == null) {
      currentState = currentApplication.getStartState();
      logBuffer.append("null");
    } else {
      currentState = currentApplication.getState(currentStateName);
      logBuffer.append(currentStateName);
    }

    // retrieve currentEvent
    logBuffer.append(" EventName::");
    IEvent currentEvent;
    final String currentEventName = request.getEventName();

    // An empty event name counts as no event.
    if (currentEventName == null || currentEventName.equals("")) {
      // Only a brand-new visit, with no state and no event, gets a synthetic StartupEvent. A known
      // state with no event goes on to the NO_EVENT branch.
      if (currentStateName == null) {
        // no state and no event: start up with the configured startup controller
        final String startupControllerClassName =
          requestContext.getProperties().getProperty(
            "org.zenvizo.StartupController");

        currentEvent = new StartupEvent(currentState, startupControllerClassName);
        logBuffer.append(currentEvent.getName());
      } else {
        currentEvent = null;
        logBuffer.append("null");
      }
    } else {
      currentEvent = currentState.getEvent(currentEventName);
      logBuffer.append(currentEventName);
    }

    if (logger != null) {logger.logEventDetails(logBuffer.toString());}

    IState resultState;

    // The checks run in a fixed order and the first failure picks the exception state: state
    // session, missing event, event acceptance, then event session.
    if (!currentState.acceptsSession(currentSession)){
      resultState = currentState.getExceptionState(StateMachineException.INVALID_USER_SESSION_STATE);
      requestContext.setExceptionDescription(StateMachineException.INVALID_USER_SESSION_STATE);
      logInternal(logger, new StringBuffer().append("Invalid UserSession. ExceptionState:").append(resultState.getId()).toString());
    }
    else if (currentEvent == null){
      resultState = currentState.getExceptionState(StateMachineException.NO_EVENT);
      requestContext.setExceptionDescription(StateMachineException.NO_EVENT);
      logInternal(logger, new StringBuffer().append("No Event. ExceptionState:").append(resultState.getId()).toString());
    }
    else if (!currentState.acceptsEvent(currentEvent) && !(currentEvent instanceof StartupEvent)){
      resultState = currentState.getExceptionState(StateMachineException.INVALID_EVENT);
      requestContext.setExceptionDescription(StateMachineException.INVALID_EVENT);
      logInternal(logger, new StringBuffer().append("Invalid Event. ExceptionState:").append(resultState.getId()).toString());
    }
    else if (!currentEvent.acceptsSession(currentSession)){
      resultState = currentState.getExceptionState(StateMachineException.INVALID_USER_SESSION_EVENT);
      requestContext.setExceptionDescription(StateMachineException.INVALID_USER_SESSION_EVENT);
      logInternal(logger, new StringBuffer().append("Invalid UserSession. ExceptionState:").append(resultState.getId()).toString());
    }
    else {
      try {
        resultState = processSingleEvent(requestContext, currentState, currentEvent, currentSession, response);
      } catch (StateMachineUserException sux) {
        // A user exception from the controller turns into the exception state keyed by its state
        // key. setException overwrites any earlier description.
        resultState = currentState.getExceptionState(sux.getJsmExceptionMessage());
        requestContext.setException(sux);
      }
    }

    // The loop follows default events. A cycle of default events without an end state would never
    // finish.
    try {
     //Add the visit to the session
     currentSession.addStateVisit(resultState, response.getResponseData());

     //Follow default events until the result state has none
     for (IEvent defaultEvent = resultState.getDefaultEvent();
          defaultEvent != null;
          defaultEvent = resultState.getDefaultEvent()){
        //Get the next result
        resultState = processSingleEvent(requestContext, resultState, defaultEvent, currentSession, response);

        //Add this as a state visit in the userSession
       currentSession.addStateVisit(resultState, response.getResponseData());
     }
    } catch (final StateMachineUserException sux) {
      // The fallback is based on currentState, not the state where the chain failed, so a failure
      // partway through the chain goes back to the original state's exception state.
      resultState = currentState.getExceptionState(sux.getJsmExceptionMessage());
      requestContext.setException(sux);

      //Add this as a state visit in the userSession
      currentSession.addStateVisit(resultState, response.getResponseData());

      logInternal(logger,
                  new StringBuffer().append("Caught StateMachineUserException:")
                  .append(sux.getMessage())
                  .append("::Moving to state:")
                  .append(resultState.getId())
                  .toString());
    }

  logInternal(logger, new StringBuffer().append("ResultState:").append(resultState.getId()).toString());

    // --- GET VIEW, based on View Override Property and / or ResultState

    // check for viewOverride
    IView resultView = null;
    // getProperty is used, so an override among the defaults counts too; one that is present but
    // unloadable only gets logged, and the view then comes from the result state as normal.
    if (requestContext.getProperties().getProperty(VIEW_OVERRIDE_KEY) != null) {

        final String viewName =
                requestContext.getProperties().getProperty(VIEW_OVERRIDE_KEY);
        try {
          final Class viewClass = Class.forName(viewName);

          resultView = (IView)viewClass.newInstance();
        } catch (final ClassNotFoundException cnfe) {
          // logging, but continues with standard view retriaval
          logInternal(logger,
                  new StringBuffer().append("ClassNotFoundException attempting to load ").append(viewName).toString());

        } catch (final InstantiationException ie) {
          // logging, but continues with standard view retriaval
          logInternal(logger,
                  new StringBuffer().append("InstantiationException attempting to load ").append(viewName).toString());
        } catch (final IllegalAccessException iae) {
          // logging, but continues with standard view retriaval
          logInternal(logger,
                  new StringBuffer().append("IllegalAccessException attempting to load ").append(viewName).toString());
        } catch (final ClassCastException cce) {
          // logging, but continues with standard view retriaval
          logInternal(logger,
                  new StringBuffer().append("ClassCastException attempting to load ").append(viewName).toString());
        }
    }

    if (resultView == null){
      // Uses the session stored in the context. This relies on the session manager having stored
      // it there.
      resultView = resultState.getView(requestContext.getUserSession().getLocale());
    }

    logInternal(logger, new StringBuffer().append("Building View:").append(resultView.getClass()).toString());

    // Only one retry is made. A user exception from the exception state's own view propagates to
    // the caller.
    try{
      resultView.build(requestContext, resultState);
    }
    catch(StateMachineUserException sux){
      // Unlike the earlier fallbacks, this one is based on resultState.
      resultState = resultState.getExceptionState(sux.getJsmExceptionMessage());
      requestContext.setException(sux);

      logInternal(logger,
                  new StringBuffer().append("StateMachineUserException in resultView.build: ").append(sux.getMessage()).append(": Moving to state: ").append(resultState.getId()).toString());

      currentSession.addStateVisit(resultState, response.getResponseData());
      resultView = resultState.getView(currentSession.getLocale());
      resultView.build(requestContext, resultState);
    }

    return resultView;

  }

  /**
   * This is a private method that processes a single event, and returns the
   * resulting state.
   *
   * @return The state resulting from this event and state.
   * @param requestContext The current request context.
   * @param currentState The current state.
   * @param currentEvent The current event.
   * @param currentSession The current session.
   * @param response The current response.
   * @throws StateMachineUserException Thrown if the controller determines that the user was at fault.
   * @throws ControllerNotFoundException If this event does not have a controller
   */
  private static IState processSingleEvent(final RequestContext requestContext,
                                           final IState currentState,
                                           final IEvent currentEvent,
                                           final IUserSession currentSession,
                                           final IResponse response) throws
          StateMachineUserException, ControllerNotFoundException {
    IStateTransition resultStateTransition;
    IState resultState;

    // --- GET CONTROLLER and RESULTSTATETRANSITION

    // here follows retrieving controller and result state transition
    final IController controller = currentEvent.getController();
    // A null controller leads to a NullPointerException here. ControllerNotFoundException is never
    // thrown in this method.
    resultStateTransition = controller.getResult(requestContext, currentEvent);

    // The transition is checked first, then the state it leads to. Side effects run only after
    // both checks pass.
    if (!currentEvent.allowsResult(resultStateTransition)) {
      resultState =      currentState.getExceptionState(StateMachineException.INVALID_RESULT_STATE_TRANSITION);
      requestContext.setExceptionDescription(StateMachineException.INVALID_RESULT_STATE_TRANSITION);
    } else {
      // Get the result state and manage appropriate visit history
      switch (resultStateTransition.getEntryCondition()) {
        case IStateTransition.DEFAULT:
          resultState = resultStateTransition.getResultState();
          break;
        case IStateTransition.HISTORY:
          // Relies on the session returning a non-null visit. A null visit would cause a
          // NullPointerException on the next line.
          IStateVisit stateVisit = currentSession.getHistory(resultStateTransition.getResultState());
          resultState = stateVisit.getState();
          response.setResponseData(stateVisit.getResponseData());
          break;
        case IStateTransition.HISTORY_STAR:
          stateVisit = currentSession.getHistoryStar(resultStateTransition.getResultState());
          resultState = stateVisit.getState();
          response.setResponseData(stateVisit.getResponseData());
          break;
        default:
          // An unknown entry condition still falls through to the allowsResult check below.
          resultState = currentState.getExceptionState(StateMachineException.INVALID_TRANSITION_ENTRYCONDITION);
          requestContext.setExceptionDescription(StateMachineException.INVALID_TRANSITION_ENTRYCONDITION);
      } // End switch

      // Check if the result state is valid for the current event
      if (!currentEvent.allowsResult(resultState)) {
        resultState = currentState.getExceptionState(StateMachineException.INVALID_RESULT_STATE);
        requestContext.setExceptionDescription(StateMachineException.INVALID_RESULT_STATE);
      }
      else {
        // pass the resultStateTransition to the controller for objs manipulation
        controller.doSideEffects(requestContext, resultStateTransition);

        // session acceptance check
        if (!resultState.acceptsSession(currentSession)) {
          resultState = currentState.getExceptionState(StateMachineException.INVALID_USER_SESSION_STATE);
          requestContext.setExceptionDescription(StateMachineException.INVALID_USER_SESSION_STATE);
          logInternal(requestContext.getLogger(),
                      new StringBuffer().append("Invalid UserSession. ExceptionState:").append(resultState.getId()).toString());
        }
      }
    }
    return resultState;
  }

}
