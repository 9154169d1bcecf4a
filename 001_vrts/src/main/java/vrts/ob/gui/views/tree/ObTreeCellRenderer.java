/*
 * Extends the folder renderer to draw ObTree rows in the preferred view font, with each
 * ObTreeNode's own name, tooltip and icon. It runs the base rendering first for colours and
 * selection state, redraws the selection while a popup is showing, and then replaces text, tooltip
 * and icon. A node without its own icon gets a folder icon, or a blank row if it is treated as
 * offline.
 */
package vrts.ob.gui.views.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;

public class ObTreeCellRenderer extends DefaultTreeNodeRenderer {

    DefaultMutableTreeNode nodeToPaint = null;

    public ObTreeCellRenderer() {
        super();
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object nodeToPaint,
                                                  boolean selected,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {

        // Because of this cast, the renderer works only in an ObTree; any other JTree raises a
        // ClassCastException.
        ObTree obTree = (ObTree)tree;
        setFont(PreferenceManager.getPreferenceManager().getViewFont());
        ImageIcon displayIcon=null;

        super.getTreeCellRendererComponent(obTree,nodeToPaint,selected,expanded,
            leaf,row,hasFocus);

        if(obTree.isPopupTrigger()) {
            // While a popup is showing, the right-clicked row is painted as selected and focused.
            // The lead selection row is painted as selected but unfocused, so it keeps an outline
            // without a fill.
            if(nodeToPaint == obTree.getRightClickedNode()) {
                super.getTreeCellRendererComponent(obTree,nodeToPaint,true,expanded,
                    leaf,row,true);
            } else {
                TreePath treePath = obTree.getLeadSelectionPath();
                if(treePath != null && nodeToPaint == treePath.getLastPathComponent()) {
                    super.getTreeCellRendererComponent(obTree,nodeToPaint,true,expanded,
                        leaf,row,false);
                }
            }
        }

        // Rows that are not ObTreeNode instances end with empty text, no tooltip and no icon,
        // replacing what the base class set.
        String displayString="";
        String tooltip=null;

        if(nodeToPaint instanceof ObTreeNode) {
            try {
                ObTreeNode otn = (ObTreeNode)nodeToPaint;
                displayString = otn.getDisplayName();
                tooltip = otn.getTooltip();
                displayIcon = otn.getIcon();

                if(displayIcon == null) {
                    boolean offline = false; // check is this a offline node ?
                    Object userObject = otn.getUserObject();
                    if(userObject == null) {
                        offline = true;
                    }
                    else if(userObject instanceof IData) {
                        // A flags value with the 4 bit set counts as offline: flags 6 give 6 & 4 =
                        // 4 and are offline, while flags 3 give 0 and are not.
                        long flags = ((IData)userObject).getFlags();
                        if ((flags & 4L) == 4L)
                            offline = true;
                    }

                    if (expanded && selected) {
                        if(offline) {
                            displayString = "";
                            tooltip = "";
                            displayIcon = null;
                        } else {
                            displayIcon = folderOpen;
                        }
                    } else {
                        if(offline) {
                            displayString = "";
                            tooltip = "";
                            displayIcon = null;
                        } else {
                            displayIcon = folderClosed;
                        }
                    }
                    // The tree is invalidated and repainted whenever a fallback icon was chosen.
                    obTree.invalidate();
                    obTree.repaint();
                }
            } catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Execption in ObTreeCellRenderer..."+e.getMessage());
                }
                displayString="";
                displayIcon = null;
                obTree.invalidate();
                obTree.repaint();
            }
        }
        setText(displayString);
        setToolTipText(tooltip);

        setIcon(displayIcon);
        return this;
    }
}
