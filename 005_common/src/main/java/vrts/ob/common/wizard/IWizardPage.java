package vrts.ob.common.wizard;

import java.util.HashMap;
import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

/**
 * A single wizard page; one instance per page id is cached and reused for the life of the
 * controller.
 */
public interface IWizardPage {
	/**
	 * Initializes the page; called by the WizardController after the page is created.
	 * @param xdRefs The XDataRef(s) used for the execution of selected script(s)
	 * @param contextInfo The context information, which specifies the registered client
	 * @param configData The config data which gets this IWizardPage(Implementation) loaded into a Wizard
	 * @param env The environment
	 */
	public void init(List xdRefs, List contextInfo, HashMap configData, CommonEnvironment env);
	
	/**
	 * Called when the page is displayed, with a copy of the current session data.
	 * @param sessionData
	 */
	public void showing(HashMap sessionData);

	
	/**
	 * 
	 * @return the session data map.
	 */
	public HashMap getSessionData();
	
	/**
	 * This method gets called by a controller after it figures out the button id which the user
	 * has clicked on. "action" represents the ID of the clicked button.
	 * 
	 * This method should return the ID that represents the action. The controller will then use this 
	 * ID to figure out the next page.
	 * This function can also be used to perform page validations
	 * @param action
	 * @return int - Representating the way in which the Page should be Processed
	 */
	public int commit(String action);
	
	/**
	 * This function gets called when the user clicks on Cancel button. 
	 * Once the cancel button is clicked the control will not go back to the page
	 */
	public void cancel();
	
	
	/**
	 * Returns the context help for this page; WizardController.onHelp passes it on unchanged.
	 */
	public String onHelp();
	
	
	/**
	 * Title shown for this page.
	 */
	public String getTitle();
	
	/**
	 * 
	 * @param id of Button
	 * @return one of {@link WizardConstants#BUTTON_DISABLED}, {@link WizardConstants#BUTTON_HIDDEN},{@link WizardConstants#BUTTON_VISIBLE} 
	 */
	
	public long getButtonStatus(String id);

	
	/**
	 * The task of this function is to undo any changes made to the form.
	 */
	public void actOnPrevious();
	
}
