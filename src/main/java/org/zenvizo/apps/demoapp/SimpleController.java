package org.zenvizo.apps.demoapp;

/**
 * Local subclass of the SimpleController
 * 
 */
public class SimpleController extends org.zenvizo.apps.SimpleController {

	/**
	 * Behaves like the parent. Lets configuration name a controller class in the demo package.
	 */
	public SimpleController() {
	}

}
