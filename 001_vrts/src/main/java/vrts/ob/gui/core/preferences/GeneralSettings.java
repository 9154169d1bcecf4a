/*
 * Builds the General page of the preferences dialog, which edits how toolbar and quick-access bar
 * buttons show icons and text, plus three display check boxes. The radio buttons and the
 * text-position combo write only into the pending map hm_tempSettings. The item combo decides
 * which key they write to and which pending value is loaded into them. onOk persists the map and
 * the check boxes through UserPreferenceUtility and the current wallet's application preference,
 * then refreshes every toolbar in every frame; onReset reloads the map from stored preferences.
 * The static mapping methods turn stored string codes into int or boolean values with defaults.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.ToolBarStore;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.ButtonGroupUpDownKeyListener;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.UserPreferenceUtility;

public class GeneralSettings extends JPanel implements IPreferencePage
{
	/**
	 * Lazily created single instance returned by getInstance; every caller shares this panel and
	 * its pending settings.
	 */
	private static GeneralSettings toolBarSettings=null;

	/**
	 * Localized labels are instance field initializers, so they are filled before the constructor
	 * body runs init. Listeners compare combo selections against these same strings, while only
	 * the codes below are ever stored.
	 */
	private String TOOLBAR_STRING=I18NUtility.getLocalString("CBO.TOOLBAR_STRING");
	private String QAPBAR_STRING=I18NUtility.getLocalString("CBO.QAPBAR_STRING");
	private String ONRIGHT_STRING=I18NUtility.getLocalString("TEXT.TEXT_ON_RIGHT.STR");
	private String ONLEFT_STRING =I18NUtility.getLocalString("TEXT.TEXT_ON_LEFT.STR");
	private String ONBOTTOM_STRING=I18NUtility.getLocalString("TEXT.TEXT_ON_BOTTOM.STR");
	private String ONTOP_STRING  =I18NUtility.getLocalString("TEXT.TEXT_ON_TOP.STR");

	private String BUTTON_PANEL_LABEL=I18NUtility.getLocalString("TITLE.BUTTONS_PANEL.STR");

	private String SWITCH_HOST_LABEL = 		I18NUtility.getLocalString("LABEL.SWITCH_HOST.STR");
	private String SWITCH_HOST_DESC =  		I18NUtility.getLocalString("TEXT.SWITCH_HOST_DESC.STR");

	public static final String SYSTEM_DEFAULTS 		= "SYSTEM_PREFERENCE";

	public static final String TOOL_KEY 	   		= "TOOLBAR_ICON";
	/**
	 * Codes stored under TOOL_TEXT_KEY for the text position; getToolTextLocationMapping turns
	 * them into SwingConstants values.
	 */
	public static final String TEXT_TOP   	   		= "0";
	public static final String TEXT_BOTTOM 		    = "1";
	public static final String TEXT_RIGHT  		    = "2";
	public static final String TEXT_LEFT   		    = "3";

	public static final String TOOL_TEXT_KEY        = "TOOL_TEXT";

	/**
	 * String codes stored under TOOL_KEY and QAP_KEY; ICON_ONLYI and ICON_TEXTI are the matching
	 * ints returned by getToolMapping and getQAPMapping.
	 */
	public static final String ICON_ONLY            = "0";

	public static final String ICON_TEXT            = "2";

	public static final Boolean SWITCH_FLAG         = Boolean.TRUE;

	public static final String QAP_KEY              = "QAP_ICON";

	public static final String SWITCH_PERSPECTIVE_KEY = "SWITCH_ON_NEW_CONN";
	public static final String MULTIPLE_CONNECT_WARNING_DISPLAY_KEY = "showConnectionInformationPanel";

	public static final int ICON_ONLYI 				= 0;
	public static final int ICON_TEXTI 				= 2;

	PreferenceManager pref= PreferenceManager.getPreferenceManager();
	private JLabel l_itemLabel;
	private JLabel l_showTextLabel;
	private VTextArea switchPerspectiveDesc;
	private JComboBox cbo_itemCombo,cbo_textPosCombo;
	private ButtonGroup alignGroup;
	private JRadioButton rdo_iconsTextRadio,rdo_iconsRadio;
	private JCheckBox chk_switchValue, 	chk_multipleConnectionWarning, chk_showSavePasswordWarning;
	private JPanel p_buttonSetPanel, p_centerTop, p_bottom;
	private JPanel p_bottomLower,p_bottomUpper, p_iconTextPanel;
	private JPanel p_showDialogPanel, p_descPanel;

	/**
	 * Pending, unsaved values for TOOL_KEY, TOOL_TEXT_KEY and QAP_KEY, holding all three after
	 * initializeTempSettings; listeners edit it and onOk writes it to user preferences.
	 */
	private HashMap hm_tempSettings=new HashMap();



	/**
	 * Creates the page on the first call and returns the same object afterwards, so every caller
	 * sees one panel and one pending map.
	 */
	public static GeneralSettings getInstance()
	{
		if(toolBarSettings==null){
			toolBarSettings=new GeneralSettings();
		}
		return toolBarSettings;
	}
	
	private GeneralSettings()
	{
		// initializeTempSettings must run before the selection below: setSelectedItem notifies
		// ItemBoxListener, whose setToolbarPreferences reads hm_tempSettings and calls equals on
		// the value it finds, so a missing key would fail there.
		initializeTempSettings();
		init();
		cbo_itemCombo.setSelectedItem(TOOLBAR_STRING);
		// Check boxes are loaded from stored preferences only after init has created them.
		setPreferences();
	}

	// Callback from PreferenceDialog

	public void onOk()
	{
		// Toolbar values are written and the toolbars refreshed first, then the quick-access bar
		// key, then the check boxes, which are the only values read directly from controls here.
		saveToolbarSettings();
		saveQAPbarSettings();
		saveSettings();
	}

	public void onReset()
	{
		// Discards pending edits by reloading stored values, then pushes the value for whichever
		// bar is currently selected into the radios and text combo; the other bar's value is
		// loaded when the item combo switches to it.
		initializeTempSettings();
		if(cbo_itemCombo.getSelectedItem().equals(TOOLBAR_STRING))
			setToolbarPreferences();
		else
			setQAPBarPreferences();
		setPreferences();
	}

	public void onHelp()
	{
		VRTSHelp.showDocument("General.Tab", pref.getPreferenceDialog());
	}

	public void onSystemDefaults()
	{
	}

	// callback for the PreferenceManager

	public String getTitle()
	{
		return I18NUtility.getLocalString("TITLE.GENERAL_PREFERENCES");
	}

	public String getTooltip()
	{
		return I18NUtility.getLocalString("TITLE.GENERAL_PREFERENCES");
	}

	public Icon getIcon()
	{
		return ImageLoader.getImageIcon(getClass(), "/images/general_preferences_16.gif");
	}

	public JComponent getComponent()
	{
		return this;
	}



	/**
	 * Persists the pending icon style and text position, then revalidates every toolbar of every
	 * frame in the frame store; VIPToolBar instances also get rectifyUI. The writes come first so
	 * the refresh runs after the new values are stored.
	 */
	private void saveToolbarSettings()
	{
		UserPreferenceUtility.removeUserPreference(TOOL_KEY);
		UserPreferenceUtility.setUserPreference(TOOL_KEY, 	hm_tempSettings.get(TOOL_KEY));
		UserPreferenceUtility.removeUserPreference(TOOL_TEXT_KEY);
		UserPreferenceUtility.setUserPreference(TOOL_TEXT_KEY, 	hm_tempSettings.get(TOOL_TEXT_KEY));

		//we want to apply to all Toolbars.
		java.util.Enumeration frameEnum = FrameManager.getInstance().getFrameStore().getFrames();
		IFrame frame = null;

		// Walks each frame from the frame store's enumeration and, for each, every toolbar in its
		// ToolBarStore.
		while(frameEnum.hasMoreElements())
		{
		    frame = (IFrame)frameEnum.nextElement();
		    ToolBarStore toolbars = frame.getToolBarStore();
		    Vector bars = toolbars.getToolBars();

			for (int count = 0; count < bars.size(); count++)
			{
			    JToolBar jtb = (JToolBar)bars.elementAt(count);
			    jtb.revalidate();
			    if (jtb instanceof VIPToolBar)
			    {
				VIPToolBar vtb = (VIPToolBar)jtb;
				vtb.rectifyUI();
			    }
			}
		}
	}


	/**
	 * Stores the two user-preference check boxes, then the password warning, which goes to the
	 * wallet's application preference rather than to UserPreferenceUtility.
	 */
	private void saveSettings()
	{
		UserPreferenceUtility.removeUserPreference(SWITCH_PERSPECTIVE_KEY);
		UserPreferenceUtility.setUserPreference(SWITCH_PERSPECTIVE_KEY, chk_switchValue.isSelected());

		UserPreferenceUtility.removeUserPreference(MULTIPLE_CONNECT_WARNING_DISPLAY_KEY);
		UserPreferenceUtility.setUserPreference(MULTIPLE_CONNECT_WARNING_DISPLAY_KEY, chk_multipleConnectionWarning.isSelected());

		savePasswordConfirmationPreference(chk_showSavePasswordWarning.isSelected());

	}


	private void saveQAPbarSettings()
	{
		UserPreferenceUtility.removeUserPreference(QAP_KEY);
		UserPreferenceUtility.setUserPreference(QAP_KEY, 	hm_tempSettings.get(QAP_KEY));
	}

	/**
	 * Reads the stored quick-access bar style: absent gives ICON_TEXTI, the code "0" gives
	 * ICON_ONLYI, and any other string also gives ICON_TEXTI, so both "2" and an unknown value
	 * yield 2.
	 */
	public static int getQAPMapping()
	{
		String val = null;
		Object o = UserPreferenceUtility.getUserPreference(QAP_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			return ICON_TEXTI;
		else if(val.equals(ICON_ONLY)) {
			return ICON_ONLYI;
		}else {
			return ICON_TEXTI;
		}
	}

	/**
	 * Same mapping as getQAPMapping, applied to the toolbar key.
	 */
	public static int getToolMapping()
	{
		String val = null;
		Object o = UserPreferenceUtility.getUserPreference(TOOL_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			return ICON_TEXTI;
		if(val.equals(ICON_ONLY)) {
			return ICON_ONLYI;
		}else {
			return ICON_TEXTI;
		}
	}


	/**
	 * Maps the stored text position to a SwingConstants value: "0" gives TOP, "2" TRAILING, "3"
	 * LEADING, and "1", absent or unknown values give BOTTOM. For example a stored "2" comes back
	 * as TRAILING, which places text after the icon in the component's orientation.
	 */
	public static int getToolTextLocationMapping()
	{
		String val = null;
		Object o = UserPreferenceUtility.getUserPreference(TOOL_TEXT_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			return SwingConstants.BOTTOM;

		else if(val.equals(TEXT_TOP))
			return SwingConstants.TOP;
		else if(val.equals(TEXT_RIGHT))
			return SwingConstants.TRAILING;
		else if(val.equals(TEXT_LEFT))
			return SwingConstants.LEADING;
		else if(val.equals(TEXT_BOTTOM))
			return SwingConstants.BOTTOM;
		else
			return SwingConstants.BOTTOM;
	}


	/**
	 * An absent preference means true; otherwise the stored value is cast to Boolean and returned.
	 */
	public static boolean getSwitchPerspectiveMapping()
	{
		Boolean obj = (Boolean)UserPreferenceUtility.getUserPreference(SWITCH_PERSPECTIVE_KEY);
		if(obj==null)
			return true;
		else
			return obj.booleanValue();
	}


	/**
	 * Fills the item combo's choices; the first entry added, TOOLBAR_STRING, becomes the combo's
	 * initial selection when the JComboBox is built from this vector.
	 */
	public void initializeItemList(Vector list)
	{
		list.add(TOOLBAR_STRING);
		list.add(QAPBAR_STRING);

	}


	/**
	 * Builds the controls and layout: the item combo under its label, the two radio buttons with
	 * the text-position combo beside the icons-and-text radio, and a titled panel of the three
	 * check boxes. Listeners are attached here but only touch hm_tempSettings when they fire.
	 */
	public void init()
	{
		l_itemLabel=new JLabel(I18NUtility.getLocalString("TEXT.ITEM.STR"));
		l_showTextLabel=new JLabel(I18NUtility.getLocalString("TEXT.ICONS_TEXT.STR"));
		JPanel main=new JPanel();
		main.setLayout(new SingleColumnLayout(5));
		main.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		p_buttonSetPanel=new JPanel();
		p_buttonSetPanel.setLayout(new BoxLayout(p_buttonSetPanel,BoxLayout.X_AXIS));
		p_buttonSetPanel.setBorder(BorderFactory.createTitledBorder(BUTTON_PANEL_LABEL));
		p_centerTop=new JPanel();
		p_centerTop.setLayout(new BorderLayout(3,0));
		p_centerTop.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		Vector itemList=new Vector();
		initializeItemList(itemList);
		cbo_itemCombo=new JComboBox(itemList);
		cbo_itemCombo.addActionListener(new ItemBoxListener());
		p_centerTop.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p_centerTop.add(l_itemLabel,BorderLayout.NORTH);
		p_centerTop.add(cbo_itemCombo,BorderLayout.CENTER);
		p_bottom=new JPanel();
		p_bottom.setLayout(new SingleColumnLayout());
		p_bottom.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
		p_bottom.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p_bottomUpper=new JPanel();
		p_bottomUpper.setLayout(new BoxLayout(p_bottomUpper,BoxLayout.X_AXIS));
		p_bottomUpper.setBorder(BorderFactory.createEmptyBorder(0,3,3,3));
		// The group keeps at most one of the two radios selected; the same group is handed to the
		// up/down key listener attached to both radios.
		ButtonGroup alignType=new ButtonGroup();
		rdo_iconsRadio=new JRadioButton(I18NUtility.getLocalString("RADIO.ICONS_ONLY"));
		rdo_iconsRadio.setMnemonic(I18NUtility.getMnemonic("RADIO.ICONS_ONLY.MNEMONIC"));
		rdo_iconsTextRadio=new JRadioButton(I18NUtility.getLocalString("RADIO.ICONS_TEXT"));
		rdo_iconsTextRadio.setMnemonic(I18NUtility.getMnemonic("RADIO.ICONS_TEXT.MNEMONIC"));
		// underscore the correct character
		try {
			rdo_iconsTextRadio.setDisplayedMnemonicIndex(11);
		} catch(IllegalArgumentException e) {
			// catch this in case of some odd localization issues
		}
		rdo_iconsRadio.setMargin(  new Insets(0,0,0,0) );
		rdo_iconsTextRadio.setMargin(  new Insets(0,0,0,0) );

		// A ChangeListener fires on any button model change, such as rollover or press, not only
		// on selection, so the handler recomputes from the current selection each time.
		rdo_iconsRadio.addChangeListener(new StateChangeListener());
		rdo_iconsTextRadio.addChangeListener(new StateChangeListener());
    		ButtonGroupUpDownKeyListener upDownKeyListener = new ButtonGroupUpDownKeyListener(alignType);
		rdo_iconsRadio.addKeyListener(upDownKeyListener);
		rdo_iconsTextRadio.addKeyListener(upDownKeyListener);
		alignType.add(rdo_iconsRadio);
		alignType.add(rdo_iconsTextRadio);
		p_bottomUpper.add(rdo_iconsRadio);

		p_bottomLower=new JPanel();
		p_bottomLower.setLayout(new BoxLayout(p_bottomLower,BoxLayout.X_AXIS));
		p_bottomLower.setBorder(BorderFactory.createEmptyBorder(0,3,3,0));

		// Items are added before the listener is attached, so filling the combo writes nothing
		// into hm_tempSettings; the first added item, the bottom label, becomes the initial
		// selection.
		cbo_textPosCombo=new JComboBox();
		cbo_textPosCombo.addItem(ONBOTTOM_STRING);
		cbo_textPosCombo.addItem(ONTOP_STRING);
		cbo_textPosCombo.addItem(ONLEFT_STRING);
		cbo_textPosCombo.addItem(ONRIGHT_STRING);
		cbo_textPosCombo.addActionListener(new TextPosListener());
		p_bottomLower.add(rdo_iconsTextRadio);
		p_bottomLower.add(Box.createGlue());
		p_bottomLower.add(cbo_textPosCombo);


		p_iconTextPanel=new JPanel();
		p_iconTextPanel.setLayout(new BorderLayout(3,3));
		p_iconTextPanel.setBorder(BorderFactory.createEmptyBorder(0,3,3,0));
		p_iconTextPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		p_iconTextPanel.add(p_bottomUpper,BorderLayout.NORTH);
		p_iconTextPanel.add(p_bottomLower,BorderLayout.CENTER);
		p_bottom.add(l_showTextLabel);
		p_bottom.add(p_iconTextPanel);

		main.add(p_centerTop);
		main.add(p_bottom);
		p_buttonSetPanel.add(main);
		p_buttonSetPanel.add(Box.createHorizontalStrut(100));

		p_showDialogPanel = new JPanel();
		p_showDialogPanel.setLayout(new BorderLayout());
		p_showDialogPanel.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("PREFERENCES.GENERAL.DISPLAY.TITLE")));
		chk_switchValue = new JCheckBox(SWITCH_HOST_LABEL);
		// Default checked state; setPreferences replaces it with the stored value after init
		// returns.
		chk_switchValue.setSelected(true);
		chk_switchValue.setMnemonic(I18NUtility.getMnemonic("CHKBOX.SWITCH_FOCUS.MNEMONIC"));
		chk_multipleConnectionWarning = new JCheckBox(I18NUtility.getLocalString("PREFERENCES.GENERAL.DISPLAY.URL_INFO_DIALOG"));
		// Set from the stored preference here and again in setPreferences.
		chk_multipleConnectionWarning.setSelected(isMultipleConnectionWarningPrefEnabled());
		chk_multipleConnectionWarning.setMnemonic(I18NUtility.getMnemonic("PREFERENCES.GENERAL.DISPLAY.URL_INFO_DIALOG.MNEMONIC"));

	    chk_showSavePasswordWarning = new JCheckBox(I18NUtility.getLocalString("PREFERENCES.GENERAL.DISPLAY.SAVE_PASSWORD_WARNING"));
	    chk_showSavePasswordWarning.setSelected(true);
	    chk_showSavePasswordWarning.setMnemonic(I18NUtility.getMnemonic("PREFERENCES.GENERAL.DISPLAY.SAVE_PASSWORD_WARNING.MNEMONIC"));
	    // The checkbox stays disabled; it only reflects the stored preference.
	    chk_showSavePasswordWarning.setEnabled(false);


		JPanel displaySettingsPanel = new JPanel();
		displaySettingsPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		displaySettingsPanel.setLayout(new BoxLayout(displaySettingsPanel, BoxLayout.Y_AXIS));
		displaySettingsPanel.add(chk_switchValue);
		displaySettingsPanel.add(chk_showSavePasswordWarning);
		displaySettingsPanel.add(chk_multipleConnectionWarning);

		p_showDialogPanel.add(displaySettingsPanel, BorderLayout.CENTER);

		setLayout(new SingleColumnLayout(10));
		add(p_buttonSetPanel);
		add(p_showDialogPanel);
	}
	
	/**
	 * Stores the inverted flag, so a checked box saves false under DoNotShowPasswordConfirmDialog
	 * in the current wallet's veaCommon preferences.
	 */
	private void savePasswordConfirmationPreference(boolean showWarning) {
	    Boolean dontShowWarning = !showWarning;
	    ApplicationPreference appPreference = WalletManager.getWalletManager().getCurrentWallet()
                .getApplicationPreference("veaCommon");
        appPreference.setPreference("DoNotShowPasswordConfirmDialog", dontShowWarning);
	}
	
	/**
	 * Reads the same inverted flag. When it is absent, FALSE is written back into the wallet's
	 * preferences, so reading has a side effect, and true is returned, leaving the box checked.
	 */
	private boolean getShowPasswordConfirmationPreference() {
	    ApplicationPreference appPreference = WalletManager.getWalletManager().getCurrentWallet()
	        .getApplicationPreference("veaCommon");
	    Boolean doNotShowPasswordConfirmationDialog = (Boolean)appPreference.getPreference("DoNotShowPasswordConfirmDialog");
	    if(doNotShowPasswordConfirmationDialog == null) {
	        doNotShowPasswordConfirmationDialog = Boolean.FALSE;
	        appPreference.setPreference("DoNotShowPasswordConfirmDialog", doNotShowPasswordConfirmationDialog);
	    }
	    return !doNotShowPasswordConfirmationDialog.booleanValue();
	}

	/**
	 * Defaults to true when nothing is stored, so the box starts checked until the user clears it
	 * and saves.
	 */
	private boolean  isMultipleConnectionWarningPrefEnabled()
	{
		boolean result = true;
		Boolean showConnectionInformationPanel = (Boolean)UserPreferenceUtility.getUserPreference(MULTIPLE_CONNECT_WARNING_DISPLAY_KEY);

		if (showConnectionInformationPanel != null) {
			result = showConnectionInformationPanel.booleanValue();
		}

		return result;
	}




	/**
	 * Translates the radio state into hm_tempSettings for the bar picked in the item combo. Icons
	 * only disables the text-position combo for either bar; icons and text enables it only for the
	 * toolbar, since TOOL_TEXT_KEY is the only text position kept. For example, with the
	 * quick-access bar chosen and icons-and-text selected, QAP_KEY becomes "2" and the combo stays
	 * disabled.
	 */
	private class StateChangeListener implements javax.swing.event.ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			if(rdo_iconsRadio.isSelected())
			{
				cbo_textPosCombo.setEnabled(false);
				if(cbo_itemCombo.getSelectedItem().equals(TOOLBAR_STRING))
				{
					hm_tempSettings.put(TOOL_KEY,ICON_ONLY);
				}
				else if(cbo_itemCombo.getSelectedItem().equals(QAPBAR_STRING))
				{
					hm_tempSettings.put(QAP_KEY,ICON_ONLY);
				}
			}
			else
			{
				if(cbo_itemCombo.getSelectedItem().equals(TOOLBAR_STRING))
				{
					cbo_textPosCombo.setEnabled(true);
					hm_tempSettings.put(TOOL_KEY,ICON_TEXT);
				}
				else if(cbo_itemCombo.getSelectedItem().equals(QAPBAR_STRING))
				{
					cbo_textPosCombo.setEnabled(false);
					hm_tempSettings.put(QAP_KEY,ICON_TEXT);
				}
			}
		}
	}



	/**
	 * Switching the edited bar loads that bar's pending value into the radios; both bars keep
	 * their own entries in hm_tempSettings, so edits made before switching are kept until onOk or
	 * onReset.
	 */
	private class ItemBoxListener implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			String selectedItem= (String)cbo_itemCombo.getSelectedItem();
			if(selectedItem.equals(TOOLBAR_STRING))
			{
				setToolbarPreferences();
			}
			else if(selectedItem.equals(QAPBAR_STRING))
			{
				setQAPBarPreferences();
			}
		}
	}

	/**
	 * Selecting a radio here fires StateChangeListener, which writes the same code back and sets
	 * the combo's enabled state; setting the combo fires TextPosListener, which writes
	 * TOOL_TEXT_KEY back unchanged. A code matching neither ICON_ONLY nor ICON_TEXT, or an
	 * unmatched text position, leaves the controls as they were.
	 */
	private void setToolbarPreferences()
	{
		String value=(String)hm_tempSettings.get(TOOL_KEY);
			if(value.equals(ICON_ONLY))
				rdo_iconsRadio.setSelected(true);
			else if(value.equals(ICON_TEXT))
			{
				rdo_iconsTextRadio.setSelected(true);
				cbo_textPosCombo.setEnabled(true);
				String textLocn=(String)hm_tempSettings.get(TOOL_TEXT_KEY);
				if(textLocn.equals(TEXT_BOTTOM))
					cbo_textPosCombo.setSelectedItem(ONBOTTOM_STRING);
				else if(textLocn.equals(TEXT_LEFT))
					cbo_textPosCombo.setSelectedItem(ONLEFT_STRING);
				else if(textLocn.equals(TEXT_TOP))
					cbo_textPosCombo.setSelectedItem(ONTOP_STRING);
				else if(textLocn.equals(TEXT_RIGHT))
					cbo_textPosCombo.setSelectedItem(ONRIGHT_STRING);
			}
	}

	/**
	 * Loads only the check boxes; the radios and text combo are driven by hm_tempSettings instead.
	 */
	private void setPreferences() {
		chk_switchValue.setSelected(getSwitchPerspectiveMapping());
		chk_multipleConnectionWarning.setSelected(isMultipleConnectionWarningPrefEnabled());
		chk_showSavePasswordWarning.setSelected(getShowPasswordConfirmationPreference());
	}


	/**
	 * Maps the chosen localized label back to its stored code, such as the top label to "0"; a
	 * selection matching none of the four labels leaves TOOL_TEXT_KEY unchanged.
	 */
	private class TextPosListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object textLocation= cbo_textPosCombo.getSelectedItem();
			if(textLocation.equals(ONBOTTOM_STRING))
				hm_tempSettings.put(TOOL_TEXT_KEY,TEXT_BOTTOM);
			else if(textLocation.equals(ONTOP_STRING))
				hm_tempSettings.put(TOOL_TEXT_KEY,TEXT_TOP);
			else if(textLocation.equals(ONRIGHT_STRING))
				hm_tempSettings.put(TOOL_TEXT_KEY,TEXT_RIGHT);
			else if(textLocation.equals(ONLEFT_STRING))
				hm_tempSettings.put(TOOL_TEXT_KEY,TEXT_LEFT);
		}
	}



	/**
	 * The text position does not apply to the quick-access bar, so the combo is disabled before a
	 * radio is set.
	 */
	private void setQAPBarPreferences()
	{
		cbo_textPosCombo.setEnabled(false);
		String value=(String)hm_tempSettings.get(QAP_KEY);
			if(value.equals(ICON_ONLY))
				rdo_iconsRadio.setSelected(true);
			else if(value.equals(ICON_TEXT))
				rdo_iconsTextRadio.setSelected(true);
	}


	/**
	 * Refills all three pending keys from user preferences, using toString on whatever is stored;
	 * absent values default to ICON_TEXT for both bars and TEXT_BOTTOM for the text position.
	 * Clearing first drops any unsaved edits.
	 */
	private void initializeTempSettings()
	{
		hm_tempSettings.clear();
		String val = null;
		Object o = UserPreferenceUtility.getUserPreference(QAP_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			hm_tempSettings.put(QAP_KEY,ICON_TEXT);
		else
			hm_tempSettings.put(QAP_KEY,val);
		o=null;val=null;
		o = UserPreferenceUtility.getUserPreference(TOOL_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			hm_tempSettings.put(TOOL_KEY,ICON_TEXT);
		else
			hm_tempSettings.put(TOOL_KEY,val);

		o=null;val=null;
		o = UserPreferenceUtility.getUserPreference(TOOL_TEXT_KEY);
		if(o!=null)
			val = o.toString();
		if(val==null)
			hm_tempSettings.put(TOOL_TEXT_KEY,TEXT_BOTTOM);
		else
			hm_tempSettings.put(TOOL_TEXT_KEY,val);

	}
}
