package vrts.ob.common.wizard;

/**
 * Callback that ignores every page-load notification; register it where an IWizardCallback is
 * required but no work is needed.
 */
public class DefaultWizardCallback implements IWizardCallback {

	public DefaultWizardCallback() {
	}
	/**
	 * @param aPage is the implmentation of {@link IWizardPage}
	 */
	public void wizardPageLoaded(IWizardPage aPage)
	{
	}
}
