package org.zenvizo.connectors.servlet;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.zenvizo.connectors.IResponse;
import org.zenvizo.sessionmanagers.IResponseData;

/**
 * A servlet response that holds the response data; views write to it as an HttpServletResponse.
 */
public class Response extends HttpServletResponseWrapper implements IResponse {
  /**
   * This is null until setResponseData is called.
   */
  protected IResponseData responseData;

  public Response(HttpServletResponse response) {
    super(response);
  }

  /**
   * The data is kept as given, so views and controllers see the same object.
   */
  public void setResponseData(IResponseData responseData) {
    this.responseData = responseData;
  }

  public IResponseData getResponseData() {
    return this.responseData;
  }
}
