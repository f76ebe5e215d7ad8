package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.zenvizo.apploaders.IEvent;
import org.zenvizo.apploaders.IState;
import org.zenvizo.apploaders.IUnitOfWork;
import org.zenvizo.apploaders.LocalDataSet;
import org.zenvizo.apploaders.LocalStateData;

/**A State is a node in the application's graph.
 * 
 *  Each State can have one or more child states,
 *  events, exception states and auth tokens, all
 *  read from its XML element.
 */
public class State extends org.zenvizo.apploaders.State 
{
	/* each of these will be added to the 
	 * State as AuthTokens after we know we've got
	 * a complete set.  They're here to simplify the
	 * parsing of these elements.
	 */
	private Vector forbiddenAuthTokenElements;
	private Vector requiredAuthTokenElements;
	private Vector sufficientAuthTokenElements;
	
	/* This hashtable will be converted into exceptionStates
	 * when the moment arrives to resolve index IDs. 
	 */
	private Hashtable exceptionStateIds;
	
	/**
	 * Built from a parsed XML element; the children are already-constructed element objects, and
	 * any type not listed below is rejected with XmlApplicationLoaderException.
	 */
	public State(Attributes element, Elements children) throws XmlApplicationLoaderException
	{
		forbiddenAuthTokenElements = new Vector();
		requiredAuthTokenElements = new Vector();
		sufficientAuthTokenElements = new Vector();
		exceptionStateIds = new Hashtable();
		events = new Hashtable();
		exceptionStates = new Hashtable();
		this.children = new Vector();
		this.localDataSet = new LocalDataSet();
		/* we need to create an initial LocalState
		 * containing the state title for this State.
		 * it is set with the empty locale.
		 */
		LocalStateData initialLocalState = new LocalStateData(LocalDataSet.EMPTY_LOCALE);
		// The empty-locale entry always exists, so title, view name and local properties have
		// somewhere to go even when the element gives none.
		localDataSet.addLocalData(initialLocalState);
		initialLocalState.setUserProperties(new Properties());
		// A State with no "name" attribute gets a null id.
		this.id = element.get("name");
		// Kept unprefixed so addIdPrefix can rebuild id from it rather than stacking prefixes onto
		// an already prefixed id.
		this.originalId = this.id;
		if(element.containsKey("viewName"))
			initialLocalState.setViewName(element.get("viewName"));
		if(element.containsKey("title"))
			initialLocalState.setTitle(element.get("title"));
		if (element.containsKey("cacheView"))
		{
			String cacheViewString = element.get("cacheView");
			// Only a case-insensitive "TRUE" turns caching on; any other text leaves it false.
			this.cacheView = cacheViewString.equalsIgnoreCase("TRUE");
		}
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if(obj instanceof State)
			{
				this.children.addElement(obj);
			}
			else
			if(obj instanceof Event)
			{
				// Events are keyed by name, so a later event with the same name replaces the
				// earlier one.
				this.events.put(((IEvent)obj).getName(),obj);
			}
			else
			if(obj instanceof UserProperties)
			{
				/* This is always the "local" properties tag, which
				 * belongs to the empty locale. 
				 */
				initialLocalState.setUserProperties((Properties)obj);
			}
			else
			if(obj instanceof DefaultEvent)
			{
				// When several default events appear, the last one read wins.
				defaultEvent = ((DefaultEvent)obj).getEvent();
			}
			else
			if(obj instanceof ExceptionState)
			{
				// Only ids are stored here; the target states are looked up later in resolveIds,
				// once every state is registered.
				exceptionStateIds.put(((ExceptionState)obj).getName(),((ExceptionState)obj).getId());	
			}
			else
			if(obj instanceof SufficientAuthToken)
			{
				sufficientAuthTokenElements.add(obj);	
			}
			else
			if(obj instanceof RequiredAuthToken)
			{
				requiredAuthTokenElements.add(obj);	
			}
			else
			if(obj instanceof ForbiddenAuthToken)
			{
				forbiddenAuthTokenElements.add(obj);	
			}
			else
			if(obj instanceof NestedApplication)
			{
				this.nestedApplication = (NestedApplication)obj;
			}
			else
				throw new XmlApplicationLoaderException("Unknown child element of State: " + obj.toString());
		}
		// Auth tokens are applied only after the whole loop, because applying one may touch this
		// state's events and, if it recurses, its child states, so all of them must already be
		// collected. The order is forbidden, then required, then sufficient.
		it = forbiddenAuthTokenElements.iterator();
		while(it.hasNext())
		{
			this.processForbiddenAuthToken((ForbiddenAuthToken)it.next());
		}
		// The holding vectors are dropped once applied; calling the constructor's helpers
		// afterwards is not expected.
		forbiddenAuthTokenElements = null;
		it = requiredAuthTokenElements.iterator();
		while(it.hasNext())
		{
			this.processRequiredAuthToken((RequiredAuthToken)it.next());
		}
		requiredAuthTokenElements = null;
		it = sufficientAuthTokenElements.iterator();
		while(it.hasNext())
		{
			this.processSufficientAuthToken((SufficientAuthToken)it.next());
		}
		sufficientAuthTokenElements = null;
	}
	
	/* applyTo(): APPLY_TO_BOTH applies to the state and its events,
	 * APPLY_TO_STATES to the state only, APPLY_TO_EVENTS to the events only.
	 */
	
	protected void processSufficientAuthToken(SufficientAuthToken sufficientAuthToken)
	{
		// An applyTo value other than the three constants adds the token nowhere, although
		// recursion still happens.
		if ((sufficientAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
		 (sufficientAuthToken.applyTo() == AuthToken.APPLY_TO_STATES))
		{
			addSufficientAuthToken(sufficientAuthToken.getValue());
		}
		if ((sufficientAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
			(sufficientAuthToken.applyTo() == AuthToken.APPLY_TO_EVENTS))
		{
			Iterator it = getEvents();
			while(it.hasNext())	
			{
				Event event = (Event)it.next();
				event.addSufficientAuthToken(sufficientAuthToken.getValue());	
			}
		}
		// Recursion passes the same token object down, so each descendant reads the same applyTo
		// and recurse settings.
		if (sufficientAuthToken.recurse())
		{
			Iterator it = children.iterator();
			while(it.hasNext())
			{
				State state = (State)it.next();
				state.processSufficientAuthToken(sufficientAuthToken);
			}
		}
	}

	/**
	 * Same scheme as processSufficientAuthToken, for forbidden tokens.
	 */
	protected void processForbiddenAuthToken(ForbiddenAuthToken forbiddenAuthToken)
	{
		if ((forbiddenAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
		 (forbiddenAuthToken.applyTo() == AuthToken.APPLY_TO_STATES))
		{
			addForbiddenAuthToken(forbiddenAuthToken.getValue());
		}
		if ((forbiddenAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
			(forbiddenAuthToken.applyTo() == AuthToken.APPLY_TO_EVENTS))
		{
			Iterator it = getEvents();
			while(it.hasNext())	
			{
				Event event = (Event)it.next();
				event.addForbiddenAuthToken(forbiddenAuthToken.getValue());	
			}
		}
		if (forbiddenAuthToken.recurse())
		{
			Iterator it = children.iterator();
			while(it.hasNext())
			{
				State state = (State)it.next();
				state.processForbiddenAuthToken(forbiddenAuthToken);
			}
		}
	}	

	/**
	 * Same scheme as processSufficientAuthToken, for required tokens.
	 */
	protected void processRequiredAuthToken(RequiredAuthToken requiredAuthToken)
	{
		if ((requiredAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
		 (requiredAuthToken.applyTo() == AuthToken.APPLY_TO_STATES))
		{
			addRequiredAuthToken(requiredAuthToken.getValue());
		}
		if ((requiredAuthToken.applyTo() == AuthToken.APPLY_TO_BOTH) ||
			(requiredAuthToken.applyTo() == AuthToken.APPLY_TO_EVENTS))
		{
			Iterator it = getEvents();
			while(it.hasNext())	
			{
				Event event = (Event)it.next();
				event.addRequiredAuthToken(requiredAuthToken.getValue());	
			}
		}
		if (requiredAuthToken.recurse())
		{
			Iterator it = children.iterator();
			while(it.hasNext())
			{
				State state = (State)it.next();
				state.processRequiredAuthToken(requiredAuthToken);
			}
		}
	}	

	/* XML processing only. */
	public void addSufficientAuthToken(String authToken)
	{
		// The vector is created on first use, so a state that never receives a token keeps a null
		// list.
		if (sufficientAuthTokens == null)
			sufficientAuthTokens = new Vector();
		sufficientAuthTokens.add(authToken);
	}

	public void addRequiredAuthToken(String authToken)
	{
		if (requiredAuthTokens == null)
			requiredAuthTokens = new Vector();
		requiredAuthTokens.add(authToken);
	}

	public void addForbiddenAuthToken(String authToken)
	{
		if (forbiddenAuthTokens == null)
			forbiddenAuthTokens = new Vector();
		forbiddenAuthTokens.add(authToken);
	}
	
	/**
	 * Each call puts the new prefix in front of idPrefix, but id is set to prefix plus originalId,
	 * so only the most recent prefix shows in id. For example, with originalId "a",
	 * addIdPrefix("x") and then addIdPrefix("y") leave id as "ya" and idPrefix as "y.x.".
	 */
	protected void addIdPrefix(String prefix)
	{
		this.idPrefix = prefix + "." + this.idPrefix;
		id = prefix + originalId;
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			((State)it.next()).addIdPrefix(prefix);
		}
	}
	
	protected State() 
	{
	}
	
	/*
	 *  Following methods are used in loading the state machine from XML 
	 */
	
	// register state and references to parent state
	
	void registerStates(Application application, State parent) throws XmlApplicationLoaderException 
	{
		// This must run before resolveIds, because lookups by id rely on every state having been
		// registered with the application.
		this.parent = parent;
		application.registerState(this);
		
		Iterator it=children.iterator();
		while(it.hasNext()) {
			State state = (State)it.next();
			state.registerStates(application, this);
		}
	}

	void addLocalState(LocalState localState) 
	{
		localDataSet.addLocalData(localState);
		Iterator it = localState.getLocalEvents().iterator();
		while(it.hasNext())
		{
			LocalEvent localEvent = (LocalEvent)it.next();
			Event event = (Event)events.get(localEvent.getName());
			// A local event whose name matches no event of this state gives a null here and throws
			// NullPointerException.
			event.addLocalData(localEvent);
		}
	}
	
	/**
	 * Call only after registerStates has run on the whole tree. Ids that do not resolve are stored
	 * as whatever getState returns for them.
	 */
	void resolveIds(Application application) 
	{
		/* resolve exception states. 
		 */
		Enumeration es = exceptionStateIds.keys();
		while(es.hasMoreElements())
		{
			String exceptionName = (String)es.nextElement(); 
			String stateId = (String)exceptionStateIds.get(exceptionName);
			IState exceptionState = application.getState(stateId);
			exceptionStates.put(exceptionName, exceptionState);
		}
		if (defaultEvent != null)
		{
			((Event)defaultEvent).resolveIds(application);
		}				
		Iterator ev=events.values().iterator();
		while(ev.hasNext()) {
			Event event = ((Event)ev.next()); 
			event.resolveIds(application);
		}
		for(Enumeration childEnumeration=children.elements();childEnumeration.hasMoreElements();) {
			((State)childEnumeration.nextElement()).resolveIds(application);
		}
		localDataSet.resolveReferences();
	}
	
	/**
	 * Calling again with the same unit of work does nothing; a different one throws. Events only
	 * take on the unit of work the first time it is set.
	 */
	void setUnitOfWork(IUnitOfWork uow) throws XmlApplicationLoaderException 
	{
		/* As we are imported, a State can only be contained within one UnitOfWork. */
		if (this.unitOfWork != null)
			if (!this.unitOfWork.equals(uow))
				throw new XmlApplicationLoaderException("More than one UnitOfWork mentions state: " + getId());
		if(this.unitOfWork == null)
		{
			this.unitOfWork= uow;
			Iterator ev=events.values().iterator();
			while(ev.hasNext()) {
				((Event)ev.next()).setUnitOfWork(uow);
			}
		}
	}

//*************** private instance variables *********************	
	
	private NestedApplication nestedApplication = null;
	private String originalId;
	private String idPrefix = "";
}
