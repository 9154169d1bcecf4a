/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the base of a wizard page.
 * The console's wizard is driven by the common wizard engine (WizardLoader, WizardController),
 * so a page is a panel implementing its IWizardPage; the console turns the panel's controls
 * into a form.
 */
package vrts.ob.web.operation.wizard;

import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IWizardPage;
import vrts.ob.common.wizard.WizardConstants;

public class DefaultWizardPage extends JPanel implements IWizardPage {

	public void init(List xdRefs, List contextInfo, HashMap configData, CommonEnvironment env) {
	}

	public void showing(HashMap sessionData) {
	}

	public HashMap getSessionData() {
		return null;
	}

	public int commit(String action) {
		return 0;
	}

	public void cancel() {
	}

	public String onHelp() {
		return null;
	}

	public String getTitle() {
		return null;
	}

	public long getButtonStatus(String id) {
		return WizardConstants.BUTTON_VISIBLE;
	}

	public void actOnPrevious() {
	}
}
