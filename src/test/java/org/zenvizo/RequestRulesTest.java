/*
 * setUp points the jade loader at the test chart, opens the session "session" in the shared
 * in-memory manager and loads the application. request drives one Swing-style event through
 * RequestManager, collects log messages, and reads the state of the session's most recent visit.
 * Most tests assert on that state, the context's exception, the response data or the log. The
 * state id source, auth token and caching tests instead query the loaded model or a hand-built
 * RequestContext directly, without running a request.
 */
package org.zenvizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apploaders.IStateTransition;
import org.zenvizo.apploaders.StateTransition;
import org.zenvizo.apps.IView;
import org.zenvizo.apps.SimpleController;
import org.zenvizo.apps.demoapp.XsltView;
import org.zenvizo.connectors.swing.AutoView;
import org.zenvizo.connectors.swing.Response;
import org.zenvizo.connectors.swing.StateMachineEvent;
import org.zenvizo.sessionmanagers.IUserSession;
import org.zenvizo.sessionmanagers.inmemory.UserSession;
import org.zenvizo.sessionmanagers.inmemory.UserSessionManager;

/**
 * The rules of RequestManager, sessions, auth tokens and units of work, run against the test chart
 * as a front end runs them: one in-memory session manager kept across requests.
 */
public class RequestRulesTest
{
  /** Records the response data's "lastEvent"; an event's user properties make it throw or stray. */
  public static class TestController extends SimpleController
  {
    /**
     * lastEvent is written before any check, so even an event that throws leaves its name in the
     * response data.
     */
    public IStateTransition getResult( RequestContext rc, IEvent evt) throws StateMachineUserException
    {
      ((Properties) rc.getResponse().getResponseData()).setProperty( "lastEvent", evt.getName());
      // The event's user properties are read in the session's locale, so the chart decides per
      // event which branch applies.
      Properties p = evt.getUserProperties( rc.getUserSession().getLocale());
      if (p.containsKey( "throw"))
      {
        // The property's value goes in as the exception's second argument. For "Fail" the request
        // then ends on BadInput with the description "Bad input".
        throw new StateMachineUserException( "refused", p.getProperty( "throw"));
      }
      if (p.containsKey( "foreign"))
      {
        // Returns a freshly built transition instead of one the event declares, which
        // RequestManager does not accept: "Foreign" ends on BadTransition.
        return new StateTransition( IStateTransition.DEFAULT, null, evt.getName());
      }
      return super.getResult( rc, evt);
    }
  }

  /**
   * Fails on every build. The request that shows it ends on ViewFailed, whose own view (an
   * XsltView) is then used.
   */
  public static class FailingView implements IView
  {
    public void build( RequestContext rc, IState state) throws StateMachineUserException
    {
      throw new StateMachineUserException( "cannot show", "View failed");
    }
  }

  /**
   * Not final, because the view override test replaces it with a Properties that has the old one
   * as defaults.
   */
  private Properties properties = new Properties();
  /**
   * JUnit makes a new instance for each test, so sessions are shared across the requests of one
   * test only.
   */
  private final UserSessionManager sessions = new UserSessionManager();
  private final List<String> logged = new ArrayList<>();
  /**
   * request passes the same id, "session", and reads visits from this object, so it relies on the
   * manager returning this session for that id.
   */
  private IUserSession session;
  private RequestContext context;
  private Response response;
  private IView view;
  private IApplication app;

  @Before
  public void setUp() throws Exception
  {
    // Names the test chart as the jade loader's default application, which RequestManager uses
    // when a request names none.
    properties.setProperty( "org.zenvizo.apploaders.jade.DefaultApplicationName", "/org/zenvizo/TestApplication.xml");
    session = sessions.getNewSession( "session");
    app = ApplicationManagerFactory.getApplicationManager( properties).getDefaultApplication();
  }

  /** Runs one request and returns the id of the state the session ends on. */
  private String request( String stateId, String eventName) throws StateMachineException
  {
    // The event name may be null or empty; both cases are tested.
    StateMachineEvent event = new StateMachineEvent( this, eventName);
    event.setStateId( stateId);
    event.setSessionId( "session");
    // A new Response per request, so responseData sees only what the latest request wrote.
    response = new Response();
    // The properties are read at each call, so a property set between requests changes only the
    // requests after it.
    context = RequestManager.buildDefaultRequestContext( event, response, properties);
    context.setUserSessionManager( sessions);
    context.setLogger( new IStateMachineLogger() {
      public void logEventDetails( String details) { logged.add( details); }
      public void logInternalMessage( String message) { logged.add( message); }
    });
    view = RequestManager.manageRequest( context);
    // The resulting state comes from the session, not the view, so it includes states passed
    // through by default events.
    return session.getMostRecentVisit().getState().getId();
  }

