/*
 * Error for a missing page transition; WizardController's updatePageTransition and
 * removePageTransition throw it with the FOR_TRIG code, passing the page ID and the trigger.
 */
package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class PageTransitionNotFound extends XErrorCommon {
	public static final int PAGE_TRANS_NOT_FOUND = -805437414;
	public static final int PAGE_TRANS_NOT_FOUND_FOR_TRIG = -805437413;

	public PageTransitionNotFound() {
		super(PAGE_TRANS_NOT_FOUND);
	}

	public PageTransitionNotFound(int errorCode , Vector param) {
		super(errorCode, param);
	}
}
