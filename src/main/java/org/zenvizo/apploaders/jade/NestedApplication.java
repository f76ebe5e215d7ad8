/*
 * Refers to another application by name, together with an idPrefix; both attributes are required
 * and child elements are ignored. As a Representable it writes the same two attributes back with
 * no content.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

public class NestedApplication implements Representable
{
  public NestedApplication( Attributes attributes, final Elements elements)
  throws XmlApplicationLoaderException
  {
    // If either attribute is missing, this throws before any field is set.
    if (!(attributes.containsKey( "name") && attributes.containsKey( "idPrefix")))
    {
      throw new XmlApplicationLoaderException( "EmbeddedApplication requires attributes name and idPrefix");
    }
    this.name = attributes.get( "name");
    this.idPrefix = attributes.get( "idPrefix");
  }

  
  public Attributes getAttributes()
  {
    Attributes attributes = new Attributes();
    attributes.add( "name",     name);
    attributes.add( "idPrefix", idPrefix);
    return attributes;
  }

  
  public Representable[] getContent()
  {    
    return null;
  }


  public String getName()
  {
    return this.name;
  }

  public String getIdPrefix()
  {
    return this.idPrefix;
  }

  protected String name;
  protected String idPrefix;
}
