/*
 * Builds typed GUI events and hands each one to the shared EventInfrastructure singleton, with
 * every fire method fixing a type code and choosing the matching post method. The context change
 * methods first check that the source is an AWT Component and that the cardinality is 0 or 1, and
 * throw IllegalArgumentException before anything is posted if either check fails. updateComponents
 * and updateOnMultiSelect turn view requests into context change events. The updateFor methods
 * pass a characteristic code to ChangeNotification and log any XError instead of rethrowing it.
 * The class keeps no state apart from its two flag constants.
 */
package vrts.ob.gui.core.event;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IMultiSelectCustomizer;
import vrts.ob.gui.themes.multitheme.IQAPSupplier;
import vrts.ob.gui.utils.Debug;

/**
 * Helper class to manage all interactions with the EventInfrastructure,
 * so other more specific classes can go get their work done.
 * @see EventDispatcher
 * @see EventHandler
 * @see EventListenerStore
 **/

public class EventHelper {
	/**
	 * Bit flags read by updateComponents and meant to be combined with |. When both bits are set,
	 * only VIEWS takes effect, because updateComponents tests it first.
	 */
	public static final int VIEWS = 1;
	public static final int ACTIONS = 2;

	//View notify methods
	public static void fireObjectSelection(Object source, IData obj, IContainer ctr){
		// Type code 0 marks a single selection; fireObjectDblClicked builds the same event with
		// code 1. The clicked object and its container travel with the event.
		OBGUIViewEvent evt = new OBGUIViewEvent( source, obj, 0, ctr);
		EventInfrastructure.getEventInfrastructure().postViewEvent(evt);
	}

	public static void fireObjectDblClicked(Object source, IData obj, IContainer ctr){
		OBGUIViewEvent evt = new OBGUIViewEvent( source, obj, 1, ctr);
		EventInfrastructure.getEventInfrastructure().postViewEvent(evt);
	}
	
	/**
	 * viewType goes into the VIPViewEvent unchecked, so callers must pass a value the listeners
	 * understand.
	 */
	public static void fireViewEvent(Object source, IView view, int viewType){
		VIPViewEvent evt = new VIPViewEvent(source, view,viewType);
		EventInfrastructure.getEventInfrastructure().postViewEvent(evt);
	}

	public static void fireViewEvent(Object source, IView view, int viewType, HashMap props){
		VIPViewEvent evt = new VIPViewEvent(source, view,viewType, props);
		EventInfrastructure.getEventInfrastructure().postViewEvent(evt);
	}

	public static void fireViewEvent(VIPViewEvent evt){
		EventInfrastructure.getEventInfrastructure().postViewEvent(evt);
	}
	
	//Model notify methods
	public static void fireObjectChanged(Object source, Object obj, int countParentListens) {
		// countParentListens is copied into the event unchanged; the two-argument overload below
		// passes 0.
		OBGUIChangeEvent evt = new OBGUIChangeEvent( source, 2, obj, countParentListens);
		EventInfrastructure.getEventInfrastructure().postChangeEvent(evt);
	}
	
	public static void fireObjectChanged(Object source, Object obj) {
		OBGUIChangeEvent evt = new OBGUIChangeEvent( source, 2, obj, 0);
		EventInfrastructure.getEventInfrastructure().postChangeEvent(evt);
	}
	
	public static void fireRefresh(Object source) {
		// A refresh event carries only its source and type 3, with no object and no container.
		OBGUIViewEvent evt = new OBGUIViewEvent(source, null, 3, null);
		EventInfrastructure.getEventInfrastructure().postRefreshEvent(evt);
	}
	
	public static void fireContainerConnected(Object source, IContainer ctr, IData[] selection, Object obj) {
		// Connect and disconnect differ only in the code (4 versus 5); the selection array and
		// extra object are passed through as they are.
		OBGUIConnectionEvent evt = new OBGUIConnectionEvent( source, 4, ctr, selection, obj);
		EventInfrastructure.getEventInfrastructure().postConnectionEvent(evt);
	}
	public static void fireContainerDisconnected(Object source, IContainer ctr, IData[] selection, Object obj) {
		OBGUIConnectionEvent evt = new OBGUIConnectionEvent( source, 5, ctr, selection, obj);
		EventInfrastructure.getEventInfrastructure().postConnectionEvent(evt);
	}

	//Context change types: 16 initial, 17 selection, 18 current; cardinality 0 single, 1 multi
	public static void fireInitialContextChanged( Object source, Object targetObject, int targetType )
		throws IllegalArgumentException{
		// The source check runs before the cardinality check, so a non-Component source with a bad
		// cardinality reports the source message. A null source also fails here, because
		// instanceof is false for null.
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		// The empty branch lets only 0 and 1 through to the else; for example targetType 2 throws
		// "Invalid cardinality" and no event is posted.
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );

		// Code 16 marks an initial context; the overloads below differ only in the code and in
		// whether a frame or parent event is added.
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 16, targetObject, targetType );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	/**
	 * Same checks as above; the target frame is passed to the event's constructor with the other
	 * arguments.
	 */
	public static void fireInitialContextChanged( Object source, Object targetObject, int targetType, IFrame targetFrame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );

		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 16, targetObject, targetType,targetFrame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireCurrentContextChanged( Object source, Object targetObject, int targetType )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		// Code 18 marks the current context; updateComponents and updateOnMultiSelect both reach
		// this code through the three-argument overload.
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 18, targetObject, targetType );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireCurrentContextChanged( Object source, Object targetObject, int targetType, IFrame targetFrame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 18, targetObject, targetType,targetFrame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireSelectionContextChanged( Object source, Object targetObject, int targetType )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		// Code 17 marks a selection context; updateComponents uses this when the VIEWS flag is
		// set.
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 17, targetObject, targetType );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireSelectionContextChanged( Object source, Object targetObject, int targetType, IFrame targetFrame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 17, targetObject, targetType, targetFrame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	/**
	 * These overloads also carry the event that triggered this context change, together with its
	 * frame where one is given.
	 */
	public static void fireInitialContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );

		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 16, targetObject, targetType, parent );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}
	
	public static void fireInitialContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent, IFrame frame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );

		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 16, targetObject, targetType, parent,frame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireCurrentContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 18, targetObject, targetType, parent );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireCurrentContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent, IFrame frame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 18, targetObject, targetType, parent,frame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireSelectionContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 17, targetObject, targetType, parent );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	public static void fireSelectionContextChanged( Object source, Object targetObject, int targetType, OBGUIEvent parent, IFrame frame )
		throws IllegalArgumentException{
		if( ( source instanceof Component) == false )
			throw new IllegalArgumentException( "source should be a Component" );
		if( ( targetType == 0 ) || 
				(targetType == 1 ) )
			;
		else
			throw new IllegalArgumentException( "Invalid cardinality" );
	
		ContextChangeEvent evt = new ContextChangeEvent( 
			source, 17, targetObject, targetType, parent,frame );
		EventInfrastructure.getEventInfrastructure().postContextChangeEvent(evt);
	}

	/**
	 * No source or argument checks are made here, unlike the context change methods.
	 */
	public static void fireCacheInvalidationEvent( Object source, Object cache) {
		OBGUICacheInvalidationEvent evt = new OBGUICacheInvalidationEvent( source, cache );
		EventInfrastructure.getEventInfrastructure().postCacheInvalidationEvent(evt);
	}

	//pass a non-null source...
	//Perspective event types: 23 added, 24 removed, 25 shown, 26 hidden
	public static void firePerspectiveAdded(Object source, IQAPSupplier p){
		// Each perspective method builds the same event and differs only in the code from 23 to
		// 26. No null check is made here.
		PerspectiveEvent evt = new PerspectiveEvent(source, 23, p );
		EventInfrastructure.getEventInfrastructure().postPerspectiveEvent(evt);
	}

	public static void firePerspectiveRemoved(Object source, IQAPSupplier p){
		PerspectiveEvent evt = new PerspectiveEvent(source, 24, p );
		EventInfrastructure.getEventInfrastructure().postPerspectiveEvent(evt);
	}

	public static void firePerspectiveShown(Object source, IQAPSupplier p){
		PerspectiveEvent evt = new PerspectiveEvent(source, 25, p );
		EventInfrastructure.getEventInfrastructure().postPerspectiveEvent(evt);
	}

	public static void firePerspectiveHidden(Object source, IQAPSupplier p){
		PerspectiveEvent evt = new PerspectiveEvent(source, 26, p );
		EventInfrastructure.getEventInfrastructure().postPerspectiveEvent(evt);
	}
	
	public static void updateComponents(Object source, IData data, int flags){
		// A view is replaced by its Swing component so that the Component check in the context
		// methods can pass; any other source that is not a Component makes those methods throw.
		if(source instanceof IView){
			source = ((IView)source).getViewComponent();
		}
		IFrame mf = FrameManager.getInstance().getMainFrame();
		// With no main frame nothing is posted, even when flags are set.
		if(mf == null){
			return;
		}
		// Cardinality is always 0 here. Flags 0 post nothing; flags 3 post only a selection
		// context; flags 2 post a current context.
		if( ( flags & EventHelper.VIEWS ) == EventHelper.VIEWS )
			EventHelper.fireSelectionContextChanged(source, data, 0);
		else if( (flags & EventHelper.ACTIONS ) == EventHelper.ACTIONS )
			EventHelper.fireCurrentContextChanged(source, data, 0);
	}

	public static void updateOnMultiSelect(Object source, IMultiSelectCustomizer customizer, Vector dobjy, int flags){
		// The whole Vector becomes the target with cardinality 1 (multi). The customizer and flags
		// are not read, and there is no main-frame check or IView unwrapping, so source must
		// already be a Component.
		EventHelper.fireCurrentContextChanged(source, dobjy, 1);
	}

	//Change notification characteristics: 2 object, 3 child, 4 parent, 5 interface
	public static void updateForChildChange(IData data){
		try{
			// An XError is logged and swallowed, so callers cannot tell whether the notification
			// was sent; the other updateFor methods behave the same way.
			ChangeNotification.fireChangeNotification(3,data);
		}
		catch( XError err ){
			Debug.write(err);
		}
	}
	
	public static void updateForObjectChange(IData data){
		try{
			ChangeNotification.fireChangeNotification(2,data);
		}
		catch( XError err ){
			Debug.write(err);
		}
	}

	public static void updateForParentChange(IData data){
		try{
			ChangeNotification.fireChangeNotification(4,data);
		}
		catch( XError err ){
			Debug.write( err );
		}
	}
	
	public static void updateForInterfaceChange(IData data){
		try{
			ChangeNotification.fireChangeNotification(5,data);	
		}
		catch( XError err ){
			Debug.write(err);
		}		
	}
	
}
