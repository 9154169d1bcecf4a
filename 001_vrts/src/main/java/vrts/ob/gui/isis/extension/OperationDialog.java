/*
 * Modal dialog that builds an ISISOperation for one data object and dispatches it through that
 * object. The constructor lays out the widgets. It then fills the interface combo box from the
 * object's interfaces, fills the parameter-type combo box, and creates the object tree used to
 * pick object-id parameters. The user enters major and minor codes, may pick an interface and the
 * asynchronous flag, and adds typed name/value entries to a list model; picking an object-id type
 * swaps the value field for the tree. OK turns the code fields and the list entries into operation
 * values and a property set, calls dispatch, and reports failures.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import vrts.common.ui.VScrollPane;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.isis.ISISTreeNode;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

/**
 * Implementation of the Operation Dialog
 * Contains components to select, along with the object Id, the operation to be performed
 * The user can also add the list of parameters with which the operation is to be invoked.
 */
public class OperationDialog extends JDialog {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel mainPanel = new JPanel();
    JPanel dialogControlPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel northPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel majorMinorPanel = new JPanel();
    JPanel objectID_majorMinorPanel = new JPanel();
    JLabel lbl_majorCode = new JLabel();
    JTextField majorCode = new JTextField(10);
    JLabel objectID = new JLabel();
    JLabel lbl_minorCode = new JLabel();
    JTextField minorCode = new JTextField(10);
    JPanel interfacePanel = new JPanel();
    JLabel lbl_interfaces = new JLabel();
    JComboBox interfaceList = new JComboBox();
    JPanel attributePanel = new JPanel();
    JPanel parameterEntry = new JPanel();
    JButton addParameter = new JButton();
    JPanel addRemoveButtons = new JPanel();
    JPanel finalListPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JButton removeButton = new JButton();
    JLabel lbl_paramType = new JLabel();
    JComboBox parameterTypes = new JComboBox();
    JLabel lbl_paramName = new JLabel();
    JTextField parameterName = new JTextField(10);
    /**
     * Replaced in jbInit by a labelled check box before anything is added, so only that instance
     * is shown and read when OK is pressed.
     */
    JCheckBox isAsynch = new JCheckBox();
    JLabel lbl_paramValue = new JLabel();
    JTextField parameterValue = new JTextField(10);
    /**
     * Holds NameValuePair entries in the order they were added, and the OK path enumerates them in
     * that order.
     */
    DefaultListModel parameterModel = new DefaultListModel();
    JList parameterList = new JList(parameterModel);
    JScrollPane scr_parameterList;
    /**
     * Target of the operation: its id is shown, its interfaces fill the combo box, and
     * callDispatch is invoked on it.
     */
    IData selectedNode;
    TreeModel m_treeModel;
    /**
     * Created in isisInit; its selected nodes supply the ids for Object Id and Object Id List
     * parameters.
     */
    OperationTree m_tree;
    /**
     * Wraps m_tree and is swapped into parameterEntry in place of parameterValue.
     */
    JScrollPane m_scroll;

    /**
     * This is the Constructor of the class
     *
     * @param parent     - The JFrame(or Root Frame) of the GUI
     * @param title      - Title for the Dialog
     * @param modal      - boolean value for modality
     * @param selectedNode - IData corresponding to the selected node
     * @param m_treemodel - tree model used for selecting object id parameters
     */
    public OperationDialog(Frame parent, String title, boolean modal,
                           IData selectedNode, TreeModel m_treemodel) {
        super(parent, title, modal);
        // Any exception during setup, including a null selectedNode failing at getId in jbInit, is
        // only logged, so the dialog can still be shown partly built.
        try {
            this.selectedNode = selectedNode;
            this.m_treeModel = m_treemodel;
            jbInit();
            isisInit();
            this.setLocationRelativeTo(parent);
            DialogUtility.ensureFitToScreen(this);
        } catch (Exception e) {
            Debug.write(e);
        }
    }

