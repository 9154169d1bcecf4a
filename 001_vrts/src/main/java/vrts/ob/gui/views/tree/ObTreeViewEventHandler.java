package vrts.ob.gui.views.tree;

import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.VIPViewAdapter;
import vrts.ob.gui.core.event.VIPViewEvent;

/**
 * This class receives the View events ( Shown and Hidden ) and performs
 * certain actions if the view in which the tree is, is shown.
 */

public class ObTreeViewEventHandler extends VIPViewAdapter {
    
    private ObTreeView m_View = null;
    /**
     * The parameterized contructor.
     * @ param view The view which this handler is bound to.
     */
    public ObTreeViewEventHandler(ObTreeView view) {
	m_View = view;
    }
    
    /**
     * Handles the view shown event.
     */
    public void viewShown(VIPViewEvent vse) {
	// The handler is shared by the event source, so it reacts only when the shown view is the one
	// it is bound to.
	if (vse.getView() == m_View) {                           
	    ObTreeView navView = (ObTreeView)vse.getView();
	    ObTree tree = m_View.getTreeComponent();
	    TreePath treePath= tree.getSelectionPath();
	    if (treePath != null) {
		
		Object selectedNode = treePath.getLastPathComponent();
		if (selectedNode instanceof ObTreeNode) {
		    IData data = ((ObTreeNode)selectedNode).getDataObject();
		    
		    if (data != null) {
			// The selection is re-fired only when it differs from the view's stored context, so
			// showing a view does not repeat an unchanged selection.
			if (data != navView.getSelectionContext()) {
			  EventHelper.fireObjectSelection(tree, data,
							  data.getParentContainer());
			}
		    }else {
			// A selected node without data fires an empty selection so other views clear what the
			// previously shown view selected.
			EventHelper.fireObjectSelection(tree,null,null);
		    }
		}
	    }
	}
    }
}
