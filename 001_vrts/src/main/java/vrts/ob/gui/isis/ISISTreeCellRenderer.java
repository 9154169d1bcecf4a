package vrts.ob.gui.isis;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.views.tree.DefaultTreeNodeRenderer;
import vrts.ob.gui.views.tree.ObTreeNode;

/**
 * Tree cell renderer that takes the display name, tooltip and icon
 * from the ObTreeNode being painted, falling back to folder icons
 * when the node has no icon of its own.
 *
 **/
public class ISISTreeCellRenderer extends DefaultTreeNodeRenderer {

    /**
     * This function sets the properties of the tree node before it is
     * actually rendered.
     * @param   jtree, Tree Object reference from which the node is to be painted
     * @param   node, Node to be painted
     * @param   selected, Node is selected or not
     * @param   expanded, Node is expanded or not
     * @param   leaf, Node is Leaf or not
     * @param   row, Row in which the node is positioned in the tree
     * @param   focus, Node has focus or not
     */
    public Component getTreeCellRendererComponent(JTree jtree, Object node,
            boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {

        // The font is set before the superclass call, so the label uses the user's preferred view
        // font.
        setFont(PreferenceManager.getPreferenceManager().getViewFont());
        ImageIcon icon = null;

        // The first call paints the real selection state. The calls below repaint it as selected
        // only while a pop-up is showing.
        super.getTreeCellRendererComponent(jtree,
                node, selected, expanded, leaf, row, focus);
        if ((jtree instanceof ISISTree)
                && ((ISISTree) jtree).isPopupTrigger()) {

            // while the pop-up menu is showing, paint the right-clicked node,
            // or else the lead selected node, as selected

            if (node == ((ISISTree) jtree).getRightClickedNode()) {
                // The right-clicked node is painted as selected and focused even though the
                // selection has not moved to it.
                super.getTreeCellRendererComponent(jtree, node, true, expanded,
                        leaf, row, true);
            } else {
                TreePath currentSelectedPath = jtree.getLeadSelectionPath();
                if (currentSelectedPath != null
                        && node == currentSelectedPath.getLastPathComponent()) {
                    // The lead selected node keeps its selected look, but without focus, so only
                    // the right-clicked node shows focus.
                    super.getTreeCellRendererComponent(jtree, node, true,
                            expanded, leaf, row, false);
                }
            }
        }

        int overlayID = 0;
        // A node that is neither a DummyTreeNode nor an ObTreeNode renders with empty text, no
        // tooltip and no icon.
        String str = "";
        String tooltip = null;
        if (node instanceof DummyTreeNode) {
            DummyTreeNode nd = (DummyTreeNode) node;
            str = nd.getName();
        } else if (node instanceof ObTreeNode) {
            try {
                ObTreeNode obNode;
                obNode = (ObTreeNode) node;
                str = obNode.getDisplayName();
                tooltip = obNode.getTooltip();
                icon = obNode.getIcon();
                if (icon == null) {
                    // offline objects get no folder icon
                    boolean offline = false;
                    if (obNode.getUserObject() instanceof IData) {
                        long objFlags = ((IData) obNode.getUserObject()).getFlags();
                        // Flag bit 4 marks the object as offline. Such nodes keep a null icon
                        // instead of a folder icon.
                        if ((objFlags & 4L) == 4L) {
                            offline = true;
                        }
                    }
                    // The open folder is used only when the node is both expanded and selected. An
                    // expanded node that is not selected gets the closed folder.
                    if (expanded && selected) {
                        if (!offline) {
                            icon = folderOpen;
                        } else {
                            icon = null;
                            // Offline nodes force the tree to relayout and repaint so the empty
                            // icon space is picked up.
                            jtree.invalidate();
                            jtree.repaint();
                        }
                    } else {
                        if (!offline) {
                            icon = folderClosed;
                        } else {
                            icon = null;
                            jtree.invalidate();
                            jtree.repaint();
                        }
                    }
                }
            } catch (Exception exp) {                        // Suppressing exception just for UI, but reporting in debug mode.
                if (Environment.debug) {
                    Debug.write("Exception in ObTreeCellRenderer..." +
                            exp.getMessage());
                }
            }
        }
        setText(str);
        setToolTipText(tooltip);
        setIcon(icon);
        return this;
    }
}
