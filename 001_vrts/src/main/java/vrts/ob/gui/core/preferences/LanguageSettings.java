/*
 * A Swing preferences page that lets the user choose the application locale from a list. The
 * constructor reads the user locale from PreferenceManager, builds the components, and fills the
 * list through initializeData. That list comes from getSupportedLocales, which turns stored locale
 * strings, or a fixed fallback set, into Locale objects and keeps only those the JVM has
 * installed. Picking an entry other than the current locale shows a warning label. onOk maps the
 * selected display name back to a Locale and saves it, while onReset restores the last applied
 * one.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;

/**
 * Use this class to set Locale settings.
 * 
 */

public class LanguageSettings extends JPanel implements IPreferencePage,
		PreferenceListener {
	/**
	 * Locale applied by the last onOk, or the one read at construction; onReset returns to it.
	 */
	private Locale m_rememberedLocale;

	private JPanel m_centerPanel;

	private JLabel m_currentLocaleLabel;

	private JPanel m_eastEmptyPanel;

	private JTextArea m_explainationText;

	private JPanel m_innerCenterPanel;

	private JList m_localeList;

	private JScrollPane m_localeListScrollPane;

	private JPanel m_northPanel;

	private JPanel m_southPanel;

	private JLabel m_warningText;

	private JPanel m_westEmptyPanel;

	/**
	 * Fallback set used by getSupportedLocales when no SUPPORTED_LOCALES preference is stored.
	 */
	private Locale[] defaultLocales;

	/**
	 * Same text as the literal key getSupportedLocales passes to getPreference, where a Vector of
	 * locale strings is expected.
	 */
	public static final String SUPPORTED_LOCALES = "SUPPORTED_LOCALES";
	public static final String USER_DEFAULT_LOCALE = "USER_DEFAULT_LOCALE";

	/** Creates the language settings panel. */
	public LanguageSettings() {

		m_prefMgr = PreferenceManager.getPreferenceManager();

		// Order matters: initComponents formats m_currentLocale into the header label, so it must
		// be set first, and getSupportedLocales reads defaultLocales, so that must be filled
		// before initializeData.
		m_currentLocale = m_prefMgr.getUserLocale();
		m_rememberedLocale = m_currentLocale;
		defaultLocales = getAvailableLocales();

		initComponents();

		DefaultListModel listModel = new DefaultListModel();
		initializeData(listModel);
		// Registers for changes on the "veaCommon" application preference; preferenceChanged then
		// resets the label backgrounds.
		WalletManager.getWalletManager().getCurrentWallet().getApplicationPreference("veaCommon")
				.addPreferenceListener(this);
	}

	/**
	 * Fills the list model with the display names of the supported locales
	 * and selects the current locale.
	 */
	private void initializeData(DefaultListModel listModel) {
		// Kept in a field so onOk can map a selected display name back to its Locale.
		m_supporteLocales = getSupportedLocales();
		// onOk and onReset pass the list's existing model back in, so old entries must be removed
		// first.
		listModel.removeAllElements();
		// Entries are matched purely by display name in the environment's locale, so if the
		// current locale is not among the supported ones, no entry is selected.
		String currentLocaleDisplayName = m_currentLocale
				.getDisplayName(Environment.getCurrentLocale());

		for (int i = 0; i < m_supporteLocales.size(); i++) {
			Locale tempLocale = (Locale) m_supporteLocales.elementAt(i);

			String displayName = tempLocale
					.getDisplayName(Environment.getCurrentLocale());
			if (displayName != null) {
				listModel.addElement(displayName);
			}
		}
		m_localeList.setModel(listModel);
		// Selecting the current locale fires localeListValueChanged, which finds a match and keeps
		// the warning blank; true also scrolls the entry into view.
		m_localeList.setSelectedValue(currentLocaleDisplayName, true);
	}

	/**
	 * This method first retives all the supported locales which are stored in
	 * the PreferenceStore as Strings and converts it to Locale. Then it
	 * retrives all installed locales from JVM ande returns the installed
	 * supported locales which again is stored in same Vector.
	 * returns the Vector contining Supported Locales
	 */

	public Vector getSupportedLocales() {

		String availableLocale = "";
		Vector locales1 = new Vector();
		Vector supLocales = new Vector();

		ApplicationPreference appPreference = m_prefMgr.getAppPreferences();
		// Each stored element is cast to String and parsed, for example "ja_JP" becomes
		// Locale("ja","JP").
		Vector supportedLocales = (Vector) appPreference
				.getPreference("SUPPORTED_LOCALES");

		if (supportedLocales != null) {
			Iterator itr = supportedLocales.iterator();
			while (itr.hasNext()) {
				availableLocale = (String) itr.next();
				// A null result from an empty string is added here but never equals an installed
				// locale, so the filter below drops it.
				Locale usrLocale = createLocaleObject(availableLocale);
				supLocales.add(usrLocale);
			}
		} else {
			for (int i = 0; i < defaultLocales.length; i++) {
				supLocales.add(defaultLocales[i]);
			}
		}

		// Keeps only supported locales the JVM reports as installed, skipping duplicates. The
		// result follows the JVM's order, not the stored order; with stored ["en_US","ja_JP"] on a
		// JVM without ja_JP, only en_US is returned.
		Locale[] installedLocales = Locale.getAvailableLocales();

		// checks if locales in supported locales retrived from preferencestore
		// is present in current JVM, if yes put it in collection.
		for (int count = 0; count < installedLocales.length; count++) {
			for (int k = 0; k < supLocales.size(); k++) {
				if (installedLocales[count].equals(supLocales.elementAt(k))) {

					if (!locales1.contains(supLocales.elementAt(k))) {
						locales1.add(supLocales.elementAt(k));
					}
				}
			}
		}
		return locales1;
	}

	/**
	 * Only the text before the first comma is parsed, split on underscores: "en_US_POSIX" gives
	 * Locale("en","US","POSIX"), "en_GB,x" gives Locale("en","GB"), and "fr" gives
	 * Locale("fr",""). Four or more parts fall to the last branch and keep only the language. An
	 * empty string returns null.
	 */
	public static Locale createLocaleObject(String localeStr) {

		Locale tmpLocale = null;

		StringTokenizer localeSeperator = new StringTokenizer(localeStr, ",");

		String localeString = "";

		if (localeSeperator.hasMoreElements()) {
			localeString = (String) localeSeperator.nextElement();
		} else {
			return null;
		}

		StringTokenizer stLocale = new StringTokenizer(localeString, "_");

		// if tokens are more than one then it is Locale... or else it is
		// language
		if (stLocale.countTokens() == 3) {
			String language = (String) stLocale.nextElement();
			String country = (String) stLocale.nextElement();
			String variant = (String) stLocale.nextElement();

			tmpLocale = new Locale(language, country, variant);

		} else if (stLocale.countTokens() == 2) {
			String language = (String) stLocale.nextElement();
			String country = (String) stLocale.nextElement();
			tmpLocale = new Locale(language, country);
		} else {
			String language = (String) stLocale.nextElement();
			tmpLocale = new Locale(language, "");
		}

		return tmpLocale;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		m_centerPanel = new JPanel();
		m_innerCenterPanel = new JPanel();
		m_eastEmptyPanel = new JPanel();
		m_westEmptyPanel = new JPanel();
		m_explainationText = new VTextArea();

		// Fills the explanation area with the localized description, wrapped through
		// DialogUtility.
		DialogUtility
				.getMultiLineTextAreaLabel(
						I18NUtility.getLocalString("LABEL.LOCALE.DESCRIPTION"),
						45, m_explainationText);

		m_southPanel = new JPanel();
		m_warningText = new JLabel();
		m_localeListScrollPane = new JScrollPane();
		m_localeList = new JList();
		m_localeListScrollPane.setViewportView(m_localeList);
		m_northPanel = new JPanel();
		m_currentLocaleLabel = new JLabel();

		// The localized pattern receives the current locale's display name as argument {0}.
		String localeDescription = I18NUtility
				.getLocalString("LABEL.CURRENT.LOCALE");
		Object[] argument = new Object[1];
		argument[0] = m_currentLocale.getDisplayName(Environment
				.getCurrentLocale());
		localeDescription = MessageFormat.format(localeDescription, argument);
		m_currentLocaleLabel.setText(localeDescription);

		setLayout(new BorderLayout(5, 5));

		m_centerPanel.setLayout(new BorderLayout(5, 5));

		m_innerCenterPanel.setLayout(new BorderLayout());

		m_innerCenterPanel.add(m_eastEmptyPanel, BorderLayout.EAST);

		m_innerCenterPanel.add(m_westEmptyPanel, BorderLayout.WEST);

		m_explainationText.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		m_innerCenterPanel.add(m_explainationText, BorderLayout.NORTH);

		m_southPanel.setLayout(new BorderLayout(5, 5));

		m_warningText.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		// A single space rather than empty text, so the warning label keeps its height when no
		// warning is shown.
		m_warningText.setText(" ");
		m_southPanel.add(m_warningText, BorderLayout.CENTER);

		m_innerCenterPanel.add(m_southPanel, BorderLayout.SOUTH);

		// Single selection, because onOk and the warning logic read only one selected value.
		m_localeList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		m_localeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				localeListValueChanged(evt);
			}
		});
		m_localeListScrollPane.setViewportView(m_localeList);
		m_innerCenterPanel.add(m_localeListScrollPane, BorderLayout.CENTER);

		m_centerPanel.add(m_innerCenterPanel, BorderLayout.CENTER);
		add(m_centerPanel, BorderLayout.CENTER);

		m_northPanel.setLayout(new BorderLayout(5, 5));

		m_currentLocaleLabel.setBorder(new EmptyBorder(new Insets(10, 10, 1, 1)));
		m_northPanel.add(m_currentLocaleLabel, BorderLayout.CENTER);

		add(m_northPanel, BorderLayout.NORTH);
	}

	/**
	 * Shows the warning icon and text whenever the selection differs from the current locale. A
	 * null selection, as after clearSelection in onReset or while the model is rebuilt, blanks it.
	 */
	private void localeListValueChanged(ListSelectionEvent evt) {
		String selectedString = (String) m_localeList.getSelectedValue();
		String currentLocaleDisplayName = m_currentLocale
				.getDisplayName(Environment.getCurrentLocale());

		if (currentLocaleDisplayName.equals(selectedString)
				|| selectedString == null) {
			m_warningText.setIcon(new ImageIcon(""));
			m_warningText.setText(" ");
		} else {

			m_warningText.setIcon(ImageLoader.getImageIcon(this.getClass(),
					"VEA_MIS_warning_16.gif"));
			m_warningText.setText(I18NUtility
					.getLocalString("LABEL.LOCALE.WARNING"));
		}

	}

	private Locale m_currentLocale = null;

	private Vector m_supporteLocales = null;

	private PreferenceManager m_prefMgr = null;

	/**
	 * Returns US, UK, Japan and Simplified Chinese; both branches build the same array, so the OS
	 * check does not change the result.
	 */
	private Locale[] getAvailableLocales() {
		if (OS.isWindows()) {
			final Locale[] defaultLocales = { Locale.US, Locale.UK,
					Locale.JAPAN, Locale.SIMPLIFIED_CHINESE };
			return defaultLocales;
		} else {
			final Locale[] defaultLocales = { Locale.US, Locale.UK,
					Locale.JAPAN, Locale.SIMPLIFIED_CHINESE };
			return defaultLocales;
		}
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#onOk()
	 */
	public void onOk() {
		// Null when nothing is selected; the equals test then never matches, and nothing is saved
		// or changed.
		String selectedLocale = (String) m_localeList.getSelectedValue();
		Iterator itr = m_supporteLocales.iterator();

		while (itr.hasNext()) {

			Locale l = (Locale) itr.next();

			if (l.getDisplayName(Environment.getCurrentLocale()).equals(
					selectedLocale)) {
				m_currentLocale = l;
				DefaultListModel listModel = (DefaultListModel) m_localeList
						.getModel();

				// Saves the choice through the preference manager.
				m_prefMgr.setUserLocale(m_currentLocale);
				
				String localeDescription = I18NUtility
						.getLocalString("LABEL.CURRENT.LOCALE");
				Object[] argument = new Object[1];
				argument[0] = m_currentLocale.getDisplayName(Environment
						.getCurrentLocale());
				localeDescription = MessageFormat.format(localeDescription,
						argument);
				m_currentLocaleLabel.setText(localeDescription);
				// Updated so a later onReset returns to this newly applied locale rather than the
				// one from construction.
				m_rememberedLocale = m_currentLocale;

				// Rebuilds the list and reselects the saved locale. Iteration continues over the
				// old vector, since initializeData assigns a new one, and break stops after the
				// first match.
				initializeData(listModel);
				break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#onReset()
	 */
	public void onReset() {
		// Also writes the remembered locale back through setUserLocale below, even when it has not
		// changed.
		m_currentLocale = m_rememberedLocale;
		DefaultListModel listModel = (DefaultListModel) m_localeList
				.getModel();

		initializeData(listModel);

		m_prefMgr.setUserLocale(m_currentLocale);

		String localeDescription = I18NUtility
				.getLocalString("LABEL.CURRENT.LOCALE");
		Object[] argument = new Object[1];
		argument[0] = m_currentLocale.getDisplayName(Environment
				.getCurrentLocale());
		localeDescription = MessageFormat.format(localeDescription, argument);
		m_currentLocaleLabel.setText(localeDescription);

		// Clears, then reselects by index. The loop does not break, so if two entries share a
		// display name, the last one stays selected.
		m_localeList.clearSelection();
		
		String currentLocaleDisplayName = m_currentLocale.getDisplayName(Environment.getCurrentLocale());
		
		for (int i = 0; i < listModel.getSize(); i++) {
			String localeString = (String)listModel.get(i);
			if(currentLocaleDisplayName.equals(localeString)){
				m_localeList.setSelectedIndex(i);
			}
		}
		
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#onHelp()
	 */
	public void onHelp() {
		// Opens the "Language.Tab" help topic with the preference dialog as parent.
		VRTSHelp.showDocument("Language.Tab", m_prefMgr.getPreferenceDialog());

	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#onSystemDefaults()
	 */
	public void onSystemDefaults() {

	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#getTitle()
	 */
	public String getTitle() {
		return I18NUtility.getLocalString("TITLE.TAB");
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#getTooltip()
	 */
	public String getTooltip() {
		// Uses the same resource key as getTitle, so the tooltip matches the tab title.
		return I18NUtility.getLocalString("TITLE.TAB");
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#getIcon()
	 */
	public Icon getIcon() {
		Icon icon = vrts.common.ui.util.ImageLoader.getImageIcon(getClass(),
				"/images/languages_16.gif");
		return icon;
	}

	/* (non-Javadoc)
	 * @see vrts.ob.gui.core.preferences.IPreferencePage#getComponent()
	 */
	public JComponent getComponent() {
		return this;
	}

	/* (non-Javadoc)
	 * @see vrts.ob.common.preferences.event.PreferenceListener#preferenceChanged(vrts.ob.common.preferences.event.PreferenceChangeEvent)
	 */
	public void preferenceChanged(PreferenceChangeEvent e) {
		// Runs for any change event on the registered preference, whichever key changed, and
		// re-reads the current Label.background color for the text area and header label.
		m_explainationText.setBackground(UIManager.getColor("Label.background"));
		m_currentLocaleLabel.setBackground(UIManager
				.getColor("Label.background"));
	}

}
