package vrts.ob.web.bulbschema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.utils.XError;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.datahandler.NestedSummaryWebDataHandlerAdapter;
import vrts.ob.web.utils.ConnectionUtility;
import vrts.ob.web.view.INestedSummaryWebViewData;

public class BulbNestedSummaryWebDataHandler extends
        NestedSummaryWebDataHandlerAdapter {
    
    /**
     * This method fetches the Hosts from the ObjectBroker Server Domain container for
     * the hostContext passed. If null is passed all the hosts from the ObjectBroker 
     * Domain container are returned.
     * 
     * @param domainContainer The ObjectBroker domain container
     * @param hostContext The host context to search in the domain. If null all hosts
     *                    are returned.
     * @return Vector containing HostAgent objects.
     */
    private List getAllHosts(IContainer domainContainer, String hostContext) {
        Vector hostObjs = new Vector();
        try {
            // A lookup error leaves hostObjs empty and is swallowed by the catch below.
            Vector hosts = domainContainer.getObjects("VRTS_HostAgent");
            if (hostContext != null) {
                for (int i = 0; i < hosts.size(); i++) {
                    IData host = (IData) hosts.get(i);
                    String hName = host.getProperty("Name").getValue().toString();
                    // The host name must match exactly; only the first matching host is returned.
                    if (hostContext.equals(hName)) {
                        hostObjs.add(host);
                        return hostObjs;
                    }
                }
                // With a host context that matches no host, an empty list comes back rather than
                // all hosts.
                return hostObjs;
            } else {
                hostObjs.addAll(hosts);
            }
        } catch (XError e) {
        }
        return hostObjs;
    }
    
    public void updateNestedSummaryDataForComponent(String componentID, List activeConnections, Set dataList,
            INestedSummaryWebViewData summaryData, Map contextInfo, Environment env) {
        //Get the OB domain container
        IContainer domainContainer = (IContainer) activeConnections.get(0);
        //Get the host context from the contextInfo. This might be null here
        String hostContext = (String) contextInfo.get("HostContext");
        //Get the values of the summary data.
        List allHostPropList = summaryData.getValue();

        //Get all the hosts from the domain container
        List hostObjs = getAllHosts(domainContainer, hostContext);
        //Process each of the host for its nested data
        for (int i = 0; i < hostObjs.size(); i++) {
            //Get the IData object of the host
            IData host = (IData) hostObjs.get(i);
            //Get the host name
            String hName = host.getProperty("Name").getValue().toString();
            //Fetch all the container objects for the host. This will return the ISA and the AppAgents for the host.
            Vector containers = ConnectionUtility.getContainersForHost(domainContainer, hName);
            //Create a host property representing the host.
            Property hostProp = new Property(6, 0L, hName, new SimpleString(""));
            // The host property is added to the summary rows, and its name is the key for the
            // nested data and link below.
            allHostPropList.add(hostProp);
            //This forms the nested data for the host property
            List agents = new ArrayList();
            //For each of the container representing the host agent, appagent create a property representing that 
            //agent/container
            for (int p = 0; p < containers.size(); p++) {
                IContainer hostagent = (IContainer) containers.get(p);
                //Ignore the host agents. The host agent itself will be the host property in the nestedsummary page.
                if (!hostagent.getHostName().equals(hostagent.getServerName())) {
                    Property agentProp = new Property(6, 0L, hostagent.getServerName(), new SimpleString(""));
                    agents.add(agentProp);
                }
            }
            //Associate the nested data with the host property. The key here is the host name which is the name of the
            //host property.
            summaryData.setNestedDataForSummaryData(hName, agents);
            //Create a context info so that in the detail page for the host all the agents of that host are showed.
            HashMap contextMap = new HashMap();
            // The detail link passes this host as HostContext, so getAllHosts then returns only
            // this host.
            contextMap.put("HostContext", hName);
            summaryData.setLinkForDataName(hName, "Detail1", contextMap);
        }

    }
}
