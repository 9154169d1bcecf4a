/*
 * Puts a PasswordEntryPanel in a dialog and reports the panel's password and result. Closing the
 * window forces a cancel result instead.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class PasswordEntryDialog extends JDialog {

  PasswordEntryPanel m_panel = null;
  /**
   * The value -1 means the window was not closed, so getResult falls back to the panel's own
   * result.
   */
  int result = -1;

  /** Creates new form PasswordEntry */
  public PasswordEntryDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    initComponents();
    m_panel = new PasswordEntryPanel();
    getContentPane().add(m_panel, BorderLayout.CENTER);
    pack();
    setLocationRelativeTo(parent);
    setTitle(ProfilesUtility.getLocalString("TITLE.ENTER_PASSWORD"));
  }

  String getPassword() {
    return m_panel.getPassword();
  }

  int getResult() {
    if (result == -1)
      return m_panel.getResult();
    else
      return result;
  }

  final void closeDialog(java.awt.event.WindowEvent evt) {
    // The result is set before dispose, so a caller that reads getResult after a modal dialog
    // returns sees CANCEL_OPTION.
    result = JOptionPane.CANCEL_OPTION;
    setVisible(false);
    dispose();
  }

  private void initComponents() {
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

  }

}
