/*
 * Hides children of a host agent node in the tree view when their container's server name is
 * gridnode, gridcentral or actionagent, ignoring case. It acts only when called with an
 * ISISTreeViewCustomizer and a non-GUI data object.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.ICustomize;
import vrts.ob.gui.isis.ISISTreeViewCustomizer;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.GUIObject;

public class MasterTreeViewCustomizeHandler implements ICustomize{
	
	public void update(IData dataObj, Object obj){
		if(obj instanceof ISISTreeViewCustomizer) {
			ISISTreeViewCustomizer cust = (ISISTreeViewCustomizer)obj;
			if(dataObj instanceof GUIObject)
				return;
			if(dataObj.isA("VRTS_HostAgent")){
				IContainer db = dataObj.getDomainContainer();
				Vector childrenID = ISISUtility.getChildren(dataObj);
				Vector children = ISISUtility.getObjects(db,childrenID);
				// Child IDs are resolved into objects in the agent's domain container. Each
				// matching child is removed from the view through the customizer, and the children
				// vector itself is not changed.
				for(int count = 0;count<children.size();count++) {
					IData childObject = (IData)children.elementAt(count);
					String name = childObject.getParentContainer().getServerName();
					if(name.equalsIgnoreCase("gridnode") || name.equalsIgnoreCase("gridcentral") || name.equalsIgnoreCase("actionagent"))
						cust.removeChild(childObject);
				}
			}
		}
	}
}
