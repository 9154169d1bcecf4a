/*
 * Provides the preference page that controls whether extensions are cleared on exit, lets the user
 * purge extensions and catalogs at once, and resets every page of the preferences dialog to system
 * defaults. The constructor reads the stored flags through UserPreferenceUtility and then builds
 * the Swing layout in init, which seeds the check box from those flags. The preferences dialog
 * drives the page through the IPreferencePage callbacks. onOk copies the check box back into the
 * fields and stores them, onReset restores the check box from the fields, and onSystemDefaults
 * writes FALSE to the stored flags. Clicking the check box marks the page modified, so onOk then
 * clears the SYSTEM_DEFAULTS flag.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.ExtensionPurger;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

public class LocalStore extends JPanel implements IPreferencePage
{
	/**
	 * Set only by the check box listener and cleared by onOk; while it is true, onOk records that
	 * the preferences no longer match system defaults.
	 */
	private boolean m_bIsModified;
	/**
	 * Last saved state of the clear-extensions check box; resetState and onReset restore the box
	 * from it.
	 */
	private boolean m_bClearExtOnExit;
	/**
	 * Always given the same value as m_bClearExtOnExit, both when loaded from the extension key
	 * and in onOk, and stored under preferenceMsgKey.
	 */
	private boolean m_bClearMsgOnExit;
	/**
	 * Loaded from the preferenceDefaults key and written back by onOk; nothing in this class
	 * changes it after construction.
	 */
	private boolean m_bClearSavedPreferences;
	public static final String preferenceExtKey = "EXTENSION_PREFERENCE";
	public static final String preferenceMsgKey = "MESSAGE_PREFERENCE";
	public static final String preferenceDefaults = "SYSTEM_DEFAULTS";
	
	/**
	 * Records whether all pages were last reset to system defaults: the clear-preferences button
	 * sets it true and onOk sets it false after a check box change. Its value differs from
	 * preferenceDefaults despite the similar names.
	 */
	public static final String SYSTEM_DEFAULTS="SYSTEM_PREFERENCE";
	
	public static final String preferenceHistKey="HISTORY_PREFERENCE";
	
	private JPanel p_centerTop;
	private JPanel p_bottom;
	private JCheckBox chk_delExt;
	private JTextArea centerLabel;	
	private JTextArea preferenceLabel;
	private JButton bt_purgeExtNow;
	/**
	 * Cached instance returned by getInstance; the public constructor can still build further
	 * instances that are not cached.
	 */
	private static LocalStore localStore = null;
	
	/**
	 * Lazily creates the shared page on the first call and returns that same object on every later
	 * call.
	 */
	public static LocalStore getInstance() 
	{
	    if(null != localStore)
		 return localStore;
	    localStore = new LocalStore();
	    return localStore;
	}
	
	/**
	 * Constructor for LocalStore
	 */
	public LocalStore() 
	{
	    m_bIsModified = false;
	    // Seeds SYSTEM_DEFAULTS with FALSE when it has never been stored, so later reads such as
	    // the clear-preferences handler can unbox it.
	    Boolean systemDefault=(Boolean)UserPreferenceUtility.getUserPreference(SYSTEM_DEFAULTS);
		if ( systemDefault == null )
				UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,Boolean.FALSE);
	    Object extPref = UserPreferenceUtility.getUserPreference(preferenceExtKey);
	    
	    // With no stored value both clear flags start false; otherwise both take the one stored
	    // Boolean, since the message flag has no separate source here.
	    if (extPref == null) 
		{
		    m_bClearExtOnExit=false;
		    m_bClearMsgOnExit=false;
		}
	    else 
		{
		    Boolean clear = (Boolean) extPref;
		    m_bClearExtOnExit = clear.booleanValue();
		    m_bClearMsgOnExit = m_bClearExtOnExit;
		}
	    Object def_pref = UserPreferenceUtility.getUserPreference(preferenceDefaults);
	    if(def_pref == null) 
		{
		    m_bClearSavedPreferences = false;
		}
	    else 
		{
		    Boolean clear = (Boolean) def_pref;
		    m_bClearSavedPreferences = clear.booleanValue();
		}
	    // The fields must be set before init, because init uses m_bClearExtOnExit as the check
	    // box's initial state.
	    init();
	}//end of constructor 
	
	public void init() 
	{
	    //labels, check box and buttons
	    centerLabel 	= new VTextArea(I18NUtility.getLocalString("TEXT.EXTENSION.STR"));
	    preferenceLabel = new VTextArea(I18NUtility.getLocalString("TEXT.PREFERENCES.STR"));
	    
	    PreferenceManager pm = PreferenceManager.getPreferenceManager();
	    centerLabel.setPreferredSize(new Dimension(200, 25));
	    centerLabel.setLineWrap(true);
	    centerLabel.setWrapStyleWord(true);
	    // The text areas act as wrapping labels: disabled and not editable so they take no input,
	    // with the disabled text colour set from the preference manager so the text stays
	    // readable.
	    centerLabel.setEnabled(false);
	    centerLabel.setEditable(false);
	    centerLabel.setOpaque(false);
	    centerLabel.setDisabledTextColor(pm.getForegroundColor());
	    centerLabel.setBackground(pm.getBackgroundColor());
	    centerLabel.setMargin(new Insets(0,2,0,0));
	    
	    preferenceLabel.setLineWrap(true);
	    preferenceLabel.setWrapStyleWord(true);
	    preferenceLabel.setEnabled(false);
	    preferenceLabel.setEditable(false);
	    preferenceLabel.setOpaque(false);
	    preferenceLabel.setDisabledTextColor(pm.getForegroundColor());
	    preferenceLabel.setBackground(pm.getBackgroundColor());
	    preferenceLabel.setMargin(new Insets(0,2,0,0));
	    
	    chk_delExt = new JCheckBox(
		    I18NUtility.getLocalString("CHECK.DELETE_EXTENSIONS.STR"),m_bClearExtOnExit);
	    chk_delExt
		    .setMnemonic(
			    I18NUtility.getMnemonic("CHECK.DELETE_EXTENSIONS.STR.MNEMONIC"));
	    // Any click marks the page modified, even one that returns the box to its original state.
	    chk_delExt.addActionListener(new CheckBoxStateListener());
	    chk_delExt.setMargin(new Insets(0,0,0,0)); 
	    
	    bt_purgeExtNow = new JButton(I18NUtility.getLocalString("BTN.DELETE_EXTENSIONS_NOW"));
	    bt_purgeExtNow.setMnemonic(I18NUtility.getMnemonic("BTN.DELETE_EXTENSIONS_NOW.MNEMONIC"));
	    // Asks for confirmation first; only a Yes answer purges extensions and then catalogs,
	    // right away and independent of the check box and of onOk.
	    bt_purgeExtNow.addActionListener(new ActionListener() 
	    {
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				//first checked for confirmation warning
				// if true then call purgeExtensionsNow() of ExtensionPurger
				JPanel msgPanel = new JPanel( new BorderLayout(0,8) );
				String warningMsg =	I18NUtility.getLocalString("LABEL.LOCALE.WARNING") + " " +
						I18NUtility.getLocalString("MSG.DELETE_EXTENSIONS_NOW");
				String title=I18NUtility.getLocalString("TITLE.DELETE_EXTENSIONS_NOW");
				JLabel message = DialogUtility.getHTMLLabel(warningMsg,23);
				message.setBorder(BorderFactory.createEmptyBorder(0,4,0,2));
				msgPanel.add(message);
				int response = JOptionPane.showConfirmDialog(LocalStore.this, 
						    msgPanel,
						    title, 
						    JOptionPane.YES_NO_OPTION,
						    JOptionPane.QUESTION_MESSAGE);
				if(response==JOptionPane.YES_OPTION)
				{
					ExtensionPurger.purgeExtensionsNow();
					ExtensionPurger.purgeCatalogsNow();
				}
			}
	    });
	    
	    JPanel upper 	= new JPanel();
	    upper.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
	    upper.setLayout( new GridBagLayout() );

	    // One-column grid of text, a 10-pixel strut, the check box, then the button; the first
	    // three stretch to fill their cells, while the button keeps its preferred size at the
	    // right edge.
	    GridBagConstraints c = new GridBagConstraints();
	    c.weighty = 1.0;	
	    c.weightx = 1.0;	
	    c.fill    = GridBagConstraints.BOTH;
	    c.anchor  = GridBagConstraints.WEST;	
	    c.gridy	  = 0;
	    c.gridx   = 0;
	    upper.add( centerLabel, c );

	    // add vertical strut
	    c.gridy++;
	    upper.add( Box.createVerticalStrut(10), c );

	    // add check box
	    c.gridy++;
	    upper.add( chk_delExt, c );

	    c.gridy++;
	    c.anchor = GridBagConstraints.EAST;   
	    c.fill = GridBagConstraints.NONE;
	    upper.add( bt_purgeExtNow, c );

	    p_centerTop 		= new JPanel();
	    p_centerTop.setLayout(new BorderLayout());
	    p_centerTop.setBorder(BorderFactory.createTitledBorder(
		    I18NUtility.getLocalString("BORDER.EXTENSION")));
	    p_centerTop.add(upper,BorderLayout.CENTER);
	    
	    p_bottom 		= new JPanel();
	    p_bottom.setBorder(BorderFactory.createTitledBorder(
		    I18NUtility.getLocalString("BORDER.PREFERENCES")));
	    p_bottom.setLayout(new BoxLayout(p_bottom, BoxLayout.Y_AXIS));
	    
	    JPanel p_infoPreferences = new JPanel(new BorderLayout());
	    p_infoPreferences.setBorder(BorderFactory.createEmptyBorder(3,5,5,5));
	    p_infoPreferences.add(preferenceLabel,BorderLayout.CENTER);
	    
	    p_bottom.add(p_infoPreferences);
	    
	    JPanel p_controlsPreferences = new JPanel();
	    p_controlsPreferences.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
	    p_controlsPreferences.setLayout(new BoxLayout(p_controlsPreferences, BoxLayout.X_AXIS));
		
	    JButton btn_clearPreferences = new JButton(I18NUtility.getLocalString("BTN.PREFERENCES"));
	    btn_clearPreferences.setMnemonic(I18NUtility.getMnemonic("BTN.PREFERENCES.MNEMONIC"));
	    // The glue before the button pushes it to the right edge of the row.
	    p_controlsPreferences.add(Box.createGlue());
	    p_controlsPreferences.add(btn_clearPreferences);
	    btn_clearPreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
									
				// The stored SYSTEM_DEFAULTS value is read before the confirmation; on Yes the
				// flag is set true and each tab's page restores its defaults, and on No nothing
				// changes.
				int i=0;
				PreferencesDialog dlg = (PreferencesDialog)PreferenceManager.
									getPreferenceManager().getPreferenceDialog();
				JTabbedPane tabbedPane=dlg.getPreferencePane();
				// The tab count is taken once before the dialog, and each tab is matched to its
				// page by its component through getPageForComponent.
				int tabCount=tabbedPane.getTabCount();
				Boolean systemDefault=(Boolean)UserPreferenceUtility.getUserPreference(SYSTEM_DEFAULTS);
				boolean isDefault=systemDefault.booleanValue();
	
				int ans=JOptionPane.showConfirmDialog( dlg,
				I18NUtility.getLocalString("WARNING.PREFERENCES.DELETE"),
				I18NUtility.getLocalString("TITLE.PREFERENCES.DELETE"),
				JOptionPane.YES_NO_OPTION);
				
					if(ans==JOptionPane.YES_OPTION){
						// The write is skipped when the flag is already true.
						if(!isDefault)
							UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,true);
						
						// reset every preference page to its system defaults
						for(i=0;i<tabCount;i++){
							JComponent component=(JComponent)tabbedPane.getComponent(i);
							IPreferencePage page=dlg.getPageForComponent(component);
							// Only Error is caught and logged in debug mode, so a page failing
							// with an Error does not stop the rest; an exception still leaves the
							// loop and skips the remaining pages.
							try{
									page.onSystemDefaults();
							   }catch(Error ae)
							  {
									if (Environment.debug)
									    Debug.write("Error in Resetting System Defaults: "+ae);
							  }
						}
					}					
				}
			});

		p_bottom.add(p_controlsPreferences);  
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.Y_AXIS));
	    mainPanel.add(p_centerTop);
	    mainPanel.add(p_bottom); 
	    setLayout(new BorderLayout());
	    // The contents sit at the top, and the glue in the centre takes any extra height.
	    add(mainPanel, BorderLayout.NORTH);
	    add(Box.createVerticalGlue(), BorderLayout.CENTER);
	    resetState();
	 }

	private void resetState() 
	{
		chk_delExt.setSelected( m_bClearExtOnExit );
	}

	/**
	 * Worked case: with the stored flag false, the user ticks the box, so m_bIsModified becomes
	 * true. onOk stores SYSTEM_DEFAULTS FALSE, reads true from the box, stores true under both the
	 * extension and message keys, and finally calls savePreferences.
	 */
	public void onOk() 
	{
		if (m_bIsModified)
		{
			UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS, Boolean.FALSE);
			m_bIsModified = false;
		}
		
		 m_bClearExtOnExit = chk_delExt.isSelected();
		 m_bClearMsgOnExit = m_bClearExtOnExit;
		//Saving User Preferences
		 UserPreferenceUtility.setUserPreference(preferenceExtKey, m_bClearExtOnExit);
		 UserPreferenceUtility.setUserPreference(preferenceMsgKey, m_bClearMsgOnExit);
		 UserPreferenceUtility.setUserPreference(preferenceDefaults, m_bClearSavedPreferences);
		 // The labels take the manager's current colours each time OK is pressed, the same way
		 // init first set them.
		 PreferenceManager pm = PreferenceManager.getPreferenceManager();
		 centerLabel.setDisabledTextColor(pm.getForegroundColor());
		 centerLabel.setBackground(pm.getBackgroundColor());
		 centerLabel.validate();
		 preferenceLabel.setDisabledTextColor(pm.getForegroundColor());
		 preferenceLabel.setBackground(pm.getBackgroundColor());
		 preferenceLabel.validate();
		// savePreferences runs last, after every value of this page has been set.
		pm.savePreferences();
	 }
	
	public void onReset() 
	{
		// Only the check box is restored, from the last saved field; the stored values and
		// m_bIsModified are left unchanged.
		resetState();
	}
	
	/**
	 * Writes straight into the stored preferences and clears the box without changing the fields.
	 * setSelected fires no ActionEvent, so m_bIsModified stays unchanged. A later onOk reads the
	 * cleared box and stores false for both clear flags, but stores the unchanged
	 * m_bClearSavedPreferences under preferenceDefaults.
	 */
	public void onSystemDefaults() 
	{
		//Stored preferences are reset and the chk_delExt check box
		//is deselected
		Boolean defaultBoolean = Boolean.FALSE;
		UserPreferenceUtility.setUserPreference(preferenceExtKey,defaultBoolean);
		UserPreferenceUtility.setUserPreference(preferenceMsgKey,defaultBoolean);
		UserPreferenceUtility.setUserPreference(preferenceDefaults,defaultBoolean);
		chk_delExt.setSelected(false);
		// Also resets two retention settings that no control on this page displays.
		UserPreferenceUtility.setUserPreference("IS_ENABLE_RETENTION",
																    "ENABLE_RETENTION");
		UserPreferenceUtility.setUserPreference("ASK_RETENTION",
																   "ASK_RETENTION_YES");	
		centerLabel.setDisabledTextColor(PreferenceManager.getPreferenceManager().getForegroundColor());
		centerLabel.setBackground(PreferenceManager.getPreferenceManager().getBackgroundColor());
		centerLabel.validate();
		preferenceLabel.setDisabledTextColor(PreferenceManager.getPreferenceManager().getForegroundColor());
		preferenceLabel.setBackground(PreferenceManager.getPreferenceManager().getBackgroundColor());
		preferenceLabel.validate();
	 }
		
	public String getTitle() 
	{
	    return I18NUtility.getLocalString("TITLE.EXTENSION_PREFERENCE");
	}
	
	public String getTooltip() 
	{
	    return I18NUtility.getLocalString("TOOLTIP.EXTENSION_PREFERENCE");
	}

	public Icon getIcon() 
    {
		return ImageLoader.getImageIcon(this.getClass(), "/images/settings_16.gif");	
    }
 
	public JComponent getComponent() 
	{
	    // The page itself is the component the dialog places in its tab.
	    return this;
	}

	private class CheckBoxStateListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae) 
		{
			m_bIsModified = true;
		}
	}
	
	public void onHelp() 
	{
		// Opens the help topic for this page with the preferences dialog as its owner window.
		VRTSHelp.showDocument("Advanced.Tab" , PreferenceManager.getPreferenceManager().getPreferenceDialog());
	}
}
