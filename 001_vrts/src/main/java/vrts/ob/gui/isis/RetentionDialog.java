/*
 * Modal dialog shown over the application's parent frame that asks whether retention should be
 * enabled. Yes saves IS_ENABLE_RETENTION as ENABLE_RETENTION, and No saves DISABLE_RETENTION. Both
 * buttons also save the checkbox as ASK_RETENTION_YES or ASK_RETENTION_NO and then dispose the
 * dialog. The checkbox starts from the saved ASK_RETENTION preference and is checked when nothing
 * has been saved. The constructor lays out and packs the components before centering and fitting
 * the dialog, because both steps depend on the packed size.
 */
package vrts.ob.gui.isis;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.widgets.ActionPanel;

/**
 * This dialog displays the Retention options for the user to select.
 */
public class RetentionDialog extends JDialog {
    /**
     * ActionPanel containing the Yes and No buttons
     */
    private ActionPanel m_actionPanel;

    /**
     * JLabel for the message text.
     */
    private JLabel m_messageText;
    /**
     * Its checked state is written to the ASK_RETENTION preference whichever button is pressed.
     */
    private JCheckBox m_askRetention;

    /**
     * EnterKeyListener
     */
    private EnterKeyListener enterListener;

    /**
     * Constructs RetentionDialog
     */
    public RetentionDialog(String message) {
        // Passing true makes the dialog modal, so its caller is blocked until Yes or No disposes
        // it.
        super(Environment.getParentFrame(), true);
        // Only on Linux can the user resize the dialog.
        if (OS.isLinux())
            setResizable(true);
        else
            setResizable(false);
        // Must run before setLocationRelativeTo and ensureFitToScreen, because layoutComponents
        // calls pack and they use the resulting size.
        layoutComponents(message);
        addWindowListener(new CloseDialogListener(this));

        // set Title
        setTitle(ISISUtility.getLocalString("RETENTION_DIALOG"));

        // Center the dialog..limited by parent frame size.
        setLocationRelativeTo(Environment.getParentComponent());

        // ensure in screen
        DialogUtility.ensureFitToScreen(this);

    }

    private void layoutComponents(String message) {
        getContentPane().setLayout(new BorderLayout());
        m_actionPanel = new ActionPanel(true, true, false, false);
        YesActionEvent yesAction = new YesActionEvent();
        NoActionEvent noAction = new NoActionEvent();
        m_actionPanel.addYesActionListener(yesAction);
        m_actionPanel.addNoActionListener(noAction);
        
        // message panel
        m_messageText = new JLabel(message);
        JPanel extraPanel = new JPanel();
        extraPanel.setBorder(new EmptyBorder(new Insets(7, 7, 1, 1)));
        extraPanel.setLayout(new BorderLayout());
        extraPanel.add(m_messageText, BorderLayout.CENTER);
        getContentPane().add(extraPanel, BorderLayout.NORTH);
        
        // Ask retention next time
        String askRetention = ISISUtility.getLocalString("ASK_RETENTION");
        m_askRetention = new JCheckBox(askRetention);
        // Checked is the default. The saved preference below overrides it: ASK_RETENTION_YES keeps
        // the box checked and any other saved value clears it.
        m_askRetention.setSelected(true);
        JPanel extraAskPanel = new JPanel();
        extraAskPanel.setBorder(new EmptyBorder(new Insets(7, 7, 1, 1)));
        extraAskPanel.setLayout(new BorderLayout());

        extraAskPanel.add(m_askRetention, BorderLayout.NORTH);
        
        
        // Restore user preference
        String ask = (String) UserPreferenceUtility.getUserPreference("ASK_RETENTION");
        if (ask != null) {
            m_askRetention.setSelected(ask.equals("ASK_RETENTION_YES"));
        }
        m_askRetention.addKeyListener(new EnterKeyListener());
        m_askRetention.setMnemonic(ISISUtility.getMnemonic("ASK_RETENTION.MNEMONIC"));
        getContentPane().add(extraAskPanel, BorderLayout.CENTER);
        getContentPane().add(m_actionPanel, BorderLayout.SOUTH);
        JButton noButton = m_actionPanel.getNoButton();
        // No is the default button, so pressing Enter in the dialog disables retention.
        getRootPane().setDefaultButton(noButton);        
        pack();
    }

    private void setTabOrder() {
    }

    /**
     * Private class to handle Yes button action events.
     *
     */
    private class YesActionEvent implements ActionListener {
        /**
         * The checkbox is read at click time, so toggling it before pressing Yes is what gets
         * saved.
         */
        public void actionPerformed(ActionEvent e) {
            UserPreferenceUtility.setUserPreference("IS_ENABLE_RETENTION","ENABLE_RETENTION");
            if (m_askRetention.isSelected()) {
                UserPreferenceUtility.setUserPreference("ASK_RETENTION", "ASK_RETENTION_YES");
            } else {
                UserPreferenceUtility.setUserPreference("ASK_RETENTION", "ASK_RETENTION_NO");
            }
            dispose();

        }
    }

    /**
     * Private class to handle No button action events.
     *
     */
    private class NoActionEvent implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Same as Yes except for the retention value. The ask choice is still saved, so
            // declining retention can also stop the question from appearing again.
            UserPreferenceUtility.setUserPreference("IS_ENABLE_RETENTION","DISABLE_RETENTION");
            if (m_askRetention.isSelected()) {
                UserPreferenceUtility.setUserPreference("ASK_RETENTION", "ASK_RETENTION_YES");
            } else {
                UserPreferenceUtility.setUserPreference("ASK_RETENTION", "ASK_RETENTION_NO");
            }
            dispose();
        }
    }

    private static class CloseDialogListener extends WindowAdapter {
        private final RetentionDialog dialog;

        private CloseDialogListener(RetentionDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent we) {
        }
    }
    private class EnterKeyListener implements KeyListener {

        public void keyPressed(KeyEvent ke) {
        }

        public void keyReleased(KeyEvent ke) {
        }

        public void keyTyped(KeyEvent ke) {
        }

    }


}
