/*
 * Builds the panel of a profile-management dialog that lists wallet profiles, lets the user
 * create, edit and delete them, and picks which profile, or an "ask me" choice, is used at
 * startup. Names are read from the WalletManager while the components are built, and both the list
 * and the combo box are rebuilt whenever the ProfileStore notifies this observer with a new Vector
 * of names. Names containing "systemwallet" are hidden, and a name containing "veawallet" is shown
 * under a localized default label, so the renderer, the selection code and the Close action all
 * translate between that label and the literal "veaWallet". The startup choice is written to the
 * WalletManager only when Close or Escape runs, after which the enclosing JDialog is disposed.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Observable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.PlainDocument;

import vrts.ob.common.profiles.DefaultWallet;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.XErrorOBGUI;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Observes the ProfileStore so that profile additions and removals made through the new, edit and
 * delete dialogs are reflected in both the list and the combo box.
 */
public class ManageProfilesPanel extends javax.swing.JPanel
implements java.util.Observer
{
	/**
	 * Sorted wallet names loaded once by initComponents and read by the constructor to pick the
	 * initial startup entry; update() rebuilds the models but does not refresh this vector.
	 */
	Vector m_profileNames = new Vector();
	/**
	 * Snapshot of the WalletManager default wallet name taken at construction: the empty string or
	 * null means "ask me", and "veaWallet" maps to the localized default entry.
	 */
	String m_defaultWalletName = null;
	String m_defaultProfileName;
	/**
	 * Name of the wallet currently in use, replaced by the localized default label when that
	 * wallet is "veaWallet" so it matches the text shown in the list; stays null when no wallet is
	 * current.
	 */
	String m_loggedWallet;
	private javax.swing.JButton m_closeButton;
	private javax.swing.JButton m_helpButton;
	private javax.swing.JButton m_deleteButton;
	private javax.swing.JButton m_editButton;
	private javax.swing.JButton m_newButton;
	private javax.swing.JComboBox m_startupUsingComboBox;
	private javax.swing.JLabel m_iconLabel;
	private javax.swing.JLabel m_profileNamesLabel;
	private javax.swing.JLabel m_startupUsingLabel;
	private javax.swing.JList m_profileList;
	private javax.swing.JPanel m_buttonPanel;
	private javax.swing.JPanel m_centerPanel;
	private javax.swing.JPanel m_contentPanel;
	private javax.swing.JPanel m_controlsPanel;
	private javax.swing.JPanel m_explanationPanel;
	private javax.swing.JPanel m_iconPanel;
	private javax.swing.JPanel m_labelComboPanel;
	private javax.swing.JPanel m_listButtonsPanel;
	private javax.swing.JPanel m_profileMgmtButtonPanel;
	private javax.swing.JPanel m_startUsingPanel;
	private javax.swing.JScrollPane m_listScrollPane;
	private javax.swing.JSeparator m_bottomSeparator;
	private javax.swing.JSeparator m_topSeparator;
	private javax.swing.JTextArea m_explanationTextArea;
	private java.awt.event.KeyListener m_escapeKeyListener;
	private javax.swing.JDialog m_parentDialog = null;
	private javax.swing.JPanel m_outerButtonPanel;

	/**
	 * Minimum width shared by the list scroll pane and the strut under the explanation text.
	 */
	private final static int TEXT_WIDTH = 400;
	private final static int BUTTON_WIDTH = 30;
	private final static int BUTTON_HEIGHT = 20;

	/** Creates new form ManageProfilesPanel */
	public ManageProfilesPanel() 
	{
		// Registers before the components exist, so no ProfileStore notification may arrive before
		// initComponents has created the list and combo box.
		ProfileStore.getInstance().addObserver(this);
		// Must run before the selection loop below, because it fills m_profileNames and the combo
		// model that the loop reads.
		initComponents ();
		WalletManager wManager = WalletManager.getWalletManager();
		m_defaultWalletName = wManager.getDefaultWalletName();
		m_defaultProfileName = ProfilesUtility.getLocalString("LISTVALUE.DEFAULT");
		Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
		if (currentWallet != null)
		{
			m_loggedWallet = WalletManager.getWalletManager().getCurrentWallet().getWalletName();
			// The list never shows "veaWallet" itself, only the localized default label, so the
			// logged-on name is translated to that label for the renderer's comparison.
			if (m_loggedWallet.compareTo("veaWallet") == 0)
			{
				m_loggedWallet = ProfilesUtility.getLocalString("LISTVALUE.DEFAULT");
			}
		}
		// Modify the text displayed.
		m_profileList.setCellRenderer ( new DefaultListCellRenderer () {
			public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// The superclass call sets the colours, font and plain text; the marker is
				// appended only when the cell value equals the logged-on name.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if ((value != null) && (m_loggedWallet != null))
				{
					if (m_loggedWallet.compareTo((String)value) == 0)
					{
						String loggedOnProfile = ProfilesUtility.getLocalString("LABEL.LOGGED_ON");
						value = value + " [" + loggedOnProfile + "]";
						setText((String)value);
					}
				}
				return this;
			}
		});
		boolean isDefaultProfileNameDefault = false;
		// When the stored default is the literal "veaWallet", the combo entry to select is the
		// localized default label rather than the raw name.
		if (m_defaultWalletName != null && m_defaultWalletName.compareTo("veaWallet") == 0)
		{
			isDefaultProfileNameDefault = true;
		}
		//Select the default profile in this case.
		if (m_defaultWalletName != null && m_defaultWalletName.compareTo("") != 0)
		{
			// Scans the loaded names for the stored default and returns from the constructor on
			// the first match; if none matches, the combo keeps the "Ask me" entry that its model
			// selected when it was created.
			for	(Enumeration enumeration = m_profileNames.elements();enumeration.hasMoreElements();)
			{
				String profileName = (String)enumeration.nextElement();
				if (isDefaultProfileNameDefault && profileName.compareTo("veaWallet") == 0)
				{
					m_startupUsingComboBox.setSelectedItem(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"));
					return;
				}
				else if (!isDefaultProfileNameDefault && profileName.compareTo(m_defaultWalletName) == 0)
				{
					m_startupUsingComboBox.setSelectedItem(profileName);
					return;
				}
			}
		}
		else
		{
			// Ask me is selected
			m_startupUsingComboBox.setSelectedIndex(0);
		}
	}
	/**
	 * Lazily looks up and caches the window ancestor; the cast requires the panel to sit inside a
	 * JDialog by the time any action calls this, and later reparenting is not seen.
	 */
	JDialog getParentDialog()
	{
		if (m_parentDialog == null)
		{
			m_parentDialog = (JDialog)SwingUtilities.getWindowAncestor(this);
		}
		return m_parentDialog;
	}
	//Update
	public void update(Observable observable, Object obj)
	{
		// Rebuilds both models from the names passed by the ProfileStore; the Vector is sorted in
		// place, so the caller's copy is reordered too.
		String defaultWalletName = ProfilesUtility.getLocalString("LISTVALUE.DEFAULT");
		Vector profileNames = (Vector)obj;
		DefaultListModel model = (DefaultListModel)m_profileList.getModel();
		DefaultComboBoxModel cModel = (DefaultComboBoxModel) m_startupUsingComboBox.getModel();

		model.removeAllElements();
		cModel.removeAllElements();
		// Keeps "Ask me" at combo index 0, which closeButtonActionPerformed relies on when it
		// treats index 0 as "no default".
		cModel.addElement(ProfilesUtility.getLocalString("LISTVALUE.ASK_ME"));
		Collections.sort(profileNames);
		for	(Enumeration enumeration = profileNames.elements();enumeration.hasMoreElements();)
		{
			String name = (String)enumeration.nextElement();
			if (name.toLowerCase().indexOf("systemwallet") == -1)
			{
				if ( name.toLowerCase().indexOf("veawallet") == -1)
				{
					model.addElement(name);
					cModel.addElement(name);
				}
				else
				{
					// The default wallet goes to the top of the list but keeps its sorted position
					// in the combo; the combo insert in initComponents puts it right after "Ask
					// me" instead.
					model.insertElementAt(defaultWalletName, 0);
					cModel.addElement(defaultWalletName);
				}
			}
			// Selection is re-applied on every pass, so the final selection reflects the stored
			// default; a stored "veaWallet" always ends up selecting the localized default label
			// instead.
			if (WalletManager.getWalletManager().getDefaultWalletName().compareTo(name) == 0)
			{
				cModel.setSelectedItem(name);
				m_profileList.setSelectedValue(name,true);
			}
			if (WalletManager.getWalletManager().getDefaultWalletName().compareTo("veaWallet") == 0)
			{
				cModel.setSelectedItem(defaultWalletName);
			}
		}
	}

	// Call to close the dialog box, saves default values set
	private void closeButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		WalletManager walletManager = WalletManager.getWalletManager();
		// Index 0 is "Ask me" and is stored as the empty default name, which the constructor later
		// reads as "ask at startup".
		if (m_startupUsingComboBox.getSelectedIndex() == 0)
		{
			walletManager._setDefaultWalletName("");
		}
		else
		{
			// Reverses the label mapping: selecting the localized default entry stores the literal
			// "veaWallet", and any other entry stores its shown name unchanged.
			if (((String)m_startupUsingComboBox.getSelectedItem()).compareTo(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT")) == 0)
			{
				walletManager._setDefaultWalletName("veaWallet");
			}
			else
			{
				walletManager._setDefaultWalletName((String)m_startupUsingComboBox.getSelectedItem());
			}
		}

		// Disposes the enclosing dialog only after the default is saved; Escape reaches this same
		// path through escKeyPressed.
		getParentDialog().dispose();
	}

	// Call to delete selected profile
	private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		String password =  "";
		// The selection listener enables Delete only for an entry other than the default label and
		// the current wallet, so the shown text is used directly as the wallet name.
		String walletName = (String)m_profileList.getSelectedValue();
		WalletManager walletManager = WalletManager.getWalletManager();
		int confirmation = JOptionPane.showConfirmDialog(getParentDialog(),
					ProfilesUtility.getLocalString("ERROR.DELETE_CONFIRMATION"), ProfilesUtility.getLocalString("ERROR.CONFIRM_DELETION"),
					JOptionPane.YES_NO_OPTION);
		if (confirmation == javax.swing.JOptionPane.YES_OPTION)
		{
			// Tries to load the wallet with an empty password first; only if that fails is the
			// user prompted for a password.
			boolean passwordReqd = !walletManager.loadWallet(walletName, password, false);
			if (passwordReqd)
			{
				PasswordEntryDialog dialog = new PasswordEntryDialog(getParentDialog(), true);
				dialog.show();
				// A password-dialog result of 2 abandons the deletion without touching the wallet.
				if (dialog.getResult() == 2)
				{
					return;
				}
				password = dialog.getPassword();
			}
			boolean deletionResult = walletManager.deleteWallet(walletName, password);
			// Something went wrong, show an error dialog
			if (!deletionResult)
			{
				Object options[] = new Object[1];
				options[0] = I18NUtility.getOKString();
				XErrorOBGUI error = new XErrorOBGUI(-805568502);
				// The options array built above is not passed on; the error is reported through
				// XErrorHelper with no parent component.
				XErrorHelper.processXError(null, error);
			}
			else
			{
				// Remove profile from store
				ProfileStore.getInstance().removeProfile(walletName);
				//	Reset 'do not ask again' for profiles
				if (walletManager.getDefaultWalletName().compareTo(walletName) == 0)
				{
					// If the deleted wallet was the startup default, the default is reset by how
					// many profiles remain: more than one falls back to "ask me", exactly one to
					// "veaWallet", and zero leaves it unchanged.
					if (ProfileStore.getInstance().m_profileVector.size() > 1)
					{
						walletManager._setDefaultWalletName("");
					}
					else if (ProfileStore.getInstance().m_profileVector.size() == 1)
					{
						walletManager._setDefaultWalletName("veaWallet");
					}
				}
			}
		}
	}
	/**
	 * Opens a modal edit dialog for the selected name; the window ancestor must be an
	 * java.awt.Dialog or the cast fails.
	 */
	private void editButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		new EditProfileDialog((java.awt.Dialog)javax.swing.SwingUtilities.getWindowAncestor(this),
		true,(String)m_profileList.getSelectedValue()).show();
	}

	private void initComponents()
	{
		m_buttonPanel = new javax.swing.JPanel();
		m_outerButtonPanel = new javax.swing.JPanel();
		m_closeButton = new javax.swing.JButton();
		m_helpButton = new javax.swing.JButton();
		m_contentPanel = new javax.swing.JPanel();
		m_startUsingPanel = new javax.swing.JPanel();
		m_topSeparator = new javax.swing.JSeparator();
		m_bottomSeparator = new javax.swing.JSeparator();
		m_labelComboPanel = new javax.swing.JPanel();
		m_startupUsingLabel = new javax.swing.JLabel();
		m_startupUsingComboBox = new javax.swing.JComboBox();
		m_centerPanel = new javax.swing.JPanel();
		m_controlsPanel = new javax.swing.JPanel();
		m_profileNamesLabel = new javax.swing.JLabel();
		m_listButtonsPanel = new javax.swing.JPanel();
		m_profileMgmtButtonPanel = new javax.swing.JPanel();
		m_newButton = new javax.swing.JButton();
		m_editButton = new javax.swing.JButton();
		m_deleteButton = new javax.swing.JButton();
		m_listScrollPane = new javax.swing.JScrollPane();
		m_profileList = new javax.swing.JList();
		m_explanationPanel = new javax.swing.JPanel();
		m_iconPanel = new javax.swing.JPanel();
		m_iconLabel = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		/***************************************/
		//Add the keylistener to close the dialog
		/***************************************/
		m_escapeKeyListener = new KeyAdapter()
		{
			public void keyPressed(java.awt.event.KeyEvent ke)
			{
				if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
				{
					escKeyPressed();
				}
			}
		};
		//Add key listener to panel
		addKeyListener(m_escapeKeyListener);
		//Add key listener to list
		m_profileList.addKeyListener(m_escapeKeyListener);
		//Add key listener to close button
		m_closeButton.addKeyListener(m_escapeKeyListener);
		//add key listener to new button
		m_newButton.addKeyListener(m_escapeKeyListener);
		//add key listener to edit button
		m_editButton.addKeyListener(m_escapeKeyListener);
		//add key listener to delete button
		m_deleteButton.addKeyListener(m_escapeKeyListener);
		//add key listener to combobox
		m_startupUsingComboBox.addKeyListener(m_escapeKeyListener);
		m_outerButtonPanel.setLayout(new BorderLayout());
		// One row of two cells, although only the Close button is added to it.
		m_buttonPanel.setLayout(new java.awt.GridLayout(1,2,5,5));
		m_closeButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.CLOSE.MNEMONIC"));
		m_closeButton.setText(ProfilesUtility.getLocalString("BUTTON.CLOSE"));
		m_closeButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				closeButtonActionPerformed(evt);
			}
		});
		m_buttonPanel.add(m_closeButton);
		m_outerButtonPanel.add(m_buttonPanel, BorderLayout.EAST);
		m_outerButtonPanel.setBorder(new EmptyBorder(new Insets(10,5,10,5)));
		add(m_outerButtonPanel, java.awt.BorderLayout.SOUTH);
		m_contentPanel.setLayout(new java.awt.BorderLayout());
		m_contentPanel.setBorder(new EmptyBorder(new Insets(10,10,0,10)));
		m_startUsingPanel.setLayout(new java.awt.BorderLayout());
		m_startUsingPanel.setBorder(new EmptyBorder(new Insets(10,1,1,1)));
		m_startUsingPanel.add(m_topSeparator, java.awt.BorderLayout.NORTH);
		m_startUsingPanel.add(m_bottomSeparator, java.awt.BorderLayout.SOUTH);
		m_labelComboPanel.setLayout(new java.awt.BorderLayout(10,0));
		m_labelComboPanel.setBorder(new EmptyBorder(new Insets(9,0,11,0)));
		m_startupUsingLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.STARTUP_USING.MNEMONIC"));
		m_startupUsingLabel.setLabelFor(m_startupUsingComboBox);
		m_startupUsingLabel.setText(ProfilesUtility.getLocalString("LABEL.STARTUP_USING"));
		m_labelComboPanel.add(m_startupUsingLabel, java.awt.BorderLayout.WEST);
		String askMe = ProfilesUtility.getLocalString("LISTVALUE.ASK_ME");
		// The combo starts with "Ask me" alone; the model built from an array selects that first
		// element, which the constructor's fallback relies on.
		m_startupUsingComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{askMe}));

		//Load the profiles
		WalletManager wManager = WalletManager.getWalletManager();
		Enumeration enumeration = wManager.getWalletNames();
		while(enumeration.hasMoreElements())
		{
			String profileName = (String)enumeration.nextElement();
			m_profileNames.add(profileName);
		}
		// Sorting uses String natural order, where uppercase sorts before lowercase: for example
		// [Zeta, veaWallet, Alpha] becomes [Alpha, Zeta, veaWallet].
		Collections.sort(m_profileNames);
		DefaultComboBoxModel cModel = (DefaultComboBoxModel) m_startupUsingComboBox.getModel();
		for	(Enumeration enumeration1 = m_profileNames.elements();enumeration1.hasMoreElements();)
		{
			String name = (String)enumeration1.nextElement();
			if (name.toLowerCase().indexOf("systemwallet") == -1)
			{
				if (name.toLowerCase().indexOf("veawallet") == -1)
				{
					cModel.addElement(name);
				}
				else
				{
					// The default entry is inserted at index 1, right after "Ask me", whatever its
					// sorted position; for the sorted names above the combo becomes [Ask me,
					// Default, Alpha, Zeta].
					cModel.insertElementAt(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"), 1);
				}
			}
		}
		m_startupUsingComboBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				m_startupUsingComboBoxActionPerformed(evt);
			}
		});
		m_startupUsingComboBox.addMouseWheelListener(new java.awt.event.MouseWheelListener()
		{
			public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt)
			{
				m_startupUsingComboBoxMouseWheelMoved(evt);
			}
		});
		m_labelComboPanel.add(m_startupUsingComboBox, java.awt.BorderLayout.CENTER);
		m_startUsingPanel.add(m_labelComboPanel, java.awt.BorderLayout.CENTER);
		m_contentPanel.add(m_startUsingPanel, java.awt.BorderLayout.SOUTH);
		m_centerPanel.setLayout(new java.awt.BorderLayout());
		m_controlsPanel.setLayout(new java.awt.BorderLayout());
		m_profileNamesLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.PROFILE_NAMES.MNEMONIC"));
		m_profileNamesLabel.setLabelFor(m_profileList);
		m_profileNamesLabel.setText(ProfilesUtility.getLocalString("LABEL.PROFILE_NAMES"));
		m_profileNamesLabel.setVerticalAlignment(SwingConstants.TOP);
		m_listButtonsPanel.setLayout(new java.awt.BorderLayout());
		m_listButtonsPanel.setBorder(new EmptyBorder(new Insets(7,0,0,0)));
		m_profileMgmtButtonPanel.setLayout(new java.awt.GridLayout(3,1,10,10));
		m_profileMgmtButtonPanel.setBorder(new EmptyBorder(new Insets(0,10,0,0)));
		m_newButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.NEW.MNEMONIC"));
		m_newButton.setText(ProfilesUtility.getLocalString("BUTTON.NEW"));
		m_newButton.setMinimumSize(new java.awt.Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		m_newButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				newButtonActionPerformed(evt);
			}
		});
		m_profileMgmtButtonPanel.add(m_newButton);
		m_editButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.EDIT.MNEMONIC"));
		m_editButton.setText(ProfilesUtility.getLocalString("BUTTON.EDIT"));
		// Edit and Delete start disabled and are enabled only by profileListValueChanged once a
		// suitable entry is selected.
		m_editButton.setEnabled(false);
		m_editButton.setMinimumSize(new java.awt.Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		m_editButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				editButtonActionPerformed(evt);
			}
		});
		m_profileMgmtButtonPanel.add(m_editButton);
		m_deleteButton.setMnemonic(ProfilesUtility.getMnemonic("BUTTON.DELETE.MNEMONIC"));
		m_deleteButton.setText(ProfilesUtility.getLocalString("BUTTON.DELETE"));
		m_deleteButton.setEnabled(false);
		m_deleteButton.setMinimumSize(new java.awt.Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		m_deleteButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				deleteButtonActionPerformed(evt);
			}
		});
		m_profileMgmtButtonPanel.add(m_deleteButton);
		m_listButtonsPanel.add(m_profileMgmtButtonPanel, java.awt.BorderLayout.EAST);
		m_profileList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		m_profileList.setVisibleRowCount(6);
		DefaultListModel listModel = new DefaultListModel();
		m_profileList.setModel(listModel);

		for	(Enumeration enumeration2 = m_profileNames.elements();enumeration2.hasMoreElements();)
		{
			String name = (String)enumeration2.nextElement();
			if (name.toLowerCase().indexOf("systemwallet") == -1)
			{
				if ( name.toLowerCase().indexOf("veawallet") == -1)
				{
					listModel.addElement(name);
				}
				else
				{
					// The default entry is placed first in the list, so the example names give
					// [Default, Alpha, Zeta].
					listModel.insertElementAt(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT"),0);
				}
			}
		}
		// Preselects the first row only when there are at least two entries; this happens before
		// the selection listener is attached, so Edit and Delete stay disabled at startup.
		if (m_profileList.getModel().getSize() > 1)
		{
			m_profileList.setSelectedIndex(0);
		}
		m_profileList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{
			public void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				profileListValueChanged(evt);
			}
		});
		m_listScrollPane.setViewportView(m_profileList);
		m_listScrollPane.setMinimumSize(new java.awt.Dimension(TEXT_WIDTH, 200));
		m_listButtonsPanel.add(m_listScrollPane, java.awt.BorderLayout.CENTER);
		m_listButtonsPanel.add(m_profileNamesLabel, java.awt.BorderLayout.NORTH);
		m_controlsPanel.add(m_listButtonsPanel, java.awt.BorderLayout.CENTER);
		m_centerPanel.add(m_controlsPanel, java.awt.BorderLayout.CENTER);
		m_explanationPanel.setLayout(new java.awt.BorderLayout());
		m_explanationPanel.setBorder(new EmptyBorder(new Insets(0,0,5,0)));
		m_explanationTextArea = new JTextArea();
		PlainDocument doc = new PlainDocument();
		String langCode = null;
		if ( I18NUtility.isRBInitialized() ) {
			langCode = I18NUtility.getLoadedLocale().getLanguage();
		} else {
			langCode = Locale.getDefault().getLanguage();
		}
		// For Japanese, Chinese or Korean locales the document's "i18n" property is set, which
		// Swing text views check to choose their internationalized layout path.
		if ((langCode.indexOf("ja") != -1) || (langCode.indexOf("zh") != -1) || (langCode.indexOf("ko") != -1))
		{
			doc.putProperty("i18n", Boolean.TRUE);
		}
		m_explanationTextArea.setDocument(doc);
		// The text area is styled as a wrapping label: panel background, label font, no border,
		// not editable and not focusable, so Tab skips it.
		Color bgColor = (Color)javax.swing.UIManager.getDefaults().get("Panel.background");
		m_explanationTextArea.setBackground(bgColor);
		m_explanationTextArea.setEditable(false);
		Font labelFont = javax.swing.UIManager.getFont("Label.font");
		m_explanationTextArea.setFont(labelFont);
		m_explanationTextArea.setLineWrap(true);
		m_explanationTextArea.setWrapStyleWord(true);
		m_explanationTextArea.setText(ProfilesUtility.getLocalString("LABEL.MANAGEMENT_EXPLANATION"));
		m_explanationTextArea.setFocusable(false);
		m_explanationTextArea.setBorder(null);
		m_explanationPanel.add(m_explanationTextArea, java.awt.BorderLayout.CENTER);
		m_explanationPanel.add(m_iconPanel, java.awt.BorderLayout.WEST);
		// The strut gives the explanation panel a width of at least TEXT_WIDTH, so the wrapped
		// text has room before it breaks into lines.
		m_explanationPanel.add(Box.createHorizontalStrut(TEXT_WIDTH), java.awt.BorderLayout.SOUTH);
		m_centerPanel.add(m_explanationPanel, java.awt.BorderLayout.NORTH);
		m_contentPanel.add(m_centerPanel, java.awt.BorderLayout.CENTER);
		m_iconPanel.setLayout(new java.awt.BorderLayout());
		m_iconPanel.setBorder(new EmptyBorder(new Insets(1,1,1,14)));
		m_iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
		m_iconLabel.setIcon(ImageLoader.getImageIcon(this.getClass(), "VIP_manage_profiles_32.gif")); //NOI18N
		m_iconLabel.setVerticalAlignment(SwingConstants.TOP);
		m_iconPanel.add(m_iconLabel, java.awt.BorderLayout.NORTH);
		add(m_contentPanel, java.awt.BorderLayout.CENTER);
	}
	/**
	 * Opens the "UserProfileDialog" help topic with the enclosing dialog as the owner.
	 */
	protected void helpActionPerformed(java.awt.event.ActionEvent evt)
	{
		VRTSHelp.showDocument("UserProfileDialog", getParentDialog());
	}
	/**
	 * Combo changes are not acted on as they happen; the selection is read only when the Close
	 * action runs.
	 */
	private void m_startupUsingComboBoxActionPerformed (java.awt.event.ActionEvent evt)
	{
		return;
	}

	//The mouse wheel listener
	private void m_startupUsingComboBoxMouseWheelMoved(java.awt.event.MouseWheelEvent evt)
	{
		// Moves the combo selection by the wheel rotation and clamps it to the model's range; for
		// example, from index 1 with max 3, a rotation of +5 gives 6 and is clamped to 3, and a
		// rotation of -2 gives -1 and is clamped to 0.
		int selectedIndex = m_startupUsingComboBox.getSelectedIndex();
		DefaultComboBoxModel model = (DefaultComboBoxModel) m_startupUsingComboBox.getModel();
		int maxIndex = model.getSize() - 1;
		//Get the number of clicks, clicks will be negative if scrolling up.
		int noClicks = evt.getWheelRotation();
		// Wheel motion past either end is ignored outright, so the selection is not reset to the
		// index it already has.
		if ((selectedIndex == 0) && noClicks < 0) {
			return;
		}

		if ((selectedIndex == maxIndex) && (noClicks > 0)) {
			return;
		}
		selectedIndex += noClicks;

		if (selectedIndex < 0) {
			selectedIndex = 0;
		}

		if (selectedIndex > maxIndex) {
			selectedIndex = maxIndex;
		}
		m_startupUsingComboBox.setSelectedIndex(selectedIndex);
	}

	//Invoke the new prlofile create dialog.
	private void newButtonActionPerformed (java.awt.event.ActionEvent evt)
	{
		//Load the new profile dialog.
		new NewProfileDialog((java.awt.Dialog)javax.swing.SwingUtilities.getWindowAncestor(this),
		true).show();
	}
	/**
	* Closes the dialog
	**/
	final void escKeyPressed()
	{
		// Goes through doClick so that Escape runs the same save-and-dispose code as a mouse click
		// on Close.
		m_closeButton.doClick();
	}

	/**
	 * Enables Edit and Delete only when a row is selected, that row is not the localized default
	 * label, and it does not name the wallet currently in use (or no wallet is current); every
	 * other case disables both buttons.
	 */
	private void profileListValueChanged(javax.swing.event.ListSelectionEvent evt)
	{
		try
		{
			int selectedIndex = m_profileList.getSelectedIndex();
			// The default label is checked first, so the default entry can never be edited or
			// deleted from this panel.
			if ((selectedIndex != -1) &&
			((String)m_profileList.getSelectedValue()).compareTo(ProfilesUtility.getLocalString("LISTVALUE.DEFAULT")) != 0)
			{
				//Get the current profile.
				DefaultWallet currentWallet = (DefaultWallet)WalletManager.getWalletManager().getCurrentWallet();
				//Get the currently selected in the list
				String selectedValue = (String)m_profileList.getSelectedValue();
				//If both are not the same, then enable the buttons
				if ((currentWallet == null) || (selectedValue == null) ||
				(currentWallet.getWalletName().compareTo(selectedValue) != 0))
				{
					//Enable Delete, Edit buttons
					m_deleteButton.setEnabled(true);
					m_editButton.setEnabled(true);
				}
				else
				{
					//Disable delete, edit button
					m_deleteButton.setEnabled(false);
					m_editButton.setEnabled(false);
				}
			}
			else
			{
				//Disable the delete, edit
				m_deleteButton.setEnabled(false);
				m_editButton.setEnabled(false);
			}
		}
		catch (ArrayIndexOutOfBoundsException exp)
		{
			//Do nothing
		}
	}
	/**
	 * Hands out the Close button for use outside the panel.
	 */
	JButton getDefaultButton()
	{
		return m_closeButton;
	}
}
