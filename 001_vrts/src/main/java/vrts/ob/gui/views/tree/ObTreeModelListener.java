/*
 * Moves the tree view's selection up to the parent node when the selected node is removed from the
 * model; the other model events are ignored.
 */
package vrts.ob.gui.views.tree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree Model Listener for the tree view
 */
public class ObTreeModelListener implements TreeModelListener {
	private ObTreeView m_treeView = null; 
	
	/**
	 * Constructor
	 */
	public ObTreeModelListener(ObTreeView treeView) {
		m_treeView = treeView;
	}	

    /**
     * no implementation
     */
    public void treeNodesChanged(TreeModelEvent e){
	}

    /**
     * no implementation
     */
    public void treeNodesInserted(TreeModelEvent e){
	}

    /**
     * no implementation
     */
    public void treeStructureChanged(TreeModelEvent e){
	}

    /**
     * if top node of the currently selected node deleted, then select the
     * toplevel parent
     */
    public void treeNodesRemoved(TreeModelEvent e){
	if(e == null) {return;}
	
	ObTree obTree = m_treeView.getTreeComponent();
	TreePath parent = (TreePath)e.getTreePath();
	if(obTree.getSelectionPath() == null) {return;}

	// Go on only when the current selection is the parent itself or lies below it.
	if(!parent.isDescendant(obTree.getSelectionPath())) {return;}
	
	if(obTree.isPathSelected(parent)) {return;}
	
	ObTreeNode parentNode = (ObTreeNode) parent.getLastPathComponent();
	if(parentNode == m_treeView.getRootNode()) {return;}
	
	// getRowForPath returns -1 when the parent is hidden under a collapsed ancestor, so a hidden
	// row is never selected.
	if(obTree.getRowForPath(parent)==-1) {return;}

	Object obj[] = e.getChildren();
	// Only the first removed child is compared, and only with the last node of the selection, so
	// removing an ancestor of the selected node leaves the selection unchanged here.
	ObTreeNode node = (ObTreeNode) obj[0];
	if(node != null) {
		if(node.equals(obTree.getSelectionPath().getLastPathComponent())) {
			if(obTree.isVisible()) {
				obTree.setSelectionPath(parent);
			}
		}
	}
	
	return;
	}
}
