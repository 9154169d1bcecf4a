/*
 * Shows, as a read-only property page, which users are connected to a system group's server,
 * listed by host. The constructor keeps the object only when its type is VRTS_SystemGroup.
 * initComponents then builds a server label, a description and a two-column host/user table, and
 * ends by calling initializeListData. That method sends one dispatch call on the kept object and
 * resolves each returned IP address to a host name. It groups the user names by host in a sorted
 * map and writes one table row per user. With no kept object, the table stays empty.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.NonEditableTable;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * This is property page for connected users list for system group
 */
public class ConnectedUsersPropertyPage extends JPanel implements IPropertyPage {
    private IData m_currentObject = null;
    private JTextArea m_descripton;
    private JList m_userList;
    private JTable m_connectedUsersTable;

    public ConnectedUsersPropertyPage(IData currentObject) {
        // Any other object type leaves m_currentObject null, and initializeListData then adds no
        // rows.
        if (currentObject.getType().equals("VRTS_SystemGroup")) {
            m_currentObject = currentObject;
        }
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout(5, 5));
        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JLabel m_serverName =
                new JLabel(
                        ISISUtility.getLocalString("LABEL.SERVER")
                                + " "
                                + Integrator.getInstance().getDisplayName(m_currentObject));

        m_descripton = new VTextArea();
        // The field takes whatever text area the helper returns, not necessarily the VTextArea
        // created just above.
        m_descripton =
                DialogUtility.getMultiLineTextAreaLabel(
                        ISISUtility.getLocalString("CONNECTEDUSERS.DESCRIPTION"), 35, m_descripton);
        // The row count set by the helper is reduced by one, which makes the description one line
        // shorter.
        m_descripton.setRows(m_descripton.getRows() - 1);

        topPanel.add(m_serverName, BorderLayout.NORTH);
        topPanel.add(m_descripton, BorderLayout.CENTER);

        JPanel centerPanel = new JPanel();
        BoxLayout layout = new BoxLayout(centerPanel, BoxLayout.Y_AXIS);
        centerPanel.setLayout(layout);

        JPanel centerPanel_Top = new JPanel(new BorderLayout());
        centerPanel_Top.setBorder(
                BorderFactory.createTitledBorder(ISISUtility.getLocalString("CONNECTEDUSERS.TITLE")));

        DefaultTableModel connectedUsers = new DefaultTableModel();
        Vector columnIdentifiers = new Vector();
        columnIdentifiers.addElement(ISISUtility.getLocalString("CONNECTEDUSERS.LIST.HOST"));
        columnIdentifiers.addElement(ISISUtility.getLocalString("CONNECTEDUSERS.LIST.USERNAME"));
        connectedUsers.setColumnIdentifiers(columnIdentifiers);

        m_connectedUsersTable = new NonEditableTable(connectedUsers);
        m_connectedUsersTable.setShowGrid(false);
        // With auto-resize off, the columns keep the preferred widths set below, 150 and 200
        // pixels, and are not stretched to the viewport width.
        m_connectedUsersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // One header renderer instance is shared by both columns.
        ObHeaderRenderer renderer = new ObHeaderRenderer();
        TableColumn col0 = m_connectedUsersTable.getColumnModel().getColumn(0);
        col0.setPreferredWidth(150);
        col0.setHeaderRenderer(renderer);

        TableColumn col1 = m_connectedUsersTable.getColumnModel().getColumn(1);
        col1.setPreferredWidth(200);
        col1.setHeaderRenderer(renderer);

        // The height is five rows of font size plus one pixel each, so a 12-point font gives (12 +
        // 1) * 5 = 65 pixels. A width of 0 leaves the width to the layout.
        Dimension fiveLineScrollView =
                new Dimension(0, (m_connectedUsersTable.getFont().getSize() + 1) * 5);

        m_connectedUsersTable.setPreferredScrollableViewportSize(fiveLineScrollView);
        centerPanel_Top.add(TableViewUtility.getViewScrollPane(m_connectedUsersTable));
        // The titled panel gets the same preferred size as the table viewport.
        centerPanel_Top.setPreferredSize(fiveLineScrollView);
        centerPanel.add(centerPanel_Top);

        add(topPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);

