/*
 * Builds one transition from its XML element by reading the target state id, the name and the
 * entry condition, and accepting only a UserProperties child. resolveIds later turns the stored id
 * into the state object held by the application.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

import java.util.Iterator;
import java.util.Properties;

public class StateTransition extends org.zenvizo.apploaders.StateTransition
{
	public StateTransition(Attributes element, Elements children) throws XmlApplicationLoaderException
	{
		this.resultStateId = element.get("resultStateId");
		this.name = element.get("name");
		String entryConditionString = element.get("entryCondition");
		// A missing or empty entryCondition means DEFAULT, just like the literal "DEFAULT". Any
		// text other than DEFAULT, HISTORY or HISTORY_STAR stops loading.
		if (entryConditionString == null || entryConditionString.equals(""))
			this.entryCondition = DEFAULT;
		else
		if (entryConditionString.equals("DEFAULT"))
			this.entryCondition = DEFAULT;
		else
		if (entryConditionString.equals("HISTORY"))
			this.entryCondition = HISTORY;
		else
		if (entryConditionString.equals("HISTORY_STAR"))
			this.entryCondition = HISTORY_STAR;
		else
			throw new XmlApplicationLoaderException("Unknown entryCondition on a StateTransition: " + entryConditionString);
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof UserProperties)
				this.userProperties = (Properties)obj;
			else
				throw new XmlApplicationLoaderException("Unknown child element of StateTransition: " + obj.toString());
		}
		// Keeps userProperties non-null when the element had no UserProperties child.
		if (this.userProperties == null)
			this.userProperties = new Properties();
	}
	
	protected StateTransition()
	{
	}
	
	void resolveIds(Application application)
	{
		// Looks up the id read in the constructor, so the target state must already be registered
		// with the application.
		this.resultState = application.getState(resultStateId);	
	}
	
	private String resultStateId;
	
}
