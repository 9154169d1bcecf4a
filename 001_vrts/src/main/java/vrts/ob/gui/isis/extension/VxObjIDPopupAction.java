/*
 * Menu action labelled with an object ID string; when performed, it copies that string to the
 * system clipboard, using the selection as both contents and owner, and silently ignores any
 * failure.
 */
package vrts.ob.gui.isis.extension;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class VxObjIDPopupAction extends AbstractAction {
    private StringSelection m_selection;

    public VxObjIDPopupAction(String objID) {
        super(objID);
        this.m_selection = new StringSelection(objID);
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this.m_selection, this.m_selection);
        } catch (Exception e) {
        }
    }
}
