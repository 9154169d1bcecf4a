package vrts.ob.gui.views.subsidary;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISTreeObjectFactory;

/*
 * Tree object factory in which each copy has a unique identifier
 */
public class SubsidaryTreeObjectFactory extends ISISTreeObjectFactory {

    // Unique identifier for this instance of the TreeObjectModel
    private GUID id = null;

    /**
     * The model argument is not stored.
     */
    public SubsidaryTreeObjectFactory(ISISTreeModel model) {}

    public TreeModel getObTreeModel(TreeNode treeNode) {
        return super.getObTreeModel(treeNode);
    }

    /**
     * The identifier is created lazily once per instance; if generation throws, null is returned
     * and generation is retried on the next call.
     */
    public GUID getDatabaseIdentifier() {
        try {
            if (id == null)
                id = GUIDGenerator.getInstance().generateGUID();
        } catch (Exception e) {}
        return id;
    }
}
