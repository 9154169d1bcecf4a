/*
 * Shows an information dialog telling the user that no wallets exist, with a wrapped message, the
 * look-and-feel information icon and a single OK button. Clicking OK, pressing Enter through the
 * default button, or using the window close control all lead to closeDialog, which hides and
 * disposes the dialog.
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.utils.I18NUtility;

class NoProfilesDialog extends JDialog {
  private JPanel m_jSouthPanel;
  private JButton m_OkButton;
  private JPanel m_CenterPanel;
  private JPanel m_WestPanel;

  /**
   * Basic constructor. Builds the default Profiles there are no wallets dialog.
   * @param parent - parent frame
   * @param modal - modality for this dialog
   */
  public NoProfilesDialog(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    setResizable(false);
    setTitle(ProfilesUtility.getLocalString("TITLE.MESSAGE"));
    pack();
    setLocationRelativeTo(parent);
    // The default button is set after initComponents has created m_OkButton. Setting it earlier
    // would pass null.
    getRootPane().setDefaultButton(m_OkButton);
  }

  private void initComponents() {
    getContentPane().setLayout(new BorderLayout(10, 5));

    // Mark the document for i18n text handling in CJK locales
    PlainDocument doc = new PlainDocument();
    JTextArea mTextArea = new JTextArea(doc);
    // As in the new-profile panel, a Japanese, Chinese or Korean language code marks the document
    // before DialogUtility builds the wrapped message from it at width 42.
    String langCode = I18NUtility.getLoadedLocale().getLanguage();
    if ((langCode.indexOf("ja") != -1)
      || (langCode.indexOf("zh") != -1)
      || (langCode.indexOf("ko") != -1))
      doc.putProperty("i18n", Boolean.TRUE);

    // The text area returned by the helper replaces the one passed in, so the border and layout
    // calls below act on the helper's result.
    mTextArea = DialogUtility.getMultiLineTextAreaLabel(
      ProfilesUtility.getLocalString("ERROR.NO_WALLETS"), 42, mTextArea);
    mTextArea.setBorder(BorderFactory.createEmptyBorder(10, 20, 0, 20));
    m_CenterPanel = new JPanel(new BorderLayout());
    m_CenterPanel.add(mTextArea, BorderLayout.CENTER);
    m_WestPanel = new JPanel(new BorderLayout());
    m_WestPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 0));
    // Placing the icon in the NORTH slot of the west panel keeps it at the top beside the message
    // instead of centered vertically.
    m_WestPanel.add(new JLabel(UIManager.getIcon("OptionPane.informationIcon")), BorderLayout.NORTH);
    m_CenterPanel.add(m_WestPanel, BorderLayout.WEST);
    getContentPane().add(m_CenterPanel, BorderLayout.NORTH);

    m_jSouthPanel = new JPanel();
    m_jSouthPanel.setLayout(new FlowLayout());

    // ok button does same as close button
    m_OkButton = new JButton(I18NUtility.getOKString());
    m_jSouthPanel.add(m_OkButton);
    getContentPane().add(m_jSouthPanel, BorderLayout.SOUTH);

    m_OkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeDialog();
      }
    });

    // Close the dialog on window exit
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog();
      }
    });
  }

  final void closeDialog() {
    setVisible(false);
    dispose();
  }

}
