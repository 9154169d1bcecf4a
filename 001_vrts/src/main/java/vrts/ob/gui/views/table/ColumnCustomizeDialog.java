/*
 * Provides a modal dialog for choosing which table columns are shown and in what order, using two
 * lists of column names. The left list holds the available columns and its SortedListModel keeps
 * them in Collator order. The right list holds the current columns and its DefaultListModel keeps
 * them in the order the user arranges. The Add, Remove, Add All and Remove All buttons, double
 * clicks and the move buttons change the two models, and every change ends in setButtonState,
 * which enables or disables the buttons from the new sizes and selections. The "Name" column gets
 * special handling: Remove and Remove All leave it in the current list, and selecting it shows a
 * warning. OK sets a flag that callers read with isOkButtonPressed, and the getters expose both
 * lists so the chosen columns can be read once the dialog closes.
 */
package vrts.ob.gui.views.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.Collator;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.OS;

/**
 * The constructor does all the setup, and the dialog then runs on Swing events. Small helper
 * listener classes call the package-level final methods (escKeyPressed, the focus, mouse and
 * resize handlers, closeDialog) so that they can reach the private state here.
 */
public class ColumnCustomizeDialog extends JDialog
{
    //Dialog Buttons
    private JButton                                           m_AddAllButton;
    private JButton                                           m_AddButton;
    private JButton                                           m_CancelButton;
    private JButton                                           m_HelpButton;
    private JButton                                           m_MoveDownButton;
    private JButton                                           m_MoveUpButton;

    private JButton                                           m_OkButton;
    private JButton                                           m_RemoveAllButton;
    private JButton                                           m_RemoveButton;

    private JLabel                                            m_AvailableColumnText;

    /**
     * Its model is set to a SortedListModel in initializeModelData. setButtonState and the
     * transfer methods cast getModel() to that type, so giving the list a different model would
     * make those casts throw.
     */
    private JList                                             m_AvailableColumnList;

    /**
     * Its model is a DefaultListModel whose element order is the column order the user is
     * building. The move buttons reorder it in place.
     */
    private JList                                             m_CurrentColumnList;
    private JLabel                                            m_CurrentColumnText;

    private JPanel                                            m_MoveButtonPanel;
    private JPanel                                            m_SouthButtonPanel;
    private JScrollPane                                       m_CurrentColumnScrollPane;
    private JScrollPane                                       m_AvailableColumnScrollPane;

    //To arrage buttons
    private JPanel                                            m_ButtonInnerPanel;
    private JPanel                                            m_ButtonOuterPanel;

    //To arrage the Label and others
    private JPanel                                            m_CenterPanel;
    private JPanel                                            m_CurrentColumnPanel;
    private JPanel                                            m_AvailableColumnPanel;
    private JTextArea                                         m_ExplainationText;

    private JPanel m_OuterMostPanel;
    private JPanel m_SouthPanel;
    private JPanel m_SouthInnerPanel;
    private JPanel n_NorthPanel;

    private JLabel m_WarningLabel;

    private ObTableView m_obTableView;
    private KeyListener m_escapeKeyListener;

    //HashMap of all the columns
    private HashMap m_CompleteTableColumns;
    /**
     * Set to true only by the OK handler just before dispose. Cancel, Escape and closing the
     * window leave it false, which lets a caller tell a confirmed result from a discarded one.
     */
    private boolean m_OkButtonPressed = false;

    /**
     * The order of steps matters. initComponents must create every widget before
     * initializeListeners attaches to them. initializeModelData must install the models before
     * setButtonState casts them. The dialog is modal because the superclass is called with true.
     */
    public ColumnCustomizeDialog(JFrame parent, ObTableView obTableView,
            HashMap completeTableColumns, List availableColumns,
            List currentColumns) {
        super(parent,true);
        this.m_obTableView = obTableView;
        this.m_CompleteTableColumns = completeTableColumns;
        initComponents();
        setTitle(I18NUtility.getLocalString("CUSTOMIZEDIALOG.TITLE"));
        // The dialog can be resized only when OS.isLinux() is true. On other platforms its size
        // stays at what pack() computed.
        if(OS.isLinux())
            setResizable(true);
        else
            setResizable(false);
        initializeListeners();
        initializeModelData(availableColumns, currentColumns);
        setButtonState();
        setLocationRelativeTo(parent);
        // Enter in any part of the dialog that does not consume it triggers OK.
        this.getRootPane().setDefaultButton(m_OkButton);
    }
    
