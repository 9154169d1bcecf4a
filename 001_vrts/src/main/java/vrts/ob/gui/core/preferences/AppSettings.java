/*
 * Builds and drives the appearance preferences page, where the user edits the colors and fonts for
 * background, foreground, view, selection, menu, tooltip and the system font. The item combo picks
 * which entry is being edited, and ItemBoxListener loads that entry's working values from the
 * defaults table into the color swatch buttons and font controls, enabling only the controls that
 * apply. Color chooser picks, font name and size changes and bold or italic toggles are written
 * back into defaults and mirrored on a PreviewApp frame shown on a fixed desktop. onOk copies
 * changed entries into PreferenceManager as UI resources, saves them and refreshes open frames;
 * onReset reloads the working values from the stored preferences; onSystemDefaults loads a
 * snapshot of OS defaults and applies it through onOk. A single shared instance is handed out by
 * getInstance.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultDesktopManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import vrts.common.ui.util.ImageLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.plaf.VLookAndFeel;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.SystemProperties;
import vrts.ob.gui.utils.UserPreferenceUtility;

/**
 * Serves as the page panel and as the ActionListener for the two color buttons and the bold and
 * italic toggles; the three combo boxes use the inner listener classes instead.
 */
public class AppSettings extends JPanel implements IPreferencePage, ActionListener
{

    /**
     * Desktop that hosts the preview frame; it is disabled, black and asks for 360 by 180 pixels,
     * and its desktop manager ignores drag and bounds requests.
     */
    private JDesktopPane layeredPane;
    private JPanel gPane;
    private JPanel p_bottomPanel;
    private JPanel p_fontDetails;
    private JPanel p_fontPanel;
    private JPanel p_colorPanel;
    private JPanel p_centerPanel;
    private JPanel p_itemPanel;
    
    private JLabel itemLabel;
    private JLabel fontLabel;
    private JLabel colorLabel;

    private JComboBox cbo_itemBox;
    private DefaultComboBoxModel itemModel;

    private JComboBox cbo_fontBox;
    private DefaultComboBoxModel fontNameModel;

    private JComboBox cbo_fontSize;
    private DefaultComboBoxModel fontSizeModel;

    /**
     * Look-and-feel display names kept by init, index-aligned with filteredLF, which holds the
     * matching class names.
     */
    private DefaultComboBoxModel lfModel;
  

    private JToggleButton bt_fontBold;
    private JToggleButton bt_fontItalic;

    private JButton bt_itemColor;
    private JButton bt_fontColor;


    /**
     * Preview frame whose setters are called next to each change to defaults, so the preview shows
     * the working values before they are applied.
     */
    private PreviewApp appFrame;

    /**
     * Working copy of the page's values, keyed by the localized item labels and the literal key
     * strings below, holding a Color or a Font depending on the key; filled from PreferenceManager
     * by initDefaults, edited by the listeners and updateDefaults, and read back by onOk.
     */
    private Hashtable defaults;
    private ButtonGroup lfGroup;

    /**
     * Unlocalized key strings for defaults entries that have no entry of their own in the item
     * combo, such as the view colors and the menu and tooltip parts.
     */
    private String VIEW_FONT = "View Font";
    private String VIEW_BACK_STRING = "View Background";
    private String VIEW_FORE_STRING = "View Foreground";
    private String MENUBAR_STRING = "MenuBar";
    
    /**
     * Localized labels shown in the item combo; the same strings also key the item's main value in
     * defaults, and FONT_STRING keys the system font.
     */
    private String FONT_STRING = I18NUtility.getLocalString("CBO.FONT_STRING");
    private String BACKGROUND_STRING = I18NUtility.getLocalString("CBO.BACKGROUND_STRING");
    private String FOREGROUND_STRING = I18NUtility.getLocalString("CBO.FOREGROUND_STRING");
    private String VIEW_STRING = I18NUtility.getLocalString("CBO.VIEW_STRING");
    private String SELECTION_STRING = I18NUtility.getLocalString("CBO.SELECTION_STRING");
    private String MENU_STRING = I18NUtility.getLocalString("CBO.MENU_STRING");
    private String MENU_BACK_STRING = "Menu Background";
    private String MENU_FORE_STRING = "Menu Foreground";
    private String MENUITEM_BACK_STRING = "MenuItem Background";
    private String MENUITEM_FORE_STRING = "MenuItem Foreground";
    private String SELECTION_FORE_STRING = "Selection Foreground";
    private String LFSYSTEM = "System Look and Feel";
    private String LFWINDOWS = "Windows Look and Feel";
    private String LFMOTIF = "Motif Look and Feel";
    private String LFMETAL = "Metal Look and Feel";
    private LookAndFeel LFPREVIOUS = null;
    
    private String MENUITEM_STRING = "MenuItem";
    private String TOOLTIP_STRING = I18NUtility.getLocalString("CBO.TOOLTIP_STRING");
    private String TOOLTIP_BACK_STRING = "ToolTip.background";
    private String TOOLTIP_FORE_STRING = "ToolTip.foreground";

    private String MENU_FONT = "Menu Font";
    private String MENUITEM_FONT = "MenuItem Font";
    private String TOOLTIP_FONT = "ToolTip Font";

    private String SYSTEM_FONT = "System_Font";

    public static final String LF_PREF = "LookF";

    /**
     * User preference key for a Boolean that is TRUE after onSystemDefaults, FALSE after onOk, and
     * set to FALSE by the constructor when absent.
     */
    public static final String SYSTEM_DEFAULTS = "SYSTEM_PREFERENCE";

    /**
     * Fixed 50 by 20 size shared by both color swatch buttons and the font size combo.
     */
    private final int COLOR_BUTTON_WIDTH =50;
    private final int COLOR_BUTTON_HEIGHT =20;

    private String[] itemdemo = {BACKGROUND_STRING,FOREGROUND_STRING,VIEW_STRING,SELECTION_STRING,MENU_STRING,TOOLTIP_STRING};


    private JPanel p_iconPreference;

