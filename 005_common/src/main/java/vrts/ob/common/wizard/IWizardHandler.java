package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

/**
 * Contributes pages and transitions to a wizard; WizardLoader calls init, then shouldShowWizard,
 * then updateWizardData.
 */
public interface IWizardHandler {
	/**
	 * Initializes the Wizard handler.
	 * @param xdRefs The XDataRef(s) used for the execution of selected script(s)
	 * @param contextInfo Context information
	 * @param env Environment
	 */
	public void init(List xdRefs, List contextInfo, CommonEnvironment env);
	/**
	 * This method gets called on finish of the wizard
	 * @param sessionData Contains the key value pair of form element of form rendered by the wizard
	 * @return Operation result
	 * @see vrts.ob.common.wizard.IOperationResult
	 */
	public IOperationResult doOperation(HashMap sessionData);
	/**
	 * Get ID for the wizard handler
	 * @return ID
	 */
	public String getHandlerId();
	/**
	 * The method gets called to update the wizard data 
	 * @param controller Wizard controller
	 */
	public void updateWizardData(WizardController controller);
	/**
	 * Decides whether the wizard should be shown or not based on the data supplied via "init" method
	 * @return true or false
	 */
	public boolean shouldShowWizard();
}
