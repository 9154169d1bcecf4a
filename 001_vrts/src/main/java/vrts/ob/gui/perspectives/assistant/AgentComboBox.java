/*
 * Provides a selection-only combo box whose first entry is the domain's system group node,
 * followed by the system group node of each agent on each host. Hosts are ordered by name and
 * agents within a host by display name, using the locale Collator. init must be called after
 * construction: it builds the model, installs the renderer, selects the first entry and registers
 * a listener. That listener keeps the model current: an agent-up alert inserts the agent's node in
 * collated position, and a broken connection removes the entries from that container. getNodeType
 * classifies each node, and getDisplayName and the renderer choose label text and indent from that
 * class.
 */
package vrts.ob.gui.perspectives.assistant;

import java.awt.Component;
import java.text.Collator;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.event.DomListenerAdapter;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.PropertyUtility;

/**
 * This class provides a combo box to select agents.
 * It shows agents with their host name  .
 *
 */

public class AgentComboBox extends JComboBox
{
    public static final int DEFAULT_TAB_PIXELS = 6;
    /**
     * Codes returned by getNodeType, which returns -1 for a node that fits none of them.
     */
    public static final int HOST_NODE = 1;
    public static final int DOMAIN_NODE = 2;
    public static final int AGENT_NODE = 3;
    public static final int HOST_AGENT_NODE = 4;
    /**
     * Formats for getDisplayName on agent nodes: LONG_NAME gives "host/agent", any other value
     * gives the Integrator display name alone.
     */
    public static final int LONG_NAME = 1;
    public static final int SHORT_NAME = 2;
	
    /**
     * Created by init; the agent-up handler locks on this model while inserting into it.
     */
    HostListModel mModel = null;
    IContainer mDomainContainer = null;
    AgentDomListener mAgentListener = null;

    public AgentComboBox()
    {
    }
	
    /**
     * Index 0 is the domain system group node that the HostListModel constructor puts first, so
     * the box opens on the domain entry.
     */
    public void init(IContainer domainContainer)
    {

        mDomainContainer = domainContainer;

        // Populate the model with host names
        mModel = createHostModel();

        // Set the mModel and renderer
        setModel(mModel);
        setRenderer(new HostRenderer(this));
        // Do not set editable to true since we use this as selection only
        // combobox.
	// Select the first entry
	setSelectedIndex(0); // 0 - For DOMAIN

        // Add datbase Listeners
        mAgentListener = new AgentDomListener();
        // After registration, agent-up and connection-break notifications reach AgentDomListener
        // and update mModel.
        EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
        ei.addNotificationListener(mAgentListener);

    }

    // Creates a model for hosts and agents
    private HostListModel createHostModel()
    {
        IData topNode = null;

        // The model starts with the domain's system group node when a container is given, even
        // when no hosts are added below it.
        HostListModel model = new HostListModel(this, mDomainContainer);

        // Without a container the model stays empty and no hosts are read.
        if (mDomainContainer == null)
        {
            Debug.log("Domain container not found");
            return model;
        }
        try {
        Vector sysGroupNodes = mDomainContainer.getObjects("VRTS_SystemGroup");
        topNode = (IData)sysGroupNodes.firstElement();
        if (topNode != null)
        {
		// A domain container reporting version 30 gets only its domain entry and no agent entries.
		if(mDomainContainer.getVersion() == 30)
			return model;
            	Vector hostIDs = topNode.getChildren("VRTS_HostAgent");
		Integrator.getInstance().updateChildVector(topNode, hostIDs);
		if (hostIDs == null)
			return model;
            Vector hosts = mDomainContainer.getObjects(hostIDs);

            // Sorting happens before agents are added, so the model lists hosts in name order with
            // each host's agents grouped right after one another.
            hosts = sortHostAgents(hosts);
	    
            if (hosts != null)
            {
                Iterator hostIt = hosts.iterator();
		while(hostIt.hasNext())
		{
			IData host = (IData)hostIt.next();
		
                    Vector agentsForHost = getSortedAgentsForHost(host);
		    Iterator agentIterator = agentsForHost.iterator();
	    	    while(agentIterator.hasNext())
		    {	
			IData agent1 = (IData)agentIterator.next();
			String agentName = ((IContainer)agent1.getParentContainer()
                                   ).getServerName();
			// Grid agents are not listed
			if(agentName.indexOf("grid") == -1)
            		model.addElement(agent1);
		    }
		 
		}                       
        
            }
            else
            {
                Debug.log("No Host Agent Types Found");
            }
        }
        else
        {
            Debug.log("No System Group Node found in domain container");
        }
        } catch (XError xe) {
            Debug.log("XError occurred attempting to get Host Agents");
            Debug.log(xe);
        }
        return model;
    }

