package vrts.ob.gui.utils.print.printers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTable;

import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 *  Property page offering title and table print options.
 */
public class TitlePrintOptions extends JPanel implements IPropertyPage
{
	String mStandardTitle;
	String mCustomTitle;

	
	boolean mPrintBorder;
	boolean mPrintSelection;
	boolean mUseCustomTitle;

	boolean mShowSelectionOption;

	JCheckBox mPrintBorderCB;
	JCheckBox mPrintSelectionCB;
	
	JRadioButton mStandardTitleRB;
	JRadioButton mCustomTitleRB;
	
	JTextField mCustomTitleTF;
	
	PreferenceUpdater mPrefUpdater = null;
	
	/**
	 *  Title component options    
	 * 
	 *  @param showSelectionOption whether print selection options are to be displayed
	 */
	public TitlePrintOptions(boolean showSelectionOption)
	{
		mPrintBorder = true;
		mPrintSelection = false;
		mUseCustomTitle = false;
		
		mCustomTitle = "";
		mStandardTitle = "";
		
		mShowSelectionOption = showSelectionOption;
		
		JPanel titlePanel = createTitlePanel();
		
		JPanel optionPanel = createOptionPanel();
	    
		// The title panel must be built before the option panel because createTitlePanel calls
		// getValues, which fills the booleans the rest of the page relies on.
		this.setLayout(new SingleColumnLayout(5));
		this.setBorder(BorderFactory.createEmptyBorder(12,0,8,0));
		
		this.add(titlePanel);
		this.add(optionPanel);

		// The listener is registered with the global preference manager and never removed, so it
		// keeps this page reachable for as long as the manager lives.
		mPrefUpdater = new PreferenceUpdater();
		PreferenceManager.getPreferenceManager().addPreferencesListener( mPrefUpdater );
		
	}

