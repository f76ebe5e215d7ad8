/*
 * Holds the "value" attribute of a title element, read once in the constructor and returned
 * unchanged by getTitle.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

public class Title 
{
	public Title(Attributes attrs, Elements children) throws XmlApplicationLoaderException
	{
		this.title = attrs.get("value");
	}

	public String getTitle()
	{
		return title;	
	}
	
	protected String title;
}
