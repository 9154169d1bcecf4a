/*
 * Lets extension code create, remove, reorder, enable and add views to perspectives (connection
 * panes) in its own frame's content store. Each public method first resolves the store through
 * getContentStore, which finds the calling extension's class loader, matches its ID to a frame and
 * asks that frame for the store of the domain container. Most methods stop unless the store is a
 * ConnectionContentStore. They then copy their arguments into final locals and hand the change to
 * the Swing event thread with invokeLater, so the change happens after the call returns.
 */
package vrts.ob.gui.utils;

import java.util.Enumeration;

import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.alert.ActiveAlertView;
import vrts.ob.gui.isis.task.TaskView;
import vrts.ob.gui.themes.multitheme.ConnectionContentStore;
import vrts.ob.gui.themes.multitheme.ConnectionPane;
import vrts.ob.gui.themes.multitheme.IContentStore;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;

public class PerspectiveUtility
{
	/**
	 * Stands for the last pane; methods replace it with the QAP component count minus one before
	 * using it as an index.
	 */
	public static final int LAST   = -999;
	public static final int FIRST  =  0;
	/**
	 * These two values select a pane by its ID rather than by position, and only
	 * removePerspective(IContainer, int) understands them.
	 */
	public static final int SYSTEM_PERSPECTIVE = -1000;
	public static final int ASSISTANT_PERSPECTIVE = -1001;
	/**
	 * View selectors for createView: CONSOLE_VIEW picks an ActiveAlertView and TASK_VIEW picks a
	 * TaskView from the skin's additional views.
	 */
	public static final int CONSOLE_VIEW = 0;
	public static final int TASK_VIEW = 1;

	
	public static void createPerspective( IContainer db, final IQAPSupplier supplier )
	{
		if ( Environment.debug )
			Debug.write( "createPerspective() -- > adding supplier " + supplier.getTitle() );		
		// The store is resolved here, before invokeLater, while the extension's own classes are
		// still the callers that getContentStore examines.
		final IContentStore store = getContentStore( db.getDomainContainer() );

		// instanceof is also false for null, so a missing store returns here too.
		if ( !(store instanceof ConnectionContentStore) )
		{
			if ( Environment.debug )
				Debug.write( "createPerspective() -- > returning, store is not a ConnectionContentStore" );
			return;
		}
				
		if ( store != null )
		{
			if ( Environment.debug )
				Debug.write( "createPerspective() -- > putting perspective creation on event queue" );
			
			SwingUtilities.invokeLater( new Runnable() {					
				public void run()
				{
					if ( Environment.debug )
						Debug.write( "createPerspective.Runnable.run() --> on event queue" );
					// Runs later on the event thread, so any failure in pane creation is not seen
					// by the caller of createPerspective.
					store.createConnectionPane( supplier );				
				}
			});
		}
	}

	/**
	 * Removes the pane belonging to the given supplier, using the same resolve, check and defer
	 * steps as createPerspective.
	 */
	public static void removePerspective( IContainer db, final IQAPSupplier supplier )
	{
		if ( Environment.debug )
			Debug.write( "removePerspective(db, supplier) --> removing supplier" + supplier.getTitle() );
		IContentStore store = getContentStore( db.getDomainContainer() );

		if ( !(store instanceof ConnectionContentStore) )
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() -- > returning, store is not a ConnectionContentStore" );
			return;
		}
				
		if ( store != null )
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() -- > putting perspective removal on event queue" );
			
