/*
 * Holds a unit of work's name and start state, which Event.allowsResult and State.acceptsEvent
 * compare against.
 */
package org.zenvizo.apploaders;

public class UnitOfWork implements IUnitOfWork{

   protected String name;
	 protected IState startState;



	 public UnitOfWork(){}
     public UnitOfWork(String s,IState state){
			name =s;
			startState =state;
		}



   public String getName(){
		return name;
	 }

	 public IState getStartState(){
		return startState;
	 }

}
