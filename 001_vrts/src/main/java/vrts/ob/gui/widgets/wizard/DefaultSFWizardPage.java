/*
 * Lays out a wizard start or finish page with a tall watermark and overlay stamp on the left. The
 * right side holds the title, any welcome text and banner image, and the caller's UI panel. The
 * page kind set through the constructor or setPage decides which neighbouring page the constructor
 * records and which button flags showing() sets before delegating to the superclass.
 * layoutComponents rebuilds the whole component tree on every call. In each rebuild it switches
 * components to black backgrounds and white text when the system's high-contrast window colour is
 * near black. A hide-this-page checkbox is wired in, but this class reports itself as neither
 * optional nor hiding, so it is never built here.
 */
package vrts.ob.gui.widgets.wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SystemProperties;
import vrts.ob.gui.views.icon.ImagePanel;

public class DefaultSFWizardPage extends DefaultWizardPage
{
    /**
     * These are the only values setPage acts on; any other value leaves the page kind as it was.
     */
    public final static int START_PAGE = 1;
    public final static int FINISH_PAGE = 2;

    private boolean startPage;
    private Icon bannerImage;
    private ImageIcon m_overlayImage;
	
    private Color whiteColor = Color.white;
    private Color blackColor = Color.black;
    JPanel tempBannerPanel;

    public DefaultSFWizardPage(Wizard parent, String nextOrPreviousPage, int page)
    {
        super(parent) ;
        setPage(page);

        if(nextOrPreviousPage != null) {
            if(page == START_PAGE)
                setNextPage(nextOrPreviousPage) ;
            else if(page == FINISH_PAGE)
                setPreviousPage(nextOrPreviousPage);
        }
	enhanced = true;
    }

    public DefaultSFWizardPage(Wizard parent, String nextOrPreviousPage, int page, Icon waterMark) 
    {
        this(parent, nextOrPreviousPage, page);
        setWaterMark(waterMark);
    }

    public DefaultSFWizardPage(Wizard parent, String nextOrPreviousPage, int page, Icon waterMark, String welcomeMsg) 
    {
        this(parent, nextOrPreviousPage, page, waterMark);
	setTitle(welcomeMsg);
    }

    public DefaultSFWizardPage(Wizard parent, String nextOrPreviousPage, int page, Icon waterMark, String welcomeMsg, JPanel description) 
    {
        // Each longer constructor chains to the next shorter one and adds one item: first the
        // watermark, then the title, then the centre UI panel.
        this(parent, nextOrPreviousPage, page, waterMark, welcomeMsg);
        setUIPanel(description);
    }

    public void setWelcomeMsg(String message)
    {
	setTitle(message);
    }

    public void setPage(int page)
    {
	// startPage starts false, so a page built with an unknown kind such as 3 is treated as a
	// finish page by showing and layoutComponents.
	switch(page)
	{
	    case START_PAGE:
		startPage = true;
		break;
	    case FINISH_PAGE:
		startPage = false;
	        break;
	    default:
		break;
	}
    }

    public void setBannerImage(Icon bannerImage)
    {
	this.bannerImage = bannerImage;
    }

    public void setWatermarkOverlayImage(ImageIcon overlayImage)
    {
        m_overlayImage = overlayImage;
    }

    public boolean showing() {
        // Do the normal showing processing
        setSkipButtonFlags(1);
        if(startPage)
        {
            setFinishButtonFlags(1);
            setPreviousButtonFlags(2);
        }
        else
        {
            setNextButtonFlags(1);
        }
        return super.showing();
    }

    public boolean isFirstPage()
    {
	return startPage;
    }

