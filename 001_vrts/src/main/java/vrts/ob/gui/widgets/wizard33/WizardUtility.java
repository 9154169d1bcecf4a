/*
 * Looks up the WizardAction for an operation ID in the registry stored for the given container and
 * the currently active frame; returns null when no registry exists.
 */
package vrts.ob.gui.widgets.wizard33;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;

public class WizardUtility
{
	public static WizardAction getWizardAction(IContainer db, String operationID)
	{
		IFrame frame= FrameManager.getInstance().getActiveFrame();
	    WizardRegistry registry = WizardRegistryStore.getWizardRegistry(db,frame);
	    
	    if (registry == null)
	    {
	    	return null;
	    }
	    else
	    {
	    	return registry._getWizardAction(operationID);
	    }
	}
}
