package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

/**
 * This error will come when the we are getting an exception trying to instantiate a particular page.
 */
public class PageNotCreatedException extends XErrorCommon{
	/**
	 * Error code used when a page class cannot be instantiated or a load callback fails.
	 */
	public static final int COULD_NOT_CREATE_PAGE = -805437415;	

	public PageNotCreatedException() 
	{
		super(COULD_NOT_CREATE_PAGE);
	}
	
	public PageNotCreatedException(int errorCode, Vector param) {
		super(errorCode, param);
	}
}
