/*
 * Supplies the Control Panel perspective to the multi-theme frame. It provides two views: a domain
 * browse tree built over the VRTS_SystemGroup and VRTS_HostAgent object types for navigation, and
 * an icon view that lists the configlet objects found beside a selected system group. The
 * constructor registers an inner listener for context and perspective events. That listener tracks
 * whether this perspective is showing and, while it is, refills the icon view on each system group
 * selection. Each view, the restrictor and the configuration are created on first request and
 * reused afterwards.
 */
package vrts.ob.gui.perspectives.controlPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.INavigationView;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.PerspectiveEvent;
import vrts.ob.gui.core.event.PerspectiveListener;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.extension.IViewStore;
import vrts.ob.gui.perspectives.ResourceUtility;
import vrts.ob.gui.themes.ITheme;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.views.icon.IconView;
import vrts.ob.gui.views.tree.ObTreeNode;
import vrts.ob.gui.widgets.browsedomain.BrowseDomainWidget;

public class ControlPanelQAPSupplier implements IQAPSupplier
    {
    public static final String CONTROL_PANEL_ICON_32 = "controlPanel_32.gif";
    private BrowseDomainWidget mBrowseDomainWidget = null;
    private IContainer mContainer = null;

    private IconView mIconView = null;

    private ControlPanelContextListener mContextListener = null;

    private IViewRestrictor mViewRestrictor;

    private FrameConfiguration mConfig;

    /**
     * Starts true, so selection events are ignored until perspectiveShown reports this supplier.
     */
    private boolean mPerspectiveHidden = true;

    public ControlPanelQAPSupplier( IContainer scope )
        {
        mContainer = scope;

        mContextListener = new ControlPanelContextListener();
        // One listener object receives both kinds of event, and it is registered at construction
        // so the shown or hidden state is tracked from the start.
        EventInfrastructure.getEventInfrastructure().addContextChangeListener(
                mContextListener );
        EventInfrastructure.getEventInfrastructure().addPerspectiveListener(
                mContextListener );
        }

    public String getID()
        {
        return "ActionMenuConstants.CONTROL_PANEL_PERSPECTIVE";
        }

    public String getTitle()
        {
        // The title carries its mnemonic: the first character of the mnemonic resource follows the
        // delimiter token, and substring(0, 1) throws if that resource is empty.
        return ( ResourceUtility.getString( "TITLE.CONTROL_PANEL" )
                + "##DELIMITER##" + ResourceUtility.getString(
                "TITLE.CONTROL_PANEL.MNEMONIC" ).substring( 0, 1 ) );
        }

    public Icon getIcon( int size )
        {
        String filename;

        // Map the requested size code to the matching icon file.
        switch ( size )
            {
        case 3:
            filename = "controlPanel_24.gif";
            break;
        case 4:
            filename = CONTROL_PANEL_ICON_32;
            break;
        default:
            filename = "controlPanel_16.gif";
            }

        Icon icon = ImageLoader.getImageIcon( this.getClass(), filename );
        return icon;
        }

    public String getToolTip()
        {
        return ResourceUtility.getString( "TOOLTIP.CONTROL_PANEL" );
        }

    public String getThemeName()
        {
        return "TwoPaneTheme";
        }

    // =========================================================== IQAPSupplier ===

    public void addTopLevelNavigationView( IViewStore storeInterface ) {
        ( ( ITheme ) storeInterface ).addPersistentView( getTopLevelNavigationView() );
    }

    public void addOtherViews( IViewStore storeInterface )
        {
        // This can run before any selection has happened, so passing null creates the icon view
        // empty.
        if ( mIconView == null )
            updateControlPanelView( null );

        ( ( ITheme ) storeInterface ).addPersistentView( mIconView );
        }

    public INavigationView getTopLevelNavigationView()
        {
        return getBrowseDomainWidget();
        }

    /**
     * The first call creates the icon view and later calls clear it, so its contents always
     * reflect only the latest obj. A null obj leaves it empty; otherwise the VRTS_Configlet
     * objects of obj's parent container are added.
     */
    protected void updateControlPanelView( IData obj )
        {
        if ( mIconView == null )
            {
            ImageIcon cpIcon = ResourceUtility.getImage( "controlPanel_16.gif" );
            mIconView = new IconView( "Control Panel View", ResourceUtility
                    .getString( "TITLE.CONTROL_PANEL" ), cpIcon );
            }
        else
            {
            mIconView.removeAll();
            }

        if ( obj != null )
            {
            IContainer container = obj.getParentContainer();

            // A lookup error is caught and ignored, leaving the view in its just-cleared, empty
            // state.
            try
                {
                Vector configlets = container.getObjects( "VRTS_Configlet" );

                if ( !configlets.isEmpty() )
                    mIconView.add( configlets );
                }
            catch ( XError err )
                {
                }
            }
        }

    private BrowseDomainWidget getBrowseDomainWidget()
        {
        // The widget is built once over the domain container of the scope given to the
        // constructor, and later calls return that same instance.
        if ( mBrowseDomainWidget == null )
            {
            ArrayList m_objectArrayList = new java.util.ArrayList();
            m_objectArrayList.add( "VRTS_SystemGroup" );
            m_objectArrayList.add( "VRTS_HostAgent" );
            IContainer domainContainer = mContainer.getDomainContainer();
            mBrowseDomainWidget = BrowseDomainWidget.getBrowseDomainWidget(
                    domainContainer, m_objectArrayList );
            }

        return mBrowseDomainWidget;
        }

    public class ControlPanelContextListener implements ContextChangeListener,
            PerspectiveListener {

        /**
         * Makes sure the first child of the root is expanded only on the first showing; later
         * showings leave the tree's expansion as it is.
         */
        private boolean m_firstExpand = false;

        public void currentContextChanged( ContextChangeEvent evt ) {
        }

        public void initialContextChanged( ContextChangeEvent evt ) {
        }

        public void selectionContextChanged( ContextChangeEvent evt ) {

            if ( mPerspectiveHidden )
                return;

            // Expects mIconView to exist already, as created through addOtherViews or
            // updateControlPanelView. Events that are not pertinent to the icon view's component
            // are dropped.
            if ( !FrameManager.getInstance().isPertinentEvent( evt,
                    mIconView.getViewComponent() ) )
                return;

            Object context = evt.getContext();
            if ( ( context instanceof IData ) ) {
                IData selectedObj = ( IData ) context;
                // Selecting a system group refills the view, any other IData clears it, and
                // contexts that are not IData leave it unchanged.
                if ( selectedObj.isA( "VRTS_SystemGroup" ) )
                    updateControlPanelView( selectedObj );
                else if ( mIconView != null )
                    mIconView.removeAll();
                }
            }

        public void perspectiveAdded( PerspectiveEvent evt ) {
        }

        public void perspectiveRemoved( PerspectiveEvent evt ) {
        }

        public void perspectiveShown( PerspectiveEvent evt ) {

            IQAPSupplier qapSupplier = evt.getQAPSupplier();
            // The identity check means that only events for this supplier instance change the
            // hidden flag or trigger the first expansion.
            if ( qapSupplier == ControlPanelQAPSupplier.this ) {
                mPerspectiveHidden = false;
                BrowseDomainWidget browseDomainWidget = getBrowseDomainWidget();
                // Takes the root's first child, so the root must have at least one child when the
                // perspective is first shown.
                ObTreeNode treeNode = ( ObTreeNode ) browseDomainWidget.getRootNode().getChildAt(
                        0 );
                if ( !m_firstExpand ) {
                    browseDomainWidget.expandNode( treeNode );
                    m_firstExpand = true;
                    }
                }
            }

        public void perspectiveHidden( PerspectiveEvent evt ) {
            IQAPSupplier qapSupplier = evt.getQAPSupplier();
            if ( qapSupplier == ControlPanelQAPSupplier.this )
                mPerspectiveHidden = true;
            }
        }

    public IViewRestrictor getViewRestrictor() {
        if ( mViewRestrictor == null ) {
            // The ID is compared case-insensitively with "Control Panel View", the same ID given
            // to the icon view in updateControlPanelView.
            mViewRestrictor = new IViewRestrictor() {

                public boolean isAllowedView( IView view )
                    {
                    if ( view.getID().equalsIgnoreCase( "Control Panel View" ) )
                        return true;
                    else
                        return false;
                    }
                };
            }
        return mViewRestrictor;
        }

    public FrameConfiguration getProperties()
        {
        if ( mConfig == null )
            {
            // A default configuration is created on the first call and returned unchanged on every
            // later call.
            mConfig = new FrameConfiguration();

            }

        return mConfig;
        }
    }
