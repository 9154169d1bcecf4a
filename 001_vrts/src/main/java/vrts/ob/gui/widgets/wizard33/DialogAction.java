package vrts.ob.gui.widgets.wizard33;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Dialog action that does nothing when performed.
 */
public class DialogAction extends AbstractAction {

	/**
	 * Deliberately empty.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
