package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

/**A single key/value user property of a State or Event 
 * element, and of their Local versions as well.  
 */
public class UserProperty implements Representable
{
	/**Creates a property from a key and a value.
	 */
	public UserProperty(String key, String value)
	{
		this.key = key;
		this.value = value;	
	}
	
	/**
	 * Both "key" and "value" are required; if either is missing the element is rejected.
	 */
	public UserProperty(Attributes attrs, Elements children) throws XmlApplicationLoaderException
	{
		if (attrs.containsKey("key") && attrs.containsKey("value"))
		{
			this.key = attrs.get("key");
			this.value = attrs.get("value");
		}
		else
			throw new XmlApplicationLoaderException("Required attributes for element UserProperty are missing");		
	}

	/**Returns the key object.
	 */
	public String getKey()
	{
		return key;	
	}

	/**Returns the value object.
	 */
	public String getValue()
	{
		return value;	
	}
	
	/* Representable implementation. */
	
	public Representable[] getContent()
	{
		// Null content means this element is written with attributes only.
		return null;	
	}
	
	public Attributes getAttributes()
	{
		Attributes attrs = new Attributes();
		attrs.add("key", this.key);
		attrs.add("value", this.value);
		return attrs;	
	}			
	
	private String key;
	private String value;
}
