/*
 * Builds an application model from a parsed application element whose children arrive as already
 * constructed objects: exactly one root State, plus any number of LocalData and UnitOfWork
 * entries. Once the children are sorted, the root State registers its tree into a flat id-to-State
 * table through registerState. Only then are ids looked up: each LocalState is attached to the
 * State that shares its id, each UnitOfWork resolves its references, and finally the State tree
 * resolves its own. Every lookup by id, including the start state, depends on that registration
 * having run first.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.zenvizo.apploaders.IApplication;
import org.zenvizo.apploaders.IState;

public class Application implements IApplication 
{
  public Application( Attributes attributes, final Elements elements)
  throws XmlApplicationLoaderException
  {
    this.states = new Hashtable();
    this.localDatas = new Vector();
    this.unitsOfWork = new Vector();
    this.name = attributes.get( "name");
    this.startStateId = attributes.get( "startStateId");
    
    Iterator elementsIterator = elements.iterator();
    while (elementsIterator.hasNext())
    {
      Object obj = elementsIterator.next();
      
      if (obj instanceof State)
      {
        // Only one top-level State is allowed; a second one aborts loading.
        if (rootState != null)
        {
          throw new XmlApplicationLoaderException( "More than one root State");
        }
        rootState = (State) obj;
      }
      else if (obj instanceof LocalData)
      {
        localDatas.addElement( obj);
      }
      else if (obj instanceof UnitOfWork)
      {
        unitsOfWork.addElement( obj);
      }
      else
      {
        // Any child type other than the three above aborts loading rather than being skipped.
        throw new XmlApplicationLoaderException( "Unknown child of Application: " + obj.toString());
      }
    }
    
    if (rootState == null)
    {
      throw new XmlApplicationLoaderException( "No root State");
    }
    
    // Now that we have all the states collected,
    //  we register them. This will provide us
    //  with a flat hashtable of states in case
    //  we need them.
    rootState.registerStates( this, null);
    
    // Now we have to match up and resolve the
    //  LocalData and their local states.
    Iterator localDatasIterator = localDatas.iterator();
    while (localDatasIterator.hasNext())
    {
      final LocalData localData = (LocalData) localDatasIterator.next();
      
      final Iterator localStateIterator = localData.getLocalStates().iterator();
      while (localStateIterator.hasNext())
      {
        final LocalState localState = (LocalState) localStateIterator.next();
        // The table was filled by registerStates above, so a LocalState whose id is search is
        // added to the State registered under search.
        final State state = (State) states.get( localState.getId());
        state.addLocalState( localState);
      }
    }
    
    // Now we resolve the UOW-Event references
    Iterator uowIterator = unitsOfWork.iterator();
    while (uowIterator.hasNext())
    {
      ((UnitOfWork) uowIterator.next()).resolveIds( this);
    }
    
    rootState.resolveIds( this);
  }
  
  protected Application()
  {    
  }
  
  /**
   * Adds a state to the flat table keyed by its id; a repeated id throws, so each id maps to one
   * State.
   */
  void registerState( State state)
  throws XmlApplicationLoaderException
  {
    if (states.containsKey( state.getId()))
    {
      throw new XmlApplicationLoaderException( "More than one state with the id: " + state.getId());
    }
    states.put( state.getId(), state);
    return;
  }

  
  public String getName() {
    return this.name;
  }

  public IState getRootState() {
    return this.rootState;
  }

  public IState getState( String id) {
    return (IState) this.states.get( id);
  }

  public IState getStartState() {
    return getState( startStateId);
  }

  private State rootState = null;
  private Hashtable states;
  private Vector localDatas;
  private Vector unitsOfWork;
  private String name;
  private String startStateId;
}
