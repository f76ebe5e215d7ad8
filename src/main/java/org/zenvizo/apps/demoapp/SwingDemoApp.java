package org.zenvizo.apps.demoapp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.zenvizo.StateMachineException;
import org.zenvizo.apps.IView;
import org.zenvizo.connectors.swing.StateMachineEvent;
import org.zenvizo.connectors.swing.StateMachineEventDispatcher;
import org.zenvizo.connectors.swing.StateMachineEventSource;
import org.zenvizo.connectors.swing.ViewContainer;

/**
 * A demo Swing application showing how to implement and use the Swing adapter
 * org.zenvizo.connectors.swing Provide a ViewContainer interface and a
 * view container (a JScrollPane in this case)
 * 
 */
public class SwingDemoApp extends JFrame implements ViewContainer {

  private StateMachineEventDispatcher eventDispatcher;

  private JPanel viewportComponent;


  private JPanel viewportComponentFiller;

  private JScrollPane jScrollPane;


  public SwingDemoApp() {
    initComponents();
    setTitle("ZenviZo demo application");
    setBackground(Color.white);

    jScrollPane = new JScrollPane();
    jScrollPane.setBackground(null);
    jScrollPane.getViewport().setBackground(Color.white);

    // Create a view container to hold the different views
    viewportComponent = new JPanel();
    viewportComponent.setLayout(new BorderLayout());

    // Create an unobstructive filler (appears when we have no views) and add
    // it to the view container
    viewportComponentFiller = new JPanel();
    viewportComponentFiller.setBackground(null);
    viewportComponent.setBackground(null);
    // The filler sits at index 0 in the center, so the area looks empty until a view arrives.
    viewportComponent.add(viewportComponentFiller, "Center", 0);

    // Placeholder at index 1, replaced by each view we display
    viewportComponent.add(new JPanel(), "North", 1);
    jScrollPane.setViewportView(viewportComponent);
    
    //Put the zenviZo logo up
    JPanel logoPanel = new JPanel();
    logoPanel.setBackground(Color.white);
    JLabel logoLabel = new JLabel();
    logoLabel.setIcon(new ImageIcon(getClass().getResource("/smallJSM4.gif")));
    logoPanel.add(logoLabel, "Center");

    //Lay out our scroll pane and logo
    getContentPane().add(logoPanel, "North");
    getContentPane().add(jScrollPane, "Center");

    //Fix our window position
    setBounds(200, 100, 550, 600);

    //We use as many defaults as possible
    Properties applicationProperties = new Properties(System
        .getProperties());

    //Choose our ApplicationManager implementation
    if (applicationProperties
        .getProperty("org.zenvizo.ApplicationManager") == null) {
      applicationProperties
          .setProperty(
              "org.zenvizo.ApplicationManager",
              "org.zenvizo.apploaders.jade.ApplicationManager");
    }
    if (applicationProperties
        .getProperty("org.zenvizo.UserSessionManager") == null) {
      applicationProperties
          .setProperty(
              "org.zenvizo.UserSessionManager",
              "org.zenvizo.sessionmanagers.inmemory.UserSessionManager");
    }
    if (applicationProperties
        .getProperty("org.zenvizo.apploaders.jade.DefaultApplicationName") == null) {
      applicationProperties
          .setProperty(
              "org.zenvizo.apploaders.jade.DefaultApplicationName",
              "/org/zenvizo/apps/demoapp/DemoAppSwingAutoView.xml");
    }
    // Take the stateId from the session unless configured otherwise
    if (applicationProperties.getProperty("org.zenvizo.StateIdSource") == null) {
      // With "Session", the current state id is taken from the user session rather than from the
      // event.
      applicationProperties.setProperty(
          "org.zenvizo.StateIdSource", "Session");
    }
    try {
      //Associate this view container with the Swing event dispatcher and
      // send the initial event
      eventDispatcher = new StateMachineEventDispatcher(this, applicationProperties);
      // A null event starts the application in its initial state. The dispatcher must exist before
      // any view registers with it.
      eventDispatcher.handleStatemachineEvent(new StateMachineEvent(
          this, null));
    } catch (StateMachineException e) {
      // On failure the trace is printed, and the window still opens with no view.
      e.printStackTrace();
    }
  }

  /*
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    getContentPane().setLayout(new BorderLayout());

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

  }


  /**
   * Exit the Application
   */
  final void exitForm(WindowEvent evt) {
    // Closing the window ends the whole JVM.
    System.exit(0);
  }

  /**
   * 
   * @param args
   *          the command line arguments
   */
  public static void main(String args[]) {
    new SwingDemoApp().show();
  }
  
  /**
   * Each view must be both a StateMachineEventSource and a JComponent, or a ClassCastException is
   * thrown. The dispatcher is attached before the view is shown.
   */
  public void displayView(IView v) {
	  //listen for StateMachineEvents
	  ((StateMachineEventSource)v).addStateMachineEventListener(eventDispatcher);
	    //remove the existing view
	    JComponent viewComponent = (JComponent) v;
	    viewComponent.setBackground(Color.white);
	    // Removes the previous view, or the placeholder on the first call.
	    viewportComponent.remove(1);
	    //add the new one
	    viewportComponent.add(viewComponent, "North", 1);
	    
	    // validate must follow the add so the new view is laid out before repainting.
	    validate();
	    repaint();
	  }
}
