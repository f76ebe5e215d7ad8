package org.zenvizo.apploaders;

import java.util.Properties;

/**
 * The StateTransition interface represents the transition from one state to another.
 */

 public interface IStateTransition {
   /**
    * Every transition must have an entry condition coded to the three constants below.
    * HISTORY    :   means V history
    * HISTORY_STAR:  means V* history
    * DEFAULT    :   means resultState is the destination state.
    */
	public static final int HISTORY = 2;
	/**
	 * Callers switch on these values, so each must stay distinct.
	 */
	public static final int HISTORY_STAR = 3;
	public static final int DEFAULT = 1;

    /**
     * Returns the entry condition defined in this transition
     */
	 public int getEntryCondition();
	 
    /**
     * Returns this transition's destination state
     */
	 public IState getResultState();
	 
    /**
     * Returns this transitions name
     */
	 public String getName();
	 
    /**
     * Returns this transitions user properties
     */
	 public Properties getUserProperties();
	 
}
