/*
 * Lets components register listeners for the StateMachineEvents they fire.
 */
package org.zenvizo.connectors.swing;

public interface StateMachineEventSource {
  public void addStateMachineEventListener(StateMachineEventListener l);
  public void removeStateMachineEventListener(StateMachineEventListener l);
}
