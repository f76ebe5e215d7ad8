/*
 * Parses and validates the attributes that every auth-token element shares: a non-empty value, a
 * recurse flag and an applyTo scope. Subclasses only supply the name used in error messages.
 * Because getTypeDescriptor runs inside this constructor, before subclass fields are set, it must
 * return a constant.
 */
package org.zenvizo.apploaders.jade;

import com.dautelle.xml.Attributes;
import com.dautelle.xml.Elements;

public abstract class AuthToken
{
  public static final int APPLY_TO_BOTH = 0;
  public static final int APPLY_TO_STATES = 1;
  public static final int APPLY_TO_EVENTS = 2;

  public AuthToken( Attributes attributes, final Elements elements)
  throws XmlApplicationLoaderException
  {
    // Token elements must have no children.
    if (!elements.isEmpty())
    {
      throw new XmlApplicationLoaderException( getTypeDescriptor() + " element should be EMPTY");
    }
    this.value = attributes.get( "value");
    if ((this.value == null) || (this.value.equals("")))
    {
      throw new XmlApplicationLoaderException( getTypeDescriptor() + " element requires value attribute");
    }

    // Matching is case-sensitive: absent means true, Yes means true, No means false, and yes or
    // true throw.
    String recurseString = attributes.get( "recurse");
    if (recurseString == null)
    {
      this.recurse = true;
    }
    else if (recurseString.equals( "Yes") || recurseString.equals( "No"))
    {
      this.recurse = recurseString.equals( "Yes");
    }
    else
    {
      throw new XmlApplicationLoaderException( getTypeDescriptor() + ": Invalid value for recurse attribute: " + recurseString);
    }

    // Absent or Both gives APPLY_TO_BOTH, States and Events select their own scope, and anything
    // else throws; Event skips tokens scoped to States.
    String applyToString = attributes.get( "applyTo");
    if (applyToString == null)
    {
      this.applyTo = APPLY_TO_BOTH;
    }
    else if (applyToString.equals( "Both"))
    {
      this.applyTo = APPLY_TO_BOTH;
    }
    else if (applyToString.equals( "States"))
    {
      this.applyTo = APPLY_TO_STATES;
    }
    else if (applyToString.equals( "Events"))
    {
      this.applyTo = APPLY_TO_EVENTS;
    }
    else
    {
      throw new XmlApplicationLoaderException( getTypeDescriptor() + ": Invalid value for applyTo attribute: " + applyToString);
    }
  }

  public String getValue()
  {
    return this.value;
  }

  public boolean recurse()
  {
    return this.recurse;
  }

  public int applyTo()
  {
    return this.applyTo;
  }

  protected abstract String getTypeDescriptor();

  protected String value;
  protected boolean recurse;
  protected int applyTo;
}
