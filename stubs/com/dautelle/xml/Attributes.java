/*
 * Stand-in for the XML binding library's Attributes, which no registry here serves: the attributes
 * of one XML element, by name, with only the members this project calls.
 */
package com.dautelle.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes
{
  public Attributes()
  {
  }

  /**
   * Returns the attribute's value, or null when the element has no such attribute.
   */
  public String get( String name)
  {
    return values.get( name);
  }

  public String getString( String name)
  {
    return get( name);
  }

  public String getString( String name, String defaultValue)
  {
    return containsKey( name) ? get( name) : defaultValue;
  }

  public boolean containsKey( String name)
  {
    return values.containsKey( name);
  }

  public void add( String name, String value)
  {
    values.put( name, value);
  }

  private final Map<String, String> values = new LinkedHashMap<>();
}