    public void layoutComponents()
    {
        // Load System Properties
        SystemProperties sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();
        
        // The first call creates the panels and clears m_firstTime. Later calls empty them and
        // strip the page itself, so a repeated layout rebuilds instead of stacking duplicates.
        if(m_firstTime)
        {
            tmpPanel = new JPanel(new BorderLayout(0,0));
	    bannerPanel = new ImagePanel();
	    bannerPanel.setLayout(new BorderLayout(0,0));
	    bannerInfoPanel = new JPanel(new BorderLayout(0,0));
	    tempBannerPanel = new JPanel(new BorderLayout());
            
            m_firstTime = false;
        }
	else
	{
            tmpPanel.removeAll();
	    bannerPanel.removeAll();
	    bannerInfoPanel.removeAll();
	    tempBannerPanel.removeAll();

	    // remove previous components from the wizard page
	    removeAll();
	}

	setLayout(new BorderLayout());

	WizardWatermarkPanel watermarkLabel = null;

	
	// A missing overlay is loaded from this class's resources and kept in the field, so later
	// layouts reuse it unless setWatermarkOverlayImage replaces it.
	if (m_overlayImage == null)
	{
	    m_overlayImage = ImageLoader.getImageIcon(getClass(), "VIP_veaStamp.gif");	
	}
	
	ImageIcon sfWaterMark = ImageLoader.getImageIcon(getClass(), "VIP_wizWaterTall.gif");
	watermarkLabel = new WizardWatermarkPanel(sfWaterMark,m_overlayImage);
		
	JLabel bannerLabel = null;

	if(bannerImage != null)
	    bannerLabel = new JLabel(bannerImage);

	infoText = new JLabel("");
        infoText.setBackground(pageBackground);
        
        // High contrast counts only when red, green and blue are each below 0x14 (20). For
        // example, (19,19,19) switches to black, while (20,0,0) keeps pageBackground. The same
        // test repeats for each component below, and a null sysPro skips all of them.
        if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
            Color contrastColor = sysPro.getWindowBkColor();
            if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                infoText.setBackground(blackColor);
            }
        }

	// With no title the label stays empty and keeps its normal weight.
	if(title != null)
	{
	    infoText.setText(title);
	    // Do not bold the text if the language is CJK
	    if (!Controller.isLanguageCJK())
		infoText.setFont(infoText.getFont().deriveFont(Font.BOLD));
	}

	infoText.setBorder(null);
        infoText.setForeground(getForeground());
        
        if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
            Color contrastColor = sysPro.getWindowBkColor();
            if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                infoText.setForeground(whiteColor);
            }
        }

	// The welcome text fills the centre of the info panel, under the title placed north at the
	// next step.
	if(welcomeText != null)
        {
	    welcomeText.setBackground(pageBackground);
            if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
                Color contrastColor = sysPro.getWindowBkColor();
                if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                    welcomeText.setBackground(blackColor);
                }
            }
	    bannerInfoPanel.add(welcomeText, BorderLayout.CENTER);
         }

	if(uiPanel != null)
        {
	    tmpPanel.add(uiPanel, BorderLayout.CENTER);
        }
	
	bannerInfoPanel.add(infoText, BorderLayout.NORTH );

	bannerInfoPanel.setBackground(pageBackground);
        
	tmpPanel.setBackground(pageBackground);
        
        if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
            Color contrastColor = sysPro.getWindowBkColor();
            if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                bannerInfoPanel.setBackground(blackColor);
                tmpPanel.setBackground(blackColor);
            }
        }

	bannerInfoPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));

        tempBannerPanel = new JPanel(new BorderLayout());
        tempBannerPanel.setBackground(pageBackground);
        
        if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
            Color contrastColor = sysPro.getWindowBkColor();
            if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                tempBannerPanel.setBackground(blackColor);
            }
        }

	tempBannerPanel.add(bannerInfoPanel, BorderLayout.CENTER);

	if(bannerLabel != null)
	    tempBannerPanel.add(bannerLabel, BorderLayout.EAST);

	// Sets an empty margin of 14 top, 18 left, 18 bottom and 22 right pixels around the right-hand
	// content.
	tmpPanel.setBorder(BorderFactory.createEmptyBorder(14,18,18,22));
	bannerInfoPanel.setBorder(null);

	tmpPanel.add(tempBannerPanel, BorderLayout.NORTH);

	// at last add existing components in frame
	add(watermarkLabel, BorderLayout.WEST);
	add(tmpPanel,  BorderLayout.CENTER);
	
	// See if Hide This Page is relevant
	if (isOptional() == true && startPage == true)
	{
	    add(tmpPanel,  BorderLayout.CENTER);
	    
	    JPanel jp = new JPanel(new BorderLayout()); 
	    jp.setBackground(pageBackground);
            
            boolean bState = isHiding();
            
            // The box starts in the state isHiding reports, and its listener forwards each change
            // to setHiding.
            final JCheckBox chbx = new JCheckBox(I18NUtility.getLocalString("WIZARD.FIRSTPAGEOPTIONAL"), bState);
	    chbx.setAlignmentX(Component.LEFT_ALIGNMENT);
            chbx.addItemListener(new CheckBoxListener());
	    chbx.setEnabled(true);	
	    chbx.setBackground(pageBackground);
            jp.add(chbx, BorderLayout.SOUTH); 
            
            if(sysPro != null && sysPro.isHighConstrastFlagSet()) {
                Color contrastColor = sysPro.getWindowBkColor();
                if(contrastColor.getRed() < 0x14 && contrastColor.getBlue() < 0x14 && contrastColor.getGreen() < 0x14) {
                    jp.setBackground(blackColor);
                    chbx.setBackground(blackColor);
                    chbx.setForeground(whiteColor);
                }
            }
            
	    tmpPanel.add(jp, BorderLayout.SOUTH);	  
	}
	
	// Joins the title and the welcome text, each followed by a full stop with no space. For
	// example, "Welcome" and "Pick a server" give "Welcome.Pick a server.". The accessible name is
	// the title alone and may be null.
	StringBuffer accessibleText = new StringBuffer();
	
	if (title != null)
	{
	    accessibleText.append(title);
	    accessibleText.append(".");
	}

	if (welcomeText != null)
	{
	    accessibleText.append(welcomeText.getText());
	    accessibleText.append(".");
	}
	
	AccessibleContext ac = this.getAccessibleContext();

	ac.setAccessibleName(title);

	ac.setAccessibleDescription(accessibleText.toString());
	return;
    }

    // Does nothing on this page
    public void setHiding(boolean bHiding)
    {
            return;
    }
    
    public boolean isOptional()
    {
            // Because this returns false, the checkbox branch in layoutComponents stays unreached
            // unless a subclass overrides it.
            return false;
    }
    
    // Not an optional page, so never hiding
    public boolean isHiding()
    {
        return false;
    }
   
    // Listen to the Hide This Page checkbox check event
    private class CheckBoxListener implements ItemListener {
        
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED and DESELECTED are mapped; any other state change is ignored.
            if(e.getStateChange() == ItemEvent.SELECTED)
                setHiding(true);
            else if(e.getStateChange() == ItemEvent.DESELECTED)
                setHiding(false);
        }
    }
}
