package vrts.ob.gui.widgets.wizard33;

/**
 *  Implemented by objects which register Wizard Actions
 */
public interface IWizardRegistry {
	
    /**
     * Throws if an equal action is already registered.
     */
    public void addWizardAction(WizardAction action)
            throws WizardAlreadyExistsException;
}
