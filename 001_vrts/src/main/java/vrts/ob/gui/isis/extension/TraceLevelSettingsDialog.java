/*
 * Shows a modal dialog that lists agents with a checkbox each and, for every checked agent,
 * dispatches an operation that sets its "tracelevel" property to 6. The constructor wraps each
 * agent container in a TraceLevelInfoObject and stores it in m_traceLevelInfoObjs. The table model
 * and the event handlers all read and change that same list. Toggling a checkbox stores 0 or 1 in
 * the matching object, and refreshList then re-syncs the model and the Yes button. Yes runs
 * changeLogTraceLevel on each checked row, removes the rows that succeeded and shows a success or
 * failure label under the table.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.TableViewUtility;

public class TraceLevelSettingsDialog {
    /**
     * The OK handler passes the literal 6 to changeLogTraceLevel rather than this constant, so
     * editing the constant alone does not change the level that is sent.
     */
    public static final int DEFAULT_LOG_TRACE_LEVEL = 6;
    private JDialog m_traceLevelSettingsDialog;
    private JPanel m_agentPanel;
    private JPanel m_descPanel;
    private JPanel m_buttonPanel;
    private JPanel m_centerPanel;
    private JPanel m_topPanel;
    private JButton m_yesButton;
    JButton m_noButton;
    private JLabel m_titleLabel;
    private JLabel m_descLabel;
    private JLabel m_descSuccessLabel;
    private JScrollPane m_agentScrollPane;
    private JTable m_agentNameTable;
    private AgentNameTableModel tableModel;
    private CancelActionEvent actionCancel;
    private OKActionEvent actionOK;
    private KeyListener m_escapeKeyListener;
    /**
     * Owned by the dialog and shared by reference with the table model, so rows removed here after
     * a successful change disappear from the table once refreshList updates the cached row count.
     */
    private ArrayList m_traceLevelInfoObjs;
    // Lazily resolved class objects
    static Class booleanClass;
    static Class stringClass;

    /**
     * Builds one TraceLevelInfoObject per vector element, in vector order, then builds and shows
     * the dialog. Because the dialog is modal, the constructor returns only after the dialog is
     * hidden. The owner frame comes from FrameManager, not from the parent argument.
     */
    public TraceLevelSettingsDialog(Vector agentVector, JFrame parent) {
        this.m_traceLevelSettingsDialog = null;
        this.tableModel = null;
        this.actionCancel = new CancelActionEvent();
        this.actionOK = new OKActionEvent();
        this.m_traceLevelInfoObjs = new ArrayList();
        for (int i = 0; i < agentVector.size(); i++) {
            // A vector element that is not an IContainer throws ClassCastException here, before
            // any window is built.
            IContainer db = (IContainer) agentVector.elementAt(i);
            this.m_traceLevelInfoObjs.add(i, new TraceLevelInfoObject(db));
        }
        initComponents();
    }

    /**
     * Order matters here: the model must be created before the JTable that uses it, the checkbox
     * listener must be attached to the editor after the editor is set, and setVisible(true) must
     * come last because the modal call blocks until the dialog closes.
     */
    private void initComponents() {
        this.m_traceLevelSettingsDialog = new JDialog((JFrame) FrameManager.getInstance().getMainFrame());
        this.m_topPanel = new JPanel();
        this.m_buttonPanel = new JPanel();
        this.m_agentPanel = new JPanel();
        this.m_descPanel = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS, so the result label that the OK handler adds later stacks
        // below the description label at component index 1.
        this.m_descPanel.setLayout(new BoxLayout(this.m_descPanel, 1));
        this.m_centerPanel = new JPanel();
        this.m_yesButton = new JButton();
        this.m_noButton = new JButton();
        this.m_titleLabel = new JLabel();
        this.m_descLabel = new JLabel();
        this.m_descSuccessLabel = new JLabel();
        this.m_traceLevelSettingsDialog.setTitle(ISISUtility.getLocalString("TRACELEVELDIALOG.TITLE"));
        // The model copies the list reference and its size in its constructor, so the list must
        // already be filled, which the constructor does before calling this method.
        this.tableModel = new AgentNameTableModel(this);
        this.m_agentNameTable = new JTable(this.tableModel);
        this.m_agentNameTable.setBorder(BorderFactory.createEtchedBorder());
        this.m_agentNameTable.setShowHorizontalLines(false);
        this.m_agentNameTable.setShowVerticalLines(false);
        // Mode 2 allows multiple-interval row selection, which getSelectedmyObjects reports. Row
        // selection is separate from the checkbox state that drives the trace-level change.
        this.m_agentNameTable.setSelectionMode(2);
        this.m_agentNameTable.setCellSelectionEnabled(false);
        this.m_agentNameTable.setRowSelectionAllowed(true);
        this.m_agentNameTable.setColumnSelectionAllowed(false);
        this.m_agentNameTable.sizeColumnsToFit(1);
        this.m_agentNameTable.setRowMargin(2);
        this.m_agentNameTable.setOpaque(false);
        this.m_agentNameTable.setBorder(BorderFactory.createEmptyBorder());
        // Mode 3 is AUTO_RESIZE_LAST_COLUMN, so resizing adjusts only the agent-name column while
        // the checkbox column stays fixed.
        this.m_agentNameTable.setAutoResizeMode(3);
        // Key code 27 is Escape, bound on key release for the whole focused window (condition 2),
        // so releasing Escape anywhere in the dialog runs the cancel action.
        this.m_agentNameTable.registerKeyboardAction(this.actionCancel, KeyStroke.getKeyStroke(27, 0, true), 2);
        TableColumn enableCol = this.m_agentNameTable.getColumnModel().getColumn(0);
        Font font = this.m_agentNameTable.getFont();
        // The + 10 joins the characters "10" onto the header text rather than adding pixels, so
        // the width is that of the header string followed by those two digits in the table font.
        int headerWidth = SwingUtilities.computeStringWidth(this.m_traceLevelSettingsDialog.getFontMetrics(font), enableCol.getHeaderValue().toString() + 10);
        // Setting preferred, current, min and max to the same value locks the checkbox column at
        // that width.
        enableCol.setPreferredWidth(headerWidth);
        enableCol.setWidth(headerWidth);
        enableCol.setMaxWidth(headerWidth);
        enableCol.setMinWidth(headerWidth);
        // The renderer and editor for Boolean are set explicitly on the column so that it shows a
        // checkbox; both lookups share the lazily loaded Boolean class.
        enableCol.setCellRenderer(this.m_agentNameTable.getDefaultRenderer(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass));
        enableCol.setCellEditor(this.m_agentNameTable.getDefaultEditor(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass));
        // The default Boolean editor is a DefaultCellEditor wrapping a JCheckBox, which these
        // casts rely on. The listener is needed because the model's setValueAt stores nothing, so
        // clicking the checkbox is the only way the checked state changes.
        DefaultCellEditor defaultCellEditor = (DefaultCellEditor) enableCol.getCellEditor();
        ((JCheckBox) defaultCellEditor.getComponent()).addActionListener(new EnableCheckBoxAction());
        ((JCheckBox) defaultCellEditor.getComponent()).setBackground(Color.white);
        JTableHeader header = this.m_agentNameTable.getTableHeader();
        header.setReorderingAllowed(false);
        this.m_titleLabel.setText(ISISUtility.getLocalString("LABEL.TRACELEVELDIALOG.TITLE"));
        this.m_descLabel.setText(ISISUtility.getLocalString("LABEL.TRACELEVELDIALOG.DESC"));
        this.m_yesButton.setText(ISISUtility.getLocalString("OPTION.YES"));
        this.m_yesButton.setEnabled(true);
        this.m_yesButton.setDefaultCapable(true);
        // The later setEnabled(false) wins, so Yes starts disabled until refreshList finds a
        // checked row.
        this.m_yesButton.setEnabled(false);
        this.m_yesButton.addActionListener(this.actionOK);
        this.m_noButton.setText(ISISUtility.getLocalString("OPTION.NO"));
        this.m_noButton.setEnabled(true);
        this.m_noButton.setDefaultCapable(true);
        this.m_noButton.addActionListener(this.actionCancel);
        this.m_buttonPanel.add(this.m_yesButton);
        this.m_buttonPanel.add(this.m_noButton);
        this.m_buttonPanel.setFocusable(false);
        this.m_descPanel.setBorder(new EmptyBorder(new Insets(0, 10, 0, 10)));
        this.m_descPanel.add(this.m_descLabel);
        this.m_topPanel.setBorder(new EmptyBorder(new Insets(5, 10, 0, 10)));
        this.m_topPanel.add(this.m_titleLabel);
        this.m_agentPanel.setLayout(new BorderLayout(5, 0));
        this.m_agentPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        this.m_agentPanel.setPreferredSize(new Dimension(200, 200));
        this.m_agentScrollPane = TableViewUtility.getViewScrollPane(this.m_agentNameTable);
        this.m_agentPanel.add(this.m_agentScrollPane, "Center");
        this.m_centerPanel.setLayout(new BorderLayout(0, 5));
        this.m_centerPanel.add(this.m_agentPanel, "North");
        this.m_centerPanel.add(this.m_descPanel, "South");
        this.m_traceLevelSettingsDialog.getContentPane().setLayout(new BorderLayout(0, 5));
        this.m_traceLevelSettingsDialog.getContentPane().add(this.m_topPanel, "North");
        this.m_traceLevelSettingsDialog.getContentPane().add(this.m_centerPanel, "Center");
        this.m_traceLevelSettingsDialog.getContentPane().add(this.m_buttonPanel, "South");
        // Operation 2 is DISPOSE_ON_CLOSE, so closing from the title bar disposes the dialog just
        // as the No button does.
        this.m_traceLevelSettingsDialog.setDefaultCloseOperation(2);
        this.m_traceLevelSettingsDialog.setResizable(true);
        this.m_traceLevelSettingsDialog.setModal(true);
        // No is the initial default button, so Enter cancels until a row is checked and
        // refreshList moves the default to Yes.
        setDefaultButton(this.m_noButton);
        // This handles the Escape key press on the dialog itself, alongside the key-release
        // binding on the table. Both end in the cancel action.
        this.m_escapeKeyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                if (ke.getKeyCode() == 27) {
                    TraceLevelSettingsDialog.this.m_noButton.doClick();
                }
            }
        };
        this.m_traceLevelSettingsDialog.addKeyListener(this.m_escapeKeyListener);
        this.m_traceLevelSettingsDialog.pack();
        this.m_traceLevelSettingsDialog.setLocationRelativeTo(this.m_traceLevelSettingsDialog);
        DialogUtility.ensureFitToScreen(this.m_traceLevelSettingsDialog);
        this.m_traceLevelSettingsDialog.setVisible(true);
    }

    private void setDefaultButton(JButton btn) {
        this.m_traceLevelSettingsDialog.getRootPane().setDefaultButton(btn);
    }

    /**
     * Finds the agent's first VRTS_SystemGroup object, builds an operation that carries the agent
     * id, that object's id, a fixed interface GUID and a property set holding "tracelevel" as a
     * Uint32, and dispatches it on the object. Returns false only on XError. An empty object
     * vector makes elementAt(0) throw an exception that is not caught here.
     */
    private boolean changeLogTraceLevel(IContainer db, int logTraceLevel) {
        try {
            Vector sysGroupObjects = db.getObjects("VRTS_SystemGroup");
            IData sysGroupObj = (IData) sysGroupObjects.elementAt(0);
            ISISOperation operation = new ISISOperation(0, 2);
            operation.setAgentId(db.getAgentId());
            operation.setOperationValue("ObjectId", sysGroupObj.getId());
            try {
                // A failure building the GUID is only printed, and the operation is still
                // dispatched without an InterfaceId value.
                operation.setOperationValue("InterfaceId", new GUID("{561824f0-1dd2-11b2-9422-a9ea996f194e}"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PropertySet propSet = new PropertySet();
            Property propTraceLevel = new Property(3, 0L, "tracelevel", new Uint32(logTraceLevel));
            propSet.insert(propTraceLevel);
            operation.setOperationValue("InputPropertySet", propSet);
            sysGroupObj.callDispatch(operation);
            return true;
        } catch (XError error) {
            Debug.write(this, "Failed to change Log trace level for agent " + db.getServerName(), error);
            return false;
        }
    }

    /**
     * Re-points the model at the shared list, refreshes its cached row count and repaints it. It
     * then scans for the first checked row: if one is found, Yes is enabled and made the default.
     * For example, with three rows and only the second checked, the loop stops at i = 1.
     */
    private void refreshList() {
        this.tableModel.m_tcLevelInfoObjs = this.m_traceLevelInfoObjs;
        this.tableModel.dataRows = this.tableModel.m_tcLevelInfoObjs.size();
        this.tableModel.fireTableDataChanged();
        int i = 0;
        while (true) {
            if (i < this.tableModel.getRowCount()) {
                if (!((Boolean) this.tableModel.getValueAt(i, 0)).booleanValue()) {
                    i++;
                } else {
                    this.m_yesButton.setEnabled(true);
                    setDefaultButton(this.m_yesButton);
                    break;
                }
            } else {
                break;
            }
        }
        // Reached when the scan found no checked row, including when the list is empty (0 == 0):
        // Yes is disabled and No becomes the default again.
        if (i == this.tableModel.getRowCount()) {
            this.m_yesButton.setEnabled(false);
            setDefaultButton(this.m_noButton);
        }
    }

    /**
     * Returns the selected row indices as Integer objects, not the agents themselves, or an empty
     * vector when nothing is selected.
     */
    public Vector getSelectedmyObjects() {
        int rowCount = this.m_agentNameTable.getSelectedRowCount();
        if (rowCount <= 0) {
            return new Vector();
        }
        Vector myObjects = new Vector(rowCount);
        int[] selectionIndices = this.m_agentNameTable.getSelectedRows();
        for (int i = 0; i < selectionIndices.length; i++) {
            myObjects.add(new Integer(selectionIndices[i]));
        }
        return myObjects;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Runs when the editor checkbox is clicked. It maps the table's editing row straight to a list
     * index, which works because the model reads the list in order with no sorting. After storing
     * 1 or 0 and refreshing, it removes any earlier success or failure label so that a stale
     * result is not shown after a new choice.
     */
    class EnableCheckBoxAction implements java.awt.event.ActionListener {
        EnableCheckBoxAction() {
        }

        @Override
        public void actionPerformed(ActionEvent evt) {
            JCheckBox checkBox = (JCheckBox) evt.getSource();
            int editingRow = TraceLevelSettingsDialog.this.m_agentNameTable.getEditingRow();
            ArrayList arraylist = TraceLevelSettingsDialog.this.m_traceLevelInfoObjs;
            TraceLevelInfoObject object = (TraceLevelInfoObject) arraylist.get(editingRow);
            if (checkBox.isSelected()) {
                object.setInt(1);
            } else {
                object.setInt(0);
            }
            TraceLevelSettingsDialog.this.refreshList();
            // A count of 2 means the OK handler has already added the result label at index 1.
            if (TraceLevelSettingsDialog.this.m_descPanel.getComponentCount() == 2) {
                TraceLevelSettingsDialog.this.m_descPanel.remove(1);
                TraceLevelSettingsDialog.this.m_traceLevelSettingsDialog.pack();
            }
        }
    }

    /**
     * Table model backed by the dialog's shared list instead of the DefaultTableModel's own data.
     * Its row count is the cached dataRows, which refreshList must update whenever the list
     * changes; otherwise getValueAt could index past the list's end.
     */
    static class AgentNameTableModel extends DefaultTableModel {
        public ArrayList m_tcLevelInfoObjs;
        public int dataRows;
        Class[] types;
        private final TraceLevelSettingsDialog dialog;

        public AgentNameTableModel(TraceLevelSettingsDialog owner) {
            this.dialog = owner;
            this.dataRows = 0;
            Class[] clsArr = new Class[2];
            clsArr[0] = TraceLevelSettingsDialog.booleanClass == null ? (TraceLevelSettingsDialog.booleanClass = TraceLevelSettingsDialog.loadClass("java.lang.Boolean")) : TraceLevelSettingsDialog.booleanClass;
            clsArr[1] = TraceLevelSettingsDialog.stringClass == null ? (TraceLevelSettingsDialog.stringClass = TraceLevelSettingsDialog.loadClass("java.lang.String")) : TraceLevelSettingsDialog.stringClass;
            this.types = clsArr;
            this.m_tcLevelInfoObjs = this.dialog.m_traceLevelInfoObjs;
            this.dataRows = this.m_tcLevelInfoObjs.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int col) {
            if (col == 0) {
                return ISISUtility.getLocalString("TABLE.COLUMN.SELECT.NAME");
            }
            if (col == 1) {
                return ISISUtility.getLocalString("TABLE.COLUMN.AGENT.NAME");
            }
            return null;
        }

        @Override
        public int getRowCount() {
            return this.dataRows;
        }

        @Override
        public Object getValueAt(int row, int col) {
            if (row >= this.dataRows) {
                return null;
            }
            TraceLevelInfoObject test = (TraceLevelInfoObject) this.m_tcLevelInfoObjs.get(row);
            if (col == 0) {
                // 0 means unchecked; any other stored value reads as checked.
                if (test.getInt() == 0) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            } else if (col == 1) {
                return test.getAgentDisplayName();
            } else {
                return null;
            }
        }

        @Override
        public boolean isCellEditable(int x, int y) {
            // The parameters are row and column, so only the checkbox column is editable.
            return y == 0;
        }

        /**
         * Values committed by the editor end here and are discarded. The checked state lives in
         * TraceLevelInfoObject.val, which the checkbox listener sets and getValueAt reads back.
         */
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            if (row >= this.dataRows) {
                return;
            }
        }
    }

    /**
     * Shared by the No button and the Escape binding: hides the modal dialog, which lets the
     * blocked constructor return, and then disposes it.
     */
    private class CancelActionEvent implements java.awt.event.ActionListener {
        private CancelActionEvent() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            TraceLevelSettingsDialog.this.m_traceLevelSettingsDialog.setVisible(false);
            TraceLevelSettingsDialog.this.m_traceLevelSettingsDialog.dispose();
        }
    }

    /**
     * For each checked row it calls changeLogTraceLevel. On success it removes the row, steps i
     * back and refreshes, which shrinks getRowCount, so the row that moved into index i is not
     * skipped. For example, with A and B both checked, A succeeds and is removed at i = 0, i
     * becomes -1 and then 0, and B is handled next. Failed rows stay checked. The dialog stays
     * open afterwards to show the result.
     */
    private class OKActionEvent implements java.awt.event.ActionListener {
        private OKActionEvent() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            boolean isSuccess = false;
            boolean showFailureMsg = false;
            for (int i = 0; i < TraceLevelSettingsDialog.this.tableModel.getRowCount(); i++) {
                if (((Boolean) TraceLevelSettingsDialog.this.tableModel.getValueAt(i, 0)).booleanValue()) {
                    isSuccess = false;
                    TraceLevelInfoObject test = (TraceLevelInfoObject) TraceLevelSettingsDialog.this.m_traceLevelInfoObjs.get(i);
                    IContainer db = test.getAgentDb();
                    isSuccess = TraceLevelSettingsDialog.this.changeLogTraceLevel(db, 6);
                    if (isSuccess) {
                        TraceLevelSettingsDialog.this.m_traceLevelInfoObjs.remove(i);
                        i--;
                        TraceLevelSettingsDialog.this.refreshList();
                    } else {
                        showFailureMsg = true;
                    }
                }
            }
            // The result label is added only once; on later runs it is reused and its text
            // replaced.
            if (TraceLevelSettingsDialog.this.m_descPanel.getComponentCount() != 2) {
                TraceLevelSettingsDialog.this.m_descPanel.add(TraceLevelSettingsDialog.this.m_descSuccessLabel);
            }
            // One failure among many successes is enough to show the failure message.
            if (showFailureMsg) {
                TraceLevelSettingsDialog.this.m_descSuccessLabel.setIcon(ImageLoader.getImageIcon(getClass(), "VIP_1.gif"));
                TraceLevelSettingsDialog.this.m_descSuccessLabel.setText(ISISUtility.getLocalString("TRACELEVELDIALOG.MSG.FAILURE"));
            } else {
                TraceLevelSettingsDialog.this.m_descSuccessLabel.setIcon(ImageLoader.getImageIcon(getClass(), "VIP_4.gif"));
                TraceLevelSettingsDialog.this.m_descSuccessLabel.setText(ISISUtility.getLocalString("TRACELEVELDIALOG.MSG.SUCCESS"));
            }
            TraceLevelSettingsDialog.this.m_traceLevelSettingsDialog.pack();
        }
    }

    /**
     * Pairs an agent container with its display name and a check flag, where 0 means unchecked.
     * When the host name equals the server name, the name becomes "Root@" plus the host; otherwise
     * it is server@host, so server "web" on host "h1" gives "web@h1".
     */
    static class TraceLevelInfoObject {
        private String m_agentDisplayName;
        private int val;
        private IContainer m_agentDb;

        public TraceLevelInfoObject(IContainer db) {
            this.m_agentDb = db;
            if (db.getHostName().equals(db.getServerName())) {
                this.m_agentDisplayName = "Root@" + db.getHostName();
            } else {
                this.m_agentDisplayName = db.getServerName() + "@" + db.getHostName();
            }
            this.val = 0;
        }

        public IContainer getAgentDb() {
            return this.m_agentDb;
        }

        public String getAgentDisplayName() {
            return this.m_agentDisplayName;
        }

        public int getInt() {
            return this.val;
        }

        public void setInt(int v) {
            // Adding 0 changes nothing; the value is stored as given.
            this.val = 0 + v;
        }
    }
}
