/*
 * Shows the details of one alert or one task as the body of a dialog. The entry type is fixed at
 * construction: ALERT_ENTRY builds rows for id, received time, severity, source and classification
 * plus text for brief description, details, recommended action and user properties, while
 * TASK_ENTRY builds task name, times, host, the task text rows and a separate commands-executed
 * pane. Callers fill the panel through setAlert or setTask, which write the on-screen labels and
 * also build a plain-text copy that the Copy button puts on the system clipboard. The arrow
 * buttons change no content themselves; they only publish PREVIOUS or NEXT through the
 * BUTTON_PRESSED client property, so moving between entries depends on a property-change listener
 * on this panel. Close, or Escape on the arrows, Close or the scroll bar, hides and disposes the
 * enclosing JDialog, and preference changes reapply the look-and-feel label font and background to
 * the value areas.
 */
package vrts.ob.gui.isis.alert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.common.graphics.layoutManagers.SingleColumnLayout;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.logger.Alert;
import vrts.ob.common.utils.logger.Task;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.widgets.ScrollablePanel;

/**
 * Built for one entry type only, and most type-specific fields stay null for the other type, so
 * setAlert needs a panel built as ALERT_ENTRY and setTask needs one built as TASK_ENTRY.
 */
public class ConsoleMessageDetailsPanel extends JPanel implements PreferenceListener {

    /**
     * Entry type constants for the int constructor; they pick which branches of initComponents
     * build the header and body, and any other value builds neither, leaving those areas empty and
     * making preferenceChanged do nothing.
     */
    public static final int ALERT_ENTRY = 1;
    public static final int TASK_ENTRY = 2;
    /**
     * Layout type fixed at construction; preferenceChanged reads it again to decide which value
     * areas exist and can be restyled.
     */
    private int m_type = ALERT_ENTRY;
    /**
     * Plain-text rendering of the entry last shown, rebuilt by setAlert or setTask and copied by
     * the Copy button; it is null until one of them has run.
     */
    private String m_currentAlertString;
    private JLabel m_briefDescPromptLabel;
    private JPanel m_briefDescPropmtPanel;
    private JLabel m_briefDescTextArea;
    private JPanel m_briefDescTextAreaPanel;
    private JLabel m_commandsExecutedPromptLabel;
    private JTextArea m_commandsExecutedTextLabel;
    private JPanel m_commandsExecutedPromptPanel;
    private JPanel m_commandsExecutedTextPanel;
    private JPanel m_centerPanel;
    private JLabel m_classificationPromptLabel;
    private JLabel m_classificationValueLabel;
    private JPanel m_contentPanel;
    private JLabel m_detailsPromptLabel;
    private JPanel m_detailsPropmtPanel;
    private JLabel m_detailsTextArea;
    private JPanel m_detailsTextAreaPanel;
    /**
     * Scrollable body that stacks prompt rows and value rows vertically; it is the viewport view
     * of m_messageDetailsScrollPane.
     */
    private ScrollablePanel m_fakeTextAreaPanel;
    /**
     * Task-only body holding the commands-executed prompt and text, shown in its own scroll pane
     * under a related-task heading.
     */
    private ScrollablePanel m_relatedTasksAreaPanel;
    private JLabel m_idPromptLabel;
    private JLabel m_idValueLabel;
    /**
     * Scroll pane around the main body; setAlert and setTask set its vertical bar back to zero so
     * each new entry starts at the top. The task branch of initComponents declares a local with
     * the same name, which leaves this field untouched.
     */
    JScrollPane m_messageDetailsScrollPane;
    private JPanel m_keyPanel;
    private JPanel m_messageHeaderDetailsPanel;
    private JLabel m_messagePromptLabel;
    private JButton m_nextButton;
    private JPanel m_northPanel;
    private JButton m_prevButton;
    private JLabel m_recievedPromptLabel;
    private JLabel m_recievedValueLabel;
    private JLabel m_recommendedActionPromptLabel;
    private JPanel m_recommendedActionPropmtPanel;
    private JLabel m_recommendedActionTextArea;
    private JPanel m_recommendedActionTextAreaPanel;
    private JLabel m_severityPromptLabel;
    private JLabel m_severityValueLabel;
    private JLabel m_sourcePromptLabel;
    private JLabel m_sourceValueLabel;
    private JPanel m_southPanel;
    private JPanel m_upDownButtonPanel;
    private JLabel m_userPropsPromptLabel;
    private JPanel m_userPropsPromptPanel;
    private JLabel m_userPropsTextArea;
    private JPanel m_userPropsTextAreaPanel;
    private JPanel m_valuePanel;
    private JButton m_closeButton;
    private JButton m_copyButton;
    private JPanel m_southButtonPanel;

    /**
     * Builds the alert layout, because m_type keeps its ALERT_ENTRY default. BUTTON_PRESSED starts
     * at NONE so the first arrow press is a real value change. The panel then listens to both the
     * veaCommon and veaApplication preferences of the current wallet, so a change in either calls
     * preferenceChanged.
     */
    public ConsoleMessageDetailsPanel() {
        initComponents(m_type);
        this.putClientProperty("BUTTON_PRESSED", "NONE");
        WalletManager.getWalletManager().
                getCurrentWallet().
                getApplicationPreference("veaCommon").
                addPreferenceListener(this);
        WalletManager.getWalletManager().
                getCurrentWallet().
                getApplicationPreference("veaApplication").
                addPreferenceListener(this);
    }

