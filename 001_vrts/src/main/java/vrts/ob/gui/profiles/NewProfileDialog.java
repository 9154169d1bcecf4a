package vrts.ob.gui.profiles;

import java.awt.Dialog;

import javax.swing.JDialog;

/**
 * Dialog for creating a new wallet of credentials.
 * @see vrts.ob.gui.profiles.NewProfilePanel
 */
public class NewProfileDialog extends JDialog {

  /**
   * Default constructor constructs the dialog and populates it with a
   * NewProfilePanel.
   * @param parent - parent Dialog
   * @param modal -  modality for this dialog
   */
  public NewProfileDialog(Dialog parent, boolean modal) {
    super(parent, modal);
    initComponents();
    NewProfilePanel panel = new NewProfilePanel();
    getContentPane().add(panel, java.awt.BorderLayout.CENTER);
    // The panel's OK button becomes the default, so Enter in any field triggers validation and
    // save.
    getRootPane().setDefaultButton(panel.getDefaultButton()); // set OK button as default
    pack();
    setLocationRelativeTo(parent);
    setResizable(false);
    setTitle(ProfilesUtility.getLocalString("TITLE.CREATE_NEW_PROFILE"));
  }

  /**
   * Close method that will be called when the 'x' on the dialog is pressed.
   * @param evt - window exit event
   */
  final void closeDialog(java.awt.event.WindowEvent evt) {
    // Hiding before disposing closes the dialog at once; the panel's own Cancel path only
    // disposes.
    setVisible(false);
    dispose();
  }

  private void initComponents() {
    // Routes the window close box through closeDialog so it behaves like the other close paths.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        closeDialog(evt);
      }
    });

  }

}
