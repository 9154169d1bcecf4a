/*
 * Dialog that hosts a ManageProfilesPanel and can be owned by either a Dialog or a Frame. Both
 * constructors build and pack the content first, then center the dialog over its owner using the
 * packed size. The dialog can be resized only on Linux, and closing the window hides and disposes
 * it.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import vrts.ob.gui.utils.OS;

/**
 * An OK/Cancel dialog that encloses the Manage Profiles panel
 */

public class ManageProfilesDialog extends JDialog {         
    /** Creates new form */
    public ManageProfilesDialog(Dialog parent, boolean modal) {         
        super(parent, modal);
        initComponents();                
        setLocationRelativeTo(parent);        
    }        

    /** Creates new form */
    public ManageProfilesDialog(Frame parent, boolean modal) {         
        super(parent, modal);
        initComponents();                
        setLocationRelativeTo(parent);        
    }       
    
    final void closeDialog(WindowEvent evt) {                            
        setVisible(false);         
        dispose();         
    }                               
                
    private void initComponents() {
    	ManageProfilesPanel manageProfilesPanel = new ManageProfilesPanel();
		getContentPane().add( manageProfilesPanel, BorderLayout.CENTER );        
		// The panel's default button becomes the root pane's default, so Enter triggers it.
		getRootPane().setDefaultButton(manageProfilesPanel.getDefaultButton());
		// Packing here, before the constructor calls setLocationRelativeTo, lets centering use the
		// final size.
		pack();        
		setTitle( ProfilesUtility.getLocalString("TITLE.MANAGE_PROFILES") );
		// OS.isLinux decides whether the user can resize the dialog; on every other platform it is
		// fixed at its packed size.
		if( OS.isLinux() )
        {
        	setResizable( true );
        }
        else
        {
			setResizable( false );
		}

		addWindowListener(new WindowAdapter() {             
			public void windowClosing(WindowEvent evt) {                         
				closeDialog(evt);                         
			}                         
		});

    }
    
}
