/*
 * managerFor builds a manager whose default application is the named resource. write puts an XML
 * definition at the test classpath root so it can be loaded by that name. refusal expects loading
 * to fail with the loader's own exception and returns its message. The tests use these to check
 * the loaded state tree, the messages for malformed definitions, the manager's caching and
 * refresh, locale fallback of local data, unit of work attributes and the order of state commands.
 */
package org.zenvizo.apploaders.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;
import com.dautelle.xml.Attributes;
import org.zenvizo.ApplicationManagerFactory;
import org.zenvizo.StateMachineException;
import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apploaders.IStateCommand;

public class ApplicationLoaderTest
{
  static final String TEST_APPLICATION = "/org/zenvizo/TestApplication.xml";

  static IApplicationManager managerFor( String defaultApplicationName) throws StateMachineException
  {
    Properties properties = new Properties();
    properties.setProperty( "org.zenvizo.apploaders.jade.DefaultApplicationName", defaultApplicationName);
    return ApplicationManagerFactory.getApplicationManager( properties);
  }

  /** Writes an application definition onto the test classpath and returns its name. */
  static String write( String name, String xml) throws Exception
  {
    // The root of the test classes is found through getResource("/"). A file written there
    // resolves as "/" + name on the classpath, and a second write to the same name replaces the
    // first.
    Path folder = Paths.get( ApplicationLoaderTest.class.getResource( "/").toURI());
    Files.write( folder.resolve( name), xml.getBytes( "UTF-8"));
    return "/" + name;
  }

  /** Loads a definition and returns the message of the loader's own exception that refused it. */
  static String refusal( String name, String xml) throws Exception
  {
    try
    {
      // The definition is parsed when the default application is first requested, so a refusal
      // surfaces here.
      managerFor( write( name, xml)).getDefaultApplication();
    }
    catch (RuntimeException e)
    {
      // The loader's exception arrives as the cause of a RuntimeException. Any other failure is
      // rethrown so it fails the test as an error.
      if (e.getCause() instanceof XmlApplicationLoaderException)
      {
        return e.getCause().getMessage();
      }
      throw e;
    }
    fail( name + " loaded");
    // fail always throws, so this return is only for the compiler.
    return null;
  }

  @Test
  public void loadsTheTreeOfStatesEventsAndTransitions() throws Exception
  {
    IApplication app = managerFor( TEST_APPLICATION).getDefaultApplication();

    assertEquals( "TestApplication", app.getName());
    IState start = app.getStartState();
    assertEquals( "Start", start.getId());
    // A top-level State is the root, and the start state sits directly under it.
    assertSame( app.getRootState(), start.getParentState());
    IState leaf = app.getState( "Leaf");
    assertSame( app.getState( "Sub"), leaf.getParentState());
    // Out is held by Area and found through its grandchild; its transition leads back to Start.
    assertSame( start, leaf.getEvent( "Out").getTransition( "Out").getResultState());
    // The same description finds different exception states: Leaf reaches AreaCaught through its
    // ancestors, and Start reaches NoEvent.
    assertSame( app.getState( "AreaCaught"), leaf.getExceptionState( "No event"));
    assertSame( app.getState( "NoEvent"), start.getExceptionState( "No event"));
  }

  @Test
  public void refusesASecondRootState() throws Exception
  {
    // Two top-level State elements are refused, since the tree has one root.
    assertEquals( "More than one root State", refusal( "TwoRoots.xml",
        "<Application name='x' startStateId='a'><State name='a'/><State name='b'/></Application>"));
  }

  private static String refusalInState( String name, String body) throws Exception
  {
    // Wraps the body in the one root state "a", so each case tests only its own element.
    return refusal( name, "<Application name='x' startStateId='a'><State name='a'>" + body + "</State></Application>");
  }

  @Test
  public void refusesMalformedElementsWithTheirOwnMessages() throws Exception
  {
    assertEquals( "RequiredAuthToken element requires value attribute",
        refusalInState( "NoTokenValue.xml", "<RequiredAuthToken/>"));
    assertEquals( "ForbiddenAuthToken: Invalid value for recurse attribute: yes",
        refusalInState( "BadRecurse.xml", "<ForbiddenAuthToken value='t' recurse='yes'/>"));
    assertEquals( "SufficientAuthToken: Invalid value for applyTo attribute: All",
        refusalInState( "BadApplyTo.xml", "<SufficientAuthToken value='t' applyTo='All'/>"));
    assertEquals( "Required attributes for element UserProperty are missing",
        refusalInState( "NoPropertyValue.xml", "<UserProperties><UserProperty key='k'/></UserProperties>"));
    assertEquals( "Locale element required in LocalData element",
        refusal( "NoLocale.xml", "<Application name='x' startStateId='a'><State name='a'/><LocalData/></Application>"));
    assertEquals( "More than one state with the id: b",
        refusalInState( "SameId.xml", "<State name='b'/><State name='b'/>"));
    // Only the start is checked, because the message ends with text about the element that is not
    // asserted.
    assertTrue( refusalInState( "TitleInState.xml", "<Title value='t'/>").startsWith( "Unknown child element of State: "));
    assertEquals( "Unknown entryCondition on a StateTransition: SOMETIMES",
        refusalInState( "BadEntry.xml", "<Event name='e'><StateTransition name='t' resultStateId='a' entryCondition='SOMETIMES'/></Event>"));
  }

