package vrts.ob.gui.core.event;

import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;

/**
*
* This class posts the different types of events to 
* the appropriate EventHandlers
*
*/

public class EventDispatcher{
	private EventListenerStore m_eventListeners = null;

	//lock object to prevent concurrent access by several threads
	//to the event handler object.
	private static Object m_eventHandlerLock = new Object();
	
	/**
	 *@param eventListenerList The list of event listeners which will be registered
	 */
	public EventDispatcher( EventListenerStore eventListenerList ){
		m_eventListeners = eventListenerList;
	}
	
	
	/**   
	 * Post events having a cardinality of one per queue. The queued events
	 * are delivered to the listeners through the change event handler.
	 */
	public void postEvent( EventConsolidatingQueue eventQueue, String eventType) {

		// With no list registered for the type, nothing is posted and the queue is left untouched.
		List lstEventListeners = null;

		//Post the eventType to each of the listeners.
		lstEventListeners = m_eventListeners.get( eventType );
		if( lstEventListeners == null ){
			return;
		}

		ArrayList actualListeners = new ArrayList();
		
		// The list is locked while it is read and pruned, so registration changes on other threads
		// cannot interleave with this pass; listeners are copied out so delivery happens after the
		// lock is released.
		synchronized( lstEventListeners ){
			Iterator iterEvtListeners = lstEventListeners.iterator();
			while( iterEvtListeners.hasNext() ){
				WeakReference wrappedListener = (WeakReference)iterEvtListeners.next();
				Object actualListener = wrappedListener.get();
				if( actualListener == null ){
					//The cached object was null which indicates the listener has been
					//garbage collected.We just continue...
					if (Environment.debug){
						Debug.write("Listener was found to be Garbage collected...");
						Debug.write("Removing from listener list");
					}
					// A cleared reference is removed through the iterator, so the stored list
					// shrinks as listeners are collected and the loop does not fail on concurrent
					// modification.
					iterEvtListeners.remove();
					continue;
				}	
				actualListeners.add(actualListener);
			}
		}
		
		// The messenger is kept in a field and cleared when its run finishes; a second batch
		// posted before then replaces the field, so a non-null field does not always mean one
		// batch is pending.
		m_changeNotificationMessenger = new NotificationBunchingMessenger(eventQueue,actualListeners);
		VIPSwingEvent swingTask = new VIPSwingEvent(Environment.getParentFrame(), m_changeNotificationMessenger);
		// Delivery is handed to the AWT event queue, so listeners are notified later on the event
		// dispatch thread, not on the thread that posted.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(swingTask);
		swingTask = null;

	}

	//This is for event bunching. The messenger delivers the queued events
	//of a batch to the listeners.
	NotificationBunchingMessenger m_changeNotificationMessenger = null;

	/**
	 * Posts events. Dispatches the events to all the EventListeners registered for the 
	 * desired event. The listeners are first wrapped by Sun's standard weak reference wrapper 
	 * before this.
	 * @param event is the event object posted
	 * @param eventType the type of event
	 */
		
	public void postEvent( OBGUIEvent event, String eventType) {
		List lstEventListeners = null;

		//Post the event to each of the listeners.
		lstEventListeners = m_eventListeners.get( eventType );
		if( lstEventListeners == null ){
			return;
		}
		
		ArrayList actualListeners = new ArrayList();
		
		// Same snapshot rule as the batched overload: prune collected listeners under the list's
		// lock, then deliver from a private copy.
		synchronized( lstEventListeners ){
			Iterator iterEvtListeners = lstEventListeners.iterator();
			while( iterEvtListeners.hasNext() ){
				WeakReference wrappedListener = (WeakReference)iterEvtListeners.next();
				Object actualListener = wrappedListener.get();
				if( actualListener == null ){
					//The cached object was null which indicates the listener has been
					//garbage collected.We just continue...
					if (Environment.debug){
						Debug.write("Listener was found to be Garbage collected...");
						Debug.write("Removing from listener list");
					}
					iterEvtListeners.remove();
					continue;
				}	
				actualListeners.add(actualListener);
			}
		}
		
		// Each call gets its own Messenger owning the copied list, so concurrent posts never share
		// a listener list.
		VIPSwingEvent swingTask = new VIPSwingEvent(Environment.getParentFrame(),new Messenger( event, actualListeners) );
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(swingTask);
		event = null;
		swingTask = null;
		
	}


	/**
	 * Convenience method to post ViewEvents.
	 */	
	public void postViewEvent( OBGUIEvent eventObject ){
		postEvent( eventObject, "View Event" );
	}

	 /**
	 * Convenience method to post ViewSelectionEvents.
	 */
	public void postViewSelectionEvent( OBGUIEvent eventObject ){
		postEvent( eventObject, "Visual Events" );
	}

