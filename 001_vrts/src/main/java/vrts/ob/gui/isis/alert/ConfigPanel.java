/*
 * Builds and runs a Swing editor for an alert view's settings: a message limit and a filter on
 * severity, source text and classification text. The constructor builds the widget tree, loads the
 * widgets from an ActiveAlertConfiguration, then sets which widgets are enabled. Every check box,
 * combo box and caret change calls makeFilterString, which rebuilds a sentence describing the
 * filter from localized MessageFormat templates; it does nothing until initComplete is set at the
 * end of configureDialogFromConfigInfo. onOk copies the widget state into the shared configuration
 * held by ActiveAlertView.m_staticModelInstance, saves it and reloads the widgets. The panel
 * serves either as a dialog's content with its own OK/Cancel/Apply row, or as a preference page
 * whose inner panel is handed out by getComponent.
 */
package vrts.ob.gui.isis.alert;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AbstractDocument;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.common.ui.util.ImageLoader;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.preferences.IPreferencePage;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.alert.model.ActiveAlertConfiguration;
import vrts.ob.gui.utils.I18NUtility;

/**
 * As an IPreferencePage the hosting preference dialog drives it through onOk, onReset, onHelp and
 * onSystemDefaults. As a PreferenceListener it recolors its text areas when the shared preference
 * it registers with changes.
 */
