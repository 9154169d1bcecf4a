/*
 * Error for page lookup failures, with the code telling which kind; WizardController raises it
 * with the page ID in params, adding the trigger when no next page matches.
 */
package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class PageNotFoundException extends XErrorCommon {
	public static final int PAGE_NOT_FOUND = -805437419;
	public static final int COULD_NOT_LOAD_CLASS = -805437418;
	public static final int NO_PAGE_MAP_FOUND = -805437417;
	public static final int NO_NEXT_PAGE_FOUND = -805437416;
	public static final int PAGE_TO_BE_REPLACED_NOT_FOUND = -1879179221;
	public static final int PAGE_TO_BE_REMOVED_NOT_FOUND = -1879179220;
	
	public PageNotFoundException() 
	{
		super(PAGE_NOT_FOUND);
	}
	
	public PageNotFoundException(int errorCode, Vector paramVect)
	{
		super(errorCode, paramVect);
	}
	
	/**
	 * Used when class loading fails with something other than ClassNotFoundException; the cause is
	 * passed on instead of params.
	 */
	public PageNotFoundException(int errorCode,Throwable error)
	{
		super(errorCode, error);
	}
	
}
