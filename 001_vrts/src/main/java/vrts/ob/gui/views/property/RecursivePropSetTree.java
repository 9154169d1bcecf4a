/*
 * Builds a Swing tree that mirrors a nested property value. makeTree walks a Property recursively,
 * stores each Property or raw element as a node's user object, and tags array and property-set
 * nodes with a RecursiveTreeNode type. The constructor installs a model with an empty root, fills
 * that root from the given property, then installs the nested renderer. The renderer reads each
 * node's user object and type to choose its label and icon. The IData passed in is kept only so
 * the renderer can resolve display values through PropertyUtility.
 */
package vrts.ob.gui.views.property;

import java.awt.Component;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.PropertyUtility;
import vrts.ob.gui.utils.TimeHelper;

public class RecursivePropSetTree extends JTree {
    /**
     * Passed to PropertyUtility.getPropertyValue by the renderer; makeTree does not use it.
     */
    private IData m_data;

    public RecursivePropSetTree(Property rootProperty, IData data) {
        RecursiveTreeNode root = new RecursiveTreeNode();
        TreeModel treeModel = new DefaultTreeModel(root);
        setModel(treeModel);
        m_data = data;
        // m_data is assigned before the renderer is installed because the renderer reads it every
        // time a cell is painted.
        makeTree(rootProperty, root);
        setCellRenderer(new RecursiveTreeCellRenderer(this));
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle", "Angled");
    }

    /**
     * Stores property as current's user object and then expands it. An array adds nodes for its
     * elements, a value with type code 10 adds one child per contained property, and any other
     * property stays a leaf.
     */
    public void makeTree(Property property, RecursiveTreeNode current) {
        current.setUserObject(property);
        if (property.isArray()) {
            Vector elements = (Vector) property.getValue();
            current.setType(RecursiveTreeNode.ARRAY_PROPERTY);
            for (int count = 0; count < elements.size(); count++) {
                RecursiveTreeNode child = new RecursiveTreeNode();
                Object childElement = elements.elementAt(count);
                // The two instanceof checks are independent. A Property element is first built
                // into child, and because it is not a PropertySet, the else branch below then
                // attaches that child.
                if (childElement instanceof Property) {
                    makeTree((Property) childElement, child);
                }
                if (childElement instanceof PropertySet) {
//If array contains propset then add in recursive members
//otherwise only displays the first property of the recursive set
                    PropertySet pSet = (PropertySet) childElement;
                    // A PropertySet element is flattened: its members go directly under current,
                    // the unused child node is dropped, and current is retagged
                    // RECURSIVE_PROPERTY. For example, an array holding one set with properties a
                    // and b gives current the children a and b, not one set node.
                    Vector properties = pSet.getProperties();
                    current.setType(RecursiveTreeNode.RECURSIVE_PROPERTY);
                    for (int propIndex = 0; propIndex < properties.size(); propIndex++) {
                        RecursiveTreeNode propChild = new RecursiveTreeNode();
                        current.add(propChild);
                        if (properties.elementAt(propIndex) instanceof Property) {
                            makeTree((Property) properties.elementAt(propIndex), propChild);
                        } else {
                            if (Environment.debug) {
                                Debug.write("not possible the Property Set has to contain Properties");
                            }
                            // A non-Property member is still shown, as a leaf holding the raw
                            // object.
                            propChild.setUserObject(properties.elementAt(propIndex));
                        }
                    }
                }
                else {
//otherwise no recursive member
                    current.add(child);
                    // For a Property element this repeats what makeTree already stored. Other
                    // elements, such as TimeTicks, become leaves that the renderer formats
                    // directly.
                    child.setUserObject(childElement);
                    if (Environment.debug) {
                        Debug.write("Array child is not a property");
                    }
                }
            }
            return;
        } else if (property.getPropertyType() == 10) {
            PropertySet pSet = (PropertySet) property.getValue();
            Vector properties = pSet.getProperties();
            current.setType(RecursiveTreeNode.RECURSIVE_PROPERTY);
            for (int count = 0; count < properties.size(); count++) {
                RecursiveTreeNode child = new RecursiveTreeNode();
                current.add(child);
                makeTree((Property) properties.elementAt(count), child);
            }
            return;
        }
        // A simple property falls through with its user object set and its node type left at the
        // default, SIMPLE_PROPERTY.
        if (Environment.debug) {
//occurs when The Property object was not a Propset or an Array This is possible
//if you have passed a Simple Property to this class
            Debug.write("Property is not a Propset or Array");
        }
    }

    /**
     * Labels each node from its user object. The checks run in order and a later setText overrides
     * an earlier one. Any text not set here stays as the default renderer's, which is the user
     * object's toString.
     */
    static class RecursiveTreeCellRenderer extends DefaultTreeCellRenderer {
        private final RecursivePropSetTree tree;

        RecursiveTreeCellRenderer(RecursivePropSetTree tree) {
            this.tree = tree;
        }

        public Component getTreeCellRendererComponent(JTree table, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(table, value, selected, expanded, leaf, row, hasFocus);
            RecursiveTreeNode treeNode = (RecursiveTreeNode) value;
            if (treeNode.getUserObject() instanceof PropertySet) {
                setText(I18NUtility.getLocalString("NODE.PROPERTYSET"));
            }
            if (treeNode.getUserObject() instanceof TimeTicks) {
                TimeTicks time = (TimeTicks) treeNode.getUserObject();
                Date date = time.getTime();
                String displayString = TimeHelper.getLocalString(date);
                setText(displayString);
            }
            if (treeNode.getUserObject() instanceof Property) {
                Property p = (Property) treeNode.getUserObject();
                if ((p.getValue() instanceof PropertySet) || p.isArray()) {
//to display the name of the Property Set/Array
                    setText("[" + p.getKey() + "]");
                } else {
//some of the Property System Objects return
//other objects instead of Properties so their
//additional information cannot be extracted.
//By using getPropertyValue, the additional information gets extracted by the
//Property System if possible
//eg. EnumType has only Ordinal Value which has no meaning to the Administrator
//If it is converted to String then it can be more meaningful
                    IData data = tree.m_data;
                    // When this lookup returns null, no label is set and the default text is kept.
                    Object propValue = PropertyUtility.getPropertyValue(data, p);
                    if (propValue != null) {
                        if (propValue instanceof String) {
                            setText("[" + p.getKey() + "]" + " - " + propValue);
                        } else if (p.getPropertyType() == 65541) {
                            if (p.getValue() instanceof TimeTicks) {
                                TimeTicks time = (TimeTicks) p.getValue();
                                Date date = time.getTime();
                                String displayString = TimeHelper.getLocalString(date);
                                setText("[" + p.getKey() + "]" + " - " + displayString);
                            }
                        } else {
                            // A non-String resolved value falls back to the raw value's toString;
                            // for example, key size with raw value 42 gives "[size] - 42".
                            setText("[" + p.getKey() + "]" + " - " + p.getValue());
                        }
                    }
                }
            }
            // Simple nodes keep the icon the default renderer chose for a leaf or branch. Array
            // and property-set nodes get their own image, looked up through ImageLoader on each
            // call.
            ImageIcon icon = null;
            if (treeNode.getType() == RecursiveTreeNode.ARRAY_PROPERTY) {
                icon = ImageLoader.getImageIcon(getClass(), "VIP_array_properties_16.gif");
            } else if (treeNode.getType() == RecursiveTreeNode.RECURSIVE_PROPERTY) {
                icon = ImageLoader.getImageIcon(getClass(), "VIP_recursive_properties_16.gif");
            }
            if (icon != null) {
                setIcon(icon);
            }
            return this;
        }
    }
}
