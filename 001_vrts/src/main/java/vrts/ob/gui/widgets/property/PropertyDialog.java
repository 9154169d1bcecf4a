/*
 * Dialog that shows property pages as tabs of an OBGPropertyPane, with OK, Apply, Cancel and Help
 * buttons. Pages are kept both as tabs and in an ordered list, and a hidden page remembers its
 * former tab index. OK and Apply call onConfirm on each tab page, and OK then closes the dialog.
 * Modality and the default parent frame are static and shared by all instances; PropertyAction
 * sets the frame before each construction. jbInit registers listeners that dispose removes, and
 * dispose also clears this dialog from PropertyAction's map.
 */
package vrts.ob.gui.widgets.property;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIChangeEvent;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.event.OBGUIEventListener;
import vrts.ob.gui.core.event.OBGUIViewEvent;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.core.preferences.PreferencesEventListener;
import vrts.ob.gui.extension.IPropertyPages;
import vrts.ob.gui.help.VRTSHelp;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.OS;
import vrts.ob.gui.utils.UserPreferenceUtility;
import vrts.ob.gui.widgets.ActionPanel;

public class PropertyDialog extends JDialog implements IPropertyPages {

    /**
     * Package-visible so PropertyAction can set it after construction. dispose and the disconnect
     * handler read it; null means no object is tied to the dialog.
     */
    IData m_currentObject;

    /**
     * Registered in jbInit; closes the dialog when the object's container disconnects.
     */
    DialogEventHandler m_handler;

    /**
     * Refreshes the dialog's look when preferences change; removed in dispose.
     */
    PreferencesListener m_preferenceListener;

    /**
     * Built in jbInit. The set*ButtonFlags methods dereference it, so they work only after jbInit
     * has run.
     */
    ActionPanel buttonPanel;

    private OBGPropertyPane m_propertyPane;

    /**
     * Parent for the constructors that take no frame. It starts as Environment's parent frame and
     * is replaced through setParentFrame.
     */
    private static Frame m_parentFrame;

    /**
     * Maps a hidden page to the tab index it had when it was hidden.
     */
    private Hashtable m_hiddenPages;

    /**
     * Maps a page to its help id; the Help button reads the entry for the selected tab.
     */
    private Hashtable m_helpPageTable;

    /**
     * Pages in tab order. hidePropertyPage removes only the tab, so hidden pages stay in this
     * list.
     */
    private Vector m_propertyPages;

    private EscapeKeyListener actionEsc;

    // Property type
    public static final Boolean MODAL = true;

    public static final Boolean NON_MODAL = false;

    // String for user preference use
    public static final String MODALITY_KEY = "PropertyModality";

    public static final String PROPERTY_ACTION_KEY = "PropertyActionPanel";

    /**
     * Read by every constructor. Only the static block below sets it, from the user preference.
     */
    private static boolean m_modality = NON_MODAL.booleanValue();

    static {
        m_parentFrame = Environment.getParentFrame();

        // Retrieve modality from user preference
        Object mod = UserPreferenceUtility.getUserPreference(PropertyDialog.MODALITY_KEY);

        // The stored preference must be a Boolean; without one, the non-modal default stays.
        if (mod != null)
            m_modality = ((Boolean) mod).booleanValue();
    }

    /**
     * These fields hold the last values passed to the set*ButtonFlags methods; setFlags gives
     * their meaning.
     */
    private int cancelButtonFlags;

    private int okButtonFlags;

    private int applyButtonFlags;

    private int helpButtonFlags;

    /**
     * Uses the plain localized title and is resizable only on Linux. Errors from jbInit are
     * logged, which leaves a partly built dialog.
     */
    public PropertyDialog(Frame parent) {
        super(parent, (String) I18NUtility.getLocalString("TITLE.PROPERTIES"), m_modality);
        if (OS.isLinux()) {
            setResizable(true);
        } else {
            setResizable(false);
        }
        try {
            jbInit();
        } catch (Exception e) {

            Debug.write(e);
        }
    }

    /**
     * Uses the shared parent frame and adds the host name in brackets after the title; for host
     * srv1 the title ends in [srv1].
     */
    public PropertyDialog(String hostName) {
        super(m_parentFrame, (String) I18NUtility.getLocalString("TITLE.PROPERTIES"), m_modality);
        setTitle(I18NUtility.getLocalString("TITLE.PROPERTIES") + " " + "[" + hostName + "]");
        if (OS.isLinux()) {
            setResizable(true);
        } else {
            setResizable(false);
        }
        try {
            jbInit();
        } catch (Exception e) {

            Debug.write(e);
        }
    }

