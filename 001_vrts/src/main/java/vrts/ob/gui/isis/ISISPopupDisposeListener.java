package vrts.ob.gui.isis;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.views.tree.ObTree;

/**
 * This class is used to dispose any popups which are currently visible
 * on the administrative view <code>tree</code>.  When the user cancels a
 * popup, the method <code>popupMenuCanceled</code> is called. The current
 * implementation does nothing in this case. The current implementation also
 * defines the method <code>popupMenuWillBecomeInvisible</code>. This method
 * removes all components of the popup menu that becomes invisible.
 */
public class ISISPopupDisposeListener implements PopupMenuListener {
    private ObTree m_tree = null;

    /** constructs a <code>PopupDisposeListener</code> for <code>ISISTree</code> objects */
    public ISISPopupDisposeListener(ObTree tree) {
        m_tree = tree;
    }

    /**
     * Whenever a user cancels the current popup menu, this method
     * gets called. Currently no action is taken.
     */
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
    }

    /**
     * This method removes all the components of the popup menu, resets the
     * tree's popup trigger and refreshes the right-clicked and selected nodes.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent) {
        Object source = popupMenuEvent.getSource();
        if (!(source instanceof JPopupMenu))
            return;

        JPopupMenu popup = (JPopupMenu) source;

        // After the instanceof check popup is never null here.
        if (popup != null)
            popup.removeAll();

        // Clears the tree's popup flag so later clicks are not handled as popup triggers.
        m_tree.setPopupTrigger(false);

        ISISTreeModel model = (ISISTreeModel) m_tree.getModel();
        // Repaints the right-clicked node so its popup highlight is removed.
        model.nodeChanged(m_tree.getRightClickedNode());

        TreePath treePath = m_tree.getLeadSelectionPath();

        if (treePath != null) {
            TreeNode node = (TreeNode) treePath.getLastPathComponent();
            model.nodeChanged(node);

            // When the selection differs from the right-clicked node and has no data object, or is
            // not an ISISTreeNode, an empty selection is fired so listeners clear their object
            // context.
            if (node != m_tree.getRightClickedNode()) {
                if (node instanceof ISISTreeNode) {
                    ISISTreeNode isisNode = (ISISTreeNode) node;
                    IData obj = isisNode.getDataObject();

                    if (obj == null)
                        EventHelper.fireObjectSelection(m_tree, null, null);
                }
                else
                    EventHelper.fireObjectSelection(m_tree, null, null);
            }
        }
    }

    /**
      * This method is invoked whenever a popup menu becomes visible. The current
      * implementation does nothing in this case.
      */
    public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent) {
        // Do nothing
    }
}
