/*
 * Turns a UserProperties element into a Properties map with one entry per UserProperty child. For
 * output it writes the entries back as UserProperty elements and has no attributes of its own.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class UserProperties extends Properties implements Representable
{
	public UserProperties(Attributes attrs, Elements children) throws XmlApplicationLoaderException
	{
		super();
		Iterator it = children.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if (obj instanceof UserProperty)
			{
				UserProperty property = (UserProperty)obj;	
				// A repeated key keeps the last value seen, because setProperty replaces the
				// earlier entry.
				this.setProperty(property.getKey(), property.getValue());
			}
			else
				throw new XmlApplicationLoaderException("Unknown child of UserProperties: " + obj.toString());
		}
	}
	
	/* Representable implementation. */
	
	public Representable[] getContent()
	{
		ArrayList content = new ArrayList();
		// Keys come out in hash order, not document order, so writing the map back may reorder the
		// properties.
		for(Enumeration it = keys(); it.hasMoreElements();)
		{
			String key = (String)it.nextElement();
			UserProperty property = new UserProperty(key, (String)get(key));
			content.add(property);
		}
		return (Representable[])content.toArray(new Representable[content.size()]);
	}

	public Attributes getAttributes()
	{
		return new Attributes();
	}

}
