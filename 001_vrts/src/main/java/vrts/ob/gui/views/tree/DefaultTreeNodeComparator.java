/*
 * Orders tree nodes for sorting. A managed-hosts node backed by a GUIObject goes after its
 * siblings. Utility nodes compare case-insensitively by their data objects' Name property, and all
 * other nodes compare by display name through a Collator for the current locale. Both arguments
 * must be ObTreeNode instances, or a ClassCastException is thrown.
 */
package vrts.ob.gui.views.tree;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.GUIObject;

public class DefaultTreeNodeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
        int result=0;
        if(o1 instanceof ObTreeNode) {
            ObTreeNode node1 = (ObTreeNode)o1;
            if(o2 instanceof ObTreeNode) {
                ObTreeNode node2 = (ObTreeNode)o2;
	            // A new Collator is fetched on each call, so a locale change in Environment takes
	            // effect on the next sort.
	            Locale locale = Environment.getCurrentLocale();
                Collator coll = Collator.getInstance(locale);
                String name1 = node1.getDisplayName();
                String name2 = node2.getDisplayName();
                IData idata1 = node1.getDataObject();
                // The first node is checked before the second, so if both nodes are the
                // managed-hosts node the result is 1, not 0.
                if (idata1 instanceof GUIObject &&
                        name1.equals(ISISUtility.getLocalString("MANAGED_HOSTS"))) {
                    return 1;
                }
                IData idata2 = node2.getDataObject();
                if (idata2 instanceof GUIObject &&
                        name2.equals(ISISUtility.getLocalString("MANAGED_HOSTS"))) {
                    return -1;
                }
                // When either node is a utility node, each side's name is replaced by its user
                // object's Name property where one exists; otherwise its display name is kept. For
                // example, Name values "beta" and "Alpha" give a positive result.
                if (node1.isUtilityNode() || node2.isUtilityNode()){
                    Object oj1 = node1.getUserObject();
                    Object oj2 = node2.getUserObject();
                    if (oj1 instanceof IData) {
                        Property prop1 = ((IData)oj1).getProperty("Name");
                        if (prop1 != null){
                            name1 = prop1.getValue().toString();
                        }
                    }
                    if (oj2 instanceof IData) {
                        Property prop2 = ((IData)oj2).getProperty("Name");
                        if (prop2 != null){
                            name2 = prop2.getValue().toString();
                        }
                    }
                    result = name1.compareToIgnoreCase(name2);
                } else {
	               result = coll.compare(name1,name2);
                }
	        } else {
                throw new ClassCastException("Cannot cast first param to ObTreeNode");
            }
        } else {
            throw new ClassCastException("Cannot cast first param to ObTreeNode");
        }
	    return result;
	}
	
	public boolean equals(Object obj) {
	    return false;
	}
	
	public int hashCode() {
	    return 0;
	}
}
