/*
 * init runs once. It builds the properties, then creates both shared managers from them. doGet
 * wraps the servlet request and response in this package's Request and Response, builds a default
 * RequestContext from them, attaches the two managers and hands the context to
 * RequestManager.manageRequest. doPost goes down the same path. Every StateMachineException, at
 * startup or per request, is rethrown as a ServletException.
 */
package org.zenvizo.connectors.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.zenvizo.ApplicationManagerFactory;
import org.zenvizo.RequestContext;
import org.zenvizo.RequestManager;
import org.zenvizo.StateMachineException;
import org.zenvizo.UserSessionManagerFactory;
import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.sessionmanagers.IUserSessionManager;

/**
 * Runs each GET or POST as one state machine request. The properties are the system properties
 * overlaid with the servlet's init-params; one application manager and one user session manager
 * serve every request.
 */
public class ControllerServlet extends HttpServlet {
  protected Properties stateMachineParameters;
  protected IApplicationManager applicationManager;
  protected IUserSessionManager userSessionManager;

  public void init() throws ServletException {
    stateMachineParameters = new Properties();
    stateMachineParameters.putAll(System.getProperties());
    // Init-params are copied after the system properties, so an init-param with the same key
    // replaces the system value.
    Enumeration names = getInitParameterNames();
    while (names.hasMoreElements()) {
      String name = (String)names.nextElement();
      stateMachineParameters.setProperty(name, getInitParameter(name));
    }
    try {
      // A failure in either factory fails init, and the servlet then serves no request.
      applicationManager = ApplicationManagerFactory.getApplicationManager(stateMachineParameters);
      userSessionManager = UserSessionManagerFactory.getUserSessionManager(stateMachineParameters);
    } catch (StateMachineException ex) {
      throw new ServletException(ex);
    }
  }

  protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // The demo views write HTML without setting a content type.
    resp.setContentType("text/html;charset=UTF-8");
    // The content type is set before any view can call getWriter, because the charset set after
    // that would not apply to the writer.
    try {
      RequestContext requestContext = RequestManager.buildDefaultRequestContext(new Request(req), new Response(resp), stateMachineParameters);
      // Every request gets the same manager instances made in init, so loaded applications and
      // user sessions outlive a single request.
      requestContext.setApplicationManager(applicationManager);
      requestContext.setUserSessionManager(userSessionManager);
      RequestManager.manageRequest(requestContext);
    } catch (StateMachineException ex) {
      throw new ServletException(ex);
    }
  }

  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // Links arrive as GET and forms as POST, and both must run the same state machine request.
    doGet(req, resp);
  }
}
