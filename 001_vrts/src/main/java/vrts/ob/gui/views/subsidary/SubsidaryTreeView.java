/*
 * Navigation tree view that follows selection context changes from other components and publishes
 * its own node selections. The constructor registers an ObTreeViewEventHandler for view events and
 * registers the view itself for context changes. An incoming initial context expands the tree down
 * to that object. An incoming selection from the same frame and theme selects and expands the
 * matching node, searching the current node's children first and then the whole model by id.
 * m_selectedObject holds the last object selected or received, and getSelectionContext falls back
 * to the root's first child when it is unset.
 */
package vrts.ob.gui.views.subsidary;

import java.awt.Component;
import java.awt.Image;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.isis.ISISNavigationalView;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeViewEventHandler;
import vrts.ob.gui.views.tree.TreeObjectFactory;

public class SubsidaryTreeView extends ISISNavigationalView implements
    ContextChangeListener, Cloneable {

    public SubsidaryTreeView(TreeObjectFactory factory) {
        super(factory);
        // The handler is not kept in a field here; after construction only the event
        // infrastructure refers to it.
        ObTreeViewEventHandler m_obTreeViewEventHandler = new ObTreeViewEventHandler(this);
        EventInfrastructure.getEventInfrastructure().addViewEventListener(
            m_obTreeViewEventHandler);
        EventInfrastructure.getEventInfrastructure()
            .addContextChangeListener(this);
    }

    public boolean isPersistent() {
        return true;
    }

    public String getTitle() {
        return ISISUtility.getLocalString("TITLE.NAVIGATION_VIEW");
    }

    public void appendStartupNodes(IData selectedObject[]) {
        super.appendStartupNodes(selectedObject);
    }

    public String getID() {
        // The same constant is returned for every instance, clones included.
        return "{21031ca4-1dd2-11b2-808b-3f9d2c3e3aee}";
    }

    public Image getIcon() {

        // The icon is loaded relative to this class on every call.
        Image rootIcon = ImageLoader.loadImage(getClass(),
            "VIP_tree_view_16.gif");
        return rootIcon;
    }

    /*
     * Tells the EventingObTree the preference on where to be placed in the GUI
     * if more than one object request to be centered that will be last
     * requesting except in the case of INITIAL_CONTEXT.
     */
    public int getLocationPreference() {
        return 0;
    }

    /**
     * Startup nodes are never removed from this view.
     */
    public void removeStartupNodes(IData obNodes[]) {}

    /**
     * A node's data object fires only when it is a different reference from m_selectedObject; a
     * node that is not an ISISTreeNode fires a null context. This method does not update
     * m_selectedObject itself.
     */
    protected void fireSelectionEvent(TreeNode selectedNode) {
        if (selectedNode instanceof ISISTreeNode) {
            ISISTreeNode ISISNode = (ISISTreeNode) selectedNode;
            IData selectedObject = ISISNode.getDataObject();
            if (m_selectedObject != selectedObject) {
                EventHelper.fireSelectionContextChanged(getTreeComponent(),
                    selectedObject, 0);
            }
        } else {
            EventHelper.fireSelectionContextChanged(getTreeComponent(),
                (IData) null, 0);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // A clone is a new view built on the same factory, registering its own listeners.
        return new SubsidaryTreeView(m_factory);
    }

    public void currentContextChanged(ContextChangeEvent evt) {}

    public void initialContextChanged(ContextChangeEvent evt) {
        IData initialSelection = null;
        Object context = evt.getContext();
        // A null context, or an empty one-cardinality Vector, leaves the tree and m_selectedObject
        // unchanged; a non-empty Vector is reduced to its first element.
        if (context == null)
            return;
        if (evt.getCardinality() == 1
            && (context instanceof Vector)) {
            Vector contextList = (Vector) context;
            if (contextList.size() == 0) // List for empty selection
                return;
            context = contextList.elementAt(0);
        }

        if (context instanceof IData) { // Selection event for OB object
            initialSelection = (IData) context;
            // m_selectedObject is recorded even if the object has no node in the tree.
            m_selectedObject = initialSelection;
            // to set the initial selection, the nodes on the path to this
            // object are expanded, which makes the final node visible.
            Vector nodeVector = getNodeVector(initialSelection);
            if (nodeVector != null) {
                // The last node in the vector is expanded, which makes the object's node visible.
                ObTreeNode selectedNode = (ObTreeNode) nodeVector
                    .elementAt(nodeVector.size() - 1);
                expandNode(selectedNode);
            }
        }
    }

    public void selectionContextChanged(ContextChangeEvent evt) {
        if (!FrameManager.getInstance().isPertinentEvent(evt,
            getViewComponent()))
            return;

        // Events this view's own component raised are ignored, so a selection does not feed back
        // into itself.
        if (evt.getSource() == getViewComponent())
            return;

        // The source is cast to Component, so an event from a source that is not a Component
        // throws ClassCastException here.
        IFrame frame1 = FrameManager.getInstance().getFrameForComponent(
            (Component) evt.getSource());
        IFrame frame2 = FrameManager.getInstance().getFrameForComponent(
            getTreeComponent());
        // Frames, and then themes, are compared by reference; two nulls count as a match.
        if (frame1 != frame2)
            return;

        ITheme theme1 = FrameManager.getInstance().getThemeForComponent(
            (Component) evt.getSource());
        ITheme theme2 = FrameManager.getInstance().getThemeForComponent(
            getTreeComponent());
        if (theme1 != theme2)
            return;

        IData selectedData = null;
        Object context = evt.getContext();
        if (context == null)
            return;

        if (evt.getCardinality() == 1
            && (context instanceof Vector)) {
            Vector contextList = (Vector) context;
            if (contextList.size() == 0) // List for empty selection
                return;
            context = contextList.elementAt(0);
        }

        if (context instanceof IData) { // Selection event for OB object
            selectedData = (IData) context;
            m_selectedObject = selectedData;
            if (Environment.debug)
                Debug.write(new StringBuffer().append("Selected ").append(
                    ISISUtility.getName(selectedData)).toString());

            // get currently selected node.
            // if it maps to the selected data, just return.
            ObTreeNode selectedNode = (ObTreeNode) m_tree
                .getLastSelectedPathComponent();
            // If the selected node's user object already equals the data, the selection is left
            // alone and no further event follows.
            if (selectedNode != null && selectedNode.getUserObject() != null
                && selectedNode.getUserObject().equals(selectedData))
                return;

            // look for a child of the selected node with this id.
            ISISTreeNode toSelect = null;

            VxObjID id = selectedData.getId();

            if (selectedNode != null) {
                // A child of the current node is tried first, which suits drilling down from the
                // current selection.
                toSelect = getChildByID(selectedNode, id);
            }

            // still nothing...do a complete search
            if (toSelect == null) {
                // When the id appears in several places in the model, the first node found is
                // selected.
                Vector nodes = m_treeModel.getNodeVector(id);
                if (nodes != null && nodes.size() != 0) {
                    toSelect = (ISISTreeNode) nodes.elementAt(0);
                }
            }

            if (toSelect != null) {
                TreeNode newPath[] = m_treeModel.getPathToRoot(toSelect);
                TreePath path = new TreePath(newPath);
                // The path runs from the root to the node, so selecting it and then expanding it
                // makes the node visible and shows its children.
                m_tree.setSelectionPath(path);
                m_tree.expandPath(path);
            }
        }
    }

    public Object getProperty(Object key) {
        // Keys are matched by toString, so any key whose text matches works; every other key
        // returns null, and a null key throws NullPointerException.
        if (key.toString().equals("HAS_OBJECT_CONTEXT"))
            return Boolean.FALSE;
        if (key.toString().equals("IS_PERSISTENT"))
            return Boolean.TRUE;

        return null;
    }

    public IData getSelectionContext() {
        // When no object is recorded, the default is the root's first child or, with no children,
        // the root itself; the result is cached in m_selectedObject, and it stays null only when
        // there is no root node.
        if (m_selectedObject == null) {
            ObTreeNode rootNode = getRootNode();
            if (getRootNode() != null) {
                ObTreeNode nextNode = null;
                if (rootNode.getChildCount() > 0)
                    nextNode = (ObTreeNode) rootNode.getChildAt(0);
                if (nextNode != null)
                    m_selectedObject = nextNode.getDataObject();
                else
                    m_selectedObject = rootNode.getDataObject();
            }
        }
        return m_selectedObject;
    }

}