	/**
	 *  Called to create the title panel. 
	 * 
	 *  @return JPanel containing user title options
	 */
	protected JPanel createTitlePanel()
	{
		// Loads stored values first so the booleans are current before the buttons and checkboxes
		// are built; the widgets themselves are only set from these fields later, in updateValues.
		getValues();
		
		mStandardTitleRB = new JRadioButton(PrintResources.getString("printStandardTitle"));
		mStandardTitleRB.setMnemonic(
				PrintResources
						.getMnemonicKeyCode("printStandardTitle.mnemonic")
						.intValue());
			
		mCustomTitleRB = new JRadioButton(PrintResources.getString("printCustomTitle"));
		mCustomTitleRB.setMnemonic(
				PrintResources
						.getMnemonicKeyCode("printCustomTitle.mnemonic")
						.intValue());

		mCustomTitleTF = new JTextField();
		
		// Choosing the standard title locks the text field; the custom entry is kept but ignored
		// by getTitleText.
		mStandardTitleRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCustomTitleTF.setEditable(false);
			}
		});
		mCustomTitleRB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCustomTitleTF.setEditable(true);
			}
		});

		/* Adding title radio buttons to button group. */
		ButtonGroup titleSelectionGroup = new ButtonGroup();
		titleSelectionGroup.add(mStandardTitleRB);
		titleSelectionGroup.add(mCustomTitleRB);
		
		/* Adding custom title text box to panel. */
		JPanel customTitlePanel = new JPanel();
		customTitlePanel.setLayout(new BorderLayout());
		customTitlePanel.add(mCustomTitleTF, "Center");
		customTitlePanel.setBorder(BorderFactory.createEmptyBorder(0,20,5,5));
		
		JPanel panel = new JPanel();
		panel.setLayout(new SingleColumnLayout(0));
		panel.add(mStandardTitleRB);
		panel.add(mCustomTitleRB);
		panel.add(customTitlePanel);
		panel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(0, 8, 0, 8),
						BorderFactory.createTitledBorder(PrintResources.getString("printTitle"))));
		
		return panel;
	}

	/**
	 *  Retrieve the option values from the options store.
	 */
	protected void getValues()
	{
		PrintOptionsStore store = PrintOptionsStore.getInstance();
		
		// A stored title is copied into mCustomTitle; when absent the custom title is cleared.
		String title = (String)store.getOption("title");
		if(title == null)
		{
			mCustomTitle = "";
		}
		else
		{
			mCustomTitle = title;
		}

		// Each call writes its default into the store the first time, so after this the store
		// holds all three keys.
		mPrintSelection = initBooleanStoreValue("printSelection", false);
		mPrintBorder = initBooleanStoreValue("printBorder", true);
		mUseCustomTitle = initBooleanStoreValue("useCustomTitle", false);
	}
	
	/**
	 *  Reads a boolean option, storing the default if it has not been set yet.
	 */
	private boolean initBooleanStoreValue(String key, boolean valueIfNotSet)
	{
		boolean value = valueIfNotSet;
		PrintOptionsStore store = PrintOptionsStore.getInstance();
		Boolean obj = (Boolean)store.getOption(key);

		// A missing key saves the default at once, so later reads return the same value even
		// before the user confirms.
		if(obj == null)
		{
			value = valueIfNotSet;
			store.saveOption(key, value);
		}
		else
		{
			value = obj.booleanValue();
		}
		return value;
	}
	
	/**
	 * Called to create the page layout options.
	 *  
	 * This includes print border and print selection options.
	 * 
	 * @return JPanel containing page layout options
	 */
	protected JPanel createOptionPanel()
	{
		JPanel optionPanel = new JPanel();
		SingleColumnLayout scl = new SingleColumnLayout(0);
		optionPanel.setLayout(scl);

		mPrintBorderCB = new JCheckBox(PrintResources.getString("printBorderOption"));
		mPrintBorderCB.setMnemonic(
				PrintResources
						.getMnemonicKeyCode("printBorderOption.mnemonic")
						.intValue());

		mPrintSelectionCB = new JCheckBox(PrintResources.getString("printSelectionOption"));
		mPrintSelectionCB.setMnemonic(
				PrintResources
						.getMnemonicKeyCode("printSelectionOption.mnemonic")
						.intValue());
		
		optionPanel.add(mPrintBorderCB);

		if(mShowSelectionOption)
		{
			optionPanel.add(mPrintSelectionCB);
		}
		
		optionPanel.setBorder(BorderFactory.createEmptyBorder(0,8,0,0));
		
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new SingleColumnLayout());
		outerPanel.add(optionPanel);
		outerPanel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(0, 8, 0, 8),
						BorderFactory.createTitledBorder(PrintResources.getString("printTableOptions"))));
		
		return outerPanel;
	}

	/**
	 *  Called to update the values.
	 * 
	 *  Updates value, based on the contents of the options store, and table selection
	 */
	public void updateValues(JTable table)
	{
		updateValues();

		/* If a table is given then update the selection status. */ 
		if (table != null && table.getSelectedRowCount() > 0)
		{
			// enablePrintSelection always clears the box, so the stored choice is reapplied on the
			// next line.
			enablePrintSelection(true);
			mPrintSelectionCB.setSelected(mPrintSelection);
		}
		else
		{
			enablePrintSelection(false);
			mPrintSelectionCB.setSelected(false);
		}
	}

	/**
	 * Called to update the page setup options.
	 */
	public void updateValues()
	{
		getValues(); /* Make sure page setup settings have been retrieved. */
		/* Set check boxes. */
		mPrintBorderCB.setSelected(mPrintBorder);
		
		/* Set title options.*/
		mCustomTitleTF.setText(mCustomTitle);
		String[] args = new String[1];
		// The standard title is inserted as argument {0} of the printStandardFormat resource text.
		args[0] = mStandardTitle;
		String text = MessageFormat.format(PrintResources.getString("printStandardFormat"), args);
		mStandardTitleRB.setText(text);
		// The radio buttons and the edit state of the text field are kept in step here, since
		// neither action listener fires on a programmatic setSelected.
		if(mUseCustomTitle)
		{
			mCustomTitleRB.setSelected(true); 
			mCustomTitleTF.setEditable(true);
		}
		else
		{
			mStandardTitleRB.setSelected(true);
			mCustomTitleTF.setEditable(false);
		}
	}

	/**
	 *  Applies user preferences for page setup options.
	 */
	public void applyUserPreferences()
	{
		Font viewFont = PreferenceManager.getPreferenceManager().getViewFont();
	    mCustomTitleTF.setFont(viewFont);

	    Color bc = PreferenceManager.getPreferenceManager().getViewColor();
	    mCustomTitleTF.setBackground(bc);
	}

	/**
	 *  Set the default (user interface held) title for page setup.
	 *
	 *  @param standardTitle the title of the object being printed
	 */
	public void setStandardTitle(String standardTitle)
	{
		mStandardTitle = standardTitle; 
	}
	
	/**
	 *  Retrieves the user title after page setup has been performed.
	 *
	 *  If the user selects the 'custom title' option, the custom title
	 *  is returned here.
	 *  
	 *  @return the user selected title, either from custom title, or standard title field.
	 */
	public String getTitleText()
	{
		// Returns the value captured at the last onConfirm, not live text from the field.
		String title = mUseCustomTitle ? 
				mCustomTitle : mStandardTitle;
			
		return title;
	}
	
	/**
	 * Required to pass back the component for this panel.
	 * 
	 * @see vrts.ob.gui.widgets.property.IPropertyPage#getComponent()
	 * 
	 * @return the Page Setup options panel
	 */
	public JComponent getComponent()
	{
		return this;
	}

	/**
	 * Returns the name of this panel. This will be the text which is shown in
	 * the tree displayed by the property sheet.
	 * 
	 * @return the name of this page.
	 */
	public String getTitle()
	{
		return PrintResources.getString("printOptions");
	}
	
	/**
	 * Set the print border property.
	 * 
	 * @param check the state of the print border option.
	 */
	public void setPrintBorder(boolean check)
	{
		mPrintBorder = check;
	}
	
	/**
	 * Retrieve print border option.
	 * 
	 * @return the state of the print border option. 
	 */
	public boolean printPageBorder()
	{
		return mPrintBorder;
	}
	
	/**
	 * Update the selection option.
	 * 
	 * @param check the print selection option.
	 */
	public void setPrintSelection(boolean check)
	{
		mPrintSelection = check;
	}

	public boolean printSelection()
	{
		return mPrintSelection;
	}
	

	
	/**
	 * Enable print selection option; the option is always left unchecked.
	 *  
	 * @param enable whether the print selection option is enabled
	 */
	public void enablePrintSelection(boolean enable)
	{
		// Clearing is unconditional, so enabling never restores a previous tick by itself.
		mPrintSelectionCB.setEnabled(enable);
		mPrintSelectionCB.setSelected(false);
	}
	
	/**
	 *  Dialog apply handler
	 */
	public void onConfirm()
	{
		PrintOptionsStore store = PrintOptionsStore.getInstance();

		mPrintBorder = mPrintBorderCB.isSelected();
		store.saveOption("printBorder",mPrintBorder);

		// A disabled box keeps the previous mPrintSelection instead of saving the cleared state
		// forced by enablePrintSelection.
		if(mPrintSelectionCB.isEnabled())
		{
			mPrintSelection = mPrintSelectionCB.isSelected();
		}
		store.saveOption("printSelection", mPrintSelection);

		mUseCustomTitle = mCustomTitleRB.isSelected();
		// The custom title text is read and saved only while the custom option is chosen;
		// otherwise the last stored title stays in the store.
		if(mUseCustomTitle)
		{
			mCustomTitle = mCustomTitleTF.getText();
			store.saveOption("title",mCustomTitle);
		}
		store.saveOption("useCustomTitle",mUseCustomTitle);
	}

	/**
	 * Reapplies user preferences when they change.
	 */
	public class PreferenceUpdater implements PreferencesEventListener
	{
		/* (non-Javadoc)
		 * @see vrts.ob.gui.core.preferences.PreferencesEventListener#preferencesChanged()
		 */
		public void preferencesChanged()
		{
			applyUserPreferences();
		}
	}
}