    /**
     * A system group node in a container of version below 33 is always HOST_NODE. From version 33
     * up, a node directly in the domain container is DOMAIN_NODE when it has host agent children
     * and HOST_NODE when it has none; a system group in any other container is AGENT_NODE. A host
     * agent node is HOST_AGENT_NODE; any other type, or an XError, gives -1.
     */
    public static int getNodeType(IData node)
    {
        try {
        if (node.isA("VRTS_SystemGroup"))
        {
            if (((IContainer)node.getParentContainer()).getVersion() <33)
            {
	    	return HOST_NODE;
            }
	    if (node.getParentContainer() == node.getDomainContainer())
	    {
             Vector hostIDs = node.getChildren("VRTS_HostAgent");
              if((hostIDs == null) || hostIDs.isEmpty())
	               return HOST_NODE;
                 else
	    		return DOMAIN_NODE;
	    }
	    return AGENT_NODE;
        }
        else if (node.isA("VRTS_HostAgent"))
            return HOST_AGENT_NODE;
	} catch (XError e)
	{
	}
        return -1;
    }

    /**
     * Reads every VRTS_Object child of the host from the host's own container, keeps only the
     * system group nodes (the agents) and sorts them by display name. A null child list gives an
     * empty vector; an XError returns the agents collected so far, unsorted.
     */
    private Vector getSortedAgentsForHost(IData host)
    {
        Vector agents = new Vector();
        try {
            Vector childrenIDs = host.getChildren("VRTS_Object");
            Vector children = ((IContainer)host.getParentContainer(
                                                )).getObjects(childrenIDs);

            if (children == null)
                return agents;
            Iterator it = children.iterator();

            while (it.hasNext())
            {
                IData child = (IData)it.next();
                if (child.isA("VRTS_SystemGroup"))
                    agents.add(child);
            }

            Vector sortedAgents = sortAgents(agents);
            return sortedAgents;
        } 
        catch (XError e) {
        }
        return agents;
    }

    // NOTE: Assume all the elements are of type IData.
    private Vector sortHostAgents(Vector hosts)
    {
        Vector sortedList = new Vector();

        Collator collator = Collator.getInstance();
        Iterator it = hosts.iterator();
        while (it.hasNext())
        {
            IData host = (IData)it.next();

            String hostName = PropertyUtility.getName(host);
            int numSorted  = sortedList.size();
            boolean inserted = false;
            for(int i = 0; i < numSorted; i++)
            {
                IData sortedHost = (IData)sortedList.elementAt(i);
                String sortedHostName = PropertyUtility.getName(sortedHost);
                if(collator.compare(hostName, sortedHostName) < 0)
                {
                    sortedList.add(i, host);
                    inserted = true;
                    break;
                }
            }
            if(!inserted)
            {
                sortedList.add(host);
            }
        }
        return sortedList;
    }

    /**
     * Same insertion scheme as sortHostAgents, keyed on the Integrator display name instead of the
     * name property.
     */
    private Vector sortAgents(Vector agents)
    {
        Vector sortedList = new Vector();
        Collator collator = Collator.getInstance();
        Iterator it = agents.iterator();
        while (it.hasNext())
        {
            IData agent = (IData)it.next();

            String agentName = Integrator.getInstance().getDisplayName(agent);
            int numSorted  = sortedList.size();
            boolean inserted = false;
            for(int i = 0; i < numSorted; i++)
            {
                IData sortedAgent = (IData)sortedList.elementAt(i);
                String sortedAgentName = Integrator.getInstance().getDisplayName(
                                                        sortedAgent);
                if(collator.compare(agentName, sortedAgentName) < 0)
                {
                    sortedList.add(i, agent);
                    inserted = true;
                    break;
                }
            }
            if(!inserted)
            {
                sortedList.add(agent);
            }
        }
        return sortedList;
    }

