package vrts.ob.gui.widgets.wizard33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

import vrts.common.ui.VTextArea;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.IWizardPage;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SystemProperties;
import vrts.ob.gui.views.icon.ImagePanel;

/**
 * Base wizard page. Subclasses supply banner, title, description, UI panel and button states; the
 * layout is built lazily the first time the page is shown.
 */
public abstract class DefaultWizardPage extends JPanel implements IWizardPage {

	private static final int BANNER_INSET = 10;

	protected Icon m_bannerImage = null;

	protected String m_pageTitle = null;

	private JPanel m_description = null;

	protected String m_descriptionText = null;

	protected JPanel m_uiPanel = null;

	private static final int MIN_BANNER_HEIGHT = 100;

	protected String m_nextPage = null;

	protected String m_previousPage = null;

	protected Wizard m_parentHandle;

	protected Color pageBackground = Color.white;

	/**
	 * Current button flags for this page: 1 enabled, 2 disabled but visible, 4 invisible.
	 */
	private long cancelButtonFlags;

	private long skipButtonFlags;

	private long nextButtonFlags;

	private long previousButtonFlags;

	private long finishButtonFlags;

	/**
	 * Button flags captured just before this page applied its own, restored when the page is
	 * hidden.
	 */
	private long cancelButtonFlagsOld;

	private long skipButtonFlagsOld;

	private long nextButtonFlagsOld;

	private long previousButtonFlagsOld;

	private long finishButtonFlagsOld;

	protected String m_pageID;

	/**
	 * Set after the first layoutComponents() so a page revisited with Next or Previous is not laid
	 * out twice.
	 */
	boolean hasLayout = false;

	protected JLabel infoText;

	protected JTextArea welcomeText = null;

	private PreferenceManager prefManager;

	private SystemProperties sysPro;

	private HashMap m_sessionData = null;

	/**
	 * 
	 * Constructors
	 *  
	 */
	public DefaultWizardPage() {
	}

	/**
	 * @param bannerImage
	 *            the icon image to display on top
	 * @param title
	 *            the page title info text
	 * @param description
	 *            the page help text
	 */
	private DefaultWizardPage(Icon bannerImage, String title, String description) {
		m_bannerImage = bannerImage;
		m_pageTitle = title;
		m_descriptionText = description;
	}

	/**
	 * The uiPanel argument is ignored; the page gets its UI panel from getUIPanel() during layout.
	 */
	private DefaultWizardPage(Icon bannerImage, String title, String description, JPanel uiPanel) {
		this(bannerImage, title, description);
	}

	private long getFlags(JButton b) {
		/*
		 * Get state of button and return flags
		 * States can be:
		 * 		enabled & visible
		 * 		disabled & visible
		 * 		invisible
		 * 
		 * Note that button cannot be disabled & invisible
		 */
		long flags = 0;

		// Invisible wins over enabled state, so a hidden button always maps to 4 whatever
		// isEnabled() says.
		if (!b.isVisible()) {
			flags = 4;
		} else {
			// the button can be in either enabled or
			// disabled state but visible
			if (b.isVisible() && (!b.isEnabled())) {
				flags = 2;
			} else {
				flags = 1;
			}
		}
		return flags;
	}

	private void setFlags(JButton b, long flags) {
		/*
		 * Set state of button given flags
		 * States can be:
		 * 		enabled & visible
		 * 		disabled & visible
		 * 		invisible
		 * 
		 * Note that button cannot be disabled & invisible
		 */
		if ((flags & 4) != 0) {
			//the button is invisible
			b.setVisible(false);
			// A hidden button is also disabled so it cannot fire through a keyboard shortcut.
			b.setEnabled(false);
		} else {
			// Bit 4 is tested first, so a value such as 6 means invisible and 3 means disabled but
			// visible.
			if ((flags & 2) != 0) {
				//the button is disabled but visible
				b.setVisible(true);
				b.setEnabled(false);
			} else {
				//the button is enabled
				b.setVisible(true);
				b.setEnabled(true);
			}
		}
	}

