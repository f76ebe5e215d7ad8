/*
 * Pairs a name with a target state id, created either directly or from an element's name and
 * stateId attributes. As a Representable it writes back the same two attributes with no content,
 * so reading and writing round-trip.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;
import com.dautelle.xml.Representable;

public class ExceptionState
implements Representable
{
  public ExceptionState( String description, String stateId)
  {
    this.name = description;
    this.id = stateId;
  }

  public ExceptionState( Attributes attributes, Elements elements)
  {
    this.name = attributes.get( "name");
    this.id = attributes.get( "stateId");
  }

  public String getName()
  {
    return name;
  }

  public String getId()
  {
    return id;
  }

  
  public Representable[] getContent()
  {    
    return null;
  }

  
  public Attributes getAttributes()
  {
    Attributes a = new Attributes();
    a.add( "name", name);
    a.add( "stateId", id);

    return a;
  }

  private String name;
  private String id;
}
