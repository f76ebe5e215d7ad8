/*
 * Groups LocalState children under one Locale child and stamps that locale onto each of them, and
 * each LocalState passes it on to its LocalEvents. Application later attaches each LocalState to
 * the State with the same id.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Iterator;
import java.util.Vector;

public class LocalData
{
  public LocalData( Attributes attributes, Elements elements) 
  throws XmlApplicationLoaderException
  {
    boolean localeSet = false;
    this.localStates = new Vector();
    
    Iterator elementsIterator = elements.iterator();
    while (elementsIterator.hasNext())
    {
      // Children of other types are skipped silently; with several Locale children the last one
      // wins.
      Object obj = elementsIterator.next();
      if (obj instanceof LocalState)
      {
        localStates.addElement( obj);        
      }
      else if (obj instanceof Locale)
      {
        locale = ((Locale) obj).getLocale();
        localeSet = true;
      }
    }

    // The locale is applied only after all children are read, so the Locale child may come before
    // or after the states.
    if (localeSet == false)
    {
      throw new XmlApplicationLoaderException( "Locale element required in LocalData element");
    }
    else
    {
      Iterator statesIterator = this.localStates.iterator();
      while (statesIterator.hasNext())
      {
        LocalState localState = (LocalState) statesIterator.next();
        localState.setLocale( locale);
      }
    }
  }
  
  public java.util.Locale getLocale()
  {
    return locale;
  }
  
  public Vector getLocalStates()
  {
    return localStates;
  }
  
  protected java.util.Locale locale;
  protected Vector  localStates;
}
