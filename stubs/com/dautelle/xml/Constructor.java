/*
 * Stand-in for the XML binding library's Constructor, which no registry here serves. It parses a
 * document with the JDK's XML parser and builds each element bottom-up as
 * new <package>.<ElementName>(Attributes, Elements), the children built first, in document order;
 * text and comments are ignored. Any failure leaves create as an unchecked exception carrying the
 * cause.
 */
package com.dautelle.xml;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Constructor
{
  /**
   * @param namespace the namespace of the elements to build ("" for none)
   * @param packageUri "java:" followed by the package that holds a class for each element name
   */
  public Constructor( String namespace, String packageUri)
  {
    this.packageName = packageUri.substring( "java:".length());
  }

  /**
   * Returns the object built for the document's root element.
   */
  public Object create( URL url)
  {
    if (url == null)
    {
      throw new IllegalArgumentException( "No document to read");
    }
    try (InputStream in = url.openStream())
    {
      return build( DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in).getDocumentElement());
    }
    catch (InvocationTargetException e)
    {
      throw new IllegalArgumentException( url + ": " + e.getCause().getMessage(), e.getCause());
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException( url + ": " + e, e);
    }
  }

  private Object build( Element element) throws Exception
  {
    List<Object> children = new ArrayList<>();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element)
      {
        children.add( build( (Element) child));
      }
    }
    Attributes attributes = new Attributes();
    NamedNodeMap nodes = element.getAttributes();
    for (int i = 0; i < nodes.getLength(); i++)
    {
      attributes.add( nodes.item( i).getNodeName(), nodes.item( i).getNodeValue());
    }
    Class<?> elementClass = Class.forName( packageName + "." + element.getTagName());
    return elementClass.getConstructor( Attributes.class, Elements.class).newInstance( attributes, new Elements( children));
  }

  private final String packageName;
}
