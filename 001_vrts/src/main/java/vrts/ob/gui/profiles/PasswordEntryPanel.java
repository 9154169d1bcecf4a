/*
 * Builds the body of a password prompt shown before a profile is deleted: an icon, the localized
 * delete-confirmation text, a password field and OK/Cancel buttons. The panel must sit inside a
 * JDialog, because the caret handler and both button handlers look up the enclosing window and
 * cast it to JDialog. Typing switches OK and the dialog's default button on or off. OK records 0
 * and Cancel or Escape records 2, then the dialog is disposed, after which the caller reads
 * getResult() and getPassword().
 */
package vrts.ob.gui.profiles;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.PlainDocument;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;

public class PasswordEntryPanel extends JPanel {
    /**
     * Outcome read by the caller after the dialog closes: starts at -1, set to 0 by OK and to 2 by
     * Cancel or Escape.
     */
    int result = -1;
    private JButton m_cancelButton;
    private JButton m_okButton;
    private JLabel m_iconLabel;
    private JPanel m_buttonPanel;
    private JPanel m_contentPanel;
    private JPanel m_explanationPanel;
    private JPanel m_iconPanel;
    private JPanel m_passwordPanel;
    private JPanel m_subButtonPanel;
    private JPasswordField m_passwordField;
    private JTextArea m_explanationTextArea;
    /**
     * Filled lazily by getParentDialog(), because the panel has no window until it has been added
     * to one.
     */
    private JDialog m_parentDialog = null;

    /**
     * One listener instance is attached to the panel, the field and both buttons, so Escape
     * cancels whichever of them has keyboard focus.
     */
    private KeyAdapter m_escapeKeyListener;


   /** Creates new form PasswordEntryPanel */

    public PasswordEntryPanel() {
        initComponents();
        m_passwordField.grabFocus();
    }

    /**
     * Caches the enclosing window on first use; while the panel is not yet in a window this
     * returns null and the lookup is retried on the next call.
     */
    JDialog getParentDialog() {
      if (m_parentDialog == null)
         m_parentDialog = (JDialog) SwingUtilities.getWindowAncestor(this);
      return m_parentDialog;
    }

    /**
     * Copies the field's char array into a String; an empty field gives an empty string, and the
     * text stays readable after the dialog is disposed.
     */
    String getPassword() {
      return new String(m_passwordField.getPassword());
    }

    int getResult() {
      return result;
    }


