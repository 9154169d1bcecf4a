/*
 * Action that does nothing when fired and carries an empty string under the SEPARATOR property.
 */
package vrts.ob.gui.extension;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class SeparatorAction extends AbstractAction {

public void actionPerformed(ActionEvent e) {
}


public SeparatorAction() {
    putValue(ActionMenuConstants.SEPARATOR, "");
}

}
