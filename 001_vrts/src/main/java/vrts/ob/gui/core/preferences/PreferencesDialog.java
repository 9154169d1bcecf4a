/*
 * Builds a tabbed dialog of preference pages and routes its OK, Apply, Reset, Cancel and Help
 * buttons to those pages. Tabs live in one static JTabbedPane that every instance shares and that
 * only the first constructor call fills. A static map links each tab's component back to the
 * IPreferencePage that supplied it. Each button listener walks the pane's children, resolves each
 * page directly or through that map, and calls onOk, onReset or onHelp. Disposing the dialog fires
 * windowClosed, which resets every page once more.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.connection.FavoritesPreferencePanel;
import vrts.ob.gui.isis.connection.ManageIdentitiesPreference;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.OS;

public class PreferencesDialog extends JDialog {
    public final static String OK = "OK";

    public final static String OK_CANCEL = "Ok_Cancel";

    public final static String OK_CANCEL_APPLY = "Ok_Cancel_Apply";

    public final static String OK_APPLY_RESET_CANCEL = "Ok_Apply_Reset_Cancel";

    /**
     * Static, so every dialog instance shows the same pane and the same tabs; it is created and
     * filled once, in the first jbInit call.
     */
    private static JTabbedPane preferencePane;

    private PreferenceControls m_prefControls = null;

    /**
     * Maps each tab's JComponent to its IPreferencePage, because the tabbed pane holds only
     * components; static and package-visible, created by the first constructor and kept across
     * instances.
     */
    static Hashtable m_componentPageMap = null;

    /**
     * Tab index meant to show first; set to 0 by the constructor and resetPageIndex, changed by
     * setDefaultPageIndex and setDefaultPage.
     */
    private int m_defaultPageIndex;

    ApplyButtonListener m_applyButtonListener;

    /**
     * Constructor for PreferencesDialog.
     */
    public PreferencesDialog(Frame owner, String title, boolean modal,
            String type, Vector additionalPages) {
        super(owner, title, modal);

        if (m_componentPageMap == null)
            m_componentPageMap = new Hashtable();
        // The user can resize the dialog only on Linux; every other platform gets a fixed size.
        if (OS.isLinux()) {
            setResizable(true);
        } else
            setResizable(false);

        // A failure while building the content is logged and not rethrown, so the dialog is still
        // created, possibly without tabs or buttons.
        try {
            jbInit(type, additionalPages);
        } catch (Exception e) {
            Debug.write(e);
        }
        m_defaultPageIndex = 0;
        // Disposing on close makes the window send windowClosed, which PrefWindowListener turns
        // into a reset of every page.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new PrefWindowListener());

        // Escape is bound to "cancel" for the whole focused window, and that action clicks the
        // Cancel button, so Escape takes the same path as Cancel.
        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                escapeKeyPressed();
            }
        };
        ((JComponent) this.getContentPane()).getInputMap(
                JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        ((JComponent) this.getContentPane()).getActionMap().put("cancel", escapeAction);
    }

    /**
     * Adds the built-in pages, then the caller's pages in vector order. The appearance tab is
     * added only when debugging or off Windows, and only when the skin asks for it, so later
     * indices shift: on Windows without debug GeneralSettings is tab 0, on Linux with the
     * appearance tab it is tab 1. A null vector throws at size(), and the constructor logs it.
     */
    private void initTabs(Vector additionalPages) {
        LocalStore ls = LocalStore.getInstance();
        ISISSkin skin = ((ISISSkin) Environment.getCurrentSkinObject());
        if (Environment.debug || !OS.isWindows()) {
            if (skin.addAppearanceTab) {
                AppSettings appSet = AppSettings.getInstance(ls);
                addTab(appSet);
            } else
                Debug.write("Appearance Tab not added");
        }
        FavoritesPreferencePanel favPrefPanel = new FavoritesPreferencePanel();
        ManageIdentitiesPreference manageIdPref = new ManageIdentitiesPreference();

        LanguageSettings languageSettings = new LanguageSettings();
        GeneralSettings toolset = GeneralSettings.getInstance();
        addTab(toolset);

        addTab(favPrefPanel);
        addTab(languageSettings);
        addTab(manageIdPref);
        // The same LocalStore instance feeds AppSettings and is also added as a tab of its own.
        addTab(ls);

        int pageCount = additionalPages.size();
        for (int i = 0; i < pageCount; i++) {
            // Each element must implement IPreferencePage; any other type throws
            // ClassCastException here.
            IPreferencePage page = (IPreferencePage) additionalPages
                    .elementAt(i);
            addTab(page);
        }
    }

    /**
     * <p>
     * Initialize Dialog .
     * </p>
     */
    private void jbInit(String type, Vector additionalPages) throws Exception {
        getContentPane().setLayout(new BorderLayout());

        // Only the first dialog creates and fills the shared pane; later dialogs reuse it as is,
        // and their additionalPages are not added.
        if (preferencePane == null) {
            preferencePane = new JTabbedPane();
            initTabs(additionalPages);
        }
        preferencePane.setOpaque(true);
        // Adding the shared pane here takes it away from any earlier dialog's content pane, since
        // an AWT component has only one parent.
        getContentPane().add(preferencePane, BorderLayout.CENTER);

        // add preference buttons
        m_prefControls = new PreferenceControls();

        // set listeners to buttons
        m_prefControls.addOkActionListener(new OkButtonListener());
        m_prefControls.addCancelActionListener(new CancelButtonListener());
        m_applyButtonListener = new ApplyButtonListener();
        m_prefControls.addApplyActionListener(m_applyButtonListener);
        m_prefControls.addResetActionListener(new ResetButtonListener());
        m_prefControls.addHelpActionListener(new HelpButtonListener());

        getContentPane().add(m_prefControls, BorderLayout.SOUTH);

        // Pressing Enter in the dialog triggers OK.
        getRootPane().setDefaultButton(m_prefControls.getOkButton());
    }

    /**
     * adds a tab in preference pane.
     * 
     * @see JTabbedPane#addTab(String,Icon,Component,String)
     */
    public void addTab(IPreferencePage page) {
        // Records the page under its component before adding the tab, so the button listeners can
        // map the tab back to its page; tabs are appended in call order.
        String title = page.getTitle();
        Icon icon = page.getIcon();
        String tooltip = page.getTooltip();
        JComponent component = page.getComponent();
        component.setOpaque(true);
        m_componentPageMap.put(component, page);

        preferencePane.addTab(title, icon, component, tooltip);
    }

    /**
     * Set the default index for tab pane to get shown first.
     */
    public void setDefaultPageIndex(int index) {
        // Ignores the request when there are no tabs or when the index is larger than the tab
        // count; with 6 tabs, an index of 9 keeps the old value.
        if (preferencePane.getTabCount() <= 0
                || preferencePane.getTabCount() < index)
            return;
        m_defaultPageIndex = index;
    }

    public void resetPageIndex() {
        m_defaultPageIndex = 0;
    }

    JTabbedPane getPreferencePane() {
        return preferencePane;
    }

    /**
     * Finds the tab by title, so with duplicate titles the first match goes. The map entry is
     * removed first, so it is dropped even if removing the tab fails. An unknown title makes
     * indexOfTab return -1 and removeTabAt throw, which is logged only in debug mode.
     */
    protected void removeTab(IPreferencePage page) {
        if (page != null) {
            String title = page.getTitle();
            JComponent component = page.getComponent();
            try {
                m_componentPageMap.remove(component);
                preferencePane.removeTabAt(preferencePane.indexOfTab(title));
            } catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Error removing addtional preference tab."
                            + e.toString());
                }
            }
        }
    }

    private class OkButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Commits each page with onOk, then disposes. A child that is itself an
            // IPreferencePage is used directly, others are looked up in the map, and children with
            // no page are skipped. One page throwing is logged and the rest still commit.
            int tabCount = preferencePane.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Component comp = preferencePane.getComponent(i);
                IPreferencePage page = null;

                if (comp instanceof IPreferencePage)
                    page = (IPreferencePage) comp;
                else
                    page = (IPreferencePage) (m_componentPageMap.get(comp));
                try {
                    if (page != null)
                        page.onOk();
                } catch (Exception e) {
                    Debug.write(e);
                }
            }
            // dispose fires windowClosed, so after OK every page also receives onReset.
            dispose();
        }
    }

    private class ResetButtonListener implements ActionListener {
        /**
         * Same walk as OK but calls onReset and keeps the dialog open; a child with no mapped page
         * raises an exception that is logged like any other, and the loop goes on.
         */
        public void actionPerformed(ActionEvent ae) {
            int tabCount = preferencePane.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Component comp = preferencePane.getComponent(i);
                IPreferencePage page = null;

                if (comp instanceof IPreferencePage)
                    page = (IPreferencePage) comp;
                else
                    page = (IPreferencePage) (m_componentPageMap.get(comp));
                try {
                    page.onReset();
                } catch (Exception e) {
                    if (Environment.debug) {
                        Debug.write("Error in Reset: " + e);
                    }
                    Debug.write(e);
                }
            }
        }
    }

    private class ApplyButtonListener implements ActionListener {
        /**
         * Calls onOk on every page without closing, so changes take effect while the dialog stays
         * open.
         */
        public void actionPerformed(ActionEvent ae) {
            int tabCount = preferencePane.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Component comp = preferencePane.getComponent(i);
                IPreferencePage page = null;

                if (comp instanceof IPreferencePage)
                    page = (IPreferencePage) comp;
                else
                    page = (IPreferencePage) (m_componentPageMap.get(comp));
                try {
                    page.onOk();
                } catch (Exception e) {
                    if (Environment.debug) {
                        Debug.write("Error in Apply: " + e);
                    }
                    Debug.write(e);
                }
            }
        }
    }

    private class CancelButtonListener implements ActionListener {
        /**
         * Discards edits by calling onReset on each page, then hides and disposes; that dispose
         * also fires windowClosed, so the pages are reset a second time.
         */
        public void actionPerformed(ActionEvent ae) {
            int tabCount = preferencePane.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                Component comp = preferencePane.getComponent(i);
                IPreferencePage page;

                if (comp instanceof IPreferencePage)
                    page = (IPreferencePage) comp;
                else
                    page = (IPreferencePage) (m_componentPageMap.get(comp));
                try {
                    page.onReset();
                } catch (Exception e) {
                    if (Environment.debug) {
                        Debug.write("Error in Cancel: " + e);
                    }
                    Debug.write(e);
                }
            }
            setVisible(false);
            dispose();
        }
    }

    private class HelpButtonListener implements ActionListener {
        /**
         * Asks only the selected tab's page for help; only Errors are swallowed, and exceptions
         * from onHelp reach the caller.
         */
        public void actionPerformed(ActionEvent ae) {
            Component comp = preferencePane.getSelectedComponent();
            IPreferencePage page = null;

            if (comp instanceof IPreferencePage)
                page = (IPreferencePage) comp;
            else
                page = (IPreferencePage) (m_componentPageMap.get(comp));
            try {
                page.onHelp();
            } catch (Error e) {
            }
        }
    }

    /**
     * Shared reset loop, run from windowClosed after every dispose.
     */
    private void resetPreferencePages() {
        int tabCount = preferencePane.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Component comp = preferencePane.getComponent(i);
            IPreferencePage page = null;

            if (comp instanceof IPreferencePage)
                page = (IPreferencePage) comp;
            else
                page = (IPreferencePage) (m_componentPageMap.get(comp));
            try {
                page.onReset();
            } catch (Exception e) {
                if (Environment.debug) {
                    Debug.write("Error in Reset: " + e);
                }
                Debug.write(e);
            }
        }
    }

    private class PrefWindowListener implements WindowListener {
        public void windowClosed(WindowEvent we) {
            // reset all preference pages to their current values
            resetPreferencePages();
        }

        public void windowClosing(WindowEvent we) {}

        public void windowActivated(WindowEvent we) {}

        public void windowOpened(WindowEvent we) {}

        public void windowIconified(WindowEvent we) {}

        public void windowDeiconified(WindowEvent we) {}

        public void windowDeactivated(WindowEvent we) {}
    }

    public void escapeKeyPressed() {
        // Clicking, instead of calling the listener, runs every listener attached to the Cancel
        // button.
        m_prefControls.getCancelButton().doClick();
    }

    /**
     * Returns null for a component never added through addTab, or already removed.
     */
    public IPreferencePage getPageForComponent(JComponent component) {
        return (IPreferencePage) (m_componentPageMap.get(component));
    }

    /**
     * The page's component must already be a tab, or setSelectedComponent throws
     * IllegalArgumentException; the stored index is read back from the pane after selection.
     */
    public void setDefaultPage(IPreferencePage page) {
        JComponent component = page.getComponent();
        preferencePane.setSelectedComponent(component);
        m_defaultPageIndex = preferencePane.getSelectedIndex();
    }
}
