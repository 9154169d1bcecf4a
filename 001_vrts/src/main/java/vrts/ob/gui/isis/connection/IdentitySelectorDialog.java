package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;

/**
 * Modal dialog asking for the user name, password and domain to log on to a host, shown when a
 * logon fails. The domain list holds the domains the host reported; when the dialog starts from
 * an identity, its own domain and password show until the user name is edited. After it closes,
 * callers read okPressed(), getIdentity(), saveIdentity() and setDefault().
 */
public class IdentitySelectorDialog extends JDialog {

	JComboBox m_domainPicker;
	/**
	 * The domains the host reported; shown whenever the user name has been edited.
	 */
	ComboBoxModel m_domainsForConnectedHost;
	/**
	 * True when the host reported no domains; the picker then starts disabled, and getIdentity
	 * sends an empty domain unless setIdentity enables it.
	 */
	boolean m_noDomainsForHost;
	JPasswordField m_password;

	private JTextField m_userName;
	private JCheckBox m_saveCheckBox;
	private JCheckBox m_defaultCheckBox;
	private String m_host;
	private boolean m_okPressed = false;

	public IdentitySelectorDialog(JFrame frame, String host, Vector domainList, Identity identity) {
		super(frame, true);
		m_host = host;
		// A null list and an empty list are treated alike.
		m_noDomainsForHost = (domainList == null || domainList.size() == 0);
		m_domainsForConnectedHost = new DefaultComboBoxModel(m_noDomainsForHost ? new Vector() : domainList);
		initComponents();
		// Runs after initComponents because it writes into the fields built there.
		setIdentity(identity);
		// The host fills the {0} placeholder; a pattern such as "Log on to {0}" with host "alpha"
		// gives "Log on to alpha".
		setTitle(MessageFormat.format(ConnectionUtility.getLocalString("TITLE.IDENTITY"), new Object[] { host }));
		// Resizing is only allowed on Linux.
		setResizable(OS.isLinux());
		pack();
	}

	private void initComponents() {
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(5, 5));

		JLabel explanation = new JLabel(MessageFormat.format(
			ConnectionUtility.getLocalString("LABEL.IDENTITY_EXPLANATION"), new Object[] { m_host }));
		contentPanel.add(explanation, BorderLayout.NORTH);

		m_userName = new JTextField(20);
		m_password = new JPasswordField(20);
		m_domainPicker = new JComboBox(m_domainsForConnectedHost);
		// Editable, so a domain the host did not report can still be typed in.
		m_domainPicker.setEditable(true);
		m_domainPicker.setEnabled(!m_noDomainsForHost);
		// Editing the user name puts back the host's domains and clears a password that was
		// filled in from the identity.
		m_userName.addKeyListener(new UserNameKeyListener(this));

		JLabel userLabel = new JLabel(ConnectionUtility.getLocalString("LABEL.USER_NAME"));
		userLabel.setDisplayedMnemonic(ConnectionUtility.getMnemonic("LABEL.USER_NAME.MNEMONIC"));
		userLabel.setLabelFor(m_userName);
		JLabel passwordLabel = new JLabel(ConnectionUtility.getLocalString("LABEL.PASSWORD"));
		passwordLabel.setDisplayedMnemonic(ConnectionUtility.getMnemonic("LABEL.PASSWORD.MNEMONIC"));
		passwordLabel.setLabelFor(m_password);
		JLabel domainLabel = new JLabel(ConnectionUtility.getLocalString("LABEL.DOMAIN"));
		domainLabel.setDisplayedMnemonic(ConnectionUtility.getMnemonic("LABEL.DOMAIN.MNEMONIC"));
		domainLabel.setLabelFor(m_domainPicker);

		JPanel labelPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		labelPanel.add(userLabel);
		labelPanel.add(passwordLabel);
		labelPanel.add(domainLabel);
		JPanel fieldPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		fieldPanel.add(m_userName);
		fieldPanel.add(m_password);
		fieldPanel.add(m_domainPicker);

		m_saveCheckBox = new JCheckBox(ConnectionUtility.getLocalString("CHECKBOX.SAVE_PASSWORD"));
		m_saveCheckBox.setMnemonic(ConnectionUtility.getMnemonic("CHECKBOX.SAVE_PASSWORD.MNEMONIC"));
		m_defaultCheckBox = new JCheckBox(ConnectionUtility.getLocalString("CHECKBOX.SET_DEFAULT"));
		m_defaultCheckBox.setMnemonic(ConnectionUtility.getMnemonic("CHECKBOX.SET_DEFAULT.MNEMONIC"));
		JPanel checkPanel = new JPanel(new GridLayout(2, 1));
		checkPanel.add(m_saveCheckBox);
		checkPanel.add(m_defaultCheckBox);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.add(labelPanel, BorderLayout.WEST);
		centerPanel.add(fieldPanel, BorderLayout.CENTER);
		centerPanel.add(checkPanel, BorderLayout.SOUTH);
		contentPanel.add(centerPanel, BorderLayout.CENTER);

		JButton okButton = new JButton(I18NUtility.getOKString());
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_okPressed = true;
				setVisible(false);
			}
		});
		// Cancel and Esc hide the dialog through HideDialogAction, leaving okPressed false.
		BrowseMachineDialog.addButtons(this, okButton, new HideDialogAction(this));
	}

	/**
	 * Fills the fields from the identity the logon was tried with. Its domain is shown on its own
	 * until the user name is edited.
	 */
	private void setIdentity(Identity identity) {
		if (identity == null)
			return;
		String user = (String) identity.getAuthenticationInformation("username");
		String password = (String) identity.getAuthenticationInformation("password");
		String domain = (String) identity.getAuthenticationInformation("domain");
		// With no user name nothing is filled in, not even the password, the domain or the save
		// box.
		if (user == null || user.length() == 0)
			return;
		m_userName.setText(user);
		if (password != null)
			m_password.setText(password);
		if (domain != null && domain.length() != 0) {
			m_domainPicker.setModel(new DefaultComboBoxModel(new Object[] { domain }));
			// Enabled even when the host reported no domains, so getIdentity sends this domain.
			m_domainPicker.setEnabled(true);
		}
		m_saveCheckBox.setSelected(identity.isPasswordSaved());
	}

	public void setVisible(boolean flag) {
		if (flag) {
			// Reset on each show, so a reused dialog does not report OK from an earlier run.
			m_okPressed = false;
			m_userName.requestFocus();
		}
		super.setVisible(flag);
	}

	public boolean okPressed() {
		return m_okPressed;
	}

	/**
	 * The identity typed in, named by ISISConnectAction once the logon succeeds. The domain is
	 * empty when none was given.
	 */
	public Identity getIdentity() {
		// A disabled picker counts as no domain, even if it shows text.
		Object domain = m_domainPicker.isEnabled() ? m_domainPicker.getSelectedItem() : null;
		// For example, " CORP " gives "CORP", and no domain gives "".
		String domainName = (domain == null) ? "" : domain.toString().trim();
		// The user name is trimmed, but the password is kept exactly as typed.
		UDPIdentity identity = new UDPIdentity(null, m_userName.getText().trim(), domainName,
			new String(m_password.getPassword()));
		// The save flag is read from the check box when this is called.
		identity.setSavePasswordFlag(saveIdentity());
		return identity;
	}

	public boolean saveIdentity() {
		return m_saveCheckBox.isSelected();
	}

	public boolean setDefault() {
		return m_defaultCheckBox.isSelected();
	}
}
