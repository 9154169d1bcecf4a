/*
 * Default wizard handler whose members do nothing; WizardLoader calls init, shouldShowWizard, then
 * updateWizardData on each handler in turn.
 */
package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

public class WizardHandlerAdapter implements IWizardHandler{
        /**
         * Returning true lets loadWizard go on to updateWizardData instead of returning null.
         */
        public boolean shouldShowWizard()
        {
            return true;
        }

	public IOperationResult doOperation(HashMap sessionData) {
		return null;
	}

	public String getHandlerId() {
		return null;
	}

	public void init(List containersForSession, List contextInformation, CommonEnvironment env) {
	}

	public void updateWizardData(WizardController controller) {
	}
}