    /**
     * This function is used for initialising the components with OB specfic data
     */
    private void isisInit() {
        // "None" is added first so it is the default selection; prepareAndFireOperation treats it
        // as meaning no interface id. Each GUID is wrapped so the combo box can show it and hand
        // it back.
        Vector v = this.selectedNode.queryInterfaces();
        this.interfaceList.addItem("None");
        GUIDPair p;
        for (int count = 0; count < v.size(); count++) {
            p = new GUIDPair((GUID) v.elementAt(count));
            this.interfaceList.addItem(p);
        }
        m_scroll = new VScrollPane(m_tree = new OperationTree(m_treeModel));
        m_scroll.setPreferredSize(new Dimension(200, 200));
        parameterTypes.addItem("String");
        parameterTypes.addItem("Wide String");
        parameterTypes.addItem("Int32");
        parameterTypes.addItem("UInt32");
        parameterTypes.addItem("Int64");
        parameterTypes.addItem("UInt64");
        parameterTypes.addItem("Boolean");
        parameterTypes.addItem("Object Id");
        parameterTypes.addItem("Object Id List");
        // The listener is attached only after the items are added, so the automatic selection of
        // "String" by the first addItem does not swap components during setup.
        parameterTypes.addItemListener(new ItemListenerAdapter());
    }

    /**
     * true shows the tree in place of the value text field, and false restores the field. Removing
     * a component that is not a child does nothing, so repeated calls with the same flag leave one
     * instance. The added component gets no constraints, so it takes the layout defaults; pack
     * then resizes the dialog to fit.
     */
    private void changeComponent(boolean flag) {
        if (flag) {
            this.parameterEntry.remove(parameterValue);
            this.parameterEntry.add(m_scroll, null);
        }
        else {
            this.parameterEntry.remove(m_scroll);
            this.parameterEntry.add(parameterValue, null);
        }
        this.parameterEntry.revalidate();
        this.parameterEntry.repaint();
        this.pack();
    }

    /**
     * ItemListenerAdapter changes the layout of the gui depending on the type selected
     * Eg: if Object Id is selected as type, an object tree replaces the value field
     * so that objects can be selected
     */
    class ItemListenerAdapter implements ItemListener {
        public ItemListenerAdapter() {
        }

        /**
         * Called for both the deselected and the newly selected item on each change; it reads the
         * current selection each time, so both calls act on the new type. Object Id allows one
         * tree selection, Object Id List allows several disjoint ones, and any other type brings
         * back the text field.
         */
        public void itemStateChanged(ItemEvent e) {
            if (!OperationDialog.this.parameterTypes.getSelectedItem().equals("Object Id") &&
                    !OperationDialog.this.parameterTypes.getSelectedItem().equals("Object Id List")) {
                OperationDialog.this.changeComponent(false);
            }
            else {
                OperationDialog.this.changeComponent(true);
                if (OperationDialog.this.parameterTypes.getSelectedItem().equals("Object Id")) {
                    OperationDialog.this.m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
                }
                else {
                    OperationDialog.this.m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
                }
            }
        }
    }


