/*
 * Base for wizard start and finish pages: subclasses supply the page type, watermark images,
 * title, description and UI panel. _showing records from getPageType whether this is a start page,
 * adjusts the control bar buttons, then defers to the parent. layoutComponents places a tall
 * watermark on the left. To its right it puts a banner with the bold title, a wrapped description
 * and an optional logo, the UI panel below it, and, on an optional start page, a checkbox that
 * calls setHiding. Because layoutComponents reads startPage, the checkbox only appears if _showing
 * has already run for a START_PAGE. In high-contrast mode with a near-black window colour,
 * backgrounds turn black and text turns white.
 */
package vrts.ob.gui.widgets.wizard33;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.SystemProperties;

public abstract  class DefaultSFWizardPage extends DefaultWizardPage {
    
    /**
     * getPageType is expected to return one of these two values.
     */
    public static final int START_PAGE  = 1;
    public static final int FINISH_PAGE = 2;
   
    /**
     * Set only by _showing; it is false until _showing sees START_PAGE.
     */
    private boolean startPage;
    /**
     * Shown as the logo on the east side of the banner; only the private constructor sets it.
     */
    private Icon watermarkImage;
    private ImageIcon m_overlayImage;
    private Color whiteColor =  Color.white;
    private Color blackColor = Color.black;

    public DefaultSFWizardPage() {
        super();
    }

    /**
     * Initializes an instance of <code>WizardPage</code>.
     * @param page     This could either be a <code>START_PAGE</code> or
     *                 a <code>FINISH_PAGE</code>
     * @param waterMark The watermark image
     * @param welcomeMsg The welcome message that needs to be rendered
     */
    private DefaultSFWizardPage(int page, Icon waterMark,
        String welcomeMsg) {
    	
        // The welcome message becomes the page title, although layoutComponents later replaces it
        // with getPageTitle().
        this.watermarkImage = waterMark;
        m_pageTitle = welcomeMsg;
   
    }




    /**
     * Initializes an instance of <code>WizardPage</code>.
     * @param page     This could either be a <code>START_PAGE</code> or
     *                 a <code>FINISH_PAGE</code>
     * @param waterMark The watermark image
     * @param welcomeMsg The welcome message that needs to be rendered
     * @param description Not used
     */
    private DefaultSFWizardPage(int page, Icon waterMark,
        String welcomeMsg, JPanel description) {
    	this(page,waterMark,welcomeMsg);
    }

    /**
     * Returns the page type
     * 1.Start page
     * 2.Finish Page
     * @return the page type
     */
    public abstract int getPageType();

    public abstract Icon getWatermark();
    public abstract ImageIcon getWatermarkOverlayImage();

   
    /**
     * This method is called when this page is being rendered in the panel of the wizard
     */
    protected boolean _showing() {
       
        int page = getPageType();
        // Any other value leaves startPage as it was.
        switch(page) {
            case START_PAGE:
                startPage = true;
                break;
            case FINISH_PAGE:
                startPage = false;
                break;
        }
        
        // The page ID is filled in lazily, only once.
        if (m_pageID == null) {
            m_pageID = getPageID();
        }
        

        ControlBar bar = m_parentHandle.getControlBar();
        // Skip is hidden on both start and finish pages.
        bar.m_butSkip.setVisible(false);
        
        if (startPage) {
            // A start page hides Finish and shows Previous disabled, since there is nothing before
            // it; Next is left unchanged.
            bar.m_butFinish.setVisible(false);
            bar.m_butPrevious.setVisible(true);
            bar.m_butPrevious.setEnabled(false);
        } else {
            // A finish page hides Next and leaves Finish and Previous as they were.
            bar.m_butNext.setVisible(false);
        }

      
        
        

        return super._showing();
    }
 
    
    /**
     * Reports the value last stored by _showing.
     */
    boolean isFirstPage() {
    	
    	return startPage;
    }

