package vrts.ob.gui.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import vrts.common.ui.VScrollPane;
import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Controller;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.SystemProperties;

/**
 * Description:  This is the "About" help dialog box. Product name and version
 * information are set from environment specific information. Other fields should be set
 * by the class creating a dialog. The methods of this class are documented to give
 * information as to what the defaults for these fields are.
 * 
 */
public class AboutHelpDialog extends JDialog {

  // Private member variables
  private String m_productName;

  private String m_productVersion;

  private static String m_productVersionString;

  private static String m_copyrightMessage;

  private static String m_thirdPartyCopyrightMessage;

  private static String m_trademarkLegend;

  private static ImageIcon m_brandLogoIcon;

  private static ImageIcon m_bannerImage;

  private static ImageIcon m_productNameImage;

  private JPanel m_southPanel;

  private JLabel m_watermarkLogo, m_versionLabel, m_copyrightLabel;

  private JTextArea m_thirdPartyCopyrightArea;

  private JTextArea m_trademarkLegendArea;

  private JScrollPane m_thirdPartyCopyrightAreaPane;

  Container m_dialogContentPane;

  boolean m_isPacked = false;

  private Color m_dialogBackgroundColor;

  // Final variables for color
  private static final Color watermarkBackgroundColor = Color.white;

  private OkHandler m_okHandler;

  private static HashMap m_frameDialogMap;

  private JPanel m_skinAboutBox;

  private SystemProperties sysPro;

  private Color whiteColor = Color.white;

  private Color blackColor = Color.black;

  /**
   * Creates the about help dialog box.
   */
  private AboutHelpDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // The dialog can be resized only on Linux.
    setResizable(OS.isLinux());

    // Pick the background color, switching to black on white-text (high contrast) schemes
    m_dialogBackgroundColor = Color.white;
    // On Windows the colours follow the system properties. White window text switches the dialog
    // to a black background with a white foreground, overriding the earlier choice.
    if (OS.isWindows()) {
      sysPro = PreferenceManager.getPreferenceManager().getSystemProperties();
      Color contrastColor = sysPro.getWindowBkColor();
      if ((contrastColor.getRed() < 20) && (contrastColor.getBlue() < 20)
          && (contrastColor.getGreen() < 20)) {
        m_dialogBackgroundColor = whiteColor;

      }
      Color fgColor = sysPro.getWindowTextColor();
      if ((fgColor.getRed() == 255) && (fgColor.getBlue() == 255) && (fgColor.getGreen() == 255)) {
        setForeground(whiteColor);
        m_dialogBackgroundColor = blackColor;

      }

    }

    setBackground(m_dialogBackgroundColor);

    addKeyListener(new KeyHandler(this));
    addWindowListener(new WindowHandler(this));

    // Grab some environment information
    m_productName = I18NUtility.getLocalString("PRODUCT.NAME");
    m_productVersion = Environment.getCurrentVersion();
    // These message and image fields are static, so all dialogs share them. Each construction
    // overwrites them for every existing dialog as well.
    m_copyrightMessage = I18NUtility.getLocalString("COPYRIGHT.YEAR") + " "
        + I18NUtility.getLocalString("COPYRIGHT.COMPANY") + ". "
        + I18NUtility.getLocalString("COPYRIGHT.RIGHTS_RESERVED") + ".";
    // Each new dialog clears the appended third-party text shared by all dialogs. An existing
    // dialog's text area keeps its old text until its layoutComponents runs.
    m_thirdPartyCopyrightMessage = "";
    m_trademarkLegend = I18NUtility.getLocalString("COPYRIGHT.TM_LEGEND");
    m_brandLogoIcon = ImageLoader.getImageIcon(getClass(), "VIP_aboutWatermark.gif");
    m_bannerImage = ImageLoader.getImageIcon(getClass(), "VIP_aboutHeader.gif");
    // The images must be loaded before createComponents, which builds its labels from them.
    m_productNameImage = ImageLoader.getImageIcon(getClass(), "VIP_aboutProductName.gif");

    // Create the dialog
    createComponents(frame);

