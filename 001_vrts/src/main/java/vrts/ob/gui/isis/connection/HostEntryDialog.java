/*
 * Modal dialog that asks for a host name and the identity to connect with, and records whether the
 * user confirmed. The editable combo box is filled from the connection history with hosts that are
 * not already connected. Each of those hosts is mapped to the identity saved for it in the current
 * wallet. Every edit of the host text looks up that map and relabels the default radio button with
 * either the saved identity or the wallet default. Callers show the dialog, which blocks because
 * it is modal, then read okPressed, getSelectedServer, getIdentityName and
 * isOtherIdentitySelected.
 */
package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import vrts.common.ui.util.DialogUtility;
import vrts.common.util.Debug;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.ConnectionHistory;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.utils.ButtonGroupUpDownKeyListener;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;

public class HostEntryDialog extends JDialog {

	/**
	 * Source of the host list; taken from the skin and read once by populateHistory.
	 */
	private ConnectionHistory m_history;
	JComboBox m_hostEntryBox;
	JRadioButton m_defaultIdentitySelection;
	private JRadioButton m_otherIdentitySelection;
	private String m_defaultIdentityName;
	/**
	 * Maps each history host that is not connected to the Identity resolved from the current
	 * wallet; filled by populateHistory and read by hostEntryTyped.
	 */
	private HashMap m_hostIdentityMap;
	/**
	 * True only after the connect listener accepts a non-empty host; reset to false by cancel and
	 * each time the dialog is shown.
	 */
	boolean m_okPressed = false;
	private JFrame m_frame;

	private ISISSkin m_skin;
	/**
	 * Set by setSelectedIdentity; while true, getIdentityName returns m_identityFromProfile
	 * instead of the default name.
	 */
	private boolean m_selectedFromProfile = false;
    private String m_identityFromProfile = null;
	private String m_lConnectUsingSavedIdentity,
		m_lHostNameEmptyMessage, m_lHostNameEmptyTitle,
        m_lDefaultIdentity, m_lOtherIdentity;

	public HostEntryDialog(JFrame frame, ISISSkin skin){
		super(frame);
		m_frame = frame;
		m_skin = skin;
		Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
        // May be null when the wallet has no default identity; the null case is handled a few
        // lines below.
        m_defaultIdentityName = IdentityUtility.getDefaultIdentityName(currentWallet);

		m_history = skin.m_history;
		
        m_lConnectUsingSavedIdentity = 
        ConnectionUtility.getLocalString("LABEL.CONNECT_USING");
        m_lHostNameEmptyMessage = 
            ConnectionUtility.getLocalString("ERRMSG.EMPTY_HOST");
        m_lHostNameEmptyTitle = 
            ConnectionUtility.getLocalString("TITLE.EMPTY_HOST");
        // Built with the name as it stands; when the name is null this label is replaced just
        // below.
        m_lDefaultIdentity = ConnectionUtility.getLocalString("LABEL.CONNECT_AS")+
                " "+ m_defaultIdentityName+ " "+ ConnectionUtility.getLocalString("LABEL.DEFAULT");
        // Without a wallet default, Windows substitutes the logged-on user as a named default, so
        // the default radio stays usable. Other platforms keep the name null, which later disables
        // that choice.
        if(m_defaultIdentityName == null)
       {
		if(OS.isWindows()){
				 m_defaultIdentityName = "Logged On User on this computer";
				 m_lDefaultIdentity = ConnectionUtility.getLocalString("LABEL.CONNECT_USING")+ " "+
             ConnectionUtility.getLocalString("LABEL.LOGGED.ON.USER.IDENTITY");
		}else{
			m_lDefaultIdentity = ConnectionUtility.getLocalString("LABEL.NO_DEFAULT_IDENTITY");
		}
       }
        m_lOtherIdentity = ConnectionUtility.getLocalString("LABEL.DIFFERENT_IDENTITY");
        
        // Must run after the labels above are set, because the radio buttons are created with
        // m_lDefaultIdentity.
        initComponents();

		//on window activate give focus to
		//the component inside container
		addWindowListener(
				new WindowAdapter(){
					public void windowActivated(WindowEvent e){
						// Each activation makes the editor text editable, moves the caret to the
						// start and puts keyboard focus there.
						JTextField field = (JTextField) m_hostEntryBox.getEditor().getEditorComponent();	
                        field.setEditable(true);
						field.setCaretPosition(0);		
						field.requestFocusInWindow();
					}
				}
				);

		// Being modal, setVisible(true) blocks the caller until one of the listeners hides the
		// dialog.
		setModal(true);
        setResizable(OS.isLinux());
		setTitle(ConnectionUtility.getLocalString("TITLE.HOST_CONNECTION"));
		

	}

