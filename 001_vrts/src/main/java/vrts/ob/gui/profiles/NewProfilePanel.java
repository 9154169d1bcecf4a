/*
 * Builds the form for creating a wallet, either protected by a password or left open, and checks
 * the input before anything is created. initComponents lays out a name field, a checkbox that
 * turns two password fields on and off, a wrapped explanation, and OK and Cancel buttons, and it
 * wires listeners that call the private handlers. On OK, okButtonActionPerformed checks the
 * trimmed name for being empty, too long, holding forbidden characters or already being in use,
 * then compares the two passwords if the checkbox is set. Any failure shows an error dialog,
 * resets some fields and returns so the user can try again. Only when every check passes does it
 * load and save the wallet through WalletManager, add the name to ProfileStore and dispose the
 * enclosing dialog.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

/**
 * The panel holds no reference to its dialog when it is built, and it finds that dialog later
 * through getParentDialog. NewProfileDialog uses getDefaultButton so that Enter triggers OK.
 */
public class NewProfilePanel extends JPanel {

  /** Dialog where this panel has been placed */
  private JDialog m_parentDialog = null;
  /** String containing characters that are not allowed in wallet name */
  private String m_nonAllowableChars;
  /** Error message string for invalid characters in wallet name */
  private String m_errorStringInvalidChars;
  private JButton m_cancelButton;
  private JButton m_okButton;
  private JCheckBox m_passwordProtectCheckBox;
  private JLabel m_enterPasswordLabel;
  private JLabel m_iconLabel;
  private JLabel m_profileNamePromptLabel;
  private JLabel m_verifyPasswordLabel;
  private JPanel m_buttonPanel;
  private JPanel m_centerPanel;
  private JPanel m_contentPanel;
  private JPanel m_controlsPanel;
  private JPanel m_explanationControlsPanel;
  private JPanel m_iconPanel;
  private JPanel m_isPasswordProtectedPanel;
  private JPanel m_labelPanel;
  private JPanel m_labelPasswordPanel;
  private JPanel m_labelPasswordSeparatorPanel;
  private JPanel m_namePanel;
  private JPanel m_passwordPanel;
  private JPanel m_southPanel;
  private JPasswordField m_enterPasswordField;
  private JPasswordField m_verifyPasswordField;
  private JSeparator m_bottomSeparator;
  private JSeparator m_topSeparator;
  private JTextArea m_explanationTextArea;
  private JTextField m_profileNameField;
  /** The escape KeyListener shared by this panel and its controls */
  private KeyAdapter m_escapeKeyListener;

  /**
   * Default constructor that simply initializes GUI components.
   */
  public NewProfilePanel() {
    initComponents();
  }

  /**
   * gets the <code>JDialog</code> which this dialog is
   * within.
   * @return the <code>JDialog</code> which this dialog is
   *   within.
   */
  JDialog getParentDialog() {
    // The ancestor is looked up on first use and then cached. If the panel is not yet inside a
    // window, the lookup returns null, nothing is cached and the next call looks again. If the
    // window ancestor is not a JDialog, the cast throws ClassCastException.
    if (m_parentDialog == null)
      m_parentDialog = (JDialog)SwingUtilities.getWindowAncestor(this);
    return m_parentDialog;
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    // Cancel only disposes the dialog: no wallet is created and no field is read.
    getParentDialog().dispose();
  }

