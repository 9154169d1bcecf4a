package vrts.ob.gui.isis;

import javax.swing.tree.TreeModel;

import vrts.ob.gui.views.tree.ObTree;

/**
 * Extends ObTree to customize it.
 *
 **/

public class ISISTree extends ObTree {

    public ISISTree(TreeModel model) {
        super(model);
    }

    // method to tell the Tree not to show the root node but the children.

    public void setRootVisible(boolean visibleStatus) {

        // The argument is ignored, so the root always stays hidden whatever a caller asks for.
        super.setRootVisible(false);
    }
}