    /**
     * Domain and host nodes show their container's server display name, and host agent nodes their
     * name property. Agent nodes, and any node getNodeType cannot classify, fall to the default
     * case, where agentFormat picks the long or the short form. A null object gives "".
     */
    public static String getDisplayName(IData obj, int agentFormat)
    {
        if (obj == null)
            return "";

        String displayName = null;
        int nodeType = getNodeType(obj);
        switch(nodeType)
        {
            case HOST_NODE:
            case DOMAIN_NODE:
                displayName = DatabaseUtility.getServerDisplayName(
                                                obj.getParentContainer());
                break;
            case HOST_AGENT_NODE:
                displayName = PropertyUtility.getName(obj);
                break;
            default:
            	if(agentFormat == LONG_NAME)
                    displayName = getAgentDisplayName(obj);
                else
                	displayName = Integrator.getInstance().getDisplayName(obj);
        }
        return displayName;
    }

    /**
     * When the selected item is the one being removed, the selection is first moved to the domain
     * entry at index 0 rather than left for removeItem to choose.
     */
    public void removeAgent(IData agent)
    {
        Object selectedItem = getSelectedItem();
        if(selectedItem == agent)
        {
            setSelectedIndex(0);
        }
        removeItem(agent);
    }

    /**
     * Joins host name and agent display name with a slash, e.g. "hostA/agent1"; a null host name
     * becomes the text "null " with a trailing space, giving "null /agent1".
     */
    public static String getAgentDisplayName(IData agent)
    {
        String serverName = ((IContainer)agent.getParentContainer()).getHostName();
	serverName = serverName == null?"null ":serverName;
        String agentName = Integrator.getInstance().getDisplayName(agent);
        StringBuffer displayName = new StringBuffer(serverName);
        displayName.append("/");
        displayName.append(agentName);
        return displayName.toString();
    }

    /////////////////////////////////////////////////////////////////////////////
    //  Private/Inner/Listener/Helper classes
    /////////////////////////////////////////////////////////////////////////////

    private static class HostListModel extends DefaultComboBoxModel
    {
        private final AgentComboBox agentComboBox;

        /**
         * With a container, the first element is the container's first system group node, the
         * domain entry that later methods skip by starting at index 1; a null container or an
         * XError leaves the model empty.
         */
        public HostListModel(AgentComboBox agentComboBox,
			     IContainer rootContainer)
        {
	    this.agentComboBox = agentComboBox;
	    if (rootContainer == null)
	        return;
            try {
                Vector systemNodes = rootContainer.getObjects("VRTS_SystemGroup");
                IData systemNode = (IData)systemNodes.firstElement();
            addElement(systemNode);
            } catch (XError xe)
            {
            }

        }

        /**
         * Scans from index 1, comparing "host/agent" names, and returns if this same instance is
         * found before the insertion point. Example: [domain, a/x, c/y] plus b/z: a/x does not
         * collate after b/z, c/y does, so the loop breaks at i = 2 and gives [domain, a/x, b/z,
         * c/y]. When no entry collates after it, i ends at getSize() and the agent is appended.
         */
        public void insertAgent(IData agent)
        {
            Collator collator = Collator.getInstance();
            int i=1;

            String agentName = AgentComboBox.getAgentDisplayName(agent);
            for (i=1;i<getSize();i++) {
		IData a = (IData)getElementAt(i);
		if (a == agent)
		    return; // This agent is already in the combo box
                String name = AgentComboBox.getAgentDisplayName(a);
		if (collator.compare(agentName, name) < 0)
		    break;
            }
            insertElementAt(agent, i);
        }

        /**
         * Walks entries from index 1, leaving the domain entry alone, and removes the entry at the
         * current index when its parent container is the same instance as the given one.
         */
        public void removeAgentWithContainer(IContainer agentContainer)
        {

            for (int i = 1; i < getSize(); i++)
            {
                IData a = (IData)getElementAt(i);
                AgentComboBox.getAgentDisplayName(a);
                if (a.getParentContainer() == agentContainer)
                {
                    removeElementAt(i);
                }
            }
        }
    }

