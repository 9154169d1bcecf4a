/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: turns an object into the
 * context string passed between pages and back. The format is the common wizard engine's,
 * so this hands on to WizardContextUtility.
 */
package vrts.ob.web.utils;

import java.util.List;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.utils.WizardContextUtility;

public class ContextUtility {
	public static String getContextInfo(IData dataObject) {
		return WizardContextUtility.getContextInfo(dataObject);
	}

	/**
	 * @return the object, or null if it can't be found in the connections
	 */
	public static IData getIData(String contextInfo, List activeConnections) {
		return WizardContextUtility.getIData(contextInfo, activeConnections);
	}
}