    /**
     * The title is the server name, a dash, then the TITLE.TITLE pattern filled with the object's
     * display name. The server name comes from the connection handler of the object's parent
     * container, or from its domain container when there is no handler.
     */
    public PropertyDialog(IData hostData) {

        super(m_parentFrame, (String) I18NUtility.getLocalString("TITLE.PROPERTIES"), m_modality);
        // Get Server Name
        String hostName = "";
        IConnectionHandler ich = ISISUtility.getConnectionData(hostData.getParentContainer());
        if (ich == null) {
            hostName = hostData.getDomainContainer().getServerName();
        } else {
            hostName = ich.getServerName();
        }

        // Get Object Name
        String objectName = Integrator.getInstance().getDisplayName(hostData);

        Object[] argument = new Object[1];
        argument[0] = objectName;
        setTitle(hostName + " - " + MessageFormat.format(I18NUtility.getLocalString("TITLE.TITLE"), argument));
        if (OS.isLinux()) {
            setResizable(true);
        } else {
            setResizable(false);
        }
        try {
            jbInit();
        } catch (Exception e) {

            Debug.write(e);
        }
    }

    /**
     * Also removes this dialog from the shared action's map and removes the preferences listener.
     * The connection listener is removed here as well as by the disconnect handler.
     */
    public void dispose() {
        super.dispose();
        PropertyAction pa = PropertyAction.getPropertyAction();
        // clearPropertyDialog returns at once when m_currentObject is null.
        pa.clearPropertyDialog(m_currentObject);
        if (m_preferenceListener != null) {
            PreferenceManager.getPreferenceManager().removePreferencesListener(m_preferenceListener);
        }
        if (m_handler != null) {
            EventInfrastructure.getEventInfrastructure().removeOBGUIEventListener(m_handler);
        }
    }

    /**
     * Only affects dialogs constructed after this call.
     */
    public static void setParentFrame(final Frame parentFrame) {
        m_parentFrame = parentFrame;
    }

    public static Frame getParentFrame() {
        return m_parentFrame;
    }

    /**
     * Appends by inserting at the current tab count.
     */
    public void addPropertyPage(final IPropertyPage page) {
        int tabCount = m_propertyPane.getTabCount();
        insertPropertyPage(page, tabCount);
    }

    /**
     * Only an index above the tab count is clamped: with 3 tabs, index 7 becomes 3 and the page is
     * appended. The page's component must itself implement IPropertyPage, because OBGPropertyPane
     * rejects other components and the button listeners cast tab components back to IPropertyPage.
     */
    public void insertPropertyPage(final IPropertyPage page, int index) {
        String title = page.getTitle();
        Component component = page.getComponent();

        // ensure index does not exceed
        int tabCount = m_propertyPane.getTabCount();
        if (index > tabCount)
            index = tabCount;

        m_propertyPages.add(index, page);

        // Insert the tab
        (m_propertyPane).insertTab(title, null, component, null, index);
    }

    /**
     * The index goes straight to JTabbedPane, which throws IndexOutOfBoundsException for an
     * invalid index.
     */
    public void setStartupPropertyPage(final int index) {
        m_propertyPane.setSelectedIndex(index);
    }

    /**
     * Does nothing when the page's component is not currently a tab, for example a hidden page.
     */
    public void setStartupPropertyPage(final IPropertyPage page) {
        Component comp = page.getComponent();

        // Find the Tab index
        int index = m_propertyPane.indexOfComponent(comp);

        // Select tab at Index
        if (index != -1)
            m_propertyPane.setSelectedIndex(index);
    }

    /**
     * Removes both the tab and the list entry; a page that is not a tab, such as a hidden one, is
     * left as it is.
     */
    public void removePropertyPage(final IPropertyPage page) {
        Component comp = page.getComponent();
        int tabIndex = m_propertyPane.indexOfComponent(comp);
        if (tabIndex != -1) {
            m_propertyPane.removeTabAt(tabIndex);
            m_propertyPages.remove(page);
        }
    }

    /**
     * Stores the tab index so showPropertyPage can put the page back at that position;
     * insertPropertyPage clamps it if fewer tabs exist by then.
     */
    public void hidePropertyPage(final IPropertyPage page) {
        Component comp = page.getComponent();
        int tabIndex = m_propertyPane.indexOfComponent(comp);
        if (tabIndex != -1) {
            m_hiddenPages.put(page, new Integer(tabIndex));
            m_propertyPane.removeTabAt(tabIndex);
        }
    }