  private String responseData( String key)
  {
    return ((Properties) response.getResponseData()).getProperty( key);
  }

  @Test
  public void startsAndRoutesMissingEventsAndUnhandledExceptions() throws Exception
  {
    // With no state and no event the request starts at the start state and no controller runs, so
    // lastEvent stays null.
    assertEquals( "Start", request( null, null));
    assertNull( responseData( "lastEvent"));
    // Once a startup controller is named, the same kind of request runs it with an event named
    // "Startup".
    properties.setProperty( "org.zenvizo.StartupController", TestController.class.getName());
    assertEquals( "Start", request( null, ""));
    assertEquals( "Startup", responseData( "lastEvent"));

    // A missing event and an unknown one both end on NoEvent, with the description
    // StateMachineException.NO_EVENT.
    assertEquals( "NoEvent", request( "Start", null));
    assertEquals( StateMachineException.NO_EVENT, context.getExceptionDescription());
    assertEquals( "NoEvent", request( "Start", "NoSuchEvent"));
    // No state names "Nobody handles this": the walk up ends on the root.
    assertEquals( "Root", request( "Start", "Lost"));
    // Area's ANY is found before the root's "No event".
    assertEquals( "AreaCaught", request( "Leaf", null));
  }

  @Test
  public void userExceptionsLeadToTheirExceptionStates() throws Exception
  {
    // The controller's exception keeps its message, and its second argument becomes the context's
    // exception description.
    assertEquals( "BadInput", request( "Start", "Fail"));
    assertEquals( "refused", context.getException().getMessage());
    assertEquals( "Bad input", context.getExceptionDescription());

    assertEquals( "ViewFailed", request( "Start", "Broken"));
    // The view that failed is replaced by the exception state's view.
    assertTrue( view instanceof XsltView);
    assertEquals( "cannot show", context.getException().getMessage());
  }

  @Test
  public void followsDefaultEventsHistoryAndRefusesStrayTransitions() throws Exception
  {
    // Go from Start ends on Chain3 after passing Chain1 and Chain2, which the session records as
    // visited.
    assertEquals( "Chain3", request( "Start", "Go"));
    assertTrue( session.wasStateVisited( app.getState( "Chain1")));
    assertTrue( session.wasStateVisited( app.getState( "Chain2")));

    assertEquals( "Leaf", request( "Start", "Enter"));
    // Out is inherited from Area, so Leaf can fire it; its transition returns to Start.
    assertEquals( "Start", request( "Leaf", "Out"));
    assertEquals( "Out", responseData( "lastEvent"));
    // HISTORY_STAR on Area comes back to Leaf, with the data of that visit.
    assertEquals( "Leaf", request( "Start", "Back"));
    assertEquals( "Enter", responseData( "lastEvent"));

    // These two refusals differ: a controller-built transition ends on BadTransition, and Nowhere
    // ends on BadResult.
    assertEquals( "BadTransition", request( "Start", "Foreign"));
    assertEquals( "BadResult", request( "Start", "Nowhere"));
  }

  @Test
  public void viewOverrideReplacesEveryViewUnlessItCannotLoad() throws Exception
  {
    // VIEW_OVERRIDE_KEY names one class that is used instead of every state's own view.
    properties.setProperty( RequestManager.VIEW_OVERRIDE_KEY, AutoView.class.getName());
    request( "Start", "Go");
    assertTrue( view instanceof AutoView);

    // As SwingDemoApp builds them: the override stands only in the defaults.
    properties = new Properties( properties);
    // Passes only if the key is looked up in a way that searches the defaults, as
    // Properties.getProperty does.
    request( "Start", "Go");
    assertTrue( view instanceof AutoView);

    // The new value shadows the default. It names no loadable class, so the state's own XsltView
    // is used and the ClassNotFoundException is logged.
    properties.setProperty( RequestManager.VIEW_OVERRIDE_KEY, "no.such.View");
    request( "Start", "Go");
    assertTrue( view instanceof XsltView);
    assertTrue( logged.contains( "ClassNotFoundException attempting to load no.such.View"));
  }

