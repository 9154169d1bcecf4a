/*
 * Filters the children of the tree node being customized so that only objects of the configured
 * types stay visible. update is handed a BrowseDomainWidgetCustomizer and reads the IData children
 * of its current node. It compares each child's type string against the list given at construction
 * and removes children without a match through that same customizer. VRTS_HostAgent children get
 * an extra test against the state of an agent looked up in the shared container.
 */
package vrts.ob.gui.widgets.browsedomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.utils.Debug;

/**
 * 
 * This class handles the customization of nodes for BrowseDomainWidget
 * 
 */

public class BrowseDomainCustomizeHandler implements ICustomize {
    private IContainer m_container;

    private ArrayList m_objectList;

    public BrowseDomainCustomizeHandler(IContainer container,
	    ArrayList objectList) {
	this.m_container = container;
	this.m_objectList = objectList;
    }

    public void update(IData dataObj, Object obj) {

	if (obj instanceof BrowseDomainWidgetCustomizer) {
	    BrowseDomainWidgetCustomizer treeViewCustomizer = (BrowseDomainWidgetCustomizer) obj;
	    ISISTreeNode treeNode = (ISISTreeNode) treeViewCustomizer
		    .getCurrentNode();
	    Vector childrenIdata = treeNode.getIDataChildren();
	    if (childrenIdata != null) {
		Iterator itrChildrenIdata = childrenIdata.iterator();
		while (itrChildrenIdata.hasNext()) {
		    IData childIdata = (IData) itrChildrenIdata.next();
		    Iterator iter = this.m_objectList.iterator();
		    boolean found = false;
		    while (iter.hasNext()) {
			String element = (String) iter.next();
			if (childIdata.getType().equals(element)) {
			    found = true;
			}
			// keep the HostAgent node only if the first agent's
			// state has bit 0x00020000 set
			if (childIdata.getType().equals("VRTS_HostAgent")) {
			    // The state check runs once per entry of the type list, and its result replaces
			    // any earlier type match. So for a HostAgent child the agent state alone decides
			    // whenever the list is non-empty. An XError leaves found as the type comparison
			    // set it.
			    try {
				Vector sysGroupNodes = this.m_container
					.getObjects("VRTS_SystemGroup");
				IData topNode = (IData) sysGroupNodes
					.firstElement();
				Vector hostIDs = topNode.getChildren("VRTS_Agent");
				if (hostIDs == null) {
				    found = false;
				    // continue moves on to the next entry of the type list, not to the next child.
				    continue;
				}
				Vector hosts = this.m_container
					.getObjects(hostIDs);
				hosts.iterator();
				IData agentObject = (IData) hosts.get(0);
				Property stateProp = agentObject
					.getProperty("State");
				Uint32 state = (Uint32) stateProp.getValue();

				if ((state.intValue() & 0x00020000) == 0x00020000) {
				    found = true;
				} else {
				    found = false;
				}
			    } catch (XError e) {
				Debug
					.write("could not fetch VRTS_Agent objects to check if agents are up or not"
						+ e);
			    }
			}
		    }

		    // if the element not found, remove the
		    // child from that treenode
		    if (!found) {
			treeViewCustomizer.removeChild(childIdata);
		    }
		}
	    }
	}
    }
}