  /**
   * Initialize gui components.
   */
  private void initComponents() {
    // GEN-BEGIN:initComponents
    m_contentPanel = new JPanel();
    m_labelPasswordSeparatorPanel = new JPanel();
    m_bottomSeparator = new JSeparator();
    m_labelPasswordPanel = new JPanel();
    m_labelPanel = new JPanel();
    m_enterPasswordLabel = new JLabel();
    m_verifyPasswordLabel = new JLabel();
    m_passwordPanel = new JPanel();
    m_enterPasswordField = new JPasswordField();
    m_verifyPasswordField = new JPasswordField();
    m_isPasswordProtectedPanel = new JPanel();
    m_passwordProtectCheckBox = new JCheckBox();
    m_topSeparator = new JSeparator();
    m_centerPanel = new JPanel();
    m_iconPanel = new JPanel();
    m_iconLabel = new JLabel();
    m_explanationControlsPanel = new JPanel();
    m_controlsPanel = new JPanel();
    m_namePanel = new JPanel();
    m_profileNamePromptLabel = new JLabel();
    m_profileNameField = new JTextField();

    // Mark the document for i18n text handling in CJK locales
    PlainDocument doc = new PlainDocument();
    // The check is a substring match on the language code, so a Japanese, Chinese or Korean locale
    // sets the i18n property on the document before the text area is built on it. Other languages
    // leave the document unmarked.
    String langCode = I18NUtility.getLoadedLocale().getLanguage();
    if ((langCode.indexOf("ja") != -1)
      || (langCode.indexOf("zh") != -1)
      || (langCode.indexOf("ko") != -1))
      doc.putProperty("i18n", Boolean.TRUE);
    // The text area is created on the marked document here so that the DialogUtility call further
    // down receives it and keeps that marking.
    m_explanationTextArea = new JTextArea(doc);

    m_southPanel = new JPanel();
    m_buttonPanel = new JPanel();
    m_okButton = new JButton();
    m_cancelButton = new JButton();
    // GEN-END:initComponents
    m_nonAllowableChars = " ~!@#$%^&*()=+-[]{}\\|'\";:.,<>/?`";
    // The forbidden set above includes the space. A name with a space inside it, such as "my
    // wallet", is rejected, although spaces at either end are trimmed before the check. The error
    // text is fetched once here and reused on every invalid-character failure.
    m_errorStringInvalidChars = ProfilesUtility.getLocalString("ERROR.INVALID_CHAR");

    setLayout(new BorderLayout());

    // Add a KeyListener so the dialog can be closed with the Esc key
    m_escapeKeyListener = new KeyAdapter() {
      public void keyPressed(KeyEvent ke) {
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
          escKeyPressed();
      }
    };
    // Key events go to whichever component has focus, so the same listener is attached to the
    // panel and to every control that can take focus. Pressing Esc in any of them clicks Cancel.
    addKeyListener(m_escapeKeyListener);
    m_passwordProtectCheckBox.addKeyListener(m_escapeKeyListener);
    m_profileNameField.addKeyListener(m_escapeKeyListener);
    m_enterPasswordField.addKeyListener(m_escapeKeyListener);
    m_verifyPasswordField.addKeyListener(m_escapeKeyListener);
    m_okButton.addKeyListener(m_escapeKeyListener);
    m_cancelButton.addKeyListener(m_escapeKeyListener);

    // GEN-BEGIN:initComponents
    setMinimumSize(new Dimension(406, 260));
    m_contentPanel.setLayout(new BorderLayout());

    m_contentPanel.setBorder(new EmptyBorder(new java.awt.Insets(10, 20, 0, 20)));
    m_labelPasswordSeparatorPanel.setLayout(new BorderLayout());

    m_labelPasswordSeparatorPanel.add(m_bottomSeparator, "South");

    m_labelPasswordPanel.setLayout(new BorderLayout(20, 0));

    m_labelPasswordPanel.setBorder(new EmptyBorder(new java.awt.Insets(1, 1, 7, 1)));
    // Both two-row grids use the same 5-pixel vertical gap, so each password label lines up with
    // its field row for row.
    m_labelPanel.setLayout(new GridLayout(2, 1, 0, 5));

    m_enterPasswordLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.PASSWORD_PROMPT.MNEMONIC"));
    m_enterPasswordLabel.setLabelFor(m_enterPasswordField);
    m_enterPasswordLabel.setText(ProfilesUtility.getLocalString("LABEL.PASSWORD_PROMPT"));
    // The password labels and fields start disabled and read-only to match the unchecked box.
    // passwordProtectStateChanged switches all six together.
    m_enterPasswordLabel.setEnabled(false);
    m_labelPanel.add(m_enterPasswordLabel);

    m_verifyPasswordLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.VERIFY_PASSWORD.MNEMONIC"));
    m_verifyPasswordLabel.setLabelFor(m_verifyPasswordField);
    m_verifyPasswordLabel.setText(ProfilesUtility.getLocalString("LABEL.VERIFY_PASSWORD"));
    m_verifyPasswordLabel.setEnabled(false);
    m_labelPanel.add(m_verifyPasswordLabel);

    m_labelPasswordPanel.add(m_labelPanel, "West");

    m_passwordPanel.setLayout(new GridLayout(2, 1, 0, 5));

    m_enterPasswordField.setEditable(false);
    m_enterPasswordField.setEnabled(false);
    m_passwordPanel.add(m_enterPasswordField);

    m_verifyPasswordField.setEditable(false);
    m_verifyPasswordField.setEnabled(false);
    m_passwordPanel.add(m_verifyPasswordField);

    m_labelPasswordPanel.add(m_passwordPanel, "Center");

    m_labelPasswordSeparatorPanel.add(m_labelPasswordPanel, "Center");

    m_isPasswordProtectedPanel.setLayout(new BorderLayout());

    m_isPasswordProtectedPanel.setBorder(new EmptyBorder(new java.awt.Insets(7, 1, 1, 1)));
    m_passwordProtectCheckBox.setMnemonic(ProfilesUtility.getMnemonic("LABEL.ENABLE_PASSWORD_CHECKBOX.MNEMONIC"));
    m_passwordProtectCheckBox.setText(ProfilesUtility.getLocalString("LABEL.ENABLE_PASSWORD_CHECKBOX"));
    m_passwordProtectCheckBox.setToolTipText(ProfilesUtility.getLocalString("LABEL.ENABLE_PASSWORD"));
    m_passwordProtectCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // A button's ChangeListener also fires on press and rollover changes, not only on selection.
    // The handler reads isSelected each time, so the extra events simply apply the same state
    // again.
    m_passwordProtectCheckBox.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        passwordProtectStateChanged(evt);
      }
    });

    m_isPasswordProtectedPanel.add(m_passwordProtectCheckBox, "Center");

    m_labelPasswordSeparatorPanel.add(m_isPasswordProtectedPanel, "North");

    m_contentPanel.add(m_labelPasswordSeparatorPanel, "South");

    m_centerPanel.setLayout(new BorderLayout());

    m_iconPanel.setLayout(new BorderLayout());

    m_iconPanel.setBorder(new EmptyBorder(new java.awt.Insets(1, 1, 1, 14)));
    m_iconLabel.setIcon(ImageLoader.getImageIcon(getClass(), "VIP_new_profile_32.gif"));
    m_iconLabel.setVerticalAlignment(javax.swing.JLabel.TOP);
    m_iconPanel.add(m_iconLabel, "North");

    m_explanationControlsPanel.setLayout(new BorderLayout());

    m_explanationControlsPanel.setMinimumSize(new Dimension(175, 44));
    m_controlsPanel.setLayout(new BorderLayout());

    m_controlsPanel.setMinimumSize(new Dimension(155, 28));
    m_namePanel.setLayout(new BorderLayout());

    m_namePanel.setBorder(new EmptyBorder(new java.awt.Insets(7, 1, 1, 1)));
    m_profileNamePromptLabel.setDisplayedMnemonic(ProfilesUtility.getMnemonic("LABEL.PROFILE_NAME.MNEMONIC"));
    m_profileNamePromptLabel.setLabelFor(m_profileNameField);
    m_profileNamePromptLabel.setText(ProfilesUtility.getLocalString("LABEL.PROFILE_NAME"));
    m_profileNamePromptLabel.setBorder(new EmptyBorder(new java.awt.Insets(0, 0, 0, 20)));
    m_namePanel.add(m_profileNamePromptLabel, "West");

    // When the name field is shown, it takes focus and OK becomes the dialog's default button.
    m_profileNameField.addComponentListener(new ComponentAdapter() {
      public void componentShown(ComponentEvent evt) {
        m_profileNameFieldComponentShown(evt);
      }
    });

    m_namePanel.add(m_profileNameField, "Center");

    m_controlsPanel.add(m_namePanel, "North");

    m_explanationControlsPanel.add(m_controlsPanel, "South");

    // The helper is given the i18n-marked text area and its result replaces the field.
    m_explanationTextArea = DialogUtility.getMultiLineTextAreaLabel(ProfilesUtility.getLocalString("LABEL.NEW_PROFILE_EXPLANATION"), 30, m_explanationTextArea);
    m_explanationControlsPanel.add(m_explanationTextArea, "Center");

    m_centerPanel.add(m_iconPanel, "West");
    m_centerPanel.add(m_explanationControlsPanel, "Center");

    m_contentPanel.add(m_centerPanel, "Center");

    add(m_contentPanel, "Center");

    m_southPanel.setLayout(new BorderLayout());

    // Because GridLayout has a nonzero row count, the column count is ignored. The two buttons
    // therefore sit in one row of equal-width cells, 10 pixels apart.
    m_buttonPanel.setLayout(new GridLayout(1, 1, 10, 0));

    m_buttonPanel.setBorder(new EmptyBorder(new java.awt.Insets(7, 0, 7, 10)));
    m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
    m_okButton.setText(I18NUtility.getOKString());
    m_okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    m_buttonPanel.add(m_okButton);

    m_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
    m_cancelButton.setText(I18NUtility.getCancelString());
    m_cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    m_buttonPanel.add(m_cancelButton);

    m_southPanel.add(m_buttonPanel, "East");

    add(m_southPanel, "South");

    // GEN-END:initComponents
  }

  /**
   * This runs through the component listener on the name field, so the panel must already be
   * inside a JDialog for getParentDialog to return non-null.
   */
  final void m_profileNameFieldComponentShown(ComponentEvent evt) {
    m_profileNameField.grabFocus();
    getParentDialog().getRootPane().setDefaultButton(m_okButton);
  }

  private void okButtonActionPerformed(ActionEvent evt) {
    // Check the password fields and the name string
    String profileName = m_profileNameField.getText();
    char[] password = m_enterPasswordField.getPassword();
    char[] verify = m_verifyPasswordField.getPassword();
    boolean passed;

    // Init error dialog options
    profileName = profileName.trim();
    // A one-element options array makes every error dialog below show only an OK button with the
    // localized text.
    Object[] options = new Object[1];
    options[0] = I18NUtility.getOKString();

    // First validate the name field.
    if (profileName.length() == 0) {
      // A name made only of whitespace, such as "   ", trims to an empty string and lands here.
      // The field is emptied and refocused.
      JOptionPane.showOptionDialog(getParentDialog(),
        ProfilesUtility.getLocalString("ERROR.EMPTY_PROFILE_NAME"),
        ProfilesUtility.getLocalString("TITLE.ERROR"),
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        UIManager.getIcon("OptionPane.errorIcon"),
        options, options[0]);
      m_profileNameField.setText("");
      m_profileNameField.grabFocus();
      return;
    }

    // User tried a name that's too long
    if (profileName.length() > 50) {
      // The limit applies to the trimmed length: 50 characters pass and 51 fail, and spaces around
      // the name do not count. The message is wrapped as an HTML label at width 30.
      JOptionPane.showOptionDialog(getParentDialog(),
        DialogUtility.getHTMLLabel(ProfilesUtility.getLocalString("ERROR.PROFILE_NAME_TOO_LONG"), 30),
        ProfilesUtility.getLocalString("TITLE.ERROR"),
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        UIManager.getIcon("OptionPane.errorIcon"),
        options, options[0]);
      m_profileNameField.setText("");
      m_profileNameField.grabFocus();
      return;
    }

    // Check for invalid characters in the name
    passed = true;
    // The loop stops at the first forbidden character found. For example, "abc.def" fails at '.',
    // while "abc_def" passes because '_' is not in the set.
    for (int i = 0; i < m_nonAllowableChars.length() && passed; i++) {
      char c = m_nonAllowableChars.charAt(i);
      if (profileName.indexOf(c) != -1)
        passed = false;
    }

    if (!passed) {
      JOptionPane.showOptionDialog(getParentDialog(),
        m_errorStringInvalidChars,
        ProfilesUtility.getLocalString("TITLE.ERROR"),
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        UIManager.getIcon("OptionPane.errorIcon"),
        options, options[0]);
      // On this failure the name is kept as typed so it can be edited, while both password fields
      // are cleared.
      m_enterPasswordField.setText("");
      m_verifyPasswordField.setText("");
      m_profileNameField.grabFocus();
      return;
    }

    // Verify the password strings if checkbox is selected
    if (m_passwordProtectCheckBox.isSelected()) { // this may be true with an empty or non-empty password
      // passed is still true on entry, because every earlier failure returned. If the lengths
      // differ, the loop is skipped. If they are equal, the loop compares character by character.
      // Two empty arrays pass, so a checked box with no password typed gives an empty wallet
      // password.
      if (password.length != verify.length)
        passed = false;
      for (int i = 0; (passed && i < password.length); i++)
        if (password[i] != verify[i])
          passed = false;

      if (!passed) {
        JOptionPane.showOptionDialog(getParentDialog(),
          ProfilesUtility.getLocalString("ERROR.VERIFICATION_MISMATCH"),
          ProfilesUtility.getLocalString("TITLE.ERROR"),
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.ERROR_MESSAGE,
          UIManager.getIcon("OptionPane.errorIcon"),
          options, options[0]);
        m_enterPasswordField.setText("");
        m_verifyPasswordField.setText("");
        // After a mismatch, focus goes to the first password field so both passwords can be typed
        // again.
        m_enterPasswordField.grabFocus();
        return;
      }
    }
    if (passed) {
      WalletManager walletManager = WalletManager.getWalletManager();
      // A true result is treated as the name already being in use. The name is read again from the
      // field and trimmed, which gives the same value as profileName. The name and both password
      // fields are cleared before the user tries again.
      boolean exists = walletManager.isValidWalletName(m_profileNameField.getText().trim());
      if (exists) {
        JOptionPane.showOptionDialog(getParentDialog(),
          ProfilesUtility.getLocalString("ERROR.PROFILE_NAME_EXISTS"),
          ProfilesUtility.getLocalString("TITLE.ERROR"),
          JOptionPane.DEFAULT_OPTION,
          JOptionPane.ERROR_MESSAGE,
          UIManager.getIcon("OptionPane.errorIcon"),
          options, options[0]);
        m_profileNameField.setText("");
        m_enterPasswordField.setText("");
        m_verifyPasswordField.setText("");
        m_profileNameField.grabFocus();
          return;
      }

      // The password is used only when the box is checked. The disabled fields may still hold
      // text typed earlier, since unchecking does not clear them, so that text is ignored.
      String walletPassword = m_passwordProtectCheckBox.isSelected() ? new String(password) : "";
      // The wallet is loaded under the trimmed name and the chosen password, and its info is then
      // saved. The name is registered in ProfileStore and the dialog is disposed last, so if any
      // of these calls throws, the dialog stays open.
      walletManager.loadWallet(profileName, walletPassword, true, false, "VEA_OBGUI_SESSIONID");
      walletManager.saveWalletInfo();
      // Register the new entry in the ProfileStore
      ProfileStore.getInstance().addProfile(profileName);
      getParentDialog().dispose();
    }

  }

  /**
   * The label, enabled state and editable state of both password fields all follow isSelected.
   * Unchecking the box does not clear text already typed.
   */
  private void passwordProtectStateChanged(ChangeEvent evt) {
    if (m_passwordProtectCheckBox.isSelected()) {
      m_enterPasswordLabel.setEnabled(true);
      m_enterPasswordField.setEnabled(true);
      m_enterPasswordField.setEditable(true);
      m_verifyPasswordLabel.setEnabled(true);
      m_verifyPasswordField.setEnabled(true);
      m_verifyPasswordField.setEditable(true);
    }
    else {
      m_enterPasswordLabel.setEnabled(false);
      m_enterPasswordField.setEnabled(false);
      m_enterPasswordField.setEditable(false);
      m_verifyPasswordLabel.setEnabled(false);
      m_verifyPasswordField.setEnabled(false);
      m_verifyPasswordField.setEditable(false);
    }
  }

  final void escKeyPressed() {
    // doClick runs the Cancel action listener, so Esc and the Cancel button share one path that
    // disposes the dialog.
    m_cancelButton.doClick();
  }

  /**
   * The caller installs this button as the root pane default so that Enter submits the form.
   */
  JButton getDefaultButton() {
    return m_okButton;
  }
}