    /**
     * Reinserts a hidden page through insertPropertyPage at its stored index. A page that was
     * never hidden only causes a debug message.
     */
    public void showPropertyPage(final IPropertyPage page) {
        Integer tabIndex = (Integer) m_hiddenPages.get(page);
        if (tabIndex != null) {
            insertPropertyPage(page, tabIndex.intValue());
        } else {
            if (Environment.debug)
                Debug.write("Atempting to show PropertyPage that was not hidden before");
        }
    }

    /**
     * PropertyAction checks this pane's component count to decide whether any pages exist.
     */
    public OBGPropertyPane getPropertyPane() {
        return m_propertyPane;
    }

    /**
     * Enumerates the live page list in tab order.
     */
    public Enumeration getPropertyPages() {
        Enumeration pages = m_propertyPages.elements();
        return pages;
    }

    /**
     * Listeners are registered first so that dispose can remove them. The pane and the page tables
     * exist before any page can be added, and buttonPanel exists before the flag setters run.
     */
    private void jbInit() throws Exception {
        m_handler = new DialogEventHandler();
        m_preferenceListener = new PreferencesListener();
        // Removed in dispose, and also by the handler itself on disconnect.
        EventInfrastructure.getEventInfrastructure().addConnectionEventListener(m_handler);
        PreferenceManager.getPreferenceManager().addPreferencesListener(m_preferenceListener);
        // Closing the window then goes through the overridden dispose and its cleanup.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        (this.getContentPane()).setLayout(new BorderLayout());
        m_propertyPane = new OBGPropertyPane();
        m_hiddenPages = new Hashtable();
        m_helpPageTable = new Hashtable();
        m_propertyPages = new Vector();
        JPanel tabPanePanel = new JPanel();
        tabPanePanel.setLayout(new BorderLayout());
        tabPanePanel.add(m_propertyPane, BorderLayout.CENTER);
        tabPanePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 3, 8));
        (this.getContentPane()).add(tabPanePanel, BorderLayout.CENTER);
        buttonPanel = new ActionPanel(true, true, false, true, true);
        buttonPanel.addOkActionListener(new OkButtonListener());
        buttonPanel.addCancelActionListener(new CancelButtonListener());
        buttonPanel.addApplyActionListener(new ApplyButtonListener());
        buttonPanel.addHelpActionListener(new HelpKeyListener());
        // flag 0 shows the button enabled, flag 1 hides it
        setOkButtonFlags(0);
        setApplyButtonFlags(0);
        setCancelButtonFlags(0);
        setHelpButtonFlags(1);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 1));
        (this.getContentPane()).add(buttonPanel, BorderLayout.SOUTH);
        // Pressing Enter in the dialog runs OK, which confirms all pages and closes.
        getRootPane().setDefaultButton(buttonPanel.getOkButton());
        actionEsc = new EscapeKeyListener();
        // The true argument binds the key to release. WHEN_IN_FOCUSED_WINDOW lets Escape work
        // whichever component has focus.
        m_propertyPane.registerKeyboardAction(actionEsc, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // PropertyAction later replaces this with its own size of at least 450x500 after packing.
        setSize(500, 500);
    }

    // End of method jbInit()    

    private class OkButtonListener implements ActionListener {
        /**
         * Each page is confirmed in its own try block, so one failing page does not stop the
         * others, and the dialog closes even after failures. Hidden pages are no longer tabs, so
         * they are not confirmed.
         */
        public void actionPerformed(final ActionEvent ae) {

            int tabCount = PropertyDialog.this.getPropertyPane().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                IPropertyPage page = (IPropertyPage) PropertyDialog.this.getPropertyPane().getComponent(i);

                try {
                    page.onConfirm();
                } catch (Exception e) {

                    Debug.write(e);
                }
            }
            PropertyDialog.this.dispose();
        }
    }

    private class ApplyButtonListener implements ActionListener {
        /**
         * Same confirmation loop as OK, but the dialog stays open; errors are logged for each
         * page.
         */
        public void actionPerformed(final ActionEvent ae) {

            int tabCount = PropertyDialog.this.getPropertyPane().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                IPropertyPage page = (IPropertyPage) PropertyDialog.this.getPropertyPane().getComponent(i);

                try {
                    page.onConfirm();
                } catch (Exception e) {

                    if (Environment.debug)
                        Debug.write("Error in Apply: " + e);

                    Debug.write(e);
                }
            }
        }
    }

    /**
     * Stores the state and applies it to the OK button at once.
     */
    public void setOkButtonFlags(int state) {
        okButtonFlags = state;
        setFlags(buttonPanel.getOkButton(), okButtonFlags);
    }

    public void setApplyButtonFlags(int state) {
        applyButtonFlags = state;
        setFlags(buttonPanel.getApplyButton(), applyButtonFlags);
    }

    public void setCancelButtonFlags(final int state) {
        cancelButtonFlags = state;
        setFlags(buttonPanel.getCancelButton(), cancelButtonFlags);
    }

    public void setHelpButtonFlags(final int state) {
        helpButtonFlags = state;
        setFlags(buttonPanel.getHelpButton(), helpButtonFlags);
    }

    public void setHelpPageId(final IPropertyPage propPage, final String pageId) {
        m_helpPageTable.put(propPage, pageId);
    }

    public String getHelpPageId(final IPropertyPage propPage) {
        return (String) m_helpPageTable.get(propPage);
    }

    /**
     * On show, every tab component except the selected one is made invisible; with no tabs the
     * loop does nothing.
     */
    public void setVisible(final boolean setToVisible) {

        if (setToVisible) {
            // only the selected page is made visible,
            // the rest are made invisible
            int numTabs = m_propertyPane.getTabCount();
            int selectedIndex = m_propertyPane.getSelectedIndex();
            for (int i = 0; i < numTabs; i++) {
                boolean visible = (i == selectedIndex) ? true : false;
                m_propertyPane.getComponentAt(i).setVisible(visible);
            }
        }
        super.setVisible(setToVisible);
    }

    // flag bit 1 hides the button, bit 2 disables it
    private void setFlags(final JButton b, int flags) {
        // Hiding takes priority: flags 3 hides and disables the button, the same as 1, while flags
        // 0 leaves it visible and enabled.
        if ((flags & 1) != 0) {
            b.setVisible(false);
            b.setEnabled(false);
        } else if ((flags & 2) != 0) {
            b.setVisible(true);
            b.setEnabled(false);
        } else {
            b.setVisible(true);
            b.setEnabled(true);
        }
    }

    private class CancelButtonListener implements ActionListener {
        /**
         * dispose already clears the map entry, so this second clear removes a key that is no
         * longer present, which HashMap ignores.
         */
        public void actionPerformed(final ActionEvent ae) {
            (PropertyDialog.this).dispose();
            PropertyAction pa = PropertyAction.getPropertyAction();
            pa.clearPropertyDialog((PropertyDialog.this).m_currentObject);
        }
    }

    /**
     * Escape closes the dialog without confirming any page.
     */
    private class EscapeKeyListener implements ActionListener {
        public void actionPerformed(final ActionEvent ae) {
            PropertyDialog.this.dispose();
        }
    }

    private class HelpKeyListener implements ActionListener {
        public void actionPerformed(final ActionEvent ae) {

            // Looks up the help id registered for the selected tab's page; when there is none, an
            // error message is shown instead of help.
            IPropertyPage propPage = (IPropertyPage) PropertyDialog.this.m_propertyPane.getSelectedComponent();
            String helpPage = PropertyDialog.this.getHelpPageId(propPage);
            if (helpPage != null) {
                VRTSHelp.showDocument(helpPage);
            } else {
                JOptionPane.showMessageDialog(Environment.getParentFrame(),
                        I18NUtility.getLocalString("ERRMSG.BTN.HELP"));
            }
        }
    }

    private class PreferencesListener implements PreferencesEventListener {
        public void preferencesChanged() {
            // Reapplies the current look and feel to the whole component tree of the dialog.
            SwingUtilities.updateComponentTreeUI(PropertyDialog.this);
        }
    }

    /**
     * Only onDisconnect does anything; the other callbacks are empty.
     */
    private class DialogEventHandler implements OBGUIEventListener {
        public void objectSelected(OBGUIViewEvent e) {
        }

        public void objectDoubleClicked(OBGUIViewEvent e) {
        }

        public void objectChanged(OBGUIChangeEvent e) {
        }

        public void refresh() {
        }

        public void onConnect(OBGUIConnectionEvent e) {
        }

        /**
         * A null container is ignored. The dialog closes when the disconnected container is its
         * object's parent container, or on any disconnect when no object is set. dispose already
         * removes this listener, so the explicit removal does it a second time.
         */
        public void onDisconnect(OBGUIConnectionEvent e) {
            IContainer db = e.getContainer();
            if (db == null)
                return;
            if (m_currentObject == null || (m_currentObject).getParentContainer() == db) {
                (PropertyDialog.this).dispose();
                EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
                ei.removeOBGUIEventListener(this);
            }
        }
    }
}
// End of class PropertyDialog
