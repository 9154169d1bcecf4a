/*
 * Deletes, after a yes/no confirmation, the group node last passed to setObject, by asking that
 * node's parent container to delete the node by its Name.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

public class DeleteGroupAction extends AbstractAction {
    private IData m_groupNode;

    public DeleteGroupAction() {
        super(ISISUtility.getLocalString("ACTION.DELETE_CATEGORY"));
        putValue(
                Action.SMALL_ICON,
                ImageLoader.getImageIcon(getClass(), "VIP_deletegroupnode_16.gif"));
    }

    /**
     * setObject enables or disables the
     * <code>DeleteGroupAction</code> for a particular group node
     */
    public void setObject(IData object) {
        m_groupNode = object;
        // The action is disabled for a null object and for an object whose flags equal exactly 4.
        // Any other flags value enables it.
        if (object == null) {
            this.setEnabled(false);
        } else if (object.getFlags() == 4L) {
            this.setEnabled(false);
        } else {
            this.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent e) {
        int option =
                JOptionPane.showConfirmDialog(
                        Environment.getParentFrame(),
                        ISISUtility.getLocalString("WARNING.DELETE_CATEGORY1"),
                        ISISUtility.getLocalString("TITLE.DELETE_CATEGORY1"),
                        JOptionPane.YES_NO_OPTION);
        // Choosing No or closing the dialog does nothing.
        if (option == JOptionPane.YES_OPTION) // Yes Selected
        {
            IContainer container = m_groupNode.getParentContainer();
            try {
                // Deletion uses the value of the node's Name property, not the object id.
                // m_groupNode is non-null whenever the action is fired while enabled.
                container.deleteGroupNode((UnicodeString) m_groupNode.getProperty("Name").getValue());
            } catch (XError exp) {
                // Failures are reported through the shared XError handler with a localized
                // message.
                XErrorHelper.processXError(ISISUtility.getLocalString("ERRMSG.DELETE_CATEGORY1"), exp);
            }
        }
    }
}