    /**
     * jbInit() is responsible for the layout of the components
     */
    private void jbInit() throws Exception {
        this.mainPanel.setLayout(this.borderLayout1);
        this.mainPanel.setBorder(BorderFactory.createTitledBorder("Operations"));
        this.objectID.setText(new StringBuffer().append("Object ID:   ").
                append(this.selectedNode.getId().toString()).toString());
        this.objectID.setHorizontalAlignment(SwingConstants.CENTER);
        this.okButton.setText("OK");
        this.cancelButton.setText("Cancel");
        this.lbl_majorCode.setText("Major Code: ");
        this.lbl_minorCode.setText("Minor Code: ");
        this.lbl_interfaces.setText("Interfaces: ");
        this.addParameter.setText("Add");
        this.removeButton.setText("Remove");
        this.lbl_paramType.setText("Parameter Type:");
        this.lbl_paramValue.setText("Value:");
        this.lbl_paramName.setText("Parameter Name:");
        this.attributePanel.setLayout(new BorderLayout());
        this.northPanel.setLayout(borderLayout2);
        this.getContentPane().add(mainPanel);
        mainPanel.add(dialogControlPanel, BorderLayout.SOUTH);
        dialogControlPanel.add(okButton, null);
        dialogControlPanel.add(cancelButton, null);
        mainPanel.add(northPanel, BorderLayout.NORTH);
        northPanel.add(objectID_majorMinorPanel, BorderLayout.NORTH);
        objectID_majorMinorPanel.setLayout(new GridLayout(2, 1));
        objectID_majorMinorPanel.add(objectID);
        objectID_majorMinorPanel.add(majorMinorPanel);
        majorMinorPanel.add(lbl_majorCode, null);
        majorMinorPanel.add(majorCode, null);
        majorMinorPanel.add(lbl_minorCode, null);
        majorMinorPanel.add(minorCode, null);
        majorMinorPanel.setBorder(BorderFactory.createTitledBorder("Code"));
        northPanel.add(interfacePanel, BorderLayout.SOUTH);
        interfacePanel.add(lbl_interfaces, null);
        interfacePanel.add(interfaceList, null);
        // Replaces the field's initial check box before it is added, so this labelled box is the
        // one shown and later read.
        this.isAsynch = new JCheckBox("Asynchronous Operation");
        interfacePanel.add(isAsynch, null);
        interfacePanel.setBorder(BorderFactory.createTitledBorder("Operation Information"));
        mainPanel.add(attributePanel, BorderLayout.CENTER);
        attributePanel.add(parameterEntry, BorderLayout.WEST);
        attributePanel.setBorder(BorderFactory.createTitledBorder("Parameters"));
        // One constraints object is reused and mutated. RELATIVE puts each label in the
        // next-to-last cell of its row, and REMAINDER ends the row with its field, giving a
        // three-row label/field grid.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(3, 3, 3, 3);
        parameterEntry.setLayout(new GridBagLayout());
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        parameterEntry.add(lbl_paramName, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        parameterEntry.add(parameterName, gbc);
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        parameterEntry.add(lbl_paramType, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        parameterEntry.add(this.parameterTypes, gbc);
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        parameterEntry.add(this.lbl_paramValue, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        parameterEntry.add(this.parameterValue, gbc);
        this.addRemoveButtons.setLayout(new GridBagLayout());
        // gridwidth is still REMAINDER from the value row, so Add and Remove each end a row and
        // stack vertically.
        this.addRemoveButtons.add(this.addParameter, gbc);
        this.addRemoveButtons.add(this.removeButton, gbc);
        attributePanel.add(finalListPanel, BorderLayout.EAST);
        finalListPanel.setLayout(new GridBagLayout());
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        finalListPanel.add(this.addRemoveButtons, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Only the list's scroll pane gets fill and weight, so it takes the panel's extra width
        // while the button column keeps its preferred size.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        scr_parameterList = new VScrollPane(parameterList);
        finalListPanel.add(this.scr_parameterList,gbc);
        addParameter.addActionListener(new AddParameterAction());
        okButton.addActionListener(new OkAction());
        cancelButton.addActionListener(new CancelAction());
        // Pressing Enter in the value field adds a parameter just as Add does.
        parameterValue.addActionListener(new AddParameterAction());
        this.removeButton.addActionListener(new RemoveParameterAction());
        // Remove starts disabled and is enabled by the first add; after that, the remove action
        // itself checks for a selected row.
        this.removeButton.setEnabled(false);
        // Single selection lets Remove work from getSelectedIndex alone.
        this.parameterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.pack();
    }

    /**
     * Not used
     */
    private void setTabOrder() {

    }

    /**
     * Action Listener Inner class for removing parameters from the list
     */
    private class RemoveParameterAction implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // getSelectedIndex returns -1 when no row is selected, and then nothing is removed.
            if (OperationDialog.this.parameterList.getSelectedIndex() > -1) {
                OperationDialog.this.parameterModel.remove(OperationDialog.this.parameterList.getSelectedIndex());
            }
        }
    }

    /**
     * Action Listener Inner class to continue with Operation invocation
     */
    private class OkAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The dialog hides after this returns, including when the code fields fail to parse,
            // since that path only reports and returns. A NumberFormatException from a parameter
            // value leaves the dialog open.
            prepareAndFireOperation();
            OperationDialog.this.setVisible(false);
        }
    }