    private JPanel p_iconPlace1;
    private JPanel p_iconPlace2;
    private JPanel p_leftLF;
    private JPanel p_rightLF;
    private JRadioButton rdo_systemLF,rdo_windowsLF,rdo_metalLF,rdo_motifLF;

    /**
     * False means some font controls may be disabled; every ItemBoxListener branch sets it false,
     * so each new selection starts by re-enabling all font controls before the branch disables
     * what does not apply.
     */
    boolean setDetailsEnabled;
    boolean backStored;
    boolean foreStored;
    boolean viewStored;
    boolean selectionStored;
    boolean menubarStored;
    boolean menuStored;
    boolean menuitemStored;
    boolean tooltipStored;

    private LocalStore localStore;

    /**
     * Gate for onOk: set by every edit listener and by updateDefaults, and cleared once the values
     * have been applied or after construction.
     */
    private boolean isModified = false;



    private UIManager.LookAndFeelInfo[] allLF;

    private Vector filteredLF;
    private Collections itemList;

    private Hashtable osDefaults;

    /**
     * Snapshot copy of the OS defaults taken at construction, which updateDefaults reads by
     * UIManager-style keys such as Button.background.
     */
    private Hashtable osd;

    private static AppSettings appSettings;
    
    /**
     * Shared preference manager that is both the source of the initial values and the target that
     * onOk writes into.
     */
    PreferenceManager pref = PreferenceManager.getPreferenceManager();
    
    /**
     * Creates the page on first call and then returns the same instance; the store passed on later
     * calls is ignored.
     */
    public static AppSettings getInstance(LocalStore localStore)
    {
    	if(appSettings != null)
    	{
    		return appSettings;
    	}
    	
    	appSettings = new AppSettings(localStore);
    	return appSettings;
    }

    private AppSettings(LocalStore ls)
    {
        super();
        /* A local Hashtable to store the initial
         * settings
         */
        osDefaults = pref.getOSDefaults();

        // putAll copies the entries into a separate table, so osd keeps the values seen at this
        // point.
        osd = new Hashtable();
        osd.putAll(osDefaults);
        // Stores FALSE when the preference is missing so that later reads of SYSTEM_DEFAULTS
        // always find a Boolean.
        Boolean systemDefault = (Boolean)UserPreferenceUtility.getUserPreference(SYSTEM_DEFAULTS);
        if(systemDefault==null)
        {
            UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,Boolean.FALSE);
        }

        LFPREVIOUS = UIManager.getLookAndFeel();

        localStore = ls;
        // initDefaults must run before the selection below, because ItemBoxListener reads
        // defaults, and init must run before it because it creates the controls touched by the
        // next lines.
        initDefaults();
        init();

