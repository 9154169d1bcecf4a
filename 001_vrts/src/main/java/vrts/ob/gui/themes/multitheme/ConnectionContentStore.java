package vrts.ob.gui.themes.multitheme;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContainerEventListener;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.OBGUIConnectionEvent;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.isis.ISISNavigationalView;
import vrts.ob.gui.isis.ISISTreeModel;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.isis.ManagedHostDatabase;
import vrts.ob.gui.perspectives.assistant.Assistant;
import vrts.ob.gui.perspectives.assistant.AssistantQAPSupplier;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.subsidary.SubsidaryTreeObjectFactory;
import vrts.ob.gui.views.subsidary.SubsidaryTreeView;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.views.tree.ObTreeView;
import vrts.ob.gui.widgets.qap.QAPButton;
import vrts.ob.gui.widgets.qap.QuickAccessPanel;

/**
 * This connection specific common store can manage list of perspectives
 * (quick action panels) on a connection. Also provides quick grouping
 * of perspectives (added, removed, activated, deactivated etc)
 * <br><br>
 */
public class ConnectionContentStore extends DefaultContentStore implements ContainerEventListener {
    /**
     * The <code>ManagedHostDatabase</code> built lazily from
     * the managed host vector.
     */
    private ManagedHostDatabase m_privateDb = null;

    /**
     * The <code>Vector</code> of managed hosts used to build
     * the <code>ManagedHostDatabase</code>.
     */
    private Vector m_managedHostVector = null;

    /**
     * The <i>IQAPSupplier</i> which needs to be displayed on activation.
     * Used only at creation time.
     * @see #setDefaultPerspective
     */
    private IQAPSupplier m_defaultPerspective;

    /**
     * Creates the store and registers it as a connection event listener.
     * @param locationHandler
     * @param defaultThemeName
     * @see ConnectionPane
     */
    public ConnectionContentStore(IQAPLocationHandler locationHandler, String defaultThemeName) {
        super(locationHandler, defaultThemeName);
        // Registration happens at construction, so onConnect is called for every connection;
        // onConnect filters on this store's own container.
        EventInfrastructure.getEventInfrastructure().addConnectionEventListener(this);
    }

    /**
     * This method creates the <code>ConnectionPane</code> and registers it.
     * The <code>qapSupplier</code> is used for creating button and menu
     * item acting as trigger for displaying this pane.
     * <br>The ConnectionPane is added to ButtonGroup, Perspective menu and
     * quick action panel. A perspective added event is fired.
     * @param qapSupplier
     * @return ConnectionPane.
     * @see ConnectionPane#getTheme
     */
    public ConnectionPane createConnectionPane(IQAPSupplier qapSupplier) {
        // The pane builds its theme, button and menu item in its constructor, so the supplier's
        // title, icon and navigation view must already be available here.
        ConnectionPane connectionPaneObject = new ConnectionPane(qapSupplier, m_locationHandler);
        m_qap.add(connectionPaneObject.getQAPButton());
        getPerspectiveMenu().add(connectionPaneObject.getQAPMenuItem());
        ISISMenuBar.setPersistent(connectionPaneObject.getQAPMenuItem(), true);
        m_perspectiveMenuButtonGroup.add(connectionPaneObject.getQAPMenuItem());
        // The button is the map key; reSequenceUsing relies on looking panes up by the button
        // found in another store's panel.
        m_qapConnectionPaneMap.put(connectionPaneObject.getQAPButton(), connectionPaneObject);
        // Views are added only after the pane exists, because they go into the pane's theme.
        qapSupplier.addTopLevelNavigationView(connectionPaneObject.getTheme());
        qapSupplier.addOtherViews(connectionPaneObject.getTheme());
        // The added event fires last, once the pane is reachable through the map, panel and menu.
        EventHelper.firePerspectiveAdded(this, qapSupplier);
        return connectionPaneObject;
    }

    /**
     * <i>ContainerEventListener</i> interface method.
     * If frame uses this <code>ConnectionContentStore</code> for the
     * connected container, the container is of version less than 33
     * and has no assistant object, then the <i>Assistant</i>
     * perspective is removed.
     * @param obguiConnectionEvent
     * @see ContainerEventListener#onConnect
     */
    public void onConnect(OBGUIConnectionEvent obguiConnectionEvent) {
        IFrame activeFrame = m_locationHandler.getDestinationFrame();
        IContainer container = obguiConnectionEvent.getContainer();
        // Only the store bound to the connected container reacts; other frames' stores ignore the
        // event.
        if ((activeFrame.getFrameContentManager().getContainerForStore(this) == container)) {
            // Only containers below version 33 are checked; newer ones keep the Assistant
            // perspective unconditionally.
            if (obguiConnectionEvent.getContainer().getVersion() < 33) {
                if (Assistant.getAssistantObject(container) == null) {
                    // The lookup compares supplier IDs with equals, so it finds nothing unless a
                    // supplier returns exactly this string as its ID; the null check covers that
                    // case.
                    IQAPSupplier assistantPerspective = getQAPSupplier("ActionMenuConstants.ASSISTANT_PERSPECTIVE");
                    if (assistantPerspective != null) {
                        removePerspective(assistantPerspective);
                    }
                }
            }
        }
    }

