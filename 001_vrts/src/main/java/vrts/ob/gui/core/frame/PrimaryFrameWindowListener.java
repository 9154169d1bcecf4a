package vrts.ob.gui.core.frame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.frame.subsidary.LaunchNewFrameAction;
import vrts.ob.gui.utils.I18NUtility;

/**
 * Window listener for the primary frame.
 */
class PrimaryFrameWindowListener extends WindowAdapter {
	//
	// Attribs
	//---------------------------------------------------------------------------
	/**
	 * Associated PrimaryFrame
	 */
	private final PrimaryFrame	primaryFrame;
	
	
	//  
	// Constructor
	//---------------------------------------------------------------------------
	PrimaryFrameWindowListener(PrimaryFrame primaryFrame) {
		this.primaryFrame = primaryFrame;
	}
	
	//
	// public
	//---------------------------------------------------------------------------
	public void windowActivated(WindowEvent e) {
		// no need to call super implementation..
		
		FrameManager.getInstance().setActiveFrame(primaryFrame);
	}
	
	/**
	 * Deactivation leaves FrameManager's active frame unchanged, so the last activated frame stays
	 * active.
	 */
	public void windowDeactivated(WindowEvent e) {
		// no need to call super implementation..		
	}
	
	public void windowClosing(WindowEvent e){
		// Closing goes through onClose so the frame can handle its own shutdown.
		primaryFrame.onClose();
	}
	
	public void windowOpened(WindowEvent e){
		// Added to provide dynamic support for persistent menu as well as toolbar
		// items in the Frame
		// 
		primaryFrame.m_toolBar.initSkinItems();
		
		// windowOpened fires only the first time the window is shown, so the button and separator
		// are added once.
		Action action = new LaunchNewFrameAction(primaryFrame);
		// Makes the primary frame's theme start listening once the window opens.
		primaryFrame.getTheme().listen();
		
		// create a external button for the toolbar
		JButton button = primaryFrame.m_toolBar.add(action);		
		button.setText(I18NUtility.getLocalString("BUTTON.EXPLORE_IN_NEW_WINDOW"));		
		// Marked persistent so the button and separator stay on the toolbar when skin items
		// change.
		ISISToolBar.setPersistent(button, true);
		
		// Add a separator
		JComponent toolSep = new VIPToolBar.Separator();			
		ISISToolBar.setPersistent(toolSep, true);		
		// The separator is added after the button, so it follows the button in toolbar order.
		primaryFrame.m_toolBar.add(toolSep);
		
	}
}
