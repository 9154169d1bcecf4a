/*
 * Error thrown by WizardController.addPageTransition when the page already has a transition for
 * that trigger; params hold the page ID, then the trigger.
 */
package vrts.ob.common.wizard;

import java.util.Vector;

import vrts.ob.common.core.XErrorCommon;

public class PageTransitionExists extends XErrorCommon {
	
	private static final int PAGE_TRANSITION_EXISTS = -805437411;
	
	public PageTransitionExists()
	{
		super(PAGE_TRANSITION_EXISTS);
	}
	
	public PageTransitionExists(Vector params) {
		super(PageTransitionExists.PAGE_TRANSITION_EXISTS, params);
	}
}
