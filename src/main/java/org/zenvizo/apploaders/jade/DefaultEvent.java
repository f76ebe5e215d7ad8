/*
 * Holds a single Event, either passed in directly or taken from a parsed element that may contain
 * at most one Event and nothing else. As a Representable it writes back as an element with no
 * attributes and the event as its content.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

import java.util.Iterator;

public class DefaultEvent
implements Representable
{
  public DefaultEvent( Event e)
  {
    this.event = e;
  }

  public DefaultEvent(Attributes attributes, Elements elements)
  throws XmlApplicationLoaderException
  {
    // With no children the event stays null and getContent returns an array holding null.
    Iterator elems = elements.iterator();
    while (elems.hasNext())
    {
      Object obj = elems.next();
      if (obj instanceof Event)
      {
        if (event != null)
        {
          throw new XmlApplicationLoaderException( "More than one default Event");
        }
        event = (Event) obj;
      }
      else
      {
        throw new XmlApplicationLoaderException( "Unknown child of DefaultEvent: " + obj.toString());
      }
    }
  }

  
  public Event getEvent()
  {
    return this.event;
  }

  
  public Representable[] getContent()
  {    
    return new Representable[] { (Representable) this.event };
  }

  
  public Attributes getAttributes()
  {
    return new Attributes();
  }

  private Event event = null;
}
