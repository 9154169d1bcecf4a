/*
 * Lets the user pick a profile (wallet) from a list, type its password when one is needed, and
 * load it through WalletManager. initComponents builds the layout and fills the list from
 * ProfileStore. The panel also observes ProfileStore, so update rebuilds the list whenever the
 * store notifies. Selection changes run enableDisableButtons, which probes the chosen wallet with
 * an empty password to decide whether the password field is enabled. OK loads the wallet and
 * closes the dialog, plus a ProfileLoginDialog owner, on success. Cancel and Escape close the
 * dialog and exit the JVM unless another JDialog owns it.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.XErrorOBGUI;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * SelectProfilePanel provides an interface to show the user
 * the available profiles and select one of them for login.
 */
public class SelectProfilePanel extends JPanel implements Observer {

    /**
     * Cached by getParentDialog. It stays null until the panel sits inside a window.
     */
    private JDialog     m_parentDialog = null;
    /**
     * One listener is shared by the panel and its focusable children, because key events reach
     * only the focused component.
     */
    private KeyAdapter  m_escapeKeyListener;
    /**
     * Raw wallet name to preselect, or null to select the first entry. It also chooses which
     * explanation text is shown.
     */
    private String      m_initialSelection = null;
    
    
    public SelectProfilePanel(String lastObBridge) {
	m_initialSelection = lastObBridge;
        // Registered before initComponents, so any later store notification rebuilds the list
        // built there.
        ProfileStore.getInstance().addObserver(this);
        
        initComponents();
        // On the first run the default wallet name becomes "veaWallet", the name that the Default
        // list entry maps back to in okButtonActionPerformed.
        if (ProfilesUtility.isFirstRunEver()) {
            WalletManager walletMgr = WalletManager.getWalletManager();
            walletMgr._setDefaultWalletName("veaWallet");
        }
    }
    
    public SelectProfilePanel() {
        this(null);
    }
    
    
    /**
     * Casts the window ancestor to JDialog, so it must be called only after the panel is inside a
     * JDialog. A null result is not cached, and the lookup is repeated on the next call.
     */
    JDialog getParentDialog() {
        if (m_parentDialog == null)
	    m_parentDialog = (JDialog)SwingUtilities.getWindowAncestor(this);
        return m_parentDialog;
    }
    
