package org.zenvizo.sessionmanagers.inmemory;

import java.util.Properties;

import org.zenvizo.sessionmanagers.ISessionData;

/**
 * This <code>ISessionData</code> implementation will
 * allow storage of textual attribute name/value pairs.
 */
public class SessionData extends Properties implements ISessionData
{
  public SessionData() 
  {
    super();
  }

  /**
   * getProperty lookups that miss here are answered from the defaults passed in.
   */
  public SessionData(Properties defaults) 
  {
    super(defaults);
  }
}
