/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a single click operation.
 * The console calls init, shows getDialog (if any) and then calls actionPerformed with the
 * option the user chose (-1 when no dialog was shown).
 */
package vrts.ob.web.operation;

import java.util.List;
import java.util.Map;

import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;

public class WebActionAdapter {
	/**
	 * @param databasesForSession the IContainers of the session
	 * @param contextInfoMap holds "ContextInfoList", the context strings of the selected objects
	 */
	public void init(List databasesForSession, Map contextInfoMap, Environment env) {
	}

	/**
	 * @return the dialog to show before acting, or null to act at once
	 */
	public WebDialog getDialog() {
		return null;
	}

	public IOperationResult actionPerformed(int selectedOption) {
		return null;
	}
}
