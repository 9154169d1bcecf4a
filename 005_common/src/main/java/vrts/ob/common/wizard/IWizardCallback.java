package vrts.ob.common.wizard;

/**
 * Notified by WizardController each time a page class is first instantiated, before the page's
 * init runs.
 */
public interface IWizardCallback {
	/**
	 * @param aPage is the implmentation of {@link IWizardPage}
	 */
	public void wizardPageLoaded(IWizardPage aPage);

}
