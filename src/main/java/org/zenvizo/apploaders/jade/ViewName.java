package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

/**Holds the view name given by the element's "value" attribute.
 */
public class ViewName 
{
	public ViewName(Attributes attrs, Elements children) throws XmlApplicationLoaderException
	{
		// Unlike Title, this uses getString for the "value" attribute.
		this.viewName = attrs.getString("value");
	}

	public String getViewName()
	{
		return viewName;	
	}
	
	protected String viewName;
}
