/*
 * Builds a Swing wizard page with a banner (bold title, wrapped description, watermark icon) above
 * a caller-supplied content panel, and controls the owning wizard's shared control-bar buttons.
 * Button states are int bit flags: 0 means shown and enabled, and HIDDEN and DISABLED can be OR-ed
 * in. When an enhanced page is shown, it saves each bar button's current state, applies its own
 * flags, and lays itself out on the first show only. Hiding restores the saved states. Navigation
 * returns the stored next or previous page names, while cancel and finish hide and dispose the
 * wizard.
 */
package vrts.ob.gui.widgets.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

import vrts.common.ui.VTextArea;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SystemProperties;
import vrts.ob.gui.views.icon.ImagePanel;

public class DefaultWizardPage extends JPanel implements IWizardPage {

  /**
   * Used as the empty border on all four sides of the banner and as the left and right padding of
   * the title/description column.
   */
  private static final int BANNER_INSET = 10;
  private static final int DEFAULT_BANNER_HEIGHT = 58;


  /**
   * Page content fields filled by the setters. layoutComponents reads them, so they must be set
   * before the first layout to show up in the banner.
   */
  protected Icon waterMark = null;
  protected String title = null;
  protected JPanel description = null;
  protected String descriptionText=null;
  protected JPanel uiPanel = null;



  private boolean nextButtonEnabled = true;
  private boolean previousButtonEnabled = true;

  /**
   * Names returned unchanged by actOnNext and actOnPrevious; null when not supplied.
   */
  protected String m_nextPage = null;
  protected String  m_previousPage = null;

  /**
   * Parent handle
   */
  protected Wizard m_parentHandle;
  private boolean startPage; 

   //colors
   protected Color pageBackground = Color.white;

  /**
   * VISIBLE and ENABLED share 0, so the default value of the int flag fields means shown and
   * enabled. HIDDEN and DISABLED are separate bits, and 3 means both.
   */
  public static final int HIDDEN			= 1;
  public static final int DISABLED			= 2;
  public static final int VISIBLE 			= 0;
  public static final int ENABLED 			= 0;
  
  /**
   * This page's wanted state for each bar button. Each starts at 0 (shown, enabled) until a setter
   * changes it.
   */
  private int cancelButtonFlags;
  private int skipButtonFlags;
  private int nextButtonFlags;
  private int previousButtonFlags;
  private int finishButtonFlags;
  /**
   * Snapshot of the bar taken by applyNewFlags just before this page's flags are applied, and put
   * back by restoreOldFlags.
   */
  private int cancelButtonFlagsOld;
  private int skipButtonFlagsOld;
  private int  nextButtonFlagsOld;
  private int previousButtonFlagsOld;
  private int finishButtonFlagsOld;
  /**
   * When false, showing and hiding neither swap button flags nor lay out the page, so the caller
   * must call layoutComponents itself.
   */
  protected boolean enhanced = true;
  private String                  m_pageID;
  private boolean					hasLayout = false;

  protected JLabel infoText;
  protected JTextArea welcomeText = null;

  private Color whiteColor = Color.white;
  private Color blackColor = Color.black;
  private PreferenceManager prefManager;
  private SystemProperties sysPro;
  
  protected JPanel tmpPanel;
  protected ImagePanel bannerPanel;
  protected JPanel bannerInfoPanel;
  
  /**
   * Lets layoutComponents create its container panels once and, on later calls, empty and refill
   * the same instances.
   */
  boolean m_firstTime = true;
  private String os=null;
  
  /**
   * Constructor for a DefaultWizardPage
   * @param parent wizard the page belongs to
   */
  protected DefaultWizardPage(Wizard parent) {
    this.m_parentHandle = parent;
  }

  public DefaultWizardPage(Wizard parent, String previousPage, String nextPage) {
    this.m_parentHandle = parent;
    if (nextPage != null) {
      this.m_nextPage = nextPage;
    }
    if (previousPage != null) {
      this.m_previousPage = previousPage;
    }
  }

  public DefaultWizardPage(Wizard parent, String previousPage, String nextPage, boolean enhanced) {
    this.m_parentHandle = parent;
    if (nextPage != null) {
      this.m_nextPage = nextPage;
    }
    if (previousPage != null) {
      this.m_previousPage = previousPage;
    }
    this.enhanced = enhanced;
  }

