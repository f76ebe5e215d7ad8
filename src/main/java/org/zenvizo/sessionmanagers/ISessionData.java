package org.zenvizo.sessionmanagers;

/**
 * ISessionData is used by <code>UserSession</code> class to 
 * store data produced during the user session.  The data 
 * produced can be used by the AppLoader and/or response to 
 * a request.
 * <p>
 */
public interface ISessionData
{
	
}
