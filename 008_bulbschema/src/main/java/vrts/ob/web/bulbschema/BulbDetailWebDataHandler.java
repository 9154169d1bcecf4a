/*
 * Fills detail-view tables with bulb or tube objects, chosen by component ID.
 * updateDetailDataForComponent takes the first active connection as the domain container. Each
 * helper then asks getContainers which containers to search: the whole domain, or the host's
 * "bulb" agent containers when a HostContext is given. It collects objects through getObjects,
 * which sorts each container's list, and filters or appends them into the caller's dataList.
 * getComparator returns column comparators only for "cDetail4".
 */
package vrts.ob.web.bulbschema;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.DetailWebDataHandlerAdapter;
import vrts.ob.web.utils.ConnectionUtility;
import vrts.ob.web.utils.ContextUtility;

public class BulbDetailWebDataHandler extends DetailWebDataHandlerAdapter {
	/**
	 * Applied by getObjects to each container's list before the lists are merged.
	 */
	IDataComparator comparator = new IDataComparator();

	public void updateDetailDataForComponent(String componentID,
			List activeConnections, List dataList, Map contextInfo,
			Environment env) {
		// Only the first connection is used; an empty list throws IndexOutOfBoundsException here.
		IContainer icontainer = (IContainer) activeConnections.get(0);
		// IDs are compared case-insensitively. "cDetail1" and "cDetailSorted" get the same full
		// bulb list, and an unknown ID leaves dataList unchanged.
		if (componentID.equalsIgnoreCase("cDetail1")
				|| componentID.equalsIgnoreCase("cDetailSorted")) {
			updateDetail1BulbData(icontainer, dataList, contextInfo);
		}
		if (componentID.equalsIgnoreCase("cDetail3")) {
			updateDetail3BulbData(icontainer, dataList, contextInfo);
		}
		if (componentID.equalsIgnoreCase("cDetail4")) {
			updateDetail4BulbData(icontainer, dataList, contextInfo);
		}
		if (componentID.equalsIgnoreCase("cDetail5")) {
			updateDetail5BulbData(icontainer, dataList, contextInfo);
		}
		if (componentID.equalsIgnoreCase("cDetailTube")) {
			updateDetailTubeBulbData(icontainer, dataList, contextInfo);
		}
	}

	private void updateDetail1BulbData(IContainer domainContainer,
			List dataList, Map contextInfo) {
		// A missing HostContext gives null, which makes getContainers search the domain container
		// itself.
		String hostContext = (String) contextInfo.get("HostContext");
		List containers = getContainers(domainContainer, hostContext);

		List bulbs = getObjects(containers, "VRTS_Sample_Bulb");

		for (int i = 0; i < bulbs.size(); i++) {
			dataList.add(bulbs.get(i));
		}
	}

	/**
	 * Returns the domain container alone when hostContext is null, otherwise the host's containers
	 * whose server name is "bulb". An XError from either lookup returns an empty list, because
	 * nothing is added before both calls succeed.
	 */
	private List getContainers(IContainer domainContainer, String hostContext) {
		Vector containers = new Vector();
		try {

			Vector hosts = domainContainer.getObjects("VRTS_HostAgent");

			if (hostContext != null) {
				IData host;
				for (int i = 0; i < hosts.size(); i++) {
					host = (IData) hosts.get(i);
					String hName = host.getProperty("Name").getValue()
							.toString();
					if (hostContext.equals(hName)) {
						break;
					}
				}

				// keep only the bulb agent containers of the host
				List agentContainers = ConnectionUtility
						.getContainersForHost(domainContainer, hostContext);
				// Iterator.remove drops entries while the list is walked, changing the list
				// ConnectionUtility returned. Containers named "bulb" and "vxvm" leave only
				// "bulb".
				for (Iterator it=agentContainers.iterator();it.hasNext();) {
					IContainer container = (IContainer)it.next();
					if(!container.getServerName().equals("bulb")) {
						it.remove();
					}
				}
				containers.addAll(agentContainers);
			} else {
				containers.add(domainContainer);
			}
		} catch (XError e1) {
		}
		return containers;
	}

