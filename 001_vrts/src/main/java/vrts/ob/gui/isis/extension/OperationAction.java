/*
 * Swing action that opens a modal operation dialog for one data object. setObject must be called
 * before the action fires, because the dialog reads that object's id and interfaces while it
 * builds itself. The tree model is taken from ISISEnvironment once, when the action is
 * constructed.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.TreeModel;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISEnvironment;
import vrts.ob.gui.utils.ImageLoader;

public class OperationAction extends AbstractAction {
    private IData m_data = null;
    private TreeModel m_treeModel;

    public OperationAction() {
        super("Generic Operation");
        setEnabled(true);
        putValue(Action.SMALL_ICON,
                ImageLoader.getImageIcon(getClass(), "VIP_task_view_16.gif"));
        m_treeModel = ISISEnvironment.getTreeModel();
    }

    public void setObject(IData dataObject) {
        this.m_data = dataObject;
    }

    public void actionPerformed(ActionEvent ae) {
        OperationDialog od = new OperationDialog(Environment.getParentFrame(),
                "Operation", true, m_data, m_treeModel);

        // The dialog is modal, so this call blocks until OK or Cancel hides it.
        od.setVisible(true);
    }
}