    /* For Observer interface  */
    public void update(Observable obj, Object param) {
    	// The store's name Vector, as passed by ProfileStore.notifyObservers.
    	Vector  lVect = (Vector)param; //profile names
    	
	DefaultListModel listModel = (DefaultListModel)m_profileList.getModel();
        // The previous index is restored, not the previous value, so after a rebuild the same
        // position is selected even if a different name now sits there.
        int prevListSelection = m_profileList.getSelectedIndex();
 	listModel.removeAllElements();

	// Unlike initComponents, the Default entry is added here in store order rather than inserted
	// at index 0.
	for (Enumeration lEnum = lVect.elements(); lEnum.hasMoreElements();) {
	    String curWallet = (String)lEnum.nextElement();
            //Ignore systemwallet anywhere
            if (curWallet.toLowerCase().indexOf("systemwallet") != -1) {
                continue;
            }

            //if the wallet is veawallet, put in the default value
            //otherwise put in the wallet name
            if (curWallet.toLowerCase().indexOf("veawallet") != -1) {
                listModel.addElement(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"));
	    } else {
                listModel.addElement(curWallet);
	    }
        }
        // Only an index still inside the rebuilt list is reselected. For example, with index 3 and
        // 3 entries left, nothing is selected.
        if (prevListSelection >= 0 && prevListSelection < m_profileList.getModel().getSize()) {
            m_profileList.setSelectedIndex(prevListSelection);
        }
    }
    
    private void cancelButtonActionPerformed(ActionEvent evt) {
        JDialog parentDialog = getParentDialog();
        Window  owner = parentDialog.getOwner();
        parentDialog.dispose();
	//If no parent of this dialog is a JDialog then it is
	//OK to exit. Otherwise, this dialog has to go back to
	//parent dialog which caused this dialog to appear.
        if (!(owner instanceof JDialog)) {
            System.exit(0);
        }
    }
    
    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        m_contentPane = new javax.swing.JPanel();
        m_buttonPanel = new javax.swing.JPanel();
        m_manageProfilesButton = new javax.swing.JButton();
        m_subButtonPanel = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_cancelButton = new javax.swing.JButton();
        m_centerIconPanel = new javax.swing.JPanel();
        m_iconPanel = new javax.swing.JPanel();
        m_profilesIcon = new javax.swing.JLabel();
        m_centerPanel = new javax.swing.JPanel();
        m_listFieldPanel = new javax.swing.JPanel();
        m_passwordPanel = new javax.swing.JPanel();
        m_passwordLabel = new javax.swing.JLabel();
        m_passwordField = new javax.swing.JPasswordField();
        m_listScrollPane = new javax.swing.JScrollPane();
        m_profileList = new JList<>();
        m_explanationPanel = new javax.swing.JPanel();
        m_explanationTextArea = new javax.swing.JTextArea();

        {
        	// The document gets the "i18n" property when the language code contains ja, zh or ko.
        	// The language is taken from I18NUtility only once its bundle is initialized, and from
        	// the JVM default locale otherwise.
        	PlainDocument d = new PlainDocument();
        	String lang = null;
		if (I18NUtility.isRBInitialized()) {
		        lang = I18NUtility.getLoadedLocale().getLanguage();
		} else {
			lang = Locale.getDefault().getLanguage();
		}
		if (lang.indexOf("ja") != -1 
			|| lang.indexOf("zh") != -1
			|| lang.indexOf("ko") != -1) {
		        d.putProperty("i18n", Boolean.TRUE);
		}
        	m_explanationTextArea.setDocument(d);
        }
        m_separatorPanel = new javax.swing.JPanel();
        m_separator = new javax.swing.JSeparator();

        setLayout(new java.awt.BorderLayout());

        // Escape goes to escKeyPressed, which clicks Cancel, so it follows the same close-or-exit
        // path.
        m_escapeKeyListener = new KeyAdapter() {
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    escKeyPressed();
                }
            }
        };

            addKeyListener(m_escapeKeyListener);
            m_profileList.addKeyListener(m_escapeKeyListener);
            m_cancelButton.addKeyListener(m_escapeKeyListener);
            m_okButton.addKeyListener(m_escapeKeyListener);
            m_manageProfilesButton.addKeyListener(m_escapeKeyListener);
            m_passwordField.addKeyListener(m_escapeKeyListener);

        m_contentPane.setLayout(new java.awt.BorderLayout());

        postInit();

        m_buttonPanel.setLayout(new java.awt.BorderLayout());

        m_buttonPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        // Profile-specific text and mnemonics come from ProfilesUtility, while OK and Cancel use
        // I18NUtility's shared strings.
        m_manageProfilesButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.MANAGE_PROFILES.MNEMONIC"));
        m_manageProfilesButton.setText(ProfilesUtility.getLocalString("BUTTON.MANAGE_PROFILES"));
        m_manageProfilesButton.setMargin(new java.awt.Insets(2, 5, 2, 5));
        m_manageProfilesButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                manageProfilesButtonActionPerformed(evt);
            }
        });

        m_buttonPanel.add(m_manageProfilesButton, BorderLayout.WEST);

        m_subButtonPanel.setLayout(new java.awt.GridLayout(1, 2, 10, 10));

        m_subButtonPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 0)));
        m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        m_okButton.setText(I18NUtility.getOKString());
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        m_subButtonPanel.add(m_okButton);

        m_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
        m_cancelButton.setText(I18NUtility.getCancelString());
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        m_subButtonPanel.add(m_cancelButton);

        m_buttonPanel.add(m_subButtonPanel, BorderLayout.EAST);

        m_contentPane.add(m_buttonPanel, BorderLayout.SOUTH);

        m_centerIconPanel.setLayout(new java.awt.BorderLayout());

        m_iconPanel.setLayout(new java.awt.BorderLayout());

        m_iconPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 0, 5)));
        m_profilesIcon.setHorizontalAlignment(SwingConstants.CENTER);
        m_profilesIcon.setIcon(ImageLoader.getImageIcon(this.getClass(), "VIP_select_profile_32.gif"));
        m_profilesIcon.setVerticalAlignment(SwingConstants.TOP);
        m_iconPanel.add(m_profilesIcon, BorderLayout.NORTH);

        m_centerIconPanel.add(m_iconPanel, BorderLayout.WEST);

        m_centerPanel.setLayout(new java.awt.BorderLayout());

        m_listFieldPanel.setLayout(new java.awt.BorderLayout());

        m_listFieldPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 10, 1, 10)));
        m_passwordPanel.setLayout(new java.awt.BorderLayout());

        m_passwordPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 0, 10, 0)));
        m_passwordLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.PASSWORD.MNEMONIC"));
        m_passwordLabel.setText(ProfilesUtility.getLocalString("LABEL.PASSWORD"));
        m_passwordLabel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 20)));
        // The password controls start disabled and read-only. enableDisableButtons turns them on
        // only for a wallet that does not load with an empty password.
        m_passwordLabel.setEnabled(false);
        m_passwordPanel.add(m_passwordLabel, BorderLayout.WEST);

        m_passwordField.setEditable(false);
        m_passwordPanel.add(m_passwordField, BorderLayout.CENTER);

        m_listFieldPanel.add(m_passwordPanel, BorderLayout.SOUTH);

        Enumeration     lEnum = null;
        
                    // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one profile can be
                    // selected.
                    m_profileList.setSelectionMode(0);
            m_profileList.setVisibleRowCount(6);
            DefaultListModel listModel = new DefaultListModel<>();
            m_profileList.setModel(listModel);
            lEnum = ProfileStore.getInstance().getProfiles();
            while (lEnum.hasMoreElements()) {
                String curWallet = (String)lEnum.nextElement();
                //Ignore systemwallet anywhere
                if (curWallet.toLowerCase().indexOf("systemwallet") != -1) {
                    continue;
                }
                
                //if the wallet is veawallet, put in the default value
                //otherwise put in the wallet name
                if (curWallet.toLowerCase().indexOf("veawallet") != -1) {
                    // The localized Default entry is inserted at index 0, ahead of the names
                    // already added and any added later.
                    listModel.insertElementAt(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"), 0);
                } else {
                    listModel.addElement(curWallet);
                }
	    }

	    if (m_profileList.getModel().getSize() > 0) {
                //select the initial profile if one was given, otherwise the first one.
                //don't select any in case there is no profile
                if (m_initialSelection == null) {
        		m_profileList.setSelectedIndex(0);
                } else {
			// The initial selection is matched against the displayed names, and a name that is not
			// found falls back to index 0. For example, "veaWallet" is displayed under the Default
			// label, so indexOf returns -1 and the selection becomes 0, which is where the Default
			// entry was inserted.
			int igD = -1;
	        	igD = listModel.indexOf(m_initialSelection);
			if (igD == -1) {
			        igD = 0;
			}
                        m_profileList.setSelectedIndex(igD);
                }

            }

            // Must run before the selection listener is added and only with a selection; with an
            // empty list getSelectedValue is null and compareTo throws, so OK is turned off instead.
            if (m_profileList.getSelectedIndex() != -1) {
                enableDisableButtons();
            } else {
                m_okButton.setEnabled(false);
            }

            // Added after the initial selection is set, because profileListValueChanged calls
            // getParentDialog().getRootPane(), and no parent dialog exists while the constructor
            // runs.
            m_profileList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                    profileListValueChanged(evt);
                }
            });

        m_listScrollPane.setViewportView(m_profileList);

        m_listFieldPanel.add(m_listScrollPane, BorderLayout.NORTH);

        m_centerPanel.add(m_listFieldPanel, BorderLayout.CENTER);

        m_explanationPanel.setLayout(new java.awt.BorderLayout());

        m_explanationPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 5, 10)));
	// With an initial selection the plain select-profile text is shown; otherwise the no-default
	// variant is shown.
	String labelText = (m_initialSelection == null) ? ProfilesUtility.getLocalString("LABEL.SELECT_PROFILE_NO_DEFAULT") : ProfilesUtility.getLocalString("LABEL.SELECT_PROFILE");
	DialogUtility.getMultiLineTextAreaLabel(labelText,
                40, m_explanationTextArea);
        m_explanationPanel.add(m_explanationTextArea, BorderLayout.NORTH);

        m_centerPanel.add(m_explanationPanel, BorderLayout.NORTH);

        m_centerIconPanel.add(m_centerPanel, BorderLayout.CENTER);

        m_separatorPanel.setLayout(new java.awt.BorderLayout());

        m_separatorPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 10, 1, 10)));
        m_separatorPanel.add(m_separator, BorderLayout.CENTER);

        m_centerIconPanel.add(m_separatorPanel, BorderLayout.SOUTH);

        m_contentPane.add(m_centerIconPanel, BorderLayout.CENTER);

        add(m_contentPane, BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void manageProfilesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_manageProfilesButtonActionPerformed
        // The manage dialog is non-modal and owned by this panel's dialog. This list is refreshed
        // only when ProfileStore notifies, through update.
        ManageProfilesDialog mpd = new ManageProfilesDialog(getParentDialog(), false);
        mpd.show();
    }//GEN-LAST:event_manageProfilesButtonActionPerformed
    
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
	WalletManager wManager = WalletManager.getWalletManager();
	// OK is enabled only while a profile is selected (see profileListValueChanged), so a name is
	// expected here.
	String walletName = (String)m_profileList.getSelectedValue();
	String walletPass = null;
	
	// The Default label maps back to "veaWallet" with ProfileLoginDialog.DEFAULT_WALLET_PASSWORD.
	// Any other name uses the typed password, which is empty when the field was disabled.
	if (walletName.compareTo(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT")) == 0) {
	    walletName = "veaWallet";
	    walletPass = ProfileLoginDialog.DEFAULT_WALLET_PASSWORD;
	} else {
	    walletPass = new String(m_passwordField.getPassword());
        }
        // Uses the same session id string as the empty-password probe in enableDisableButtons, but
        // with the fourth flag true.
        boolean wRet = wManager.loadWallet(walletName, walletPass, false, true, "VEA_OBGUI_SESSIONID");
	// On failure the error is shown, the password is cleared and refocused, and the dialog stays
	// open for another try.
	if (!wRet) {
            Object[]  options = new Object[1];
            options[0] = I18NUtility.getOKString();
            
            XErrorOBGUI xerr = new XErrorOBGUI(-805568502);

            XErrorHelper.processXError(null, xerr);
            m_passwordField.setText("");
            m_passwordField.grabFocus();
	    return;
        }
        JDialog parentDialog = getParentDialog();
        Window  owner = parentDialog.getOwner();
        parentDialog.dispose();
        // A ProfileLoginDialog owner is closed too, so a successful login removes both windows.
        // Any other owner is left open.
        if (owner instanceof ProfileLoginDialog) {
            ((ProfileLoginDialog)owner).dispose();
        }
    }//GEN-LAST:event_okButtonActionPerformed
    
					      private void postInit() {
						}
    
    private void profileListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_profileListValueChanged
        try {
            // An empty selection, for example after update clears the model, removes the default
            // button and locks the password field and OK.
            if (m_profileList.getSelectedIndex() == -1) {
                getParentDialog().getRootPane().setDefaultButton(null);
                m_passwordField.setText("");
                m_passwordField.setEnabled(false);
                m_okButton.setEnabled(false);
            } else {
                enableDisableButtons();
                // OK becomes the default button again once a profile is selected, so Enter loads
                // that profile.
                getParentDialog().getRootPane().setDefaultButton(m_okButton);
            }
        } catch (ArrayIndexOutOfBoundsException exp) {
        }
    }//GEN-LAST:event_profileListValueChanged
    
    
    private void enableDisableButtons() {
        WalletManager wManager = WalletManager.getWalletManager();
	String walletName = (String)m_profileList.getSelectedValue();

        m_okButton.setEnabled(true);

	// The Default entry never asks for a password, because okButtonActionPerformed supplies the
	// fixed default password for it.
	if (walletName.compareTo(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT")) != 0) {
	    // a wallet that loads with an empty password needs no password entry
	    boolean registered = wManager.loadWallet(walletName, "", false, false, "VEA_OBGUI_SESSIONID");
	    // Each selection of a named wallet makes a real loadWallet call with an empty password and
	    // the third and fourth flags false. A true result keeps the password field empty and
	    // disabled.
	    if (!registered) {
	        m_passwordField.setText("");
		m_passwordField.setEnabled(true);
		m_passwordField.setEditable(true);
                m_passwordLabel.setEnabled(true);
	    } else {
	        m_passwordField.setText("");
		m_passwordField.setEnabled(false);
		m_passwordField.setEditable(false);
                m_passwordLabel.setEnabled(false);
	    }
	} else {
	    	m_passwordField.setText("");
		m_passwordField.setEnabled(false);
		m_passwordField.setEditable(false);
                m_passwordLabel.setEnabled(false);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Variables declaration ">
    private JButton m_cancelButton;
    private JButton m_manageProfilesButton;
    private JButton m_okButton;
    private JLabel m_passwordLabel;
    private JLabel m_profilesIcon;
    private JList m_profileList;
    private JPanel m_buttonPanel;
    private JPanel m_centerIconPanel;
    private JPanel m_centerPanel;
    private JPanel m_contentPane;
    private JPanel m_explanationPanel;
    private JPanel m_iconPanel;
    private JPanel m_listFieldPanel;
    private JPanel m_passwordPanel;
    private JPanel m_separatorPanel;
    private JPanel m_subButtonPanel;
    private JPasswordField m_passwordField;
    private JScrollPane m_listScrollPane;
    private JSeparator m_separator;
    private JTextArea m_explanationTextArea;
    // </editor-fold>

    final void escKeyPressed() {
        // Routes Escape through Cancel's action listener, so it disposes the dialog and may exit
        // the JVM.
        m_cancelButton.doClick();
    }
    
    /**
     * SelectProfileDialog sets this button as the root pane's default button.
     */
    JButton getDefaultButton() {
        return m_okButton;
    }
    
}