        // Loading runs only after the table exists, because it writes rows into the table's model.
        // A failure is written to the debug log only when Environment.debug is set, and the page
        // is still shown.
        try {
            initializeListData();
        } catch (XError e) {
            if (Environment.debug)
                Debug.write("InitializeListData of connected users property page failed" + e);
        }
        setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    /**
     * Rows are appended to the current model without clearing it first. An XError from the
     * dispatch call goes to the caller.
     */
    public void initializeListData() throws XError {
        DefaultTableModel connectedUsersTableModel = (DefaultTableModel) m_connectedUsersTable.getModel();

        // Get connected users list from the server and initialize it with the data
        if (m_currentObject != null) {
            // Call 'Finger' operation on the object
            ISISOperation fingerOperation = new ISISOperation(0, 4);
            fingerOperation.setOperationValue("ObjectId", m_currentObject.getId());

            // Interface GUID
            GUID guid = null;
            // If the GUID cannot be built, the error is only logged, and a null InterfaceId is
            // still set on the request.
            try {
                guid = new GUID("{3A998F90-0AF5-11d4-ABB5-00C04F87C098}");
            } catch (Exception e) {
                if (Environment.debug) Debug.write("Creation of guid failed" + e);
            }

            fingerOperation.setOperationValue("InterfaceId", guid);

            // Property Set
            PropertySet pSet = new PropertySet();
            // The input property set is empty, so the call sends no arguments.
            fingerOperation.setOperationValue("InputPropertySet", pSet);

            //Invoke the operation on the dispatch
            OperationResponse response = m_currentObject.callDispatch(fingerOperation);

            // Populate the list with the response
            pSet = response.getPropertySet();
            // Each top-level property must hold a nested PropertySet with UserName and IpAddress
            // entries; otherwise the casts below throw ClassCastException.
            Vector props = pSet.getProperties();

            Property prop;
            // Keys are host names and values are Vectors of user names in response order. The
            // TreeMap keeps hosts in String natural order.
            TreeMap sortedMap = new TreeMap();

            for (int i = 0; i < props.size(); i++) {
                prop = (Property) props.elementAt(i);
                PropertySet pSetValue = (PropertySet) prop.getValue();
                pSetValue.getProperties();
                UnicodeString userName = (UnicodeString) pSetValue.getProperty("UserName").getValue();
                SimpleString ipAddress = (SimpleString) pSetValue.getProperty("IpAddress").getValue();

                try {
                    // getByName accepts the IP text. getHostName falls back to the address text
                    // when no name is found, so two addresses that resolve to the same name share
                    // one entry.
                    InetAddress favHostInet = InetAddress.getByName(ipAddress.toString());
                    Vector vUserList = (Vector) sortedMap.get(favHostInet.getHostName());
                    if (vUserList != null) {
                        vUserList.add(userName.toString());
                    } else {
                        vUserList = new Vector();
                        vUserList.add(userName.toString());
                        sortedMap.put(favHostInet.getHostName(), vUserList);
                    }
                } catch (UnknownHostException e) {
                    // When an address cannot be resolved, its user is left out of the table.
                    if (Environment.debug) Debug.write(e);
                }
            }

            Object[] row;
            // Drains the map in key order: take the smallest host, add one row per user, then
            // remove that host. For example, beta {bob, cal} and alpha {amy} give the rows
            // alpha/amy, beta/bob, beta/cal, with the host repeated on every row.
            while (!sortedMap.isEmpty()) {
                row = new Object[2];
                row[0] = sortedMap.firstKey();
                Vector vUserList = (Vector) sortedMap.get(row[0]);
                Iterator iter = vUserList.iterator();
                while (iter.hasNext()) {
                    String element = (String) iter.next();
                    row[1] = element;
                    connectedUsersTableModel.addRow(row);
                    // A fresh array is started for the next user, with the same host key already
                    // in place.
                    row = new Object[2];
                    row[0] = sortedMap.firstKey();
                }
                // row[0] still holds firstKey here, so this removes the host just written. Every
                // list holds at least one user, because each list is created with one.
                sortedMap.remove(row[0]);
            }
        }
    }

    /**
     * There is nothing to apply, since the table is not editable.
     */
    public void onConfirm() {
    }

    public String getTitle() {
        return ISISUtility.getLocalString("CONNECTEDUSERS.TITLE");
    }

    public JComponent getComponent() {
        return this;
    }
}