	/**
	 * Each container's objects are sorted on their own and appended in container order, so the
	 * result is ordered within each container but not across them. A container that throws XError
	 * or returns null contributes nothing.
	 */
	private List getObjects(List containers, String objType) {
		List idatas = new Vector();

		for (int databaseIndex = 0; databaseIndex < containers.size(); databaseIndex++) {
			IContainer database = (IContainer) containers.get(databaseIndex);
			List dataList = null;
			try {
				dataList = database.getObjects(objType);
				if (dataList != null) {
					// Sorts in place the list the container returned.
					Collections.sort(dataList, comparator);
					idatas.addAll(dataList);
				}
			} catch (XError xErr) {

			}
		}
		return idatas;
	}

	private void updateDetail3BulbData(IContainer domainContainer,
			List dataList, Map contextInfo) {

		String hostContext = (String) contextInfo.get("HostContext");
		List containers = getContainers(domainContainer, hostContext);
		String contextStr = (String) contextInfo.get("ContextInfo");
		// cDetail3 shows at most one object: the one ContextUtility resolves from the ContextInfo
		// string, or nothing when it returns null.
		IData contextData = ContextUtility.getIData(contextStr, containers);
		if (contextData != null) {
			dataList.add(contextData);
		}
	}

	private void updateDetail4BulbData(IContainer domainContainer,
			List dataList, Map contextInfo) {

		String hostContext = (String) contextInfo.get("HostContext");
		List containers = getContainers(domainContainer, hostContext);
		List bulbs = getObjects(containers, "VRTS_Sample_Bulb");
		IData data;
		Property prop;
		for (int i = 0; i < bulbs.size(); i++) {
			data = (IData) bulbs.get(i);
			prop = data.getProperties().getProperty("State");
			// cDetail4 keeps only bulbs whose State is "1".
			if (prop.getValue().toString().equals("1")) {
				dataList.add(data);
			}
		}

	}

	private void updateDetail5BulbData(IContainer domainContainer,
			List dataList, Map contextInfo) {

		String hostContext = (String) contextInfo.get("HostContext");
		List containers = getContainers(domainContainer, hostContext);
		List bulbs = getObjects(containers, "VRTS_Sample_Bulb");
		IData data;
		Property prop;
		for (int i = 0; i < bulbs.size(); i++) {
			data = (IData) bulbs.get(i);
			prop = data.getProperties().getProperty("State");
			// cDetail5 is the complement of cDetail4: every bulb whose State is anything other
			// than "1".
			if (!prop.getValue().toString().equals("1")) {
				dataList.add(data);
			}
		}

	}

	private void updateDetailTubeBulbData(IContainer domainContainer,
			List dataList, Map contextInfo) {

		String hostContext = (String) contextInfo.get("HostContext");
		List containers = getContainers(domainContainer, hostContext);

		// Tubes use the same container lookup and per-container sort as bulbs.
		List tubes = getObjects(containers, "VRTS_Sample_Tube");
		for (int i = 0; i < tubes.size(); i++) {
			IData data = (IData) tubes.get(i);
			dataList.add(data);
		}
	}

	/**
	 * The component ID is matched case-insensitively but sortColumn case-sensitively. Any other
	 * column or component returns null.
	 */
	public Comparator getComparator(String compID, String sortColumn) {
		if (compID.equalsIgnoreCase("cDetail4")) {
			if (sortColumn.equals("Intensity")) {
				return new BulbIntensityComparator();
			} else if (sortColumn.equals("Wattage")) {
				return new BulbWattageComparator();
			} else if (sortColumn.equals("Voltage")) {
				return new BulbVoltageComparator();
			} else if (sortColumn.equals("State")) {
				return new BulbStateComparator();
			}
		}

		return null;
	}

}
