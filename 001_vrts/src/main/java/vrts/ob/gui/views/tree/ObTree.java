/*
 * A single-selection JTree with a hidden root and root handles that also holds popup state for its
 * cell renderer. Whatever handles right clicks sets the popup-trigger flag and the right-clicked
 * node. ObTreeCellRenderer reads both while painting, so that node is shown as selected. updateUI
 * installs a new ObTreeCellRenderer each time Swing refreshes the look and feel.
 */
package vrts.ob.gui.views.tree;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;

public class ObTree extends JTree {

    private boolean popupTrigger = false;
    private ObTreeNode rightClickedNode = null;
    private JPopupMenu treePopUpMenu = null;
    private boolean m_selectionChanged = false;
    boolean m_couldNotSelect = false;

    /** Standard constructor
     */
    public ObTree(TreeModel treeModel) {

        super(treeModel);

        setRootVisible(false);
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle","Angled");
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Registering with the ToolTipManager is what lets the per-row tooltips set by the
        // renderer appear.
        ToolTipManager.sharedInstance().registerComponent(this);
        
    }
    
    
    public void setPopupTrigger(boolean popupValue) {
        popupTrigger = popupValue;
    }


    public boolean isPopupTrigger() {
        return popupTrigger;
    }


    public ObTreeNode getRightClickedNode() {
        return rightClickedNode;
    }


    public void setRightClickedNode(ObTreeNode treeNode) {
        rightClickedNode = treeNode;
    }

    public void setCurrentPopUp(JPopupMenu popupMenu){
        treePopUpMenu = popupMenu;
    }

    public JPopupMenu getCurrentPopUp(){
        return treePopUpMenu;
    }
    
     public void setSelectionChanged(boolean sel_changed) {
        m_selectionChanged = sel_changed;
    }


    private void clearChildren(ISISTreeNode node) {
        ISISTreeModel model =(ISISTreeModel)getModel();
        int childCount = node.getChildCount();
        // The count is read once because each removal shrinks the child list. Taking the first
        // child each time removes every child through the model, so the model's listeners are
        // notified.
        for (int i=0;i<childCount;i++) {
            
            MutableTreeNode childNode=(MutableTreeNode)node.getFirstChild();
            if (childNode instanceof ISISTreeNode) {
                ISISTreeNode isisNode = (ISISTreeNode) childNode;
                model.removeNodeFromParent(isisNode);
            } else {
                model.removeNodeFromParent(childNode);
            }
        }
    }
    
    public void updateUI() {
        ObTreeCellRenderer renderer = new ObTreeCellRenderer();
        // A fresh renderer is created so that its constructor picks up the new look-and-feel
        // colours.
        setCellRenderer(renderer);
        
        TreePath selectedPath = getSelectionPath();
        
        super.updateUI();
        
        TreePath newPath = getSelectionPath();
        // The previous selection is restored only if the UI refresh dropped it.
        if(newPath == null && selectedPath != null)
            setSelectionPath(selectedPath);
    }
}
