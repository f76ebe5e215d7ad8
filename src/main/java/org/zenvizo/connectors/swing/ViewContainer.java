/*
 * Shows the view produced after the state machine processes a request.
 */
package org.zenvizo.connectors.swing;

import org.zenvizo.apps.IView;

public interface ViewContainer {
  public void displayView(IView view);
}
