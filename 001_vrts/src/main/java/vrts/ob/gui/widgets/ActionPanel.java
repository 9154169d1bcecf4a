package vrts.ob.gui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;

/********************************************************************
 * Panel to hold Ok/Cancel/Apply/Reset/Help or Yes/No/Cancel/Help buttons.
 * 
 ********************************************************************/
public final class ActionPanel extends JPanel {
  
  private JButton okButton = null, applyButton = null, cancelButton = null;
  private JButton helpButton = null, resetButton = null, yesButton = null;
  private JButton noButton = null;  
  
  /**
   * Assigned only when the OK button is built, so it stays null for Yes/No panels and for panels
   * without OK; setDefaultButton relies on that when matching labels.
   */
  private String OK_STRING; 
                      
  private final String APPLY_STRING = I18NUtility.getLocalString("BTN.APPLY");
  /**
   * Starts empty and is rewritten by buildActionPanel depending on the OK flag, the Cancel flag
   * and the look and feel; the last assignment wins.
   */
  private String CANCEL_STRING = "";  
  private final String HELP_STRING = I18NUtility.getLocalString("BTN.HELP");
  private final String RESET_STRING = I18NUtility.getLocalString("BTN.RESET");      
  private final String YES_STRING = I18NUtility.getLocalString("BTN.YES");
  private final String NO_STRING = I18NUtility.getLocalString("BTN.NO");
 
  private boolean showOk = true;
  private boolean showCancel = true; 
  private boolean showApply = true; 
  private boolean showHelp = true; 
  private boolean showReset = true; 
  private boolean showNo = false;
  private boolean showYes = false;

  private ActionListener okAction = null;
  private ActionListener cancelAction = null;
  private ActionListener applyAction = null;
  private ActionListener helpAction = null;
  private ActionListener resetAction = null;
  private ActionListener yesAction = null;
  private ActionListener noAction = null;

  // Horizontal gap
  private int hGap = 5;
  // Vertical gap.
  private int vGap = 10;
  
  /**
   * Field initializers run in declaration order, so this copies okButton while it is still null;
   * the default button stays null until setDefaultButton succeeds.
   */
  private JButton defaultB = okButton;
  private JPanel buttonPanel = new JPanel();
  private LayoutManager layout;
  private  String lafString;
  private static final String MOTIF   = "Motif";
  private static final String WINDOWS = "Windows";

  /** 
   * Constructor for initializing ActionPanel with  
   * OK, Cancel, Apply, Reset and Help buttons by default.
   */
  public ActionPanel() {
    
    buildActionPanel(); 
  }

