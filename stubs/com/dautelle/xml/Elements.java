/*
 * Stand-in for the XML binding library's Elements, which no registry here serves: the objects
 * already built for an element's child elements, in document order.
 */
package com.dautelle.xml;

import java.util.Iterator;
import java.util.List;

public class Elements
{
  Elements( List<Object> children)
  {
    this.children = children;
  }

  public Iterator iterator()
  {
    return children.iterator();
  }

  public boolean isEmpty()
  {
    return children.isEmpty();
  }

  private final List<Object> children;
}