	/**
	 * Runs on every document change in the host editor. With empty text and no default identity,
	 * it disables the default radio, selects the other one and stops. With empty text and a
	 * default identity, it goes on to the map lookup below.
	 */
	private void hostEntryTyped(){
        JTextField field = (JTextField) m_hostEntryBox.getEditor().getEditorComponent();
        String selectedServer = field.getText().trim();
        if(selectedServer.length() < 1){
			m_defaultIdentitySelection.setText(m_lDefaultIdentity);
        	if(m_defaultIdentityName == null){
        		m_defaultIdentitySelection.setEnabled(false);
				m_otherIdentitySelection.setSelected(true);
				return;
        	}
        }
                
        Identity selectedIdentity = (Identity)m_hostIdentityMap.get(selectedServer);
        // No saved identity, or the saved one is the logged-on user placeholder: the label reverts
        // to the default. setSelectedIdentity ignores null, so it is clearing
        // m_selectedFromProfile that makes getIdentityName fall back to the default name.
        if(selectedIdentity == null || "Logged On User on this computer".equals(selectedIdentity.getName())){
			setSelectedIdentity(null);
			m_selectedFromProfile = false;
			m_defaultIdentitySelection.setText(m_lDefaultIdentity);
        	if(m_defaultIdentityName == null){
        		m_defaultIdentitySelection.setEnabled(false);
				m_otherIdentitySelection.setSelected(true);
        	}
			// Repacks because the radio label text, and so its width, may have changed.
			pack();
			return;
        }
        // A host with a saved identity relabels, enables and selects the default radio with that
        // identity's name.
        setSelectedIdentity(selectedIdentity.getName());
		pack();
	}