    /**
     * Same setup as the no-argument constructor, except m_type is assigned before initComponents
     * runs so the layout follows the given type.
     */
    public ConsoleMessageDetailsPanel(int type) {
        m_type = type;
        initComponents(m_type);
        this.putClientProperty("BUTTON_PRESSED", "NONE");
        WalletManager.getWalletManager().
                getCurrentWallet().
                getApplicationPreference("veaCommon").
                addPreferenceListener(this);
        WalletManager.getWalletManager().
                getCurrentWallet().
                getApplicationPreference("veaApplication").
                addPreferenceListener(this);
    }

    /**
     * Acts only when the panel sits inside a JDialog: the dialog is hidden and then disposed,
     * which releases its native resources; inside any other window, or before the panel has a
     * window, a press does nothing.
     */
    private void closeButtonActionPerformed(ActionEvent e) {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null && window instanceof JDialog) {
            ((JDialog)window).setVisible(false);
            ((JDialog)window).dispose();
        }
    }

    /**
     * The StringSelection serves both as the clipboard contents and as the ownership callback
     * passed to setContents.
     */
    private void copyButtonActionPerformed(ActionEvent e) {
        Clipboard clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection(m_currentAlertString);
        clipBoard.setContents(selection, selection);
    }

    /**
     * Publishes PREVIOUS through the BUTTON_PRESSED client property; the panel's content is not
     * changed here.
     */
    private void previousButtonActionPerformed(ActionEvent e) {
        // reset first so listeners see a property change on every press
        this.putClientProperty("BUTTON_PRESSED", "NONE");
        // A listener therefore receives two events per press, the reset to NONE and then PREVIOUS,
        // and has to react only to the non-NONE value.
        this.putClientProperty("BUTTON_PRESSED", "PREVIOUS");
    }

    /**
     * Same two-step reset as the previous handler, publishing NEXT, so two NEXT presses in a row
     * each fire a change; putClientProperty notifies listeners only when the value differs from
     * the old one.
     */
    private void nextButtonActionPerformed(ActionEvent e) {
        this.putClientProperty("BUTTON_PRESSED", "NONE");
        this.putClientProperty("BUTTON_PRESSED", "NEXT");
    }
    /**
     * Column width for the commands-executed text area, used both when initComponents creates it
     * empty and when setTask fills it.
     */
    private static final int TEXTAREA_COLS = 50;
    /**
     * Fills a TASK_ENTRY panel from the task and rebuilds the clipboard text, where each localized
     * prompt sits on its own line and its value follows on the next line after three spaces; a
     * host of hostA, for example, gives the HOST prompt, a newline, three spaces and hostA. Header
     * labels are written only for non-null values, so a null start time keeps the previous task's
     * start time on screen. The showing flag decides whether the related-task commands are
     * fetched; when false the commands area shows NONE.
     */
    public void setTask(Task task, int index, boolean isLast, boolean isFirst, boolean showing) {
        StringBuffer taskString = new StringBuffer();
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.TASK_NAME"));
        taskString.append("\n   ");
        String taskName = task.getTaskName();
        if (taskName != null) {
            m_taskNameValueLabel.setText(taskName);
            taskString.append(taskName);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.START_TIME"));
        taskString.append("\n   ");
        String startTime = task.getStartTime();
        if (startTime != null) {
            m_startTimeValueLabel.setText(startTime);
            taskString.append(startTime);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.END_TIME"));
        taskString.append("\n   ");
        String endTime = task.getEndTime();
        if (endTime != null) {
            m_endTimeValueLabel.setText(endTime);
            taskString.append(endTime);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.HOST"));
        taskString.append("\n   ");
        String host = task.getHost();
        if (host != null) {
            m_hostValueLabel.setText(host);
            taskString.append(host);
        }
        taskString.append("\n");
        // Localized placeholder shown in a value area whenever a value is null or only whitespace.
        String noneString = ActiveAlertUtility.getLocalString("LABEL.NONE");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.DESCRIPTION"));
        taskString.append("\n   ");
        String description = task.getDescription();
        // Whitespace-only text counts as absent: trim().length() is zero for spaces or line breaks
        // alone, so such a description shows NONE instead of an empty area.
        if (description != null  && description.trim().length() != 0) {
            taskString.append(description);
            DialogUtility.getHTMLLabel(description, 30, m_descTextArea);
        } else {
            taskString.append(ActiveAlertUtility.getLocalString("LABEL.NONE"));
            DialogUtility.getHTMLLabel(noneString, 30, m_descTextArea);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.TARGET"));
        taskString.append("\n   ");
        String target = task.getTarget();
        if (target != null  && target.trim().length() != 0) {
            taskString.append(target);
 DialogUtility.getHTMLLabel(target, 30, m_targetTextArea);
        } else {
            DialogUtility.getHTMLLabel(noneString, 30, m_targetTextArea);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.COMMANDS_EXECUTED"));
        taskString.append("\n   ");
        ArrayList relatedTasks = null;
        String relatedTasksCommand = null;
        // Commands are looked up only while showing is true; otherwise relatedTasksCommand stays
        // null and the NONE branch below is taken.
        if (showing) {
            relatedTasksCommand = task.getRelatedTasksCommand(Environment.getCurrentLocale(), "\n   ");
        }
        if (relatedTasksCommand == null || relatedTasksCommand.length() == 0) {
            DialogUtility.getMultiLineTextAreaLabel(ActiveAlertUtility.getLocalString("LABEL.NONE"), TEXTAREA_COLS, m_commandsExecutedTextLabel);
        } else {
            // The commands are requested a second time with a plain newline separator for the
            // on-screen text area, while the clipboard copy keeps the first result, whose
            // separator adds the three-space indent used for every other clipboard value.
            String relatedTasksCmd = task.getRelatedTasksCommand(Environment.getCurrentLocale(), "\n");
DialogUtility.getMultiLineTextAreaLabel(relatedTasksCmd, TEXTAREA_COLS, m_commandsExecutedTextLabel);
            taskString.append(relatedTasksCommand);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.SUCCESSFUL"));
        taskString.append("\n   ");
        String successful = task.getSuccessful();
        if (successful != null  && successful.trim().length() != 0) {
            taskString.append(successful);
            DialogUtility.getHTMLLabel(successful, 30, m_successfullTextArea);
        } else {
DialogUtility.getHTMLLabel(noneString, 30, m_successfullTextArea);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.OUTPUT"));
        taskString.append("\n   ");
        String output = task.getOutput();
        if (output != null  && output.trim().length() != 0) {
            taskString.append(output);
    // Output is the one task value held in a JTextArea instead of a label, so it is set through
    // the multi-line helper like the commands area.
    DialogUtility.getMultiLineTextAreaLabel(output, 30, m_outputTextArea);
        } else {
            taskString.append(ActiveAlertUtility.getLocalString("LABEL.NONE"));
    DialogUtility.getMultiLineTextAreaLabel(noneString, 30, m_outputTextArea);
        }
        taskString.append("\n");
        taskString.append(ActiveAlertUtility.getLocalString("LABEL.USER"));
        taskString.append("\n   ");
        String user = task.getUser();
        if (user != null  && user.trim().length() != 0) {
            taskString.append(user);
            DialogUtility.getHTMLLabel(user, 30, m_userTextArea);
        } else {
            taskString.append(ActiveAlertUtility.getLocalString("LABEL.NONE"));
            DialogUtility.getHTMLLabel(noneString, 30, m_userTextArea);
        }
        // Exactly one of these four checks matches: a single entry disables both arrows, the first
        // of several disables only Previous, the last disables only Next, and a middle one enables
        // both.
        if (isFirst && isLast) {
            m_nextButton.setEnabled(false);
            m_prevButton.setEnabled(false);
        }
        if (isFirst && !isLast) {
            m_nextButton.setEnabled(true);
            m_prevButton.setEnabled(false);
            // Focus moves to the arrow that stays enabled, since the other one may have just been
            // disabled while holding focus; in the single and middle cases focus is left where it
            // is.
            m_nextButton.grabFocus();
        }
        if (!isFirst && isLast) {
            m_nextButton.setEnabled(false);
            m_prevButton.setEnabled(true);
            m_prevButton.grabFocus();
        }
        if (!isFirst && !isLast) {
            m_nextButton.setEnabled(true);
            m_prevButton.setEnabled(true);
        }
        // Stored only after every append, so the Copy button copies exactly what this call put on
        // screen.
        m_currentAlertString = taskString.toString();
        // Scrolling back to zero keeps a long previous entry from leaving the new one scrolled
        // down; repaint refreshes the viewport.
        m_messageDetailsScrollPane.getVerticalScrollBar().setValue(0);
        m_messageDetailsScrollPane.repaint();
    }

    /**
     * Fills an ALERT_ENTRY panel from the alert and rebuilds the clipboard text in the same
     * prompt, newline, three-space-indented value layout as setTask. A null alert returns before
     * anything changes, so the labels and the clipboard text keep showing the previous alert.
     */
    public void setAlert(Alert alert, int index, boolean isLast, boolean isFirst) {
        if (alert == null)
            return;
        StringBuffer alertString = new StringBuffer();
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.ID_PROMPT"));
        alertString.append("\n   ");
        // An absent or empty umi code shows NONE both on the label and in the clipboard text.
        if (alert.getUmiCode() != null && alert.getUmiCode().length() != 0) {
            alertString.append(alert.getUmiCode());
            m_idValueLabel.setText(alert.getUmiCode());
        } else {
            alertString.append(ActiveAlertUtility.getLocalString("LABEL.NONE"));
            m_idValueLabel.setText(ActiveAlertUtility.getLocalString("LABEL.NONE"));
        }
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.RECIEVED_PROMPT"));
        alertString.append("\n   ");
        alertString.append(TimeHelper.getLocalString(alert.getTimeStamp(), 0, 0));
        m_recievedValueLabel.setText(TimeHelper.getLocalString(alert.getTimeStamp(), 0, 0));
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.SEVERITY_PROMPT"));
        alertString.append("\n   ");
        // Severity codes map 1 to critical, 2 to error, 3 to warning and 4 to information, each
        // with its own icon; any other value appends nothing after the prompt and leaves the label
        // text and icon of the previous alert in place.
        if (alert.getSeverity().intValue() == 1) {
            alertString.append(ActiveAlertUtility.getLocalString("LABEL.CRITICAL_SEVERITY"));
            m_severityValueLabel.setText(ActiveAlertUtility.getLocalString("LABEL.CRITICAL_SEVERITY"));
            m_severityValueLabel.setIcon(ImageLoader.getImageIcon(this.getClass(), "/images/VIP_2.gif"));
        } else if (alert.getSeverity().intValue() == 2) {
            alertString.append(ActiveAlertUtility.getLocalString("LABEL.ERROR_SEVERITY"));
            m_severityValueLabel.setText(ActiveAlertUtility.getLocalString("LABEL.ERROR_SEVERITY"));
            m_severityValueLabel.setIcon(ImageLoader.getImageIcon(this.getClass(), "/images/VIP_1.gif"));
        } else if (alert.getSeverity().intValue() == 3) {
            alertString.append(ActiveAlertUtility.getLocalString("LABEL.WARNING_SEVERITY"));
            m_severityValueLabel.setText(ActiveAlertUtility.getLocalString("LABEL.WARNING_SEVERITY"));
            m_severityValueLabel.setIcon(ImageLoader.getImageIcon(this.getClass(), "/images/VIP_3.gif"));
        } else if (alert.getSeverity().intValue() == 4) {
            alertString.append(ActiveAlertUtility.getLocalString("LABEL.INFORMATION_SEVERITY"));
            m_severityValueLabel.setText(ActiveAlertUtility.getLocalString("LABEL.INFORMATION_SEVERITY"));
            m_severityValueLabel.setIcon(ImageLoader.getImageIcon(this.getClass(), "/images/VIP_4.gif"));
        }
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.SOURCE_PROMPT"));
        alertString.append("\n   ");
        alertString.append(alert.getSource());
        m_sourceValueLabel.setText(alert.getSource());
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.CLASSIFICATION_PROMPT"));
        alertString.append("\n   ");
        alertString.append(alert.getClassification());
        m_classificationValueLabel.setText(alert.getClassification());
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.BRIEF_DESC_PROMPT"));
        alertString.append("\n   ");
        String noneString = ActiveAlertUtility.getLocalString("LABEL.NONE");
        // Present text is passed with a width argument of 32 and the NONE placeholder with 30; the
        // details block below follows the same pattern, while recommended action and user
        // properties use 30 in both cases.
        if (alert.getBriefDescription() != null  && alert.getBriefDescription().trim().length() != 0) {
            alertString.append(alert.getBriefDescription());
            DialogUtility.getHTMLLabel(alert.getBriefDescription(), 32, m_briefDescTextArea);                
        } else {
            alertString.append(noneString);
            DialogUtility.getHTMLLabel(noneString, 30, m_briefDescTextArea);
        }
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.DETAILS_PROMPT"));
        alertString.append("\n   ");
        if (alert.getDetails() != null  && alert.getDetails().trim().length() != 0) {
            alertString.append(alert.getDetails());
            DialogUtility.getHTMLLabel(alert.getDetails(), 32, m_detailsTextArea);
        } else {
            alertString.append(noneString);
            DialogUtility.getHTMLLabel(noneString, 30, m_detailsTextArea);
        }
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.RECOMMENDED_ACTION_LABEL"));
        alertString.append("\n   ");
        if (alert.getRecommendedAction() != null  && alert.getRecommendedAction().trim().length() != 0) {
            alertString.append(alert.getRecommendedAction());
            DialogUtility.getHTMLLabel(alert.getRecommendedAction(), 30, m_recommendedActionTextArea);
        } else {
            alertString.append(noneString);
            DialogUtility.getHTMLLabel(noneString, 30, m_recommendedActionTextArea);
        }
        alertString.append("\n");
        alertString.append(ActiveAlertUtility.getLocalString("LABEL.USER_PROPERTIES_PROMPT"));
        alertString.append("\n   ");
        // User properties arrive as an untyped object; getUserDataModel turns them into indented
        // lines, and an empty result shows NONE.
        String userData = getUserDataModel(alert.getUserProperty());
        if (userData != null && userData.length() != 0) {
            alertString.append(userData);
            DialogUtility.getHTMLLabel(userData, 30, m_userPropsTextArea);
        } else {
            alertString.append(noneString);
            DialogUtility.getHTMLLabel(noneString, 30, m_userPropsTextArea);
        }
        // Same four-way arrow state and focus handling as in setTask.
        if (isFirst && isLast) {
            m_nextButton.setEnabled(false);
            m_prevButton.setEnabled(false);
        }
        if (isFirst && !isLast) {
            m_nextButton.setEnabled(true);
            m_prevButton.setEnabled(false);
            m_nextButton.grabFocus();
        }
        if (!isFirst && isLast) {
            m_nextButton.setEnabled(false);
            m_prevButton.setEnabled(true);
            m_prevButton.grabFocus();
        }
        if (!isFirst && !isLast) {
            m_nextButton.setEnabled(true);
            m_prevButton.setEnabled(true);
        }
        // Stored for the Copy button before the view returns to the top.
        m_currentAlertString = alertString.toString();
        m_messageDetailsScrollPane.getVerticalScrollBar().setValue(0);
        m_messageDetailsScrollPane.repaint();
    }

    /**
     * Joins user property values into one string with a newline plus three spaces between items
     * and nothing after the last, so continuation lines align under the first value in the
     * clipboard copy. A PropertySet contributes each property's value through toString, a String
     * array contributes its elements as they are, and null or any other type yields an empty
     * string. For example, a String array of x and y gives x, a newline, three spaces and y.
     */
    private String getUserDataModel(Object set) {
        StringBuffer retValue = new StringBuffer("");
        if (set != null && set instanceof PropertySet) {
            PropertySet customProperties = (PropertySet)set;
            Vector props = customProperties.getProperties();
            // The separator is skipped at the last index, size minus one, so an empty vector
            // yields an empty string and a single property yields its value alone.
            for (int count = 0; count < props.size(); count++) {
                StringBuffer tempBuffer = new StringBuffer();
                Property p = (Property)props.elementAt(count);
                tempBuffer.append(p.getValue().toString());
                if (count != props.size() - 1)
                    tempBuffer.append("\n   ");
                retValue.append(tempBuffer.toString());
            }
        } else if (set != null && set instanceof String[]) {
            // String arrays are joined the same way; a null element is appended by StringBuffer as
            // the text null.
            String[] sArray = (String[])set;
            for (int i = 0; i < sArray.length; i++) {
                StringBuffer tempBuffer = new StringBuffer();
                tempBuffer.append(sArray[i]);
                if (i != sArray.length - 1)
                    tempBuffer.append("\n   ");
                retValue.append(tempBuffer);
            }
        }
        return retValue.toString();
    }

    /**
     * Runs on a change to either registered preference, reads the current look-and-feel label
     * background and font, and applies them to the value areas of this panel's type so they match
     * ordinary labels. The event is not inspected, so every change restyles the same components.
     */
    public void preferenceChanged(PreferenceChangeEvent e) {
        Color c = UIManager.getColor("Label.background");
        Font f = UIManager.getFont("Label.font");
        // Each branch touches only the areas that initComponents created for that type; the other
        // type's fields are null.
        if (m_type == ALERT_ENTRY) {
            m_briefDescTextArea.setBackground(c);
            m_detailsTextArea.setBackground(c);
            m_recommendedActionTextArea.setBackground(c);
            m_userPropsTextArea.setBackground(c);
            m_briefDescTextArea.setFont(f);
            m_detailsTextArea.setFont(f);
            m_recommendedActionTextArea.setFont(f);
            m_userPropsTextArea.setFont(f);

        }
        if (m_type == TASK_ENTRY){
            m_descTextArea.setBackground(c);
            m_targetTextArea.setBackground(c);
            m_threadTextArea.setBackground(c);
            m_successfullTextArea.setBackground(c);
            m_outputTextArea.setBackground(c);
            m_userTextArea.setBackground(c);
            m_descTextArea.setFont(f);
            m_targetTextArea.setFont(f);
            m_threadTextArea.setFont(f);
            m_successfullTextArea.setFont(f);
            m_outputTextArea.setFont(f);
            m_userTextArea.setFont(f);
        }

    }

    /**
     * Turns Escape into a click on the Close button, so the key follows the same path as a mouse
     * press and closes the enclosing dialog. It is a static class that holds its panel explicitly,
     * and the null check makes the key a no-op if the Close button does not exist.
     */
    private static class EscapeKeyListener extends KeyAdapter {
        private final ConsoleMessageDetailsPanel panel;

        private EscapeKeyListener(ConsoleMessageDetailsPanel panel) {
            this.panel = panel;
        }

        public void keyPressed(KeyEvent ke) {
            if(ke.getKeyCode() == KeyEvent.VK_ESCAPE && panel.m_closeButton != null) {
                panel.m_closeButton.doClick();
            }
        }
    }

    /**
     * Set by a field initializer, which runs before any constructor body, so it already exists
     * when initComponents attaches this one shared instance to both arrows, the Close button and
     * the vertical scroll bar.
     */
    private EscapeKeyListener m_escapeKeyListener = new EscapeKeyListener(this);

    /**
     * Task-only value areas and header value labels, created in the TASK_ENTRY branches of
     * initComponents, filled by setTask and restyled by preferenceChanged.
     */
    private JLabel m_descTextArea;
    private JLabel m_targetTextArea;
    private JLabel m_threadTextArea;
    private JLabel m_successfullTextArea;
    private JTextArea m_outputTextArea;
    private JLabel m_userTextArea;
    private JLabel m_taskNameValueLabel;
    private JLabel m_startTimeValueLabel;
    private JLabel m_endTimeValueLabel;
    private JLabel m_hostValueLabel;
    private JTable m_relatedTasksTable;

    /**
     * Builds the whole component tree for the given type: a north header with prompt labels beside
     * value labels and the arrow buttons at the east, a center with the message prompt above a
     * one-column middle panel holding the scrolling body, and a south row with Copy and Close at
     * the right. It runs once from each constructor, and setAlert, setTask and preferenceChanged
     * all read the fields it creates.
     */
    private void initComponents(int type) {
        m_contentPanel = new JPanel();
        m_northPanel = new JPanel();
        m_messageHeaderDetailsPanel = new JPanel();
        m_keyPanel = new JPanel();
        m_valuePanel = new JPanel();
        m_upDownButtonPanel = new JPanel();
        m_prevButton = new JButton();
        m_nextButton = new JButton();
        m_centerPanel = new JPanel();
        m_messagePromptLabel = new JLabel();
        m_closeButton = new JButton();
        m_copyButton = new JButton();
        m_southButtonPanel = new JPanel();

        // Escape pressed while either arrow or the Close button has focus acts as a Close click.
        m_nextButton.addKeyListener(m_escapeKeyListener);
        m_prevButton.addKeyListener(m_escapeKeyListener);
        m_closeButton.addKeyListener(m_escapeKeyListener);

// Created here so its scroll bar can take the Escape listener; its viewport view is set only after
// the body is built.
m_messageDetailsScrollPane = new JScrollPane();
        m_messageDetailsScrollPane.getVerticalScrollBar().addKeyListener(m_escapeKeyListener);

        // The body panel is sized from the current label font: the second argument is the font
        // size plus one, 13 for a 12-point font, and the task-only related-task panel is built the
        // same way.
        Font font = UIManager.getFont("Label.font");
        m_fakeTextAreaPanel = new ScrollablePanel(15, font.getSize() + 1);
        m_southPanel = new JPanel();
        this.setLayout(new BorderLayout());
        m_contentPanel.setLayout(new BorderLayout(5,5));
        m_contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        m_northPanel.setLayout(new BorderLayout());
        m_messageHeaderDetailsPanel.setLayout(new BorderLayout(5, 5));
        // Alert header: five prompt rows in the key panel matched one to one by five value rows,
        // so each value sits beside its prompt; adding a row means changing both GridLayouts
        // together.
        if (type == ALERT_ENTRY){
            m_keyPanel.setLayout(new GridLayout(5, 1));
            m_idPromptLabel = new JLabel();
            m_recievedPromptLabel = new JLabel();
            m_severityPromptLabel = new JLabel();
            m_sourcePromptLabel = new JLabel();
            m_classificationPromptLabel = new JLabel();
            m_idValueLabel = new JLabel();
            m_recievedValueLabel = new JLabel();
            m_severityValueLabel = new JLabel();
            m_sourceValueLabel = new JLabel();
            m_classificationValueLabel = new JLabel();
            m_idPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.ID_PROMPT"));
            m_keyPanel.add(m_idPromptLabel);
            m_recievedPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.RECIEVED_PROMPT"));
            m_keyPanel.add(m_recievedPromptLabel);
            m_severityPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.SEVERITY_PROMPT"));
            m_keyPanel.add(m_severityPromptLabel);
            m_sourcePromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.SOURCE_PROMPT"));
            m_keyPanel.add(m_sourcePromptLabel);
            m_classificationPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.CLASSIFICATION_PROMPT"));
            m_keyPanel.add(m_classificationPromptLabel);
            m_valuePanel.setLayout(new GridLayout(5, 1));
            m_valuePanel.add(m_idValueLabel);
            m_valuePanel.add(m_recievedValueLabel);
            m_valuePanel.add(m_severityValueLabel);
            m_valuePanel.add(m_sourceValueLabel);
            m_valuePanel.add(m_classificationValueLabel);
        }
        else if (type == TASK_ENTRY){
            // Task header: four prompt and value rows; the prompt labels are locals because
            // nothing changes them after creation.
            m_keyPanel.setLayout(new GridLayout(4, 1));
            JLabel m_taskNameLabel = new JLabel();
            JLabel m_startTimeLabel = new JLabel();
            JLabel m_endTimeLabel = new JLabel();
            JLabel m_hostLabel = new JLabel();
            m_taskNameValueLabel = new JLabel();
            m_startTimeValueLabel = new JLabel();
            m_endTimeValueLabel = new JLabel();
            m_hostValueLabel = new JLabel();
            m_taskNameLabel.setText(ActiveAlertUtility.getLocalString("LABEL.TASK_NAME"));
            m_keyPanel.add(m_taskNameLabel);
            m_startTimeLabel.setText(ActiveAlertUtility.getLocalString("LABEL.START_TIME"));
            m_keyPanel.add(m_startTimeLabel);
            m_endTimeLabel.setText(ActiveAlertUtility.getLocalString("LABEL.END_TIME"));
            m_keyPanel.add(m_endTimeLabel);
            m_hostLabel.setText(ActiveAlertUtility.getLocalString("LABEL.HOST"));
            m_keyPanel.add(m_hostLabel);
            m_valuePanel.setLayout(new GridLayout(4, 1));
            m_valuePanel.add(m_taskNameValueLabel);
            m_valuePanel.add(m_startTimeValueLabel);
            m_valuePanel.add(m_endTimeValueLabel);
            m_valuePanel.add(m_hostValueLabel);
        }
        // BorderLayout gives the prompts at the west their preferred width and the values in the
        // center the rest.
        m_messageHeaderDetailsPanel.add(m_keyPanel, BorderLayout.WEST);
        m_messageHeaderDetailsPanel.add(m_valuePanel, BorderLayout.CENTER);
        m_northPanel.add(m_messageHeaderDetailsPanel, BorderLayout.CENTER);
        // The arrows stack in one GridBag column, Previous on top with 4 pixels of space below and
        // Next in row 1 with 4 pixels above, 8 pixels apart in total.
        m_upDownButtonPanel.setLayout(new GridBagLayout());
        {
            m_prevButton.setIcon(ImageLoader.getImageIcon(ConsoleMessageDetailsPanel.class, "/images/up_arrow.gif"));
            {
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.insets = new Insets(0, 0, 4, 0);
                m_upDownButtonPanel.add(m_prevButton, gridBagConstraints);
            }

            // The listeners only forward to the handlers, which publish through the client
            // property.
            m_prevButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    previousButtonActionPerformed(e);
                }
            });
        }
        {
            m_nextButton.setIcon(ImageLoader.getImageIcon(ConsoleMessageDetailsPanel.class, "/images/down_arrow.gif"));
            {
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 1;
                gridBagConstraints.insets = new Insets(4, 0, 0, 0);
                m_upDownButtonPanel.add(m_nextButton, gridBagConstraints);
            }

            m_nextButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    nextButtonActionPerformed(e);
                }
            });
        }
        // The arrow column sits at the east edge of the header, beside the prompt and value rows.
        m_northPanel.add(m_upDownButtonPanel, BorderLayout.EAST);
        m_contentPanel.add(m_northPanel, BorderLayout.NORTH);
        m_centerPanel.setLayout(new BorderLayout(3, 3));
        m_messagePromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.MESSAGE_PROMPT"));
        m_centerPanel.add(m_messagePromptLabel, BorderLayout.NORTH);
        // The body stacks rows top to bottom: each field adds a prompt row indented 5 pixels and
        // then a value row indented 25, each in a left-aligned FlowLayout with no gaps, so values
        // sit indented under their prompts.
        m_fakeTextAreaPanel.setLayout(new BoxLayout(m_fakeTextAreaPanel, BoxLayout.Y_AXIS));
        // Alert body: brief description, details, recommended action and user properties, in the
        // same order as the clipboard text built by setAlert.
        if (type == ALERT_ENTRY){
            m_briefDescPropmtPanel = new JPanel();
            m_briefDescPromptLabel = new JLabel();
            m_briefDescTextAreaPanel = new JPanel();
            m_briefDescTextArea = new JLabel();
            m_detailsPropmtPanel = new JPanel();
            m_detailsPromptLabel = new JLabel();
            m_detailsTextAreaPanel = new JPanel();
            m_detailsTextArea = new JLabel();
            m_recommendedActionPropmtPanel = new JPanel();
            m_recommendedActionPromptLabel = new JLabel();
            m_recommendedActionTextAreaPanel = new JPanel();
            m_recommendedActionTextArea = new JLabel();
            m_userPropsPromptPanel = new JPanel();
            m_userPropsPromptLabel = new JLabel();
            m_userPropsTextAreaPanel = new JPanel();
            m_userPropsTextArea = new JLabel();
            m_userTextArea = new JLabel();
            m_briefDescPropmtPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_briefDescPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.BRIEF_DESC_PROMPT"));
            m_briefDescPropmtPanel.add(m_briefDescPromptLabel);
            m_briefDescPropmtPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_briefDescPropmtPanel);
            m_briefDescTextAreaPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_briefDescTextAreaPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_briefDescTextAreaPanel.add(m_briefDescTextArea);
            m_fakeTextAreaPanel.add(m_briefDescTextAreaPanel);
            m_detailsPropmtPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_detailsPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.DETAILS_PROMPT"));
            m_detailsPropmtPanel.add(m_detailsPromptLabel);
            m_detailsPropmtPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_detailsPropmtPanel);
            m_detailsTextAreaPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_detailsTextAreaPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_detailsTextAreaPanel.add(m_detailsTextArea);
            m_fakeTextAreaPanel.add(m_detailsTextAreaPanel);
            m_recommendedActionPropmtPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_recommendedActionPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.RECOMMENDED_ACTION_LABEL"));
            m_recommendedActionPropmtPanel.add(m_recommendedActionPromptLabel);
            m_recommendedActionPropmtPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_recommendedActionPropmtPanel);
            m_recommendedActionTextAreaPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_recommendedActionTextAreaPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_recommendedActionTextAreaPanel.add(m_recommendedActionTextArea);
            m_fakeTextAreaPanel.add(m_recommendedActionTextAreaPanel);
            m_userPropsPromptPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_userPropsPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.USER_PROPERTIES_PROMPT"));
            m_userPropsPromptPanel.add(m_userPropsPromptLabel);
            m_userPropsPromptPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_userPropsPromptPanel);
            m_userPropsTextAreaPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_userPropsTextAreaPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_userPropsTextAreaPanel.add(m_userPropsTextArea);
            m_fakeTextAreaPanel.add(m_userPropsTextAreaPanel);

        }
        else if (type == TASK_ENTRY){
            // Task body: description, target, successful, output and user rows; the labels and
            // wrapper panels are locals, and only the value areas are kept in fields for setTask
            // and preferenceChanged.
            JLabel m_descriptionLabel = new JLabel();
            JLabel m_targetLabel = new JLabel();
            JLabel m_threadLabel = new JLabel();
            JLabel m_successfullLabel = new JLabel();
            JLabel m_outputLabel = new JLabel();
            JLabel m_userLabel = new JLabel();
            m_descTextArea = new JLabel();
            m_targetTextArea = new JLabel();
            m_threadTextArea = new JLabel();
            m_successfullTextArea = new JLabel();
            m_outputTextArea = new JTextArea();
            m_userTextArea = new JLabel();

            JPanel m_descriptionLabelPanel = new JPanel();
            JPanel m_descriptionTextPanel = new JPanel();
            
            JPanel m_targetLabelPanel = new JPanel();
            JPanel m_targetTextPanel = new JPanel();

            JPanel m_threadLabelPanel = new JPanel();
            JPanel m_threadTextPanel = new JPanel();

            JPanel m_successfullLabelPanel = new JPanel();
            JPanel m_successfullTextPanel = new JPanel();

            JPanel m_outputLabelPanel = new JPanel();
            JPanel m_outputTextPanel = new JPanel();

            JPanel m_userLabelPanel = new JPanel();
            JPanel m_userTextPanel = new JPanel();

            m_descriptionLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_descriptionLabel.setText(ActiveAlertUtility.getLocalString("LABEL.DESCRIPTION"));
            m_descriptionLabelPanel.add(m_descriptionLabel);
            m_descriptionLabelPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_descriptionLabelPanel);
            m_descriptionTextPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_descriptionTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_descriptionTextPanel.add(m_descTextArea);
            m_fakeTextAreaPanel.add(m_descriptionTextPanel);

            m_targetLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_targetLabel.setText(ActiveAlertUtility.getLocalString("LABEL.TARGET"));
            m_targetLabelPanel.add(m_targetLabel);
            m_targetLabelPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_targetLabelPanel);
            m_targetTextPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_targetTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_targetTextPanel.add(m_targetTextArea);
            m_fakeTextAreaPanel.add(m_targetTextPanel);

            m_successfullLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_successfullLabel.setText(ActiveAlertUtility.getLocalString("LABEL.SUCCESSFUL"));
            m_successfullLabelPanel.add(m_successfullLabel);
            m_successfullLabelPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_successfullLabelPanel);
            m_successfullTextPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_successfullTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_successfullTextPanel.add(m_successfullTextArea);
            m_fakeTextAreaPanel.add(m_successfullTextPanel);

            m_outputLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_outputLabel.setText(ActiveAlertUtility.getLocalString("LABEL.OUTPUT"));
            m_outputLabelPanel.add(m_outputLabel);
            m_outputLabelPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_outputLabelPanel);
            // Output is the only row whose wrapper uses SingleColumnLayout, holding a JTextArea
            // instead of a label in a FlowLayout.
            m_outputTextPanel.setLayout(new SingleColumnLayout());
            m_outputTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_outputTextPanel.add(m_outputTextArea);
            m_fakeTextAreaPanel.add(m_outputTextPanel);

            m_userLabelPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_userLabel.setText(ActiveAlertUtility.getLocalString("LABEL.USER"));
            m_userLabelPanel.add(m_userLabel);
            m_userLabelPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
            m_fakeTextAreaPanel.add(m_userLabelPanel);
            m_userTextPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
            m_userTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
            m_userTextPanel.add(m_userTextArea);
            m_fakeTextAreaPanel.add(m_userTextPanel);

        }
        // Holds the main body scroll pane and, for task panels only, the related-task panel below
        // it.
        JPanel m_middlePanel = new JPanel();
        m_middlePanel.setLayout(new SingleColumnLayout(10));
        // The body becomes the view of the field scroll pane, the one setAlert and setTask scroll
        // back to the top.
        m_messageDetailsScrollPane.setViewportView(m_fakeTextAreaPanel);

