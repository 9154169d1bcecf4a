/*
 * Collects the extension objects behind one data object and shows one table tab per extension,
 * with its names, dependencies, description, versions, GUID, skin and locale. The constructor
 * picks the extension cache for the owning frame and calls makeExtensionLists. That method gathers
 * extensions from the object's creator provider, from the provider of each supported interface,
 * and from persistent VRTS_Extension objects in the same container, drops repeats, and loads info
 * for each. createUI then builds the tabs, or shows an error message when nothing was found.
 * m_extension, m_info and m_persistentArray share indices and must stay the same length.
 */
package vrts.ob.gui.isis.extension;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import vrts.common.ui.VTextArea;
import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.integration.ExtensionInfo;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.TableViewUtility;

/**
 * This dialog will display information about extensions.
 */
class ExtensionInfoDialog extends JDialog {

    /**
     * Parent frame for this dialog.
     */
    private Frame m_parentFrame = Environment.getParentFrame();

    /**
     * Panel that contains the information about extensions.
     */
    private JPanel m_infoPanel;

    private JTextArea m_infoArea = new VTextArea("");

    /**
     * Table that contains the information about extensions.
     */
    private JTable m_infoTable;

    /**
     * Southpanel that contains the 'OK' button.
     */
    private JPanel m_southPanel;

    /**
     * The Ok button for the dialog.
     */
    private JButton m_okButton;

    /**
     * The panel to display the data in.
     */
    private JScrollPane m_infoPane;

    /**
     * A new model and table are made for each tab, so after createUI these fields refer to the
     * last tab built.
     */
    private InfoTableModel m_infoTableModel;
    private JTabbedPane m_infoTabbedPane;

    /**
     * Vector containing ExtensionObjects.
     */
    private Vector m_extension;

    /**
     * Vector to hold loaded information.
     */
    private Vector m_info;

    /**
     * Temporary provider object.
     */
    private Provider m_provider;

    /**
     * Temporary GUID for an extension.
     */
    private String m_GUID;

    /**
     * Temporary Extension Object.
     */
    private IData m_data;

    /**
     * Object whose extensions are shown.
     */
    private IData m_object;

    /**
     * Tells for each extension whether it is persistent.
     */
    private boolean[] m_persistentArray;

    /**
     * Set only when createUI finds at least one extension. ExtensionInfoAction reads it to decide
     * whether to show the dialog.
     */
    private boolean m_infoAvailable;
    private Vector m_strictDependsOnExtensions;

    // Lowest row height used for the info table
    private int MINIMUM_ROW_HEIGHT = 16;

    public ExtensionInfoDialog(Frame parentFrame, String title, boolean modal, IData object) {
        // true is passed for modality, so the dialog is modal whatever the modal argument holds.
        super(parentFrame, title, true);
        m_object = object;
        String hostName = "";

        IConnectionHandler ich = ISISUtility.getConnectionData(m_object.getParentContainer());

        // Without a connection handler the host part is empty. A title of "Extension Information"
        // with host srv1 becomes "Extension Information [srv1]", and with no handler it becomes
        // "Extension Information []".
        if (ich == null) {
            hostName = "";
        } else {
            hostName = ich.getServerName();
        }

        setTitle(title + " [" + hostName + "]");
        // Resizing is allowed only on Linux.
        if (OS.isLinux()) {
            setResizable(true);
        } else {
            setResizable(false);
        }

        String id = null;
        // The frame id selects which extension cache is read. A parent that is not an IFrame falls
        // back to the main frame's id.
        if (parentFrame instanceof IFrame) {
            id = ((IFrame) parentFrame).getID().toString();
        } else {
            id = FrameManager.getInstance().getMainFrame().getID().toString();
        }

        // The lists must be built before createUI, which reads m_info, m_extension and
        // m_persistentArray.
        makeExtensionLists(id);
        createUI(); //create the UI for users to see
    }

    private void makeExtensionLists(String id) {
        // Lookups on reg sit inside try blocks, so any failure there is logged and only that
        // extension is skipped.
        ExtensionCache reg = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);

        IContainer db = m_object.getParentContainer();

        m_extension = new Vector();

        // add the creator provider to the extension.
        try {
            // The creator's extension is added first, so when its info loads it becomes the first
            // tab.
            String creatorExtId = m_object.getCreatorProvider().getExtensionId();

            if (creatorExtId != null) {
                Object creatorExtension = reg.getExtensionObject(db, creatorExtId);
                if (creatorExtension != null) {
                    m_extension.add(creatorExtension);
                }
            }

        } catch (Exception e) {
            Debug.write(e);
        }

