/*
 * Error thrown by WizardController.addPage when the page ID is already registered; its params hold
 * that page ID.
 */
package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class PageExistsException extends XErrorCommon {
	private static final int PAGE_ALREADY_EXISTS = -805437410;
	
	public PageExistsException(Vector params) {
		super(PageExistsException.PAGE_ALREADY_EXISTS, params);
	}
}
