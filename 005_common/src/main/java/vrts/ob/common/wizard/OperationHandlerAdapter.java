/*
 * Provides an operation handler whose actOnFinish result and ID are null;
 * WizardController.onFinish returns that null result straight to its caller.
 */
package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

public class OperationHandlerAdapter implements IOperationHandler {
	public IOperationResult actOnFinish(HashMap sessionData, List wizardHandlers) {
		return null;
	}

	public String getOperationID() {
		return null;
	}

	public void init(List contextInformation, CommonEnvironment env) {
	}
}
