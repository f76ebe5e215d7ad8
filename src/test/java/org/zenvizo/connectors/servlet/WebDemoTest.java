/*
 * The test starts Jetty on the loopback address and an ephemeral port. It then walks the demo: a
 * failed login and return, a good login, navigation, logout answered No then Yes, and finally an
 * old link followed after logout. get and post go through send, which requires status 200. link
 * pulls an anchor's href out of a page, and post sends the state and event parameters that the
 * servlet's Request reads.
 */
package org.zenvizo.connectors.servlet;

import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Serves src/main/webapp with its web.xml in an embedded Jetty and walks the web demo over HTTP,
 * keeping the session cookie as a browser would.
 */
public class WebDemoTest
{
  /**
   * One client per test, so every request shares the cookie store and with it the HttpSession
   * whose id becomes the state machine session id.
   */
  private final HttpClient client = HttpClient.newBuilder().cookieHandler( new CookieManager()).build();
  private String base;

  @Test
  public void walksFromLoginToGoodbye() throws Exception
  {
    Server server = new Server();
    // No port is set, so the server picks a free one; getLocalPort reads it once the server has
    // started.
    ServerConnector connector = new ServerConnector( server);
    connector.setHost( "127.0.0.1");
    server.addConnector( connector);
    WebAppContext webapp = new WebAppContext( "src/main/webapp", "/");
    // The webapp's class loader asks the parent first, so the application classes come from the
    // test classpath.
    webapp.setParentLoaderPriority( true);
    server.setHandler( webapp);
    server.start();
    try
    {
      base = "http://127.0.0.1:" + connector.getLocalPort() + "/";
      assertTrue( get( base).contains( "name=\"loginName\""));

      String failed = login( "bad");
      assertTrue( failed.contains( "<h1>Login Failed</h1>"));
      assertTrue( get( link( failed, "Return")).contains( "name=\"loginName\""));

      String welcome = login( "pmurray");
      // The expected heading includes the line breaks that the welcome page writes around the
      // name.
      assertTrue( welcome.contains( "<h1>Welcome: \nPat Murray\n</h1>"));
      for (String event : new String[] { "NavigateActivityOne", "NavigateActivityTwo", "NavigateActivityThree", "Logout" })
      {
        // The event name is the assertion message, so a failure names the missing link.
        assertTrue( event, welcome.contains( ">" + event + "</a>"));
      }
      String activityTwo = get( link( welcome, "NavigateActivityTwo"));
      assertTrue( activityTwo.contains( "<title>ActivityTwo</title>"));

      assertTrue( get( link( activityTwo, "Logout")).contains( "Are you sure you want to logout?"));
      // The confirmation is posted from the ConfirmLogout state; No leads back to ActivityTwo.
      assertTrue( post( "ConfirmLogout", "No").contains( "<title>ActivityTwo</title>"));
      get( link( activityTwo, "Logout"));
      assertTrue( post( "ConfirmLogout", "Yes").contains( "Thank you and goodbye!"));

      // The tokens are gone: the guard refuses and the ANY exception state leads to the login form.
      assertTrue( get( link( welcome, "NavigateActivityOne")).contains( "name=\"loginName\""));
    }
    finally
    {
      server.stop();
    }
  }

  private String login( String password) throws Exception
  {
    // The event and the fields share one string: "Login" becomes the event, followed by the login
    // fields.
    return post( "Login", "Login&loginName=pmurray&password=" + password);
  }

  private String post( String state, String eventAndFields) throws Exception
  {
    // The form is not URL-encoded, so values must be plain words.
    String form = "statemachineStateName=" + state + "&statemachineEventName=" + eventAndFields;
    return send( HttpRequest.newBuilder( URI.create( base))
        .header( "Content-Type", "application/x-www-form-urlencoded")
        .POST( HttpRequest.BodyPublishers.ofString( form)));
  }

  private String get( String url) throws Exception
  {
    return send( HttpRequest.newBuilder( URI.create( url)));
  }

  private String send( HttpRequest.Builder request) throws Exception
  {
    HttpResponse<String> response = client.send( request.build(), HttpResponse.BodyHandlers.ofString());
    // The body is the failure message, so a server error page shows in the report.
    assertTrue( response.body(), response.statusCode() == 200);
    return response.body();
  }

  private static String link( String page, String text)
  {
    // The text goes into the pattern as is, which works for plain words such as the event names
    // used here.
    Matcher m = Pattern.compile( "<a href=\"([^\"]*)\">" + text + "</a>").matcher( page);
    assertTrue( text + " in " + page, m.find());
    // Pages write & in an href as &amp;, which must be undone before the URL is requested.
    return m.group( 1).replace( "&amp;", "&");
  }
}
