package vrts.ob.gui.isis;

import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import vrts.ob.gui.views.tree.ObTree;
import vrts.ob.gui.views.tree.ObTreeMouseListener;

/**
 * This class listens for mouse events occuring in the administrative
 * view tree.
 */
public class ISISMouseListener extends ObTreeMouseListener {
    private ObTree m_tree = null;

    public ISISMouseListener(ObTree tree) {
        super(tree);
        m_tree = tree;
    }

    /**
     * Passes the click on to the base listener and reads the current
     * selection path of the tree.
     */
    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        TreePath tp = null;
        Object clickedNode = null;
        // The selection is read after the base listener runs, so it reflects any change that click
        // made; nothing further is done with it yet.
        tp = m_tree.getSelectionPath();

        if (tp == null)
            return;

    }
}