    // Add/map the "cancel" action to the ESC key
    ((JComponent) getContentPane()).getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    ((JComponent) getContentPane()).getActionMap().put("cancel", m_okHandler);
  }

  /**
   * This function creates the dialog box
   */
  private void createComponents(Frame frame) {
    // Get the content pane and set the layout
    m_dialogContentPane = getContentPane();
    m_dialogContentPane.setLayout(new BorderLayout());

    // set the background color for the content pane to the dialog background color
    m_dialogContentPane.setBackground(m_dialogBackgroundColor);

    // Irrespective of what the l&f does, set the border of the content pane to be
    // empty.
    if (m_dialogContentPane instanceof JComponent)
      ((JComponent) m_dialogContentPane).setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    // Create the south panel
    m_southPanel = new JPanel(new BorderLayout());
    m_southPanel.setBackground(m_dialogBackgroundColor);

    // Now create the ok button
    String OK_STRING = I18NUtility.getOKString();
    JButton southOKButton = new JButton(OK_STRING);
    southOKButton.setBackground(m_dialogBackgroundColor);
    southOKButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
    // The constructor also binds Escape to this handler after this method returns, so the handler
    // must be created here first.
    m_okHandler = new OkHandler(this);
    southOKButton.addActionListener(m_okHandler);

    // Create the panel to hold the button and right-justify it
    JPanel okButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
    okButtonPanel.setBackground(m_dialogBackgroundColor);
    // empty border
    okButtonPanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
    okButtonPanel.add(southOKButton);
    m_southPanel.add(okButtonPanel);

    // emtpy border
    m_southPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

    // Create a panel for the brand logo (watermark logo)
    JPanel watermarkPanel = new JPanel(new FlowLayout());
    watermarkPanel.setBackground(watermarkBackgroundColor);
    m_watermarkLogo = new JLabel(m_brandLogoIcon);
    m_watermarkLogo.setIconTextGap(0);
    watermarkPanel.add(m_watermarkLogo);
    m_dialogContentPane.add(watermarkPanel, BorderLayout.WEST);
    // empty border
    m_watermarkLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // Create the banner (header) image
    JLabel bannerLogo = new JLabel(m_bannerImage);
    bannerLogo.setIconTextGap(0);
    // empty border
    bannerLogo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    m_dialogContentPane.add(bannerLogo, BorderLayout.NORTH);

    // Product name
    JLabel productNameLabel = new JLabel(m_productNameImage);
    // empty border
    productNameLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    JPanel productNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    productNamePanel.setBackground(m_dialogBackgroundColor);
    // empty border
    productNamePanel.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
    productNamePanel.add(productNameLabel);

    // Product version
    m_productVersionString = I18NUtility.getLocalString("PRODUCT.VERSION") + " "
        + Environment.getCurrentVersion();
    m_versionLabel = new JLabel(m_productVersionString);
    m_versionLabel.setHorizontalAlignment(SwingConstants.LEFT);
    JPanel versionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    versionPanel.add(m_versionLabel);
    versionPanel.setBackground(m_dialogBackgroundColor);
    // empty border
    versionPanel.setBorder(BorderFactory.createEmptyBorder(6, 0, 30, 0));

    // Copyright panel
    m_copyrightLabel = new JLabel(m_copyrightMessage);
    m_copyrightLabel.setHorizontalAlignment(SwingConstants.LEFT);
    JPanel copyrightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    copyrightPanel.add(m_copyrightLabel);
    copyrightPanel.setBackground(m_dialogBackgroundColor);

    // empty border
    copyrightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

    // Third party copyright panel
    m_thirdPartyCopyrightArea = new VTextArea("", 7, 35);
    m_thirdPartyCopyrightArea.setEditable(false);
    m_thirdPartyCopyrightArea.setEnabled(false);
    m_thirdPartyCopyrightArea.setLineWrap(true);
    m_thirdPartyCopyrightArea.setWrapStyleWord(true);
    // Disabled text would normally be drawn greyed out. Reusing the normal foreground keeps it
    // readable while still blocking editing.
    m_thirdPartyCopyrightArea.setDisabledTextColor(m_thirdPartyCopyrightArea.getForeground());
    m_thirdPartyCopyrightArea.setMargin(new Insets(2, 4, 4, 4));
    m_thirdPartyCopyrightAreaPane = new VScrollPane(m_thirdPartyCopyrightArea);
    m_thirdPartyCopyrightAreaPane
        .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    m_thirdPartyCopyrightAreaPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    m_thirdPartyCopyrightArea.setBackground(Color.white);
    m_thirdPartyCopyrightAreaPane.setBackground(Color.white);

    // The extra pack runs only on Windows with a CJK language. The final pack and positioning
    // still happen in layoutComponents.
    if (OS.isWindows() && Controller.isLanguageCJK()) {
      pack();
    }

    // Trademark legend
    m_trademarkLegendArea = new VTextArea(m_trademarkLegend);
    m_trademarkLegendArea.setEditable(false);
    m_trademarkLegendArea.setEnabled(false);
    m_trademarkLegendArea.setDisabledTextColor(m_trademarkLegendArea.getForeground());
    // The background is copied from the dialog at build time. getInstance reapplies it after every
    // UI update.
    m_trademarkLegendArea.setBackground(getBackground());
    m_trademarkLegendArea.setOpaque(false);
    m_trademarkLegendArea.setLineWrap(true);
    m_trademarkLegendArea.setWrapStyleWord(true);

    // Outside Windows the legend is held at six rows and the dialog is packed once here.
    if (!OS.isWindows()) {
      m_trademarkLegendArea.setRows(6);
      pack();
    }
    m_trademarkLegendArea.setBorder(BorderFactory.createEmptyBorder(12, 0, 10, 0));

    // Stack the text panels vertically on the right-hand side
    JPanel rightPanel = new JPanel();
    rightPanel.setBackground(m_dialogBackgroundColor);
    rightPanel.setBorder(BorderFactory.createEmptyBorder(12, 5, 15, 25));
    BoxLayout layoutForRight = new BoxLayout(rightPanel, BoxLayout.Y_AXIS);
    rightPanel.setLayout(layoutForRight);
    rightPanel.add(productNamePanel);
    rightPanel.add(versionPanel);
    rightPanel.add(copyrightPanel);
    rightPanel.add(m_thirdPartyCopyrightAreaPane);
    rightPanel.add(m_trademarkLegendArea);
    rightPanel.add(m_southPanel);
    m_dialogContentPane.add(rightPanel, BorderLayout.CENTER);
  }

  /**
   * Refreshes the third party text, packs the dialog and positions it
   */
  private void layoutComponents() {
    // Set (reset) the text of the third party copyright area
    m_thirdPartyCopyrightArea.setText(getThirdPartyCopyrightMessage());
    // Now pack the dialog box
    pack();

    // Center relative to the active frame
    setLocationRelativeTo((Frame) FrameManager.getInstance().getActiveFrame());
    // Clamps the dialog onto the screen after centering, since centering on a frame near an edge
    // can push it partly off screen.
    DialogUtility.ensureFitToScreen(this);

  }

  /**
   * Returns Product Name
   */
  public String getProductName() {
    return m_productName;
  }

  /**
   * Returns Product Version
   */
  public String getProductVersion() {
    return m_productVersion;
  }

  /**
   * Returns Copyright Message
   */
  public String getCopyrightMessage() {
    return m_copyrightMessage;
  }

  /**
   * Returns Third party copyright messages
   */
  public String getThirdPartyCopyrightMessage() {
    return m_thirdPartyCopyrightMessage;
  }

  /**
   * Sets Product Name
   */
  public void setProductName(String ProductName) {
    m_productName = ProductName;
  }

  /**
   * Sets Product Version
   */
  public void setProductVersion(String productVersion) {
    m_productVersion = productVersion;
  }

  /**
   * Ignored; the product logo is fixed
   */
  public void setProductLogo(String productLogo) {
  }

  /**
   * Ignored; the product logo is fixed
   */
  public void setProductLogo(ImageIcon productLogoIcon) {
  }

  /**
   * Appends the message to the third party copyright messages
   */
  public void setCopyrightMessage(String copyrightMessage) {
    setThirdPartyCopyrightMessage(copyrightMessage);
  }

  /**
   * Appends a line to the third party copyright messages
   */
  public void setThirdPartyCopyrightMessage(String ThirdPartyCopyrightMessage) {
    // The first message is stored as is, and later ones are joined with a newline, so "A" then "B"
    // gives "A\nB". Text builds up across calls and, being static, across dialogs until a new
    // dialog is constructed.
    if (m_thirdPartyCopyrightMessage.length() == 0)
      m_thirdPartyCopyrightMessage = ThirdPartyCopyrightMessage;
    else
      m_thirdPartyCopyrightMessage += ("\n" + ThirdPartyCopyrightMessage);
    m_thirdPartyCopyrightArea.setText(m_thirdPartyCopyrightMessage);
  }

  /**
   * The branding setters below accept a value and ignore it; the images and fonts are fixed.
   */
  public void setVeritasBrandLogo(String BrandLogo) {
  }

  public void setVeritasBrandLogo(ImageIcon BrandLogoIcon) {
  }

  public void setVeritasCorporateLogo(String CorporateLogo) {
  }

  public void setVeritasCorporateLogo(ImageIcon CorporateLogoIcon) {
  }

  public void setProductNameFont(Font productNameFont) {
  }

  /**
   * Falls back to the main frame when there is no active frame.
   */
  public static AboutHelpDialog getInstance() {
    IFrame frame = FrameManager.getInstance().getActiveFrame();

    if (frame == null) {
      frame = FrameManager.getInstance().getMainFrame();
    }

    return getInstance(frame);
  }

  /**
   * One dialog is cached per frame ID, and the map is created on first use. The parent frame must
   * not be null and is cast to Frame.
   */
  public static AboutHelpDialog getInstance(IFrame parentFrame) {
    if (m_frameDialogMap == null) {
      m_frameDialogMap = new HashMap();
    }

    AboutHelpDialog ahDlg = (AboutHelpDialog) m_frameDialogMap.get(parentFrame.getID());

    if (ahDlg == null) {
      ahDlg = new AboutHelpDialog((Frame) parentFrame, I18NUtility
          .getLocalString("DLG.HELP_ABOUT"), true);
      // When the skin supplies an about box, show adds that panel instead of running the standard
      // layout.
      ahDlg.m_skinAboutBox = Environment.getCurrentSkinObject().getAboutBox();

      m_frameDialogMap.put(parentFrame.getID(), ahDlg);
    }

    // Runs on every call so a cached dialog picks up look-and-feel changes. The legend colours are
    // set again afterwards because the tree update may replace them.
    SwingUtilities.updateComponentTreeUI(ahDlg);
    ahDlg.m_trademarkLegendArea.setBackground(ahDlg.getBackground());
    ahDlg.m_trademarkLegendArea.setDisabledTextColor(ahDlg.m_trademarkLegendArea.getForeground());

    // The dialog is always returned non-modal, whatever flag the constructor was given.
    ahDlg.setModal(false);

    return ahDlg;
  }

  /***************************************************************************
   * This class provides the methods to handle "Key" events for the items within the
   * dialog box. Currently it handles the Esc key.
   **************************************************************************/
  private static class KeyHandler extends KeyAdapter {
    private final AboutHelpDialog dialog;

    private KeyHandler(AboutHelpDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Escape is also handled by the content pane's input map; both paths only hide the dialog.
     */
    public void keyReleased(KeyEvent ke) {
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
        dialog.setVisible(false);
      }
    }
  }

  private static class OkHandler extends AbstractAction {
    private final AboutHelpDialog dialog;

    private OkHandler(AboutHelpDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Hides the dialog rather than disposing it, so the cached instance can be shown again.
     */
    public void actionPerformed(ActionEvent ae) {
      dialog.setVisible(false);
    }
  }

  private static class WindowHandler extends WindowAdapter {
    private final AboutHelpDialog dialog;

    private WindowHandler(AboutHelpDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * Closing only hides the dialog, so it stays cached in the frame map.
     */
    public void windowClosing(WindowEvent we) {
      dialog.setVisible(false);
    }
  }

  /**
   * With a skin about box, the panel is added to the content pane on each show, and packing and
   * positioning are skipped. Otherwise the text is refreshed and the dialog is packed and centered
   * each time.
   */
  public void show() {
    if (m_skinAboutBox != null)
      m_dialogContentPane.add(m_skinAboutBox);
    else
      layoutComponents();

    super.show();
  }

  public static void removeHelpDialog(IFrame parentFrame) {
    // The next getInstance for this frame builds a new dialog. getInstance must have run at least
    // once first, or the map is still null.
    m_frameDialogMap.remove(parentFrame.getID());
  }
}