  /**
   * Chains to the three-argument constructor, then forces enhanced to false. Only this constructor
   * sets a page ID.
   */
  public DefaultWizardPage(Wizard wizardHandle,String pageID,String prevName, String nextName) {
	  this(wizardHandle,prevName, nextName);
	  m_pageID = pageID;
	  enhanced = false;
  }
  
  /**
   * Goes through the four-argument constructor with enhanced true, so every constructor taking a
   * watermark builds an enhanced page.
   */
  public DefaultWizardPage(Wizard parent, String previousPage, String nextPage, Icon waterMark) {
    this(parent, previousPage, nextPage, true);
    setWaterMark(waterMark);
  }
  
  public DefaultWizardPage(Wizard parent, String previousPage, String nextPage, Icon waterMark, String title) {
    this(parent, previousPage, nextPage, waterMark);
    setTitle(title);
  }

  public DefaultWizardPage(Wizard parent, String previousPage, String nextPage, Icon waterMark, String title, String description) {
    this(parent, previousPage, nextPage, waterMark, title);
    setDescription(description);
  }

  public DefaultWizardPage(
    Wizard parent,
    String previousPage,
    String nextPage,
    Icon waterMark,
    String title,
    String description,
    JPanel uiPanel) {
    this(parent, previousPage, nextPage, waterMark, title, description);
    setUIPanel(uiPanel);
  }

  /**
   * Encodes a button's live state. For example, a hidden and disabled button gives 0 | 1 | 2 = 3.
   */
  private int getFlags(JButton button)
  {
	  int iFlags = ENABLED;
	  if( !button.isVisible() )
	  {
		  iFlags |= HIDDEN;
	  }
	  
	  if( !button.isEnabled() )
	  {
		  iFlags |= DISABLED;
	  }
	  
	  return iFlags;
  }
  
  /**
   * HIDDEN is checked first, so flags 3 hide the button and also disable it. DISABLED alone keeps
   * it visible but greyed out, and 0 shows and enables it.
   */
  private void setFlags(JButton button , int iFlags)
  {
	  if( (iFlags & HIDDEN) != 0 )
	  {
		  button.setVisible(false);
		  button.setEnabled(false);
	  }
	  else if( (iFlags & DISABLED) != 0 )
	  {
		  button.setVisible(true);
		  button.setEnabled(false);
	  }
	  else
	  {
		  button.setVisible(true);
		  button.setEnabled(true);
	  }
  }
  
  
  private void applyNewFlags()
  {
	  // All five states are read before any is changed, so the snapshot is the bar exactly as the
	  // previous page left it.
	  ControlBar cBar = m_parentHandle.getControlBar();
	  
	  cancelButtonFlagsOld = getFlags(cBar.getCancelButton());
	  skipButtonFlagsOld = getFlags(cBar.getSkipButton());
	  nextButtonFlagsOld = getFlags(cBar.getNextButton());
	  previousButtonFlagsOld = getFlags(cBar.getPreviousButton());
	  finishButtonFlagsOld = getFlags(cBar.getFinishButton());
	  
	  setFlags(cBar.getCancelButton(),cancelButtonFlags);
	  setFlags(cBar.getSkipButton(),skipButtonFlags);
	  setFlags(cBar.getNextButton(),nextButtonFlags);
	  setFlags(cBar.getPreviousButton(),previousButtonFlags);
	  setFlags(cBar.getFinishButton(),finishButtonFlags);
  }
  