public class ConfigPanel
    extends JPanel
    implements IPreferencePage, PreferenceListener {

    /**
     * Gate for makeFilterString. It stays false while initComponents runs and through the first
     * part of configureDialogFromConfigInfo, so item events fired by programmatic setSelected
     * calls don't build text from half-loaded widgets. Once set it is never cleared, so later
     * reloads (from onOk, onReset, onSystemDefaults) rebuild the summary at every step.
     */
    private boolean initComplete = false;
    /**
     * Holds exactly the two items m_isString and m_isNotString and is not editable.
     * makeFilterString and onOk decide "negated" by comparing the selected item with equals, so
     * the items must be these same strings.
     */
    private JComboBox m_sourceIsIsNotComboBox;
    private JComboBox m_classificationIsIsNotComboBox;
    /**
     * Localized labels used both as combo box items and as the keys those items are compared
     * against. They are instance fields, so they are set before the constructor body runs
     * initComponents, which adds them to the combo boxes.
     */
    private String m_isString = 
        ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS");
    private String m_isNotString = 
        ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS_NOT");
    /**
     * Stacks the filter explanation text (north), the activate check box (center) and the whole
     * filter panel (south) in one BorderLayout.
     */
    private JPanel m_filterExplanationPanel;

    /**
     * Order matters: initComponents must create every field before configureDialogFromConfigInfo
     * touches them. The enable/disable pass below runs after loading, because it reads the check
     * box states the configuration has just set.
     */
    public ConfigPanel(ActiveAlertConfiguration config) {
        initComponents();

        configureDialogFromConfigInfo(config);

        // With the filter active, first enable everything under the filter panel, then switch back
        // off each part whose own check box is clear: the severity grid follows the severity box,
        // the source and classification widgets follow theirs.
        if (m_activateFilterCheckBox.isSelected()) {
            setDeepEnabled(m_filterPanel, true);
            setDeepEnabled(m_severityListPanel,
                           m_severityFilterCheckBox.isSelected());
            m_sourceIsIsNotComboBox.setEnabled(
                m_sourceFilterCheckBox.isSelected()
            );
            m_sourceIsRadioButton.setEnabled(
                m_sourceFilterCheckBox.isSelected()
            );
            m_sourceIsNotRadioButton.setEnabled(
                m_sourceFilterCheckBox.isSelected()
            );
            m_sourceTextField.setEnabled(
                m_sourceFilterCheckBox.isSelected()
            );
            // Caret events fire on every typed character and also on plain caret moves, so the
            // summary follows the field as the user edits it. Each branch registers this listener
            // exactly once, so the text fields update the summary whatever the starting activation
            // state.
            m_sourceTextField.addCaretListener(
                new CaretListener() {
                    public void caretUpdate(CaretEvent e) {
                        makeFilterString();
                    }
                }
            );

            m_classificationIsIsNotComboBox.setEnabled(
                m_classificationFilterCheckBox.isSelected()
            );
            m_classificationIsRadioButton.setEnabled(
                m_classificationFilterCheckBox.isSelected()
            );
            m_classificationIsNotRadioButton.setEnabled(
                m_classificationFilterCheckBox.isSelected()
            );
            m_classificationTextField.setEnabled(
                m_classificationFilterCheckBox.isSelected()
            );
            m_classificationTextField.addCaretListener(
                new CaretListener() {
                    public void caretUpdate(CaretEvent e) {
                        makeFilterString();
                    }
                }
            );
        }
        else {
            // With the filter inactive, every widget inside the filter panel is disabled and its
            // text fields made non-editable; setDeepEnabled leaves the summary area inside its
            // scroll pane as it is.
            setDeepEnabled(m_filterPanel, false);

            m_sourceTextField.addCaretListener(
                new CaretListener() {
                    public void caretUpdate(CaretEvent e) {
                        makeFilterString();
                    }
                }
            );

            m_classificationTextField.addCaretListener(
                new CaretListener() {
                    public void caretUpdate(CaretEvent e) {
                        makeFilterString();
                    }
                }
            );
        }

        // Re-applies label colors after the loading steps above, which pass this area through
        // DialogUtility and toggle enabled states. The area is kept disabled, so its disabled text
        // color is set to the label foreground to keep it readable.
        if (m_filterStringTextArea != null) {
	  m_filterStringTextArea.setForeground(UIManager.getColor("Label.foreground"));
	  m_filterStringTextArea.setDisabledTextColor(UIManager.getColor("Label.foreground"));
        }
    
        // Registers with the current wallet's "veaCommon" application preference so
        // preferenceChanged can refresh colors from UIManager.
        WalletManager.getWalletManager().getCurrentWallet().getApplicationPreference("veaCommon").addPreferenceListener(this);
    }

    /**
     * Builds the tree: this panel (BorderLayout) holds m_contentPanel, which holds
     * m_preferencePanel (limit panel north, filter panel center) and the button row south. The
     * closing makeFilterString call returns at once because initComplete is still false here;
     * configureDialogFromConfigInfo produces the first real summary.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        m_preferencePanel = new javax.swing.JPanel();
        severityIsIsNotGroup = new javax.swing.ButtonGroup();
        sourceIsIsNotGroup = new javax.swing.ButtonGroup();
        classificationIsIsNotGroup = new javax.swing.ButtonGroup();
        m_contentPanel = new javax.swing.JPanel();
        m_alertLimitPanel = new javax.swing.JPanel();
        m_alertLimitExplanationTextArea = new javax.swing.JTextArea();
        m_alertLimitConfigPanel = new javax.swing.JPanel();
        m_alertLimitConifgPromptLabel = new javax.swing.JLabel();
        m_alerLimitConfigField = new javax.swing.JTextField();
        m_centerPanel = new javax.swing.JPanel();
        m_activateFilterCheckBox = new javax.swing.JCheckBox();
        m_filterPanel = new javax.swing.JPanel();
        m_filterExplanationTextArea = new javax.swing.JTextArea();
        m_severityFilterPanel = new javax.swing.JPanel();
        m_severityFilterCheckBox = new javax.swing.JCheckBox();
        m_severityListPanel = new javax.swing.JPanel();
        m_criticalSeverityCheckBoxPanel = new javax.swing.JPanel();
        m_criticalSeverityCheckBox = new javax.swing.JCheckBox();
        m_criticalSeverityCheckBoxWithIcon = new javax.swing.JCheckBox();
        m_errorSeverityCheckBoxPanel = new javax.swing.JPanel();
        m_errorSeverityCheckBox = new javax.swing.JCheckBox();
        m_errorSeverityCheckBoxWithIcon = new javax.swing.JCheckBox();
        m_warningSeverityCheckBoxPanel = new javax.swing.JPanel();
        m_warningSeverityCheckBox = new javax.swing.JCheckBox();
        m_warningSeverithCheckBoxWithIcon = new javax.swing.JCheckBox();
        m_infoSeverityCheckBoxPanel = new javax.swing.JPanel();
        m_infoSeverityCheckBox = new javax.swing.JCheckBox();
        m_infoSeverityCheckBoxWithIcon = new javax.swing.JCheckBox();
        m_sourceFilterPanel = new javax.swing.JPanel();
        m_sourceFilterCheckBox = new javax.swing.JCheckBox();
        m_sourceIsIsNotComboBox = new javax.swing.JComboBox();
        m_sourceIsRadioButton = new javax.swing.JRadioButton();
        m_sourceIsNotRadioButton = new javax.swing.JRadioButton();
        m_sourceTextFieldPanel = new javax.swing.JPanel();
        m_sourceTextField = new javax.swing.JTextField();
        m_classificationFilterPanel = new javax.swing.JPanel();
        m_classificationFilterCheckBox = new javax.swing.JCheckBox();
        m_classificationIsIsNotComboBox = new javax.swing.JComboBox();
        m_classificationIsRadioButton = new javax.swing.JRadioButton();
        m_classificationIsNotRadioButton = new javax.swing.JRadioButton();
        m_classificationTextFieldPanel = new javax.swing.JPanel();
        m_classificationTextField = new javax.swing.JTextField();
        m_southPanel = new javax.swing.JPanel();
        m_buttonPanel = new javax.swing.JPanel();
        m_okButton = new javax.swing.JButton();
        m_cancelButton = new javax.swing.JButton();
        m_applyButton = new javax.swing.JButton();
        javax.swing.UIManager.getFont("Label.font");
        m_filterStringPanel = new javax.swing.JPanel();
        m_filterStringTextArea = new VTextArea();

        // Vertical scrolling only, with no horizontal bar, so the summary has to wrap to the
        // viewport width.
        m_filterTextScrollPane = new javax.swing.JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setLayout(new java.awt.BorderLayout());

        m_contentPanel.setLayout(new java.awt.BorderLayout(5, 5));

        m_preferencePanel.setLayout(new java.awt.BorderLayout(0, 0));

        m_contentPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        m_alertLimitPanel.setLayout(new java.awt.BorderLayout());

        m_alertLimitPanel.setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.TitledBorder(ActiveAlertUtility.getLocalString("TITLE.BORDER.MESSAGE_LIMIT")), new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 7, 3, 5))));
        m_alertLimitExplanationTextArea.setColumns(35);
        m_alertLimitExplanationTextArea.setRows(2);

        // Fills the explanation's {0} with 50 as the initial text; configureDialogFromConfigInfo
        // formats it again with the configured limit.
        java.text.MessageFormat form = new java.text.MessageFormat(ActiveAlertUtility.getLocalString("LABEL.LIMIT_CONFIG_EXPLANATION"));
        Object[] args = {new Integer(50)};
        String s = form.format(args);

        // The area returned by DialogUtility replaces the field's value, so this returned instance
        // is the one added to the panel below and reused on every later reload.
        m_alertLimitExplanationTextArea = DialogUtility.getMultiLineTextAreaLabel(s);
        m_alertLimitExplanationTextArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        m_alertLimitPanel.add(m_alertLimitExplanationTextArea, java.awt.BorderLayout.CENTER);

        m_alertLimitConfigPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_alertLimitConifgPromptLabel.setDisplayedMnemonic(ActiveAlertUtility.getLocalString("LABEL.ENTER_LIMIT.MNEMONIC").charAt(0));
        // Links the label to the limit field so the label's mnemonic moves focus into the field.
        m_alertLimitConifgPromptLabel.setLabelFor(m_alerLimitConfigField);
        m_alertLimitConifgPromptLabel.setText(ActiveAlertUtility.getLocalString("LABEL.ENTER_LIMIT"));
        m_alertLimitConifgPromptLabel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 5)));
        m_alertLimitConfigPanel.add(m_alertLimitConifgPromptLabel);

        m_alerLimitConfigField.setColumns(5);

        // The cast is needed because setDocumentFilter is declared on AbstractDocument; the
        // default document of a JTextField is a PlainDocument, which extends it. Every insert and
        // replace on the limit field then passes through IntegerDocumentFilter.
        AbstractDocument doc = (AbstractDocument)m_alerLimitConfigField.getDocument();
        doc.setDocumentFilter(new IntegerDocumentFilter(this));

        m_alertLimitConfigPanel.add(m_alerLimitConfigField);

        m_alertLimitPanel.add(m_alertLimitConfigPanel, java.awt.BorderLayout.SOUTH);

        m_preferencePanel.add(m_alertLimitPanel, java.awt.BorderLayout.NORTH);

        m_activateFilterCheckBox.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.ACTIVATE_FILTER.MNEMONIC").charAt(0));
        m_activateFilterCheckBox.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.ACTIVATE_FILTER"));
        m_activateFilterCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                activateFilterCheckBoxItemStateChanged(evt);
            }
        });

        // Zeroes the check box's left margin so it lines up with the explanation text above; the
        // same adjustment is repeated for the severity, source and classification boxes.
        java.awt.Insets insets = m_activateFilterCheckBox.getMargin();
        insets.left = 0;
        m_activateFilterCheckBox.setMargin(insets);

        m_centerPanel.setLayout(new java.awt.BorderLayout());

        m_centerPanel.setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.TitledBorder(ActiveAlertUtility.getLocalString("TITLE.BORDER.FILTER")), new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 5, 3, 5))));

        s = ActiveAlertUtility.getLocalString("LABEL.FILTER_EXPLANATION");
        m_filterExplanationTextArea = DialogUtility.getMultiLineTextAreaLabel(s);
        m_filterExplanationTextArea.setBorder(BorderFactory.createEmptyBorder(0, 2, 10, 0));

        m_filterExplanationPanel = new JPanel(new BorderLayout());
        m_filterExplanationPanel.add(m_filterExplanationTextArea, BorderLayout.NORTH);
        m_filterExplanationPanel.add(m_activateFilterCheckBox, BorderLayout.CENTER);
        m_filterExplanationPanel.add(m_filterPanel, BorderLayout.SOUTH);

        m_centerPanel.add(m_filterExplanationPanel, java.awt.BorderLayout.NORTH); 

        m_severityFilterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_severityFilterCheckBox.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.SEVERITY_FILTER.MNEMONIC").charAt(0));
        m_severityFilterCheckBox.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.SEVERITY_FILTER"));
        m_severityFilterCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                severityFilterCheckBoxItemStateChanged(evt);
            }
        });

        insets = m_severityFilterCheckBox.getMargin();
        insets.left = 0;
        m_severityFilterCheckBox.setMargin(insets);

        m_severityFilterPanel.add(m_severityFilterCheckBox);

        // Y_AXIS BoxLayout stacks the rows top to bottom in the order added: severity check box,
        // severity grid, source row, classification row, summary.
        m_filterPanel.setLayout(new javax.swing.BoxLayout(m_filterPanel, javax.swing.BoxLayout.Y_AXIS));

        m_filterPanel.add(m_severityFilterPanel);

        // A 2x2 grid filled in add order, so critical and error form the top row and warning and
        // info the bottom row. The 20-pixel left inset indents the grid under the severity check
        // box.
        m_severityListPanel.setLayout(new java.awt.GridLayout(2, 2));

        m_severityListPanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 20, 5, 0)));

        // Each severity cell holds a pair: a bare check box and a labelled one with an icon and
        // mnemonic. Their listeners copy selection to each other, and since a toggle model fires
        // an item event only on a real change, one click settles after one round: clicking the
        // labelled box selects it, its handler selects the bare box, that handler's setSelected on
        // the labelled box changes nothing and fires nothing. makeFilterString runs once per
        // handler.
        m_criticalSeverityCheckBoxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_criticalSeverityCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                criticalSeverityCheckBoxItemStateChanged(evt);
            }
        });

        m_criticalSeverityCheckBoxPanel.add(m_criticalSeverityCheckBox);

        m_criticalSeverityCheckBoxWithIcon.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.CRITICAL_SEVERITY.MNEMONIC").charAt(0));
        m_criticalSeverityCheckBoxWithIcon.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.CRITICAL_SEVERITY"));
        m_criticalSeverityCheckBoxWithIcon.setIcon(
            new ImageIcon(getClass().getResource("/images/VIP_2.gif")));
        m_criticalSeverityCheckBoxWithIcon.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                criticalSeverityCheckBoxWithIconItemStateChanged(evt);
            }
        });

        m_criticalSeverityCheckBoxPanel.add(m_criticalSeverityCheckBoxWithIcon);

        m_severityListPanel.add(m_criticalSeverityCheckBoxPanel);

        m_errorSeverityCheckBoxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_errorSeverityCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                errorSeverityCheckBoxItemStateChanged(evt);
            }
        });

        m_errorSeverityCheckBoxPanel.add(m_errorSeverityCheckBox);

        m_errorSeverityCheckBoxWithIcon.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.ERROR_SEVERITY.MNEMONIC").charAt(0));
        m_errorSeverityCheckBoxWithIcon.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.ERROR_SEVERITY"));
        m_errorSeverityCheckBoxWithIcon.setIcon(
            new ImageIcon(getClass().getResource("/images/VIP_1.gif")));
        m_errorSeverityCheckBoxWithIcon.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                errorSeverityCheckBoxWithIconItemStateChanged(evt);
            }
        });

        m_errorSeverityCheckBoxPanel.add(m_errorSeverityCheckBoxWithIcon);

        m_severityListPanel.add(m_errorSeverityCheckBoxPanel);

        m_warningSeverityCheckBoxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_warningSeverityCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                warningSeverityCheckBoxItemStateChanged(evt);
            }
        });

        m_warningSeverityCheckBoxPanel.add(m_warningSeverityCheckBox);

        m_warningSeverithCheckBoxWithIcon.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.WARNING_SEVERITY.MNEMONIC").charAt(0));
        m_warningSeverithCheckBoxWithIcon.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.WARNING_SEVERITY"));
        m_warningSeverithCheckBoxWithIcon.setIcon(
            new ImageIcon(getClass().getResource("/images/VIP_3.gif")));

        m_warningSeverithCheckBoxWithIcon.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                warningSeverithCheckBoxWithIconItemStateChanged(evt);
            }
        });

        m_warningSeverityCheckBoxPanel.add(m_warningSeverithCheckBoxWithIcon);

        m_severityListPanel.add(m_warningSeverityCheckBoxPanel);

        m_infoSeverityCheckBoxPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        m_infoSeverityCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                infoSeverityCheckBoxItemStateChanged(evt);
            }
        });

        m_infoSeverityCheckBoxPanel.add(m_infoSeverityCheckBox);

        m_infoSeverityCheckBoxWithIcon.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.INFO_SEVERITY.MNEMONIC").charAt(0));
        m_infoSeverityCheckBoxWithIcon.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.INFO_SEVERITY"));
        m_infoSeverityCheckBoxWithIcon.setIcon(
            new ImageIcon(getClass().getResource("/images/VIP_4.gif")));
        m_infoSeverityCheckBoxWithIcon.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                infoSeverityCheckBoxWithIconItemStateChanged(evt);
            }
        });

        m_infoSeverityCheckBoxPanel.add(m_infoSeverityCheckBoxWithIcon);

        m_severityListPanel.add(m_infoSeverityCheckBoxPanel);

        m_filterPanel.add(m_severityListPanel);

        m_sourceFilterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 0));

        m_sourceFilterCheckBox.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.SOURCE_FILTER.MNEMONIC").charAt(0));
        m_sourceFilterCheckBox.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.SOURCE_FILTER"));
        m_sourceFilterCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                sourceFilterCheckBoxItemStateChanged(evt);
            }
        });

        insets = m_sourceFilterCheckBox.getMargin();
        insets.left = 0;
        m_sourceFilterCheckBox.setMargin(insets);

        m_sourceFilterPanel.add(m_sourceFilterCheckBox);

        // Starts at "is" and is made non-editable, so the selection is always one of the two
        // stored strings.
        m_sourceIsIsNotComboBox.addItem(m_isString);
        m_sourceIsIsNotComboBox.addItem(m_isNotString);
        m_sourceIsIsNotComboBox.setSelectedItem(m_isString);
        m_sourceIsIsNotComboBox.setEditable(false);

        // The radio pair mirrors the negation flag when the configuration is loaded; onOk reads
        // negation from the combo box, not from these buttons.
        m_sourceIsRadioButton.setSelected(true);
        m_sourceIsRadioButton.setText(ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS"));

        // A ButtonGroup switch deselects one button and selects the other, so listening on the
        // "is" button alone sees a change in either direction.
        m_sourceIsRadioButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    sourceIsRadioButtonItemStateChanged(e);
                }
            }
        );
	    // A JComboBox fires a DESELECTED and a SELECTED event for one change, so makeFilterString
	    // runs twice and builds the same text both times.
	    m_sourceIsIsNotComboBox.addItemListener(
	    	new ItemListener() {
	    		public void itemStateChanged(ItemEvent e) {
	    			sourceIsIsNotComboBoxItemStateChanged(e);
	    		}
	    	});

        sourceIsIsNotGroup.add(m_sourceIsRadioButton);

        m_sourceIsNotRadioButton.setText(ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS_NOT"));
        sourceIsIsNotGroup.add(m_sourceIsNotRadioButton);

        m_sourceFilterPanel.add(m_sourceIsIsNotComboBox);

        m_sourceTextFieldPanel.setLayout(new java.awt.BorderLayout());

        // Twenty columns sets the preferred width; the wrapping BorderLayout panel gives the field
        // that width inside the left-aligned FlowLayout row.
        m_sourceTextField.setColumns(20);
        m_sourceTextFieldPanel.add(m_sourceTextField, java.awt.BorderLayout.CENTER);

        m_sourceFilterPanel.add(m_sourceTextFieldPanel);

        m_filterPanel.add(m_sourceFilterPanel);

        m_classificationFilterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 3, 0));

        m_classificationFilterCheckBox.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.CLASSIFICATION_FILTER.MNEMONIC").charAt(0));
        m_classificationFilterCheckBox.setText(ActiveAlertUtility.getLocalString("BUTTON.CHECK_BOX.CLASSIFICATION_FILTER"));
        m_classificationFilterCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                classificationFilterCheckBoxItemStateChanged(evt);
            }
        });

        insets = m_classificationFilterCheckBox.getMargin();
        insets.left = 0;
        m_classificationFilterCheckBox.setMargin(insets);

        m_classificationFilterPanel.add(m_classificationFilterCheckBox);

        m_classificationIsIsNotComboBox.addItem(m_isString);
        m_classificationIsIsNotComboBox.addItem(m_isNotString);
        m_classificationIsIsNotComboBox.setSelectedItem(m_isString);
        m_classificationIsIsNotComboBox.setEditable(false);

        m_classificationIsRadioButton.setSelected(true);
        m_classificationIsRadioButton.setText(ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS"));

        m_classificationIsRadioButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    classificationIsRadioButtonItemStateChanged(e);
                }
            }
        );
	m_classificationIsIsNotComboBox.addItemListener(
	   	new ItemListener() {
	    	public void itemStateChanged(ItemEvent e) {
	    		classificationIsIsNotComboBoxItemStateChanged(e);
	    	}
	    });

        classificationIsIsNotGroup.add(m_classificationIsRadioButton);

        m_classificationIsNotRadioButton.setText(ActiveAlertUtility.getLocalString("BUTTON.RADIO_BUTTON.IS_NOT"));
        classificationIsIsNotGroup.add(m_classificationIsNotRadioButton);

        m_classificationFilterPanel.add(m_classificationIsIsNotComboBox);

        m_classificationTextFieldPanel.setLayout(new java.awt.BorderLayout());

        m_classificationTextField.setColumns(20);
        m_classificationTextFieldPanel.add(m_classificationTextField, java.awt.BorderLayout.CENTER);

        m_classificationFilterPanel.add(m_classificationTextFieldPanel);

        m_filterPanel.add(m_classificationFilterPanel);

        m_filterStringPanel.setLayout(new java.awt.BorderLayout(0, 0));

        // Four rows, disabled and non-editable: the user sees the generated summary but cannot
        // type into it.
        m_filterStringTextArea.setRows(4);
        m_filterStringTextArea.setEnabled(false);
        m_filterStringTextArea.setEditable(false);
        m_filterStringTextArea.setBackground(
          javax.swing.UIManager.getColor("Label.background"));
        m_filterStringTextArea.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
        m_filterStringTextArea.setDisabledTextColor(javax.swing.UIManager.getColor("Label.foreground"));

        m_filterTextScrollPane.getViewport().setView(m_filterStringTextArea);
        m_filterStringPanel.add(m_filterTextScrollPane, java.awt.BorderLayout.CENTER);

        // A zero-width, 60-pixel-tall strut in EAST makes the BorderLayout panel at least 60
        // pixels tall even when the summary is short.
        m_filterStringPanel.add(Box.createVerticalStrut(60), java.awt.BorderLayout.EAST);

        m_filterStringPanel.setBorder(BorderFactory.createEmptyBorder(10, 2, 0, 2));
        m_filterPanel.add(m_filterStringPanel);

        m_centerPanel.add(m_filterPanel, java.awt.BorderLayout.CENTER);

        m_preferencePanel.add(m_centerPanel, java.awt.BorderLayout.CENTER);

        m_contentPanel.add(m_preferencePanel, java.awt.BorderLayout.CENTER);

        // Right-aligned row; the 1x3 grid with 5-pixel gaps gives the three buttons equal widths.
        m_southPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        m_buttonPanel.setLayout(new java.awt.GridLayout(1, 3, 5, 0));

        m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        m_okButton.setText(I18NUtility.getOKString());
        m_okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        m_buttonPanel.add(m_okButton);

        m_cancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
        m_cancelButton.setText(I18NUtility.getCancelString());
        m_cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        m_buttonPanel.add(m_cancelButton);

        m_applyButton.setMnemonic(ActiveAlertUtility.getLocalString("BUTTON.APPLY.MNEMONIC").charAt(0));
        m_applyButton.setText(ActiveAlertUtility.getLocalString("BUTTON.APPLY"));
        m_applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        m_buttonPanel.add(m_applyButton);

        m_southPanel.add(m_buttonPanel);

        m_contentPanel.add(m_southPanel, java.awt.BorderLayout.SOUTH);

        add(m_contentPanel, java.awt.BorderLayout.CENTER);

        // </editor-fold>

        makeFilterString();
    }//GEN-END:initComponents

    /**
     * Apply stores and reloads through onOk but leaves the dialog open.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        onOk();
    }//GEN-LAST:event_applyButtonActionPerformed

    /**
     * Cancel closes the dialog without copying any widget state, so the configuration changes only
     * through onOk. The buttons sit in m_southPanel, which getComponent doesn't hand out, so they
     * appear only when this whole panel is a dialog's content.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        getParentDialog().dispose();
        getParentDialog().setVisible(false);

    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * OK stores first, then closes, so the saved values are in place before the window goes away.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        onOk();

        getParentDialog().dispose();
        getParentDialog().setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Returns the nearest window ancestor when it is a JDialog, otherwise null; in main the panel
     * is the content pane of a JDialog, so this returns that dialog.
     */
    private JDialog getParentDialog() {
        Window window = SwingUtilities.getWindowAncestor(this);

        if (window instanceof JDialog) {
            return (JDialog)window;
        }

        return null;
    }

    /**
     * One half of the info pair mirror; see the note at the severity grid for why the two handlers
     * don't loop.
     */
    private void infoSeverityCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_infoSeverityCheckBoxItemStateChanged
        m_infoSeverityCheckBoxWithIcon.setSelected(
            m_infoSeverityCheckBox.isSelected());
        makeFilterString();
    }//GEN-LAST:event_infoSeverityCheckBoxItemStateChanged

    /**
     * Other half of the info pair: copies the labelled box's state to the bare box.
     */
    private void infoSeverityCheckBoxWithIconItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_infoSeverityCheckBoxWithIconItemStateChanged
        m_infoSeverityCheckBox.setSelected(
            m_infoSeverityCheckBoxWithIcon.isSelected());
        makeFilterString();
    }//GEN-LAST:event_infoSeverityCheckBoxWithIconItemStateChanged

    /**
     * Warning pair, bare-box side; the labelled box's field keeps its spelling as declared.
     */
    private void warningSeverityCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_warningSeverityCheckBoxItemStateChanged
        m_warningSeverithCheckBoxWithIcon.setSelected(
            m_warningSeverityCheckBox.isSelected());
        makeFilterString();
    }//GEN-LAST:event_warningSeverityCheckBoxItemStateChanged

    private void warningSeverithCheckBoxWithIconItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_warningSeverithCheckBoxWithIconItemStateChanged
        m_warningSeverityCheckBox.setSelected(
            m_warningSeverithCheckBoxWithIcon.isSelected());
        makeFilterString();
    }//GEN-LAST:event_warningSeverithCheckBoxWithIconItemStateChanged

    /**
     * Error pair, bare-box side.
     */
    private void errorSeverityCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_errorSeverityCheckBoxItemStateChanged
        m_errorSeverityCheckBoxWithIcon.setSelected(
            m_errorSeverityCheckBox.isSelected());
        makeFilterString();
    }//GEN-LAST:event_errorSeverityCheckBoxItemStateChanged

    private void errorSeverityCheckBoxWithIconItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_errorSeverityCheckBoxWithIconItemStateChanged
        m_errorSeverityCheckBox.setSelected(
            m_errorSeverityCheckBoxWithIcon.isSelected());
        makeFilterString();
    }//GEN-LAST:event_errorSeverityCheckBoxWithIconItemStateChanged

    /**
     * Critical pair, bare-box side; the bare boxes are what configureDialogFromConfigInfo and onOk
     * read and write.
     */
    private void criticalSeverityCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_criticalSeverityCheckBoxItemStateChanged
        m_criticalSeverityCheckBoxWithIcon.setSelected(
            m_criticalSeverityCheckBox.isSelected());
        makeFilterString();
    }//GEN-LAST:event_criticalSeverityCheckBoxItemStateChanged

    private void criticalSeverityCheckBoxWithIconItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_criticalSeverityCheckBoxWithIconItemStateChanged
        m_criticalSeverityCheckBox.setSelected(
            m_criticalSeverityCheckBoxWithIcon.isSelected());
        makeFilterString();
    }//GEN-LAST:event_criticalSeverityCheckBoxWithIconItemStateChanged

    /**
     * The classification widgets are usable only when both their own box and the activate box are
     * selected. setEditable is restored along with setEnabled, because setDeepEnabled turns
     * editing off on text fields. Example: activate clear and classification ticked gives b false,
     * so the widgets stay disabled.
     */
    private void classificationFilterCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_classificationFilterCheckBoxItemStateChanged
        boolean b = m_classificationFilterCheckBox.isSelected() && m_activateFilterCheckBox.isSelected();

        m_classificationIsIsNotComboBox.setEnabled(b);
        m_classificationIsRadioButton.setEnabled(b);
        m_classificationIsNotRadioButton.setEnabled(b);
        m_classificationTextField.setEnabled(b);
        m_classificationTextField.setEditable(b);
	
        makeFilterString();
    }//GEN-LAST:event_classificationFilterCheckBoxItemStateChanged

    /**
     * Same rule for the source widgets: enabled and editable only when the source box and the
     * activate box are both selected.
     */
    private void sourceFilterCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_sourceFilterCheckBoxItemStateChanged
        boolean b = m_sourceFilterCheckBox.isSelected() && m_activateFilterCheckBox.isSelected();

        m_sourceIsIsNotComboBox.setEnabled(b);
        m_sourceIsRadioButton.setEnabled(b);
        m_sourceIsNotRadioButton.setEnabled(b);
        m_sourceTextField.setEnabled(b);
        m_sourceTextField.setEditable(b);

        makeFilterString();
    }//GEN-LAST:event_sourceFilterCheckBoxItemStateChanged

    /**
     * Radio, combo and caret changes only need the summary rebuilt; enabled states don't depend on
     * them.
     */
    private void sourceIsRadioButtonItemStateChanged(ItemEvent e) {
	    makeFilterString();
    }
    
    private void sourceIsIsNotComboBoxItemStateChanged(ItemEvent e) {
    	makeFilterString();
    }

    private void classificationIsRadioButtonItemStateChanged(ItemEvent e) {
	    makeFilterString();
    }
    
    private void classificationIsIsNotComboBoxItemStateChanged(ItemEvent e) {
    	makeFilterString();
    }
    
    /**
     * Enables or disables the four severity cells without changing their selection, so a later
     * re-tick restores the earlier choice.
     */
    private void severityFilterCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_severityFilterCheckBoxItemStateChanged
        setDeepEnabled(m_severityListPanel,
            m_severityFilterCheckBox.isSelected());
        makeFilterString();
    }//GEN-LAST:event_severityFilterCheckBoxItemStateChanged

    /**
     * setDeepEnabled(m_filterPanel, true) turns on every child, including text fields made
     * editable again; the lines after it turn back off the combos and text fields whose own check
     * box is clear.
     */
    private void activateFilterCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_activateFilterCheckBoxItemStateChanged
        if (m_activateFilterCheckBox.isSelected()) {
            setDeepEnabled(m_filterPanel, true);
            setDeepEnabled(m_severityListPanel,
                m_severityFilterCheckBox.isSelected());
            m_sourceIsIsNotComboBox.setEnabled(
                m_sourceFilterCheckBox.isSelected());
            m_sourceTextField.setEnabled(m_sourceFilterCheckBox.isSelected());
            m_sourceTextField.setEditable(m_sourceFilterCheckBox.isSelected());

            m_classificationIsIsNotComboBox.setEnabled(
                m_classificationFilterCheckBox.isSelected());
            m_classificationTextField.setEnabled(
                m_classificationFilterCheckBox.isSelected());
            m_classificationTextField.setEditable(
                m_classificationFilterCheckBox.isSelected());
        }
        else {
            setDeepEnabled(m_filterPanel, false);
        }

        makeFilterString();
    }//GEN-LAST:event_activateFilterCheckBoxItemStateChanged

    /**
     * Builds the summary from six slots fed to the LABEL.FILTER.STRING template: [0] severity
     * clause, [1] its terminator, [2] source clause, [3] its terminator, [4] classification
     * clause, [5] its terminator. Clauses are built last-to-first because each terminator depends
     * on whether a later clause exists: a period when nothing follows, a comma otherwise. Example:
     * severity and source but no classification leaves [4] null, so [3] is the period, and since
     * [2] is set, [1] is the comma.
     */
    private void makeFilterString() {
        if (!initComplete) {
            return;
        }

       // The full filter sentence is built only when filtering is active and at least one of the
       // three sub-filters is ticked; otherwise the summary is the all-alerts text.
       if (m_activateFilterCheckBox.isSelected()
                && (m_severityFilterCheckBox.isSelected()
                    || m_sourceFilterCheckBox.isSelected()
                    || m_classificationFilterCheckBox.isSelected())) {

            MessageFormat filterFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.STRING"));

            String[] filterInsertions = new String[6];
            
            // One-element arrays so MessageFormat.format treats the element as argument {0}.
            String[] classString = new String[1];
            String[] sourceString = new String[1];

            if (m_classificationFilterCheckBox.isSelected()) {
                classString[0] = m_classificationTextField.getText();
                // Whitespace-only text counts as no value: the clause and its terminator are then
                // left out entirely.
                if (classString[0].trim().length() == 0) {
                    classString[0] = null;
                }
                
                if (classString[0] != null) {
                    MessageFormat classificationFormat;

                    // The template is chosen by negation and by whether the text holds a comma; a
                    // comma marks a list and selects the "any of" variant. Example: "disk,net"
                    // with "is not" selected picks CLASSIFICATION_IS_NOT_ANY_OF_STRING.
                    if (m_classificationIsIsNotComboBox.getSelectedItem().equals(m_isString)) {
                        if (classString[0].indexOf(',') == -1) {
                            classificationFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.CLASSIFICATION_IS_STRING"));
                        }
                        else {
                            classificationFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.CLASSIFICATION_IS_ANY_OF_STRING"));
                        }
                    }
                    else {
                        if (classString[0].indexOf(',') == -1) {
                            classificationFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.CLASSIFICATION_IS_NOT_STRING"));
                        }
                        else {
                            classificationFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.CLASSIFICATION_IS_NOT_ANY_OF_STRING"));
                        } 
                    }

                    // Classification is the last clause, so its terminator is always the period.
                    filterInsertions[5] = ActiveAlertUtility.getLocalString("LABEL.FILTER.TERMINATOR_PERIOD");

                    filterInsertions[4] = classificationFormat.format(classString);
                }
            }

            if (m_sourceFilterCheckBox.isSelected()) {
                sourceString[0] = m_sourceTextField.getText();
                // Same blank-text rule as for classification.
                if (null == sourceString[0] || sourceString[0].trim().length() == 0) {
                    sourceString[0] = null;
                }
                
                if (sourceString[0] != null) {
                    MessageFormat sourceFormat;

                    // Same four-way template choice as for classification: negation from the combo
                    // box, "any of" when the text contains a comma.
                    if (m_sourceIsIsNotComboBox.getSelectedItem().equals(m_isString)) {
                        if (sourceString[0].indexOf(',') == -1) {
                            sourceFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SOURCE_IS_STRING"));
                        }
                        else {
                            sourceFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SOURCE_IS_ANY_OF_STRING"));
                        }
                    }
                    else {
                        if (sourceString[0].indexOf(',') == -1) {
                            sourceFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SOURCE_IS_NOT_STRING"));
                        }
                        else {
                            sourceFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SOURCE_IS_NOT_ANY_OF_STRING"));
                        } 
                    }

                    // Source ends with the period only when no classification clause follows it.
                    if (filterInsertions[4] == null) {
                        filterInsertions[3] = ActiveAlertUtility.getLocalString("LABEL.FILTER.TERMINATOR_PERIOD");
                    }
                    else {
                        filterInsertions[3] = ActiveAlertUtility.getLocalString("LABEL.FILTER.TERMINATOR_COMMA");
                    }

                    filterInsertions[2] = sourceFormat.format(sourceString);
                }
            }

            // Slots 0..3 hold critical, error, warning, info. They are filled from info back to
            // critical so each entry knows how many selected entries come after it: none gives the
            // plain string, exactly one gives the _OR form, two or more give the _COMMA form.
            // Example: critical, warning and info ticked gives info plain, warning _OR, critical
            // _COMMA.
            if (m_severityFilterCheckBox.isSelected()) {
                String[] insertions = new String[4];

                if (m_infoSeverityCheckBox.isSelected()) {
                    insertions[3] = ActiveAlertUtility.getLocalString("LABEL.FILTER.INFO_SEV_STRING");
                }

                if (m_warningSeverityCheckBox.isSelected()) {
                    if (insertions[3] == null) {
                        insertions[2] = ActiveAlertUtility.getLocalString("LABEL.FILTER.WARNING_SEV_STRING");
                    }
                    else {
                        insertions[2] = ActiveAlertUtility.getLocalString("LABEL.FILTER.WARNING_SEV_STRING_OR");
                    }
                }

                // Error with nothing after it is plain; with one of warning or info after it, _OR;
                // with both, _COMMA.
                if (m_errorSeverityCheckBox.isSelected()) {
                    if (insertions[3] == null &&
                        insertions[2] == null) {
                        insertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.ERROR_SEV_STRING");
                    }
                    else if (insertions[3] == null &&
                             insertions[2] != null) {
                        insertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.ERROR_SEV_STRING_OR");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] == null) {
                        insertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.ERROR_SEV_STRING_OR");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] != null) {
                        insertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.ERROR_SEV_STRING_COMMA");
                    }
                }

                // The eight cases reduce to the count of selected entries after critical: zero
                // gives plain, one gives _OR, two or three give _COMMA.
                if (m_criticalSeverityCheckBox.isSelected()) {
                    if (insertions[3] == null &&
                        insertions[2] == null &&
                        insertions[1] == null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING");
                    }
                    else if (insertions[3] == null &&
                             insertions[2] == null &&
                             insertions[1] != null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_OR");
                    }
                    else if (insertions[3] == null &&
                             insertions[2] != null &&
                             insertions[1] == null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_OR");
                    }
                    else if (insertions[3] == null &&
                             insertions[2] != null &&
                             insertions[1] != null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_COMMA");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] == null &&
                             insertions[1] == null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_OR");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] == null &&
                             insertions[1] != null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_COMMA");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] != null &&
                             insertions[1] == null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_COMMA");
                    }
                    else if (insertions[3] != null &&
                             insertions[2] != null &&
                             insertions[1] != null) {
                        insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.CRITICAL_SEV_STRING_COMMA");
                    }
                }

                // With the severity filter ticked but no level chosen, the "no severity" text
                // fills slot 0 and counts as one entry below.
                if (insertions[0] == null &&
                    insertions[1] == null &&
                    insertions[2] == null &&
                    insertions[3] == null) {

                    insertions[0] = ActiveAlertUtility.getLocalString("LABEL.FILTER.SEVERITY_NONE");
                }

                // Unused slots become "" so the template shows nothing for them, and the count of
                // filled slots picks the template: more than one uses the "any of" wording.
                // Example: three levels ticked gives a count of 3 and SEVERITY_STRING_ANY_OF.
                int notNullinsertions = 0;

                for (int i = 0; i < insertions.length; i++) {
                    if (insertions[i] == null) {
                        insertions[i] = "";
                    }
                    else {
                        notNullinsertions++;
                    }
                }

                MessageFormat severityFormat;

                if (notNullinsertions > 1) {
                    severityFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SEVERITY_STRING_ANY_OF"));
                }
                else {
                    severityFormat = new MessageFormat(ActiveAlertUtility.getLocalString("LABEL.FILTER.SEVERITY_STRING"));
                }

                filterInsertions[0] = severityFormat.format(insertions);

                // Severity comes first, so it takes the comma when a source or classification
                // clause follows and the period when it stands alone.
                if (filterInsertions[2] == null &&
                    filterInsertions[4] == null) {
                    filterInsertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.TERMINATOR_PERIOD");
                }
                else {
                    filterInsertions[1] = ActiveAlertUtility.getLocalString("LABEL.FILTER.TERMINATOR_COMMA");
                }
            }

            // MessageFormat prints a null argument as the text "null", so empty slots are replaced
            // with "" before formatting.
            for (int i = 0; i < filterInsertions.length; i++) {
                if (filterInsertions[i] == null) {
                    filterInsertions[i] = "";
                }
            }

            String s = filterFormat.format(filterInsertions);

            // Handle text that must start with spaces in property file...
            s = s.replaceAll("#SPACE32#", " ");

            // Handle blank lines...
            s = s.replaceAll("\n\n", "\n");

            // Passes the current area with a width of 30 to DialogUtility and stores the returned
            // area back in the field, so the row setting below and later color changes act on that
            // instance.
            m_filterStringTextArea = DialogUtility.getMultiLineTextAreaLabel(
                s, 30, m_filterStringTextArea);

        }
        else {
            m_filterStringTextArea = 
                DialogUtility.getMultiLineTextAreaLabel(
                ActiveAlertUtility.getLocalString("LABEL.FILTER.ALL_STRING"), 
                30, m_filterStringTextArea);
        }

        // Make sure text area doesn't expand...
        m_filterStringTextArea.setRows(4);
    }

    /**
     * Walks JPanels recursively, enabling or disabling leaf components but not the panels
     * themselves. Text fields directly inside a panel also get setEditable, then recurse, where
     * being non-panels they get setEnabled. Example: m_filterPanel reaches m_sourceTextField
     * through m_sourceFilterPanel and m_sourceTextFieldPanel. A JScrollPane is not a JPanel, so
     * only the scroll pane itself is toggled and the summary area inside it keeps its state.
     * Children that aren't JComponents are skipped.
     */
    private void setDeepEnabled(final JComponent jcomp,
                                final boolean isEnabled) {
        if (!(jcomp instanceof JPanel)) {
            jcomp.setEnabled(isEnabled);
        }
        else {
            for (int i = 0; i < jcomp.getComponentCount(); i++) {
                Component comp = jcomp.getComponent(i);

                if (comp instanceof JTextField) {
                    ((JTextField)comp).setEnabled(isEnabled);
                    ((JTextField)comp).setEditable(isEnabled);
                }

                if (comp instanceof JComponent) {
                    setDeepEnabled((JComponent)comp, isEnabled);
                }
            }
        }
    }

	/**
	 * Loads every widget from config; its order matters. Sub-filter boxes are set before the
	 * activate box, so their item handlers read the old activation state; the activate box is set
	 * last and fires its handler only if its value changes, which redoes enabled states. The first
	 * makeFilterString returns early on the initial load but runs on reloads; the last one, after
	 * initComplete is set, always runs.
	 */
	void configureDialogFromConfigInfo(ActiveAlertConfiguration config){
	    // The text goes through the limit field's document filter like any other insert.
	    m_alerLimitConfigField.setText(Integer.toString(config.getMessageLimit()));

        java.text.MessageFormat form = new java.text.MessageFormat(ActiveAlertUtility.getLocalString("LABEL.LIMIT_CONFIG_EXPLANATION"));
        Object[] args = {new Integer(config.getMessageLimit())};
        String s = form.format(args);

        // Rebuilds the explanation with the configured limit, reusing the area created in
        // initComponents.
        m_alertLimitExplanationTextArea = DialogUtility.getMultiLineTextAreaLabel(s, m_alertLimitExplanationTextArea);

	    m_alertLimitExplanationTextArea.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

	    // These four go to the bare boxes; each one's handler copies the value to its labelled
	    // partner.
	    m_criticalSeverityCheckBox.setSelected(config.isCriticalSeverityFilterActivated());
	    m_errorSeverityCheckBox.setSelected(config.isErrorSeverityFilterActivated());
	    m_warningSeverityCheckBox.setSelected(config.isWarningSeverityFilterActivated());
	    m_infoSeverityCheckBox.setSelected(config.isInfoSeverityFilterActivated());
	    m_severityFilterCheckBox.setSelected(config.isSeverityFilterActivated());
	    m_sourceFilterCheckBox.setSelected(config.isSourceFilterActivated());
	    
	    // Selecting one of the two stored strings keeps the equals checks in makeFilterString and
	    // onOk valid.
	    if (config.isSourceFilterNegated()) {
	    	m_sourceIsIsNotComboBox.setSelectedItem(m_isNotString);
	    } else {
	    	m_sourceIsIsNotComboBox.setSelectedItem(m_isString);
	    }
	    m_sourceIsNotRadioButton.setSelected(config.isSourceFilterNegated());
	    m_sourceTextField.setText(config.getSourceFilterString());

	    m_classificationFilterCheckBox.setSelected(config.isClassificationFilterActivated());
	    
	    if (config.isClassificationFilterNegated()) {
	    	m_classificationIsIsNotComboBox.setSelectedItem(m_isNotString);
	    } else {
	    	m_classificationIsIsNotComboBox.setSelectedItem(m_isString);
	    }	    
	    m_classificationIsNotRadioButton.setSelected(config.isClassificationFilterNegated());
	    m_classificationTextField.setText(config.getClassificationFilterString());

	    makeFilterString();

	    m_activateFilterCheckBox.setSelected(config.isFilterActivated());
	    
	    initComplete = true;
	    makeFilterString();
	}


	/**
	 * Standalone harness: a modal dialog with no owner around a panel built from a default
	 * configuration. A look-and-feel failure is ignored and the default look is kept. Closing the
	 * window exits the JVM; because the dialog is modal, show blocks until it closes.
	 */
	public static void main(String[] args){
		JDialog dialog = new JDialog((JFrame)null, ActiveAlertUtility.getLocalString("TITLE.CONFIGURATION"), true);

		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception exp) {
			;
		}

		dialog.setContentPane(new ConfigPanel(new ActiveAlertConfiguration()));
		dialog.addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
	   				System.exit(0);
				}
			}
		);

		dialog.pack();
		dialog.show();
      
    }

	/**
	 * Writes every widget into the shared configuration object from the static model, saves it,
	 * then reloads the widgets from it. Limit parsing: a number of 1 or more that differs is
	 * stored; a number below 1 is ignored, so the reload puts the old limit back in the field;
	 * text that doesn't parse as an int, such as an empty field, sets the limit to 50.
	 */
	public void onOk(){
		ActiveAlertConfiguration  config = ActiveAlertView.m_staticModelInstance.getConfiguration();

		try {
			int messageLimit =  Integer.parseInt(m_alerLimitConfigField.getText());
			if (messageLimit >= 1 && messageLimit != config.getMessageLimit()) {
				config.setMessageLimit(messageLimit);
			}
		}
		catch (NumberFormatException exp) {
			if (config.getMessageLimit() != 50) {
			    config.setMessageLimit(50);
			}
		}

		// These are copied whatever their enabled state, so sub-filter settings made while the
		// filter is inactive are still saved.
		config.setFilterActivated(m_activateFilterCheckBox.isSelected());
		config.setSeverityFilterActivated(m_severityFilterCheckBox.isSelected());
		config.setCriticalSeverityFilterActivated(m_criticalSeverityCheckBox.isSelected());
		config.setErrorSeverityFilterActivated(m_errorSeverityCheckBox.isSelected());
		config.setWarningSeverityFilterActivated(m_warningSeverityCheckBox.isSelected());
		config.setInfoSeverityFilterActivated(m_infoSeverityCheckBox.isSelected());
		
		config.setSourceFilterActivated(m_sourceFilterCheckBox.isSelected());

		// Negation is read from the combo box selection, not from the radio buttons.
		config.setSourceFilterNegated(m_sourceIsIsNotComboBox.getSelectedItem().equals(m_isNotString));
		
		config.setSourceFilterString(m_sourceTextField.getText());

		config.setClassificationFilterActivated(m_classificationFilterCheckBox.isSelected());
		config.setClassificationFilterNegated(m_classificationIsIsNotComboBox.getSelectedItem().equals(m_isNotString));
		config.setClassificationFilterString(m_classificationTextField.getText());

		// After saving, the reload puts the stored values back into the widgets, such as the limit
		// when the typed value was rejected, and rebuilds the summary.
		config.saveToPrefs();
		
		// redisplay new config data
		configureDialogFromConfigInfo(config);
	}

	/**
	 * Drops unsaved edits by reloading the widgets from the current shared configuration.
	 */
	public void onReset(){
		ActiveAlertConfiguration  config = ActiveAlertView.m_staticModelInstance.getConfiguration();
		configureDialogFromConfigInfo(config);
	}

	/**
	 * Opens the help topic with the preference dialog as its parent.
	 */
	public void onHelp(){
        VRTSHelp.showDocument("Console.View.Tab", 
        PreferenceManager.getPreferenceManager().getPreferenceDialog());
	}

	/**
	 * The defaults are applied to the shared configuration object itself, not only to the widgets,
	 * then shown by reloading.
	 */
	public void onSystemDefaults(){
		ActiveAlertConfiguration  config = ActiveAlertView.m_staticModelInstance.getConfiguration();
		config.resetToDefaults();
		configureDialogFromConfigInfo(config);
	}

	/**
	 * Title and tooltip come from the same localized string.
	 */
	public String getTitle(){
		return ActiveAlertUtility.getLocalString("TITLE.CONFIGURATION");
	}

	public String getTooltip(){
		return ActiveAlertUtility.getLocalString("TITLE.CONFIGURATION");
	}

	/**
	 * Loads the page icon through ImageLoader relative to this class.
	 */
	public Icon getIcon(){
		return ImageLoader.getImageIcon(getClass(), "/images/consoleIcon.gif");
	}

	/**
	 * Detaches the inner panel from this panel's content because a Swing component can have only
	 * one parent; the host then adds it to its own dialog. Afterwards this panel's content keeps
	 * only the button row. A second call finds the panel already removed, and remove then leaves
	 * the content as it is, so the same panel is returned.
	 */
	public JComponent getComponent(){
		m_contentPanel.remove(m_preferencePanel);
		return m_preferencePanel;
	}

   /**
    * Re-reads the label colors from UIManager for all three text areas so they stay matched to the
    * current look after the preference change.
    */
   public void preferenceChanged(PreferenceChangeEvent e) {
  
	m_alertLimitExplanationTextArea.setBackground(
	  javax.swing.UIManager.getColor("Label.background"));
	  
	m_filterExplanationTextArea.setBackground(
	  javax.swing.UIManager.getColor("Label.background"));
	  
		m_filterStringTextArea.setBackground(
		  javax.swing.UIManager.getColor("Label.background"));

          	m_filterStringTextArea.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
          	m_filterStringTextArea.setDisabledTextColor(javax.swing.UIManager.getColor("Label.foreground"));
  
   }
    
    // Variables declaration - do not modify
    private javax.swing.JTextArea m_alertLimitExplanationTextArea;
    /**
     * Holds the message limit as text; onOk parses it and configureDialogFromConfigInfo writes it.
     */
    private javax.swing.JTextField m_alerLimitConfigField;
    private javax.swing.JButton m_okButton;
    private javax.swing.JPanel m_contentPanel;
    private javax.swing.JCheckBox m_sourceFilterCheckBox;
    private javax.swing.JPanel m_centerPanel;
    private javax.swing.JLabel m_alertLimitConifgPromptLabel;
    private javax.swing.JRadioButton m_classificationIsRadioButton;
    private javax.swing.JPanel m_preferencePanel;
    private javax.swing.JPanel m_buttonPanel;
    private javax.swing.JPanel m_sourceFilterPanel;
    private javax.swing.JPanel m_alertLimitPanel;
    private javax.swing.JPanel m_sourceTextFieldPanel;
    private javax.swing.JButton m_applyButton;
    private javax.swing.JPanel m_warningSeverityCheckBoxPanel;
    private javax.swing.JCheckBox m_classificationFilterCheckBox;
    private javax.swing.JPanel m_errorSeverityCheckBoxPanel;
    private javax.swing.ButtonGroup severityIsIsNotGroup;
    private javax.swing.JButton m_cancelButton;
    private javax.swing.JCheckBox m_criticalSeverityCheckBox;
    private javax.swing.JTextField m_classificationTextField;
    private javax.swing.JRadioButton m_classificationIsNotRadioButton;
    private javax.swing.JCheckBox m_infoSeverityCheckBoxWithIcon;
    /**
     * Master switch: when clear, every widget in m_filterPanel is disabled and the summary shows
     * the all-alerts text.
     */
    private javax.swing.JCheckBox m_activateFilterCheckBox;
    private javax.swing.JPanel m_criticalSeverityCheckBoxPanel;
    private javax.swing.JCheckBox m_errorSeverityCheckBoxWithIcon;
    /**
     * Parent of the severity, source and classification rows and the summary; setDeepEnabled on it
     * drives the bulk enable/disable.
     */
    private javax.swing.JPanel m_filterPanel;
    private javax.swing.JRadioButton m_sourceIsRadioButton;
    private javax.swing.JCheckBox m_errorSeverityCheckBox;
    private javax.swing.ButtonGroup classificationIsIsNotGroup;
    private javax.swing.JCheckBox m_infoSeverityCheckBox;
    private javax.swing.JPanel m_infoSeverityCheckBoxPanel;
    private javax.swing.JPanel m_classificationFilterPanel;
    private javax.swing.JCheckBox m_warningSeverithCheckBoxWithIcon;
    private javax.swing.JTextArea m_filterExplanationTextArea;
    private javax.swing.JPanel m_alertLimitConfigPanel;
    private javax.swing.JRadioButton m_sourceIsNotRadioButton;
    private javax.swing.JCheckBox m_warningSeverityCheckBox;
    /**
     * The 2x2 grid of severity pairs; enabled only while both the activate and severity boxes are
     * ticked.
     */
    private javax.swing.JPanel m_severityListPanel;
    private javax.swing.JPanel m_severityFilterPanel;
    /**
     * Replaced by the area returned from DialogUtility on every summary rebuild, so code holding
     * an older reference would miss later text.
     */
    private javax.swing.JTextArea m_filterStringTextArea;
    private javax.swing.JCheckBox m_criticalSeverityCheckBoxWithIcon;
    private javax.swing.ButtonGroup sourceIsIsNotGroup;
    private javax.swing.JPanel m_classificationTextFieldPanel;
    private javax.swing.JPanel m_filterStringPanel;
    private javax.swing.JCheckBox m_severityFilterCheckBox;
    private javax.swing.JScrollPane m_filterTextScrollPane;
    private javax.swing.JTextField m_sourceTextField;
    private javax.swing.JPanel m_southPanel;
    // End of variables declaration

}