    /**
     * <i>ContainerEventListener</i> interface method implementation.
     */
    public void onDisconnect(OBGUIConnectionEvent event) {
    }

    /**
     * Returns the quick access panel holding the buttons of the
     * known <code>ConnectionPane</code>s.
     * @see ConnectionPane
     */
    public QuickAccessPanel getQAP() {
        return m_qap;
    }

    /**
     * Enumeration of registered <i>ConnectionPane</i>s.
     * @return Enumeration
     */
    public Enumeration getConnectionPanes() {
        return m_qapConnectionPaneMap.elements();
    }

    /**
     * Returns the currently active connection pane.
     * @return ConnectionPane
     * @see ConnectionPane
     */
    public ConnectionPane getCurrentlyActiveConnectionPane() {
        return m_currentlyActiveConnectionPane;
    }

    /**
     * Sets the currently active connection pane and selects its
     * button and menu item.
     * @param pane pane
     * @see ConnectionPane
     * @see #getCurrentlyActiveConnectionPane
     */
    public void setCurrentlyActiveConnectionPane(ConnectionPane pane) {
        m_currentlyActiveConnectionPane = pane;
        // The pane must not be null; its button and menu item are dereferenced right away.
        m_currentlyActiveConnectionPane.getQAPButton().setSelected(true);
        m_currentlyActiveConnectionPane.getQAPMenuItem().setSelected(true);
    }

    /**
     * This method makes this <code>IContentStore</code> active on a
     * frame.
     * @see ConnectionPane#activate
     */
    public void activate() {
        m_locationHandler.addQAP(m_locationHandler.getQAPPanel(), m_qap);
        boolean perspectiveChangedAlready = false;
        // Get the restorable perspective and initialize currentConnectionPane
        // with the same.
        if (m_defaultPerspective != null) {
            ConnectionPane pane = null;
            Enumeration enumeration = getConnectionPanes();
            while (enumeration.hasMoreElements()) {
                pane = (ConnectionPane) enumeration.nextElement();
                // Matching is by identity, so the default must be the same supplier object held by
                // a registered pane.
                if (pane.m_qapSupplier == m_defaultPerspective) {
                    this.setCurrentlyActiveConnectionPane(pane);
                    pane.activate();
                    perspectiveChangedAlready = true;
                    break;
                }
            }
            // The default is cleared whether or not it matched, so it applies to one activation
            // only; later activations fall back to the current pane.
            m_defaultPerspective = null;
        }
        // If none then use the default connection pane.
        if (!perspectiveChangedAlready) {
            // Requires addInitialPerspectives to have run; otherwise there is no current pane to
            // activate.
            m_currentlyActiveConnectionPane.activate();
        }
        // The panel is refreshed after the pane switch so the newly added QAP picks up the current
        // look and feel.
        SwingUtilities.updateComponentTreeUI(m_locationHandler.getQAPPanel());
    }

    /**
     * Deactivates the current pane and removes the quick access panel.
     * @see ConnectionPane#deactivate
     */
    public void deactivate() {
        // The current pane is deactivated before the panel is removed, mirroring the order of
        // activate.
        m_currentlyActiveConnectionPane.deactivate();
        m_locationHandler.removeQAP(m_locationHandler.getQAPPanel(), m_qap);
    }

    /**
     * Supplies themeName. It indicates the type of perspective
     * (e.g) ThreePaneTheme
     * @param themeName
     * @see DefaultQAPSupplier#getThemeName()
     */
    public IQAPSupplier createQAPSupplier(String themeName) {
        return new DefaultQAPSupplier(themeName);
    }

    /**
     * Returns the connection pane created for the default theme.
     * @see #addInitialPerspectives()
     */
    public ConnectionPane getDefaultConnectionPane() {
        return m_defaultConnectionPane;
    }

