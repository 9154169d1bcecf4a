/*
 * Three-pane content panel for a subsidiary frame. It resets its views on each selection change,
 * and the client extension that Integrator returns for the selected object repopulates them. A
 * "Window" menu lets the user tear views off into standalone single-pane frames. listen() rebuilds
 * the nested tear-off submenu with one numbered TearOffAction per non-tree view, and menuCounter
 * is shared between that rebuild and the action constructors. Each tear-off adds a Window-menu
 * item that brings its frame forward, plus a shared separator and "Close Tearoffs" item, which the
 * frame's window listener removes once no switch items remain.
 */
package vrts.ob.gui.core.frame.subsidary;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import vrts.common.ui.VMenu;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.VIPToolBar;
import vrts.ob.gui.core.event.ContextChangeEvent;
import vrts.ob.gui.core.event.ContextChangeListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.VIPViewEvent;
import vrts.ob.gui.core.event.VIPViewListener;
import vrts.ob.gui.core.frame.FrameConfiguration;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.core.frame.ISISMenuBar;
import vrts.ob.gui.core.frame.ISISToolBar;
import vrts.ob.gui.core.frame.IUpdatable;
import vrts.ob.gui.core.frame.IViewRestrictor;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.themes.multitheme.FrameContentManager;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.TearOffContentStore;
import vrts.ob.gui.themes.threepane.GUIContentPanel;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.MenuUtility;
import vrts.ob.gui.views.tree.ObTreeView;

/**
 * The three-paned theme
 */
