/*
 * JTree for picking objects over the model passed in; it loads each ISIS node's children only when
 * the node is about to expand for the first time. The will-expand listener clears the node's
 * existing children and asks the Integrator for child ids. It resolves each id in the parent
 * object's container and inserts a new node through the model. Because inserts go into the given
 * model itself, any other view of that model sees them too.
 */
package vrts.ob.gui.isis.extension;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISTreeCellRenderer;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;

public class OperationTree
    extends JTree {
    public OperationTree(TreeModel l) {
        super(l);
        this.setShowsRootHandles(true);
        this.putClientProperty("JTree.lineStyle", "Angled");
        // Tell ToolTipManager to manage this JTree
        ToolTipManager.sharedInstance().registerComponent(this);
        TreeCellRenderer renderer = new ISISTreeCellRenderer();
        this.setCellRenderer(renderer);
        ISISTreeWillExpandListener listener = new ISISTreeWillExpandListener();
        this.addTreeWillExpandListener(listener);
    }

    private class ISISTreeWillExpandListener
        implements TreeWillExpandListener {
        public void treeWillCollapse(TreeExpansionEvent event) {}

        public void treeWillExpand(TreeExpansionEvent event) {
            TreePath path = event.getPath();
            if (! (path.getLastPathComponent() instanceof ISISTreeNode)) {
                return;
            }
            try {
                // A model that is not an ISISTreeModel throws here; the exception is only logged
                // and no veto is raised, so the node still expands without loading.
                ISISTreeModel model = (ISISTreeModel) getModel();
                ISISTreeNode node = (ISISTreeNode) path.getLastPathComponent();
                if (! node.hasExpandedBefore()) {
                    IData dataObject = node.getDataObject();

                    // get the container
                    IContainer db = dataObject.getParentContainer();

                    // first clear the children
                    clearChildren(node);

                    Vector children = Integrator.getInstance().getChildren(
                        dataObject);

                    /* Process children */
                    if (children != null) {
                        for (int count = 0; count < children.size(); count++) {
                            VxObjID childObjectId = (VxObjID) children.
                                elementAt(count);

                            IData childObject = ISISUtility.getObject(db,
                                childObjectId);
                            ISISTreeNode child = new ISISTreeNode(childObject);

                            // Inserting through the model at index count fires insert events, so
                            // the view shows the children in the Integrator's order.
                            model.insertNodeInto(child, node, count);
                        }
                        // Set only when the Integrator returned a list, so a null result leaves
                        // the node to be loaded again on its next expansion.
                        node.setHasExpandedBefore(true);
                    }
                    invalidate();

                }
            }
            catch (Exception e) {
              if (Environment.debug)
                  Debug.write("Error in Expansion of Tree Node" + e);
              Debug.write(e);
            }
        }
    }

    private void clearChildren(ISISTreeNode node) {
        // first clear the children
        ISISTreeModel model = (ISISTreeModel) getModel();
        // The count is read once and the first child is removed on each pass, because every
        // removal shifts the remaining children down.
        int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            MutableTreeNode childNode = (MutableTreeNode) node.getFirstChild();

            if (childNode instanceof ISISTreeNode) {
                ISISTreeNode isisNode = (ISISTreeNode) childNode;

                model.removeNodeFromParent(isisNode);
            }
            else {
                model.removeNodeFromParent(childNode);
            }
        }
    }

}
