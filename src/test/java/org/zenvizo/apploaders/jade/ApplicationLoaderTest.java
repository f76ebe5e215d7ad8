package org.zenvizo.apploaders.jade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.zenvizo.ApplicationManagerFactory;
import org.zenvizo.StateMachineException;
import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IApplicationManager;
import org.zenvizo.apploaders.IState;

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
    Path folder = Paths.get( ApplicationLoaderTest.class.getResource( "/").toURI());
    Files.write( folder.resolve( name), xml.getBytes( "UTF-8"));
    return "/" + name;
  }

  /** Loads a definition and returns the message of the loader's own exception that refused it. */
  static String refusal( String name, String xml) throws Exception
  {
    try
    {
      managerFor( write( name, xml)).getDefaultApplication();
    }
    catch (RuntimeException e)
    {
      if (e.getCause() instanceof XmlApplicationLoaderException)
      {
        return e.getCause().getMessage();
      }
      throw e;
    }
    fail( name + " loaded");
    return null;
  }

  @Test
  public void loadsTheTreeOfStatesEventsAndTransitions() throws Exception
  {
    IApplication app = managerFor( TEST_APPLICATION).getDefaultApplication();

    assertEquals( "TestApplication", app.getName());
    IState start = app.getStartState();
    assertEquals( "Start", start.getId());
    assertSame( app.getRootState(), start.getParentState());
    IState leaf = app.getState( "Leaf");
    assertSame( app.getState( "Sub"), leaf.getParentState());
    // Out is held by Area and found through its grandchild; its transition leads back to Start.
    assertSame( start, leaf.getEvent( "Out").getTransition( "Out").getResultState());
    assertSame( app.getState( "AreaCaught"), leaf.getExceptionState( "No event"));
    assertSame( app.getState( "NoEvent"), start.getExceptionState( "No event"));
  }

  @Test
  public void refusesASecondRootState() throws Exception
  {
    assertEquals( "More than one root State", refusal( "TwoRoots.xml",
        "<Application name='x' startStateId='a'><State name='a'/><State name='b'/></Application>"));
  }
}
