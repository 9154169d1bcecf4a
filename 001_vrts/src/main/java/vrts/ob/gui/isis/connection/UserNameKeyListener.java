/*
 * Key listener for the identity selector's user-name field. On a typed key, it restores the
 * connected host's domain model if the picker shows another one, enables the picker only when that
 * host has domains, and clears the password.
 */
package vrts.ob.gui.isis.connection;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class UserNameKeyListener extends KeyAdapter {

				private final IdentitySelectorDialog dialog;
	       UserNameKeyListener(IdentitySelectorDialog dialog){
	       	this.dialog = dialog;
		    }

	    public void keyTyped(KeyEvent e){
	    	if(dialog.m_domainPicker.getModel() != dialog.m_domainsForConnectedHost){
	    		dialog.m_domainPicker.setModel(dialog.m_domainsForConnectedHost);
	    		if(dialog.m_noDomainsForHost){
	    			dialog.m_domainPicker.setEnabled(false);
	    		}else{
	    			dialog.m_domainPicker.setEnabled(true);
	    		}
			dialog.m_password.setText("");
	    	}
        	
	}
}