  /**
   * Constructor for specifying which buttons are to be shown  
   * on the ActionPanel,
   *
   * @param ok      flag determining if OK button is to be shown.     
   * @param apply   flag determining if Apply button is to be shown.     
   * @param reset   flag determining if Reset button is to be shown.     
   * @param cancel  flag determining if Cancel button is to be shown.     
   * @param help    flag determinigng if Help button is to be shown. 
   */
  public ActionPanel(boolean ok, boolean apply, boolean reset, boolean cancel, 
    boolean help) {

    showOk = ok;
    showApply = apply;
    showReset = reset;
    showCancel = cancel;
    showHelp = help;
    showYes = false;
    showNo = false;

    buildActionPanel();
    
  }
  /**
   * Alternate constructor for specifying the Yes, No, Cancel and Help buttons. 
   *
   * @param yes   flag determining if Yes button is to be shown.
   * @param no    flag determining if No button is to be shown.
   * @param cancel  flag determining if Cancel button is to be shown.
   * @param help    flag determining if Help button is to be shown.
   */
  public ActionPanel( boolean yes, boolean no,  boolean cancel, boolean help) {

    showYes = yes;
    showNo = no;
    showCancel = cancel;
    showHelp = help;
    showOk = false;
    showApply = false;
    showReset = false;

    buildActionPanel();           

  }  
  /**
   * Build the ActionPanel.
   */
  private void  buildActionPanel() {
    
    String quadrant = null;

    LookAndFeel laf = UIManager.getLookAndFeel();
    lafString = laf.getName();

    // isWindows compares the look-and-feel name exactly, while isMotif accepts any name containing
    // the word, so the two tests are not symmetric.
    if (isWindows()) {       // Windows L&F
      quadrant = BorderLayout.EAST;
      // Set default layout to FlowLayout for this container panel.
      //
      layout = new FlowLayout(FlowLayout.RIGHT, 6, 5);
      buttonPanel.setLayout(layout);    
    }
    else {                   // Any other L&F
      quadrant = BorderLayout.CENTER;
      // Set default layout to FlowLayout for this container panel.
      //
      layout = new FlowLayout(FlowLayout.CENTER, hGap, vGap);
      buttonPanel.setLayout(layout);
    }
    // Zero gaps so the only spacing comes from the inner FlowLayout; Windows pushes the buttons to
    // the right edge, other looks center them.
    setLayout(new BorderLayout(0, 0)); 
    add(quadrant, buttonPanel);
    // Now add the  buttons in the order to be seen.

    if (true == showYes) {
      yesButton = new JButton(YES_STRING);
      yesButton.setMnemonic(I18NUtility.getMnemonic("BTN.YES.MNEMONIC"));
      buttonPanel.add(yesButton);
    }
    if (true == showNo) {
     noButton = new JButton(NO_STRING);
     noButton.setMnemonic(I18NUtility.getMnemonic("BTN.NO.MNEMONIC"));
     buttonPanel.add(noButton);
    }
    if (true == showOk) {
     // Use Platform specific strings
      if (OS.isWindows()) {
        OK_STRING = I18NUtility.getLocalString("BTN.OK.WINDOWS");
        CANCEL_STRING = I18NUtility.getLocalString("BTN.CANCEL.WINDOWS");
      } else {
        OK_STRING = I18NUtility.getLocalString("BTN.OK");
        CANCEL_STRING = I18NUtility.getLocalString("BTN.CANCEL");
      }

      okButton = new JButton(OK_STRING);
      okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
      buttonPanel.add(okButton);
    }
  
    if (true == showCancel) {
      // Overwrites any Windows Cancel label chosen for OK above, so on a non-Windows look and feel
      // Cancel always uses the plain label even when the OS is Windows.
      CANCEL_STRING = I18NUtility.getLocalString("BTN.CANCEL");
    }
    
    // Windows look and feel places Cancel right after OK and before Apply and Reset, giving OK,
    // Cancel, Apply, Reset, Help.
    if (isWindows()&& true == showCancel) {
      // Use Windows specific Cancel button
      CANCEL_STRING = I18NUtility.getLocalString("BTN.CANCEL.WINDOWS");      
      cancelButton = new JButton(CANCEL_STRING);
      cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
      buttonPanel.add(cancelButton);
    }
    
    if (true == showApply) {
     applyButton = new JButton(APPLY_STRING);
     applyButton.setMnemonic(I18NUtility.getMnemonic("BTN.APPLY.MNEMONIC"));
     buttonPanel.add(applyButton);
    }
    if (true == showReset) {
     resetButton = new JButton(RESET_STRING);
     resetButton.setMnemonic(I18NUtility.getMnemonic("BTN.RESET.MNEMONIC"));
     buttonPanel.add(resetButton);
    }
    // Motif places Cancel after Apply and Reset instead, giving OK, Apply, Reset, Cancel, Help.
    if (isMotif()&& true == showCancel) {
      cancelButton = new JButton(CANCEL_STRING);
      cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
      buttonPanel.add(cancelButton);
    }
    // Any other look and feel gets Cancel in the Motif position; the null check keeps Cancel from
    // being added twice after either branch above has built it.
    if (null == cancelButton && true == showCancel) { 
      cancelButton = new JButton(CANCEL_STRING);
      cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
      buttonPanel.add(cancelButton);
    }
    if (true == showHelp) {
     helpButton = new JButton(HELP_STRING);
     helpButton.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC"));
     buttonPanel.add(helpButton);
    }

  }
  
  /**
   * @return true if the current look and feel is Microsoft Windows 
   */
  private boolean isWindows() {
    return lafString.equals(WINDOWS);
  }

