/*
 * Builds an event from its XML element and fills fields inherited from the base Event. A default
 * LocalEventData under the empty locale is created first, so the title attribute and any
 * UserProperties child land there; localized LocalEvent variants are added later through
 * addLocalData. StateTransition children are keyed by name, and auth-token children are copied as
 * plain strings unless they are scoped to states only. After all elements are loaded, resolveIds
 * links the transitions and local data, and setUnitOfWork ties the event to at most one unit of
 * work.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.apploaders.IUnitOfWork;
import org.zenvizo.apploaders.LocalDataSet;
import org.zenvizo.apploaders.LocalEventData;

public class Event extends org.zenvizo.apploaders.Event
{
  public Event( Attributes attributes, final Elements elements)
  throws XmlApplicationLoaderException
  {
    this.localDataSet = new LocalDataSet();

    LocalEventData defaultLocalData = new LocalEventData( LocalDataSet.EMPTY_LOCALE);
    this.localDataSet.addLocalData( defaultLocalData);
    this.stateTransitions = new Hashtable();
    // Starts with empty properties so the default local data has some even when no UserProperties
    // child is given; such a child replaces them.
    defaultLocalData.setUserProperties( new Properties());

    this.name = attributes.get( "name");
    this.controllerName = attributes.get( "controllerName");

    // Set the local title, if we have one
    if (attributes.containsKey( "title"))
    {
      defaultLocalData.setTitle( attributes.get( "title"));
    }

    // Set the cache controller option, if we have one
    if (attributes.containsKey( "cacheController"))
    {
      String cacheControllerString = attributes.get( "cacheController");
      // Case-insensitive, so TRUE or true enable caching and any other value, such as yes,
      // disables it; without the attribute the inherited default stays.
      this.cacheController = cacheControllerString.equalsIgnoreCase( "TRUE");
    }

    Iterator elementsIter = elements.iterator();
    while (elementsIter.hasNext())
    {
      Object obj = elementsIter.next();

      if (obj instanceof StateTransition)
      {
        StateTransition st = (StateTransition) obj;
        // Keyed by name, so a later transition with the same name replaces the earlier one.
        this.stateTransitions.put( st.getName(), st);
      }
      else if (obj instanceof UserProperties)
      {
        defaultLocalData.setUserProperties( (Properties) obj);
      }
      else if (obj instanceof SufficientAuthToken)
      {
        SufficientAuthToken satt = (SufficientAuthToken) obj;
        // Tokens scoped to Both or Events are kept; the recurse flag is not consulted here.
        if (satt.applyTo() != AuthToken.APPLY_TO_STATES)
        {
          this.addSufficientAuthToken( satt.getValue());
        }
      }
      else if (obj instanceof RequiredAuthToken)
      {
        RequiredAuthToken ratt = (RequiredAuthToken) obj;
        if (ratt.applyTo() != AuthToken.APPLY_TO_STATES)
        {
          this.addRequiredAuthToken( ratt.getValue());
        }
      }
      else if (obj instanceof ForbiddenAuthToken)
      {
        ForbiddenAuthToken fatt = (ForbiddenAuthToken) obj;
        if (fatt.applyTo() != AuthToken.APPLY_TO_STATES)
        {
          this.addForbiddenAuthToken( fatt.getValue());
        }
      }
      else
      {
        throw new XmlApplicationLoaderException( "Unknown child of Element: " + obj.toString());
      }
    }
  }

  protected Event()
  {    
  }

  void resolveIds( Application app)
  {
    // Resolve our state transitions

    Enumeration sts = this.stateTransitions.elements();
    while (sts.hasMoreElements())
    {
      StateTransition st = (StateTransition) sts.nextElement();
      st.resolveIds( app);
    }
    this.localDataSet.resolveReferences();
    return;
  }

  void setUnitOfWork( IUnitOfWork uow)
  throws XmlApplicationLoaderException
  {
    // Only one unit of work may claim an event; a second claim throws.
    if (this.unitOfWork != null)
    {
      throw new XmlApplicationLoaderException( "More than one UnitOfWork mentions this Event");
    }
    this.unitOfWork = uow;    
  }

  void addLocalData( LocalEvent localEvent)
  {
    this.localDataSet.addLocalData( localEvent);
  }

  /**
   * The token lists start null and are created on the first add; order and duplicates are kept.
   */
  public void addRequiredAuthToken( String authToken)
  {
    if (requiredAuthTokens == null)
    {
      requiredAuthTokens = new Vector();
    }

    requiredAuthTokens.add( authToken);
    return;
  }

  public void addForbiddenAuthToken( String authToken)
  {
    if (forbiddenAuthTokens == null)
    {
      forbiddenAuthTokens = new Vector();
    }

    forbiddenAuthTokens.add( authToken);
    return;
  }

  public void addSufficientAuthToken( String authToken)
  {
    if (sufficientAuthTokens == null)
    {
      sufficientAuthTokens = new Vector();
    }

    sufficientAuthTokens.add( authToken);
    return;
  }
}
