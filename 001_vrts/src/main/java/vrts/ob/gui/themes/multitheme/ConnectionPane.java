package vrts.ob.gui.themes.multitheme;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.IUpdatable;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.core.frame.subsidary.SubsidaryThreePaneTheme;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.ThemeManager;
import vrts.ob.gui.widgets.qap.QAPButton;

/**
 * This class represents one perspective of a frame. Each object of this
 * class owns a theme, a button and a menu item; selecting the button
 * shows the corresponding theme.
 * */
public class ConnectionPane {
    private ITheme m_theme;
    private QAPButton m_qapButton;
    private JCheckBoxMenuItem m_qapMenuItem;
    private QAPAction m_qapAction;
    private IQAPLocationHandler m_locationHandler;
    IQAPSupplier m_qapSupplier;
    private INavigationView m_topLevelNavigationView;

    /**
     * Creates the theme, a button and a menu item sharing one action,
     * and obtains the navigation view from the supplier.
     */
    public ConnectionPane(IQAPSupplier qapSupplier, IQAPLocationHandler locationHandler) {
        m_qapSupplier = qapSupplier;
        m_locationHandler = locationHandler;
        // The theme is loaded before the view restrictor is registered, since the restrictor is
        // keyed by the theme.
        m_theme = createTheme(m_qapSupplier.getThemeName());
        IViewRestrictor viewRestrictor = m_qapSupplier.getViewRestrictor();
        if (viewRestrictor != null) {
            //get the frame manager singleton and set viewrestrictor
            FrameManager.getInstance().addViewRestrictor(m_theme, viewRestrictor);
        }
        // One action backs both the button and the menu item, so they trigger the same perspective
        // switch.
        m_qapAction = new QAPAction(this);
        m_qapButton = new QAPButton(m_qapAction);
        // A title ending in ")" is shown on the button without its bracketed part, e.g. "Tree (T)"
        // becomes "Tree ". Such a title must contain "(", or indexOf returns -1 and substring
        // throws.
        if (getTitle().charAt(getTitle().length() - 1) == ')') m_qapButton.setText(getTitle().substring(0, getTitle().indexOf("(")));
        m_qapButton.setToolTipText(qapSupplier.getToolTip());
        m_qapButton.setIcon(getLargeIcon());
        m_qapMenuItem = new JCheckBoxMenuItem(m_qapAction);
        m_qapMenuItem.setIcon(getSmallIcon());
        m_qapMenuItem.setMnemonic(getMnemonic());
        // Taken once at construction; later changes in the supplier's view are not seen by this
        // pane.
        m_topLevelNavigationView = qapSupplier.getTopLevelNavigationView();
    }

    public ITheme getTheme() {
        if (m_theme == null) {
            //in case the theme has not been set, create one using the QAPSupplier
            m_theme = createTheme(m_qapSupplier.getThemeName());
        }
        return m_theme;
    }

    private ITheme createTheme(String themeName) {
        return ThemeManager.getInstance().loadTheme(themeName, m_locationHandler.getDestinationFrame());
    }

    /**
     * Activates the theme, sets it on the destination frame and fires
     * perspective shown and selection context events.
     */
    public void activate() {
        if (m_theme != null) {
            // If this is Three Pane  Theme then update TopLevelNavigationView
            // and other client specific views.
            if (m_theme instanceof SubsidaryThreePaneTheme) {
                // In a SubsidaryThreePaneTheme the navigation view must be non-null, since it is
                // dereferenced here without a check.
                Object context = m_topLevelNavigationView.getSelectionContext();
                if (context instanceof IData) {
                    m_theme.resetUIComponents();
                    IData startupNode = (IData) context;
                    IFrame frameObject = m_theme.getParentFrame();
                    if (frameObject == null) {
                        // Without a parent frame, activation stops early: the theme is not
                        // activated and no events are fired.
                        return;
                    }
                    String frameTypeID = frameObject.getID().toString();
                    IClientExtension ice = Integrator.getInstance().getClientExtension(startupNode, frameTypeID);
                    if (ice != null) {
                        ice.updateViews(startupNode, m_theme.getViewStore());
                    }
                }
            }
            m_theme.activate();
        }
        IFrame viewingFrame = m_locationHandler.getDestinationFrame();
        // The theme is set only when it differs, which avoids resetting a frame that already shows
        // it.
        if (viewingFrame.getTheme() != m_theme) viewingFrame.setTheme(m_theme);
        EventHelper.firePerspectiveShown(this, m_qapSupplier);
        if (viewingFrame instanceof IUpdatable) {
            if (m_topLevelNavigationView != null) {
                // Event type 0 is passed with the navigation view's selection, or with null when
                // there is no view.
                EventHelper.fireSelectionContextChanged(m_qapButton, m_topLevelNavigationView.getSelectionContext(), 0);
            } else {
                EventHelper.fireSelectionContextChanged(m_qapButton, null, 0);
            }
        }
        // Refresh the component tree to reflect change in lookandfeel
        if (m_theme != null) SwingUtilities.updateComponentTreeUI(m_theme.getViewComponent());
    }

    public void deactivate() {
        if (m_theme != null) {
            m_theme.deactivate();
        }
        EventHelper.firePerspectiveHidden(this, m_qapSupplier);
        IFrame frame = m_locationHandler.getDestinationFrame();
        if (frame instanceof IUpdatable) {
            // Hiding clears the selection context for updatable frames, matching the event fired
            // in activate.
            EventHelper.fireSelectionContextChanged(m_qapButton, null, 0);
        }
    }

    /**
     * getter: TabName
     * @return {String} TabName
     */
    public String getTitle() {
        String delimString = m_qapSupplier.getTitle();
        return FrameContentManager.getTitleFromDelimitedString(delimString);
    }

    /**
     * getter : mnemonic
     * @return {char} mnemonic
     */
    public char getMnemonic() {
        String delimString = m_qapSupplier.getTitle();
        return FrameContentManager.getMnemonicFromDelimitedString(delimString);
    }

    /**
     * getter : Icon
     * @return {Icon} Icon
     */
    public Icon getLargeIcon() {
        // 4 asks the supplier for the large icon and 1 for the small one; DefaultQAPSupplier
        // returns 32- and 16-pixel images for these.
        return m_qapSupplier.getIcon(4);
    }

    public Icon getSmallIcon() {
        return m_qapSupplier.getIcon(1);
    }

    /**
     * getter : ToolTip
     * @return {String} ToolTip
     */
    public String getToolTip() {
        return m_qapSupplier.getToolTip();
    }

    /**
     * getter : Button
     * @return {Button} Button
     */
    public QAPButton getQAPButton() {
        return m_qapButton;
    }

    /**
     * getter : menu item
     * @return {JMenuItem} menu item
     */
    public JMenuItem getQAPMenuItem() {
        return m_qapMenuItem;
    }

    /**
     * Accessor : m_locationHandler
     * @return {IQAPLocationHandler} the location handler for this connection pane
     */
    public IQAPLocationHandler getLocationHandler() {
        return m_locationHandler;
    }

    public String getID() {
        return m_qapSupplier.getID();
    }

    public INavigationView getTopLevelNavigationView() {
        return m_topLevelNavigationView;
    }

    public IQAPSupplier _getQAPSupplier() {
        return m_qapSupplier;
    }
}
