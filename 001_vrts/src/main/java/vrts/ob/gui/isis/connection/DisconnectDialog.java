/*
 * Shows a modal table of the given connections, one row per IConnectionHandler with its display
 * name and identity, so the user can pick which to disconnect. The constructor builds the table,
 * wires OK, Cancel, Escape and Enter, then shows the dialog. Because the dialog is modal, the
 * constructor returns only after it closes. Callers then read the choice with
 * getServersToDisconnect, which yields handlers only if OK closed the dialog.
 */
package vrts.ob.gui.isis.connection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.ISISConnectionHandler;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.widgets.ActionPanel;

/**
 * This class is the dialog for disconnecting from machines.
 */
public class DisconnectDialog extends JDialog
{
    ActionPanel ap;
    OKActionEvent actionOK = new OKActionEvent();
    CancelActionEvent actionCancel = new CancelActionEvent();
    private JTable m_tableControl;
    private JScrollPane scroller;
    /**
     * Set only by the OK listener; it stays false after Cancel, Escape or closing the window,
     * which makes getServersToDisconnect return null.
     */
    private boolean m_okPressed;

    /**
     * Cell value for column 0: the table shows its toString, the display name, while
     * getServersToDisconnect reads the wrapped handler back out of it.
     */
    private class NameValuePair
    {
        private IConnectionHandler m_connection = null;

        public NameValuePair( IConnectionHandler validConnection )
        {
            m_connection = validConnection;
        }

        public IConnectionHandler getConnectionObject()
        {
            return m_connection;
        }

        public String toString()
        {
            String displayName = DatabaseUtility.getDisplayName(m_connection);

            return displayName;
        }
    }

    /**
     * Creates the dialog over the main frame
     * @param connectedMachines
     */
    public DisconnectDialog( Vector connectedMachines )
    {
        this( connectedMachines, (JFrame)FrameManager.getInstance().getMainFrame() );
    }

    /**
     *
     * @param connectedMachines
     * @param hostFrame
     */
    public DisconnectDialog(Vector connectedMachines, JFrame hostFrame)
    {
        // Modal, so the setVisible(true) at the end of this constructor blocks until OK or Cancel
        // disposes the dialog.
        super(hostFrame, true);
        this.getContentPane().setLayout(new BorderLayout());

        if (OS.isLinux())
            this.setResizable(true);
        else
            this.setResizable(false);

        setTitle(ConnectionUtility.getLocalString("TITLE.DISCONNECT"));

        String columns[] = { ConnectionUtility.getLocalString("DISCONNECT.HOST"),
                            ConnectionUtility.getLocalString("DISCONNECT.CONNECTED_AS")};

        // Starts with one blank row per connection; every cell is read-only, so clicks and typing
        // select rows instead of editing them.
        DefaultTableModel tableModel = new DefaultTableModel(columns, connectedMachines.size()){
                    public boolean isCellEditable(int row, int column)
                    {
                        return false;
                    }
        };

        //Now fill the table with all the connections
        for (int count = 0; count < connectedMachines.size(); count++)
        {
            // Each pass drops one pre-created blank row from the top and appends a filled row, so
            // the row count stays at the vector size. With two machines, [blank, blank] becomes
            // [blank, A], then [A, B].
            tableModel.removeRow(0);

            NameValuePair newPair = new NameValuePair((IConnectionHandler)connectedMachines.elementAt(count));

            Object[] rowData = new Object[2];
            rowData[0] = newPair;

            // The logged-on-user identity is shown with a localized label; any other identity name
            // is shown as is.
            if ( newPair.m_connection.getIdentity().getName().equals("Logged On User on this computer") )
                rowData[1] = ConnectionUtility.getLocalString("LABEL.LOGGED.ON.USER.IDENTITY");
            else
                rowData[1] = newPair.m_connection.getIdentity().getName();

            tableModel.addRow(rowData);

        }

        ap = new ActionPanel(true, false, false, true, false);
        ap.setDefaultButton(ap.getOkButton().getText());
        ap.addOkActionListener(actionOK);
        ap.addCancelActionListener(actionCancel);
        // Also setting the root pane default lets Enter click OK when focus is outside the table.
        getRootPane().setDefaultButton(ap.getOkButton());
        getContentPane().add(ap, BorderLayout.SOUTH);


        m_tableControl = new JTable(tableModel);
        // Escape acts as Cancel, firing on key release while any component in the window has
        // focus.
        m_tableControl.registerKeyboardAction(actionCancel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // We need to do something about enter in the list..
        //  We are sort of stuck since we have to change the default
        //  key mapping which will involve a ton of hacking
        ActionMap amap  = m_tableControl.getActionMap();
        // The look-and-feel input map gives the action key that Enter is bound to. Putting a new
        // action under that key in the table's action map replaces the table's own Enter behaviour
        // with a click on OK.
        InputMap  imap  = (InputMap) UIManager.get("Table.ancestorInputMap");
        m_tableControl.setCellSelectionEnabled(false);
        m_tableControl.setRowSelectionAllowed(true);

        KeyStroke  enterStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);

        // First we remove any binding for enter in this table's own map..
        amap.remove(imap.get(enterStroke));

        // What follows is crazy hacking..  we add another action for
        // enter to do what the ListSelect normaly does (open) but in our
        // case make it click ok...
        AbstractAction okAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                    ap.getOkButton().doClick();
                }
            };
        amap.put(imap.get(enterStroke), okAction);

        //Select the first item in the table
        if ( tableModel.getRowCount() > 0 )
            m_tableControl.getSelectionModel().setSelectionInterval(0,0);

        scroller = TableViewUtility.getViewScrollPane(m_tableControl);
        m_tableControl.getColumnModel().getColumn(0).setMinWidth(100);
        m_tableControl.getColumnModel().getColumn(1).setMinWidth(190);
        m_tableControl.setPreferredSize(new Dimension(300,200));
        m_tableControl.setShowVerticalLines(false);
        scroller.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(ConnectionUtility.getLocalString("TITLE.CONNECTED_SERVERS")), scroller.getBorder()));



        getContentPane().add(scroller, BorderLayout.CENTER);

        // The dialog is packed, centred over the host frame and kept on screen before it is shown.
        pack();
        setLocationRelativeTo(hostFrame);
        DialogUtility.ensureFitToScreen(this);
        setVisible(true);


    }


    /**
     * Returns null unless OK closed the dialog and at least one row is selected; otherwise one
     * handler per selected row, in selection order, taken from column 0.
     */
    public IConnectionHandler[] getServersToDisconnect()
    {

        if ( !m_okPressed  )
            return null;

        int[] selectedRows = m_tableControl.getSelectedRows();

        if ( selectedRows == null || selectedRows.length == 0 )
            return null;

        IConnectionHandler[] serverList = new ISISConnectionHandler[selectedRows.length];

        for ( int count = 0; count < selectedRows.length; count++ )
        {
            NameValuePair selected = (NameValuePair)m_tableControl.getModel().getValueAt(selectedRows[count], 0);
            serverList[count] = selected.getConnectionObject();
        }

        return serverList;
    }



    /**
     * Marks OK and disposes, which ends the modal wait in the constructor.
     */
    private class OKActionEvent implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            m_okPressed = true;

            dispose();
        }
    }

    /**
     * Hides and disposes without setting m_okPressed, so no servers are returned.
     */
    private class CancelActionEvent implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false);
            dispose();
        }
    }
}
