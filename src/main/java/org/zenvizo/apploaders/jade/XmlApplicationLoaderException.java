/*
 * Signals malformed application XML during loading as a StateMachineException that carries a
 * message or wraps a cause.
 */
package org.zenvizo.apploaders.jade;

import org.zenvizo.StateMachineException;

public class XmlApplicationLoaderException extends StateMachineException 
{
	
	public XmlApplicationLoaderException()
	{
	}
	
	public XmlApplicationLoaderException(String message)
	{
		super(message);
	}
	
	public XmlApplicationLoaderException(Exception e)
	{
		super(e);
	}
}