  private void restoreOldFlags()
  {
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getCancelButton(),cancelButtonFlagsOld);
	  setFlags(cBar.getSkipButton(), skipButtonFlagsOld);
	  setFlags(cBar.getNextButton(),nextButtonFlagsOld);
	  setFlags(cBar.getPreviousButton(),previousButtonFlagsOld);
	  setFlags(cBar.getFinishButton(),finishButtonFlagsOld);
  }
  
  
  protected void setPreviousPage(String prev) {
	  m_previousPage = prev;
  }
  
  protected void setNextPage(String next) {
	  m_nextPage = next;
  }
  
  public void setWaterMark(Icon waterMark) {
	  this.waterMark = waterMark;
  }

  /**
   * Before layout, infoText is null and the title is only stored. After layout, the label updates
   * at once. A null title leaves the label text as it was.
   */
  public void setTitle(String title) {
	  this.title = title;
	  if (infoText != null && title != null) {
		  infoText.setText(title);
	  }
  }

  public void setUIPanel(JPanel ui) {
	  this.uiPanel = ui;
  }

  /**
   * Only the first call creates welcomeText and sets its text. Later calls update descriptionText,
   * which layoutComponents uses as the accessible description, but not the text on screen.
   */
  public void setDescription(String description) {
	  
	this.descriptionText = description;
	sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();
	if (this.description==null) {
		this.description = new JPanel();
	}
	
	// The layout is reset on every call, even when the text area already exists.
	this.description.setLayout(new BoxLayout(this.description, BoxLayout.X_AXIS));
    if(welcomeText==null) {
    	PlainDocument doc = new PlainDocument();
    	welcomeText = new VTextArea(doc);
    	welcomeText.setOpaque(false);
    	welcomeText.setText(description);
		welcomeText.setLineWrap(true);
		welcomeText.setWrapStyleWord(true);
		welcomeText.setBackground(pageBackground);
		// Disabled and unfocusable, so the area reads like a label. The disabled text colour is
		// set to the page foreground so the text is not greyed.
		welcomeText.setEnabled(false);
		welcomeText.setFocusable(false);
		Font labelFont = UIManager.getFont ("Label.font");
		welcomeText.setFont(labelFont );
		welcomeText.setDisabledTextColor(this.getForeground());
		if(sysPro!=null){
			// Windows only. A near-black window background (every channel below 20, e.g. 10,10,10)
			// gives the text area a white background. A pure white window text colour
			// (255,255,255) forces black text.
			os = System.getProperty("os.name");
			if(os != null && os.indexOf("Windows")!=-1){
				Color contrastColor = sysPro.getWindowBkColor();
				if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
					welcomeText.setBackground(whiteColor);
				}
				contrastColor = sysPro.getWindowTextColor();
				if(contrastColor.getRed()==255 && contrastColor.getBlue()==255 && contrastColor.getGreen()==255){
					this.setForeground(blackColor);
					welcomeText.setDisabledTextColor(blackColor);
				}
			}	
		}
		this.description.add(Box.createHorizontalStrut(10));
		this.description.add(welcomeText);
    }
  }

  /**
   * Stores the flags and applies them to the bar at once, whether or not the page is currently
   * showing.
   */
  public void setNextButtonFlags(int buttonFlags) {
	  nextButtonFlags = buttonFlags;
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getNextButton(),nextButtonFlags);
  }

  public void setPreviousButtonFlags(int buttonFlags) {
	  previousButtonFlags = buttonFlags;
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getPreviousButton(),previousButtonFlags);

  }

  /**
   * Unlike the other flag setters, this only stores the value. It takes effect at the next
   * applyNewFlags, when the page is shown.
   */
  public void setSkipButtonFlags(int buttonFlags) {
	  skipButtonFlags = buttonFlags;
  }

  public void setFinishButtonFlags(int buttonFlags) {
	  finishButtonFlags = buttonFlags;
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getFinishButton(),finishButtonFlags);
  }

  public void setCancelButtonFlags(int buttonFlags) {
	  cancelButtonFlags = buttonFlags;
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getCancelButton(),cancelButtonFlags);
  }

  /**
   * Sets whether the next button for this page shall be enabled or not.
   */
  public void setNextButtonEnabled(boolean enabled) {
	  
	  if (enabled) {
		  nextButtonFlags = ENABLED;
	  }
	  else {
		  nextButtonFlags = DISABLED;
	  }
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getNextButton(),nextButtonFlags);
  }

  /**
   * Sets whether the previous button for this page shall be enabled or not.
   */
  public void setPreviousButtonEnabled(boolean enabled) {
	  if (enabled) {
		  previousButtonFlags = ENABLED;
	  }
	  else {
		  previousButtonFlags = DISABLED;
	  }
	  ControlBar cBar = m_parentHandle.getControlBar();
	  setFlags(cBar.getPreviousButton(),previousButtonFlags);
  }
  /**
   * Builds this panel as a BorderLayout. NORTH holds the banner: the title/description column, a
   * 10 px strut, glue and the watermark, laid out left to right. CENTER holds uiPanel with a
   * separator along the bottom. Safe to call more than once because the panels are cleared and
   * refilled.
   */
  public void layoutComponents() {
    prefManager = PreferenceManager.getPreferenceManager();
	sysPro = prefManager.getSystemProperties();
	if(m_firstTime){
		tmpPanel = new JPanel(new BorderLayout(0, 0));
		bannerPanel=new ImagePanel();
    	bannerPanel.setBackground(Color.WHITE);
    	bannerPanel.setScaleHeight(true);
    	bannerPanel.setBackgroundImageAlign(2);
	    bannerPanel.setLayout(new BoxLayout(bannerPanel,BoxLayout.X_AXIS));
	    
	    bannerInfoPanel=new JPanel();
	    bannerInfoPanel.setLayout(new BoxLayout(bannerInfoPanel,BoxLayout.Y_AXIS));
	    m_firstTime = false;
	}else{
		tmpPanel.removeAll();
		bannerPanel.removeAll();
		bannerInfoPanel.removeAll();
	}		
	
	setLayout(new BorderLayout(0, 0));
	
    JLabel watermarkLabel = new JLabel();
    if(waterMark==null){
    	// Falls back to a stamp image loaded relative to this class. It is stored in the field, so
    	// later layouts reuse it.
    	waterMark = ImageLoader.getImageIcon(this.getClass(), "VIP_veaStamp.gif");
    }
    watermarkLabel.setIcon(waterMark);
    watermarkLabel.setBackground(pageBackground);
    // The high-contrast checks below all use the same test: a window background with each channel
    // below 20 counts as black.
    if(sysPro!=null && sysPro.isHighConstrastFlagSet()){
		Color contrastColor = sysPro.getWindowBkColor();
		if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
			watermarkLabel.setBackground(blackColor);
		}		
	}

    infoText = new JLabel("");
    infoText.setAlignmentX(0.0F);
    infoText.setBackground(pageBackground);
    infoText.setOpaque(false);
    
    if(title!=null){
      infoText.setText(title);
	  // Bold is skipped when Controller reports a CJK language. The label keeps its default font.
	  if ( ! Controller.isLanguageCJK() ) {
		  infoText.setFont(infoText.getFont().deriveFont(Font.BOLD));
	  }
    }
    infoText.setBorder(null);
    infoText.setForeground(this.getForeground());

    if(sysPro!=null && sysPro.isHighConstrastFlagSet()){
		Color contrastColor = sysPro.getWindowBkColor();
		if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
			infoText.setBackground(blackColor);
			infoText.setForeground(whiteColor);
			infoText.setOpaque(true);
		}		
	}
    JPanel infoTextPanel=new JPanel(new BorderLayout());
	infoTextPanel.setOpaque(false);
    infoTextPanel.add(infoText,BorderLayout.WEST);
    
    bannerInfoPanel.add(infoTextPanel);
    if(description!=null){
    	description.setBackground(pageBackground);
    	description.setOpaque(false);
        if(sysPro!=null && sysPro.isHighConstrastFlagSet()){
    		Color contrastColor = sysPro.getWindowBkColor();
    		if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
    			description.setBackground(blackColor);
    			description.setOpaque(true);
    		}		
    	}
    	bannerInfoPanel.add(Box.createVerticalStrut(5));
    	bannerInfoPanel.add(description);
    }
    bannerInfoPanel.add(Box.createVerticalGlue());
    
    if(uiPanel!=null) {
      tmpPanel.add(uiPanel, BorderLayout.CENTER);
      // Replaces any border the caller set on uiPanel with an 11 px empty margin.
      uiPanel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
    }

    tmpPanel.add(new JSeparator(), BorderLayout.SOUTH);
    
    if(sysPro!=null && sysPro.isHighConstrastFlagSet()){
		Color contrastColor = sysPro.getWindowBkColor();
		if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
			bannerInfoPanel.setBackground(blackColor);
		}		
	}
    tmpPanel.setBackground(pageBackground);
    bannerInfoPanel.setBorder(BorderFactory.createEmptyBorder(0, BANNER_INSET, 0, BANNER_INSET));
    bannerPanel.setBackground(Color.white);
    if(sysPro!=null && sysPro.isHighConstrastFlagSet()){
		Color contrastColor = sysPro.getWindowBkColor();
		if(contrastColor.getRed()<20 && contrastColor.getBlue()<20 && contrastColor.getGreen()<20){
			bannerPanel.setBackground(blackColor);
		}		
	}
    bannerInfoPanel.setOpaque(false);
    bannerPanel.add(bannerInfoPanel);
    bannerPanel.add(Box.createHorizontalStrut(10));
    bannerPanel.add(Box.createHorizontalGlue());
    bannerPanel.add(watermarkLabel);
    bannerPanel.setBorder(BorderFactory.createEmptyBorder(BANNER_INSET, BANNER_INSET, BANNER_INSET, BANNER_INSET));
    add(bannerPanel, BorderLayout.NORTH);
    add(tmpPanel, BorderLayout.CENTER);
    
	// Gives assistive technology the title and description text. Either may be null if never set.
	getAccessibleContext().setAccessibleName(title);
	getAccessibleContext().setAccessibleDescription(descriptionText);
	
  }

	/**
	 * Moves the caret to the start so a long wrapped description is shown from its first line.
	 */
	private void fixPositionOfText()
	{
		if(welcomeText!=null) {
			welcomeText.setCaretPosition(0);
		}
	}
  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#showing()
   */
  public boolean showing() {

	// The default button is picked in the order finish, next, previous, using the bar's state on
	// entry, before applyNewFlags below changes it.
	JButton nextButton = m_parentHandle.getControlBar().getNextButton();
	JButton finishButton = m_parentHandle.getControlBar().getFinishButton();
	JButton previousButton = m_parentHandle.getControlBar().getPreviousButton();
	if (finishButton.isVisible() && finishButton.isEnabled()) {
		getRootPane().setDefaultButton(finishButton);
	}
	else if(nextButton.isVisible() && nextButton.isEnabled()){
		getRootPane().setDefaultButton(nextButton);
	}
	else if(previousButton.isVisible() && previousButton.isEnabled()){
		getRootPane().setDefaultButton(previousButton);
	}
    // Layout is done lazily on the first show only. After that, hasLayout stops later shows from
    // rebuilding the page.
    if(enhanced){
		applyNewFlags();
		if(!hasLayout)
		{
			layoutComponents();
			hasLayout = true;
		}
		fixPositionOfText();
    }
	return true;
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#hiding()
   */
  public boolean hiding() {
	  // Only enhanced pages restore the snapshot, which matches showing, the only place the
	  // snapshot is taken.
	  if(enhanced)
		  restoreOldFlags();
	return true;
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnNext()
   */
  public String actOnNext() {
    // Returns the stored next page name, or null when none was given.
    if (m_nextPage != null) {
      return m_nextPage;
    }
    else {
      return null;
    }
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnPrevious()
   */
  public String actOnPrevious() {
    if (m_previousPage != null) {
      return m_previousPage;
    }
    else {
      return null;
    }
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnSkip()
   */
  public String actOnSkip() {
    // Skip never names a target page here.
    return null;
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnCancel()
   */
  public void actOnCancel() {
    // Cancel and finish behave the same: the wizard is hidden first and then disposed.
    m_parentHandle.setVisible(false);
    m_parentHandle.dispose();
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnFinish()
   */
  public void actOnFinish() {
    m_parentHandle.setVisible(false);
    m_parentHandle.dispose();
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnHelp()
   */
  public void actOnHelp() {
  }

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnFocus()
   */
  public void actOnFocus() {
  }
  
	/**
	 * Runnable that disposes the wizard it was constructed with when run.
	 */
	private class Disposer implements Runnable
	{
		Wizard parentWizard = null;
		
		public Disposer(Wizard wizard)
		{
			parentWizard = wizard;
		}
		
		public void run()
		{
			parentWizard.dispose();
		}
	}

  /**
   * @see vrts.ob.gui.widgets.wizard.IWizardPage#actOnCustomAction(Object)
   */
  public void actOnCustomAction(Object componentId) {
    // DO NOTHING
  }

/**
 * Null unless the page was built with the constructor that takes a page ID.
 */
public String getPageID() {
	return m_pageID;
}
}