    /**
     * Returns the Perspective menu, creating it on first use.
     */
    public JMenu getPerspectiveMenu() {
        if (m_perspectiveMenu == null) {
            m_perspectiveMenu = new VMenu(I18NUtility.getLocalString("MENU.PERSPECTIVE.NAME"));
            m_perspectiveMenu.setMnemonic(I18NUtility.getMnemonic("MENU.PERSPECTIVE.MNEMONIC"));
            ExtensionUtility.setIdentity(m_perspectiveMenu, "VIEW_PERSPECTIVE_MENU");
            ISISMenuBar.setPersistent(m_perspectiveMenu, true);
        }
        return m_perspectiveMenu;
    }

    /**
     * Creates a <i>ConnectionPane</i> using the default theme name.
     * This pane will be set to active. An assistant perspective is
     * added as well.
     * @see #createConnectionPane(IQAPSupplier)
     * @see #createQAPSupplier(String)
     */
    public void addInitialPerspectives() {
        // Create and set the default connection pane
        m_defaultConnectionPane = createConnectionPane(createQAPSupplier(m_defaultThemeName));
        // The default pane is selected before the Assistant pane is created, so the Assistant
        // starts unselected.
        m_defaultConnectionPane.getQAPMenuItem().setSelected(true);
        m_defaultConnectionPane.getQAPButton().setSelected(true);
        setCurrentlyActiveConnectionPane(m_defaultConnectionPane);
        IFrame activeFrame = m_locationHandler.getDestinationFrame();
        AssistantQAPSupplier assistantPerspective = new AssistantQAPSupplier(this, activeFrame);
        // The Assistant pane is only registered, not activated; onConnect may remove it again for
        // older containers.
        createConnectionPane(assistantPerspective);
    }

    /**
     * Default perspective showing a copy of the skin's navigation tree.
     * @see ConnectionPane
     */
    class DefaultQAPSupplier extends vrts.ob.gui.themes.multitheme.DefaultQAPSupplier {
        String m_themeName;

        //make the constructor package visible,so that they can be created only from within this
        DefaultQAPSupplier(String themeName) {
            m_themeName = themeName;
        }

        /**
         * Stays null until getTopLevelNavigationView runs; ConnectionPane's constructor calls it
         * before addTopLevelNavigationView, so a non-null view is added.
         */
        INavigationView m_navigationView = null;

        /**
         * Returns the delimited title and mnemonic of the default perspective.
         */
        public String getTitle() {
            return new StringBuffer().append(ISISUtility.getLocalString("TITLE.NAVIGATION_VIEW")).append("##DELIMITER##").append(ISISUtility.getLocalString("TITLE.NAVIGATION_VIEW.MNEMONIC")).toString();
        }

        public Icon getIcon(int size) {
            // Size 4 selects the 32-pixel icon; every other size, such as the 1 used for small
            // icons, gets the 16-pixel one.
            if (size == 4) return ImageLoader.getImageIcon(getClass(), "VIP_tree_view_32.gif"); else return ImageLoader.getImageIcon(getClass(), "VIP_tree_view_16.gif");
        }

        public String getToolTip() {
            return ISISUtility.getLocalString("TITLE.NAVIGATION_VIEW");
        }

        public String getThemeName() {
            return m_themeName;
        }

        /**
         * Adds the navigation view as a persistent view of the theme.
         * @see ITheme#addPersistentView
         */
        public void addTopLevelNavigationView(IViewStore viewStore) {
            ((ITheme) viewStore).addPersistentView(m_navigationView);
        }

        /**
         * Adds clones of the current skin's additional views as
         * persistent views of the theme.
         */
        public void addOtherViews(IViewStore viewStore) {
            IView[] views = Environment.getCurrentSkinObject().getAdditionalViews();
            for (int i = 0; i < views.length; i++) {
                try {
                    if (views[i] != null) {
                        // Each theme gets its own clone so one view component is never shared
                        // between perspectives.
                        IView clonedView = (IView) ((IView) views[i]).clone();
                        ((ITheme) viewStore).addPersistentView(clonedView);
                    }
                } catch (CloneNotSupportedException cs) {
                    // A view that cannot be cloned is skipped and the remaining views are still
                    // added.
                    if (Environment.debug) Debug.write("could not clone view " + views[i].getTitle());
                }
            }
        }

        /**
         * Returns the navigation view, built on first use from a clone
         * of the skin's navigation tree model.
         */
        public INavigationView getTopLevelNavigationView() {
            if (m_navigationView == null) {
                SubsidaryTreeView subsidaryDefaultNavigatinalView = (SubsidaryTreeView) Environment.getCurrentSkinObject().getNavigationalView();
                // The tree model is cloned so this perspective's tree can change without changing
                // the skin's navigation tree.
                ISISTreeModel model = (ISISTreeModel) ((ISISTreeModel) subsidaryDefaultNavigatinalView.getTreeComponent().getModel()).clone();
                m_navigationView = new SubsidaryTreeView(new SubsidaryTreeObjectFactory(model));
            }
            return m_navigationView;
        }
    }

