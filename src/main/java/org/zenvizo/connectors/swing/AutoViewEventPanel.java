/*
 * Renders one event as a titled panel. It holds a labelled text field for each "parameter." user
 * property, a read-only list of the event's transitions, and a button. Clicking the button turns
 * the field contents into a StateMachineEvent carrying the event name, state id and session id,
 * and passes it to every registered StateMachineEventListener. Field values are read at click
 * time, so edits made after construction are what get sent.
 */
package org.zenvizo.connectors.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.zenvizo.StateMachineException;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IStateTransition;
import org.zenvizo.sessionmanagers.IUserSession;
import org.zenvizo.sessionmanagers.inmemory.ResponseData;

public class AutoViewEventPanel extends JPanel implements StateMachineEventSource, ActionListener {
  /**
   * Maps each parameter name to its JTextField; the constructor fills it and actionPerformed reads
   * it.
   */
  protected Hashtable inputs;
  protected IEvent event;
  protected String userSessionId;
  protected String stateId;

  public AutoViewEventPanel(IEvent event, ResponseData responseData, IUserSession userSession, String stateId) {
    // Must run first: it installs the vertical layout and the TitledBorder that the cast below
    // relies on.
    this();
    this.event = event;
    this.userSessionId = userSession.getId();
    this.stateId = stateId;
    inputs = new Hashtable();
    ((TitledBorder)getBorder()).setTitle("Event: " + event.getName());
    Properties eventProperties = event.getUserProperties(userSession.getLocale());
    Enumeration eventKeys = eventProperties.keys();
    // Loop through the event properties
    while (eventKeys.hasMoreElements()) {
      String eventKey = (String)eventKeys.nextElement();
      // Is this a parameter
      if (eventKey.startsWith("parameter.")) {
        // Yes, add an input field connected to the responseData
        String eventParameterName = eventKey.substring("parameter.".length());
        // The property value names a response-data key. For example, parameter.amount=total gives
        // a field labelled amount, prefilled with responseData's total, or empty when total is
        // absent.
        String eventParameterResponseDataKey = eventProperties.getProperty(eventKey);
        String eventParameterValue = responseData.getProperty(eventParameterResponseDataKey, "");
        JPanel inputPanel = new JPanel();
        inputPanel.setBackground(null);
        inputPanel.setForeground(null);
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.X_AXIS));
        inputPanel.add(new JLabel(eventParameterName));
        JTextField textField = new JTextField(eventParameterValue);
        inputs.put(eventParameterName, textField);
        inputPanel.add(textField);
        add(inputPanel);
      }
    } // while (eventKeys.hasMoreElements()) {

    // Add a panel containing a description of the state transitions this event can initiate
    Enumeration stateTransitions = event.getStateTransitions();
    StringBuffer transitionsText = new StringBuffer("Transitions from this event:\n");
    // Counted so that the text area gets one row per transition; with no transitions it is created
    // with zero rows.
    int transitionCount = 0;
    while(stateTransitions.hasMoreElements()) {
      transitionCount++;
      IStateTransition transition = (IStateTransition)stateTransitions.nextElement();
      // A line reads, for example, "go to state S2 (DEFAULT) if x>1", where the "if" part appears
      // only when a Condition user property exists.
      transitionsText.append(transition.getName());
      transitionsText.append(" to state ");
      transitionsText.append(transition.getResultState().getId());
      // Each of the three entry conditions gets a label; any other value adds nothing.
      switch (transition.getEntryCondition()) {
        case IStateTransition.DEFAULT: {
          transitionsText.append(" (DEFAULT) ");
          break;
        }

        case IStateTransition.HISTORY: {
          transitionsText.append(" (HISTORY) ");
          break;
        }

        case IStateTransition.HISTORY_STAR: {
          transitionsText.append(" (HISTORY_STAR) ");
          break;
        }

        default: {
          // Do nothing
        }
      }
      Properties transitionProperties = transition.getUserProperties();
      if (transitionProperties.containsKey("Condition")) {
        transitionsText.append("if ");
        transitionsText.append(transitionProperties.getProperty("Condition"));
      }
      transitionsText.append("\n");
    }
    JTextArea transitionsTextArea = new JTextArea(transitionsText.toString(), transitionCount, 40);
    transitionsTextArea.setEditable(false);
    add(transitionsTextArea);

    // Add a button to propagate the event
    JButton eventButton = new JButton(event.getTitle(userSession.getLocale()));
    // The panel handles its own click through actionPerformed.
    eventButton.addActionListener(this);
    add(eventButton);
  } // public AutoViewEventPanel(IEvent event, ResponseData responseData, IUserSession userSession, String stateId)

  public AutoViewEventPanel() {
    initComponents();
  }
  private void initComponents() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(new TitledBorder("Event"));
  }

  // Called when button is clicked
  public void actionPerformed(ActionEvent actionEvent) {
    // The application name is left null; only the state id, the session id and the field values
    // are added.
    StateMachineEvent evt = new StateMachineEvent(this, event.getName());
    evt.setStateId(stateId);
    evt.setSessionId(userSessionId);
    Enumeration parameters = inputs.keys();
    while (parameters.hasMoreElements()) {
      String parameterName = (String)parameters.nextElement();
      // Each field contributes exactly one value under its parameter name, which may be the empty
      // string.
      String parameterValue = ((JTextField)inputs.get(parameterName)).getText();
      evt.addParameter(parameterName, parameterValue);
    }
    fireStateMachineEvent(evt);
  }

  // Stuff for StateMachineEventSource
  public void addStateMachineEventListener(StateMachineEventListener l) {
    // Uses the listenerList inherited from JComponent, so each panel keeps its own listeners.
    listenerList.add(StateMachineEventListener.class, l);
  }

  public void removeStateMachineEventListener(StateMachineEventListener l) {
    listenerList.remove(StateMachineEventListener.class, l);
  }
  /**
   * Each listener's StateMachineException is caught and shown to the user, so the remaining
   * listeners still run.
   */
  protected void fireStateMachineEvent(StateMachineEvent evt) {
    // The listeners are copied to an array first, so a listener added or removed during dispatch
    // does not disturb this loop.
    List listeners = Arrays.asList(listenerList.getListeners(StateMachineEventListener.class));
    Iterator listenerIterator = listeners.iterator();
    while (listenerIterator.hasNext()) {
      StateMachineEventListener listener = (StateMachineEventListener)listenerIterator.next();
      try {
        listener.handleStatemachineEvent(evt);
      } catch (StateMachineException ex) {
        // The trace goes to stderr, and a modal error dialog titled with the event name blocks
        // until it is dismissed, before the next listener runs.
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, ex.getMessage(), "Event: " + event.getName(), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
