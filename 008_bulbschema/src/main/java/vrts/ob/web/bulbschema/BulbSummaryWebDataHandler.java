/*
 * Fills the bulb summary panels with counts of VRTS_Sample_Bulb objects gathered per host.
 * updateSummaryDataForComponent picks one of three builders by component ID. Each builder resolves
 * hosts through getAllHosts and keeps only each host's containers whose server name is "bulb". It
 * then collects their bulb objects through getObjects and appends Property rows to the list
 * returned by summaryData.getValue(). Labels come from the BulbSchema resource bundle for the
 * session locale.
 */
package vrts.ob.web.bulbschema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.SummaryWebDataHandlerAdapter;
import vrts.ob.web.utils.ConnectionUtility;
import vrts.ob.web.utils.TypeUtility;
import vrts.ob.web.utils.WebString;
import vrts.ob.web.view.ISummaryWebViewData;

/**
 * This class provides a sample summary web data handler.
 * This implementation sets the Summary panel view for Bulb schema.
 */
public class BulbSummaryWebDataHandler extends SummaryWebDataHandlerAdapter {

	/**
	 * This method updates the Summary data to be displayed. This implementation counts 
	 * the Bulb objects of the hosts to set the Summary data.
	 * @param activeConnections the connections to the webservers from which the summary data needs to be obtained
	 * @param selectedData The selected global objects
	 * @param summaryData The SummaryViewData object to be set with the value and links
	 */
	public void updateSummaryDataForComponent(String componentID,List activeConnections, Set selectedData, 
	    ISummaryWebViewData summaryData, Map contextInfo, Environment env) {

		// The first active connection serves as the domain container for the host lookup, so the
		// list must not be empty; the other connections are not read here.
		IContainer container = (IContainer)activeConnections.get(0);

		// IDs compare case-insensitively; an ID that matches none of the three branches leaves
		// summaryData unchanged.
		if (componentID.equalsIgnoreCase("cSummary2")) {
			updateSummaryBulb1Data(container, selectedData, summaryData, env, contextInfo);
		}
	
		// The cDetail2 and cSummary3 components share the same on/off count layout.
		if ((componentID.equalsIgnoreCase("cDetail2")) || (componentID.equalsIgnoreCase("cSummary3"))) {
			updateSummaryBulb2Data(container, selectedData, summaryData, env, contextInfo);
		}	

		if (componentID.equalsIgnoreCase("cSummary33")) {
			updateSummaryBulb3Data(container, selectedData, summaryData, env, contextInfo);
		}	
	}

	/**
	 * Looks the key up in the BulbSchema bundle for the session locale; a key missing from the
	 * bundle yields an empty string instead of an exception, so the row still appears with an
	 * empty label.
	 */
	private String getLocalizedString(String key, Environment env) {
		
		ResourceBundle rb;
		String retStr = "";

		rb = ResourceBundle.getBundle("BulbSchema",env.getCurrentLocaleID());
		if (rb != null) {
			try {
				retStr = rb.getString(key);
			} catch (MissingResourceException e) {}
		}

		return retStr;
	}

	/**
	 * Adds one row per host: a link labelled with the localized bulb-count text and the host name,
	 * whose value is the number of bulb objects on that host.
	 */
	private void updateSummaryBulb1Data(IContainer domainContainer, 
	Set selectedData, ISummaryWebViewData summaryData,
	Environment env, Map contextInfo) {

		String hostContext = (String)contextInfo.get("HostContext");
		List hostObjs = getAllHosts(domainContainer, hostContext);

		for (int i=0; i<hostObjs.size(); i++) {
			IData host = (IData)hostObjs.get(i);
			String hName =
				host.getProperty("Name").getValue().toString();

			List containers = ConnectionUtility.getContainersForHost(domainContainer, hName);
			Iterator it = containers.iterator();
			while (it.hasNext()) {
				IContainer container = (IContainer)it.next();
				String serverName = container.getServerName();
				// Removing through the iterator drops non-bulb containers from the returned list
				// in place, so getObjects only sees containers whose server name is "bulb".
				if (!serverName.equals("bulb")) {
					it.remove();
					
				} 
			}
			List data = getObjects(containers, "VRTS_Sample_Bulb");

			// getObjects always returns a list, so a row is added even for a host with no bulbs,
			// and it shows a count of 0.
			if (data != null) {
				String localStr = getLocalizedString("NO_OF_BULBS", env);
				localStr += " ("+hName+")";

				// The link opens the Detail1 view scoped to this host; for example, a host named
				// h1 gives the label text followed by " (h1)" and HostContext=h1.
				HashMap contextMap = new HashMap();
				contextMap.put("HostContext", hName);
				WebString viewLink =
					TypeUtility.getViewIDType("Detail1", localStr, contextMap);

				// The schemaID, HostContext and host parameters of the current request are carried
				// into the rendered link.
				HttpServletRequest req = env.getRequestObject();
				String dataStr = 
					viewLink.toString(req.getParameter("schemaID"),
						req.getParameter("HostContext"),
						req.getParameter("host"));

				List allBulbsPropList = summaryData.getValue();

				Uint32 value = new  Uint32(data.size());
				
				Property property2 = 
					new Property(3, 0L, dataStr, value);
				allBulbsPropList.add(property2);
			}
		}
	}

