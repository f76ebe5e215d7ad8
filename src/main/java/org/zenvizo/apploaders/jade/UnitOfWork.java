package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

import java.text.BreakIterator;

/**
 * Built from an element whose "containedStates" attribute lists state ids, split apart later in
 * resolveIds.
 */
public class UnitOfWork extends org.zenvizo.apploaders.UnitOfWork implements Representable 
{
	public UnitOfWork(Attributes attrs, Elements children)
	{
		this.name = attrs.get("name");
		this.startStateId = attrs.get("startState");
		this.stateIds = attrs.getString("containedStates", "");
	}
	
	void resolveIds(Application application) throws XmlApplicationLoaderException
	{
		/* It is possible that this reference won't resolve,
		 * for instance if someone made a duct tape error... 
		 */
		this.startState = application.getState(this.startStateId);
		// A word BreakIterator also yields the segments between words, such as spaces and commas.
		// For "a, b" the segments are "a", ",", " " and "b". Segments that match no state are
		// skipped through the null check below.
		BreakIterator boundaries = BreakIterator.getWordInstance();
		boundaries.setText(this.stateIds);
		int start = boundaries.first();
   	int end = boundaries.next();
   	while (end != BreakIterator.DONE) 
   	{
	    	String word = this.stateIds.substring(start,end);
	    	State state = (State)application.getState(word);
	    	if (state != null)
		    	/* state may be null; if someone duct taped an
		    	 * id into this UnitOfWork.
		    	 */
	    		state.setUnitOfWork(this);
	    	start = end;
	    	end = boundaries.next();
		}
	}
	
	/* Representable implementation. */
	
	public Representable[] getContent()
	{
		return null;	
	}
	
	public com.dautelle.xml.Attributes getAttributes()
	{
		Attributes attrs = new Attributes();
		attrs.add("name", this.name);
		attrs.add("startState", this.startStateId);
		attrs.add("containedStates",this.stateIds);
		return attrs;	
	}
	
	private String startStateId;
  private String stateIds;
}