    private void initComponents() {//GEN-BEGIN:initComponents
        m_iconPanel = new JPanel();
        m_iconLabel = new JLabel();
        m_contentPanel = new JPanel();
        m_explanationPanel = new JPanel();
        m_explanationTextArea = new JTextArea();

        // Language comes from the loaded resource bundle locale when one is initialized, otherwise
        // from the JVM default; a code containing "ja", "zh" or "ko" (e.g. "ja") marks the
        // document with the "i18n" property.
        PlainDocument doc = new PlainDocument();

        String langCode=null;
        if( I18NUtility.isRBInitialized() ) {
            langCode=I18NUtility.getLoadedLocale().getLanguage();
        } else {
            langCode=Locale.getDefault().getLanguage();
        }
        if( langCode.indexOf("ja") !=-1 || langCode.indexOf("zh") !=-1 || langCode.indexOf("ko") !=-1) {
            doc.putProperty("i18n", Boolean.TRUE);
        }
        // The text area carries this document into DialogUtility below; the helper's return value
        // replaces the field and is what is added to the layout.
        m_explanationTextArea.setDocument(doc);


        m_passwordPanel = new JPanel();
        m_passwordField = new JPasswordField();
        m_buttonPanel = new JPanel();
        m_subButtonPanel = new JPanel();
        m_okButton = new JButton();
        m_cancelButton = new JButton();

        setLayout(new BorderLayout());

        m_escapeKeyListener = new KeyAdapter() {
          public void keyPressed(KeyEvent ke) {
            if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
              escKeyPressed();
          }
        };

        addKeyListener(m_escapeKeyListener);
        m_passwordField.addKeyListener(m_escapeKeyListener);
        m_okButton.addKeyListener(m_escapeKeyListener);
        m_cancelButton.addKeyListener(m_escapeKeyListener);

        setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        m_iconPanel.setLayout(new BorderLayout());

        m_iconPanel.setBorder(new EmptyBorder(new Insets(1, 1, 1, 14)));
        m_iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        m_iconLabel.setIcon(ImageLoader.getImageIcon(getClass(),"VIP_delete_profile_32.gif"));
        m_iconLabel.setVerticalAlignment(SwingConstants.TOP);
        m_iconPanel.add(m_iconLabel, BorderLayout.NORTH);

        add(m_iconPanel, BorderLayout.WEST);

        m_contentPanel.setLayout(new BoxLayout(m_contentPanel,BoxLayout.Y_AXIS));
        m_contentPanel.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
        m_explanationPanel.setLayout(new BorderLayout());

        m_explanationPanel.setBorder(new EmptyBorder(new Insets(1, 1, 10, 1)));
        m_explanationTextArea = DialogUtility.getMultiLineTextAreaLabel(
            ProfilesUtility.getLocalString("LABEL.DELETE_CONFIRMATION"),
            50,
            m_explanationTextArea
        );

        m_explanationPanel.add(m_explanationTextArea, BorderLayout.CENTER);

        m_contentPanel.add(m_explanationPanel);

        m_passwordPanel.setLayout(new BorderLayout());

        // 50 columns sets the field's preferred width; the minimum size lets the layout shrink it
        // down to 25x20.
        m_passwordField.setColumns(50);
        m_passwordField.setMinimumSize(new Dimension(25, 20));
        m_passwordField.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                passwordFieldCaretUpdate(evt);
            }
        });

        m_passwordPanel.add(m_passwordField, BorderLayout.CENTER);

        m_contentPanel.add(m_passwordPanel);

        add(m_contentPanel, BorderLayout.CENTER);

        m_buttonPanel.setLayout(new BorderLayout());

        m_buttonPanel.setBorder(new EmptyBorder(new Insets(10, 10, 0, 0)));
        m_subButtonPanel.setLayout(new GridLayout(1, 2, 10, 10));

        m_subButtonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        m_okButton.setText(I18NUtility.getOKString());
        m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        // OK starts disabled, and only the caret handler enables it, once the field holds at least
        // one character.
        m_okButton.setEnabled(false);
        m_okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_okButtonActionPerformed(evt);
            }
        });

        m_subButtonPanel.add(m_okButton);

        m_cancelButton.setText(I18NUtility.getCancelString());
        m_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
        m_cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                m_cancelButtonActionPerformed(evt);
            }
        });

        m_subButtonPanel.add(m_cancelButton);

        m_buttonPanel.add(m_subButtonPanel, BorderLayout.EAST);

        add(m_buttonPanel, BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Fires on every insert, delete or caret move. Empty field: OK is disabled and the dialog has
     * no default button, so Enter does nothing. Any text: OK is enabled and becomes the default
     * button, so Enter triggers it.
     */
    private void passwordFieldCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_passwordFieldCaretUpdate
        if (m_passwordField.getPassword().length == 0) {
            getParentDialog().getRootPane().setDefaultButton(null);
            m_okButton.setEnabled(false);
        }
        else {
            m_okButton.setEnabled(true);
            getParentDialog().getRootPane().setDefaultButton(m_okButton);
        }
    }//GEN-LAST:event_passwordFieldCaretUpdate

    private void m_cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_m_cancelButtonActionPerformed
      // 2 marks cancellation; dispose() ends the dialog so the caller can read the result.
      result = 2;
      getParentDialog().dispose();
    }//GEN-LAST:event_m_cancelButtonActionPerformed

    private void m_okButtonActionPerformed(ActionEvent evt) {
      // 0 marks confirmation; the typed password stays in the field for getPassword().
      result = 0;
      getParentDialog().dispose();
    }

    /**
     * Going through doClick() makes Escape run the same cancel listener, so the result is 2 just
     * as for a mouse click.
     */
    final void escKeyPressed() {
      m_cancelButton.doClick();
    }
}
