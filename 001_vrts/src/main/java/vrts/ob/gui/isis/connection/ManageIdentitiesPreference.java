/*
 * Builds a preference page with two stacked panels. The upper one lists identity names from the
 * current wallet and lets the user stage removals and a new default. The lower one shows two radio
 * buttons for a security level kept under "SecurityLevel" in the wallet's "veaCommon" application
 * preference. Staged identity changes live only in panel fields until onOk writes them through
 * IdentityUtility and FavoritesManager, and onReset discards them. The identity panel also reloads
 * its list whenever the shared application preference reports a change.
 */
package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.preferences.IPreferencePage;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.FavoritesManager;
import vrts.ob.gui.utils.ButtonGroupUpDownKeyListener;
import vrts.ob.gui.utils.I18NUtility;

public class ManageIdentitiesPreference extends JPanel implements IPreferencePage {
	
	private IdentityPanel m_identityPanel;
	private SecurityPanel m_securityPanel;

	/**
	 * Shared by both nested panels through their outer reference: the identity panel registers its
	 * listener here, and the security panel reads and writes "SecurityLevel" here.
	 */
	private ApplicationPreference m_appPreference;

	public ManageIdentitiesPreference() {
		// Must be assigned before initComponents, because both nested panel constructors
		// dereference m_appPreference (listener registration and SecurityPanel.onReset) and would
		// hit a null reference otherwise.
		m_appPreference = (WalletManager.getWalletManager().getCurrentWallet()).getApplicationPreference("veaCommon");
		initComponents();
	}
		
	private void initComponents() {
		m_identityPanel = new IdentityPanel(this);
		m_securityPanel = new SecurityPanel(this);
		// A Y-axis BoxLayout stacks the identity panel above the security panel in the order they
		// are added.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(m_identityPanel);
		this.add(m_securityPanel);
	}
	
	/**
	 * User defined OK button behavior 
	 */
	public void onOk(){
		// Identities are committed first, then the security level is written to the shared
		// preference.
		m_identityPanel.onOk();
		m_securityPanel.onOk();
	}
	
	/** 
	 * User Defined reset behavior 
	 */
	public void onReset(){
		m_identityPanel.onReset();
		m_securityPanel.onReset();
	}

	/**
	 * User defined help behavior 
	 */
	public void onHelp(){
		// Opens the user accounts help topic relative to the preference dialog.
		VRTSHelp.showDocument("User.Accounts.Tab",PreferenceManager.getPreferenceManager().getPreferenceDialog());
		return;
	}

	/**
	 * User defined system Defaults Behavior 
	 */
	public void onSystemDefaults(){
		// Nothing is restored here; this page has no system defaults to apply.
		return;
	}

	/**
	 * Returns the title of the panel. <p>
	 * The title is displayed as the tab title. 
	 *
	 */
	public String getTitle(){
		return ConnectionUtility.getLocalString("SECURITY.TAB");
	}


	public String getTooltip(){
		return ConnectionUtility.getLocalString("SECURITY.TAB.TOOLTIP");
	}



	/**
	 * 
	 * Returns an Icon associated with the panel. It is used as the
	 * icon by the tab.
	 */
	public Icon getIcon(){
		Icon securityIcon;
		// The icon is loaded again on each call rather than cached.
		securityIcon = ImageLoader.getImageIcon(getClass(), "/images/identity_15.GIF");
		return securityIcon;
	}

	/**
	 * 
	 * Returns the JComponent which this IPreferencePage represents.
	 */
	public JComponent getComponent(){
		return this;
	}

	/**
	 * Static, so callers can read the level without building the page. A missing value is stored
	 * as 2 and 2 is returned, so the first read persists the default. A stored value is returned
	 * as is, e.g. 1 returns 1.
	 */
	public static int getSecurityLevel() {
		ApplicationPreference lAppPreference = (WalletManager.getWalletManager().getCurrentWallet()).getApplicationPreference("veaCommon");
		Integer securityLevel = (Integer) lAppPreference.getPreference("SecurityLevel");
		if (securityLevel == null) {
			lAppPreference.setPreference("SecurityLevel",new Integer(2));
			return 2;
		} else {
			return securityLevel.intValue();
		}
	}

	static class IdentityPanel extends JPanel {
		
