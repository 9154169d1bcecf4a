/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: finds the containers
 * (agents) of a host in a domain.
 */
package vrts.ob.web.utils;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;

public class ConnectionUtility {
	/**
	 * @return the containers of the domain whose host is hostName; a server without agents in
	 *         its domain is the one container of the hosts it holds
	 */
	public static Vector getContainersForHost(IContainer domainContainer, String hostName) {
		Vector containers = new Vector();
		Object[] agentIds = domainContainer.getAgentIdsInDomain();
		if (agentIds == null) {
			containers.add(domainContainer);
			return containers;
		}
		for (int i = 0; i < agentIds.length; i++) {
			try {
				IContainer container = domainContainer.getAgentContainerFromDomain((GUID) agentIds[i]);
				if (container != null && hostName.equals(container.getHostName()))
					containers.add(container);
			} catch (XError e) {
				// an agent that is down has no container
			}
		}
		return containers;
	}
}
