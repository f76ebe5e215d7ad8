/*
 * Builds SwingDemoApp on the event dispatch thread and drives it through its AutoView. press finds
 * the panel titled "Event: " plus the event name, fills the text fields next to the named labels,
 * clicks the panel's button, then settles. title reads the view's first label, and labels collects
 * every label's text. The view is found anew after each step, because a request may replace it.
 */
package org.zenvizo.apps.demoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;
import org.zenvizo.connectors.swing.AutoView;
import org.zenvizo.connectors.swing.AutoViewEventPanel;

/**
 * Walks the Swing demo as a user would: it needs a display (the README runs the tests under
 * xvfb-run).
 */
public class SwingDemoAppTest
{
  /**
   * Assigned inside invokeAndWait, so the test thread sees it once that call returns.
   */
  private SwingDemoApp app;

  @Test
  public void walksFromLoginToGoodbye() throws Exception
  {
    SwingUtilities.invokeAndWait( () -> app = new SwingDemoApp());
    settle();
    assertEquals( "Please log in", title());

    // A wrong password leads to the failure page, and its Return event goes back to the login
    // page.
    press( "Login", "loginName", "jsoap", "password", "wrong");
    assertEquals( "Login failed", title());
    press( "Return");
    assertEquals( "Please log in", title());

    press( "Login", "loginName", "pmurray", "password", "pmurray");
    assertEquals( "Fáilte", title());
    assertTrue( labels().contains( "UserDescription = Pat Murray"));

    press( "NavigateActivityTwo");
    assertEquals( "Gníomhaíocht a dó", title());
    press( "Logout");
    assertEquals( "Are you sure you want to logout?", title());
    // Answering No returns to the state that Logout was fired from.
    press( "No");
    assertEquals( "Gníomhaíocht a dó", title());

    press( "Logout");
    press( "Yes");
    assertEquals( "Thank you and goodbye!", title());
    SwingUtilities.invokeAndWait( app::dispose);
  }

  /** Waits until the event queue has run the request that the last action queued. */
  private static void settle() throws Exception
  {
    // invokeAndWait waits for this empty task, and the queue runs tasks in order, so everything
    // queued before it has already run.
    SwingUtilities.invokeAndWait( () -> { });
  }

  private void press( String eventName, String... fieldsAndValues) throws Exception
  {
    // The arguments alternate label text and value: ("loginName", "jsoap") fills the field
    // labelled loginName. An odd count would index past the end.
    AutoViewEventPanel panel = (AutoViewEventPanel) find( view(), AutoViewEventPanel.class, "Event: " + eventName);
    SwingUtilities.invokeAndWait( () -> {
      for (int i = 0; i < fieldsAndValues.length; i += 2)
      {
        // The text field is taken to be the second component of the label's parent.
        JLabel label = (JLabel) find( panel, JLabel.class, fieldsAndValues[i]);
        ((JTextField) label.getParent().getComponent( 1)).setText( fieldsAndValues[i + 1]);
      }
      ((JButton) find( panel, JButton.class, null)).doClick();
    });
    // doClick's request may queue more work, so the next lookup waits for it.
    settle();
  }

  private AutoView view()
  {
    return (AutoView) find( app.getContentPane(), AutoView.class, null);
  }

  private String title()
  {
    // The first component of the view is the title label.
    return ((JLabel) view().getComponent( 0)).getText();
  }

  private List<String> labels()
  {
    List<String> texts = new ArrayList<>();
    for (Component c : view().getComponents())
    {
      if (c instanceof JLabel)
      {
        texts.add( ((JLabel) c).getText());
      }
    }
    return texts;
  }

  /** The first component of the type under the container whose text or border title is the given one. */
  private static Component find( Container container, Class<?> type, String text)
  {
    // Searches depth first in component order and returns the first match; a null text matches any
    // component of the type.
    for (Component c : container.getComponents())
    {
      if (type.isInstance( c) && (text == null || text.equals( textOf( c))))
      {
        return c;
      }
      if (c instanceof Container)
      {
        Component found = find( (Container) c, type, text);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }

  private static String textOf( Component c)
  {
    if (c instanceof JLabel)
    {
      return ((JLabel) c).getText();
    }
    if (c instanceof AutoViewEventPanel)
    {
      // Event panels are matched by the title of their border, which this takes to be a
      // TitledBorder.
      return ((TitledBorder) ((AutoViewEventPanel) c).getBorder()).getTitle();
    }
    return null;
  }
}
