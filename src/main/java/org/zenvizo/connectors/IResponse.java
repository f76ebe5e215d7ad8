/*
 * Carries the response data produced while a request is processed.
 */
package org.zenvizo.connectors;

import org.zenvizo.sessionmanagers.IResponseData;

public interface IResponse {
  public IResponseData getResponseData();
  public void setResponseData(IResponseData responseData);
}
