/*
 * Receives Swing state-machine events; an implementation may reject one by throwing
 * StateMachineException.
 */
package org.zenvizo.connectors.swing;

import java.util.EventListener;

import org.zenvizo.StateMachineException;

public interface StateMachineEventListener extends EventListener {
  public void handleStatemachineEvent(StateMachineEvent evt) throws StateMachineException;
}