    /**
     * Action Listener to cancel the operation
     * and close the Dialog Box
     */
    private class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            OperationDialog.this.setVisible(false);
        }
    }

    /**
     * Action Listener Inner class for Adding parameters to the list
     */
    private class AddParameterAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            // The selected type text is stored as the entry's type and later picks the conversion
            // in prepareAndFireOperation, so these literals must match the ones added in isisInit.
            String type = OperationDialog.this.parameterTypes.getSelectedItem().
                    toString().trim();
            String name = parameterName.getText().trim();
            TreePath[] array;
            VxObjID[] objectId = null;
            String value;
            if (!(type.equals("Object Id")) && !(type.equals("Object Id List"))) {
                // Text types take the typed value as is and clear the name and value fields for
                // the next entry; the value is only parsed when OK is pressed.
                value = OperationDialog.this.parameterValue.getText().trim();
                OperationDialog.this.parameterValue.setText("");
                OperationDialog.this.parameterName.setText("");
            }
            else {
                // For object types the value becomes a comma-separated list of display names.
                // objectId keeps each node's id in selection order, and the name field is left as
                // typed.
                value = "";
                // getSelectionPaths returns null when nothing is selected in the tree, and then
                // no parameter is added.
                array = m_tree.getSelectionPaths();
                if (array == null) {
                    return;
                }
                objectId = new VxObjID[array.length];
                for(int i = 0; i< array.length; i++) {
                    // The cast expects every selectable node to be an ISISTreeNode.
                    ISISTreeNode node = (ISISTreeNode) array[i].getLastPathComponent();
                    IData selectedObject = node.getDataObject();
                    value = new StringBuffer().append(value).
                                append(Integrator.getInstance().getDisplayName(selectedObject)).
                                append(", ").toString();
                    objectId[i]= selectedObject.getId();
                }
                // drop the trailing ", " separator
                value = value.trim().substring(0,value.length()-2);
            }
            // For selected names A and B the built value is "A, B, " (length 6). Trimming gives
            // "A, B,", and keeping its first 6-2=4 characters gives "A, B". For text types
            // objectId stays null.
            NameValuePair newAttr = new NameValuePair(type, name, value, objectId);
            OperationDialog.this.parameterModel.addElement(newAttr);
            OperationDialog.this.removeButton.setEnabled(true);
        }
    }

    /**
     * This is the function which is repsonsible to prepare the ISISOpertion
     * and fire the operation
     */
    private void prepareAndFireOperation() {
        ISISOperation ops = null;
        try {
            // Empty or non-numeric text in either field throws NumberFormatException. It is
            // reported through an XError built from a fixed code, and the method returns without
            // dispatching.
            int majorCodeInt = Integer.parseInt(this.majorCode.getText());
            int minorCodeInt = Integer.parseInt(this.minorCode.getText());
            ops = new ISISOperation(majorCodeInt, minorCodeInt);
        } catch (NumberFormatException nfe) {
            XError xr = new XError(-805306370, false);
            XErrorHelper.processXError("Input to Major Code/Minor Code is incorrect or empty.", xr);
            return;
        }
        try {
            // A failure in this block is reported, and the method still goes on to build and
            // dispatch the operation.
            ops.setOperationValue("ObjectId", this.selectedNode.getId());

            Uint32 clientId = new Uint32(13);
            ops.setOperationValue("ClientId", clientId);
            GUIDPair pip = null;
            // "None" is a String and every other item is a GUIDPair, so the cast runs only for
            // real interfaces. With "None", no InterfaceId is set.
            if (!this.interfaceList.getSelectedItem().equals("None")) {
                pip = (GUIDPair) this.interfaceList.getSelectedItem();
                ops.setOperationValue("InterfaceId", pip.getGUID());
            }
        } catch (vrts.ob.ci.utils.XError et) {
            XErrorHelper.processXError("Error in setting object id or interface id", et);
        }
        PropertySet operationProperties = new PropertySet();
        Enumeration enumeration = this.parameterModel.elements();
        // Each list entry becomes one Property keyed by its name, with a numeric type code and a
        // value object chosen by the entry's type. Entries are inserted in list order.
        while (enumeration.hasMoreElements()) {
            NameValuePair param = (NameValuePair) enumeration.nextElement();
            Property p = new Property();
            if (param.type.equals("String")) {
                p.setKey(param.name);
                p.setPropertyType(6);
                p.setValue(new SimpleString(param.value));
            }
            else if (param.type.equals("UInt32")) {
                p.setKey(param.name);
                p.setPropertyType(3);
                // Each type is parsed over its own range; bad text throws NumberFormatException
                // out of this method.
                p.setValue(new Uint32(Integer.parseUnsignedInt(param.value)));
            }
            else if (param.type.equals("Int32")) {
                p.setKey(param.name);
                p.setPropertyType(2);
                p.setValue(new Int32(Integer.parseInt(param.value)));
            }
            else if (param.type.equals("UInt64")) {
                p.setKey(param.name);
                p.setPropertyType(5);
                p.setValue(new Uint64(Long.parseUnsignedLong(param.value)));
            }
            else if (param.type.equals("Int64")) {
                p.setKey(param.name);
                p.setPropertyType(4);
                p.setValue(new Int64(Long.parseLong(param.value)));
            }
            else if (param.type.equals("Boolean")) {
                p.setKey(param.name);
                p.setPropertyType(1);
                // Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
                // become false.
                p.setValue(new Bool(Boolean.valueOf(param.value)));
            }
            else if (param.type.equals("Wide String")) {
                p.setKey(param.name);
                p.setPropertyType(7);
                p.setValue(new UnicodeString(param.value));
            }
            else if (param.type.equalsIgnoreCase("Object Id")) {
                p.setKey(param.name);
                p.setPropertyType(11);
                // Only the first selected id is used; any others are ignored.
                p.setValue(param.ObjectId[0]);
            }
            else if (param.type.equals("Object Id List")) {
                p.setKey(param.name);
                p.setPropertyType(11);
                // Copies the ids into a Vector in selection order, with the same type code as a
                // single object id.
                VxObjID[] objectIDArray = param.ObjectId;
                Vector objectVector = new Vector();
                int arraySize = objectIDArray.length;
                for (int i = 0; i < arraySize; i++) {
                    objectVector.addElement(objectIDArray[i]);
                }
                p.setValue(objectVector);
            }
            try {
                // A failed insert is reported and the loop moves on, so that one property is left
                // out.
                operationProperties.insert(p);
            } catch (vrts.ob.ci.utils.XError e) {
                XErrorHelper.processXError("Error in property insert", e);
            }
        }
        try {
            ops.setOperationValue("InputPropertySet", operationProperties);
            if (this.isAsynch.isSelected()) {
                // The flag is set only when Asynchronous is checked; otherwise no OperationFlag
                // value is added.
                ops.setOperationValue("OperationFlag", new Uint32(1));
            }
        } catch (XError e) {
            XErrorHelper.processXError("Error in setting flags", e);
        }
        try {
            // The target object runs the operation and returns its response. Success is only
            // logged in debug mode, while a failure shows the result code; for example, result 5
            // shows "The operation was not successful and the error code was 5".
            OperationResponse or = this.selectedNode.
                    callDispatch(ops);
            String message = "The operation was ";
            if (or.isOperationSuccess()) {
                message = new StringBuffer().append(message).append("successful").
                        toString();
            }
            else {
                message = new StringBuffer().append(message).append("not successful and the error code was ").
                        append(String.valueOf(or.getResult())).toString();
            }
            if (Environment.debug) {
                Debug.write(message);
            }
            if (!or.isOperationSuccess()) {
                JOptionPane.showMessageDialog(this, message,
                        "Operation Status", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (XError e) {
            XErrorHelper.processXError("Error in operation execution", e);
        }
    }

    /**
     * This wrapper class is used for displaying interface GUIDs in the combo box
     */
    private class GUIDPair {
        private GUID m_pi;

        public GUIDPair(GUID pi) {
            this.m_pi = pi;
        }

        public GUID getGUID() {
            return m_pi;
        }

        /**
         * JComboBox shows items through toString, so the combo box displays the GUID's text.
         */
        public String toString() {
            return m_pi.toString();
        }
    }

    /**
     * This wrapper class is used for displaying parameters(key-value pairs) in the list
     */
    private class NameValuePair {
        private String name;
        private String value;
        private String type;
        /**
         * Null for text types; for Object Id and Object Id List entries it holds the chosen ids in
         * selection order.
         */
        private VxObjID[] ObjectId;
        
        public NameValuePair(String type, String name, String value, VxObjID[] ObjectId) {
            this.type = type;
            this.name = name;
            this.value = value;
            this.ObjectId = ObjectId;
        }

        /**
         * The list shows entries through this text: type Int32, name count and value 5 give
         * "Int32::  count: 5".
         */
        public String toString() {
            return new StringBuffer().append(type).append("::  ").append(name).
                    append(": ").append(value).toString();
        }
    }

}