public class SubsidaryThreePaneTheme extends GUIContentPanel
	implements ContextChangeListener, VIPViewListener, IUpdatable
{
	/** The id of the frame for which this theme is active.
	*/
	private String m_parentFrameId = null;

	/**
	 * Built once per theme, so its identity and mnemonic are set in the constructor. getThemeMenus
	 * places it under the Window menu, and updateContents, called from listen(), fills it.
	 */
	ObservingMenu tearOffMenu = new ObservingMenu( this, I18NUtility.getLocalString( "MENU.TEAR_OFF" ) );

	/**
	 * Next number for tear-off entry titles. updateContents resets it to 1 and each
	 * TearOffAction(theme, view) constructor advances it until it reaches 10. From the tenth entry
	 * on, titles start with "10." and carry no mnemonic.
	 */
	private int menuCounter = 1;
	/**
	 * Created lazily by getThemeMenus. TearOffAction.actionPerformed and the tear-off window
	 * listener add and remove items on it, so getThemeMenus must have run before any tear-off.
	 */
	JMenu m_windowMenu;
	private JMenu[] m_menus;
	/**
	 * Created by the first tear-off together with m_separator. Both are set back to null when the
	 * last switch item leaves the Window menu, so null means the pair is not in the menu.
	 */
	JMenuItem m_closeTearoffs;
	JSeparator m_separator;

	/**
	 * View events are only subscribed when Environment.debug is set, so viewShown only runs in
	 * that mode.
	 */
	public SubsidaryThreePaneTheme()
	{
		if( Environment.debug )
		{
			EventInfrastructure.getEventInfrastructure().addViewEventListener( this );
		}
		// The identity string lets menu utilities locate this submenu by name rather than by
		// position.
		ExtensionUtility.setIdentity( tearOffMenu, "WINDOW_TEAROFF_MENU" );
		tearOffMenu.setMnemonic( I18NUtility.getMnemonic( "MENU.TEAR_OFF.MNEMONIC" ) );
	}

	/** Set the view into the receptacle for that view.
	*/
	public void add( IView view )
	{
		super.add( view );
	}

	/**
	 * Builds the one-element menu array on the first call and returns the same array afterwards,
	 * so repeated calls do not add tearOffMenu twice.
	 */
	public JMenu[] getThemeMenus()
	{
		if( m_windowMenu == null )
		{
			m_windowMenu = new VMenu( I18NUtility.getLocalString( "MENU.WINDOW" ) );
			m_windowMenu.setMnemonic( I18NUtility.getMnemonic( "MENU.WINDOW.MNEMONIC" ) );
			m_windowMenu.add( tearOffMenu );
			ExtensionUtility.setIdentity( m_windowMenu, "WINDOW_MENU" );
			m_menus = new JMenu[1];
			m_menus[0] = m_windowMenu;
		}
		return m_menus;
	}

	//- extends GUIContentPanel
	public void listen()
	{
		// The submenu is rebuilt after re-enabling listening, so it reflects the views that the
		// latest selection change produced.
		super.listen();
		tearOffMenu.updateContents();
	}

	/**
	 * The remaining view callbacks exist only to satisfy VIPViewListener and ignore their events.
	 */
	public void viewAdded( VIPViewEvent ve )
	{
	}

	public void viewDisabled( VIPViewEvent ve )
	{
	}

	public void viewEnabled( VIPViewEvent ve )
	{
	}

	public void viewFocusGained( VIPViewEvent ve )
	{
	}

	public void viewFocusLost( VIPViewEvent ve )
	{
	}

	public void viewHidden( VIPViewEvent ve )
	{
	}

	public void viewMoved( VIPViewEvent ve )
	{
	}

	public void viewRefreshed( VIPViewEvent ve )
	{
	}

	public void viewRemoved( VIPViewEvent ve )
	{
	}

	/** Change the enabledness of the 'tear view off' menu item based on whether the shown view is cloneable. */
	public void viewShown( VIPViewEvent ve )
	{
		// Finds the frame that shows the view and its "TOOLS_TEAROFF_MENU" item by identity. If
		// the frame, menu bar or item is missing, nothing changes.
		IView view = ve.getView();
		IFrame frame = FrameManager.getInstance().getFrameForView( view );
		if( frame == null )
			return;
		JMenuBar menuBar = frame.getJMenuBar();
		if( menuBar == null )
			return;
		JMenuItem item = MenuUtility.getMenuItem( menuBar, "TOOLS_TEAROFF_MENU" );
		if( item == null )
			return;

		//tear off action is allowed only if corresponding view is cloneable        
		if( view instanceof Cloneable )
		{
			item.setEnabled( true );
		}
		else
		{
			item.setEnabled( false );
		}
	}

	public void currentContextChanged( ContextChangeEvent evt )
	{
	}

	public void initialContextChanged( ContextChangeEvent evt )
	{
	}

	//-----------------------------------------------------------
	/** If there is a new "something" selected, enable the corresponding IClientExtension for it.
	That extension in turn will reset/populate views.
	When there is no "something" selected, just remove all the views. */
	//----------------------------------------------------------
	public void selectionContextChanged( ContextChangeEvent evt )
	{
		// Ignore changes from frames other than ours.
		if( FrameManager.getInstance().getThemeForComponent( (Component)evt.getSource() ) != this )
			return;

		// The frame is fetched before any filtering because its configuration decides whether this
		// event is handled at all.
		Object context = evt.getContext();
		IFrame frame = getParentFrame();
		FrameContentManager frameContentMgr = frame.getFrameContentManager();

		// A frame that is not itself a tear-off handles selections only when the active connection
		// pane's configuration sets ThemeListenForSelection. A frame whose StartupContentStore
		// matches "TearOffContentStore", ignoring case, always handles them.
		if( ! frame.getConfig().getProperty( "StartupContentStore" ).equalsIgnoreCase( "TearOffContentStore" ) )
		{
			IContentStore contentStore = frameContentMgr.getActiveConnectionContentStore();
			FrameConfiguration config = contentStore.getCurrentlyActiveConnectionPane()._getQAPSupplier().getProperties();
			if( ! config.getFlag( "ThemeListenForSelection" ) ) 
				return;
		}

		/* Desensitize frame cross-talk */
		deaf();

		// Each branch below ends with listen(), which undoes deaf() and rebuilds the tear-off
		// submenu; a branch that skipped it would leave the theme deaf.
		if( context == null )
		{
			// There was a context, but it's gone, so reset the UI.
			resetUIComponents();
			// Re-sensitize
			listen();
			return;
		}
		else if( evt.getCardinality() == 1 )
		{
			// A list of selected objects: use the first one.
			if( context instanceof Vector )
			{
				// With cardinality 1, a non-empty Vector is narrowed to its first element. A
				// Vector with any other cardinality stays a Vector and reaches the final else,
				// which only resets the UI.
				Vector contextList = (Vector)context;
				if( contextList.size() == 0 )
				{
					// The selection list is empty, so reset the UI.
					resetUIComponents();
					// Re-sensitize
					listen();
					return;
				}
				else
					context = (IData)contextList.elementAt( 0 );
			}
		}

		// There is some context. Look for "something" selected. 
		if( context instanceof IData )
		{
			// The UI is cleared before the extension runs, so updateViews fills an empty view
			// store. If no extension matches, the panel stays empty.
			resetUIComponents();
			IData selectedObject = (IData)context;
			// The frame id is passed so Integrator can choose an extension per frame as well as
			// per object.
			String parentFrameId = frame.getID().toString();
			IClientExtension ice = Integrator.getInstance().getClientExtension( selectedObject, parentFrameId );
			if( ice != null )
				ice.updateViews( selectedObject, getViewStore() );
			listen();
		}
		else
		{
			resetUIComponents();
			// Re-sensitize
			listen();
		}
	}

	/** Required for IUpdatable interface */
	public void update( IData obj, Object source )
	{
		// The source must be a Component that FrameManager maps to this theme, because
		// selectionContextChanged casts it and returns early for any other theme.
		selectionContextChanged( new ContextChangeEvent( source, 17, obj, 0 ) );
	}

	/**
	 * Class cached lazily through classForName and used by both close actions as the anchor for
	 * loading their icon.
	 */
	static Class themeClass;

	//--------------------------------------------------------------    
	static class TearOffAction extends AbstractAction
	{
		/**
		 * When null, actionPerformed tears off whatever getActiveView(1) returns at click time
		 * instead of a fixed view.
		 */
		IView viewToTearOff;
		final SubsidaryThreePaneTheme theme;

		/**
		 * Generic action for the current view, titled from a localized string and never numbered,
		 * so it leaves menuCounter alone.
		 */
		public TearOffAction( SubsidaryThreePaneTheme theme )
		{
			this.theme = theme;
			viewToTearOff = null;
			super.putValue( Action.NAME, I18NUtility.getLocalString( "ACTION.TEAR_OFF_THIS_VIEW" ) );
			super.putValue( Action.SMALL_ICON, ImageLoader.getImageIcon( getClass(), "VIP_launch_new_frame_action.gif" ) );            
		}
		//--------------------------------------------------------------    
		public TearOffAction( SubsidaryThreePaneTheme theme, IView view )
		{
			this.theme = theme;
			viewToTearOff = null;
			viewToTearOff = view;

			// For example, with menuCounter at 3 and a view titled "Jobs", the entry reads "3.
			// Jobs".
			String menuTitle = String.valueOf( theme.menuCounter ) + ". " + view.getTitle();
			super.putValue( Action.NAME, menuTitle );

			Image img = viewToTearOff.getIcon();
			if( img != null )
				super.putValue( Action.SMALL_ICON, new ImageIcon( viewToTearOff.getIcon() ) );
			else
				super.putValue( Action.SMALL_ICON, ImageLoader.getImageIcon( getClass(), "VIP_transparent_16.gif" ) );            

			// 0x30 plus the counter is the key code of digit 1 to 9, so counter 3 yields mnemonic
			// '3' before the counter moves to 4.
			if( theme.menuCounter != 10 )
			{
				super.putValue( Action.MNEMONIC_KEY, new Integer( 0x30 + theme.menuCounter ) );
				theme.menuCounter++;
			}
		}
		//--------------------------------------------------------------    
		public void actionPerformed( ActionEvent actionEvent )
		{
			IView oldView;
			// A view counts as needing an object context unless its HAS_OBJECT_CONTEXT property is
			// a Boolean false. A null value or an exception both lead to TRUE.
			Object hasObjectContext = Boolean.TRUE;
			if( viewToTearOff == null )
			{
				oldView = theme.getActiveView( 1 );
			}
			else
			{
				oldView = viewToTearOff;
			}    
			// The active frame is taken as the frame being torn from; its id becomes the new
			// frame's ParentFrameId.
			IFrame oldFrame = FrameManager.getInstance().getActiveFrame();
			IData obj = null;
			try
			{
				// Any null along this chain lands in the catch below, leaving obj null, which
				// blocks views that need an object context.
				obj = oldFrame.getFrameContentManager().
					getActiveConnectionContentStore().
					getCurrentlyActiveConnectionPane().
					getTopLevelNavigationView().getSelectionContext();
			}
			catch( NullPointerException npe )
			{
				if( Environment.debug )
				{
					Debug.write( "NPE in SubsidaryThreePaneTheme.TearOffAction.actionPerformed()" );
					Debug.write( "NullPointerException occurred in getting context from TLNV, there was probably no TLNV defined." );
				}
			}

			try
			{
				hasObjectContext = oldView.getProperty( "HAS_OBJECT_CONTEXT" );
			}
			catch( Exception e )
			{
				hasObjectContext = Boolean.TRUE;
			}
			catch( Throwable t )
			{
				hasObjectContext = Boolean.TRUE;
			}
			// A view that needs an object context can't be torn off without a selected object.
			if( (hasObjectContext == null || hasObjectContext instanceof Boolean && ( (Boolean)hasObjectContext ).booleanValue()) && obj == null )
				return;

			IView newView = null;
			try
			{
				// If cloning fails, newView stays null and the frame is still created, but no view
				// is added to it.
				newView = (IView)oldView.clone();
			}
			catch( Throwable t )
			{
			}

			// Create a new standalone frame for the view.
			FrameConfiguration config = new FrameConfiguration();
			// StartupContentStore "TearOffContentStore" is what selectionContextChanged and
			// CloseAllTearOffsAction later use to recognize this frame as a tear-off.
			config.setProperty( "ThemeName", "SinglePaneTheme" );
			config.putFlag( "URLBarVisible", false );
			config.setProperty( "StartupContentStore", "TearOffContentStore" );
			config.setProperty( "ParentFrameId", oldFrame.getID().toString() );
			String frameTitle;
			String menuTitle;
			try
			{
				// For example, view "Jobs", object display name "srv1" and parent frame title
				// "Console" give the frame title "Jobs (srv1) - Console" and the menu title "Jobs
				// (srv1)". A false or non-Boolean property drops the object part.
				if( hasObjectContext != null && hasObjectContext instanceof Boolean )
				{
					if( ( (Boolean)hasObjectContext ).booleanValue() )
					{
						frameTitle = oldView.getTitle() + " (" + Integrator.getInstance().getDisplayName( obj ) + ")" + " - " + Environment.getParentFrame().getTitle();
						menuTitle = oldView.getTitle() + " (" + Integrator.getInstance().getDisplayName( obj ) + ")";
					}
					else
					{
						frameTitle = oldView.getTitle() + " - " + Environment.getParentFrame().getTitle();
						menuTitle = oldView.getTitle();
					}
				}
				else
				{
					if( hasObjectContext == null )hasObjectContext = Boolean.TRUE;
					frameTitle = oldView.getTitle() + " - " + Environment.getParentFrame().getTitle();
					menuTitle = oldView.getTitle();
				}
			}
			catch( Throwable t )
			{
				// If building a title throws, the object-qualified form is tried instead.
				frameTitle = oldView.getTitle() + " (" + Integrator.getInstance().getDisplayName( obj ) + ")" + " - " + Environment.getParentFrame().getTitle();
				menuTitle = oldView.getTitle() + " (" + Integrator.getInstance().getDisplayName( obj ) + ")";
			}
			IFrame frame = FrameManager.getInstance().createFrame( config, frameTitle );

			//Get the current Container
			IContainer db = oldFrame.
				getFrameContentManager().
				getContainerForStore( oldFrame.getFrameContentManager().
				getActiveConnectionContentStore() );
			// The cast holds because the configuration above names TearOffContentStore as the
			// startup store.
			TearOffContentStore store = (TearOffContentStore)frame.getFrameContentManager().getDefaultStore();
			// Let the tear-off's content supplier fill in the actions for the container.
			ArrayList list = new ArrayList();
			// The tear-off's content supplier computes the container actions, which are cached for
			// the new frame only when the list is non-empty.
			store.getContentSupplier().updateActionList(db,list);
			if( list.size() != 0 )
				frame.getActionMenuCache().addContainerBasedActionList( db, list );

			// Make the new frame have the icon of the view being torn off.
			Image img = oldView.getIcon();
			// Without a view icon, the main frame's icon is used instead.
			if( img == null )
				img = ( (JFrame)FrameManager.getInstance().getMainFrame() ).getIconImage();

			SwitchToTearOffAction switchAction = null;
			// The switch action is created only when an image exists, since its constructor wraps
			// the image in an ImageIcon.
			if( img != null )
			{
				( (JFrame)frame ).setIconImage( img );
				// Store menu title so we don't lose it when changing tear off title
				switchAction = new SwitchToTearOffAction( theme, frame, menuTitle, img );
			}

			JMenuItem item = new JMenuItem( switchAction );
			// Marked persistent like the other theme-added menu entries.
			ISISMenuBar.setPersistent( item, true );
			theme.m_windowMenu.add( item );

			// If tear-off is closed, remove the menu item from "Window" menu
			frame.addWindowListener( new WindowAdapter()
							{
								// Removes this frame's switch item, then scans a copy of the
								// popup's children for any remaining SwitchToTearOffAction item.
								// Only when none is left are the separator and "Close Tearoffs"
								// removed and their fields cleared.
								private void onClose()
								{
									theme.m_windowMenu.remove( item );
									/* If there are no other tear-offs, remove separator and "Close Tearoffs" menu item.
									 */
									Component[] components = theme.m_windowMenu.getPopupMenu().getComponents();
									// Make a copy of the array because we are going to mess with the menu.
									Component[] comps = new Component[components.length];
									System.arraycopy( components, 0, comps, 0, components.length );
									boolean flag = false;
									for( int i = 0; i < comps.length; i++ )
									{
										if( comps[i] instanceof JMenuItem && ! ( comps[i] instanceof JMenu ) )
										{
											JMenuItem menuItem = (JMenuItem)comps[i];
											if( menuItem.getAction() instanceof SubsidaryThreePaneTheme.SwitchToTearOffAction )
											{
												flag = true;
												break;
											}
										}
									}
									if( ! flag )
									{
										if( theme.m_closeTearoffs != null )
										{
											theme.m_windowMenu.remove( theme.m_closeTearoffs );
											theme.m_windowMenu.remove( theme.m_separator );
											theme.m_closeTearoffs = null;
											theme.m_separator = null;
										}
									}
								}

							// Both windowClosing and windowClosed call onClose, so it can run
							// twice for one frame.
							public void windowClosing( WindowEvent we )
							{
								onClose();
							}

						public void windowClosed( WindowEvent we )
						{
							onClose();
						}
					}
				);

			// Add a separator and the "Close Tearoffs" menu item.
			if( theme.m_closeTearoffs == null )
			{
				// The first tear-off creates the separator and the close-all item and appends them
				// after its switch item.
				theme.m_closeTearoffs = new JMenuItem( new CloseAllTearOffsAction( theme ) );
				theme.m_closeTearoffs.setMnemonic( I18NUtility.getMnemonic( "ACTION.CLOSE_ALL_TEAROFFS.MNEMONIC" ) );
				theme.m_separator = new JSeparator();
				ISISMenuBar.setPersistent( theme.m_closeTearoffs, true );
				ISISMenuBar.setPersistent( theme.m_separator, true );
				theme.m_windowMenu.add( theme.m_separator );
				theme.m_windowMenu.add( theme.m_closeTearoffs );
			}
			else
			{
				// Remove and re-add to get them to the bottom...
				theme.m_windowMenu.remove( theme.m_closeTearoffs );
				// Removing and re-adding the pair moves it below the switch item just added,
				// keeping it last in the menu.
				theme.m_windowMenu.remove( theme.m_separator );
				theme.m_windowMenu.add( theme.m_separator );
				theme.m_windowMenu.add( theme.m_closeTearoffs );
			}

			// Put a close button on the tearoff toolbar
			ISISToolBar toolBar = (ISISToolBar)frame.getToolBar();
			CloseTearOffAction closeAction = new CloseTearOffAction( theme, frame );
			JButton button = toolBar.add( closeAction );
			ISISToolBar.setPersistent( button, true );

			// Add a separator
			JSeparator separator = new VIPToolBar.Separator();
			toolBar.add( separator );
			ISISToolBar.setPersistent( separator, true );

			// The new frame accepts only views whose title equals the torn-off view's title.
			FrameManager.getInstance().addViewRestrictor( frame, new IViewRestrictor()
					{
						public boolean isAllowedView( IView view )
						{
							if( oldView.getTitle().equals( view.getTitle() ) )
								return true;
							else
								return false;
						}
					}
				);

			// Add the view to the store and to the content manager.
			if( newView != null )
				frame.getTheme().addPersistentView( newView );

			// With an object context, the frame starts on the selected object. Without one, its
			// menu bar is built from the container actions cached above for the store's active
			// pane.
			if( hasObjectContext != null && hasObjectContext instanceof Boolean )
			{
				if( ( (Boolean)hasObjectContext ).booleanValue() )
				{
					FrameManager.getInstance().setInitialContext( frame, obj );
				}
				else
				{
					String perspectiveID = store.getCurrentlyActiveConnectionPane().getID();
					
					List cachedActionList = frame.getActionMenuCache().getContainerBasedActionList( db, perspectiveID );
					if( cachedActionList != null )
						MenuUtility.createMenuBarFromActionList( frame.getJMenuBar(), cachedActionList, perspectiveID );
				}
			}
			// Place the new frame 100 pixels down and right of the parent frame, at a fixed size.

			Rectangle bounds = Environment.getParentFrame().getBounds();
			( (JFrame)frame ).setBounds( bounds.x + 100, bounds.y + 100, 400, 300 );
			( (JFrame)frame ).setVisible( true );
		}
	}

	//--------------------------------------------------------------
	static class SwitchToTearOffAction extends AbstractAction
	{
		/**
		 * Frame brought to the front when this Window-menu entry is chosen.
		 */
		IFrame m_frame;
		private final SubsidaryThreePaneTheme theme;

		//----------------------------------------------------------
		public SwitchToTearOffAction( SubsidaryThreePaneTheme theme, IFrame frame, String title, Image img )
		{
			// The caller guarantees img is non-null, since only a non-null image leads to this
			// constructor.
			super( title, new ImageIcon( img ) );
			this.theme = theme;
			m_frame = frame;
		}

		//----------------------------------------------------------
		public void actionPerformed( ActionEvent e )
		{
			( (JFrame)m_frame ).toFront();
		}
	}

	//---------------------------------------------------------------------------
	// CLASS : CloseAllTearOffsAction
	//---------------------------------------------------------------------------
	static class CloseAllTearOffsAction extends AbstractAction
	{
		/**
		 * Kept for symmetry with the other inner actions; the close-all logic works from the frame
		 * store, not from the theme.
		 */
		private final SubsidaryThreePaneTheme theme;
		CloseAllTearOffsAction( SubsidaryThreePaneTheme theme )
		{
			super( I18NUtility.getLocalString( "ACTION.CLOSE_ALL_TEAROFFS" ),
				ImageLoader.getImageIcon( themeClass == null ? ( themeClass = classForName( "vrts.ob.gui.core.frame.subsidary.SubsidaryThreePaneTheme" ) ) : themeClass, "VIP_Close_Tearoffs_16.gif" ) );
			this.theme = theme;
		}

		/**
		 * The frame store is first copied into a Vector, so closing frames does not change the
		 * enumeration being walked.
		 */
		public void actionPerformed( ActionEvent e )
		{
			Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
			Vector v = new Vector();
			while( enumeration.hasMoreElements() )
				v.addElement( enumeration.nextElement() );

			enumeration = v.elements();
			while( enumeration.hasMoreElements() )
			{
				IFrame element = (IFrame)enumeration.nextElement();
				// Every frame started with TearOffContentStore is assumed to be a SecondaryFrame
				// and is closed through its own onClose.
				if( element.getConfig().getProperty( "StartupContentStore" ).equals( "TearOffContentStore" ) )
					( (SecondaryFrame)element ).onClose();
			}
		}
	}

	//-------------------------------------------------------------------
	static Class classForName( String className )
	{
		// Turns the checked ClassNotFoundException into an error, so the icon lookups in the
		// action constructors need no try block.
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}

	//---------------------------------------------------------------------------
	// CLASS : ObservingMenu
	//---------------------------------------------------------------------------
	// Tear-off menu listing the theme's views; rebuilt by updateContents().
	static class ObservingMenu extends VMenu
	{
		/**
		 * Theme whose views, resolve() mapping and menuCounter updateContents uses.
		 */
		private final SubsidaryThreePaneTheme theme;

		/**
		 * Each constructor mirrors a VMenu constructor and binds the theme.
		 */
		public ObservingMenu( SubsidaryThreePaneTheme theme )
		{
			super();
			this.theme = theme;
		}

		public ObservingMenu( SubsidaryThreePaneTheme theme, Action action )
		{
			super( action );
			this.theme = theme;
		}

		public ObservingMenu( SubsidaryThreePaneTheme theme, String text )
		{
			super( text );
			this.theme = theme;
		}

		public ObservingMenu( SubsidaryThreePaneTheme theme, String text, boolean breakLine )
		{
			super( text, breakLine );
			this.theme = theme;
		}

		public void updateContents()
		{
			// The whole menu is rebuilt each time, even if the list of views has not changed:
			// JPopupMenu walks a snapshot of its key listeners while dispatching menu key events,
			// so items added during that dispatch can cause an exception.

			// Clear the old stuff.
			removeAll();
			// Three buckets filled by theme.resolve: 1 goes to the first, 0 to the second and 2 to
			// the third. Views resolving to any other value get no entry.
			Vector locPrefVector[] = new Vector[3];
			for( int i = 0; i < 3; i++ )
				locPrefVector[i] = new Vector();

			Vector addVector = locPrefVector[0];
			Vector navVector = locPrefVector[1];
			Vector statVector = locPrefVector[2];

			IView view = null;
			for( Enumeration enumeration = theme.getViews(); enumeration.hasMoreElements(); )
			{
				view = (IView)enumeration.nextElement();

				if( theme.resolve( view.getLocationPreference() ) == 1 )
					addVector.addElement( view );
				else if( theme.resolve( view.getLocationPreference() ) == 0 )
					navVector.addElement( view );
				else if( theme.resolve( view.getLocationPreference() ) == 2 )
					statVector.addElement( view );
			}

			// Numbering restarts on each rebuild, so entries run from "1." in bucket order.
			theme.menuCounter = 1;
			JSeparator sep = null;
			int tearOffMenuItemsAddedPerLP = 0;
			int totalTearOffMenuItemsAdded = 0;



			// A separator goes in before a bucket only when the previous bucket added items, and
			// it is removed if this bucket adds none. For example, buckets of 2, 1 and 0 items
			// give two entries, a separator and one entry, with no trailing separator.
			for( int k = 0; k < locPrefVector.length; k++ )
			{
				if( tearOffMenuItemsAddedPerLP > 0 )
				{
					sep = new JSeparator();
					add( sep );
				}
				tearOffMenuItemsAddedPerLP = 0;
				int temp = totalTearOffMenuItemsAdded;
				Enumeration viewsInPref = locPrefVector[k].elements();
				while( viewsInPref.hasMoreElements() )
				{
					view = (IView)viewsInPref.nextElement();
					// Tree views are never offered for tear-off.
					if( ! ( view instanceof ObTreeView ) )
					{
						// Each TearOffAction constructor also advances menuCounter, so entry
						// numbers follow the order of insertion.
						JMenuItem item = add( new TearOffAction( theme, view ) );
						ISISMenuBar.setPersistent( item, true );
						tearOffMenuItemsAddedPerLP++;
						totalTearOffMenuItemsAdded++;
					}
				}
				if( temp == totalTearOffMenuItemsAdded && k > 0 )
				{
					if( sep != null )
						remove( sep );
				}
				sep = null;
			}
		}
	}

	//--------------------------------------------------------------    
	static class CloseTearOffAction extends AbstractAction
	{
		/**
		 * Theme reference held alongside the frame; closing uses only the frame.
		 */
		private final SubsidaryThreePaneTheme theme;
		IFrame m_frame;

		//--------------------------------------------------------------    
		CloseTearOffAction( SubsidaryThreePaneTheme theme, IFrame frame )
		{
			super( I18NUtility.getLocalString( "ACTION.CLOSE_TEAROFF" ),
				  ImageLoader.getImageIcon( themeClass == null ? ( themeClass = classForName( "vrts.ob.gui.core.frame.subsidary.SubsidaryThreePaneTheme" ) ) : themeClass, "VIP_Close_Tearoffs_16.gif" ) );
			this.theme = theme;
			// The frame is closed through SecondaryFrame.onClose, which the cast in
			// actionPerformed assumes.
			m_frame = frame;
		}

		//--------------------------------------------------------------    
		public void actionPerformed( ActionEvent e )
		{
			( (SecondaryFrame)m_frame ).onClose();
		}
	}
}
