/*
 * Loads applications from XML resources on demand and caches them by resource name in a static
 * table that every manager instance shares. On a cache miss the name is resolved against this
 * class's location, the object tree is built with the XML Constructor, and the result is stored.
 * refreshApplication drops an entry and loads it again. The default application name comes from
 * the properties, falling back to Application.xml.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Constructor;

import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;

import org.zenvizo.StateMachineException;
import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IApplicationManager;

public class ApplicationManager implements IApplicationManager
{
  public IApplication getApplication( String name)
  throws StateMachineException
  {
    if ((name == null) || (name.equals("")))
    {
      throw new XmlApplicationLoaderException( "No application name specified");
    }
    
    if (applications.containsKey( name))
    {
      return (Application) applications.get( name);
    }
    else
    {
      // Loading and storing happen under the table's lock; refreshApplication holds the same lock
      // while it calls back in here.
      synchronized (applications)
      {
        URL applicationUrl = getClass().getResource( name);
        Constructor c = new Constructor( "", "java:org.zenvizo.apploaders.jade");
        Application app = (Application) c.create( applicationUrl);
        applications.put( name, app);
        return app;
      }
    }
  }

  
  public IApplication getDefaultApplication()
  throws StateMachineException 
  {
    return getApplication( properties.getProperty( "org.zenvizo.apploaders.jade.DefaultApplicationName", DEFAULT_APPLICATION_URL));
  }

  
  public void setProperties( Properties ps)
  {
    this.properties = ps;
  }

  
  public boolean refreshApplication( String name)
  throws StateMachineException
  {
    synchronized (applications)
    {
      if (applications.containsKey( name))
      {
        applications.remove( name);
      }
      getApplication( name);
      return true;
    }
  }

  
  protected static Hashtable applications = new Hashtable();
  protected Properties properties;
  private static final String DEFAULT_APPLICATION_URL = "Application.xml";

}
