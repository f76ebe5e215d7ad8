package org.zenvizo.sessionmanagers;

	/** 
 * IResponseData is used by the <code>StateVisit</code> class to 
 * store data produced during a <code>State</code> execution which
 * are then used to render the <code>State</code>'s associated 
 * response.  
 * <p>
 */
public interface IResponseData
{
}