    /**
     * One label instance is reconfigured and returned for every cell; setOpaque(true) makes the
     * background color it sets actually paint.
     */
    private static class HostRenderer extends JLabel implements ListCellRenderer
    {
        private final AgentComboBox agentComboBox;

        public HostRenderer(AgentComboBox agentComboBox) {
            this.agentComboBox = agentComboBox;
            setOpaque(true); // To display background
        }

        /**
         * Domain and host entries get no left inset, while agent and host agent entries get 6
         * pixels, so agents appear indented under the domain. A node of type -1 matches no case,
         * so its text and border are set to null. When list is null, the colors from the previous
         * call stay.
         */
        public Component getListCellRendererComponent( JList list, Object value,
                            int index, boolean isSelected, boolean cellHasFocus)
        {
            String displayName = null;
            Border border = null;

            IData node = (IData)value;
            int nodeType = getNodeType(node);
            switch(nodeType)
            {
            case HOST_NODE:
                displayName = node.getParentContainer().getServerName();
                border = BorderFactory.createEmptyBorder(1,0,0,0);
                break;
            case DOMAIN_NODE:
                displayName = DatabaseUtility.getServerDisplayName(
                                                node.getParentContainer());
                border = BorderFactory.createEmptyBorder(1,0,0,0);
                break;
            case AGENT_NODE:
                displayName = getAgentDisplayName(node);
                border = BorderFactory.createEmptyBorder(1,6,0,0);
                break;
            case HOST_AGENT_NODE:
                displayName = PropertyUtility.getName(node);
                border = BorderFactory.createEmptyBorder(1,6,0,0);
                break;
            }

            setText(displayName);
            setBorder(border);
            ImageIcon icon = Integrator.getInstance().getDisplayIcon(node);
            setIcon(icon);
            // Colors
            if (list != null) {
                if(isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
            }
            return this;
        }
    }

    /**
     * Reacts only to the "event.alert.vrts.agent.up" notification and to connection breaks; every
     * other notification is ignored.
     */
    public class AgentDomListener extends DomListenerAdapter
    {
        public void onEventOnQueue(EventNotification en)
        {
            String eventId = en.getNotificationId();
            if (eventId.equals("event.alert.vrts.agent.up")) {
                try {
		   IContainer agentContainer = getAgentContainerForEvent(en);
		   
		   if (agentContainer!= null)
                   {
						Vector sysNodes =
								agentContainer.getObjects("VRTS_SystemGroup");
						
						   if (sysNodes!= null) {
								IData sysGN = (IData)sysNodes.firstElement();
								if (sysGN != null) {
									// The model is locked only for the insert; removal on a
									// connection break takes no lock.
									synchronized(mModel) {
									mModel.insertAgent(sysGN);
									}
								}
						}
                   }
               }
                catch (XError error) {
                    Debug.log("XError while inserting agent: " +
                                        error.getErrorDescription());
                }
            }
        }

        public void onConnectionBreakOnQueue(IContainer container)
        {
            mModel.removeAgentWithContainer(container);
        }
        /**
         * Follows a chain from the notification: its "UserDefinedPropset" property holds a
         * PropertySet, whose "AgentOid" is the agent's object ID in the domain container. That
         * object's "TRANSIENT_ID" GUID then selects the agent container. It returns null when the
         * domain has no object with that ID, and any XError goes to the caller, which logs it.
         */
        private IContainer getAgentContainerForEvent(EventNotification en)
								 throws XError
        {
            Property propset = en.getPropertySet().getProperty(
                                    "UserDefinedPropset");
            // The user defined property set contains the following props
            //  1. Agent OID - It has a label AgentOid
            PropertySet uPropSet = (PropertySet)propset.getValue();
            Property aOId = uPropSet.getProperty("AgentOid");
            IContainer db = en.getParentContainer().getDomainContainer();
            VxObjID agentId = (VxObjID)aOId.getValue();
            IData agentOb = db.getObject(agentId);
            IContainer agentDatabase = null;
            if (agentOb != null) {
	   	Property transP = agentOb.getProperty("TRANSIENT_ID");
              	GUID tid = (GUID)transP.getValue();
              	agentDatabase = db.getAgentContainerFromDomain(tid);
            }
            return agentDatabase;

        }
    }

}