  /**
   * @return true if the current look and feel is Motif 
   */
  private boolean isMotif() {
    return (-1 != lafString.indexOf(MOTIF));
  }
  
  /**
   * Display the Yes button in the action panel.
   *
   * @param b  If <code>true</code>, display the Yes button in the action panel.
   *           If <code>false</code>, remove the Yes button from the action panel.
   */
  public void showYes(boolean b) {
    // Hiding removes the button from the panel; showing it again re-adds a button that was built,
    // placing it at the end of the row.
    if (showYes && !b) {
      buttonPanel.remove(yesButton);
      validate();
    } else if (!showYes && b && yesButton != null) {
      buttonPanel.add(yesButton);
      validate();
    }
    showYes = b;
  }
  /**
   * Display the No button in the action panel.
   *
   * @param b  If <code>true</code>, display the No button in the action panel.
   *           If <code>false</code>, remove the No button from the action panel.
   */ 
  public void showNo(boolean b) {
    if (showNo && !b) {
      buttonPanel.remove(noButton);
      validate();
    } else if (!showNo && b && noButton != null) {
      buttonPanel.add(noButton);
      validate();
    }
    showNo = b;
  }
  /**
   * Display the OK button in the action panel.
   *
   * @param b  If <code>true</code>, display the OK button in the action panel.
   *           If <code>false</code>, remove the OK button from the action panel.
   */
  public void showOk(boolean b) {
    if (showOk && !b) {
      buttonPanel.remove(okButton);
      validate();
    } else if (!showOk && b && okButton != null) {
      buttonPanel.add(okButton);
      validate();
    }
    showOk = b;
  }
  /**
   * Display the Apply button in the action panel.
   *
   * @param b  If <code>true</code>, display the Apply button in the action panel.
   *           If <code>false</code>, remove the Apply button from the action panel.
   */
  public void showApply(boolean b) {
    if (showApply && !b) {
      buttonPanel.remove(applyButton);
      validate();
    } else if (!showApply && b && applyButton != null) {
      buttonPanel.add(applyButton);
      validate();
    }
    showApply = b;
  }
  /**
   * Display the Reset button in the action panel.
   *
   * @param b  If <code>true</code>, display the Reset button in the action panel.
   *           If <code>false</code>, remove the Reset button from the action panel.
   */  
  public void showReset(boolean b) {
    if (showReset && !b) {
      buttonPanel.remove(resetButton);
      validate();
    } else if (!showReset && b && resetButton != null) {
      buttonPanel.add(resetButton);
      validate();
    }
    showReset = b;
  }
  /**
   * Display the Cancel button in the action panel.
   *
   * @param b  If <code>true</code>, display the Cancel button in the action panel.
   *           If <code>false</code>, remove the Cancel button from the action panel.
   */
  public void showCancel(boolean b) {
    if (showCancel && !b) {
      buttonPanel.remove(cancelButton);
      validate();
    } else if (!showCancel && b && cancelButton != null) {
      buttonPanel.add(cancelButton);
      validate();
    }
    showCancel = b;
  }
  /**
   * Display the Help button in the action panel.
   *
   * @param b  If <code>true</code>, display the Help button in the action panel.
   *           If <code>false</code>, remove the Help button from the action panel.
   */
  public void showHelp(boolean b) {
    if (showHelp && !b) {
      buttonPanel.remove(helpButton);
      validate();
    } else if (!showHelp && b && helpButton != null) {
      buttonPanel.add(helpButton);
      validate();
    }
    showHelp = b;
  }
  /**
   * Set the listener for the Yes button.
   *
   * @param al the action listener to add.
   */
  public void addYesActionListener(ActionListener al) {
   // Throws NullPointerException when the panel was built without this button, unlike the
   // setXxxEnabled methods, which check for null.
   yesButton.addActionListener(al);
  }
  /**
   * Set the listener for the No button.
   *
   * @param al   the action listener to add. 
   */
  public void addNoActionListener(ActionListener al) {
   noButton.addActionListener(al);
  }
  /**
   * Set the listener for the Ok button.
   *
   *@param al  the action listener to add.
   */
  public void addOkActionListener(ActionListener al) {
   okButton.addActionListener(al);
  }
  /**
   * Set the listener for the Apply button.
   *
   * @param al  The action listener to add.
   */
  public void addApplyActionListener(ActionListener al) {
   applyButton.addActionListener(al);
  }
  /**
   * Set the listener for the Reset button.
   *
   * @param al  The action listener to add.
   */
  public void addResetActionListener(ActionListener al) {
   resetButton.addActionListener(al);
  }
  /**
   * Set the listener for the Cancel button.
   *
   *@param al   The action listener for the button.
   */
  public void addCancelActionListener(ActionListener al) {
   cancelButton.addActionListener(al);
  }
  /**
   * Set the listener for the Help button
   *
   *@param al  The action listener for the button.
   */
  public void addHelpActionListener(ActionListener al) {
   helpButton.addActionListener(al);
  }
  /**
   * Enable/disable the Yes button.
   *
   * @param state If <code>true</code>, the button will be enabled.
   *              If <code>false</code>, the button will be disabled.
   */
  public void setYesEnabled(boolean state) {
    if (yesButton != null) yesButton.setEnabled(state);
  }
  /**
   * Enable/disable the No button.
   *
   * @param state   If <code>true</code>, the button will be enabled.
   *                If <code>false</code>, the button will be disabled.
   */
  public void setNoEnabled(boolean state) {
    if (noButton != null) noButton.setEnabled(state);
  }
  /**
   * Enable/disable the OK button.
   *
   * @param state If <code>true</code>, the button will be enabled.
   *              If <code>false</code>, the button will be disabled.
   */
  public void setOkEnabled(boolean state) {   
    if (okButton != null) okButton.setEnabled(state);
  }
  /**
   * Enable/disable the Apply button.
   *
   * @param state  If <code>true</code>, the button will be enabled.
   *               If <code>false</code>, the button will be disabled.
   */
  public void setApplyEnabled(boolean state) {   
    if (applyButton != null) applyButton.setEnabled(state);
  }
  /**
   * Enable/disable the Reset button.
   *
   * @param state If <code>true</code>, the button will be enabled.
   *              If <code>false</code>, the button will be disabled.
   */
  public void setResetEnabled(boolean state) {   
    if (resetButton != null) resetButton.setEnabled(state);
  }
  /**
   * Enable/disable the Cancel button.
   *
   * @param state If <code>true</code>, the button will be enabled.
   *              If <code>false</code>, the button will be disabled.
   */
  public void setCancelEnabled(boolean state) {   
    if (cancelButton != null) cancelButton.setEnabled(state);
  }
  /**
   * Enable/disable the Help button.
   *
   * @param state  If <code>true</code>, the button will be enabled.
   *               If <code>false</code>, the button will be disabled.
   */
  public void setHelpEnabled(boolean state) {   
    if (helpButton != null) helpButton.setEnabled(state);
  }
  /**
   * Enable/disable the Yes, No, Cancel and Help button.
   *
   * @param y_state  If <code>true</code>, the Yes button will be enabled.
   *                 If <code>false</code>, the button will be disabled.
   * @param n_state  If <code>true</code>, the No button will be enabled.
   *                 If <code>false</code>, the button will be disabled.
   * @param c_state  If <code>true</code>, the Cancel button will be enabled.
   *                 If <code>false</code>, the button will be disabled.
   * @param h_state  If <code>true</code>, the Help button will be enabled.
   *                 If <code>false</code>, the button will be disabled.
   */
  public void actionButtonsEnable(boolean y_state, boolean n_state, boolean c_state, 
    boolean h_state) {
    // Every button named here must exist; a Yes/No panel built without one of them throws
    // NullPointerException.
    yesButton.setEnabled(y_state); 
    noButton.setEnabled(n_state);
    cancelButton.setEnabled(c_state);
    helpButton.setEnabled(h_state);
  }
  /**
   * Enable/disable the Ok, Apply, Reset, Cancel and Help button.
   *
   * @param o_state  If <code>true</code>, the Ok button will be enabled.
   *                 If <code>false</code> the button will be disabled.
   * @param a_state  If <code>true</code>, the Apply button will be enabled.
   *                 If <code>false</code> the button will be disabled.
   * @param r_state  If <code>true</code>, the Reset button will be enabled.
   *                 If <code>false</code> the button will be disabled.
   * @param c_state  If <code>true</code>, the Cancel button will be enabled.
   *                 If <code>false</code> the button will be disabled.  
   * @param h_state  If <code>true</code>, the Help button will be enabled.
   *                 If <code>false</code> the button will be disabled.
   */
  public void actionButtonsEnable(boolean o_state, boolean a_state, boolean r_state, 
    boolean c_state, boolean h_state) {
    // Every button named here must exist, so this overload only suits panels built with all five
    // OK-style buttons.
    okButton.setEnabled(o_state); 
    applyButton.setEnabled(a_state);
    resetButton.setEnabled(r_state);
    cancelButton.setEnabled(c_state);
    helpButton.setEnabled(h_state);
  }
  /**
   * Set the default button, i.e. the button clicked when the user hits Return.
   *
   * Note: This button wil also be the one with focus upon display of the dialog.
   * Therefore, ensure that the default button has an action listener attached to
   * it. Not doing so, will result in the dialog seemingly unresponsive to the user
   * because the user's hit of the return key will have gone to a button that had 
   * no action listener attached to it. Therefore a consumer click will seem to be 
   * not acknowledged.
   *
   * @return true if default button is reset successfully, else return false.
   */
  public boolean setDefaultButton(String label) {

    // Matches by the localized label text, so callers must pass the same string the button shows.
    // OK_STRING may be null here, which equals never matches, and label itself must not be null.
    if (label.equals(OK_STRING)) {
       if (true == showOk && okButton != null) {
         defaultB = okButton;
         registerDefaultButton();
         return true;
      }
    }
    else if (label.equals(YES_STRING)) {
       if (true == showYes && yesButton !=null) {
         defaultB = yesButton;
         registerDefaultButton();
         return true;
       }   
    }
    else if (label.equals(NO_STRING)) {
       if (true == showNo && noButton != null) {
        defaultB = noButton;
        registerDefaultButton();
        return true;
       } 
    }

    else if (label.equals(APPLY_STRING)) {
      if (true == showApply && applyButton != null) {
        defaultB = applyButton;
        registerDefaultButton();
        return true;  
      }
    }
    else if (label.equals(RESET_STRING)) {
      if (true == showReset && resetButton != null) {
        defaultB = resetButton;
        registerDefaultButton();
        return true;
      }
    }
    else if ( label.equals(CANCEL_STRING)) {
      if (true == showCancel && cancelButton != null) {
        defaultB = cancelButton;
        registerDefaultButton();
        return true;
      }
    }
    else if (label.equals(HELP_STRING)) {
      if (true == showHelp && helpButton != null) {
        defaultB = helpButton;
        registerDefaultButton();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Asks for focus on the default button before showing; while no default button has been set,
   * nothing is focused.
   */
  public void setVisible(boolean b) {
    if (defaultB != null) {
      defaultB.requestFocus();
    }
    
    super.setVisible(b);
  }
  /**
   * Registers the default button with the root pane once the panel is placed in a window.
   */
  public void addNotify() {
    super.addNotify();
    JRootPane root = getRootPane();
    if (root != null && defaultB != null) {
      root.setDefaultButton(defaultB);
    }
  }

  private void registerDefaultButton() {
    defaultB.requestFocus();
    JRootPane root = getRootPane();
    if (root != null) {
      root.setDefaultButton(defaultB);
    }
  }
  public JButton getOkButton() {
      return okButton;
  }
  
  public JButton getCancelButton() {
      return cancelButton;
  }
  
  public JButton getApplyButton() {
      return applyButton;
  } 
  
  public JButton getHelpButton() {
      return helpButton;
  }
  
  public JButton getResetButton() {
      return resetButton;
  }
  
  public JButton getNoButton() {
      return noButton;
  }
  
  public JButton getYesButton() {
      return yesButton;
  }
}