	/**
	 * Lays out the host row (label, editable combo, Browse) at the north, the two identity radios
	 * in the center and the Connect/Cancel/Help buttons at the south.
	 */
	private void initComponents(){
		
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		contentPanel.setLayout(new BorderLayout());

		JLabel hostName = new JLabel(ConnectionUtility.getLocalString("LABEL.HOST_NAME"));

		//editable combo box with the hosts from the connection history
		m_hostEntryBox = new JComboBox();
		m_hostEntryBox.setEditable(true);
        m_hostEntryBox.setFocusable(true);
		// The editor component is cast to JTextField; text, document and key handling below all go
		// through it.
		JTextField field = (JTextField) m_hostEntryBox.getEditor().getEditorComponent();
		field.setColumns(15);
		
		hostName.setLabelFor(m_hostEntryBox);
		hostName.setDisplayedMnemonic(ConnectionUtility.getMnemonic("LABEL.HOST_NAME.MNEMONIC"));

		// Filled before the document listener is attached, because hostEntryTyped touches the
		// radio buttons that are only created further down.
		populateHistory();
		
		// Any insert, remove or attribute change re-runs hostEntryTyped, so the identity label
		// follows the text as it is typed.
		field.getDocument().addDocumentListener(
				new DocumentListener(){
					public void changedUpdate(DocumentEvent e){
						hostEntryTyped();
					}
					public void insertUpdate(DocumentEvent e){
						hostEntryTyped();
					}
					public void removeUpdate(DocumentEvent e){
						hostEntryTyped();
					}
				});

		JButton browseButton = 
			new JButton(ConnectionUtility.getLocalString("BUTTON.BROWSE"));
		browseButton.addActionListener(new BrowseButtonListener());
		browseButton.setMnemonic(ConnectionUtility.getMnemonic("BUTTON.BROWSE.MNEMONIC"));

		JPanel hostPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		hostPanel.add(hostName);
		hostPanel.add(m_hostEntryBox);
		hostPanel.add(browseButton);

		contentPanel.add(hostPanel, BorderLayout.NORTH);

		//Default identity selection
        m_defaultIdentitySelection =
        	new JRadioButton(m_lDefaultIdentity);
        
		m_defaultIdentitySelection.setMnemonic(
            ConnectionUtility.getMnemonic(
				"LABEL.CONNECT_AS.MNEMONIC"));

		
		m_otherIdentitySelection = 
            new JRadioButton(m_lOtherIdentity);
        m_otherIdentitySelection.setMnemonic(
            ConnectionUtility.getMnemonic(
                "LABEL.DIFFERENT_IDENTITY.MNEMONIC"));

		// The group keeps the two radios mutually exclusive, and the shared key listener moves the
		// selection between them with the arrow keys.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_defaultIdentitySelection);
		bg.add(m_otherIdentitySelection);

		ButtonGroupUpDownKeyListener upDownKeyListener = 
            new ButtonGroupUpDownKeyListener(bg);

		m_defaultIdentitySelection.addKeyListener(upDownKeyListener);
		m_otherIdentitySelection.addKeyListener(upDownKeyListener);

		m_defaultIdentitySelection.setMargin(new Insets(0,0,0,0));
        m_otherIdentitySelection.setMargin(new Insets(0,0,0,0));
		
		// With no default identity name, the default radio starts disabled and "other identity" is
		// preselected.
		if(m_defaultIdentityName == null){
			m_defaultIdentitySelection.setEnabled(false);
			m_otherIdentitySelection.setSelected(true);
		}else{
			m_defaultIdentitySelection.setSelected(true);
		}
        
        JPanel otherIdentityPanel =
            new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
        otherIdentityPanel.add(m_otherIdentitySelection);

		JPanel identitySelection = new JPanel(new BorderLayout());

		identitySelection.add(m_defaultIdentitySelection, BorderLayout.NORTH);
        identitySelection.add(otherIdentityPanel, BorderLayout.SOUTH);
		//add border to identity selection panel
		identitySelection.setBorder(
			BorderFactory.createEmptyBorder(0,2,0,0));
        contentPanel.add(identitySelection, BorderLayout.CENTER);


		//Bottom of the dialog, telling what to do next
		JButton connectButton = 
			new JButton(ConnectionUtility.getLocalString("BUTTON.CONNECT"));
		connectButton.setMnemonic(ConnectionUtility.getMnemonic("BUTTON.CONNECT.MNEMONIC"));
		JButton cancelButton = 
			new JButton(I18NUtility.getCancelString());
		cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
		JButton helpButton = 
			new JButton(ConnectionUtility.getLocalString("BUTTON.HELP"));
		helpButton.setMnemonic(ConnectionUtility.getMnemonic("BUTTON.HELP.MNEMONIC"));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// With a nonzero row count, GridLayout derives the columns from the number of components,
		// so the three buttons added below form one row of three equal widths.
		JPanel buttonGridPanel = new JPanel(new GridLayout(1,2,5,5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
		

		buttonGridPanel.add(connectButton);
		buttonGridPanel.add(cancelButton);
		buttonGridPanel.add(helpButton);
		buttonPanel.add(buttonGridPanel);
		
		ActionListener connectListener = new ConnectActionListener();
		ActionListener cancelListener = new CancelActionListener();
		ActionListener helpListener = new HelpActionListener();

		connectButton.addActionListener(connectListener);
		cancelButton.addActionListener(cancelListener);
		helpButton.addActionListener(helpListener);
		// Enter released in the editor calls the connect listener directly. The event source is
		// not a JButton, so an empty host returns silently without the error box.
		field.addKeyListener(new KeyAdapter(){
		public void keyReleased(KeyEvent e){
			int code = e.getKeyCode();
			if(code == KeyEvent.VK_ENTER){
				connectListener.actionPerformed(
						new ActionEvent(
							this, 0,
							"EnterKey"));				
				
			}
		}
	});

		//Esc can be pressed at any point
		contentPanel.registerKeyboardAction(
				cancelListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		//Enter in the host list box triggers connect
		m_hostEntryBox.addKeyListener(
				new KeyAdapter(){
					public void keyTyped(KeyEvent e){
						if(e.getKeyCode() == KeyEvent.VK_ENTER){
								connectListener.actionPerformed(new ActionEvent(
										m_hostEntryBox, 0, 
										"Connect"));
						}
					}
				});
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		//Set connect button as default
		getRootPane().setDefaultButton(connectButton);
		// Sizes the dialog to the preferred sizes of the finished layout.
		pack();
	}
	
	/** internal listeners **/
	private class ConnectActionListener implements ActionListener{
		/**
		 * Ignores triggers while the dialog is not on screen.
		 */
		public void actionPerformed(ActionEvent e){
			if(!HostEntryDialog.this.isShowing())
				return;
			// getSelectedServer already trims the text and turns "." into "localhost".
			String serverName = getSelectedServer();

			// The selected item can lag behind what is typed in the editor, so the raw editor text
			// is the fallback, and it becomes the selection that callers read.
			if(serverName == null || serverName.length() < 1){
			JTextField field = (JTextField) 
                m_hostEntryBox.getEditor().getEditorComponent();
			serverName = field.getText().trim();
				if(serverName == null  || serverName.length() < 1) {
					
					// Only a button click shows the empty-host error; key-triggered connects with
					// no host just return.
					if(e.getSource() instanceof JButton){
						//display error message
						JOptionPane.showMessageDialog(
								HostEntryDialog.this, 
								m_lHostNameEmptyMessage,
								m_lHostNameEmptyTitle, 
								JOptionPane.ERROR_MESSAGE);
					}	
					return;
				}
				m_hostEntryBox.setSelectedItem(serverName);
			}
			// Marks success before hiding, so the caller blocked in setVisible(true) sees
			// okPressed() as true.
			m_okPressed = true;
			setVisible(false);
		}
	}

	private class CancelActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Clearing the flag before hiding is what tells the caller the user cancelled.
			m_okPressed = false;
			setVisible(false);
		}
	}

	private class HelpActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Opens help for the connect topic, anchored to this dialog.
			VRTSHelp.showDocument("VEA.defaultskin.Connect",HostEntryDialog.this);
		}
	}

    /**
     * Builds the combo model and the host-to-identity map in one pass over the history. The list
     * starts with an empty entry, and hosts DatabaseManager reports as connected are skipped. A
     * host listed twice in the history appears twice in the combo, while the map keeps the
     * identity of the later entry.
     */
    private void populateHistory(){
		m_hostIdentityMap = new HashMap();
        Enumeration enumObj = m_history.getHistoryItems();
		Vector hostList = new Vector();
		hostList.add("");
        while(enumObj.hasMoreElements()){
            ConnectionInformation cInfo = 
							(ConnectionInformation)enumObj.nextElement();
			boolean connected = 
					DatabaseManager.getInstance().isContainerConnected(
							cInfo.getHost());
			if(!connected){
				hostList.addElement(cInfo.getHost());
				String identityName =  cInfo.getIdentityName();
				// The current wallet is fetched again for each history item, and the saved
				// identity name is resolved against it.
				Wallet currentWallet = WalletManager.getWalletManager().getCurrentWallet();
                Identity actualIdentity = 
                        IdentityUtility.getIdentity(currentWallet, identityName);
				m_hostIdentityMap.put(cInfo.getHost(), actualIdentity);
			}
        }
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(hostList);
		m_hostEntryBox.setModel(comboModel);
    }

	/**
	 * Meaningful after the modal dialog has been hidden; it is false until a connect succeeds.
	 */
	public boolean okPressed(){
		return m_okPressed;
	}
	
	private class BrowseButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// A new browse dialog is built each time. Only a confirmed browse copies its host and
			// identity in, and failures while copying are logged and ignored.
			BrowseMachineDialog bmd = new BrowseMachineDialog(m_frame, m_skin);
			bmd.setLocationRelativeTo(HostEntryDialog.this);
			DialogUtility.ensureFitToScreen(bmd);
			bmd.setVisible(true);
			if(!bmd.okPressed())
				return;
			try{
				String selectedHost = bmd.getSelectedHost();
				String selectedIdentity = bmd.getSelectedIdentity();
				setSelectedServer(selectedHost);
				setSelectedIdentity(selectedIdentity);
			}catch(Exception ex){
				Debug.write(this, "Exception in selection of a network/favorite host, ignoring");
			}
		}
	}

	/**
	 * An editable combo accepts a host that is not in the model; the editor text changes too,
	 * which triggers hostEntryTyped.
	 */
	public void setSelectedServer(String server){
		m_hostEntryBox.setSelectedItem(server);
	}

	/**
	 * Returns null when nothing is selected; otherwise the trimmed text, e.g. " . " becomes "."
	 * and is then returned as "localhost".
	 */
	public String getSelectedServer(){
		Object selectedEntry = m_hostEntryBox.getSelectedItem();
		if(selectedEntry == null)
			return null;
		String server = selectedEntry.toString().trim();
		//Convert "." to localhost
		if(server.equals("."))
			return "localhost";
		return server;
	}

	/**
	 * A null name leaves the current label and selection unchanged; any other name relabels,
	 * enables and selects the default radio.
	 */
	private void setSelectedIdentity(String identityName){
		if(identityName == null)
			return;
		m_selectedFromProfile = true;
		m_identityFromProfile = identityName;

		m_defaultIdentitySelection.setText(m_lConnectUsingSavedIdentity+" "+identityName);
		
       	m_defaultIdentitySelection.setEnabled(true);
		m_defaultIdentitySelection.setSelected(true);
	}

	/**
	 * Showing resets m_okPressed, so the result of a previous showing does not carry over, and
	 * requests focus for the host box before the modal show blocks.
	 */
	public void setVisible(boolean flag){
		if(flag){
			m_okPressed = false;
			m_hostEntryBox.requestFocus();
		}
		super.setVisible(flag);
	}

	/**
	 * If the default radio is selected, returns the profile identity when one was set, e.g. after
	 * a browse or a history match, else the default name, which can be null or the Windows
	 * logged-on placeholder. If "other identity" is selected, returns null.
	 */
	public String getIdentityName(){
		if(m_defaultIdentitySelection.isSelected()){
			if(m_selectedFromProfile){
				return m_identityFromProfile;
			}
			
			return m_defaultIdentityName;
		}
		return null;
	}

    /**
     * Lets callers tell an explicit "other identity" choice apart from a null default name.
     */
    public boolean isOtherIdentitySelected(){
		return m_otherIdentitySelection.isSelected();
    }
}
