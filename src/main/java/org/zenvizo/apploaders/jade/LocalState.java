/*
 * Localized data for the state whose id it carries: a title, user properties, a view name and the
 * LocalEvents for that state's events. Other children are ignored, and a repeated Title or
 * ViewName keeps the last one.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.apploaders.LocalStateData;

public class LocalState extends LocalStateData
{
  public LocalState(Attributes attributes, Elements elements)
  throws XmlApplicationLoaderException
  {
    this.localEvents = new Vector();
    this.id = attributes.getString("id");
    
    Iterator elementsIterator = elements.iterator();
    while (elementsIterator.hasNext())
    {
      Object obj = elementsIterator.next();
      if (obj instanceof Title)
      {
        title = ((Title) obj).getTitle();
      }
      else if (obj instanceof UserProperties)
      {
        setUserProperties( (Properties) obj);
      }
      else if (obj instanceof ViewName)
      {
        this.viewName = ((ViewName) obj).getViewName();
      }
      else if (obj instanceof LocalEvent)
      {
        this.localEvents.addElement(obj);
      }
    }
  }
  
  public String getId()
  {
    return id;
  }
  
  /**
   * LocalData calls this after reading its Locale, so the state and all its LocalEvents share the
   * same locale.
   */
  public void setLocale( java.util.Locale locale)
  {
    this.locale = locale;
    Iterator localEventsIterator = this.localEvents.iterator();
    while (localEventsIterator.hasNext())
    {
      LocalEvent localEvent = (LocalEvent) localEventsIterator.next();
      localEvent.setLocale( locale);
    }
  }
  
  public Vector getLocalEvents()
  {
    return this.localEvents;
  }
  
  /**
   * Filled only by the constructor, with LocalEvent children.
   */
  protected Vector localEvents;
  protected String id;
}
