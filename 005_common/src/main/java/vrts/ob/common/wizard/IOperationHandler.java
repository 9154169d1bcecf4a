package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

/**
 * Runs the wizard's final operation; WizardController calls init and then actOnFinish, in that
 * order, each time Finish commits.
 */
public interface IOperationHandler {
	/**
	 * This method gets called once the "Finish" button on the last page of the wizard is clicked by the user
	 * @param contextInfo Context information
	 * @param env Environment
	 */
	public void init(List contextInfo, CommonEnvironment env);
	/**
	 * Identifies this operation handler.
	 */
	public String getOperationID();
	/**
	 * 
	 * @param sessionData Session data
	 * @param wizardHandlers Wizard Handler
	 * @return OR Object of type {@link vrts.ob.common.wizard.IOperationResult}
	 */
	public IOperationResult actOnFinish(HashMap sessionData, List wizardHandlers);

}