    // Following listeners are need to set to all components - to cancel when pressing the escape key.
    private void initializeListeners() {                
		// A single EscapeKeyListener instance is shared. Key events reach only the component that
		// has focus, so the dialog and each button and list get it separately for Escape to work
		// wherever focus is.
		m_escapeKeyListener = new EscapeKeyListener(this);

		this.addKeyListener(m_escapeKeyListener);
		m_AddButton.addKeyListener(m_escapeKeyListener);
		m_AddAllButton.addKeyListener(m_escapeKeyListener);
		m_RemoveButton.addKeyListener(m_escapeKeyListener);
		m_RemoveAllButton.addKeyListener(m_escapeKeyListener);
		m_OkButton.addKeyListener(m_escapeKeyListener);
		m_CancelButton.addKeyListener(m_escapeKeyListener);
		m_AvailableColumnList.addKeyListener(m_escapeKeyListener);
		m_CurrentColumnList.addKeyListener(m_escapeKeyListener);
		m_MoveUpButton.addKeyListener(m_escapeKeyListener);
		m_MoveDownButton.addKeyListener(m_escapeKeyListener);		
		m_HelpButton.addKeyListener(m_escapeKeyListener);
    }
	
	/**
	 * Escape goes through doClick on Cancel, so it takes exactly the Cancel path: the dialog is
	 * disposed and m_OkButtonPressed stays false.
	 */
	final void escKeyPressed(){
		m_CancelButton.doClick();
	}
    
    /**
     * Each element of both input lists is cast to String, so a non-String entry throws
     * ClassCastException. Available names go into a model sorted by the default locale's Collator,
     * so their input order does not matter. Current names keep the order they are given in.
     */
    private void initializeModelData(List availableColumns, List currentColumns){
        // Create Sorted List mode for m_AvailableColumnList and DefaultListModel model for m_CurrentColumnList 
        SortedListModel availableListModel = new SortedListModel(Collator.getInstance());
        DefaultListModel currentListModel = new DefaultListModel();
        m_AvailableColumnList.setModel(availableListModel);
        m_CurrentColumnList.setModel(currentListModel);
        
        for(int i=0; i<availableColumns.size(); i++){
			String sColumnName = (String)availableColumns.get(i);
			availableListModel.addElement(sColumnName);
		}
		
		for(int i=0; i<currentColumns.size(); i++){
			String sColumnName = (String)currentColumns.get(i);
			currentListModel.addElement(sColumnName);
		}
    }

