/*
 * Dialog that hosts an EditProfilePanel for one wallet name. It makes the panel's OK button the
 * Enter-key default, sizes itself to the panel and centers itself over its parent.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * An OK/Cancel dialog that encloses the Edit Profile panel
 */

public class EditProfileDialog extends JDialog {         
    /** Creates new form */
    public EditProfileDialog(Dialog parent, boolean modal, String walletName) {         
        super(parent, modal);
        // The window-closing listener is added here, before the panel is built.
        initComponents();                
		EditProfilePanel profilePanel = new EditProfilePanel( walletName );
		getContentPane().add( profilePanel, BorderLayout.CENTER );        
		// The panel's OK button is made the default, so Enter runs the password change.
		getRootPane().setDefaultButton(profilePanel.getDefaultButton());
		// Packing must come before centering, so the dialog is placed using its real size.
		pack();        
		setLocationRelativeTo(parent);        
		setResizable( false );
		setTitle( ProfilesUtility.getLocalString("TITLE.EDIT_PROFILE") );
    }        
    
    /**
     * Runs when the window is closed from its title bar; dispose releases the dialog's native
     * resources.
     */
    final void closeDialog(WindowEvent evt) {                            
        setVisible(false);         
        dispose();         
    }                               
                
    private void initComponents() {
		addWindowListener(new WindowAdapter() {             
			public void windowClosing(WindowEvent evt) {                         
				closeDialog(evt);                         
			}                         
		});

    }
    
}
