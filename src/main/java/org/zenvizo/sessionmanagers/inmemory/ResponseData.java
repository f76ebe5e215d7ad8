package org.zenvizo.sessionmanagers.inmemory;

import java.util.Properties;

import org.zenvizo.sessionmanagers.IResponseData;

/**
 * This <code>IResponseData</code> implementation will
 * allows storage of textual attribute name/value pairs.
 * 
 * 
 *
 */
public class ResponseData extends Properties implements IResponseData
{
  public ResponseData() 
  {
    super();
  }

  /**
   * Keys missing from this object fall back to the given defaults on getProperty lookups.
   */
  public ResponseData(Properties defaults) 
  {
    super(defaults);
  }
}
