/*
 * Opens a print preview dialog for the ActionManager's current printable. The dialog is parented
 * to the active frame, or to the main frame when none is active. It is sized to 900 by 700, placed
 * relative to the environment's parent frame, and passed to DialogUtility.ensureFitToScreen before
 * it is shown.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.PrintResources;

public class PrintPreviewAction extends AbstractAction {

	ActionManager mActionMgr =null;

	public PrintPreviewAction(ActionManager actionManager) {
		mActionMgr = actionManager;
		putValue(Action.NAME, PrintResources.getString("menuItem.printPreview"));
		putValue(Action.MNEMONIC_KEY, new Integer(PrintResources.getMnemonicKeyCode("mnemonic.printPreview")));
		putValue(Action.SMALL_ICON,PrintResources.getImage("printPreview_16.gif"));
	}	

	public void actionPerformed(ActionEvent e) {

		IPrintable printable = mActionMgr.getPrintable();
		// The chosen frame is cast to JFrame to own the dialog, so the IFrame returned here must
		// be a JFrame.
		IFrame frame = FrameManager.getInstance().getActiveFrame();
		if(frame == null) {
			frame = FrameManager.getInstance().getMainFrame();
		}

		PrintPreviewDialog ppd = new PrintPreviewDialog((JFrame)frame, printable);
		ppd.setSize(900, 700);
		ppd.setLocationRelativeTo(Environment.getParentFrame());
		DialogUtility.ensureFitToScreen(ppd);
		ppd.show();

    }
}