		JList m_identityList;
		Wallet m_currentWallet; 
		DefaultListModel m_listModel;  
		/**
		 * Names already taken out of the list model but still present in the wallet until onOk.
		 */
		Vector m_removedIdentitiesBeforeCommit;
		/**
		 * Default chosen with Set as Default but not yet committed; null means nothing is staged.
		 */
		String m_defaultIdentityBeforeCommit;
		/**
		 * Wallet default as read by the last loadIdentities.
		 */
		String m_currentDefaultIdentity; 
		JButton m_remove;
		JButton m_setAsDefault;
		JTextArea m_identityBlurb;
		PreferenceListener m_prefListener;
		private final ManageIdentitiesPreference preference;
		
		public IdentityPanel(final ManageIdentitiesPreference preference) {
			this.preference = preference;
			m_defaultIdentityBeforeCommit = null;
			m_currentDefaultIdentity = null;
			m_currentWallet = WalletManager.getWalletManager().getCurrentWallet();
			initComponents();
			loadIdentities();
			m_removedIdentitiesBeforeCommit = new Vector();
			m_prefListener = new IdentityPreferenceListener();
			this.preference.m_appPreference.addPreferenceListener(m_prefListener); 
		}
		
		
		private void initComponents() {
			this.setBorder(BorderFactory.createCompoundBorder(	BorderFactory.createTitledBorder(ConnectionUtility.getLocalString("USERACCOUNTS.TITLE")), BorderFactory.createEmptyBorder(5,5,5,5)));
			this.setLayout(new BorderLayout());

			m_identityBlurb = new VTextArea();
			m_identityBlurb.setBorder(new EmptyBorder(new Insets(2,2,1,1)));
			DialogUtility.getMultiLineTextAreaLabel(ConnectionUtility.getLocalString("USERACCOUNTS.INLINE_HELP"),40,m_identityBlurb);
			m_identityBlurb.setRows(m_identityBlurb.getRows()-1);
			m_identityBlurb.setBackground(UIManager.getColor("Label.background"));
			this.add(m_identityBlurb,"North");

			m_identityList = new JList();
			m_identityList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			this.add(new JScrollPane(m_identityList));
			// The staged default takes precedence over the wallet default when adding the
			// localized marker. For example, with wallet default "a" and staged "b", only "b" is
			// marked.
			m_identityList.setCellRenderer(new DefaultListCellRenderer(){
					public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus){
						super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
						if(value != null){
							String defaultAppendString = ConnectionUtility.getLocalString("USERACCOUNTS.DEFAULT"); 
							String stringValue = value.toString(); 
							if(m_defaultIdentityBeforeCommit != null){
								if(stringValue.equals(m_defaultIdentityBeforeCommit)){
									stringValue = stringValue + " " + defaultAppendString;
									setText(stringValue);
								}
							}
							else{ 
								if(stringValue.equals(m_currentDefaultIdentity)){
									stringValue = stringValue + " " + defaultAppendString;
									setText(stringValue);
								}
							}
						}
						return this;
					}
				});

