/*
 * Required-token element; AuthToken does all parsing and validation, and this class only supplies
 * the name used in errors.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

public class RequiredAuthToken extends AuthToken
{
  public RequiredAuthToken( Attributes attributes, Elements elements)
  throws XmlApplicationLoaderException
  {
    super( attributes, elements);
  }


  
  protected String getTypeDescriptor()
  {    
    return "RequiredAuthToken";
  }

}
