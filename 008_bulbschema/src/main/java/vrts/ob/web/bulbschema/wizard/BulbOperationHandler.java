/*
 * When Finish is pressed, runs every registered wizard handler against the shared session map, in
 * list order, under the operation id "BULB_OPERATION".
 */
package vrts.ob.web.bulbschema.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.OperationHandlerAdapter;

public class BulbOperationHandler extends OperationHandlerAdapter {

	/**
	 * Each handler's result replaces the one before, so only the last handler's result is
	 * returned; an empty handler list returns null.
	 */
	public IOperationResult actOnFinish(HashMap sessionData,List wizardHandlers) {
		IOperationResult operationResult = null;
		for(int count = 0;count < wizardHandlers.size();count++){
			IWizardHandler wizardHandler = (IWizardHandler)wizardHandlers.get(count);
			operationResult = wizardHandler.doOperation(sessionData);
		}
		return operationResult;
	}

	/* (non-Javadoc)
	 * @see vrts.ob.common.wizard.OperationHandlerAdapter#getOperationID()
	 */
	public String getOperationID() {
		return "BULB_OPERATION"; //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see vrts.ob.common.wizard.OperationHandlerAdapter#init(java.util.List, vrts.ob.common.utils.CommonEnvironment)
	 */
	public void init(List contextInformation, CommonEnvironment commonEnvironment) {
		
	}

}