    /**
     * Builds the layout. The north area holds the explanation text. The center holds three parts
     * side by side: the available list, the add/remove button column and the current list, with
     * the move buttons in a row underneath. The south holds a separator, the warning label and the
     * OK/Cancel/Help row. pack() at the end sizes the dialog to the preferred sizes.
     */
    private void initComponents()
    {
        m_OuterMostPanel = new JPanel();
        m_SouthPanel = new JPanel();
        m_SouthInnerPanel = new JPanel();
        m_SouthButtonPanel = new JPanel();
        m_ButtonInnerPanel = new JPanel();
        m_OkButton = new JButton();
        m_CancelButton = new JButton();
        m_HelpButton = new JButton();
        jSeparator1 = new JSeparator();
        m_WarningLabel = new JLabel();
        n_NorthPanel = new JPanel();
        m_ExplainationText = new JTextArea();
        jPanel3 = new JPanel();
        m_CenterPanel = new JPanel();
        m_AvailableColumnPanel = new JPanel();
        m_AvailableColumnScrollPane = new JScrollPane();
        m_AvailableColumnList = new JList();
        m_AvailableColumnText = new JLabel();        
        m_AvailableColumnText.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.AVAILABLELIST.TITLE"));
        m_ButtonOuterPanel = new JPanel();
        jPanel1 = new JPanel();
        m_AddButton = new JButton();
        m_AddAllButton = new JButton();
        jPanel2 = new JPanel();
        m_RemoveButton = new JButton();
        m_RemoveAllButton = new JButton();
        m_CurrentColumnPanel = new JPanel();
        m_CurrentColumnScrollPane = new JScrollPane();
        m_CurrentColumnList = new JList();
        m_CurrentColumnText = new JLabel();
        m_CurrentColumnText.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.CURRENTLIST.TITLE"));              
        jPanel4 = new JPanel();
        m_MoveButtonPanel = new JPanel();
        m_MoveUpButton = new JButton();
        m_MoveDownButton = new JButton();

        addWindowListener(new CloseDialogWindowListener(this));

        m_OuterMostPanel.setLayout(new BorderLayout());
        m_OuterMostPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        m_SouthPanel.setLayout(new BorderLayout());
        m_SouthInnerPanel.setLayout(new BorderLayout(0, 5));
        m_SouthInnerPanel.setBorder(new EmptyBorder(new Insets(10, 1, 1, 1)));
        // FlowLayout alignment 2 is FlowLayout.RIGHT, so OK, Cancel and Help sit at the right
        // edge.
        m_SouthButtonPanel.setLayout(new FlowLayout(2));
        m_ButtonInnerPanel.setLayout(new GridLayout(1, 3, 5, 5));
        m_OkButton.setText(I18NUtility.getOKString());
        m_OkButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
        m_OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}});
        m_ButtonInnerPanel.add(m_OkButton);
        m_CancelButton.setText(I18NUtility.getCancelString());
        m_CancelButton.setMnemonic(I18NUtility.getMnemonic("BTN.CANCEL.MNEMONIC"));
        m_CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}});
        m_ButtonInnerPanel.add(m_CancelButton);
        
        m_HelpButton.setMnemonic(I18NUtility.getMnemonic("BTN.HELP.MNEMONIC"));
        m_HelpButton.setText(I18NUtility.getLocalString("BTN.HELP"));
        m_HelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				VRTSHelp.showDocument("Customizing.the.Column.Settings", ColumnCustomizeDialog.this);
            }
        });
        m_ButtonInnerPanel.add(m_HelpButton);
        
        m_SouthButtonPanel.add(m_ButtonInnerPanel);
        m_SouthInnerPanel.add(m_SouthButtonPanel, "Center");
        m_SouthInnerPanel.add(jSeparator1, "North");
        m_SouthInnerPanel.add(m_WarningLabel, "West");
        m_SouthPanel.add(m_SouthInnerPanel, "Center");
        m_OuterMostPanel.add(m_SouthPanel, "South");
        // FlowLayout alignment 0 is FlowLayout.LEFT, so the explanation text is left-aligned.
        n_NorthPanel.setLayout(new FlowLayout(0));
        // The field is given a VTextArea, which DialogUtility then fills with the wrapped
        // localized explanation.
        m_ExplainationText = new VTextArea();
        DialogUtility.getMultiLineTextAreaLabel(I18NUtility.getLocalString("CUSTOMIZEDIALOG.EXPLAINATION"), 60, m_ExplainationText);
        n_NorthPanel.add(m_ExplainationText);
        m_OuterMostPanel.add(n_NorthPanel, "North");
        jPanel3.setLayout(new BorderLayout());
        // BoxLayout axis 0 is X_AXIS, which lays out the available panel, the button column and
        // the current panel from left to right.
        m_CenterPanel.setLayout(new BoxLayout(m_CenterPanel, 0));
        m_AvailableColumnPanel.setLayout(new BorderLayout(1, 5));
        m_AvailableColumnPanel.setBorder(new EmptyBorder(new Insets(1, 5, 1, 10)));
        m_AvailableColumnList.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        // A prototype value makes the list take its cell size from this string instead of
        // measuring every entry. Both lists use the same prototype, so they get equal widths that
        // do not change as names move between them.
        m_AvailableColumnList.setPrototypeCellValue("MMMMMMMMMMMMMMMMMM");
        m_AvailableColumnList.addFocusListener(new AvailableColumnListFocusListener(this));
        m_AvailableColumnList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {                            
				availableColumnListValueChanged(evt);
            }
        });
        m_AvailableColumnList.addMouseListener(new AvailableColumnListMouseListener(this));
        m_AvailableColumnScrollPane.setViewportView(m_AvailableColumnList);
        m_AvailableColumnPanel.add(m_AvailableColumnScrollPane, "Center");
        m_AvailableColumnPanel.add(m_AvailableColumnText, "North");
        m_CenterPanel.add(m_AvailableColumnPanel);
        m_ButtonOuterPanel.setLayout(new BorderLayout(5, 5));
        jPanel1.setLayout(new GridLayout(2, 1, 5, 5));
        jPanel1.setBorder(new EmptyBorder(new Insets(15, 1, 1, 1)));
        m_AddButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.ADD.MNEMONIC"));
        m_AddButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.ADD.LABEL"));
        m_AddButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}});
        jPanel1.add(m_AddButton);
        m_AddAllButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.ADDALL.MNEMONIC"));
        m_AddAllButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.ADDALL.LABEL"));
        m_AddAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				addAllButtonActionPerformed(evt);
			}});
        jPanel1.add(m_AddAllButton);
        m_ButtonOuterPanel.add(jPanel1, "North");
        jPanel2.setLayout(new GridLayout(2, 1, 5, 5));
        m_RemoveButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.REMOVE.MNEMONIC"));
        m_RemoveButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.REMOVE.LABEL"));
        m_RemoveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}});
        jPanel2.add(m_RemoveButton);
        m_RemoveAllButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.REMOVEALL.MNEMONIC"));
        m_RemoveAllButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.REMOVEALL.LABEL"));
        m_RemoveAllButton.setMargin(new Insets(2, 10, 2, 10));
        m_RemoveAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}});
        jPanel2.add(m_RemoveAllButton);
        m_ButtonOuterPanel.add(jPanel2, "South");
        m_CenterPanel.add(m_ButtonOuterPanel);
        m_CurrentColumnPanel.setLayout(new BorderLayout(0, 5));
        m_CurrentColumnPanel.setBorder(new EmptyBorder(new Insets(1, 10, 1, 1)));
        m_CurrentColumnList.setPrototypeCellValue("MMMMMMMMMMMMMMMMMM");        
        // The resize listener calls currentColumnListComponentResized, which keeps the move
        // buttons positioned under the current list as its width changes.
        m_CurrentColumnList.addComponentListener(new CurrentColumnListResizeListener(this));
        m_CurrentColumnList.addFocusListener(new CurrentColumnListFocusListener(this));
        m_CurrentColumnList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
				currentColumnListValueChanged(evt);
            }
        });
        m_CurrentColumnList.addMouseListener(new CurrentColumnListMouseListener(this));
        m_CurrentColumnScrollPane.setViewportView(m_CurrentColumnList);
        m_CurrentColumnPanel.add(m_CurrentColumnScrollPane, "Center");
        m_CurrentColumnPanel.add(m_CurrentColumnText, "North");
        m_CenterPanel.add(m_CurrentColumnPanel);
        jPanel3.add(m_CenterPanel, "Center");
        // Right-aligned (2) with no horizontal gap and a vertical gap of 5, so that the border set
        // on resize can shift the move buttons leftwards under the list.
        jPanel4.setLayout(new FlowLayout(2, 0, 5));
        m_MoveButtonPanel.setLayout(new GridLayout(1, 2, 5, 0));
        m_MoveUpButton.setIcon(new ImageIcon(""));
        m_MoveUpButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.MOVEUP.MNEMONIC"));
        m_MoveUpButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.MOVEUP.LABEL"));
        m_MoveUpButton.setDisabledIcon(new ImageIcon(""));
        m_MoveUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				moveUpButtonActionPerformed(evt);
			}});
        m_MoveButtonPanel.add(m_MoveUpButton);
        m_MoveDownButton.setIcon(new ImageIcon(""));
        m_MoveDownButton.setMnemonic(I18NUtility.getMnemonic("CUSTOMIZEDIALOG.BTN.MOVEDOWN.MNEMONIC"));
        m_MoveDownButton.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.BTN.MOVEDOWN.LABEL"));
        m_MoveDownButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				moveDownButtonActionPerformed(evt);
			}});
        m_MoveButtonPanel.add(m_MoveDownButton);
        jPanel4.add(m_MoveButtonPanel);
        jPanel3.add(jPanel4, "South");
        m_OuterMostPanel.add(jPanel3, "Center");
        getContentPane().add(m_OuterMostPanel, "Center");
        pack();
    }
       
    /**
     * Repaints when focus leaves the list, so that any cell appearance that depends on focus is
     * redrawn.
     */
    final void currentColumnListFocusLost(FocusEvent evt){
    	JList list= (JList)evt.getSource();
    	list.repaint();    	
    }
    
    final void availableColumnListFocusLost(FocusEvent evt){
    	JList list= (JList)evt.getSource();
    	list.repaint();
    }

    /**
     * A double click adds the selected names, the same as the Add button. Single clicks only
     * change the selection.
     */
    final void availableColumnListMouseClicked(MouseEvent evt){
    	if (evt.getClickCount() == 2) {
    		AddAvailableColumns();
    	}
    }
    
    /**
     * A double click removes the selected names through the same path as the Remove button, so
     * "Name" is still kept in the list.
     */
    final void currentColumnListMousePressed(MouseEvent evt){
    	if (evt.getClickCount() == 2) {
    		removeCurrentListColumns();
    	}
    }

    /**
     * Pads the right side of the move-button panel with half of the width the list has beyond the
     * panel. For example, a list 200 px wide and a panel 120 px wide give iRight = 40. When the
     * list is not wider than the panel, the previous border is left unchanged.
     */
    final void currentColumnListComponentResized(ComponentEvent evt)
    {        
        int iColumnList = this.m_CurrentColumnList.getWidth();            

        int iMoveButtonPanel = this.m_MoveButtonPanel.getWidth();
        if (iColumnList > iMoveButtonPanel){
            int iRight = (iColumnList - iMoveButtonPanel)/2;

            m_MoveButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, iRight));                        
        }            
    }

    /**
     * The flag must be set before dispose so that callers see true once the dialog returns.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
    	m_OkButtonPressed = true;    	
        dispose();
    }

    /**
     * The label is cleared first, so the warning disappears when "Name" is deselected. It is set
     * again if any selected value equals "Name" ignoring case. If loading the icon throws, the
     * exception is printed and the text is not set for that pass.
     */
    private void currentColumnListValueChanged(ListSelectionEvent evt)
    {
        setButtonState();
        Object[] sColumnNames = m_CurrentColumnList.getSelectedValues();
        m_WarningLabel.setIcon(null);
        m_WarningLabel.setText(null);
        for(int i=0; i<sColumnNames.length; i++){
            String sColumnName = (String)sColumnNames[i];
            if(sColumnName.compareToIgnoreCase("Name") == 0){
				try
				{
					m_WarningLabel.setIcon(ImageLoader.getImageIcon(getClass(),"VIP_3.gif"));
					m_WarningLabel.setText(I18NUtility.getLocalString("CUSTOMIZEDIALOG.WARNINGLABEL.TITLE"));
				}
				catch (Exception e)
				{
					e.printStackTrace(System.out);
				}
            }
        }
    }

    /**
     * Derives every button's enabled state from the two model sizes and the current selections.
     * For example, with current [Name, Size] and only Name selected: Remove is disabled, Remove
     * All is enabled, Move Up is disabled because the lowest selected index is 0, and Move Down is
     * enabled because 0 + 1 is not equal to 2.
     */
    private void setButtonState()
    {
        SortedListModel availableListModel = (SortedListModel)m_AvailableColumnList.getModel();
        DefaultListModel currentListModel = (DefaultListModel)m_CurrentColumnList.getModel();
        String sColumnName = null;
        // Add All needs at least one available name, and Add also needs at least one selected
        // name.
        if(availableListModel.getSize() > 0) {
            m_AddAllButton.setEnabled(true);
            if(m_AvailableColumnList.getSelectedValues().length == 0){
                m_AddButton.setEnabled(false);
            } else {
                m_AddButton.setEnabled(true);
            }
        } else {
            m_AddAllButton.setEnabled(false);
            m_AddButton.setEnabled(false);
        }
        
        if(currentListModel.getSize() > 0) {
            // With one current column, the move buttons are always disabled. The remove buttons
            // are disabled only when that single selected value is "Name"; otherwise they keep
            // their previous state.
            if(currentListModel.getSize() == 1){
                sColumnName = (String)m_CurrentColumnList.getSelectedValue();
                if(sColumnName != null && sColumnName.compareToIgnoreCase("Name") == 0 && m_CurrentColumnList.getSelectedValues().length == 1){
                    m_RemoveButton.setEnabled(false);
                    m_RemoveAllButton.setEnabled(false);
                }

                //Disable Move down and move up for a single column
                m_MoveUpButton.setEnabled(false);
                m_MoveDownButton.setEnabled(false);                
            } else {
                m_RemoveAllButton.setEnabled(true);
                sColumnName = (String)m_CurrentColumnList.getSelectedValue();
                // getSelectedIndex returns the lowest selected index, so the first-row and
                // last-row checks below look only at the top of a multiple selection.
                int iSelectedIndex = m_CurrentColumnList.getSelectedIndex();
                if(sColumnName != null && sColumnName.compareToIgnoreCase("Name") == 0 && m_CurrentColumnList.getSelectedValues().length == 1){
                    m_RemoveButton.setEnabled(false);
                } else if(m_CurrentColumnList.getSelectedValues().length == 0){
                    m_RemoveButton.setEnabled(false);
                } else {
                    m_RemoveButton.setEnabled(true);
                }
                
                //Enable or disable Move down and move up                
                if(iSelectedIndex == 0){
                    //first element is the selection
                    m_MoveUpButton.setEnabled(false);
                } else {
                    m_MoveUpButton.setEnabled(true);
                }

                // When the lowest selected row is the last row, nothing can move further down.
                if(iSelectedIndex+1 == currentListModel.getSize()){
                    //last element is the selection
                    m_MoveDownButton.setEnabled(false);                    
                } else {
                    m_MoveDownButton.setEnabled(true);
                }                
            }
        }
    }

    private void availableColumnListValueChanged(ListSelectionEvent evt)
    {
        setButtonState();
    }

    /**
     * Moves each selected name down by one row and then reselects them at their new positions.
     * Selected indices are in ascending order, so the loop condition tests the lowest of the
     * remaining rows first.
     */
    private void moveDownButtonActionPerformed(ActionEvent evt)
    {
        DefaultListModel currentListModel = (DefaultListModel)m_CurrentColumnList.getModel();
        int[] iSelectedIndices = m_CurrentColumnList.getSelectedIndices();

        Object[] selectedColumns = m_CurrentColumnList.getSelectedValues();
        
        // Process in reverse order, stopping at the first column that is already at the bottom
        for(int i=selectedColumns.length - 1; i>=0 && iSelectedIndices[i]+1 < currentListModel.getSize(); i--){
            // The row is found by value with indexOf, which returns the first equal entry, so
            // column names are expected to be unique.
            int iSelectedIndex = currentListModel.indexOf(selectedColumns[i]);
            String sSelectedElement = (String)selectedColumns[i];
            currentListModel.remove(iSelectedIndex);
            currentListModel.add(iSelectedIndex+1, sSelectedElement);
            
            // since we start from behind, we do not have to adjust iSelectedIndices
            iSelectedIndices[i] = iSelectedIndex+1;
        }
        
        // Reselects the rows at their new indices, since remove and add on the model change which
        // rows the list shows as selected.
        m_CurrentColumnList.setSelectedIndices(iSelectedIndices);
        setButtonState();
    }

    /**
     * Moves each selected name up by one row by taking out the row above it and inserting that row
     * just after it, working from the top selection down. Example: [A, B, C] with B and C selected
     * gives [B, A, C] after B and then [B, C, A] after C. This needs the first selected row to be
     * above row 0, and setButtonState ensures that by disabling Move Up when the lowest selected
     * index is 0.
     */
    private void moveUpButtonActionPerformed(ActionEvent evt)
    {
        DefaultListModel currentListModel = (DefaultListModel)m_CurrentColumnList.getModel();                            
        
        int[] iSelectedIndices = m_CurrentColumnList.getSelectedIndices();        
        Object[] selectedColumns = m_CurrentColumnList.getSelectedValues();

        // Returns without changes when nothing is selected.
        if(iSelectedIndices != null && iSelectedIndices.length == 0)
           return;

        for(int i=0; i<selectedColumns.length; i++){
            int iSelectedIndex = currentListModel.indexOf(selectedColumns[i]);
            String sSelectedElement = (String) currentListModel.elementAt(iSelectedIndex);
            String sPrevElement = (String) currentListModel.elementAt(iSelectedIndex-1);
            currentListModel.remove(iSelectedIndex-1);
            currentListModel.add(iSelectedIndex, sPrevElement);
        }
        setButtonState();
    }

    /**
     * Snapshots the model with copyInto before removing anything, because removing entries while
     * walking the live model by index would skip entries. Every name except "Name" goes back to
     * the sorted available list. For example, [Name, Size, Type] leaves [Name] as the current list
     * and adds Size and Type to the available list in sorted order.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt)
    {
        SortedListModel availableListModel = (SortedListModel)m_AvailableColumnList.getModel();
        DefaultListModel freeListModel = (DefaultListModel)m_CurrentColumnList.getModel();
        String[] sColumnNames = new String[freeListModel.getSize()];
        freeListModel.copyInto(sColumnNames);

        for(int i=0; i<sColumnNames.length; i++){
            if(sColumnNames[i].compareToIgnoreCase("Name") != 0){
                freeListModel.removeElement(sColumnNames[i]);
                availableListModel.addElement(sColumnNames[i]);
            }
        }
        setButtonState();
    }

    /**
     * Appends all available names to the end of the current list in their sorted order, then
     * clears the available list. The clear comes after the loop, so the indices stay valid while
     * copying.
     */
    private void addAllButtonActionPerformed(ActionEvent evt)
    {
        SortedListModel availableListModel = (SortedListModel)m_AvailableColumnList.getModel();
        DefaultListModel freeListModel = (DefaultListModel)m_CurrentColumnList.getModel();

        int iSize = availableListModel.getSize();
        String strElement     = null;
        for (int i=0;i<iSize;i++)
        {
            strElement     =(String) availableListModel.getElementAt(i);
            freeListModel.addElement(strElement);
        }
        availableListModel.removeAllElements();
        setButtonState();
    }

    /**
     * Moves the selected names other than "Name" back to the available list, skipping null or
     * empty values. It then selects the row at the old first selected index in the current list,
     * and selects the moved names at their positions in the sorted available list.
     */
    private void removeCurrentListColumns(){
        Object[] sColumnNames  = m_CurrentColumnList.getSelectedValues();
        int[] iSelectedIndices = m_CurrentColumnList.getSelectedIndices();
        // nothing selected, e.g. a double click on an empty list
        if(iSelectedIndices.length == 0)
            return;

        SortedListModel availableListModel = (SortedListModel)m_AvailableColumnList.getModel();
        DefaultListModel freeListModel = (DefaultListModel)m_CurrentColumnList.getModel();
        int j = 0;
        int iNextSelectedAvailableIndex = 0;
        int[] iAvailableListIndices = new int[sColumnNames.length];
        for(int i=0; i<sColumnNames.length; i++){
            String sColumnName = (String)sColumnNames[i];
            // "Name" is compared ignoring case and always stays in the current list, even when it
            // is part of the selection.
            if(sColumnNames[i] != null && sColumnName.length() > 0 && sColumnName.compareToIgnoreCase("Name") != 0){
                freeListModel.removeElement(sColumnName);
                availableListModel.addElement(sColumnName);
                // Each position is read right after its name is inserted, because the sorted model
                // places the name by Collator order rather than at the end.
                if(availableListModel.indexOf(sColumnName) != -1)
                    iAvailableListIndices[j++] = availableListModel.indexOf(sColumnName);
            }
        }

        // Clamps the new selection to the last remaining row. Example: current [Name, A, B, C]
        // with rows 2 and 3 selected becomes [Name, A]; since 2 + 1 > 2, row 1 (A) is selected.
        if((iSelectedIndices[0] + 1 ) > freeListModel.getSize()){
            iNextSelectedAvailableIndex = freeListModel.getSize() - 1;            
        } else{
            iNextSelectedAvailableIndex = iSelectedIndices[0];
        }        
        m_CurrentColumnList.setSelectedIndex(iNextSelectedAvailableIndex);
        m_AvailableColumnList.setSelectedIndices(iAvailableListIndices);
        setButtonState();
    }

    private void removeButtonActionPerformed(ActionEvent evt)
    {
        removeCurrentListColumns();        
    }

    /**
     * Mirror of removeCurrentListColumns, without the "Name" rule. Selected names leave the sorted
     * available list, are appended to the end of the current list and are selected there. The
     * available list keeps a selection at the old first index, clamped to its new size.
     */
    private void AddAvailableColumns(){
        Object[] sColumnNames  = m_AvailableColumnList.getSelectedValues();
        int[] iSelectedIndices = m_AvailableColumnList.getSelectedIndices();
        // nothing selected, e.g. a double click on an empty list
        if(iSelectedIndices.length == 0)
            return;
        int[] iFreeListIndices = new int[sColumnNames.length];

        int iNextSelectedFreeListIndex = 0;

        SortedListModel availableListModel = (SortedListModel)m_AvailableColumnList.getModel();
        DefaultListModel freeListModel = (DefaultListModel)m_CurrentColumnList.getModel();

        int j = 0;
        for(int i=0; i<sColumnNames.length; i++){
            String sColumnName = (String)sColumnNames[i];
            if(sColumnNames[i] != null && sColumnName.length() > 0){
                availableListModel.removeElement(sColumnName);
                freeListModel.addElement(sColumnName);
                if(freeListModel.indexOf(sColumnName) != -1)
                    iFreeListIndices[j++] = freeListModel.indexOf(sColumnName);
            }
        }

        // Example: available [A, B, C] with A selected becomes [B, C]; since 0 + 1 is not greater
        // than 2, index 0 (B) is selected, so repeated Add clicks walk down the list.
        if(iSelectedIndices[0] +1 > availableListModel.getSize()){
            iNextSelectedFreeListIndex = availableListModel.getSize() - 1;            
        } else{
            iNextSelectedFreeListIndex = iSelectedIndices[0];            
        }

        m_AvailableColumnList.setSelectedIndex(iNextSelectedFreeListIndex);
        m_CurrentColumnList.setSelectedIndices(iFreeListIndices);
        setButtonState();
    }

    private void addButtonActionPerformed(ActionEvent evt)
    {
        AddAvailableColumns();        
    }

    /**
     * Disposes the dialog without setting m_OkButtonPressed, so the caller sees a cancel.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt)
    {
        // Used for the window-close path. m_OkButtonPressed is not touched, so closing the window
        // counts the same as Cancel.
        setVisible(false);
        dispose();
    }

    /**
     * Replaces the table view reference that the constructor stored.
     */
    public void setObTableView(ObTableView view) {
		m_obTableView = view;
	}

    /**
     * True only when the dialog was closed with OK.
     */
    public boolean isOkButtonPressed() {
		return m_OkButtonPressed;
	}

    /**
     * jPanel1 holds Add and Add All, jPanel2 holds Remove and Remove All, jPanel3 holds the
     * three-part center with the move row below it, and jPanel4 is the right-aligned row holding
     * the move buttons.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JSeparator jSeparator1;

    /**
     * Returns the live list. Its DefaultListModel holds the chosen columns in display order.
     */
    public JList getCurrentColumnList() {
        return m_CurrentColumnList;
    }

    /**
     * Returns the live list, whose SortedListModel holds the names that are not shown.
     */
    public JList getAvailableColumnList() {
        return m_AvailableColumnList;
    }

    /**
     * A renderer for the column lists. A selected cell is drawn with the normal list colors and a
     * 1-pixel dashed border when neither the cell, its list nor any of the move, add or remove
     * buttons has focus. This mutes a selection left behind in a list the user is not working
     * with, while keeping it highlighted during button clicks.
     */
    static class ColumnListCellRenderer extends DefaultListCellRenderer
    {
        	/**
        	 * The owning dialog; its private button fields can be read here because this is a
        	 * nested class.
        	 */
        	private final ColumnCustomizeDialog dialog;


        	ColumnListCellRenderer(ColumnCustomizeDialog dialog){
        		this.dialog = dialog;
        	}
                
        	public Component getListCellRendererComponent( JList list, Object
        		  value, int index, boolean isSelected, boolean cellHasFocus ){
	    	// The default renderer first applies the normal selection colors. The override below
	    	// only changes them back in the unfocused case.
	    	Component retValue = super.getListCellRendererComponent( list,
	    															 value,
	    															 index,
	    															 isSelected,
	    															 cellHasFocus );
        	// The button checks matter because pressing a transfer or move button takes focus away
        	// from the list. Without them, the selection would lose its highlight exactly when the
        	// user acts on it.
        	if ( isSelected && !cellHasFocus && !list.hasFocus() && !dialog.m_MoveDownButton.hasFocus() &&
        		 !dialog.m_MoveUpButton.hasFocus() && !dialog.m_RemoveButton.hasFocus() && !dialog.m_AddButton.hasFocus() && 
        		 !dialog.m_RemoveAllButton.hasFocus() && !dialog.m_AddAllButton.hasFocus())
        	{
        		((JComponent)retValue).setBackground( UIManager.getColor( "List.background" )
        									 );
        		((JComponent)retValue).setForeground( UIManager.getColor( "List.foreground" )
        									 );
        		((JComponent)retValue).setBorder( new DashedBorder (UIManager.getColor(
        										   "List.foreground" ),
        										   1
        									 ) );
        		}
	    	// The same component the superclass configured is returned, adjusted in place when the
	    	// condition held.
	    	return( retValue);
   	}
 }
                                   
}