			// creating the right panel containing set as default and remove buttons
			m_setAsDefault = new JButton(ConnectionUtility.getLocalString("USERACCOUNTS.SET_AS_DEFAULT"));
			m_setAsDefault.setMnemonic(I18NUtility.getMnemonic("BTN.SET_AS_DEFAULT.MNEMONIC"));
			m_setAsDefault.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// getSelectedValue returns the first selected entry. Only the staged field
						// changes, and repaint refreshes the default markers.
						Object selectedValue = m_identityList.getSelectedValue();
						if(selectedValue == null){
							return;
						}
						m_defaultIdentityBeforeCommit = selectedValue.toString(); 
						m_identityList.repaint();
					}
				});

			m_remove = new JButton(ConnectionUtility.getLocalString("USERACCOUNTS.REMOVE"));
			m_remove.setMnemonic(I18NUtility.getMnemonic("BTN.REMOVE.MNEMONIC"));
			m_remove.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
						// Each selected name is queued for removal and dropped from the model, so
						// it vanishes at once while the wallet stays untouched until onOk.
						Object[] selectedValues = m_identityList.getSelectedValues() ; 
						if(selectedValues == null || selectedValues.length == 0 ){
							return;
						}
						for(int i = 0 ; i < selectedValues.length; i++){
							m_removedIdentitiesBeforeCommit.add(selectedValues[i]);
							m_listModel.removeElement(selectedValues[i]);
						}
					}
				});

			JPanel buttonPanel = new JPanel(new GridLayout(2,1));
			buttonPanel.add(m_remove);
			buttonPanel.add(m_setAsDefault);
			JPanel buttonContainer = new JPanel();
			buttonContainer.add(buttonPanel);
			this.add(buttonContainer,"East");

			// Button states follow these rules: an empty list disables both; items with no
			// selection enable only Remove; a multiple selection enables only Remove; a single
			// entry that is already the staged or wallet default disables Set as Default.
			m_identityList.addListSelectionListener(new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent e){
						Object currentlySelected = m_identityList.getSelectedValue(); 
						if(currentlySelected == null){
							//No value is selected
							if(m_identityList.getModel().getSize() == 0){
								m_remove.setEnabled(false);
								m_setAsDefault.setEnabled(false);
							}
							else{
								// Although nothing is selected in the list,size of list box
								// is greater than zero
								m_remove.setEnabled(true);
								m_setAsDefault.setEnabled(false);
							}
							return; 
						}
						if(m_identityList.getSelectedValues().length > 1){ 
							// more than one entries are selected 
							m_remove.setEnabled(true);
							m_setAsDefault.setEnabled(false);
							return; 
						}

						if(currentlySelected.toString().equals(m_defaultIdentityBeforeCommit)
							|| currentlySelected.toString().equals(m_currentDefaultIdentity)){
							m_setAsDefault.setEnabled(false); 
						}
						else{
							m_setAsDefault.setEnabled(true);
						}

						m_remove.setEnabled(true);
					}
				});

		} // initComponents();


		/**
		 * Rebuilds a fresh model from the wallet on each call, which drops any entries removed in
		 * the panel but not committed.
		 */
		private void loadIdentities(){
			Vector identityNames = IdentityUtility.getIdentityNameList(m_currentWallet);
			m_listModel = new DefaultListModel();

			// Both buttons are enabled whenever the wallet returns at least one name, before the
			// selection listener refines their state.
			if (identityNames != null && identityNames.size() > 0) {
				for (int count = 0; count < identityNames.size(); count++) {
					String id = (String) identityNames.elementAt(count);
					// This fixed entry is never listed, so it cannot be removed or made the
					// default from this panel.
					if ("Logged On User on this computer".equals(id)) {
						continue;
					}
					m_listModel.addElement(id);
				}
				m_remove.setEnabled(true);
				m_setAsDefault.setEnabled(true);
			}
			else {
				m_remove.setEnabled(false);
				m_setAsDefault.setEnabled(false);
			}
			m_identityList.setModel(m_listModel);
			// Read after the model is installed; the renderer and the selection listener compare
			// against it.
			m_currentDefaultIdentity = IdentityUtility.getDefaultIdentityName(m_currentWallet);
		}


		/**
		 * Removes the queued identities from the wallet, then passes the same vector to
		 * FavoritesManager. A staged default is applied only if the identity still exists;
		 * otherwise the default is cleared. For example, staging "b" and then removing "b" leaves
		 * getIdentity returning null, so the default becomes null.
		 */
		public void onOk(){
			for (int count = 0; count < m_removedIdentitiesBeforeCommit.size(); count++) {
				IdentityUtility.removeIdentity(m_currentWallet, m_removedIdentitiesBeforeCommit.elementAt(count).toString());
			}
			FavoritesManager.getFavoritesManager().deleteIdentities(m_removedIdentitiesBeforeCommit);
			if(m_defaultIdentityBeforeCommit != null){
				Object identity = IdentityUtility.getIdentity(m_currentWallet,m_defaultIdentityBeforeCommit);
				if(identity != null){
					IdentityUtility.setDefaultIdentityName(m_currentWallet,m_defaultIdentityBeforeCommit);
				}
				else{
					IdentityUtility.setDefaultIdentityName(m_currentWallet,null);
				}
			}
			// A second check covers a removed wallet default with nothing staged: if "a" was the
			// default and was removed, its lookup fails and the default is cleared.
			String currentDegugName = IdentityUtility.getDefaultIdentityName(m_currentWallet);

			if(currentDegugName != null){
				Object identity = IdentityUtility.getIdentity(m_currentWallet,currentDegugName);
				boolean isValid = false;
				if(identity != null){
					isValid = true;
				}
				if(!isValid){
					IdentityUtility.setDefaultIdentityName(m_currentWallet,null);
				}
			}
			// Cleared only after FavoritesManager has received the vector, and before the reload,
			// so the next edit starts from the committed wallet state.
			m_removedIdentitiesBeforeCommit.removeAllElements();
			m_defaultIdentityBeforeCommit = null;
			loadIdentities();
		}

		/**
		 * JPanel's constructor calls updateUI before the fields exist, hence the null check. Later
		 * look-and-feel changes re-apply the label background to the blurb.
		 */
		public void updateUI(){
			super.updateUI();
			if(m_identityBlurb != null){
				m_identityBlurb.setBackground(UIManager.getColor("Label.background"));
			}
		}

		/**
		 * Drops the staged default and reloads from the wallet, which brings back removed entries.
		 * The removal queue is then emptied to match.
		 */
		public void onReset(){
			m_defaultIdentityBeforeCommit = null; 
			loadIdentities();
			m_removedIdentitiesBeforeCommit.clear();
		}

		/**
		 * Any change on the shared preference triggers a full reload from the wallet.
		 */
		class IdentityPreferenceListener implements PreferenceListener {
			public void preferenceChanged(final PreferenceChangeEvent e) {
				loadIdentities();
			}
		}

	} // class IdentityPanel
	
	/**
	 * Maps the medium button to level 1 and the high button to level 2.
	 */
	static class SecurityPanel extends JPanel {
		
		JTextArea m_securityBlurb ;
		JRadioButton m_highRB;
		JRadioButton m_medRB;
		private final ManageIdentitiesPreference preference;
		
		public SecurityPanel(final ManageIdentitiesPreference preference) {
			this.preference=preference;
			initComponents();
		}
		
		
		
		private void initComponents() {
			setBorder(BorderFactory.createCompoundBorder(	BorderFactory.createTitledBorder(ConnectionUtility.getLocalString("SECURITY.TITLE")), BorderFactory.createEmptyBorder(5,5,0,5)));
			m_securityBlurb = new VTextArea() ;
			m_securityBlurb.setBorder(new EmptyBorder(new Insets(2,2,0,1)));
			DialogUtility.getMultiLineTextAreaLabel(ConnectionUtility.getLocalString("SECURITY.INLINE_HELP"),40,m_securityBlurb);
			m_securityBlurb.setRows(m_securityBlurb.getRows() - 1);
			m_securityBlurb.setBackground(UIManager.getColor("Label.background"));

			this.setLayout(new SingleColumnLayout(0));
			this.add(m_securityBlurb);

			JPanel radioPanel = new JPanel(new SingleColumnLayout(0));

			m_highRB = new JRadioButton(ConnectionUtility.getLocalString("SECURITY.HIGH"));
			m_medRB = new JRadioButton(ConnectionUtility.getLocalString("SECURITY.MED"));

			// The group keeps the two buttons mutually exclusive, and one key listener built from
			// the group is attached to both.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(m_highRB);
			buttonGroup.add(m_medRB);

			ButtonGroupUpDownKeyListener upDownKeyListener = new ButtonGroupUpDownKeyListener(buttonGroup);
			m_highRB.addKeyListener(upDownKeyListener);
			m_medRB.addKeyListener(upDownKeyListener);

			// Runs after both buttons exist, because onReset selects one of them; adding them to
			// the panel afterwards does not change the selection.
			onReset();
			radioPanel.add(m_highRB);
			radioPanel.add(m_medRB);

			radioPanel.setBorder(BorderFactory.createEmptyBorder(0,10,5,5));
			this.add(radioPanel);
		}

		/**
		 * Medium stores 1; any other state stores 2. After onReset one button is always selected,
		 * so the else branch means high.
		 */
		public void onOk(){
			int securityLevel = 0;
			if(m_medRB.isSelected()){
				securityLevel = 1;
			}
			else{
				securityLevel = 2;
			} 
			preference.m_appPreference.setPreference("SecurityLevel",new Integer(securityLevel));
		}

		/**
		 * A missing value is written as 2 and shown as high. A value of 1 selects medium. Any
		 * other stored value, such as 0 or 3, is also shown as high, but it stays in the
		 * preference until onOk writes 2.
		 */
		public void onReset(){
			Integer securityLevel = (Integer)preference.m_appPreference.getPreference("SecurityLevel");
			if ( securityLevel == null ) {
				preference.m_appPreference.setPreference("SecurityLevel",new Integer(2));
				m_highRB.setSelected(true);
			} else if(securityLevel.intValue() == 1) {
				m_medRB.setSelected(true);
			} else {
				m_highRB.setSelected(true);
			}
		}

		/**
		 * Same constructor-time null guard as in IdentityPanel.updateUI, here for the security
		 * blurb.
		 */
		public void updateUI(){
			super.updateUI();
			if(m_securityBlurb != null){
				m_securityBlurb.setBackground(UIManager.getColor("Label.background"));
			}
		}

	} // class SecurityPanel
	
} // class ManageIdentitiesPreference