        //Get the ExtensionObjects from the list of Interfaces on the object
        //get the interfaces and find the provider in the registry
        //corresponding to each interface
        Vector interfaces = m_object.queryInterfaces();

        //for each interface find providers and the extensionIDs
        for (int i = 0; i < interfaces.size(); i++) {
            try {
                // One provider is looked up per supported interface. The fields m_provider, m_GUID
                // and m_data are reused as scratch values on each pass.
                m_provider = m_object.getProviderForInterface((GUID) interfaces.elementAt(i));
                if (m_provider != null) {
                    m_GUID = m_provider.getExtensionId();
                    //Get extension for each extension ID from the cache
                    m_data = reg.getExtensionObject(db, m_GUID);
                    if (m_data != null) {
                        m_extension.add(m_data);
                    }
                } else {
                    Debug.write("Provider null for interface: " + interfaces.get(i));
                }
            } catch (Exception e) {
                Debug.write(e);
            }
        }

        // For the frame, find all the persistent extension nodes
        Vector hostExtensions = null;
        try {
            // Every VRTS_Extension object in the container is fetched. An XError here leaves
            // hostExtensions null, so no persistent extensions are added.
            hostExtensions = db.getObjects("VRTS_Extension");
        } catch (XError e) {
        }

        if (hostExtensions != null) {
            IData persistentExtension;
            int count = hostExtensions.size();
            for (int i = 0; i < count; i++) {
                persistentExtension = (IData) hostExtensions.elementAt(i);
                // Only objects whose Flags property text is exactly "1" are kept. Any exception
                // while reading Flags is logged and skips that object.
                try {
                    // If the extension node is persistent, add it to list of extensions
                    if (persistentExtension.getProperty("Flags").getValue().toString().equals("1"))
                        m_extension.addElement(persistentExtension);
                } catch (Exception e) {
                    Debug.write(e);
                }
            }
        }

        // Remove any duplicate extensions.
        for (int i = 0; i < m_extension.size() - 1; i++)
            for (int j = i + 1; j < m_extension.size(); j++) {
                // Repeats are found by reference identity, not equals, and the first occurrence is
                // kept. After a removal at j, j-- re-checks the element that shifted into j: [A,
                // B, A, A] with i = 0 drops both later A's and leaves [A, B].
                if (i != j && m_extension.elementAt(i) == m_extension.elementAt(j)) {
                    m_extension.removeElementAt(j);
                    j--;
                }
            }

        m_info = new Vector();

        // The array is sized after duplicates are removed, so its indices match m_extension.
        m_persistentArray = new boolean[m_extension.size()];

