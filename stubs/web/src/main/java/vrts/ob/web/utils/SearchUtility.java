/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: runs a search query on the
 * agents of the session.
 */
package vrts.ob.web.utils;

import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.web.core.Environment;

public class SearchUtility {
	/**
	 * @return the agent containers of the connections' domains; a domain without agents counts
	 *         as one container
	 */
	public static List getAgentContainerList(List activeConnections, Environment env) {
		Vector containers = new Vector();
		for (int i = 0; i < activeConnections.size(); i++) {
			IContainer domainContainer = (IContainer) activeConnections.get(i);
			Object[] agentIds = domainContainer.getAgentIdsInDomain();
			if (agentIds == null) {
				containers.add(domainContainer);
				continue;
			}
			for (int a = 0; a < agentIds.length; a++) {
				try {
					IContainer container = domainContainer.getAgentContainerFromDomain((GUID) agentIds[a]);
					if (container != null && !containers.contains(container))
						containers.add(container);
				} catch (XError e) {
					// an agent that is down is not searched
				}
			}
		}
		return containers;
	}

	/**
	 * Runs the query (SELECT FROM type WHERE ...) on the container.
	 * @return one row per object found: a List holding the object's properties (shown) and the
	 *         parameters of its link ("ContextInfo")
	 */
	public static Vector doSearch(IContainer container, String query) throws XErrorCommon {
		Vector objects;
		try {
			objects = container.getObjectsByQuery(new UnicodeString(query));
		} catch (XError e) {
			throw new XErrorCommon(XErrorCommon.SEARCH_NO_RESULTS, e);
		}
		Vector rows = new Vector();
		if (objects == null)
			return rows;
		for (int i = 0; i < objects.size(); i++) {
			IData data = (IData) objects.get(i);
			PropertySet params = new PropertySet();
			try {
				params.insert(new Property(6, 0L, "ContextInfo", new SimpleString(ContextUtility.getContextInfo(data))));
			} catch (XError e) {
				throw new XErrorCommon(XErrorCommon.SEARCH_NO_RESULTS, e);
			}
			Vector row = new Vector();
			row.add(data.getProperties());
			row.add(params);
			rows.add(row);
		}
		return rows;
	}
}