m_relatedTasksTable = new JTable();
m_relatedTasksTable.setShowGrid(false);
m_relatedTasksTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
m_middlePanel.add(m_messageDetailsScrollPane);
// Only task panels get the commands-executed area, which setTask fills from the task's
// related-task commands.
if (type == TASK_ENTRY)
{
m_relatedTasksAreaPanel = new ScrollablePanel(5, font.getSize() + 1);
m_relatedTasksAreaPanel.setLayout(new BoxLayout(m_relatedTasksAreaPanel, BoxLayout.Y_AXIS));

m_commandsExecutedPromptPanel = new JPanel();
m_commandsExecutedPromptLabel = new JLabel();
m_commandsExecutedTextPanel = new JPanel();
// Created with empty text and TEXTAREA_COLS columns; setTask later replaces its text through the
// three-argument helper.
m_commandsExecutedTextLabel = DialogUtility.getMultiLineTextAreaLabel("",TEXTAREA_COLS);
m_commandsExecutedPromptPanel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
m_commandsExecutedPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.COMMANDS_EXECUTED"));
m_commandsExecutedPromptPanel.add(m_commandsExecutedPromptLabel);
m_commandsExecutedPromptPanel.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
m_relatedTasksAreaPanel.add(m_commandsExecutedPromptPanel);
m_commandsExecutedTextPanel.setLayout(new BorderLayout());
m_commandsExecutedTextPanel.setBorder(BorderFactory.createEmptyBorder(0,25,0,0));
m_commandsExecutedTextPanel.add(m_commandsExecutedTextLabel);
m_relatedTasksAreaPanel.add(m_commandsExecutedTextPanel);

// This local scroll pane shadows the field of the same name, so the scroll-to-top in setTask acts
// on the main body, not on this commands pane.
JScrollPane m_messageDetailsScrollPane = new JScrollPane();
m_messageDetailsScrollPane.setViewportView(m_relatedTasksAreaPanel);
JPanel relatedTasksPanel = new JPanel(new BorderLayout(5,5));
relatedTasksPanel.add(new JLabel(ActiveAlertUtility.getLocalString("LABEL.RELATED_TASK_DETAILS"), SwingConstants.LEFT),
    BorderLayout.NORTH);
relatedTasksPanel.add(m_messageDetailsScrollPane, BorderLayout.CENTER);

m_middlePanel.add(relatedTasksPanel);
}
        m_centerPanel.add(m_middlePanel, BorderLayout.CENTER);
        m_contentPanel.add(m_centerPanel, BorderLayout.CENTER);
        
        // South row: Copy and Close share a one-row grid with 5-pixel gaps, held at the right by
        // the east position of the BorderLayout.
        m_southPanel.setLayout(new BorderLayout());
        m_southPanel.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
        m_southButtonPanel.setLayout(new GridLayout(1, 2, 5, 5));
        m_copyButton.setText(ActiveAlertUtility.getLocalString("BUTTON.COPY"));
        // Mnemonics come from the same localized resources as the button texts, so both follow the
        // current locale.
        m_copyButton.setMnemonic(ActiveAlertUtility.getMnemonic("BUTTON.COPY.MNEMONIC"));
        m_copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copyButtonActionPerformed(e);
            }
        });
        m_southButtonPanel.add(m_copyButton);
        m_closeButton.setText(ActiveAlertUtility.getLocalString("BUTTON.CLOSE"));
        m_closeButton.setMnemonic(ActiveAlertUtility.getMnemonic("BUTTON.CLOSE.MNEMONIC"));
        m_closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeButtonActionPerformed(e);
            }
        });
        m_southButtonPanel.add(m_closeButton);
        m_southPanel.add(m_southButtonPanel, BorderLayout.EAST);
        m_contentPanel.add(m_southPanel, BorderLayout.SOUTH);
        this.add(m_contentPanel, BorderLayout.CENTER);
        addComponentListener(new ScrollToTopResizeListener(this));
    }
}
