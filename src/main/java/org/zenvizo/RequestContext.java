package org.zenvizo;

import java.util.Properties;

import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.connectors.IRequest;
import org.zenvizo.connectors.IResponse;
import org.zenvizo.sessionmanagers.IStateVisit;
import org.zenvizo.sessionmanagers.IUserSession;
import org.zenvizo.sessionmanagers.IUserSessionManager;

/**
 * IRequest Context allows for easy typesafe accessors to an objects required to perform
 * a state machine request. It is useful to implment this class if you are
 * writing or extending a framework that makes use of zenvizo.
 *
 */

public class RequestContext {

  private IRequest request;

  public IRequest getRequest(){
		return request;
	}

  public void setRequest(final IRequest request){
		this.request = request;
	}

  private IResponse response;

  public IResponse getResponse(){
		return response;
	}

  public void setResponse(final IResponse response){
		this.response = response;
	}

  private IUserSession userSession;

  public IUserSession getUserSession(){
		return userSession;
	}

  public void setUserSession(final IUserSession session){
		this.userSession = session;
	}

  private IApplicationManager applicationManager;

  public IApplicationManager getApplicationManager(){
		return applicationManager;
	}

  public void setApplicationManager(final IApplicationManager applicationManager){
		this.applicationManager = applicationManager;
	}

  private IUserSessionManager userSessionManager;

  public IUserSessionManager getUserSessionManager(){ return userSessionManager; }

  public void setUserSessionManager(final IUserSessionManager userSessionManager) {
		this.userSessionManager = userSessionManager;
	}

  private Properties properties;

  public Properties getProperties() { return properties; }

  public void setProperties(final Properties properties) { this.properties = properties; }

  private IStateMachineLogger logger;

  public IStateMachineLogger getLogger() { return logger; }

  public void setLogger(final IStateMachineLogger logger) { this.logger = logger; }

  /**
   * Works out which state id applies to this request. The chosen source is cached in the session,
   * so the property is read only while the session's source is still undefined.
   */
  public String getRequestStateId(){
    // Needs userSession, request and properties to be set first, otherwise a NullPointerException
    // is thrown. STATE_ID_SOURCE_UNDEFINED means no source has been chosen yet.
    int stateIdSource = userSession.getStateIdSource();

    //if the IUserSession doesn't have it, determine the StateIdSource from the
    //properties file
    if (stateIdSource == IUserSession.STATE_ID_SOURCE_UNDEFINED){
      //determine the StateId source from the property
      final String propertyValue = properties.getProperty("org.zenvizo.StateIdSource");
      // Null or unrecognised values come back undefined. Matching is exact and case-sensitive, so
      // "request" is not recognised.
      stateIdSource = determineStateIdSourceFromProperty(propertyValue);
      //if there are any surprises default to Request StateIds
      if (stateIdSource == IUserSession.STATE_ID_SOURCE_UNDEFINED){
        // Falls back to Request, so the session always caches a defined source.
        stateIdSource = IUserSession.STATE_ID_SOURCE_REQUEST;
      }
      //keep this value in the session
      userSession.setStateIdSource(stateIdSource);
    }

    //use the source to derive the state
    switch (stateIdSource){
      // Request: the id comes only from the request, so it can be null.
      case IUserSession.STATE_ID_SOURCE_REQUEST:
        return request.getStateId();
      // Session: uses the most recent visit, or null if the session has none.
      case IUserSession.STATE_ID_SOURCE_SESSION:
        final IStateVisit sessionRecentVisit = userSession.getMostRecentVisit();
        if (sessionRecentVisit == null){
          return null;
        }
        return sessionRecentVisit.getState().getId();
      // RequestThenSession: the request id wins. An empty string is not null, so it still wins
      // here.
      case IUserSession.STATE_ID_SOURCE_REQUEST_THEN_SESSION:
        final String requestStateId = request.getStateId();
        if (requestStateId == null){
          final IStateVisit sessionRecentVisit2 = userSession.getMostRecentVisit();
          if (sessionRecentVisit2 == null){
            return null;
          }
          return sessionRecentVisit2.getState().getId();
        }
        else{
          return requestStateId;
        }
      // SessionThenRequest: the request id is used only when the session has no visits.
      case IUserSession.STATE_ID_SOURCE_SESSION_THEN_REQUEST:
        final IStateVisit mostRecentSessionVisit = userSession.getMostRecentVisit();
        if (mostRecentSessionVisit == null){
          return request.getStateId();
        }
        return mostRecentSessionVisit.getState().getId();
    }
    // Reached only when the session holds a cached value outside the four sources.
    return null; //invalid stateIdSource value
  }

  /**
   * Maps the property text to one of the four sources, in the same order as the switch in getRequestStateId.
   */
  private int determineStateIdSourceFromProperty(final String propertyValue){
    int stateIdSource = IUserSession.STATE_ID_SOURCE_UNDEFINED;

    if (propertyValue == null){
      return stateIdSource;
    }

    if (propertyValue.equals("Request")){
      stateIdSource = IUserSession.STATE_ID_SOURCE_REQUEST;
    }
    else if (propertyValue.equals("Session")){
      stateIdSource = IUserSession.STATE_ID_SOURCE_SESSION;
    }
    else if (propertyValue.equals("RequestThenSession")){
      stateIdSource = IUserSession.STATE_ID_SOURCE_REQUEST_THEN_SESSION;
    }
    else if (propertyValue.equals("SessionThenRequest")) {
      stateIdSource = IUserSession.STATE_ID_SOURCE_SESSION_THEN_REQUEST;
    }

    return stateIdSource;
  }


  private StateMachineException exception;

  public StateMachineException getException() { return exception; }

  /**
   * The exception must not be null. Its state key also replaces any description set earlier by a
   * rejection check.
   */
  public void setException(StateMachineException exception) {
		this.exception = exception;

		setExceptionDescription(exception.getJsmExceptionMessage());
	}

  private String exceptionDescription;

  public String getExceptionDescription() { return exceptionDescription; }

  public void setExceptionDescription(String exceptionDescription) {
		this.exceptionDescription = exceptionDescription;
	}


} // End RequestContext
