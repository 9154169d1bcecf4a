/*
 * Opens the extension information dialog for one data object. The dialog does all its work in its
 * constructor and is shown only if it reports that information was available; otherwise the
 * constructor has already shown an error message.
 */
package vrts.ob.gui.isis.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.I18NUtility;

/**
 * This action displays the extension information dialog
 */
class ExtensionInfoAction extends AbstractAction {
    IData object;

    public ExtensionInfoAction(IData object) {
        super();
        this.object = object;
        this.putValue(Action.NAME, I18NUtility.getLocalString("EXTENSION.INFORMATION"));
    }

    public void actionPerformed(ActionEvent ae) {
        ExtensionInfoDialog infoDlg =
                new ExtensionInfoDialog((JFrame) Environment.getParentFrame(),
                        I18NUtility.getLocalString("EXTENSION.INFORMATION"), true, object);
        if (infoDlg.isInfoAvaialable()) infoDlg.setVisible(true);
    }
}