        // Seeds the controls with the View entry's colors and font, matching the item selected
        // below.
        bt_itemColor.setBackground(pref.getViewColor());
        bt_fontColor.setBackground(pref.getViewTextColor());
        Font ft = pref.getViewFont();
        updateFontDetails(ft);
        // JComboBox.setSelectedItem fires the action listeners, so ItemBoxListener loads the View
        // entry, and the font combo changes it makes fire FontBoxListener, which sets isModified.
        cbo_itemBox.setSelectedItem(VIEW_STRING);
        // Clears the flag raised by those programmatic selections, so opening the page alone does
        // not count as an edit.
        isModified = false;

    }

    /**
     * Initiate the Application Preview default object hashtable
     */

     public void initDefaults()
     {
         // Rebuilds the table from scratch from PreferenceManager, discarding every unsaved edit
         // and any fan-out keys written by the listeners; VIEW_STRING and VIEW_BACK_STRING both
         // start from the view color.
         defaults = new Hashtable();
         defaults.put(BACKGROUND_STRING, pref.getBackgroundColor());
         defaults.put(FOREGROUND_STRING, pref.getForegroundColor());
         defaults.put(VIEW_STRING, pref.getViewColor());
         defaults.put(SELECTION_STRING, pref.getSelectionColor());
         defaults.put(SELECTION_FORE_STRING, pref.getSelectionForeground());
         defaults.put(MENU_BACK_STRING, pref.getMenuBackground());
         defaults.put(MENU_FORE_STRING, pref.getMenuForeground());
         defaults.put(VIEW_BACK_STRING, pref.getViewColor());
         defaults.put(VIEW_FORE_STRING, pref.getViewTextColor());
         defaults.put(TOOLTIP_BACK_STRING, pref.getToolTipBackground());
         defaults.put(TOOLTIP_FORE_STRING, pref.getToolTipForeground());
         defaults.put(MENU_FONT, pref.getMenuFont());
         defaults.put(TOOLTIP_FONT, pref.getToolTipFont());
         defaults.put(FONT_STRING, pref.getSystemFont());
         defaults.put(VIEW_FONT, pref.getViewFont());
     }


     /**
     * Intialize the default values for the preference items 
     *
     * @param list    The default list of preference items 
     */

     public void initializeItemList(Vector list)
     {
         // Appends the seven item labels to the caller's list, which must be non-null; init sorts
         // the list afterwards, so this order is not the order shown.
         list.add(BACKGROUND_STRING);
         list.add(FOREGROUND_STRING);
         list.add(MENU_STRING);
         list.add(SELECTION_STRING);
         list.add(TOOLTIP_STRING);
         list.add(VIEW_STRING);
         list.add(FONT_STRING);
     }

    /**
     * Initializes the components in the preference page
     */

    public void init()
    {
        // Builds the controls, the filtered look-and-feel lists and the preview desktop, then lays
        // out the page with the preview in the center and a two-by-two control grid at the bottom.
        setLayout(new BorderLayout());
        Vector displayList =  new Vector();
        initializeItemList(displayList);
        // Sorts by String natural order, which is case-sensitive, so the displayed order depends
        // on the localized label text.
        Collections.sort(displayList);
        cbo_itemBox = new JComboBox(displayList);
        // The listener is attached after the combo is built, so its initial selection of the first
        // label fires nothing.
        cbo_itemBox.addActionListener(new ItemBoxListener());
        String[] availableFonts = getSystemFonts();
        // A DefaultComboBoxModel built from an array starts with its first font selected.
        fontNameModel = new DefaultComboBoxModel(availableFonts);
        cbo_fontBox = new JComboBox(fontNameModel);
        cbo_fontBox.addActionListener(new FontBoxListener());
        fontSizeModel = new DefaultComboBoxModel();
        // Offers sizes 6 through 47 inclusive, 42 entries; because the combo is not editable, a
        // font outside that range cannot be shown and leaves the previous size selected.
        for(int count=6;count<48;count++)
        {
            fontSizeModel.addElement(new Integer(count));
        }
        cbo_fontSize = new JComboBox(fontSizeModel);
        // A second FontBoxListener instance, so size changes take the same path as font name
        // changes.
        cbo_fontSize.addActionListener(new FontBoxListener());
        lfModel = new DefaultComboBoxModel();

        // Keeps look-and-feels whose name contains "Windows" when os.name contains "Windows",
        // otherwise those containing "Motif", and on every system those containing "Metal", adding
        // each name to lfModel and its class name to filteredLF at the same index.
        allLF = VLookAndFeel.getInstalledLookAndFeels();
        String system = System.getProperty("os.name");
        filteredLF = new Vector();
        for(int ct=0;ct<allLF.length;ct++)
        {
            UIManager.getSystemLookAndFeelClassName() ;
            if(system.indexOf("Windows")!=-1) //Windows LF
            {
                if(allLF[ct].getName().indexOf("Windows")!=-1)
                {
                    lfModel.addElement(allLF[ct].getName());
                    filteredLF.add(allLF[ct].getClassName());
                }
            }
            else  // For Unix Systems 
            {
                if(allLF[ct].getName().indexOf("Motif")!=-1)
                {
                    lfModel.addElement(allLF[ct].getName());
                    filteredLF.add(allLF[ct].getClassName());
                }
            }
            // Matches are appended in installed order, so installed Metal, Motif and Windows on a
            // Unix system yield Metal then Motif.
            if(allLF[ct].getName().indexOf("Metal")!=-1)      // Metal Appends to all Systems
            {
                lfModel.addElement(allLF[ct].getName());
                filteredLF.add(allLF[ct].getClassName());
            }
        }

        JPanel glassPane = new JPanel();
        glassPane.setOpaque(false);
        String previewTitle = Environment.getCurrentSkinObject().getTitleText();
        appFrame = new PreviewApp(previewTitle,false,false,false,false);
        // The preview frame and its desktop are both disabled, so the preview is for display only.
        appFrame.setEnabled(false);
        layeredPane = new JDesktopPane();
        layeredPane.setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
        // Installs the desktop manager below, whose empty overrides keep the preview frame from
        // being dragged or resized.
        layeredPane.setDesktopManager(new PreviewManagerDesktopManager(this));
        layeredPane.setBackground(Color.black);
        layeredPane.setEnabled(false);
        layeredPane.setPreferredSize(new Dimension(360,180));
        layeredPane.add(appFrame);
        appFrame.getRootPane().getGlassPane().setVisible(true);

        p_centerPanel = new JPanel();
        p_centerPanel.setLayout(new GridBagLayout());
        // One constraints object is reused for all four cells; this works because GridBagLayout
        // copies the constraints when a component is added.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.ipady = 2;
        c.ipadx = 2;
        c.weightx = 1.0;
        c.weighty =0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        p_itemPanel = new JPanel(new BorderLayout());
        p_itemPanel.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("TITLE.ITEM_SELECTION")));
        p_itemPanel.add(cbo_itemBox,BorderLayout.NORTH);
        // Row 0 holds the item selector and the font name, row 1 the item color and the font
        // metrics.
        c.gridx = 0;
        c.gridy = 0;
        p_centerPanel.add(p_itemPanel,c);

        p_fontPanel = new JPanel(new BorderLayout());
        p_fontPanel.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("TITLE.FONT_SELECTION")));
        p_fontPanel.add(cbo_fontBox,BorderLayout.NORTH);
        c.gridx = 1;
        c.gridy = 0;
        p_centerPanel.add(p_fontPanel,c);

        p_colorPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,0));
        p_colorPanel.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("TITLE.COLOR_SELECTION")));
        // The swatch's background shows the current color; black is only a placeholder until the
        // constructor and ItemBoxListener set the real value.
        bt_itemColor  = new JButton(" ");
        bt_itemColor.setFocusPainted(false);
        bt_itemColor.addActionListener(this);
        bt_itemColor.setBackground(Color.black);
        bt_itemColor.setPreferredSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        bt_itemColor.setMinimumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        bt_itemColor.setMaximumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        bt_itemColor.setMargin(new Insets(0,20,0,20));
        p_colorPanel.add(bt_itemColor);
        c.gridx = 0;
        c.gridy = 1;
        p_centerPanel.add(p_colorPanel,c);

        p_fontDetails = new JPanel(new FlowLayout(FlowLayout.LEFT,5,0));
        p_fontDetails.setBorder(BorderFactory.createTitledBorder(I18NUtility.getLocalString("TITLE.FONT_METRICS_SELECTION")));

        // Toggle state rather than button text decides the style, since createFontObject reads
        // isSelected from both toggles.
        bt_fontBold = new JToggleButton();
        bt_fontBold.setFont(new Font("Arial",Font.BOLD,10));
        bt_fontBold.setText("B");
        bt_fontBold.setMargin(new Insets(0,3,0,3));
        bt_fontBold.addActionListener(this);
          
        bt_fontItalic = new JToggleButton();
        bt_fontItalic.setFont(new Font("Arial",Font.BOLD | Font.ITALIC,10));
        bt_fontItalic.setText("I");
        bt_fontItalic.setMargin(new Insets(0,5,0,5));
        bt_fontItalic.addActionListener(this);
        
        cbo_fontSize.setPreferredSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        cbo_fontSize.setMinimumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        cbo_fontSize.setMaximumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        
        bt_fontColor = new JButton(" ");
        bt_fontColor.setFocusPainted(false);
        bt_fontColor.addActionListener(this);
        bt_fontColor.setBackground(Color.black);
        bt_fontColor.setMargin(new Insets(0,20,0,20));
        bt_fontColor.setPreferredSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        bt_fontColor.setMinimumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
        bt_fontColor.setMaximumSize(new Dimension(COLOR_BUTTON_WIDTH,COLOR_BUTTON_HEIGHT));
 
        p_fontDetails.add(cbo_fontSize);
        p_fontDetails.add(bt_fontColor);
        p_fontDetails.add(bt_fontBold);
        p_fontDetails.add(bt_fontItalic);
        c.gridx = 1;
        c.gridy = 1;
        p_centerPanel.add(p_fontDetails,c);
        add(layeredPane,BorderLayout.CENTER);
        add(p_centerPanel,BorderLayout.SOUTH);
    }

    /**
     * Disables all font attributes such as font mertics and font color 
     */

    public void disableFontDetails()
    {
        // Also paints the font swatch with the disabled menu foreground color so it stops showing
        // the previous item's color; enableFontDetails does not restore it, leaving that to the
        // ItemBoxListener branch that follows.
        cbo_fontBox.setEnabled(false);
        cbo_fontSize.setEnabled(false);
        bt_fontColor.setBackground(pref.getDisabledMenuForeground());
        bt_fontColor.setEnabled(false);
        bt_fontItalic.setEnabled(false);
        bt_fontBold.setEnabled(false);
    }

    /**
     * Enable all font attributes such as font metrics and font color 
     */

    public void enableFontDetails()
    {
        // Re-enables the font name, size, color and style controls; ItemBoxListener calls it
        // before each branch decides what to disable again.
        cbo_fontBox.setEnabled(true);
        cbo_fontSize.setEnabled(true);
        bt_fontColor.setEnabled(true);
        bt_fontItalic.setEnabled(true);
        bt_fontBold.setEnabled(true);
    }

    /**
     * Listener class for handling user selection from the preference item combo box
     */

    private class ItemBoxListener implements ActionListener 
    {
        /**
         * Loads the newly selected item's working values from defaults into the swatches and font
         * controls, then disables the controls that do not apply to that item.
         */
        public void actionPerformed(ActionEvent ae) 
        {
            if(!setDetailsEnabled)                  // Reset the status fields if previous selection
            {                                       // has disabled the font details
                enableFontDetails();
                setDetailsEnabled = true;
            }
            // The cast holds because the item combo only contains the String labels from
            // initializeItemList.
            String selectedItem = (String) cbo_itemBox.getSelectedItem();
          
            // Re-enabled on every selection because the system font branch disables it.
            bt_itemColor.setEnabled(true);
            // Background and Foreground have only a single color, so all font controls are
            // disabled.
            if(selectedItem.equals(BACKGROUND_STRING))
            {
                bt_itemColor.setBackground((Color)defaults.get(BACKGROUND_STRING));
                disableFontDetails();
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(FOREGROUND_STRING))
            {
                bt_itemColor.setBackground((Color)defaults.get(FOREGROUND_STRING));
                disableFontDetails();
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(VIEW_STRING))
            {
                // View uses every control: font, item color for the background and font swatch for
                // the text color.
                Font ft =(Font) defaults.get(VIEW_FONT);
                updateFontDetails(ft);
                bt_itemColor.setBackground((Color)defaults.get(VIEW_BACK_STRING));
                bt_fontColor.setBackground((Color) defaults.get(VIEW_FORE_STRING));
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(SELECTION_STRING))
            {
                // Selection has no font but does have a foreground color, so the font swatch is
                // re-enabled after the bulk disable.
                disableFontDetails();
                bt_fontColor.setEnabled(true);
                bt_itemColor.setBackground((Color)defaults.get(SELECTION_STRING));
                bt_fontColor.setBackground((Color)defaults.get(SELECTION_FORE_STRING));
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(TOOLTIP_STRING))
            {
                Font ft =(Font) defaults.get(TOOLTIP_FONT);
                updateFontDetails(ft);
                bt_itemColor.setBackground((Color)defaults.get(TOOLTIP_BACK_STRING));
                bt_fontColor.setBackground((Color)defaults.get(TOOLTIP_FORE_STRING));
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(MENU_STRING))
            {
                Font ft =(Font) defaults.get(MENU_FONT);
                updateFontDetails(ft);
                bt_itemColor.setBackground((Color)defaults.get(MENU_BACK_STRING));
                bt_fontColor.setBackground((Color)defaults.get(MENU_FORE_STRING));
                setDetailsEnabled = false;
            }
            else if(selectedItem.equals(FONT_STRING))
            {
                // The system font entry has no colors here, so both swatches are disabled and only
                // the font controls remain.
                Font ft =(Font) defaults.get(FONT_STRING);
                updateFontDetails(ft);
                bt_itemColor.setEnabled(false);
                bt_fontColor.setEnabled(false);
                setDetailsEnabled = false;
            }
        }
    }
    
    /**
     * update Font details for a particular preference item 
     */

    public void updateFontDetails(Font font)
    {
        // Copies a font's style, name and size into the controls; each combo change fires
        // FontBoxListener, which rebuilds a font from the controls, stores it for the selected
        // item and sets isModified.
        bt_fontBold.setSelected(font.isBold());
        bt_fontItalic.setSelected(font.isItalic());
        Collator collator = Collator.getInstance();
        String fontname = font.getFontName(Environment.getCurrentLocale());
        int i=0;
        for(i=0;i<cbo_fontBox.getModel().getSize();i++)
        {
            String temp = (String)cbo_fontBox.getModel().getElementAt(i);
            // Compares lowercased names with the locale's Collator; the list comes from
            // getSystemFonts, which uses the same getFontName call, so a face name such as "Arial
            // Bold" finds its own entry.
            if(collator.equals(temp.toLowerCase(Environment.getCurrentLocale()),fontname.toLowerCase(Environment.getCurrentLocale())))
                break;
        }
        // When the scan runs off the end no name matched, and the font combo keeps its previous
        // selection.
        if(i<cbo_fontBox.getModel().getSize())
        cbo_fontBox.setSelectedIndex(i);
            
        
        cbo_fontSize.setSelectedItem(new Integer(font.getSize()));
        
    }

    /**
     * create a Font object with font details fromthe local object values
     */

    public Font createFontObject()
    {
        // Rebuilds a Font from the three controls; the style is the OR of the toggles, so bold and
        // italic give Font.BOLD | Font.ITALIC, which is 3, and neither gives Font.PLAIN.
        Font newFont;
        String selectedFont = (String) cbo_fontBox.getSelectedItem();
        int size = ((Integer)(cbo_fontSize.getSelectedItem())).intValue();
        boolean isBold = bt_fontBold.isSelected(); 
        boolean isItalic = bt_fontItalic.isSelected();
        if(isBold && isItalic)
        {
            newFont = new Font(selectedFont,Font.BOLD | Font.ITALIC,size);
        }
        else if(isBold)
        {
            newFont = new Font(selectedFont,Font.BOLD,size);
        }
        else if (isItalic)
        {
            newFont = new Font(selectedFont,Font.ITALIC,size);
        }
        else    
        {
            newFont = new Font(selectedFont,Font.PLAIN,size);
        }
        return newFont;
    }

    /**
     * Listener class for handling events fired from the font name and font size combo boxes
     */

    private class FontBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae) 
        {
            // Runs for both user edits and programmatic selections made by updateFontDetails, and
            // stores the rebuilt font under the font key of the selected item.
            isModified  = true;
            String itemSelected = (String) cbo_itemBox.getSelectedItem();
            if(itemSelected.equals(MENU_STRING))
            {
                Font ft = createFontObject();
                defaults.put(MENU_FONT,ft);
                appFrame.setPreviewMenuFont(ft);
            }
            else if(itemSelected.equals(TOOLTIP_STRING))
            {
                Font ft = createFontObject();
                defaults.put(TOOLTIP_FONT,ft);
            }
            else if(itemSelected.equals(FONT_STRING))
            {
                Font ft = createFontObject();
                defaults.put(FONT_STRING,ft);
                appFrame.setPreviewSystemFont(ft);
            }
            else if(itemSelected.equals(VIEW_STRING))
            {
                Font ft = createFontObject();
                defaults.put(VIEW_FONT,ft);
                appFrame.setPreviewViewFont(ft);
            }
        }
    }

    /**
     * Listens and performs an action on the events for items in the preference page
     *
     * @param ae        ActionEvent object from the Swing components in the Preference page
     *
     */

    public void actionPerformed(ActionEvent ae)
    {
        // Handles the item color swatch, the font color swatch and the bold and italic toggles,
        // routing each value into the defaults keys of the selected item.
        Color original;
        String selectedItem = (String) cbo_itemBox.getSelectedItem();
        if(ae.getSource().equals(bt_itemColor))
        {
            // The flag is set before the dialog, so cancelling still marks the page modified; onOk
            // then finds every value equal and changes nothing.
            isModified = true;
            original = bt_itemColor.getBackground();
            Color selected = JColorChooser.showDialog(this,I18NUtility.getLocalString("DLG.SELECT_COLOR"),original);
            // showDialog returns null when the user cancels, which leaves the swatch and defaults
            // untouched.
            if(selected != null)
            {
                bt_itemColor.setBackground(selected);
                // Foreground fans out: picking red here also sets the menu, menu item and tooltip
                // foreground entries; for Selection no branch matches, so the color is stored
                // under SELECTION_STRING, the key onOk reads for the selection color.
                if(selectedItem.equals(FOREGROUND_STRING)) 
                {
                    appFrame.setPreviewForeground(selected);
                    defaults.put(FOREGROUND_STRING, selected);
                    defaults.put(MENUITEM_FORE_STRING,selected);
                    defaults.put(MENU_FORE_STRING,selected);
                    defaults.put(TOOLTIP_FORE_STRING, selected);
                }
                else if(selectedItem.equals(BACKGROUND_STRING)) 
                {
                    // Background fans out the same way to the menu, menu item, menu bar and
                    // tooltip background entries and repaints the preview background.
                    appFrame.setPreviewBackground(selected);
                    defaults.put(BACKGROUND_STRING,selected);
                    defaults.put(MENUITEM_BACK_STRING,selected);  
                    defaults.put(MENU_BACK_STRING,selected);
                    defaults.put(MENUBAR_STRING,selected);
                    defaults.put(TOOLTIP_BACK_STRING, selected);
                }

                else if(selectedItem.equals(MENU_STRING))
                {
                    // The menu background is shared by menus, menu items and the menu bar, so all
                    // three keys and both preview setters get the one color.
                    defaults.put(MENU_BACK_STRING,selected);
                    defaults.put(MENUITEM_BACK_STRING,selected);
                    defaults.put(MENUBAR_STRING,selected);
                    appFrame.setPreviewMenuBackground(selected);
                    appFrame.setPreviewMenuBarBackground(selected);
                }
                
                else if(selectedItem.equals(VIEW_STRING))
                {
                    appFrame.setPreviewViewBackColor(selected);
                    defaults.put(VIEW_BACK_STRING,selected);
                }
                else if(selectedItem.equals(TOOLTIP_STRING))
                {
                    defaults.put(TOOLTIP_BACK_STRING,selected);
                }

                else
                    defaults.put(selectedItem,selected);
            }
        }
        else if (ae.getSource().equals(bt_fontColor))
        {
            isModified = true;
            original = bt_fontColor.getBackground();
            Color selected = JColorChooser.showDialog(this,I18NUtility.getLocalString("DLG.SELECT_COLOR"),original);
            if(selected != null)
            {
                bt_fontColor.setBackground(selected);
                // A menu text color also becomes the menu item text color.
                if(selectedItem.equals(MENU_STRING))
                {
                    defaults.put(MENU_FORE_STRING,selected);  
                    defaults.put(MENUITEM_FORE_STRING,selected);
                    appFrame.setPreviewMenuForeground(selected);
                    }
                else if(selectedItem.equals(SELECTION_STRING))
                {
                     defaults.put(SELECTION_FORE_STRING,selected);
                }
                else if(selectedItem.equals(VIEW_STRING))
                {
                     defaults.put(VIEW_FORE_STRING,selected);
                     appFrame.setPreviewViewForeColor(selected);
                }
                else if(selectedItem.equals(TOOLTIP_STRING))
                {
                    defaults.put(TOOLTIP_FORE_STRING,selected);
                }
                else
                    defaults.put(selectedItem,selected);
            }
        }
        else if(ae.getSource().equals(bt_fontBold) || ae.getSource().equals(bt_fontItalic))
        {
            // Bold and italic are edited through the font, so the font for the selected item is
            // rebuilt from all controls rather than just the toggled style.
            isModified = true;
            String itemSelected = (String) cbo_itemBox.getSelectedItem();
            if(itemSelected.equals(MENU_STRING))
            {
                // The menu item font is stored alongside the menu font so both carry the same
                // style.
                defaults.put(MENU_FONT,createFontObject());
                defaults.put(MENUITEM_FONT,createFontObject());
                appFrame.setPreviewMenuFont(createFontObject());
            }
            else if(itemSelected.equals(TOOLTIP_STRING))
            {
                defaults.put(TOOLTIP_FONT,createFontObject());
            }
            else if(itemSelected.equals(FONT_STRING))
            {
                Font ft = createFontObject();
                defaults.put(FONT_STRING,ft);
                appFrame.setPreviewSystemFont(ft);
            }
            else if(itemSelected.equals(VIEW_STRING))
            {
                Font ft = createFontObject();
                defaults.put(VIEW_FONT,ft);
                appFrame.setPreviewViewFont(ft);
            }
        }
    }

    /**
     * returns all the font names available in the native machine
     *
     * @return String[]    array of font names
     */

    public String[] getSystemFonts() 
    {
        // Returns one localized face name per font reported by getAllFonts, in that order; these
        // names feed the font combo and are what updateFontDetails matches against.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        Font[] ft = ge.getAllFonts();
        String localizedFontName;
        int cnt;
        String[] fontNames = new String[ft.length];
        for(cnt=0 ; cnt<ft.length ; cnt++)
        {
            localizedFontName = ft[cnt].getFontName(Environment.getCurrentLocale());
            fontNames[cnt] = localizedFontName;
        }
        return fontNames;
    }

    /**
     * Returns the complete preference page
     *
     * @return JPanel object of the preference page.
     */

    public JComponent getComponent()
    {
        return this;    
    }

    /**
     * Applies the modified values to the preferences and saves them.
     */

    public void onOk() 
    {
        // Does nothing unless an edit has happened; otherwise writes every defaults value that
        // differs from the stored preference, then refreshes, saves and updates the UI.
        if(isModified)
        {
            
            // Each value is compared with the stored one and written only on a difference;
            // wrapping it in ColorUIResource marks it as a UI default, which Swing replaces on the
            // next updateUI instead of keeping it as an explicit component setting.
            Color cl = (Color) defaults.get(BACKGROUND_STRING);
            if(!pref.getBackgroundColor().equals(cl))
           		pref.setBackgroundColor(new ColorUIResource(cl));
            cl = (Color) defaults.get(FOREGROUND_STRING);
            if(!pref.getForegroundColor().equals(cl))
            	pref.setForegroundColor(new ColorUIResource(cl));
            cl = (Color) defaults.get(VIEW_BACK_STRING);
            if(!pref.getViewColor().equals(cl))
            	pref.setViewColor(new ColorUIResource(cl));
            cl = (Color) defaults.get(VIEW_FORE_STRING);
            if(!pref.getViewTextColor().equals(cl))
            	pref.setViewTextColor(new ColorUIResource(cl));
            cl = (Color) defaults.get(SELECTION_STRING);
            if(!pref.getSelectionColor().equals(cl))
            	pref.setSelectionColor(new ColorUIResource(cl));
            cl = (Color) defaults.get(SELECTION_FORE_STRING);
            if(!pref.getSelectionForeground().equals(cl))
            	pref.setSelectionForeground(new ColorUIResource(cl));
            cl = (Color) defaults.get(MENU_BACK_STRING);
            // A changed menu background is also applied to the menu bar and menu item backgrounds.
            if(!pref.getMenuBackground().equals(cl))
            {
            	pref.setMenuBackground(new ColorUIResource(cl));
            	pref.setMenuBarBackground(new ColorUIResource(cl));
            	pref.setMenuItemBackground(new ColorUIResource(cl));
            }
            cl = (Color) defaults.get(MENU_FORE_STRING);
            if(!pref.getMenuForeground().equals(cl))
            {
            	pref.setMenuForeground(new ColorUIResource(cl));
            	pref.setMenuItemForeground(new ColorUIResource(cl));
            }
            cl = (Color) defaults.get(TOOLTIP_BACK_STRING);
            if(!pref.getToolTipBackground().equals(cl))
            	pref.setToolTipBackground(new ColorUIResource(cl));
            cl = (Color) defaults.get(TOOLTIP_FORE_STRING);
            if(!pref.getToolTipForeground().equals(cl))
            	pref.setToolTipForeground(new ColorUIResource(cl));
            
            // Fonts follow the same pattern with FontUIResource.
            Font ft = (Font)defaults.get(FONT_STRING);
            if(!pref.getSystemFont().equals(ft))
        	{
            	FontUIResource fonttr = new FontUIResource(ft);
            	pref.setSystemFont(fonttr);
        	}
            
            ft = (Font)defaults.get(MENU_FONT);
            if(!pref.getMenuFont().equals(ft))
            {
	            // A changed menu font is also applied to menu items.
	            pref.setMenuFont(new FontUIResource(ft));
	            pref.setMenuItemFont(new FontUIResource(ft));
            }
            
            ft = (Font)defaults.get(TOOLTIP_FONT);
            if(!pref.getToolTipFont().equals(ft))
            {
            	FontUIResource fonttr = new FontUIResource(ft);
            	pref.setToolTipFont(fonttr);
            }
            ft = (Font)defaults.get(VIEW_FONT);
            if(!pref.getViewFont().equals(ft))
            {
            	FontUIResource fonttr = new FontUIResource(ft);
            	pref.setViewFont(fonttr);
            }
               
            // Setters must run before these refreshes, and refreshTab reads from
            // PreferenceManager, so it has to follow the writes to show the applied values.
            refreshHiddenPanels();
            PreferenceManager.getPreferenceManager().refresh();
            isModified = false;
            // Marks the stored values as user-chosen; onSystemDefaults sets this key back to TRUE
            // after its call to onOk returns.
            UserPreferenceUtility.setUserPreference("SYSTEM_PREFERENCE",Boolean.FALSE);
            pref.savePreferences();
            appFrame.refreshPreview();
            refreshTab();
	    
	  	    // Calls initComponents on the status bar of every frame in the frame store once the
	  	    // new values are in place.
	  	    Enumeration framesCreated = FrameManager.getInstance().getFrameStore().getFrames();
		    while(framesCreated.hasMoreElements())
		    {
		       IFrame frame = (IFrame)framesCreated.nextElement();
		       frame.getStatusBar().initComponents();
		    }

        }
    }
   
    /**
     * Refreshs containers which will be visible when the system preference page to the OS is changed
     */

    public void refreshHiddenPanels()
    {

        // Reinstalls the UI delegates of the four control panels so they use the newly applied
        // defaults.
        SwingUtilities.updateComponentTreeUI(p_fontPanel);
        SwingUtilities.updateComponentTreeUI(p_colorPanel);
        SwingUtilities.updateComponentTreeUI(p_fontDetails);
        SwingUtilities.updateComponentTreeUI(p_itemPanel);       
    }

    /**
     * Refresh the preference page with the stored preference values
     */

    public void refreshTab()
    {
        // Reloads the selected item's swatches and font controls from PreferenceManager rather
        // than from defaults; after onOk or initDefaults the two agree.
        String selectedItem = (String) cbo_itemBox.getSelectedItem();
        if(selectedItem.equals(BACKGROUND_STRING))
        {
            bt_itemColor.setBackground(pref.getBackgroundColor());
        }
        else if(selectedItem.equals(FOREGROUND_STRING))
        {
            bt_itemColor.setBackground(pref.getForegroundColor());
        }
        else if(selectedItem.equals(VIEW_STRING))
        {
            bt_itemColor.setBackground(pref.getViewColor());
            bt_fontColor.setBackground(pref.getViewTextColor());
            updateFontDetails(pref.getViewFont());
        }
        else if(selectedItem.equals(SELECTION_STRING))
        {
            bt_itemColor.setBackground(pref.getSelectionColor());
            bt_fontColor.setBackground(pref.getSelectionForeground());
        }
        else if(selectedItem.equals(MENU_STRING))
        {
            bt_itemColor.setBackground(pref.getMenuBackground());
            bt_fontColor.setBackground(pref.getMenuForeground());
            updateFontDetails(pref.getMenuFont());
        }
        else if(selectedItem.equals(TOOLTIP_STRING))
        {
            bt_itemColor.setBackground(pref.getToolTipBackground());
            bt_fontColor.setBackground(pref.getToolTipForeground());
            updateFontDetails(pref.getToolTipFont());
        }
        else if(selectedItem.equals(FONT_STRING))
        {
            // The system font entry has no colors, so only the font controls are refreshed.
            updateFontDetails(pref.getSystemFont());   
        }
        if(selectedItem.equals(VIEW_FONT))
        {
            updateFontDetails(pref.getViewFont());
        }
    }

    /**
     * Refresh preference page with OS default values for the look and feel values
     */

    public void updateDefaults()
    {
        
       // Copies the OS snapshot into defaults and the preview, then applies and saves it through
       // onOk; the flag is raised first so onOk does not skip.
       isModified = true;
       // Button colors stand for the general background and foreground; Button.foreground is
       // reused below for the view text color.
       Color cl = (Color) osd.get("Button.background");
       appFrame.setPreviewBackground(cl);
       defaults.put(BACKGROUND_STRING, cl);

       cl = (Color) osd.get("Button.foreground");
       defaults.put(FOREGROUND_STRING,cl);
       appFrame.setPreviewForeground(cl);

       cl = (Color) osd.get("Menu.background");    
       appFrame.setPreviewMenuBackground(cl);
       appFrame.setPreviewMenuBarBackground(cl);
       defaults.put(MENU_BACK_STRING, cl);
    
       cl = (Color) osd.get("Menu.foreground");
       appFrame.setPreviewMenuForeground(cl);
       defaults.put(MENU_FORE_STRING, cl);

       // VIEW_STRING and VIEW_BACK_STRING are both set so the two view color keys keep the same
       // value, as initDefaults starts them.
       cl = (Color) osd.get("Tree.background");
       appFrame.setPreviewViewBackColor(cl);
       defaults.put(VIEW_STRING, cl);
       defaults.put(VIEW_BACK_STRING, cl);


       cl = (Color) osd.get("Button.foreground");
       appFrame.setPreviewViewForeColor(cl);
       defaults.put(VIEW_FORE_STRING, cl);


       // Tree.font becomes both the view font and the menu font; Windows systems overwrite the
       // menu font below.
       Font ft = (Font) osd.get("Tree.font");
       appFrame.setPreviewViewFont(ft);
       defaults.put(VIEW_FONT,ft);

       appFrame.setPreviewMenuFont(ft);
       defaults.put(MENU_FONT, ft);
       
       ft = (Font) osd.get("Button.font");
       appFrame.setPreviewSystemFont(ft);
       defaults.put(FONT_STRING, ft);

       cl = (Color) osd.get("Menu.selectionBackground");
       defaults.put(SELECTION_STRING, cl);

       cl = (Color) osd.get("Menu.selectionForeground");
       defaults.put(SELECTION_FORE_STRING, cl);

       cl = (Color) osd.get("ToolTip.background");
       defaults.put(TOOLTIP_BACK_STRING, cl);

       cl = (Color) osd.get("ToolTip.foreground");
       defaults.put(TOOLTIP_FORE_STRING, cl);

       ft = (Font) osd.get("ToolTip.font");
       defaults.put(TOOLTIP_FONT, ft);

       // On Windows the menu, tooltip and system fonts come from SystemProperties, each enlarged
       // by 1.3 and rounded up; the system font is also used for the view.
       String osName = System.getProperty("os.name");
       if(osName.indexOf("Windows")!=-1)
       {
    	   SystemProperties m_sysPro = pref.getSystemProperties();
    	   Font menuFont = m_sysPro.getMenuFont();
    	   int originalMenuSize = menuFont.getSize();
		   // For example, a 9 point menu font becomes ceil(11.7), which is 12, and an 8 point font
		   // becomes 11.
		   double menufontSize =  Math.ceil(originalMenuSize * 1.3);
		   String menuFontName = menuFont.getName();
		   // Names starting with these prefixes are replaced by the logical SansSerif font,
		   // keeping the style and scaled size.
		   if(menuFontName.startsWith("MS SansSerif") || menuFontName.startsWith("Microsoft SansSerif") || menuFontName.startsWith("MS Serif"))
			   menuFontName = "SansSerif";
		   FontUIResource largeMenuFont = new FontUIResource(menuFontName, menuFont.getStyle(), (int)menufontSize);
		   defaults.put(MENU_FONT, largeMenuFont);
		   Font tooltipFont = m_sysPro.getToolTipFont();
		   int originalToolTipSize = tooltipFont.getSize();
		   double tooltipfontSize =  Math.ceil(originalToolTipSize * 1.3);
		   String tooltipFontName = tooltipFont.getName();
		   if(tooltipFontName.startsWith("MS Sans Serif") || tooltipFontName.startsWith("Microsoft Sans Serif") || tooltipFontName.startsWith("MS Serif")){
			   tooltipFontName = "SansSerif";
		   }
		   FontUIResource largetooltipFont = new FontUIResource(tooltipFontName, tooltipFont.getStyle(), (int) tooltipfontSize);
		   defaults.put(TOOLTIP_FONT, largetooltipFont);
		   Font systemFont = m_sysPro.getMessageBoxFont();
		   int originalSystemSize = systemFont.getSize();
		   String systemFontName = systemFont.getName();
		   double systemfontSize =  Math.ceil(originalSystemSize * 1.3);
		   if(systemFontName.startsWith("MS Sans Serif") || systemFontName.startsWith("Microsoft Sans Serif") || systemFontName.startsWith("MS Serif")){
			   systemFontName = "SansSerif";
		   }
		   FontUIResource largeSystemFont = new FontUIResource(systemFontName, systemFont.getStyle(), (int)systemfontSize);
		   defaults.put(FONT_STRING, largeSystemFont);
		   defaults.put(VIEW_FONT, largeSystemFont);
       }

       // Applying here means choosing system defaults takes effect and is saved at once, without a
       // separate OK.
       onOk();
       
    }

    /**
     * Refreshes the preference page. Resets the look and feel and other component properties to the initial values
     */

    public void onReset()
    {
        // Discards unsaved edits by reloading defaults from the stored preferences, then shows
        // them on the controls and the preview and reinstalls the preview's UI delegates.
        initDefaults();
        refreshTab();
        appFrame.refreshPreview();
        SwingUtilities.updateComponentTreeUI(appFrame);
    }

    /**
     * Returns the title of the tab in the preference page
     */

    public String getTitle()
    {
        // Tab title comes from the localized resource rather than a literal.
        return I18NUtility.getLocalString("TITLE.COLOR");
    }

    /**
     * Returns the tool tip string for the preference page tab
     */

    public String getTooltip()
    {
        return I18NUtility.getLocalString("TOOLTIP.COLOR_PREFERENCE");
    }

    /**
     * Returns the icon for the preference page tab
     */

    public Icon getIcon()
    {
    	// Loads the tab icon as a resource relative to this class.
    	return ImageLoader.getImageIcon(this.getClass(), "/images/appearance_16.gif");
    }

    /**
     * Reset the look and feel values to the OS defaults
     */

    public void onSystemDefaults()
    {
        // updateDefaults ends in onOk, which writes FALSE to SYSTEM_DEFAULTS; setting TRUE
        // afterwards is what leaves TRUE stored.
        updateDefaults();
        refreshTab();
        isModified = false;
        UserPreferenceUtility.setUserPreference(SYSTEM_DEFAULTS,Boolean.TRUE);
    }

    /**
     * Desktop manager with no-op drag and bounds methods, keeping the preview frame where it was
     * placed.
     */
    private static class PreviewManagerDesktopManager extends DefaultDesktopManager
    {
        private final AppSettings settings;

        private PreviewManagerDesktopManager(AppSettings settings)
        {
            this.settings = settings;
        }

        /**
         * Ignoring drag updates means a drag on the preview frame moves nothing.
         */
        public void dragFrame(JComponent f, int newX, int newY)
        {
        }

        public void beginDraggingFrame(JComponent f)
        {
        }

        public void endDraggingFrame(JComponent f)
        {
        }

        /**
         * Bounds changes requested through the desktop manager, such as resizes, are ignored.
         */
        public void setBoundsForFrame(JComponent f, int newX, int newY, int newWidth, int newHeight)
        {
        }

        /**
         * No restore bounds are recorded for the preview frame.
         */
        protected void setPreviousBounds(JInternalFrame f, Rectangle r)
        {
        }
    }

    /**
     * Launch the Help for the Preference page.
     */
    public void onHelp()
    {
        // Opens the help topic for this tab over the preferences dialog.
        VRTSHelp.showDocument( "Appearance.Tab" ,pref.getPreferenceDialog() );
    }
    
    
}
