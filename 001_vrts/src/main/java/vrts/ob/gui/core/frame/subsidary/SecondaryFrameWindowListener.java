package vrts.ob.gui.core.frame.subsidary;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import vrts.ob.gui.core.frame.FrameManager;

/**
 * Window Listener for secondaryFrame
 */
class SecondaryFrameWindowListener extends WindowAdapter {
	//
	// Attribs
	//---------------------------------------------------------------------------
	/**
	 * Associated Secondary Frame
	 */
	private final SecondaryFrame secondaryFrame;

	
	//  
	// Constructor
	//---------------------------------------------------------------------------
	SecondaryFrameWindowListener(SecondaryFrame secondaryFrame) {
		// One listener per SecondaryFrame. It holds the frame so FrameManager can be told which
		// frame gained focus.
		this.secondaryFrame = secondaryFrame;		
	}
	
	
	/**
	 * Keeps FrameManager's active frame in step with window focus; deactivation leaves it
	 * unchanged.
	 */
	public void windowActivated(WindowEvent e) {
		// no need to call super implementation..
		
		FrameManager.getInstance().setActiveFrame(secondaryFrame);
	}
	
	/**
	 * Overridden only to make the empty body explicit; WindowAdapter's version also does nothing.
	 */
	public void windowDeactivated(WindowEvent e) {
		// no need to call super implementation..
		
	}
	
	public void windowClosing(WindowEvent e){
		// Closing goes through onClose so the frame can handle its own shutdown.
		secondaryFrame.onClose();
	}
}
