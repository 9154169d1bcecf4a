package vrts.ob.gui.themes.multitheme;

import java.util.List;

import javax.swing.Icon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.print.printController.ActionBasedPrintMenuCustomizer;

/**
 * Drives actions pertaining to perspectives, menu update and
 * navigation (tree change).
 */
public class ConnectionContentSupplier implements IContentSupplier {
    ConnectionContentStore m_contentStore = null;
    IFrame m_frame = null;

    ActionBasedPrintMenuCustomizer m_printActions = null;

    /**
     * The constructor instantiates a <code>ConnectionContentStore</code>
     * using the frame's location handler and the "ThreePaneTheme".
     * A print menu customizer is also created for the frame.
     * @see ConnectionContentStore
     * @see ActionBasedPrintMenuCustomizer
     */
    public ConnectionContentSupplier(IFrame frame) {
        m_frame = frame;
        // Every connection frame starts with "ThreePaneTheme" as its default perspective theme.
        m_contentStore = new ConnectionContentStore(frame.getQAPLocationHandler(), "ThreePaneTheme");
        m_printActions = new ActionBasedPrintMenuCustomizer(frame);
    }

    /**
     * IContentSupplier interface implementation.
     * @see ConnectionContentStore#activate
     */
    public void activate() {
        m_contentStore.activate();
    }

    /**
     * IContentSupplier interface implementation.
     * @see ConnectionContentStore#deactivate
     */
    public void deactivate() {
        m_contentStore.deactivate();
    }

    /**
     * IContentSupplier interface implementation.
     * @see ConnectionContentStore
     */
    public IContentStore getContentStore() {
        return m_contentStore;
    }

    /**
     * IContentSupplier interface implementation.
     * <i>ConnectionPane</i> is the perspective of which current view
     * is required. If view exists then it returns its URL string
     * otherwise "". Returns null without an active pane.
     * @see INavigationView#getContextURLString
     */
    public String getURLString() {
        ConnectionPane connectionPaneObject = null;
        connectionPaneObject = m_contentStore.getCurrentlyActiveConnectionPane();
        if (connectionPaneObject != null) {
            INavigationView navView = connectionPaneObject.getTopLevelNavigationView();
            // An active pane without a navigation view yields "", which differs from the null
            // returned when no pane is active.
            return (navView != null) ? navView.getContextURLString() : "";
        } else return null;
    }

    /**
     * IContentSupplier interface implementation.
     * @see INavigationView#getContextURLIcon
     * @see ConnectionPane#getSmallIcon
     */
    public Icon getURLIcon() {
        ConnectionPane connectionPaneObject = null;
        connectionPaneObject = m_contentStore.getCurrentlyActiveConnectionPane();
        if (connectionPaneObject != null) {
            INavigationView navView = connectionPaneObject.getTopLevelNavigationView();
            // Without a navigation view, the pane's small icon is used instead.
            return (navView != null) ? navView.getContextURLIcon() : connectionPaneObject.getSmallIcon();
        } else return null;
    }

    /**
     * IContentSupplier interface implementation.
     */
    public String getEntryName() {
        IContainer db = m_frame.getFrameContentManager().getContainerForStore(m_contentStore);
        // Without a container bound to this store, the entry name is empty rather than null.
        return db != null ? db.getServerName() : "";
    }

    /**
     * IContentSupplier interface implementation.
     * A 16X16 host icon.
     */
    public Icon getEntryIcon() {
        return ImageLoader.getImageIcon(getClass(), "VIP_host_16.gif");
    }

    /**
     * IContentSupplier interface implementation.
     */
    public int getType() {
        return 0;
    }

    /**
     * IContentSupplier interface implementation.
     */
    public String toString() {
        // May return null when no pane is active.
        return getURLString();
    }

    /**
     * Lets the print menu customizer update the file menu actions.
     */
    public void updateActionList(IContainer mh, List actionList) {
        // The container argument is not used; only the file menu actions are updated.
        m_printActions.updateFileMenu(actionList);
    }
}
