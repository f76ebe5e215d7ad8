/*
 * Parses a SufficientAuthToken element entirely through the AuthToken base constructor and differs
 * only in the type descriptor it reports.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

/**Element declaration for the "SufficientAuthToken" element type.
 */
public class SufficientAuthToken extends org.zenvizo.apploaders.jade.AuthToken 
{
	public SufficientAuthToken(Attributes attrs, Elements children) throws XmlApplicationLoaderException
	{
		super(attrs,children);
	}
	
	protected String getTypeDescriptor()
	{
		return "SufficientAuthToken";
	}	
}