	/**
	 * Without a parent wizard there is no control bar, so nothing is saved or applied.
	 */
	private void applyNewFlags() {
		/*
		 * Enable buttons as specified by derived page controller
		 * Save button states so they can be restored in hiding()
		 */
		if (m_parentHandle == null) {
			return;
		}
		ControlBar bar = m_parentHandle.getControlBar();

		//get old button flags
		cancelButtonFlagsOld = getFlags(bar.getCancelButton());
		// The old states must be read before any new ones are set, or restoreOldFlags() would
		// restore this page's own states.
		skipButtonFlagsOld = getFlags(bar.getSkipButton());
		nextButtonFlagsOld = getFlags(bar.getNextButton());
		previousButtonFlagsOld = getFlags(bar.getPreviousButton());
		finishButtonFlagsOld = getFlags(bar.getFinishButton());

		//get and set new button flags
		cancelButtonFlags = getButtonStatus("CancelButton");
		skipButtonFlags = getButtonStatus("SkipButton");
		nextButtonFlags = getButtonStatus("NextButton");
		previousButtonFlags = getButtonStatus("PreviousButton");
		finishButtonFlags = getButtonStatus("FinishButton");
		setFlags(bar.getCancelButton(), cancelButtonFlags);
		setFlags(bar.getSkipButton(), skipButtonFlags);
		setFlags(bar.getNextButton(), nextButtonFlags);
		setFlags(bar.getPreviousButton(), previousButtonFlags);
		setFlags(bar.getFinishButton(), finishButtonFlags);
	}

	/**
	 * Skipped when there is no parent wizard, which leaves the control bar as it is.
	 */
	private void restoreOldFlags() {
		/*
		 * Restore enable/disable state of buttons
		 */
		if (m_parentHandle == null) {
			return;
		}
		ControlBar bar = m_parentHandle.getControlBar();

		setFlags(bar.getCancelButton(), cancelButtonFlagsOld);
		setFlags(bar.getSkipButton(), skipButtonFlagsOld);
		setFlags(bar.getNextButton(), nextButtonFlagsOld);
		setFlags(bar.getPreviousButton(), previousButtonFlagsOld);
		setFlags(bar.getFinishButton(), finishButtonFlagsOld);
	}

	/**
	 * Should return the Information Label Icon
	 */
	public abstract Icon getBannerImage();

	/**
	 * Should return the central UI Panel
	 */
	public abstract JPanel getUIPanel();

	/**
	 * Should return the beginning page instruction text for the user
	 */
	public abstract String getDescription();