			SwingUtilities.invokeLater( new Runnable() {					
				public void run()
				{
					if ( Environment.debug )
						Debug.write( "removePerspective(db, supplier).Runnable.run() --> on event queue "  + supplier );
					store.removePerspective( supplier );				
				}
			});
		}
	}

	/**
	 * Removes a perspective chosen by a position or a marker. FIRST and LAST remove by index.
	 * SYSTEM_PERSPECTIVE and ASSISTANT_PERSPECTIVE search the panes by ID. Any other value reaches
	 * the pane loop but matches neither branch, so nothing is removed.
	 */
	public static void removePerspective( IContainer db, int perspective )
	{
		if ( Environment.debug )
			Debug.write( "removePerspective(db, index) --> removing perspective index" + perspective );
		
		final IContentStore store = getContentStore( db.getDomainContainer() );

		if ( store == null )
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() -- > returning, store is null" );
			return;
		}

		if ( !(store instanceof ConnectionContentStore) )
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() -- > returning, store is not a ConnectionContentStore" );
			return;
		}

		if ( (perspective == LAST) || (perspective == FIRST) )
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() -- > removing first or last perspective" );
	
			// The count is read now, on the calling thread. For example, with 4 QAP components
			// LAST becomes index 3.
			if ( perspective == LAST )
				perspective = store.getQAP().getComponentCount() - 1;
	
			final int location = perspective;
			
			if ( store != null )
			{
				if ( Environment.debug )
					Debug.write( "removePerspective() -- > putting perspective removal on event queue" );
				
				SwingUtilities.invokeLater( new Runnable() {					
					public void run()
					{
						if ( Environment.debug )
							Debug.write( "removePerspective(db, index).Runnable.run() --> on event queue for " + location );
						store.removePerspective( location );				
					}
				});
			}
		}
		else
		{
			if ( Environment.debug )
				Debug.write( "removePerspective() --> removing specific index"  );
			
			// Walks every pane of the store. The matching pane's supplier is captured, and its
			// removal is queued.
			Enumeration enumeration  = store.getConnectionPanes();
			
			while ( enumeration.hasMoreElements() )
			{
				ConnectionPane pane = (ConnectionPane) enumeration.nextElement();
				
				// Panes with a null ID are skipped so that the equals calls below cannot be made
				// on null.
				if ( pane.getID() == null )
				{
					if ( Environment.debug )
						Debug.write( "PerspectiveUtility.removePerspective() -- > pane has got a null id " + 
								((pane._getQAPSupplier()).getClass()).getName());
					continue;	
				}
				
				// The system case compares the pane's own ID with a fixed string literal.
				if ( (perspective == SYSTEM_PERSPECTIVE) &&
					 pane.getID().equals( "ActionMenuConstants.DEFAULT_PERSPECTIVE" ))
				{
					if ( Environment.debug )
						Debug.write( "removePerspective() --> removing System perspective" );
					
					final IQAPSupplier supplier = pane._getQAPSupplier();
					
					if ( store != null )
					{
						if ( Environment.debug )
							Debug.write( "removePerspective(db, index) -- > putting perspective removal on event queue " + supplier.getTitle() );
						
						SwingUtilities.invokeLater( new Runnable() {					
							public void run()
							{
								if ( Environment.debug )
									Debug.write( "removePerspective(db, index).Runnable.run() --> on event queue for" + supplier.getTitle() );
								store.removePerspective( supplier );				
							}
						});
					}
					// Only the first matching pane is removed, because the loop stops here.
					break;
				}
				else if ( (perspective == ASSISTANT_PERSPECTIVE ) &&
						  ((pane._getQAPSupplier()).getID().equals( "ActionMenuConstants.ASSISTANT_PERSPECTIVE" )))
				{
					if ( Environment.debug )
						Debug.write( "removePerspective(db, index) -- > removing assistant perspective" );
					
					final IQAPSupplier supplier = pane._getQAPSupplier();
					
					if ( store != null )
					{
						if ( Environment.debug )
							Debug.write( "removePerspective(db, index) --> putting perspective removal for " + supplier.getTitle() );
						
						SwingUtilities.invokeLater( new Runnable() {					
							public void run()
							{
								if ( Environment.debug )
									Debug.write( "removePerspective(db, index).Runnable.run() --> on event queue for" + supplier.getTitle() );
								store.removePerspective( supplier );				
							}
						});
					}
					break;                                                     
				}
			}
		}		
	}

	/**
	 * Moves the supplier's pane to newLocation. The index is checked against the current component
	 * count on the calling thread before the move is queued.
	 */
	public static void setPerspectiveIndex( IContainer db, final IQAPSupplier supplier, int newLocation )
	{
		if ( Environment.debug )
			Debug.write( "setPerspectiveIndex() --> relocating supplier " + supplier.getTitle() );
		db = db.getDomainContainer();
		final IContentStore store = getContentStore( db );

		if ( !(store instanceof ConnectionContentStore) )
		{
			return;
		}
		
		// For example, with 4 components LAST becomes 3. With 0 components it becomes -1, and the
		// range check below rejects it.
		if ( newLocation == LAST )
			newLocation = store.getQAP().getComponentCount() - 1;
		
		// The valid range is 0 to count minus 1 inclusive. With 4 components, 0 to 3 pass and 4
		// throws an IllegalArgumentException here, on the caller's thread.
		if ( (newLocation < 0) ||
			 (newLocation > (store.getQAP().getComponentCount() - 1)) )
		{
			throw new IllegalArgumentException( "The new location, int parameter should be" + 
			"between 0 and " +(store.getQAP().getComponentCount() - 1) + " inclusive" );
		}
			
		final int finalNewLocation = newLocation;

		if ( store != null )
		{
			if ( Environment.debug )
				Debug.write( "setPerspectiveIndex() --> going to put on eventQueue" );			
			
			SwingUtilities.invokeLater( new Runnable() {					
				public void run()
				{
					if ( Environment.debug )
						Debug.write( "setPerspectiveIndex().Runnable.run() --> on eventQueue for " +  supplier.getTitle() );
					store.setSupplierIndex( supplier, finalNewLocation );				
				}
			});
		}

	}

	/**
	 * Makes the supplier's pane the store's default perspective, applied later on the event
	 * thread.
	 */
	public static void enablePerspective( IContainer db, final IQAPSupplier supplier )
	{
		if ( Environment.debug )
			Debug.write( "enablePerspective() --> activating perpsective " + supplier.getTitle() );
		IContentStore store = getContentStore( db.getDomainContainer() );
		
		if ( !(store instanceof ConnectionContentStore) )
		{
			if ( Environment.debug )
				Debug.write( "enablePerspective() -- > returning, store is not a ConnectionContentStore" );
			return;
		}
		
		if ( store != null )
		{
			if ( Environment.debug )
				Debug.write( "enablePerspective() --> putting activation on event queue" );
			
			SwingUtilities.invokeLater( new Runnable() {					
				public void run()
				{
					if ( Environment.debug )
						Debug.write( "enablePerspective().Runnable.run() --> on event queue for " + supplier.getTitle() );
					store.setDefaultPerspective( supplier );				
				}
			});
		}
	}

	/**
	 * Returns a clone of the first additional view of the current skin whose type matches the
	 * selector, or null if none matches. The skin must be an ISISSkin, or the cast throws a
	 * ClassCastException.
	 */
	private static IView createView( int view )
	{
		ISISSkin skin = (ISISSkin) Environment.getCurrentSkinObject();
		IView[] views = skin.getAdditionalViews();
		
		// The try wraps the whole loop, so a CloneNotSupportedException ends the search, and the
		// method falls through to return null.
		try
		{
			for ( int i = 0; i < views.length; i++ )
			{
				if (( view == CONSOLE_VIEW ) &&
					( views[i] instanceof ActiveAlertView ))
					return (IView) ( (views[i]).clone());
				else if ( (view == TASK_VIEW ) &&
						  (views[i] instanceof TaskView ))
					return (IView) ( (views[i]).clone());
			}
		}
		catch ( CloneNotSupportedException e )
		{
			if ( Environment.debug )
			{
				Debug.write( "Could not clone view to add to new Perspective" );
				Debug.write( e );
			}
		}		
		
		// Also reached for selector values other than CONSOLE_VIEW and TASK_VIEW.
		return null;
	}
	
	/**
	 * Adds a fresh view of the selected kind as a persistent view to each pane whose ID equals the
	 * supplier's ID.
	 */
	public static void addView( IContainer db, final IQAPSupplier supplier, final int view )
	{
		IContentStore store = getContentStore( db.getDomainContainer() );
		
		if ( !(store instanceof ConnectionContentStore) )
		{
			if ( Environment.debug )
				Debug.write( "addView() -- > returning, store is not a ConnectionContentStore" );
			return;
		}

		// A null supplier ID could never equal a pane ID, so the method returns before queuing
		// anything.
		if ( supplier.getID() == null )
		{
			if ( Environment.debug )
				Debug.write( "PerspectiveUtility.addView() -- > supplier has a null ID, returning" );
			return;
		}
		
		final IContentStore finalStore = store;		
		
		if ( finalStore != null )
		{
			SwingUtilities.invokeLater( new Runnable() {
				
				public void run()
				{	
					// The panes are enumerated when the Runnable runs on the event thread, not
					// when addView is called.
					Enumeration enumeration = finalStore.getConnectionPanes();
			
					while ( enumeration.hasMoreElements() )
					{
						ConnectionPane pane = (ConnectionPane) enumeration.nextElement();
					
						if ( pane.getID() == null )
						{
							if ( Environment.debug )
								Debug.write( "PerspectiveUtility.addView.Runnable.run() -- > pane has null id.  skipping " +
								             ((pane._getQAPSupplier()).getClass()).getName());
							continue;
						}
						
						if ( (pane.getID()).equals( supplier.getID())  )
							pane.getTheme().addPersistentView( createView( view ) );				
					}	
				}
			});
		}	
	}
	
	/**
	 * Caches the Integrator class after its first lookup through class$.
	 */
	private static Class integratorClass;
	
	/**
	 * Maps the calling extension to its frame's content store for the domain container of db. It
	 * returns null when the caller's loader has no ID or no frame has that ID. It throws when no
	 * LocalExtensionClassLoader is found among the callers, or when the loader is Integrator's.
	 */
	public static IContentStore getContentStore( IContainer db )
	{
		db = db.getDomainContainer();
		
		ClassLoader loader = Reflection.getCallerClass( 1 ).getClassLoader();
		String id = null;
		
		int i = 1;
		
		// Steps through caller depths 1, 2, 3 and so on, taking each class's loader, until it
		// reaches a LocalExtensionClassLoader. If no class exists at a depth, or a loader is null,
		// loader becomes null.
		while ( (loader != null) &&
				(!(loader instanceof LocalExtensionClassLoader)) )
		{
			Class cls = Reflection.getCallerClass( i );
			
			if ( cls == null )
			{
				loader = null;
				break;
			}
			
			loader = cls.getClassLoader();
			i++;
		}
		
		if ( loader == null )
			throw new ExtensionUtility.IllegalCallingLocationException( "Shouldn't use this api from within the framework" );

		// A caller loaded by the same loader as Integrator is rejected, even though the loop above
		// found a loader.
		if ( loader == ((integratorClass!= null ? integratorClass : (integratorClass = class$( "vrts.ob.gui.core.integration.Integrator"))) ).getClassLoader())
			throw new ExtensionUtility.IllegalCallingLocationException( "Shouldn't use this api from within the framework" );
		
		if ( loader instanceof LocalExtensionClassLoader )
			id = ((LocalExtensionClassLoader) loader).getID();
		
		if ( id == null )
			return null;
		
		IFrame frame = null;
		Enumeration enumeration = FrameManager.getInstance()._getFrameStore();
		
		// If no frame ID matches, frame stays null and null comes back.
		while ( enumeration.hasMoreElements() )
		{
			IFrame candidate = (IFrame ) enumeration.nextElement();
			
			// Frame IDs are compared by their string form against the loader ID, and the first
			// match wins.
			if ( candidate.getID().toString().equals( id ) )
			{
				frame = candidate;
				break;
			}
		}
		
		if ( frame == null )
			return null;
		
		// Get the ContentStore
		
		return frame.getFrameContentManager().getContentStoreForConnection( db );	
	}

	/**
	 * Loads a class by name. A ClassNotFoundException is rethrown as a NoClassDefFoundError
	 * carrying the same message.
	 */
	static Class class$ (String className)
	{
		try
		{
			return Class.forName (className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

}
