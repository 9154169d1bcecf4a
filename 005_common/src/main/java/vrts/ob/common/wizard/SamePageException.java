/*
 * Thrown by WizardController.onFinish when the current page's commit returns SAME_PAGE, so the
 * operation handler is not run.
 */
package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class SamePageException extends XErrorCommon {
	private static final int SAME_PAGE_EXCEPTION = -805437412;
	
	public SamePageException() {
		super(SamePageException.SAME_PAGE_EXCEPTION);
	}
	
	public SamePageException(Vector params) {
		super(SamePageException.SAME_PAGE_EXCEPTION, params);
	}
}
