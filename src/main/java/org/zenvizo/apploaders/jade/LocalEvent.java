/*
 * Localized text for one event, read from a name attribute and optional Title and UserProperties
 * children; other children are ignored, and a repeated Title overwrites the earlier one. The
 * locale is not in the element and is set afterwards by the owning LocalState.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Iterator;
import java.util.Properties;

import org.zenvizo.apploaders.LocalEventData;

public class LocalEvent extends LocalEventData
{
  public LocalEvent( Attributes attributes, Elements elements) 
  throws XmlApplicationLoaderException
  {
    this.name = attributes.getString( "name");
    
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
    }
  }
  
  public void setLocale( java.util.Locale locale)
  {
    this.locale = locale;
  }  

  public String getName()
  {
    return name;
  }

  protected String name;
}
