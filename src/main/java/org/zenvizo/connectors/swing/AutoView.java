/*
 * Builds a generic Swing panel for one state. The panel shows a bold title, then a "key = value"
 * label for each response-data and session-data entry, then an AutoViewEventPanel for each event
 * the session may fire in the current state or its ancestors. build must run before
 * addStateMachineEventListener, because the listener is only handed to event-source children that
 * already exist when that method is called. The view casts to the in-memory ResponseData and
 * SessionData implementations.
 */
package org.zenvizo.connectors.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.zenvizo.IStateMachineLogger;
import org.zenvizo.RequestContext;
import org.zenvizo.StateMachineUserException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apps.IView;
import org.zenvizo.sessionmanagers.inmemory.ResponseData;
import org.zenvizo.sessionmanagers.inmemory.SessionData;

public class AutoView extends JPanel implements StateMachineEventSource, IView {
	
	/**
	 * Stacks children vertically inside a 3-pixel empty margin and a 2-pixel rounded black line.
	 */
	public AutoView() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createEmptyBorder(3,3,3,3),
        		new LineBorder(Color.black, 2, true)
        ));
	}
  private void initComponents() {
    setLayout(new GridLayout(0, 1, 0, 5));
    setBorder(new TitledBorder(""));
  }

  public void build(RequestContext requestContext, IState currentState) throws StateMachineUserException {
    IStateMachineLogger logger = requestContext.getLogger();
    logger.logInternalMessage("Entering AutoView.build");

    // Add a label for the current state
    JLabel stateTitleLabel = new JLabel(currentState.getTitle(requestContext.getUserSession().getLocale()), JLabel.CENTER);
    Font stateTitleLabelFont = stateTitleLabel.getFont();
    stateTitleLabel.setFont(stateTitleLabelFont.deriveFont(Font.BOLD, 14.0F));
    stateTitleLabel.setForeground(Color.black);
    add(stateTitleLabel);

    // Both casts throw ClassCastException if the session manager in use supplies other
    // implementations.
    ResponseData responseData = (ResponseData)requestContext.getResponse().getResponseData();
    SessionData sessionData = (SessionData)requestContext.getUserSession().getSessionData();

    // List all of the variables in the Response Data Hashtable
    Enumeration responseDataKeys = responseData.keys();
    while (responseDataKeys.hasMoreElements()) {
      // Keys are cast to String, and the order follows the Hashtable enumeration, not insertion
      // order.
      String responseDataKey = (String)responseDataKeys.nextElement();
      String responseDataValue = responseData.getProperty(responseDataKey);
      JLabel responseDataLabel = new JLabel(responseDataKey + " = " + responseDataValue, JLabel.LEFT);
      add(responseDataLabel);
    }

    // List all of the variables in the Session Data Hashtable
    Enumeration sessionDataKeys = sessionData.keys();
    while (sessionDataKeys.hasMoreElements()) {
      String sessionDataKey = (String)sessionDataKeys.nextElement();
      String sessionDataValue = sessionData.getProperty(sessionDataKey);
      JLabel sessionDataLabel = new JLabel(sessionDataKey + " = " + sessionDataValue, JLabel.LEFT);
      add(sessionDataLabel);
    }

    // Walks up the parent chain so that events inherited from enclosing states also get panels,
    // innermost state first. The loop ends when getParentState returns null.
    IState processingState = currentState;
    while (processingState != null) {
      // Add a panel for each event in the state
      Iterator events = processingState.getEvents();
      while (events.hasNext()) {
        IEvent event = (IEvent)events.next();
        if (event.acceptsSession(requestContext.getUserSession())) {
          // Every panel is tagged with the current state's id, even for an event found on an
          // ancestor, so the fired request names the state the user is in.
          AutoViewEventPanel eventPanel = new AutoViewEventPanel(event, responseData, requestContext.getUserSession(), currentState.getId());
          // With null colours the panel takes its colours from this view.
          eventPanel.setBackground(null);
          eventPanel.setForeground(null);
          add(eventPanel);
          logger.logInternalMessage("Adding eventPanel: " + eventPanel.toString());
        } else {
          logger.logInternalMessage("Not adding eventPanel. No authorisation for event: " + event.getName());
        }
      } // while (events.hasNext()) {

      processingState = processingState.getParentState();
    }

    logger.logInternalMessage("AutoView: " + toString());
  } // public void build(RequestContext requestContext, IState currentState) throws StateMachineUserException {

  /**
   * Stuff for StateMachineEventSource
   */
  public void addStateMachineEventListener(StateMachineEventListener l) {
    // Only direct children present at call time are visited. Labels are skipped because they are
    // not event sources, and panels added after this call never receive l.
    Component[] components = getComponents();
    for (int componentIndex=0; componentIndex<components.length; componentIndex++) {
      if (components[componentIndex] instanceof StateMachineEventSource) {
        ((StateMachineEventSource)components[componentIndex]).addStateMachineEventListener(l);
      }
    }
  }

  /**
   * Mirrors addStateMachineEventListener and reaches only the current direct children.
   */
  public void removeStateMachineEventListener(StateMachineEventListener l) {
    Component[] components = getComponents();
    for (int componentIndex=0; componentIndex<components.length; componentIndex++) {
      if (components[componentIndex] instanceof StateMachineEventSource) {
        ((StateMachineEventSource)components[componentIndex]).removeStateMachineEventListener(l);
      }
    }
  }
}
