/*
 * Link button that hands doAction to an optional ILinkAction, passing it the window that contains
 * the button.
 */
package vrts.ob.gui.perspectives.veaHome.assistant;

import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.gui.widgets.verboseLink.VerboseLinkButton;

public class ObguiLinkButton extends VerboseLinkButton {

    ILinkAction mAction=null;

    public ObguiLinkButton(String title, String desc, ImageIcon icon) {
	super(title, desc, icon);
    }

    public void setLinkAction(ILinkAction action) {
	mAction = action;
	
    }

    /**
     * With no action set, this shows an information dialog titled Assistant Wizard; for a button
     * titled Help it reads Selected: followed by Help.
     */
    public void doAction() {

	if (mAction != null) {
	  // This is null if the button is not yet inside a window.
	  Window parentWindow=SwingUtilities.getWindowAncestor(this);
	  mAction.doAction(parentWindow);
	} else {

	    // default implementation
	    
	    Window parentWindow=SwingUtilities.getWindowAncestor(this);

	    String msg= new StringBuffer().append("Selected:  ").append( getTitle()).toString();
	    String title ="Assistant Wizard";

	    JOptionPane.showMessageDialog( parentWindow, msg, title,
				   JOptionPane.INFORMATION_MESSAGE );
	}
    }
}