        for (int i = 0; i < m_extension.size(); i++) {
            // An extension counts as persistent when its Flags text is "1", the same test used
            // above. This read sits outside any try block, so an exception here leaves the
            // constructor.
            if (((IData) m_extension.elementAt(i))
                    .getProperty("Flags")
                    .getValue()
                    .toString()
                    .equals("1"))
                m_persistentArray[i] = true;
            else
                m_persistentArray[i] = false;

            try {
                // If loading the info fails, null is added, so m_info stays in line with
                // m_extension and m_persistentArray indices.
                m_info.addElement(ExtensionUtility.getExtensionInfo((IData) m_extension.elementAt(i)));
            } catch (Exception ee) {
                Debug.write(ee);
                m_info.addElement(null);
            }
        }
    }

    private void createUI() {
        // m_info holds one entry per extension, so it is empty only when no extension was found at
        // all. Entries that failed to load are null and get no tab.
        if (m_info.size() != 0) {
            m_infoTabbedPane = new JTabbedPane();
            m_infoTabbedPane.setPreferredSize(new Dimension(400, 275));
            for (int i = 0; i < m_info.size(); i++) {
                ExtensionInfo info = (ExtensionInfo) m_info.elementAt(i);

                //null if failure on loading
                if (info != null && info.getExtensionEntryPoint() != null) {
                    // Rows 0 to 2 start with defaults: an empty symbolic name and the localized
                    // "none" for both dependency rows. They are overwritten below when the
                    // extension has those properties. Rows 9 to 11 read Id, Skin and Locale with
                    // no null check.
                    final String[][] rowData = new String[][]{
                            {
                                    //row1 SymbolicName
                                    I18NUtility.getLocalString("SYMBOLIC.NAME"), ""
                            },

                            {
                                    //row2 DependsON
                                    I18NUtility.getLocalString("DEPENDS.ON"),
                                    I18NUtility.getLocalString("EXTENSION.NONE")
                            },

                            {
                                    //row3 Strict DependsON
                                    I18NUtility.getLocalString("STRICT.DEPENDS.ON"),
                                    I18NUtility.getLocalString("EXTENSION.NONE")
                            },
                            {
                                    //row4
                                    I18NUtility.getLocalString("EXTENSION.DESCRIPTION"),
                                    info.getExtensionDescription()
                            },

                            {
                                    //row5
                                    I18NUtility.getLocalString("ENTRY.POINT"), info.getExtensionEntryPoint()
                            },

                            {
                                    //row6
                                    I18NUtility.getLocalString("EXTENSION.NAME"), info.getExtensionName()
                            },

                            {
                                    //row7
                                    I18NUtility.getLocalString("EXTENSION.VERSION"), info.getExtensionVersion()
                            },

                            {
                                    //row8
                                    I18NUtility.getLocalString("JAVA.VERSION"), info.getJavaVersion()
                            },

                            {
                                    //row9
                                    I18NUtility.getLocalString("OBGUI.VERSION"), info.getOBGUIVersion()
                            },

                            {
                                    //row10 GUID
                                    I18NUtility.getLocalString("EXTENSION.GUID"),
                                    ((IData) m_extension.elementAt(i)).getProperty("Id").getValue().toString()
                            },

                            {
                                    //row11 Skin
                                    I18NUtility.getLocalString("EXTENSION.SKIN"),
                                    ((IData) m_extension.elementAt(i)).getProperty("Skin").getValue().toString()
                            },

                            {
                                    //row12 Locale
                                    I18NUtility.getLocalString("EXTENSION.LOCALE"),
                                    ((IData) m_extension.elementAt(i)).getProperty("Locale").getValue().toString()
                            },};

                    // Fill in symbolic name and dependencies where available
                    try {
                        // A missing property keeps its default. An exception part way through is
                        // logged, and rows already filled stay filled.
                        Property symbolicName = ((IData) m_extension.elementAt(i)).getProperty("SymbolicName");
                        if (symbolicName != null)
                            rowData[0][1] = symbolicName.getValue().toString();
                        Property dependsOn = ((IData) m_extension.elementAt(i)).getProperty("DependsOn");
                        if (dependsOn != null)
                            rowData[1][1] = dependsOn.getValue().toString();
                        Property strictDependsOn = ((IData) m_extension.elementAt(i)).getProperty("StrictDependsOn");
                        if (strictDependsOn != null)
                            rowData[2][1] = strictDependsOn.getValue().toString();
                    } catch (Exception e2) {
                        Debug.write(e2);
                    }

                    final String[] columnNames = {I18NUtility.getLocalString("EXTENSION.PROPERTY"), I18NUtility.getLocalString("EXTENSION.VALUE")};

                    m_infoTableModel = new InfoTableModel(this);

                    m_infoTableModel.setDataVector(rowData, columnNames);

                    m_infoTable = new JTable(m_infoTableModel);
                    // Keep the row height in step with the view font
                    m_infoTable.addPropertyChangeListener(new TableRowListener());
                    m_infoTable.setShowGrid(false);
                    m_infoTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                    m_infoPane = TableViewUtility.getViewScrollPane(m_infoTable);

                    // The widths are fractions of the 400-pixel preferred tab width: round(400 *
                    // .33) = 132 and round(400 * .65) = 260.
                    int columnOneWidth = Math.round(m_infoTabbedPane.getPreferredSize().width * .33f);
                    int columnTwoWidth = Math.round(m_infoTabbedPane.getPreferredSize().width * .65f);

                    m_infoTable.getColumnModel().getColumn(0).setPreferredWidth(columnOneWidth);
                    m_infoTable.getColumnModel().getColumn(1).setPreferredWidth(columnTwoWidth);

                    m_infoPane.setBorder(new BevelBorder(BevelBorder.LOWERED));

                    // Tab titles are extension names, so two extensions with the same name give
                    // two tabs with the same title.
                    m_infoTabbedPane.add(info.getExtensionName(), m_infoPane);
                    // The new tab sits at getTabCount() - 1 rather than at i, because extensions
                    // without info add no tab and tab indices can fall behind i. Persistent
                    // extensions are drawn in blue.
                    if (m_persistentArray[i])
                        m_infoTabbedPane.setForegroundAt(m_infoTabbedPane.getTabCount() - 1, Color.blue);

                    // The south panel and OK button are recreated for every tab. BorderLayout
                    // keeps only the last component added to SOUTH, so one OK button is shown. If
                    // no tab is built, no OK button is added.
                    m_southPanel = new JPanel();

                    final String OK_BUTTON = I18NUtility.getOKString();

                    m_okButton = new JButton(OK_BUTTON);
                    m_okButton.setMnemonic(I18NUtility.getMnemonic("BTN.OK.MNEMONIC"));
                    m_okButton.addActionListener(new OkListener());
                    m_southPanel.add(m_okButton);

                    getContentPane().add(m_southPanel, BorderLayout.SOUTH);
                }
            }
            // TabListener keeps only the selected tab's component visible.
            m_infoTabbedPane.addChangeListener(new TabListener());
            getContentPane().add(m_infoTabbedPane);

            //Add various listeners
            addWindowListener(new DialogListener(this));
            // The Escape handler is a key listener on the dialog itself.
            addKeyListener(new EscapeListener(this));
            // This is set whenever m_info is non-empty, even if every entry was skipped and the
            // tabbed pane has no tabs.
            m_infoAvailable = true;

            // pack sizes the dialog from the 400 x 275 tabbed pane and the south panel. The dialog
            // is then placed relative to the parent and passed to ensureFitToScreen.
            pack();
            setLocationRelativeTo(m_parentFrame);

            DialogUtility.ensureFitToScreen(this);
        } else {
            // With nothing found, only an error message box is shown, and m_infoAvailable stays
            // false.
            JOptionPane.showMessageDialog(
                    Environment.getParentFrame(),
                    I18NUtility.getLocalString("NO.EXTENSION"),
                    I18NUtility.getLocalString("EXTENSION.INFORMATION"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Return the insets of the dialog.
     *
     */
    public Insets getInsets() {
        // These are fixed margins: 25 pixels at the top and 10 on the other sides.
        return new Insets(25, 10, 10, 10);
    }

    /**
     * false means createUI showed the error message instead of building tabs.
     */
    public boolean isInfoAvaialable() {
        return m_infoAvailable;
    }

    /**
     * Listener that exits the dialog when the window is closed.
     */
    static class DialogListener extends WindowAdapter {
        private final ExtensionInfoDialog dialog;

        DialogListener(ExtensionInfoDialog dialog) {

            this.dialog = dialog;
        }

        /**
         * The close button both hides and disposes the dialog.
         */
        public void windowClosing(WindowEvent we) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /**
     * Listener that listens to Escape key being pressed.
     */
    static class EscapeListener extends KeyAdapter {
        int keyValue;

        private final ExtensionInfoDialog dialog;

        EscapeListener(ExtensionInfoDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * keyTyped delivers a character, and the Escape character has code 27. That is the same
         * value as VK_ESCAPE, so the comparison matches the Escape key.
         */
        public void keyTyped(KeyEvent ke) {
            keyValue = ke.getKeyChar();

            if (keyValue == KeyEvent.VK_ESCAPE) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        }
    }

    class OkListener implements ActionListener {

        public void actionPerformed(ActionEvent ae) {
            // OK only disposes the dialog; nothing is applied.
            dispose();
        }
    }

    static class InfoTableModel extends DefaultTableModel {
        private final ExtensionInfoDialog dialog;

        InfoTableModel(ExtensionInfoDialog dialog) {
            super();
            this.dialog = dialog;
        }

        /**
         * Every cell is read-only.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    class TabListener implements ChangeListener {

        /**
         * Hides every tab's component, then shows only the selected one.
         */
        public void stateChanged(ChangeEvent ce) {
            JTabbedPane ob = (JTabbedPane) ce.getSource();

            for (int i = 0; i < ob.getTabCount(); i++) {
                ob.getComponentAt(i).setVisible(false);
            }

            ob.getSelectedComponent().setVisible(true);
        }
    }

    /**
     * Listens to row height change in the table.
     *
     */
    private class TableRowListener implements PropertyChangeListener {

        /**
         * Runs on any table property change and sets the row height to the larger of
         * MINIMUM_ROW_HEIGHT and the view font size. A 12-point font gives 16, and an 18-point
         * font gives 18. setRowHeight is called only when the height differs.
         */
        public void propertyChange(PropertyChangeEvent pce) {
            JTable table = (JTable) pce.getSource();
            int rowSize = MINIMUM_ROW_HEIGHT;
            //If minimum row height changes as per font change
            Font ft = PreferenceManager.getPreferenceManager().getViewFont();
            if (ft.getSize() > MINIMUM_ROW_HEIGHT) rowSize = ft.getSize();
            if (table.getRowHeight() != rowSize) {
                //Set it to the computed row height.
                table.setRowHeight(rowSize);
            }
        }
    }
}
