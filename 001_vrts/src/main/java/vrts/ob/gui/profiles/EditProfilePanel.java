/*
 * Password-change form for one wallet. OK compares the new and verify fields, then asks
 * WalletManager to change the password and refreshes ProfileStore. OK closes the enclosing dialog
 * only on success, and on any failure it clears all three fields and returns focus to the
 * old-password field. Cancel and Escape both close the dialog through the Cancel button, and that
 * dialog is found lazily from the window hierarchy.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.XErrorOBGUI;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * A Panel for editing user profiles.
 *
 */
public class EditProfilePanel extends JPanel {         
	/**
	 * This is the wallet whose password changePassword updates; it is set only after the
	 * components exist.
	 */
	String m_walletName = null;
	
    /** Creates new form */
    public EditProfilePanel( String walletName ) {         
        // This must run first, because it creates the password field that receives focus next.
        initComponents();
		m_walletName = walletName;
		m_oldPasswordField.grabFocus();
    }        
        
	private JDialog m_parentDialog = null;
	/**
	 * The result is cached only once it is found. While the panel is not yet inside a window, this
	 * returns null and the lookup is tried again on the next call. The owning window must be a
	 * JDialog, or the cast throws.
	 */
	JDialog getParentDialog() {
        if(m_parentDialog == null) {
            m_parentDialog = (JDialog)(SwingUtilities.getWindowAncestor(this));
        }
        return m_parentDialog;
	}        

    private void cancelButtonActionPerformed(ActionEvent evt) {                                             
        // Nothing is changed; the dialog is simply disposed.
        getParentDialog().dispose();         
    }                                            
    
    // Variables declaration - do not modify                     
    private JButton m_cancelButton;         
    private JLabel m_newPasswordPromptLabel;         
    private JPasswordField m_newPasswordField;         
    private JLabel m_oldPasswordPromptLabel;         
    private JPasswordField m_oldPasswordField;         
    private JButton m_okButton;         
    private JLabel m_usernameLabel;         
    private JLabel m_usernamePromptLabel;         
    private JLabel m_verifyPasswordPromptLabel;         
    private JPasswordField m_verifyPasswordField;         
    private JPanel m_buttonPanel;         
    private JPanel m_centerPanel;         
    private JPanel m_labelPanel;         
    private JPanel m_northPanel;         
    private JPanel m_passwordPanel;         
    private JPanel m_subButtonPanel;         
    private JPanel m_usernamePanel;         
    // End of variables declaration                               
    
    private KeyAdapter m_escapeKeyListener;
    
