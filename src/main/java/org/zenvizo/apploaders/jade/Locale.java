/*
 * Builds a java.util.Locale from the language, country and variant attributes; an absent attribute
 * becomes an empty part, so language fr with country CA gives fr_CA.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

public class Locale
{
  public Locale( final Attributes attributes, final Elements elements)
  throws XmlApplicationLoaderException
  {
    String language = attributes.getString( "language", "");
    String country  = attributes.getString( "country",  "");
    String variant  = attributes.getString( "variant",  "");
    
    this.locale = new java.util.Locale( language, country, variant);
  }
  
  public java.util.Locale getLocale()
  {
    return this.locale;
  }
  
  protected java.util.Locale locale;
}
