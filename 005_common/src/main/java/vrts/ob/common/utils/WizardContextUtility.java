package vrts.ob.common.utils;

import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Converts between an IData and the "$$"-joined context string passed to wizards.
 */
public class WizardContextUtility {

	/*
	 * For getting the ContextInfo to pass to the wizard
	 */
	public static String getContextInfo(IData dataObject) {
		VEALogManager logManager = VEALogManager.getInstance();
		Logger m_logger = logManager.getLogger("vrts.ob.ci.utils");
		if (dataObject == null)
			return "";
		// The format is id$$serverName$$agentId, and the object must have a parent container.
		StringBuffer contextInfo = new StringBuffer(dataObject.getId()
				.toString());
		m_logger.log(Level.FINE, "finished creating the context Info..");
		contextInfo.append("$$").append(
				dataObject.getParentContainer().getServerName());
		contextInfo.append("$$").append(
				dataObject.getParentContainer().getAgentId());

		return contextInfo.toString();
	}

	/*
	 * For getting the IData from the ContextInfo by the wizard
	 */
	public static IData getIData(String contextInfo, List activeConnections) {
		VEALogManager logManager = VEALogManager.getInstance();
		Logger m_logger = logManager.getLogger("vrts.ob.ci.utils");
		IData data = null;
		if (contextInfo != null) {
			// StringTokenizer treats "$$" as a set of delimiter characters, so a single "$" also
			// splits, and empty tokens are skipped. The server name slot is skipped.
			StringTokenizer strTok = new StringTokenizer(contextInfo, "$$");
			String objectId = strTok.nextToken();
			strTok.nextToken();
			String agentID = strTok.nextToken();
			// Only the first active connection is used, and the list must not be empty.
			IContainer container = (IContainer) activeConnections.get(0);
			try {
				if (agentID != null) {
					GUID agentGUID = new GUID(agentID);
					IContainer agentContainer = container
							.getAgentContainerFromDomain(agentGUID);
					data = agentContainer.getObject(new VxObjID(new GUID(
							objectId)));
				} else {
					data = container
							.getObject(new VxObjID(new GUID(objectId)));
				}

			}

			catch (Exception e) {
				// Lookup failures are logged and null is returned. A context string with too few
				// tokens throws before this try block is reached.
				m_logger.log(Level.SEVERE,
						"Error in getting the IData for the context info", e);
			}

		}
		m_logger.log(Level.FINE, "Returned the IData for the context Info..");
		return data;
	}
}
