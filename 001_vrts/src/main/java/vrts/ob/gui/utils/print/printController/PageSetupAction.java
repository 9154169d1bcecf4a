/*
 * Menu action that opens page setup for whatever the ActionManager currently reports as printable.
 * Its label, mnemonic and icon come from PrintResources.
 */
package vrts.ob.gui.utils.print.printController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;

import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.print.IPrintable;
import vrts.ob.gui.utils.print.PrintResources;

public class PageSetupAction extends AbstractAction {
    ActionManager mActionMgr = null;
    
    public PageSetupAction( ActionManager manager ) {
        mActionMgr = manager;
		putValue( Action.NAME, PrintResources.getString( "menuItem.pageSetup" ) );
        putValue( Action.MNEMONIC_KEY, PrintResources.getMnemonicKeyCode( "mnemonic.pageSetup" ) );
        putValue(Action.SMALL_ICON, PrintResources.getImage( "pagesetup_16.gif" ));
    }
    
    public void actionPerformed( ActionEvent e ) {
        // The printable is looked up on every click, so it follows the view that is current at
        // that moment.
        IPrintable printable = mActionMgr.getPrintable();
	// fall back to the main frame when no frame is active
	IFrame   frame = FrameManager.getInstance().getActiveFrame();
	if (frame == null) {
	    frame = FrameManager.getInstance().getMainFrame();
	}
        // Requires the frame object to be a JFrame; any other IFrame implementation throws
        // ClassCastException here.
        ActionListener action = printable.getPageSetupActionListener( (JFrame)frame );
        // A null listener, such as PrintableAdapter returns, makes the click do nothing.
        if ( action != null ) {
            action.actionPerformed( e );
        }
    }
}