	/**
	 * With a null hostContext this returns every VRTS_HostAgent object; otherwise it returns at
	 * most the first host whose Name equals hostContext, or an empty list if none matches. A
	 * lookup failure is swallowed and also yields an empty list.
	 */
	private List getAllHosts(IContainer domainContainer, String hostContext) {

		Vector hostObjs = new Vector();

		try {
			Vector hosts =	domainContainer.getObjects("VRTS_HostAgent");
			if (hostContext != null) {
				for (int i=0; i<hosts.size(); i++) {
					IData host = (IData)hosts.get(i);
					String hName =
						host.getProperty("Name").getValue().toString();
					if (hostContext.equals(hName)) {
						hostObjs.add(host);
						break;
					}
				}
			} else {
				hostObjs.addAll(hosts);
			}
		} catch (XError e) {
		}

		return hostObjs;
	}

	/**
	 * Concatenates the objects of objType from every container in order; a container that fails or
	 * returns null contributes nothing, so the result is never null.
	 */
	private List getObjects(List containers, String objType) {

		List idatas = new Vector();

		for (int databaseIndex = 0; databaseIndex < containers.size(); databaseIndex++) {
			IContainer database = (IContainer)containers.get(databaseIndex);
			List dataList = null;
			try {
				dataList = database.getObjects(objType);
				if (dataList != null) 
					idatas.addAll(dataList);
			} catch (XError e) {
			}
		}

		return idatas;
	}

	/**
	 * Totals on and off bulbs across all selected hosts and adds an ON_BULBS row, linked to
	 * Detail3, followed by an OFF_BULBS row.
	 */
	private void updateSummaryBulb2Data(IContainer domainContainer, 
	Set selectedData, ISummaryWebViewData summaryData,
	Environment env, Map contextInfo) {

		String hostContext = (String)contextInfo.get("HostContext");
		List hostObjs = getAllHosts(domainContainer, hostContext);
		int onBulbsCnt = 0;
		int offBulbsCnt = 0;

		for (int i=0; i<hostObjs.size(); i++) {
			IData host = (IData)hostObjs.get(i);
			String hName =
				host.getProperty("Name").getValue().toString();

			List containers = ConnectionUtility.getContainersForHost(domainContainer, hName);
			Iterator it = containers.iterator();
			while (it.hasNext()) {
				IContainer container = (IContainer)it.next();
				String serverName = container.getServerName();
				if (!serverName.equals("bulb")) {
					it.remove();
					
				}
			}
			List data = getObjects(containers, "VRTS_Sample_Bulb");
			if (data == null) continue;
			for (int index = 0; index < data.size(); index++) {
				IData idata = (IData)data.get(index);
				Property property = idata.getProperties().getProperty("State");
				// Only a State value of "1" counts as on; any other value or a missing State
				// counts as off, so states 1, 2 and none give 1 on and 2 off.
				if ((property != null) && (property.getValue().toString().equals("1")))
					onBulbsCnt++;
				else
					offBulbsCnt++;
			}

		}

		List on_OffBulbPropList = summaryData.getValue();
		Uint32 value = new  Uint32(onBulbsCnt);
		Property property =
			new Property(3, 0L, getLocalizedString("ON_BULBS", env), value);
		on_OffBulbPropList.add(property);
		// The link is keyed by the localized label text, so it must equal the data name of the
		// ON_BULBS row just added.
		summaryData.setLinkForDataName(getLocalizedString("ON_BULBS", env), "Detail3", contextInfo);
		value = new  Uint32(offBulbsCnt);
		property =
			new Property(3, 0L, getLocalizedString("OFF_BULBS", env), value);
		on_OffBulbPropList.add(property);
	}

	/**
	 * Builds the same two count rows as updateSummaryBulb2Data but links ON_BULBS to Detail2, then
	 * appends two rows with fixed values.
	 */
	private void updateSummaryBulb3Data(IContainer domainContainer, 
	Set selectedData, ISummaryWebViewData summaryData,
	Environment env, Map contextInfo) {

		String hostContext = (String)contextInfo.get("HostContext");
		List hostObjs = getAllHosts(domainContainer, hostContext);
		int onBulbsCnt = 0;
		int offBulbsCnt = 0;

		for (int i=0; i<hostObjs.size(); i++) {
			IData host = (IData)hostObjs.get(i);
			String hName =
				host.getProperty("Name").getValue().toString();

			List containers = ConnectionUtility.getContainersForHost(domainContainer, hName);
			Iterator it = containers.iterator();
			while (it.hasNext()) {
				IContainer container = (IContainer)it.next();
				String serverName = container.getServerName();
				if (!serverName.equals("bulb")) {
					it.remove();
				} 
			}
			List data = getObjects(containers, "VRTS_Sample_Bulb");
			if (data == null) continue;
			for (int index = 0; index < data.size(); index++) {
				IData idata = (IData)data.get(index);
				Property property = idata.getProperties().getProperty("State");
				if ((property != null) && (property.getValue().toString().equals("1")))
					onBulbsCnt++;
				else
					offBulbsCnt++;
			}

		}

		List on_OffBulbPropList = summaryData.getValue();
		Uint32 value = new  Uint32(onBulbsCnt);
		Property property =
			new Property(3, 0L, getLocalizedString("ON_BULBS", env), value);
		on_OffBulbPropList.add(property);
		summaryData.setLinkForDataName(getLocalizedString("ON_BULBS", env), "Detail2", contextInfo);
		value = new  Uint32(offBulbsCnt);
		property =
			new Property(3, 0L, getLocalizedString("OFF_BULBS", env), value);
		on_OffBulbPropList.add(property);

	
		// The DUMMY_BULBS and MORE_BULBS rows always show 10 and 20, whatever the hosts contain.
		value = new  Uint32(10);
		property = new Property(3, 0L, getLocalizedString("DUMMY_BULBS", env), value);
		on_OffBulbPropList.add(property);
		value = new  Uint32(20);
		property =
			new Property(3, 0L, getLocalizedString("MORE_BULBS", env), value);
			on_OffBulbPropList.add(property);
	}
}