	/**
	 * Lays all the components onto the panel: the banner image, the page
	 * title, the description text and the UI panel.
	 */
	public void layoutComponents() {
		// Reads the preferences once per layout; the high-contrast checks below depend on sysPro,
		// which may be null.
		prefManager = PreferenceManager.getPreferenceManager();
		sysPro = prefManager.getSystemProperties();

		JPanel centerPanel = new JPanel(new BorderLayout(0, 0));

		ImagePanel bannerPanel = new ImagePanel();

		bannerPanel.setScaleHeight(true);
		// Alignment code 2 is passed through to ImagePanel unchanged.
		bannerPanel.setBackgroundImageAlign(2);
		bannerPanel.setLayout(new BoxLayout(bannerPanel, BoxLayout.X_AXIS));

		//get banner image and text. Add to bannerPanel
		JPanel bannerInfoPanel = new JPanel();
		bannerInfoPanel.setLayout(new BoxLayout(bannerInfoPanel, BoxLayout.Y_AXIS));
		//Panel to hold UI Components
		JPanel uiMainPanel = new JPanel(new BorderLayout(0, 0));
		setLayout(new BorderLayout(0, 0));

		//Creating Image JLabel for control logo image
		JLabel bannerLabel = new JLabel();

		m_bannerImage = getBannerImage();
		// A page with no banner of its own falls back to the default stamp image.
		if (m_bannerImage == null) {
			m_bannerImage = ImageLoader.getImageIcon(getClass(), "VIP_veaStamp.gif");
		}
		bannerLabel.setIcon(m_bannerImage);
		bannerLabel.setBackground(pageBackground);
		if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
			Color contrastColor = sysPro.getWindowBkColor();
			// All three channels below 20 counts as a dark high-contrast scheme, e.g. RGB (10, 10,
			// 10); the same test recurs for every themed component below.
			if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20) && (contrastColor.getGreen() < 20)) {
				bannerLabel.setBackground(Color.black);
			}
		}

		//Creating info Label for Title of the Wizard page
		infoText = new JLabel("");

		m_pageTitle = getPageTitle();

		infoText.setBackground(pageBackground);

		infoText.setOpaque(false);

		if (m_pageTitle != null) {

			// don't set font to bold for CJK languages, just use default.
			infoText.setText(m_pageTitle);
			// Bold is skipped for CJK languages and the default font weight is kept.
			if (!(Controller.isLanguageCJK())) {
				infoText.setFont(infoText.getFont().deriveFont(Font.BOLD));
			}
		}
		infoText.setBorder(null);
		infoText.setForeground(getForeground());
		if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
			Color contrastColor = sysPro.getWindowBkColor();
			if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20) && (contrastColor.getGreen() < 20)) {
				infoText.setBackground(Color.black);
				infoText.setForeground(Color.white);
			}
		}

		JPanel infoTextPanel = new JPanel(new BorderLayout());
		infoTextPanel.setOpaque(false);
		infoTextPanel.add(infoText, BorderLayout.WEST);

		// top panel
		bannerInfoPanel.add(infoTextPanel);

		//Getting text Description
		m_descriptionText = getDescription();
		// Read again because the preference manager may hand back fresh system properties after
		// the getDescription() call.
		sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();

		if (m_description == null) {
			m_description = new JPanel();
			m_description.setLayout(new BorderLayout());
			m_description.setOpaque(false);
		}

		// Only built on the first layout; a page that sets welcomeText itself keeps its own text
		// area.
		if (welcomeText == null) {
			PlainDocument doc = new PlainDocument();

			welcomeText = new VTextArea(doc);
			
			// A null description gives an empty text area with default font and colour.
			if (m_descriptionText == null) {
				welcomeText.setText("");
			} else {
				welcomeText.setText(m_descriptionText);
				welcomeText.setMargin(new Insets(2, 2, 2, 2));
				Font labelFont = UIManager.getFont("Label.font");
				welcomeText.setFont(labelFont);
				// Forty-two columns bound the preferred width; word wrap handles longer text.
				welcomeText.setColumns(42);
				welcomeText.setText(m_descriptionText);
				welcomeText.setForeground(prefManager.getViewTextColor());
			}
			// Not focusable, so tabbing skips the read-only description.
			welcomeText.setFocusable(false);
			welcomeText.setLineWrap(true);
			welcomeText.setWrapStyleWord(true);
			welcomeText.setOpaque(false);

			if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
				Color contrastColor = sysPro.getWindowBkColor();
				if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20)
						&& (contrastColor.getGreen() < 20)) {
					welcomeText.setBackground(Color.black);
					welcomeText.setDisabledTextColor(Color.white);
				}
			}

			JScrollPane scroll = new JScrollPane(welcomeText);

			// A white viewport matches the default white page background; dark high contrast
			// switches it to black below.
			scroll.getViewport().setBackground(Color.WHITE);
			scroll.setBorder(BorderFactory.createEmptyBorder());

			if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
				Color contrastColor = sysPro.getWindowBkColor();
				if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20)
						&& (contrastColor.getGreen() < 20)) {
					scroll.getViewport().setBackground(Color.black);
				}
			}

			m_description.add(scroll, BorderLayout.CENTER);
		}

		if (m_description != null) {
			m_description.setBackground(pageBackground);
			if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
				Color contrastColor = sysPro.getWindowBkColor();
				if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20)
						&& (contrastColor.getGreen() < 20)) {
					m_description.setBackground(Color.black);
					m_description.setOpaque(true);
				}
			}
		}

		bannerInfoPanel.add(Box.createVerticalStrut(5));
		bannerInfoPanel.add(m_description);

		//add uiPanel
		m_uiPanel = getUIPanel();
		// A page with no UI panel gets only the banner and the separator.
		if (m_uiPanel != null) {
			uiMainPanel.add(m_uiPanel, BorderLayout.CENTER);
			centerPanel.add(uiMainPanel, BorderLayout.CENTER);
			// An inset one pixel wider than the banner inset on every side.
			m_uiPanel.setBorder(BorderFactory.createEmptyBorder(BANNER_INSET + 1, BANNER_INSET + 1, BANNER_INSET + 1,
					BANNER_INSET + 1));
		}
		//add a separator at the bottom of the center panel
		centerPanel.add(new JSeparator(), BorderLayout.SOUTH);

		if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
			Color contrastColor = sysPro.getWindowBkColor();
			if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20) && (contrastColor.getGreen() < 20)) {
				bannerInfoPanel.setBackground(Color.black);
			}
		}

		centerPanel.setBackground(pageBackground);
		// The top inset is 6 and the left inset is BANNER_INSET + 8 = 18; right and bottom are
		// zero.
		bannerInfoPanel.setBorder(BorderFactory.createEmptyBorder(6, BANNER_INSET + 8, 0, 0));
		bannerPanel.setBackground(Color.white);
		if (sysPro != null && sysPro.isHighConstrastFlagSet()) {
			Color contrastColor = sysPro.getWindowBkColor();
			if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20) && (contrastColor.getGreen() < 20)) {
				bannerPanel.setBackground(Color.black);
			}
		}
		bannerInfoPanel.setOpaque(false);

		JPanel northPanel = new JPanel(new BorderLayout());
		northPanel.setOpaque(false);
		northPanel.add(bannerInfoPanel, BorderLayout.NORTH);
		// Glue keeps the title and description pinned to the top of the banner area.
		northPanel.add(Box.createVerticalGlue(), BorderLayout.CENTER);
		
		bannerPanel.add(northPanel);
		bannerPanel.add(Box.createHorizontalStrut(BANNER_INSET));
		// Glue pushes the banner image to the right edge.
		bannerPanel.add(Box.createHorizontalGlue());
		bannerPanel.add(bannerLabel);
		bannerPanel.setBorder(BorderFactory.createEmptyBorder(BANNER_INSET, BANNER_INSET, BANNER_INSET, BANNER_INSET));

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setOpaque(false);
		topPanel.add(bannerPanel, BorderLayout.CENTER);
		// keeps the banner at least MIN_BANNER_HEIGHT high
		topPanel.add(Box.createVerticalStrut(MIN_BANNER_HEIGHT), BorderLayout.WEST);

		add(topPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		// Screen readers get the page title and description; either may be null.
		getAccessibleContext().setAccessibleName(m_pageTitle);
		getAccessibleContext().setAccessibleDescription(m_descriptionText);
	}

	/**
	 * Scrolls the description text back to its beginning.
	 */
	private void fixPositionOfText() {
		// This branch is empty; only the description is scrolled.
		if (infoText != null) {
		}
		if (welcomeText != null) {
			welcomeText.setCaretPosition(0);
		}
	}

	/**
	 * Order matters: button states are applied before the first layout, and the text is scrolled
	 * back to the top on every show.
	 */
	protected boolean _showing() {

		if (m_pageID == null) {
			m_pageID = getPageID();
		}
		// Runs on every show, so old states are captured afresh each time the page appears.
		applyNewFlags();
		if (!hasLayout) {
			layoutComponents();
			hasLayout = true;
		}
		fixPositionOfText();
		return true;
	}

	/**
	 * Note that hiding() will only get called if we're going to Next or
	 * Previous
	 */
	public boolean hiding() {
		/*
		 * Allow page to take any action when being hidden. This is a chance
		 * for it to update any internal data . It might do some processing on
		 * the contents of the widgets, then store the data. Then that
		 * information can be read back from the page when needed, for example
		 * by the wizard controller.  
		 */
		restoreOldFlags();
		return true;
	}

	/**
	 * @return the page ID
	 */
	public abstract String getPageID();

	/**
	 * page initialized by controller: Must be called by controller when a page
	 * object is instantiated. 
	 * @param pageList
	 */
	public abstract void init(List pageList, List eventList, HashMap sessionData, CommonEnvironment commonEnv);

	/**
	 * This method is called before the specified page is opened.
	 * @param sessionData
	 *            the wizard controller's session data.
	 */
	public void showing(HashMap sessionData) {
		// The page registers itself with the wizard before it lays itself out.
		if (m_parentHandle != null) {
			m_parentHandle.setCurrentPage(this);
		}

		m_sessionData = sessionData;

		_showing();
	}

	/**
	 * Allow access to session data (e.g., by an associated controller)
	 */
	public HashMap getSessionData() {
		return m_sessionData;
	}

	/**
	 * commit is called by the controller when the page is about to be hidden
	 * because a Next or Previous button event occurred. Any user input on the
	 * page may be processed here or let the controller validate user input.
	 * Escape handling should NOT be done in the commit() method. 
	 * @return -1 if there's an error to inhibit the change of page return 0 or
	 *         higher if the data is valid.
	 */
	public int commit(String eventId) {
		// The default accepts any input; override to return -1 and stop the page change.
		return 0;
	}

	/**
	 *  This method is called before the wizard is closed.
	 */
	public void cancel() {
	}

	/**
	 * Defines the handling of help button.
	 * @return The help topic ID , context-sensitive help ID for help button
	 */
	public String onHelp() {
		return null;
	}

	/**
	 *  getTitle The title of the wizard, used as the window title.
	 */
	public abstract String getTitle();

	/**
	 *  getPageTitle Page title. Shows up next to the banner image.
	 */
	public abstract String getPageTitle();

	/**
	 * @param eventName
	 * @return button state flags: 1 enabled, 2 disabled but visible, 4 invisible.
	 */
	public abstract long getButtonStatus(String eventName);

	/**
	 * Called by controller to let page know its parent window.
	 * NB: parent might be null, if there is no parent.
	 */
	public void setParentWizard(Wizard wizard) {
		m_parentHandle = wizard;
	}

	public void actOnPrevious() {
	}
}