    /**
     * Builds the layout: a prompt row at the top, a center area with labels on the left and fields
     * on the right, and OK/Cancel at the lower right.
     */
    private void initComponents() {
        m_centerPanel = new JPanel();
        m_labelPanel = new JPanel();
        m_oldPasswordPromptLabel = new JLabel();
        m_newPasswordPromptLabel = new JLabel();
        m_verifyPasswordPromptLabel = new JLabel();
        m_passwordPanel = new JPanel();
        m_oldPasswordField = new JPasswordField();
        m_newPasswordField = new JPasswordField();
        m_verifyPasswordField = new JPasswordField();
        m_buttonPanel = new JPanel();
        m_subButtonPanel = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();
        m_northPanel = new JPanel();
        m_usernamePanel = new JPanel();
        m_usernamePromptLabel = new JLabel();
        m_usernameLabel = new JLabel();

        setLayout(new BorderLayout(0, 5));

        /**
		 * Listen for the Escape key in each component separately.
		 */
		m_escapeKeyListener  = new KeyAdapter(){
			public void keyPressed( KeyEvent ke )
			{
				if( ke.getKeyCode() == KeyEvent.VK_ESCAPE )
				{
					escKeyPressed();
				}
			}
		};

		addKeyListener( m_escapeKeyListener );
		m_oldPasswordField.addKeyListener( m_escapeKeyListener );
		m_newPasswordField.addKeyListener( m_escapeKeyListener );
		m_verifyPasswordField.addKeyListener( m_escapeKeyListener );
		m_okButton.addKeyListener( m_escapeKeyListener );
		m_cancelButton.addKeyListener( m_escapeKeyListener );

        setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        m_centerPanel.setLayout(new BorderLayout());

        m_centerPanel.setBorder(new EmptyBorder(new Insets(5, 1, 1, 1)));
        m_centerPanel.setMinimumSize(new Dimension(323, 177));
        // The label grid has three rows with a 5-pixel gap, matching the field grid, so each label
        // lines up with its field.
        m_labelPanel.setLayout(new GridLayout(3, 0, 0, 5));

        // Together with setLabelFor, the mnemonic moves focus to the matching password field.
        m_oldPasswordPromptLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.OLD_PASSWORD.MNEMONIC"));
        m_oldPasswordPromptLabel.setLabelFor(m_oldPasswordField);
        m_oldPasswordPromptLabel.setText(ProfilesUtility.getLocalString("LABEL.OLD_PASSWORD"));
        m_oldPasswordPromptLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 49)));
        m_labelPanel.add(m_oldPasswordPromptLabel);

        m_newPasswordPromptLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.NEW_PASSWORD.MNEMONIC"));
        m_newPasswordPromptLabel.setLabelFor(m_newPasswordField);
        m_newPasswordPromptLabel.setText(ProfilesUtility.getLocalString("LABEL.NEW_PASSWORD"));
        m_newPasswordPromptLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 42)));
        m_labelPanel.add(m_newPasswordPromptLabel);

        m_verifyPasswordPromptLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.VERIFY_PASSWORD.MNEMONIC"));
        m_verifyPasswordPromptLabel.setLabelFor(m_verifyPasswordField);
        m_verifyPasswordPromptLabel.setText(ProfilesUtility.getLocalString("LABEL.VERIFY_PASSWORD"));
        m_verifyPasswordPromptLabel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 10)));
        m_labelPanel.add(m_verifyPasswordPromptLabel);

        m_centerPanel.add(m_labelPanel, BorderLayout.WEST);

        m_passwordPanel.setLayout(new GridLayout(3, 0, 0, 5));

        // All three fields get the same 165x20 preferred size, which sets the width of the
        // right-hand column.
        m_oldPasswordField.setPreferredSize(new Dimension(165, 20));
        m_passwordPanel.add(m_oldPasswordField);

        m_newPasswordField.setPreferredSize(new Dimension(165, 20));
        m_passwordPanel.add(m_newPasswordField);

        m_verifyPasswordField.setPreferredSize(new Dimension(165, 20));
        m_passwordPanel.add(m_verifyPasswordField);

        m_centerPanel.add(m_passwordPanel, BorderLayout.CENTER);

        add(m_centerPanel, BorderLayout.CENTER);

        m_buttonPanel.setLayout(new BorderLayout());

        // A one-row, two-column grid gives OK and Cancel equal widths with a 10-pixel gap between
        // them.
        m_subButtonPanel.setLayout(new GridLayout(1, 2, 10, 0));

        m_subButtonPanel.setBorder(new EmptyBorder(new Insets(10, 0, 0, 0)));
        m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        m_okButton.setText(I18NUtility.getOKString());
        m_okButton.addActionListener(new ActionListener() {             
            public void actionPerformed(ActionEvent evt) {                 
                okButtonActionPerformed(evt);                 
            }                 
        });

        m_subButtonPanel.add(m_okButton);

        m_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
        m_cancelButton.setText(I18NUtility.getCancelString());
        m_cancelButton.addActionListener(new ActionListener() {             
            public void actionPerformed(ActionEvent evt) {                 
                cancelButtonActionPerformed(evt);                 
            }                 
        });

        m_subButtonPanel.add(m_cancelButton);

        // EAST keeps the button pair at its preferred size against the right edge.
        m_buttonPanel.add(m_subButtonPanel, BorderLayout.EAST);

        add(m_buttonPanel, BorderLayout.SOUTH);

        m_northPanel.setLayout(new BorderLayout(0, 5));

        m_usernamePanel.setLayout(new BorderLayout());

        m_usernamePromptLabel.setText(ProfilesUtility.getLocalString("LABEL.CHANGE_PASSWORD"));
        // The prompt is not focusable, so tabbing skips it.
        m_usernamePromptLabel.setFocusable(false);
        m_usernamePanel.add(m_usernamePromptLabel, BorderLayout.WEST);

        m_usernamePanel.add(m_usernameLabel, BorderLayout.CENTER);

        m_northPanel.add(m_usernamePanel, BorderLayout.CENTER);

        add(m_northPanel, BorderLayout.NORTH);

    }        

    private void okButtonActionPerformed(ActionEvent evt) {                                         
        // The passwords are turned into Strings to be compared and passed to WalletManager.
        String oldPassword = new String(m_oldPasswordField.getPassword());
        String newPassword = new String(m_newPasswordField.getPassword());
        String verifyPassword = new String(m_verifyPasswordField.getPassword());

        // compareTo returns 0 only for identical character sequences. For example, "abc" against
        // "abd" is a mismatch, and so is "abc" against "abc ".
        if (newPassword.compareTo(verifyPassword) != 0) {
            Object[] options = new Object[1];
            options[0] = I18NUtility.getOKString();

            // The modal error box has one localized OK option and the standard error icon, and the
            // code below runs only after it is dismissed.
            JOptionPane.showOptionDialog( getParentDialog(),
                ProfilesUtility.getLocalString("ERROR.VERIFICATION_MISMATCH"),
                ProfilesUtility.getLocalString("TITLE.ERROR"),
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                UIManager.getIcon ("OptionPane.errorIcon"),
                options,
                options[0]);

            // All three fields are cleared, including the old password, so the user starts the
            // entry again from the first field.
            m_oldPasswordField.setText("");
            m_newPasswordField.setText("");
            m_verifyPasswordField.setText("");
            m_oldPasswordField.grabFocus();
            return;
        }

        // Returns false when the change fails, and the panel then stays open.
        boolean done = WalletManager.getWalletManager().changePassword( m_walletName, oldPassword, newPassword );
        // The profile store is refreshed whether or not the change succeeded, before the result is
        // checked.
        ProfileStore.getInstance().forceUpdate();
        if( !done ) {
            Object[] options = new Object[1];
            options[0] = I18NUtility.getOKString();

            // report the failed password change
            XErrorOBGUI e = new XErrorOBGUI( -805568502 );
            // The error is reported through XErrorHelper with no parent component.
            XErrorHelper.processXError( null, e );

            m_oldPasswordField.setText("");
            m_newPasswordField.setText("");
            m_verifyPasswordField.setText("");
            m_oldPasswordField.grabFocus();
            return;
        }

        // close the dialog
        getParentDialog().dispose();
    }        
    
	/**
	 * Simulating a click sends Escape through the Cancel button's action listener, so both paths
	 * close the dialog the same way.
	 */
	final void escKeyPressed()
	{
		m_cancelButton.doClick();
	}

	/**
	 * Used by the enclosing dialog to make OK the root pane's default button.
	 */
	JButton getDefaultButton()
	{
		return m_okButton;
	}         
}