	/**
	 * Runs on the event dispatch thread and picks one handler per event, then passes every
	 * listener to it.
	 */
	private class Messenger implements Runnable{
		public Messenger ( OBGUIEvent anEvent, List listOfListeners){
			listeners = listOfListeners;
			event = anEvent;
		}
		
		public void run(){
			//look up the event handler.  If there isn't one, look for a generic
			//one.
			EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
			int eventType = event.getType();
			EventHandler handler = null;
			// Class checks come before the numeric type codes, so a ContextChangeEvent, cache
			// invalidation, view or perspective event is routed by its class whatever type code it
			// carries.
			if( event instanceof ContextChangeEvent ){
				handler = ei.getEventHandler( "Context Events" );
			}
			else if( event instanceof OBGUICacheInvalidationEvent ){
				handler = ei.getEventHandler( "Cache Invalidation Event" );
			}
			else if( event instanceof VIPViewEvent )
				handler = ei.getEventHandler( "View Event" );
			else if( event instanceof PerspectiveEvent ){
				handler = ei.getEventHandler( "Perspective Events" );
			}
			//type codes: 2 change, 4/5 connect/disconnect, 3 refresh, 0/1 selection
			else if( event.getType() == 2 )
				handler = ei.getEventHandler( "Change Event" );
			else if( eventType == 4 || eventType == 5 )
				handler = ei.getEventHandler( "Connect Event" );
			else if( eventType == 3 )
				handler = ei.getEventHandler( "Refresh Event" );
			else if( eventType == 0 || eventType == 1 ){
				handler = ei.getEventHandler( "Visual Events" );
			}
			else
				handler = ei.getEventHandler( "All Events" );

			//iterate over the listeners and notify them
			Iterator iter = listeners.iterator();
			long st = System.currentTimeMillis();
			
			// The static lock is shared by every dispatcher instance, so batched and single events
			// never reach a handler at the same time; the inner block on the same lock is
			// re-entrant and adds nothing further.
			synchronized( m_eventHandlerLock ){
				while( iter.hasNext() ){
					EventListener el = (EventListener)iter.next();
					//Purge the list as you iterate
					iter.remove();
					try{
						if( handler != null ){
							synchronized( m_eventHandlerLock ){
								handler.processEvent( el, event );
							}
						}
						else{
							if (Environment.debug) 
								Debug.write("Event Handler was  either not registered or null");
						}	
					}
					catch( Throwable th ){ 
						if (Environment.debug)
							Debug.write("Error in event dispatching, ignoring");
						Debug.write( th );
					}
				}
			}
			if (Environment.debug){			
				long en = System.currentTimeMillis();
				Debug.write("Event: " + event.getClass() + " took : " + ( en-st) );
				Debug.write("Event source: " + event.getSource());
			}	

			// References to the listeners and event are released once delivery is done so this
			// runnable keeps nothing alive afterwards.
			listeners.clear();
			listeners = null;
			event = null;
		}
		public List listeners;
		public OBGUIEvent event;
	}
	
	//This class is used to consolidate sent events.
	class NotificationBunchingMessenger implements Runnable {
		//The queue which holds the events for the listeners
		private EventConsolidatingQueue queue;
		//The list of listeners who will listen to the events.
		private List listeners;

		/**
		 * The queue is shared with the poster and drained here; the listener list is a private
		 * snapshot.
		 */
		public NotificationBunchingMessenger(EventConsolidatingQueue q,List list){
			queue = q;
			listeners = list;
		}

		/**
		 * Delivers each queued event to all listeners through the change event handler.
		 */
		public void run(){

			EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
			String eventType = "Change Event";

			EventHandler handler = null;
			handler = ei.getEventHandler( eventType );

			//Process each of the waiting events
			while(!queue.isEmpty() ){

				// The lock is taken per event, so other dispatch can interleave between queued
				// events but not within one event's delivery.
				synchronized( m_eventHandlerLock ){

					OBGUIEvent ev = (OBGUIEvent)queue.head();

					Iterator iter = listeners.iterator();

					EventListener el = null;
					while( iter.hasNext() ){
						el = (EventListener)iter.next();
						try{
							if( handler != null ){
								handler.processEvent( el, ev );
							}
							else{
								if (Environment.debug) 
									Debug.write("Event Handler was  either not registered or null");
							}	
						}
						catch( Throwable th ){ 
							if (Environment.debug)
								Debug.write("Error in event dispatching, ignoring");
							Debug.write( th );
						}	
					} //end of while
					// The head is removed only after every listener has seen it, so an exception
					// in a listener never skips or drops the event.
					queue.removeHead();
				}
			}
			m_changeNotificationMessenger = null;
		}
	}
	
}