  /**
   * Builds a RequestContext by hand, without RequestManager, around a fresh session that has
   * visited either nothing or one state. It returns the state id that the given StateIdSource
   * picks.
   */
  private String stateIdFrom( String source, String requestStateId, String visitedStateId)
  {
    StateMachineEvent event = new StateMachineEvent( this, null);
    event.setStateId( requestStateId);
    IUserSession user = new UserSession( "id");
    if (visitedStateId != null)
    {
      user.addStateVisit( app.getState( visitedStateId), null);
    }
    RequestContext c = new RequestContext();
    c.setRequest( event);
    c.setUserSession( user);
    c.setProperties( new Properties());
    c.getProperties().setProperty( "org.zenvizo.StateIdSource", source);
    return c.getRequestStateId();
  }

  @Test
  public void stateIdSourcePicksRequestOrSession() throws Exception
  {
    // Session uses the last visit (Leaf) over the request's Start. RequestThenSession takes the
    // request unless it is null. SessionThenRequest takes the visit unless there is none.
    assertEquals( "Leaf", stateIdFrom( "Session", "Start", "Leaf"));
    assertEquals( "Start", stateIdFrom( "RequestThenSession", "Start", "Leaf"));
    assertEquals( "Leaf", stateIdFrom( "RequestThenSession", null, "Leaf"));
    assertEquals( "Leaf", stateIdFrom( "SessionThenRequest", "Start", "Leaf"));
    assertEquals( "Start", stateIdFrom( "SessionThenRequest", "Start", null));
  }

  private IUserSession sessionWith( String... tokens)
  {
    IUserSession user = new UserSession( "id");
    for (String token : tokens)
    {
      user.addAuthToken( token);
    }
    return user;
  }

  @Test
  public void authTokensGuardStatesAndEvents() throws Exception
  {
    IState vault = app.getState( "Vault");
    // Vault refuses a session with no tokens and accepts one holding member or guest. banned
    // refuses it even alongside either of those.
    assertFalse( vault.acceptsSession( sessionWith()));
    assertTrue( vault.acceptsSession( sessionWith( "member")));
    assertTrue( vault.acceptsSession( sessionWith( "guest")));
    assertFalse( vault.acceptsSession( sessionWith( "member", "banned")));
    assertFalse( vault.acceptsSession( sessionWith( "guest", "banned")));
    IEvent open = vault.getEvent( "Open");
    // The Open event applies the same rule as its state.
    assertTrue( open.acceptsSession( sessionWith( "guest")));
    assertFalse( open.acceptsSession( sessionWith( "member", "banned")));
    assertFalse( app.getState( "Inner").acceptsSession( sessionWith()));

    // StatesOnly's guard binds the state but not its event Peek, and EventsOnly's binds the event
    // Poke but not the state.
    assertFalse( app.getState( "StatesOnly").acceptsSession( sessionWith()));
    assertTrue( app.getState( "StatesOnly").getEvent( "Peek").acceptsSession( sessionWith()));
    assertTrue( app.getState( "EventsOnly").acceptsSession( sessionWith()));
    assertFalse( app.getState( "EventsOnly").getEvent( "Poke").acceptsSession( sessionWith()));

    // ShallowChild accepts the empty session that Shallow refuses.
    assertFalse( app.getState( "Shallow").acceptsSession( sessionWith()));
    assertTrue( app.getState( "ShallowChild").acceptsSession( sessionWith()));
  }

  @Test
  public void unitsOfWorkAreEnteredAtTheirStartAndKeepTheirEvents() throws Exception
  {
    // Step is inside the Order unit of work, so it moves from OrderStart to OrderMiddle.
    assertEquals( "OrderMiddle", request( "OrderStart", "Step"));
    // PayStart inherits Step from OrderStart, but Step belongs to the Order unit.
    assertEquals( "BadEvent", request( "PayStart", "Step"));
    // Sub is in a unit of work and Out, inherited from Area, is in none.
    assertEquals( "Start", request( "Sub", "Out"));
    // Entering the unit at its start state succeeds. A transition into its middle ends on
    // BadResult.
    assertEquals( "OrderStart", request( "Start", "EnterOrder"));
    assertEquals( "BadResult", request( "Start", "EnterMiddle"));
  }

  @Test
  public void cachesViewsAndControllersOnlyWhenAsked() throws Exception
  {
    Locale locale = Locale.getDefault();
    // Chain3's view comes back as the same object each time, while Start builds a new one. The
    // controller of Enter is likewise reused and that of Go is not.
    assertSame( app.getState( "Chain3").getView( locale), app.getState( "Chain3").getView( locale));
    assertNotSame( app.getState( "Start").getView( locale), app.getState( "Start").getView( locale));
    IState start = app.getState( "Start");
    assertSame( start.getEvent( "Enter").getController(), start.getEvent( "Enter").getController());
    assertNotSame( start.getEvent( "Go").getController(), start.getEvent( "Go").getController());
  }
}
