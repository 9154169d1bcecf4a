package vrts.ob.common.wizard;

import java.util.List;

import vrts.ob.common.utils.CommonEnvironment;

/**
 * Builds a WizardController and lets each handler register its pages in list order.
 */
public class WizardLoader {	
	
	
	/**
	 * This method is responsible for loading the wizard. The caller then doesnt need to worry about
	 * loading the wizard
	 * 
	 * @param opHandler -- Operation Handler invoked when the wizard finishes
	 * @param wizardHandlers -- List of all the IWizardHandlers whose pages need to be loaded
	 * @param databasesForSession -- list of all the XDataRef in which this session will run, a generic piece of code 
	 * would then never need to open a session to a database connection indivisually but will be able to user 
	 * the already exisiting one.
	 * @return the controller, or null if a handler decides the wizard should not be shown
	 */	
	public static WizardController loadWizard(IOperationHandler opHandler, List wizardHandlers, List databasesForSession, List contextInformation, CommonEnvironment env){
		
		WizardController controller = new WizardController(opHandler, wizardHandlers, databasesForSession, contextInformation, env);		 		
		// Each handler is set on the controller before updateWizardData so the pages it adds
		// remember it for class loading.
		for(int i=0; wizardHandlers != null && i < wizardHandlers.size(); i++){
			IWizardHandler handler = (IWizardHandler) wizardHandlers.get(i);	
                        handler.init(databasesForSession, contextInformation, env);
			controller.setWizardHandler(handler);
                        // The first handler to refuse ends loading and returns null; handlers
                        // before it have already registered pages.
                        if(!handler.shouldShowWizard()){
                            return null;
                        }
			handler.updateWizardData(controller);
		}
		return controller;
	}	
	
}
