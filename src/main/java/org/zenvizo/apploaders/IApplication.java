package org.zenvizo.apploaders;

/**
 * Items in the domin model must implement this interface.
 */

 public interface IApplication{
 
    /**
     * Returns the {@link IState} whose name matches the given <I>stateName</I>
     */
	 public IState getState(String stateName);
	 
    /**
     * Returns the {@link IApplication#getName name}
     */
	 public String getName();
	 
    /**
     * Returns the {@link IApplication#getRootState root state}
     */
	 public IState getRootState();
	 
    /**
     * Returns the {@link IApplication#getStartState start state}
     */
	 public IState getStartState();
}
