/*
 * Per-request response holder for the Swing connector. Besides the response data, it carries the
 * ViewContainer that will display the result and the listener that newly built views should be
 * wired to. The dispatcher's Runner sets both before the request is processed.
 */
package org.zenvizo.connectors.swing;

import org.zenvizo.connectors.IResponse;
import org.zenvizo.sessionmanagers.IResponseData;

public class Response implements IResponse {
  protected ViewContainer viewContainer;
  protected IResponseData responseData;
  protected StateMachineEventListener stateMachineEventListener;

  public void setResponseData(IResponseData responseData) {
    this.responseData = responseData;
  }

  public IResponseData getResponseData() {
    return this.responseData;
  }

  public ViewContainer getViewContainer() {
    return viewContainer;
  }

  public void setViewContainer(ViewContainer viewContainer) {
    this.viewContainer = viewContainer;
  }

  public StateMachineEventListener getStateMachineEventListener() {
    return stateMachineEventListener;
  }

  public void setStateMachineEventListener(StateMachineEventListener stateMachineEventListener) {
    this.stateMachineEventListener = stateMachineEventListener;
  }

}
