package vrts.ob.gui.isis;

import java.util.Enumeration;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeExpandListener;

public class ISISTreeExpandListener extends ObTreeExpandListener implements TreeExpansionListener {
    /**
     * Ensures that the children of the node being expanded are in safe state
     * @param event the OB framework event which binds the console event to a IData instance
     */
    public void treeExpanded(TreeExpansionEvent event) {
        TreePath path = event.getPath();
        // Expanding a node can also show descendants that were already expanded, so any dirty ones
        // are refreshed too.
        Enumeration nodes = m_tree.getExpandedDescendants(path);
        // A null result means there are no expanded descendants to check.
        if (nodes == null) {
            return;
        }
        while (nodes.hasMoreElements()) {
            TreePath eachNodePath = (TreePath) nodes.nextElement();
            Object eachNode = eachNodePath.getLastPathComponent();
            if (eachNode instanceof ISISTreeNode) {
                updateDirtyNode((ISISTreeNode) eachNode);
            }
        }
    }

    /**
     * Constructs the listener for a tree
     * @param tree The ObTree to be listened on
     */
    public ISISTreeExpandListener(ObTree tree) {
        super(tree);
    }

    /**
     * Updates the node about to be expanded if it is dirty
     * @param event the OB framework event which binds the console event to a IData instance

     */
    public void treeWillExpand(TreeExpansionEvent event) {

        // The base handling runs first, then a dirty node is refreshed before its children are
        // shown.
        super.treeWillExpand(event);

        TreePath path = event.getPath();
        Object lastNode = path.getLastPathComponent();
        if (lastNode instanceof ISISTreeNode) {
            updateDirtyNode((ISISTreeNode) lastNode);
        }
    }

    /**
     * If the node is dirty, it updates node with the database and sets mDirty to false
     * So that it should not get updated everytime...Till the next notification is received
     * Check if the node is in damaged state before updating
     * @param isisNode ISIS tree node to be updated
     */
    private void updateDirtyNode(ISISTreeNode isisNode) {
        ObjectIdentifier id = isisNode.getObjectIdentifier();
        // For a container in this state the node is only marked clean and not rebuilt from the
        // container.
        if (id.m_container.getState() == 1073741824L)
        {
            isisNode.m_dirty = false;
            return;
        }
        // Clearing the flag after the refresh means later expansions do not rebuild the node again
        // until another notification sets it.
        if (isisNode.m_dirty) {
            ISISTreeModel model = (ISISTreeModel) m_tree.getModel();
            model.onChildChangeNotification(id.m_id, id.m_container);
            isisNode.m_dirty = false;
        }
    }

    /**
     * Called whenever an item is collapsed. Does nothing.
     * @param event the OB framework event which binds the cosole event to a IData instance
     */
    public void treeCollapsed(TreeExpansionEvent event) {
    }

}
