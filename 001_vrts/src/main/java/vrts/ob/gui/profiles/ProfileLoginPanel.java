/*
 * Builds the login panel for the wallet-backed profiles and decides in its constructor whether a
 * password is needed. On a first run it creates the default wallets and shows a notice dialog. It
 * then reads the default wallet name and either loads the built-in default wallet, tries the named
 * wallet with an empty password, or marks a password as required. initComponents() runs after that
 * decision, because the password field and label are enabled only when m_passwordNeeded is true.
 * Once the dialog is shown, OK retries loadWallet with the typed password and records 0 on
 * success; Cancel or Escape records 2.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.XErrorOBGUI;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

public class ProfileLoginPanel extends JPanel {
	/**
	 * Dialog outcome: -1 initially, 0 after OK loads the wallet, 2 after Cancel or Escape.
	 */
	int m_result = -1;
	private JButton m_cancelButton;
	private JButton m_okButton;
	private JButton m_selectProfilesButton;
	private JLabel m_passwordLabel;
	private JLabel m_profilesIcon;
	private JPanel m_buttonPanel;
	private JPanel m_centerIconPanel;
	private JPanel m_centerPanel;
	private JPanel m_contentPane;
	private JPanel m_explanationPanel;
	private JPanel m_iconPanel;
	private JPanel m_listFieldPanel;
	private JPanel m_passwordPanel;
	private JPanel m_passwordSubPanel;
	private JPanel m_separatorPanel;
	private JPanel m_subButtonPanel;
	private JPasswordField m_passwordField;
	private JSeparator m_separator;
	private JTextArea m_explanationTextArea;

	/**
	 * Set in the constructor from the wallet manager and reused by OK and by the select-profile
	 * dialog; the constructor handles a null or empty name.
	 */
	private String m_defaultWalletName = "";

	/**
	 * Localized template; its "%1" is replaced with the wallet name only in the valid,
	 * non-built-in wallet branch, so other branches show it unchanged.
	 */
	String m_explanationText = "";

	/**
	 * Both flags are fixed by the constructor's branch; together they tell the caller whether to
	 * show this panel at all.
	 */
	private boolean m_defaultProfileExists = false;
	private boolean m_passwordNeeded = false;

	private JDialog m_parentDialog = null;

	private KeyAdapter m_escapeKeyListener;

	public ProfileLoginPanel(JFrame parentFrame) {
		super(new BorderLayout());

		m_explanationText = ProfilesUtility.getLocalString("LABEL.ENTER_PASSWORD_EXPLANATION");

		WalletManager wManager = WalletManager.getWalletManager();

		// The wallets are created before the default name is read, so the lookup below sees them
		// on a first run.
		if(ProfilesUtility.isFirstRunEver()) {
			wManager._createDefaultWallets();
			Object[] option = new Object[1];
			option[0] = I18NUtility.getOKString();
			NoProfilesDialog noProfilesDlg = new NoProfilesDialog(parentFrame, true);
			noProfilesDlg.show();
		}
		m_defaultWalletName = wManager.getDefaultWalletName();
		// No default name: nothing can be loaded automatically, so the user must supply a
		// password.
		if(((m_defaultWalletName == null) || (m_defaultWalletName.compareTo("") == 0))) {
			m_defaultProfileExists = false;
			m_passwordNeeded = true;
		} else if(m_defaultWalletName.compareTo(ProfileLoginDialog.DEFAULT_WALLET_NAME) == 0) {
			m_passwordNeeded = false;
			m_defaultProfileExists = true;
			wManager.loadWallet( ProfileLoginDialog.DEFAULT_WALLET_NAME,
					ProfileLoginDialog.DEFAULT_WALLET_PASSWORD, false, true,
					"VEA_OBGUI_SESSIONID");
		} else if( !wManager.isValidWalletName(m_defaultWalletName) ) {
			m_defaultProfileExists = false;
			m_passwordNeeded = true;
		} else {
			m_explanationText = m_explanationText.replaceAll("%1", m_defaultWalletName );
			m_defaultProfileExists = true;
			// Tries an empty password first; if loadWallet returns true the wallet is open and the
			// prompt is skipped, otherwise a password is needed.
			m_passwordNeeded = !wManager.loadWallet( m_defaultWalletName, "", false, true, "VEA_OBGUI_SESSIONID");
		}

		// Must follow the branch above, since initComponents() reads m_passwordNeeded and
		// m_explanationText.
		initComponents();
	}

	/**
	 * Caches the enclosing window on first use; while the panel is not yet in a window this
	 * returns null and the lookup is retried on the next call.
	 */
	JDialog getParentDialog() {
		if (m_parentDialog == null)
			m_parentDialog = (JDialog) SwingUtilities.getWindowAncestor(this);
		return m_parentDialog;
	}

	String getDefaultProfileName() {
		return m_defaultWalletName;
	}

	boolean defaultProfileExists() {
		return m_defaultProfileExists;
	}

	boolean passwordNeeded() {
		return m_passwordNeeded;
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
		m_result = 2;
		getParentDialog().dispose();
	}//GEN-LAST:event_cancelButtonActionPerformed

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		m_contentPane = new JPanel();
		m_buttonPanel = new JPanel();
		m_selectProfilesButton = new JButton();
		m_subButtonPanel = new JPanel();
		m_okButton = new JButton();
		m_cancelButton = new JButton();
		m_centerIconPanel = new JPanel();
		m_iconPanel = new JPanel();
		m_profilesIcon = new JLabel();
		m_centerPanel = new JPanel();
		m_listFieldPanel = new JPanel();
		m_passwordPanel = new JPanel();
		m_passwordSubPanel = new JPanel();
		m_passwordLabel = new JLabel();
		m_passwordField = new JPasswordField();
		m_explanationPanel = new JPanel();
		m_explanationTextArea = new JTextArea();

		PlainDocument doc = new PlainDocument();

		String langCode=null;
		if( I18NUtility.isRBInitialized() ) {
			langCode=I18NUtility.getLoadedLocale().getLanguage();
		} else {
			langCode=Locale.getDefault().getLanguage();
		}
		// Language comes from the loaded resource bundle locale when one is initialized, otherwise
		// from the JVM default; a code containing "ja", "zh" or "ko" marks the document with the
		// "i18n" property.
		if( langCode.indexOf("ja") !=-1 || langCode.indexOf("zh") !=-1 || langCode.indexOf("ko") !=-1) {
			doc.putProperty("i18n", Boolean.TRUE);
		}
		m_explanationTextArea.setDocument(doc);


		m_separatorPanel = new JPanel();
		m_separator = new JSeparator();

		setLayout(new BorderLayout());

		m_escapeKeyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
					escKeyPressed();
			}
		};

		// One listener instance is attached to the panel, both buttons and the field, so Escape
		// cancels whichever of them has focus.
		this.addKeyListener(m_escapeKeyListener);
		m_cancelButton.addKeyListener(m_escapeKeyListener);
		m_okButton.addKeyListener(m_escapeKeyListener);
		m_passwordField.addKeyListener(m_escapeKeyListener);


		m_contentPane.setLayout(new BorderLayout());

		m_buttonPanel.setLayout(new BorderLayout());

		m_buttonPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		m_selectProfilesButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.SELECT_PROFILE.MNEMONIC"));
		m_selectProfilesButton.setText(ProfilesUtility.getLocalString("BUTTON.SELECT_PROFILE"));
		m_selectProfilesButton.setMargin(new Insets(2, 5, 2, 5));
		m_selectProfilesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectProfilesButtonActionPerformed(evt);
			}
		});

		m_buttonPanel.add(m_selectProfilesButton, BorderLayout.WEST);

		m_subButtonPanel.setLayout(new GridLayout(1, 2, 10, 10));

		m_subButtonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
		m_okButton.setText(I18NUtility.getOKString());
		// OK stays disabled until the caret handler sees at least one character in the field.
		m_okButton.setEnabled(false);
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

		m_buttonPanel.add(m_subButtonPanel, BorderLayout.EAST);

		m_contentPane.add(m_buttonPanel, BorderLayout.SOUTH);

		m_centerIconPanel.setLayout(new BorderLayout());

		m_iconPanel.setLayout(new BorderLayout());

		m_iconPanel.setBorder(new EmptyBorder(new Insets(10, 10, 0, 5)));
		m_profilesIcon.setHorizontalAlignment(SwingConstants.CENTER);
		m_profilesIcon.setIcon(ImageLoader.getImageIcon(getClass(),"VIP_login_profile_32.gif"));
		m_profilesIcon.setVerticalAlignment(SwingConstants.TOP);
		m_iconPanel.add(m_profilesIcon, BorderLayout.NORTH);

		m_centerIconPanel.add(m_iconPanel, BorderLayout.WEST);

		m_centerPanel.setLayout(new BorderLayout());

		m_listFieldPanel.setLayout(new BorderLayout());

		m_listFieldPanel.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));

		m_passwordPanel.setLayout(new BorderLayout(5, 0));

		m_passwordSubPanel.setLayout(new BorderLayout());

		m_passwordPanel.setBorder(new EmptyBorder(new Insets(10, 0, 10, 0)));
		m_passwordLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.ENTER_PASSWORD.MNEMONIC"));
		m_passwordLabel.setText(ProfilesUtility.getLocalString("LABEL.ENTER_PASSWORD"));
		// The label is greyed out unless a password is needed (see below).
		m_passwordLabel.setEnabled(false);

		m_passwordPanel.add(m_passwordLabel, BorderLayout.WEST);

		m_passwordPanel.add(m_passwordSubPanel, BorderLayout.CENTER);

		// The field is read-only by default and becomes editable, with its label enabled, only
		// when the constructor decided a password is needed.
		m_passwordField.setEditable(false);
		if (m_passwordNeeded)
		{
			m_passwordField.setEditable(true);
			m_passwordField.setEnabled(true);
			m_passwordLabel.setEnabled(true);
		}
		m_passwordField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent evt) {
				passwordFieldCaretUpdate(evt);
			}
		});

		m_passwordSubPanel.add(m_passwordField, BorderLayout.SOUTH);

		m_listFieldPanel.add(m_passwordPanel, BorderLayout.SOUTH);

		m_centerPanel.add(m_listFieldPanel, BorderLayout.CENTER);

		m_explanationPanel.setLayout(new BorderLayout());

		m_explanationPanel.setBorder(new EmptyBorder(new Insets(10, 10, 5, 10)));
		// The explanation text is wrapped by DialogUtility at width 30; its return value replaces
		// the text area field and is what gets laid out.
		m_explanationTextArea = DialogUtility.getMultiLineTextAreaLabel(
				m_explanationText,
				30,
				m_explanationTextArea
				);

		m_explanationPanel.add(m_explanationTextArea, BorderLayout.CENTER);

		m_centerPanel.add(m_explanationPanel, BorderLayout.NORTH);

		m_centerIconPanel.add(m_centerPanel, BorderLayout.CENTER);

		m_separatorPanel.setLayout(new BorderLayout());

		m_separatorPanel.setBorder(new EmptyBorder(new Insets(1, 10, 1, 10)));
		m_separatorPanel.add(m_separator, BorderLayout.CENTER);

		m_centerIconPanel.add(m_separatorPanel, BorderLayout.SOUTH);

		m_contentPane.add(m_centerIconPanel, BorderLayout.CENTER);

		add(m_contentPane, BorderLayout.CENTER);

	}//GEN-END:initComponents

	/**
	 * Loads the default wallet with the typed password. On failure it reports the error, clears
	 * the field, disables OK and refocuses the field, and the dialog stays open for another try.
	 * Only success sets the result to 0 and disposes the dialog.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {							 //GEN-FIRST:event_okButtonActionPerformed
		WalletManager wManager = WalletManager.getWalletManager();
		String password = new String(m_passwordField.getPassword());
		boolean done = wManager.loadWallet( m_defaultWalletName, password, false, true, "VEA_OBGUI_SESSIONID");

		if ( !done ) {
			Object[] options = new Object[1];
			options[0] = I18NUtility.getOKString();
			XErrorOBGUI error = new XErrorOBGUI(-805568502);
			XErrorHelper.processXError(null, error);
			m_passwordField.setText("");
			m_okButton.setEnabled(false);
			m_passwordField.grabFocus();
			return;
		}
		m_result = 0;
		getParentDialog().dispose();
	}						  //GEN-LAST:event_okButtonActionPerformed

	/**
	 * Fires on every edit or caret move. Empty field: OK is disabled and there is no default
	 * button. Any text: OK is enabled and becomes the default button, so Enter submits.
	 */
	private void passwordFieldCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_passwordFieldCaretUpdate
		if (m_passwordField.getPassword().length == 0) {
			getParentDialog().getRootPane().setDefaultButton(null);
			m_okButton.setEnabled(false);
		}
		else {
			m_okButton.setEnabled(true);
			getParentDialog().getRootPane().setDefaultButton(m_okButton);
		}
	}//GEN-LAST:event_passwordFieldCaretUpdate

	/**
	 * Opens the profile selection dialog, owned by this panel's dialog and given the current
	 * default wallet name; this method reads nothing back from it.
	 */
	private void selectProfilesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectProfilesButtonActionPerformed
		SelectProfileDialog dialog = new SelectProfileDialog(getParentDialog(), true, m_defaultWalletName);
		dialog.show();
	}//GEN-LAST:event_selectProfilesButtonActionPerformed


	/**
	 * Escape goes through doClick(), so it runs the same cancel listener and sets the result to 2.
	 */
	final void escKeyPressed() {
		m_cancelButton.doClick();
	}

}