    /**
     * This lays out the components
     */
     public void layoutComponents() {
        SystemProperties sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();
        PreferenceManager pref = PreferenceManager.getPreferenceManager();
        JPanel tmpPanel = new JPanel(new BorderLayout(0, 0));
        JPanel bannerInfoPanel = new JPanel(new BorderLayout(0, 0));
        JPanel uiMainPanel = new JPanel(new BorderLayout(0, 0));
        this.setLayout(new BorderLayout());


        // Add the watermark image
        WizardWatermarkPanel watermarkLabel = null;
        
        // get the overlay image, if null. set to default image
        this.m_overlayImage = getWatermarkOverlayImage();
        // Falls back to the bundled stamp image when the subclass returns null.
        if( this.m_overlayImage == null)
         this.m_overlayImage= ImageLoader.getImageIcon(this.getClass(),"VIP_veaStamp.gif");
        // The tall background watermark always comes from this fixed resource; only the overlay
        // can be changed.
        ImageIcon sfWaterMark = ImageLoader.getImageIcon(this.getClass(),"VIP_wizWaterTall.gif");
        watermarkLabel = new WizardWatermarkPanel(sfWaterMark, this.m_overlayImage);

         
        // Add the logo image
        JLabel bannerLabel = null;
        // Without a watermarkImage the banner gets no east-side logo.
        if (watermarkImage != null)
            bannerLabel = new JLabel(watermarkImage);
        
        infoText = new JLabel("");
        infoText.setBackground(pageBackground);
        // The page counts as dark high contrast only when all three channels are below 20: for
        // example, (10,10,10) qualifies but (10,30,10) does not. The same test recurs below for
        // each component.
        if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
        	
            Color contrastColor = sysPro.getWindowBkColor();
            if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 )
            	infoText.setBackground(blackColor);             
        }
        m_pageTitle = getPageTitle();
        if (m_pageTitle != null)
        {
           infoText.setText(m_pageTitle);
           // Bold is skipped for CJK languages.
           if (!Controller.isLanguageCJK() )
                infoText.setFont(infoText.getFont().deriveFont(Font.BOLD));
        }
        infoText.setBorder(null);
        infoText.setForeground(getForeground());
        if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
        	
            Color contrastColor = sysPro.getWindowBkColor();
            if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 )
            	infoText.setForeground(whiteColor );
        }

        // Get the description text
        this.m_descriptionText = getDescription();

        sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();
        // The text area is built only once. A later layout keeps the existing area and its text,
        // and only reapplies the background colours below.
        if (welcomeText == null) {
            PlainDocument doc = new PlainDocument();
            welcomeText = new VTextArea(doc);
            if (m_descriptionText == null)
                welcomeText.setText("");
            else {    
                Font labelFont = UIManager.getFont("Label.font");
                welcomeText.setFont(labelFont);
                // Set the height of the text area
                welcomeText.setRows(DialogUtility.calculateLines(m_descriptionText, 42, labelFont)+1);
                welcomeText.setColumns(42);
                welcomeText.setText(m_descriptionText);
                welcomeText.setForeground( pref.getViewTextColor());
            }
            // Not focusable, so tabbing skips the read-only description.
            welcomeText.setFocusable(false);
            welcomeText.setLineWrap(true);
            welcomeText.setWrapStyleWord(true);
            welcomeText.setBackground(pageBackground);
           if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
               Color contrastColor = sysPro.getWindowBkColor();
               if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 ){
                	welcomeText.setBackground(Color.black);
                	welcomeText.setDisabledTextColor(Color.white);
               }
           }
        }
        
        // Always true at this point, so the background is reset on every layout, including when
        // the area is reused.
        if (welcomeText != null) {
            welcomeText.setBackground(pageBackground);
            if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
                Color contrastColor = sysPro.getWindowBkColor();
                if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 ){
                	welcomeText.setBackground(blackColor);
                	welcomeText.setForeground(Color.WHITE);
                }

            }

            bannerInfoPanel.add(welcomeText, BorderLayout.CENTER);
        }

        // Add the UI to tempPanel
        
        m_uiPanel = this.getUIPanel();
        // The UI panel is optional; without it the content area holds only the banner.
        if (m_uiPanel != null)
        {
            uiMainPanel.add(m_uiPanel, BorderLayout.CENTER);

            tmpPanel.add(uiMainPanel, BorderLayout.CENTER);
        }

         bannerInfoPanel.add(infoText, BorderLayout.NORTH);

        

        
        bannerInfoPanel.setBackground(pageBackground);
        tmpPanel.setBackground(pageBackground);
        if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
            Color contrastColor = sysPro.getWindowBkColor();
            if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 ){
            	bannerInfoPanel.setBackground(blackColor);
            	tmpPanel.setBackground(blackColor);
            }
        }
        
        bannerInfoPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        JPanel tempBannerPanel = new JPanel(new BorderLayout());
        tempBannerPanel.setBackground(pageBackground);
        if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
            Color contrastColor = sysPro.getWindowBkColor();
            if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 ){
            	tempBannerPanel.setBackground(blackColor);
            }
        }

        tempBannerPanel.add(bannerInfoPanel, BorderLayout.CENTER);
        if (bannerLabel != null)
            tempBannerPanel.add(bannerLabel, BorderLayout.EAST);
        // Insets are 14 top, 18 left, 18 bottom and 22 right.
        tmpPanel.setBorder(BorderFactory.createEmptyBorder(14,18,18,22));
        // Replaces the 2 pixel border set a few lines earlier with no border.
        bannerInfoPanel.setBorder(null);
        tmpPanel.add(tempBannerPanel, BorderLayout.NORTH);
  
        add(watermarkLabel, BorderLayout.WEST);

        add(tmpPanel, BorderLayout.CENTER);
         
        // Add the checkbox for an optional start page
        if (isOptional() && startPage) {
            add(tmpPanel, BorderLayout.CENTER);
            JPanel jp = new JPanel(new BorderLayout());
            jp.setBackground(pageBackground);
            // The checkbox starts in the state isHiding reports, which is unchecked unless a
            // subclass overrides it.
            boolean bState = isHiding();
            JCheckBox chbx = new JCheckBox(I18NUtility.getLocalString("WIZARD.FIRSTPAGEOPTIONAL"), bState);
            chbx.setAlignmentX(Component.LEFT_ALIGNMENT);
            chbx.addItemListener(new CheckBoxListener());
            chbx.setEnabled(true);
            chbx.setBackground(pageBackground);
            jp.add(chbx,BorderLayout.SOUTH); 
            if(sysPro!=null && sysPro.isHighConstrastFlagSet() ){
                Color contrastColor = sysPro.getWindowBkColor();
                if( contrastColor.getRed() <20 && contrastColor.getBlue() <20 && contrastColor.getGreen() <20 ){
                	jp.setBackground(blackColor);
                	chbx.setBackground(blackColor);
                	chbx.setForeground(whiteColor);
                }

            }
         tmpPanel.add(jp, BorderLayout.SOUTH);
        }
                    
          
            // Joins the title and description, each followed by a period: "Welcome" and "Click
            // Next" give "Welcome.Click Next.".
            StringBuffer accessibleText = new StringBuffer(); 
            if(m_pageTitle != null) {
                accessibleText.append(m_pageTitle);
                accessibleText.append(".");
            }
            if(welcomeText != null) {
               accessibleText.append(welcomeText.getText());
               accessibleText.append(".");
            }

            // The accessible name is the bare title, which may be null.
            getAccessibleContext().setAccessibleName(m_pageTitle);
            getAccessibleContext().setAccessibleDescription(accessibleText.toString());

    }
     
     private class CheckBoxListener implements ItemListener
        {
            /**
             * Selecting calls setHiding(true) and deselecting calls setHiding(false); no other
             * state changes are acted on.
             */
            public void itemStateChanged(ItemEvent e)  
            {
                    
                if (e.getStateChange() == ItemEvent.SELECTED) 
                {
                       
                   setHiding(true);
                    
                } 
                else if (e.getStateChange() == ItemEvent.DESELECTED ) 
                { 
                    setHiding(false);

                }
            }
        }

     /**
      * Does nothing here, so ticking the checkbox has no effect unless a subclass overrides this
      * method.
      */
     public void setHiding(boolean bHiding)
     {
        
     }
     
     public boolean isOptional()
     {
     	return false;
     }
     
     public boolean isHiding()
     {
     	return false;
     }
    
}
