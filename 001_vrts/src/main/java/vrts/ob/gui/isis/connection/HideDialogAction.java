/*
 * Swing action that hides the given identity selector dialog when fired, ignoring any exception
 * thrown while hiding it.
 */
package vrts.ob.gui.isis.connection;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class HideDialogAction extends AbstractAction {

				private final IdentitySelectorDialog dialog;
	       		HideDialogAction(IdentitySelectorDialog dialog){
	       			this.dialog = dialog;
				}

	 public void actionPerformed (ActionEvent e){
	    	try{
	        	dialog.setVisible(false);
	        }catch(Exception ex)  {
	        	//ignored
	        }
	  }
	}