    /**
     * Appends the startup nodes to the navigation view of every
     * connection pane and expands the first child of tree views.
     * The first set of nodes is remembered for later views.
     */
    public void _appendStartupNodes(IData[] _nodes) {
        // Only the first node set is remembered; later calls still reach existing panes but do not
        // replace what new views receive.
        if (m_startupNodes == null) m_startupNodes = _nodes;
        Enumeration enumeration = m_qapConnectionPaneMap.elements();
        while (enumeration.hasMoreElements()) {
            ConnectionPane pane = (ConnectionPane) enumeration.nextElement();
            INavigationView navView = pane.getTopLevelNavigationView();
            if (navView != null) {
                navView.appendStartupNodes(_nodes);
                if (navView instanceof ISISNavigationalView) {
                    // Assumes every ISISNavigationalView is also an ObTreeView; otherwise this
                    // cast throws.
                    ObTreeView tv = (ObTreeView) navView;
                    ObTreeNode rootNode = tv.getRootNode();
                    int childCount = rootNode.getChildCount();
                    if (childCount > 0) {
                        // Only the first child of the root is expanded; an empty root is left
                        // unexpanded.
                        tv.expandNode((ObTreeNode) rootNode.getChildAt(0), true);
                    }
                }
            }
        }
    }

    /**
     * Appends the remembered startup nodes to the given navigation view.
     */
    public void _appendStartupNodes(INavigationView thisNavView) {
        // Before the first _appendStartupNodes(IData[]) call the remembered nodes are null and
        // null is passed on.
        thisNavView.appendStartupNodes(m_startupNodes);
    }

    /**
     * The supplier is set as default, to be shown on the next activation.
     * @param newSupplier
     */
    public void setDefaultPerspective(IQAPSupplier newSupplier) {
        m_defaultPerspective = newSupplier;
    }

    /**
     * This method returns <code>QAPSupplier</code> for a specific
     * <code>supplierID</code>
     * @param supplierID
     * @see IQAPSupplier
     */
    IQAPSupplier getQAPSupplier(String supplierID) {
        Enumeration e = this.getConnectionPanes();
        while (e.hasMoreElements()) {
            ConnectionPane cPane = (ConnectionPane) e.nextElement();
            IQAPSupplier qapSupplier = cPane._getQAPSupplier();
            // Returns the first pane whose supplier ID matches; if IDs repeat, later panes are
            // never returned.
            if (qapSupplier.getID().equals(supplierID)) return qapSupplier;
        }
        return null;
    }

    /**
     * This method gets all <code>ConnectionPane</code> from parameter's
     * QAP and sets their index on the QAP of this class. The
     * <code>IQAPSupplier</code> ID is used as the lookup condition to
     * match two <i>ConnectionPane</i>s.
     * @param otherContentStore
     * @see ConnectionPane
     * @see IQAPSupplier#getID()
     */
    public void reSequenceUsing(ConnectionContentStore otherContentStore) {
        QuickAccessPanel otherQap = otherContentStore.getQAP();
        Component[] qapButtons = otherQap.getComponents();
        // The position i counts every component in the other panel, not only buttons, so indices
        // keep the other panel's exact layout.
        for (int i = 0; i < qapButtons.length; i++) {
            Component button = qapButtons[i];
            if (button instanceof QAPButton) {
                QAPButton qButton = (QAPButton) button;
                ConnectionPane connectionPane = ((ConnectionPane) otherContentStore.m_qapConnectionPaneMap.get(qButton));
                // Panes are matched across stores by supplier ID; a button whose ID is absent here
                // yields a null supplier passed to setSupplierIndex.
                IQAPSupplier thisSupplier = getQAPSupplier(connectionPane.getID());
                this.setSupplierIndex(thisSupplier, i);
            }
        }
    }

    /**
     * Returns the managed host database, creating it on first use.
     */
    public ManagedHostDatabase getManagedHostDatabase() {
        // The database is built once from whatever vector is set at first use; setting a new
        // vector afterwards does not rebuild it.
        if (m_privateDb == null) m_privateDb = new ManagedHostDatabase(m_managedHostVector);
        return m_privateDb;
    }

    public Vector getManagedHostVector() {
        return m_managedHostVector;
    }

    public void setManagedHostVector(Vector managedHostVector) {
        m_managedHostVector = managedHostVector;
    }
}