  @Test
  public void managerRefusesAnEmptyNameAndReloadsOnRefresh() throws Exception
  {
    IApplicationManager manager = managerFor( TEST_APPLICATION);
    try
    {
      // An empty name is refused by the manager itself, unwrapped, before anything is read.
      manager.getApplication( "");
      fail( "an empty name loaded");
    }
    catch (XmlApplicationLoaderException e)
    {
      assertEquals( "No application name specified", e.getMessage());
    }

    String name = write( "Changing.xml", "<Application name='x' startStateId='a'><State name='a'/></Application>");
    IApplication first = manager.getApplication( name);
    write( "Changing.xml", "<Application name='x' startStateId='b'><State name='a'><State name='b'/></State></Application>");
    // The manager caches by name, so the rewritten file is not seen until refreshApplication
    // reloads it; the start state then changes from a to b.
    assertSame( first, manager.getApplication( name));
    manager.refreshApplication( name);
    assertEquals( "b", manager.getApplication( name).getStartState().getId());
  }

  @Test
  public void localDataFallsBackThroughLocales() throws Exception
  {
    IApplication app = managerFor( TEST_APPLICATION).getDefaultApplication();
    IState start = app.getStartState();
    // The language is "ie"; the Irish texts below are what the chart gives for this locale.
    Locale irish = new Locale( "ie", "IE");
    assertEquals( "Tosach", start.getTitle( irish));
    assertEquals( "Dia duit", start.getUserProperties( irish).getProperty( "greeting"));
    assertEquals( "blue", start.getUserProperties( irish).getProperty( "colour"));
    assertEquals( "Start here", start.getTitle( Locale.ENGLISH));
    // The same state answers the English locale with other values, so the data is chosen per
    // locale.
    assertEquals( "hello", start.getUserProperties( Locale.ENGLISH).getProperty( "greeting"));

    IEvent go = start.getEvent( "Go");
    assertEquals( "Imigh", go.getTitle( irish));
    assertEquals( "Go", go.getTitle( Locale.ENGLISH));

    // Language-neutral local data with only titles leaves the Irish data nothing to inherit.
    IState neutral = managerFor( write( "NeutralTitles.xml", "<Application name='x' startStateId='a'>"
        + "<State name='a'><Event name='e' controllerName='org.zenvizo.apps.SimpleController'/></State>"
        + "<LocalData><Locale/><LocalState id='a'><Title value='A'/><LocalEvent name='e'><Title value='E'/></LocalEvent></LocalState></LocalData>"
        + "<LocalData><Locale language='ie'/><LocalState id='a'><LocalEvent name='e'/></LocalState></LocalData>"
        + "</Application>")).getDefaultApplication().getStartState();
    assertTrue( neutral.getUserProperties( irish).isEmpty());
    assertTrue( neutral.getEvent( "e").getUserProperties( irish).isEmpty());
  }

  @Test
  public void unitsOfWorkNeedNoContainedStatesAndWriteBackTheirAttributes() throws Exception
  {
    // A unit of work that lists no states, with a start state that does not resolve, still loads.
    managerFor( write( "LooseUnit.xml",
        "<Application name='x' startStateId='a'><State name='a'/><UnitOfWork name='u' startState='gone'/></Application>")).getDefaultApplication();

    IState middle = managerFor( TEST_APPLICATION).getDefaultApplication().getState( "OrderMiddle");
    // getAttributes writes back the start state and the contained state ids joined by spaces, here
    // "OrderStart OrderMiddle".
    Attributes written = ((UnitOfWork) middle.getUnitOfWork()).getAttributes();
    assertEquals( "OrderStart", written.get( "startState"));
    assertEquals( "OrderStart OrderMiddle", written.get( "containedStates"));
    Attributes read = new Attributes();
    read.add( "startState", "gone");
    // A start state given only as an attribute comes back unchanged, even when it names no state.
    assertEquals( "gone", new UnitOfWork( read, null).getAttributes().get( "startState"));
  }

  @Test
  public void stateCommandsRunBeforeAndAfterTheChildren() throws Exception
  {
    final List<String> calls = new ArrayList<>();
    IStateCommand command = new IStateCommand() {
      public Object executeBefore( IState state) { calls.add( "before " + state.getId()); return null; }
      public Object executeAfter( IState state) { calls.add( "after " + state.getId()); return null; }
    };
    IState area = managerFor( TEST_APPLICATION).getDefaultApplication().getState( "Area");

    // With recursion on, the command walks depth first: executeBefore on the way down (Area, Sub,
    // Leaf) and executeAfter in reverse on the way up.
    area.executeStateCommand( command, true);
    assertEquals( Arrays.asList( "before Area", "before Sub", "before Leaf", "after Leaf", "after Sub", "after Area"), calls);
    calls.clear();
    // Without recursion only the state itself is visited.
    area.executeStateCommand( command, false);
    assertEquals( Arrays.asList( "before Area", "after Area"), calls);
  }
}
