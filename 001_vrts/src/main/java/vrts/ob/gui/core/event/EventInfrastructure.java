package vrts.ob.gui.core.event;

import java.util.HashMap;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ObjectUtility;

/**
 * The event infrastructure class is the interface for registering event listeners and posting events. Made as a singleton
 */
public class EventInfrastructure {

    /**
     * Created on the first call to initializeEventInfrastructure or getEventInfrastructure, and
     * kept from then on.
     */
    private static EventInfrastructure m_currentInstance = null;

    /**
     * Registered in the constructor through addOBGUIEventListener, so it is entered under
     * ALL_EVENTS and the change, connect, refresh and visual keys.
     */
    private ObjectUtility m_objectUtility = new ObjectUtility ();

    private EventConsolidatingQueue m_changeEventQueue;
    /**
     * Maps each EventListenerStore key to the EventHandler that turns a generic OBGUIEvent into
     * the matching listener callback. Each key has one handler, and a later registration replaces
     * the earlier one.
     */
    private HashMap m_handlerCollection = new HashMap ();

    /**
     * Incremented on every postChangeEvent. This class never reads or resets it.
     */
    private int m_changeNotificationCount = 0; // counter on no. of change events posted to the queue

    private EventListenerStore eStore;
    private EventDispatcher eDispatcher;

    /**
     * Package-private, so only classes in this package can register handlers. A repeated key
     * overwrites the previous handler, as HashMap.put does.
     */
    void registerHandler (EventHandler evtHandler, String key) {
	m_handlerCollection.put (key, evtHandler);
    }

    /**
     * Initialize all queues and register handlers for each event. Set default
     * listeners (if any)
     */
    private EventInfrastructure () {

	if (Environment.debug)
	    Debug.write ("Initializing event infrastructure");

	// The store must exist before the dispatcher, which is built on it. It must also exist before
	// addOBGUIEventListener below, which writes into it.
	eStore = new EventListenerStore ();
	eDispatcher = new EventDispatcher (eStore);
	m_changeEventQueue = new EventConsolidatingQueue ();
	// This has to come after eStore is assigned, because addOBGUIEventListener writes through
	// eStore.
	addOBGUIEventListener (m_objectUtility);

	// associate event handlers with each event

	EventHandler viewEvtHandler = new VIPViewHandler ();
	registerHandler (viewEvtHandler, EventListenerStore.VIEW_EVENT);

	EventHandler obguiEvtHandler = new OBGUIEventHandler ();
	// ALL_EVENTS is the key that eStore.addOBGUIEventListener uses, so this handler serves
	// OBGUIEventListeners.
	registerHandler (obguiEvtHandler, EventListenerStore.ALL_EVENTS);

	EventHandler contextChgHandler = new ContextChangeEventHandler ();
	registerHandler (contextChgHandler, EventListenerStore.CONTEXT_EVENTS);

	EventHandler csNotificatonHandler = new DOMEventHandler ();
	registerHandler (csNotificatonHandler, EventListenerStore.CHANGE_EVENTS);

	EventHandler connEvtHandler = new ContainerEventHandler ();
	registerHandler (connEvtHandler, EventListenerStore.CONNECT_EVENT);

	EventHandler visualHandler = new VisualEventHandler ();
	registerHandler (visualHandler, EventListenerStore.VISUAL_EVENTS);

	EventHandler refreshEvtHandler = new RefreshEventHandler ();
	registerHandler (refreshEvtHandler, EventListenerStore.REFRESH_EVENT);

	EventHandler m_cacheInvalidationEventHandler = new OBGUICacheInvalidationEventHandler ();
	registerHandler (m_cacheInvalidationEventHandler, EventListenerStore.CACHE_INVALIDATION_EVENT);

	EventHandler perspectiveHandler = new PerspectiveEventHandler ();
	registerHandler (perspectiveHandler, EventListenerStore.PERSPECTIVE_EVENTS);

    }

    /**
     * Initialize the infra-structure.
     */
    public static void initializeEventInfrastructure () {
	// Repeated calls keep the first instance and only log.
	if (m_currentInstance != null) {
	    if (Environment.debug)
		Debug.write ("Event Infrastructure already initialized");
	    return;
	}
	m_currentInstance = new EventInfrastructure ();

	if (Environment.debug)
	    Debug.write ("Initializing Event Infrastructure");
    }

    /**
     * Get the singleton instance of the EventInfrastructure
     * 
     * @return the EventInfrastructure singleton instance
     */

    public static EventInfrastructure getEventInfrastructure () {
	// Creates the instance on demand, so callers need not call initializeEventInfrastructure
	// first.
	if (m_currentInstance == null) {
	    initializeEventInfrastructure ();
	}
	return m_currentInstance;
    }

    // Adding OBGUIEventListener in event dispatcher

    /**
     * Add an OBGUIEventListener to be notified when any of its events occur.
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */

    public void addOBGUIEventListener (OBGUIEventListener listener) {
	// A null listener is ignored silently, here and in every other add and remove method that
	// checks for null.
	if (listener == null)
	    return;
	// An OBGUIEventListener is entered under five keys: ALL_EVENTS plus one key for each listener
	// interface it extends. removeOBGUIEventListener must drop exactly the same set, or the
	// listener stays under a key.
	eStore.addOBGUIEventListener (listener);
	eStore.add (listener, EventListenerStore.CHANGE_EVENTS);
	eStore.add (listener, EventListenerStore.CONNECT_EVENT);
	eStore.add (listener, EventListenerStore.REFRESH_EVENT);
	eStore.add (listener, EventListenerStore.VISUAL_EVENTS);

    }

    // Removing OBGUIEventListener from the event dispatcher

    /**
     * Removes the OBGUIEventListener listening for events
     * 
     * @param listener
     *            to be removed
     */

    public void removeOBGUIEventListener (OBGUIEventListener listener) {
	if (listener == null)
	    return;

	// Mirrors the five keys added in addOBGUIEventListener.
	eStore.removeOBGUIEventListener (listener);
	eStore.remove (listener, EventListenerStore.CHANGE_EVENTS);
	eStore.remove (listener, EventListenerStore.CONNECT_EVENT);
	eStore.remove (listener, EventListenerStore.REFRESH_EVENT);
	eStore.remove (listener, EventListenerStore.VISUAL_EVENTS);

    }

    // Adding VisualEventListener in event dispatcher

    /**
     * Add an VisualEventListener to be notified when appropriate events occur.
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */

    public void addVisualEventListener (VisualEventListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.VISUAL_EVENTS);
    }

    // Removing VisualEventListener from the event dispatcher

    /**
     * Removes the VisualEventListener listening for events
     * 
     * @param listener
     *            to be removed
     */

    public void removeVisualEventListener (VisualEventListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.VISUAL_EVENTS);
    }

    // Adding RefreshEventListener in event dispatcher

    /**
     * Add an RefreshEventListener to be notified when appropriate events occur.
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */

    public void addRefreshEventListener (RefreshEventListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.REFRESH_EVENT);
    }

    // Removing RefreshEventListener from the event dispatcher

    /**
     * Removes the RefreshEventListener listening for events
     * 
     * @param listener
     *            to be removed
     */

    public void removeRefreshEventListener (RefreshEventListener listener) {
	if (listener == null)
	    return;

	eStore.remove (listener, EventListenerStore.REFRESH_EVENT);
    }

    // Adding Connection EventListener in event dispatcher

    /**
     * Add an ContainerEventListener to be notified when appropriate events
     * occur.
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */

    public void addConnectionEventListener (ContainerEventListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.CONNECT_EVENT);
    }

    // Removing ContainerEventListener from the event dispatcher

    /**
     * Removes the ContainerEventListener listening for events
     * 
     * @param listener
     *            to be removed
     */

    public void removeConnectionEventListener (ContainerEventListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.CONNECT_EVENT);
    }

    // Adding OBGUICacheInvalidationListener Event Listener in event dispatcher
    /**
     * Adds the listener to the OBGUICacheInvalidation Event
     * @param listener
     */

    public void addCacheInvalidationEventListener (OBGUICacheInvalidationListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.CACHE_INVALIDATION_EVENT);
    }

    /**
     * removes the listener from the OBGUICacheInvalidation Event
     * @param listener
     */

    public void removeCacheInvalidationEventListener (OBGUICacheInvalidationListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.CACHE_INVALIDATION_EVENT);
    }

    // Removing the VIPviewListener from the event dispatcher
    /**
     * remove the view listener listening for view events
     * 
     * @param listener
     *            to be removed
     */

    public void removeViewListener (VIPViewListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.VIEW_EVENT);
    }

    // Removing the ContextChangeListener from the event dispatcher
    /**
     * remove the ContextChangeListener listening for ContextChange Events
     * 
     * @param listener
     *            to be removed
     */

    public void removeContextChangeListener (ContextChangeListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.CONTEXT_EVENTS);
    }

    // Adding the VIPviewListener in a event dispatcher
    /**
     * Registers the ViewListener to be notified when a view event occurs
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */
    public void addViewEventListener (VIPViewListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.VIEW_EVENT);
    }

    // Adding the ContextChangeListener in a event dispatcher
    /**
     * Adds a ContextChangeListener.
     * 
     * @param listener
     *            registered to listen to receiving appropriate event
     */
    public void addContextChangeListener (ContextChangeListener listener) {
	if (listener == null)
	    return;
	eStore.add (listener, EventListenerStore.CONTEXT_EVENTS);
    }

    /**
     * Adds a new perspective listener
     * @param listener
     */
    public void addPerspectiveListener (PerspectiveListener listener) {
	if (listener == null)
	    return;

	eStore.add (listener, EventListenerStore.PERSPECTIVE_EVENTS);
    }

    /**
     * Removes a perspective listener
     * @param listener
     */
    public void removePerspectiveListener (PerspectiveListener listener) {
	if (listener == null)
	    return;

	eStore.remove (listener, EventListenerStore.PERSPECTIVE_EVENTS);
    }

    /**
     * Add an OBGUIEventListener to be notified when any database change occurs.
     * 
     * @param listener
     *            registered to listen to receiving a DB change event.
     */

    public void addNotificationListener (OBGUIEventListener listener) {
	if (listener == null)
	    return;
	
	// Registers under CHANGE_EVENTS only. Unlike addOBGUIEventListener, it does not add the
	// listener under ALL_EVENTS or the connect, refresh or visual keys.
	eStore.add (listener, EventListenerStore.CHANGE_EVENTS);
    }

    /**
     * Removes the OBGUIEventListener listening for receiving a db changeevent
     * 
     * @param listener
     *            , OBGUIEventListener listening for receiving a db change event
     *            to be removed.
     */
    public void removeNotificationListener (OBGUIEventListener listener) {
	if (listener == null)
	    return;
	eStore.remove (listener, EventListenerStore.CHANGE_EVENTS);
    }

    /**
     * Add an DomListener to be notified when any database change occurs.
     * 
     * @param listener
     *            , DOMListener registered to listen to receiving a DB change
     *            event.
     */

    public void addNotificationListener (DomListener listener) {
	// Passes "*" as the topic. removeNotificationListener(DomListener) uses the same value, so the
	// two calls pair up.
	addNotificationListener (listener, "*");
    }

    /**
     * Add an DomListener to be notified when the particular event occurs.
     * 
     * @param listener
     *            , DOMListener registered to listen to receiving an event
     * @param eventTopic
     *            corresponding to a particular container , class or class and
     *            search criterea on the container to be notified of the events
     *            for.
     * 
     */
    public void addNotificationListener (DomListener listener, String eventTopic) {
	// DomListeners are not kept in eStore; they are registered with DatabaseManager. An XError is
	// only logged, and only in debug mode, so the caller cannot tell that registration failed.
	if (listener == null || eventTopic == null)
	    return;
	try {
	    DatabaseManager dbm = DatabaseManager.getInstance ();
	    dbm.registerForEvent (listener, eventTopic);

	} catch (XError error) {
	    if (Environment.debug)
		Debug.write (error);
	}
    }

    /**
     * Removes the DomListener listening for receiving a db changeevent
     * 
     * @param listener
     *            , DOMListener listening for receiving a db change event to be
     *            removed. It will be called for the unregistration of the
     *            DomListener from all the events.
     */
    public void removeNotificationListener (DomListener listener) {
	removeNotificationListener (listener, "*");
    }

    /**
     * Removes the DomListener listening on the given topic
     * 
     * @param listener
     *            , DOMListener to be removed.
     * @param topic
     *            , String represents the topic on which the DOMListener was
     *            listening for the event.
     */
    public void removeNotificationListener (DomListener listener, String topic) {
	// Passes the arguments to DatabaseManager as given. Any XError is discarded without logging.
	try {
	    DatabaseManager dbm = DatabaseManager.getInstance ();
	    dbm.unRegisterForEvent (listener, topic);

	} catch (XError error) {

	}
    }

    /**
     * Adds a new change event to the change notification queue for processing
     * 
     * @param evt
     *            OBGUIChangeEvent
     */
    public void postChangeEvent (OBGUIChangeEvent evt) {
	// The event is always appended first, so queue order matches post order. While the dispatcher
	// has no change-notification messenger, the whole queue is handed to postEvent; once one
	// exists, the event is only queued.
	if (eDispatcher.m_changeNotificationMessenger == null) {
		m_changeEventQueue.addTail (evt);
		m_changeNotificationCount++;

		eDispatcher.postEvent(m_changeEventQueue,EventListenerStore.CHANGE_EVENTS);
	} else {
		m_changeEventQueue.addTail (evt);
		m_changeNotificationCount++;
	}

    }

    public void markRepaintInChangeEventQueue () {
    }

    /**
     * Adds new viewEvent to the ViewEvent queue for processing
     * 
     * @param evt
     *            VIPViewEvent to be added for processing
     */
    public void postViewEvent (VIPViewEvent evt) {
	// postViewEvent picks the key by argument type: a VIPViewEvent goes to VIEW_EVENT and an
	// OBGUIViewEvent goes to VISUAL_EVENTS.
	eDispatcher.postEvent(evt,EventListenerStore.VIEW_EVENT);
    }

    /**
     * Adds new viewEvent to the Visual queue for processing. The event types
     * here can be view hidden,shown etc.
     * 
     * @param evt
     *            OBGUIViewEvent to be added for processing by the visual queue
     */
    public void postViewEvent (OBGUIViewEvent evt) {
	eDispatcher.postEvent(evt,EventListenerStore.VISUAL_EVENTS);
    }

    /**
     * Adds new ConnectionEvent to the Connection Event queue for processing
     * 
     * @param evt
     *            OBGUIConnectionEvent to be added for processing by the
     *            Connection Event queue
     */
    public void postConnectionEvent (OBGUIConnectionEvent evt) {
	eDispatcher.postEvent(evt,EventListenerStore.CONNECT_EVENT);

    }

    /**
     * Notify listeners that appropriate event has occured.
     *
     * @param evt OBGUIViewEvent object that has occured.
     *
     */
    public void postRefreshEvent(OBGUIViewEvent evt)    {
	// Takes the same OBGUIViewEvent type as postViewEvent but posts under REFRESH_EVENT.
	// RefreshEventHandler acts only on events of type REFRESH_VIEWS.
	eDispatcher.postEvent(evt,EventListenerStore.REFRESH_EVENT);
    }

    /**
     *  Notify listeners that an appropriate event associated with ContextChangeEvent has occured.
     *
     *  @param evt ContextChangeEvent object that has occured.
     */
    public void postContextChangeEvent (ContextChangeEvent evt) {
	eDispatcher.postEvent(evt,EventListenerStore.CONTEXT_EVENTS);
    }

    /**
     * Notify listeners that an appropriate event associated with CacheInvalidationEvent has occured.
     * @param evt
     */
    public void postCacheInvalidationEvent (OBGUICacheInvalidationEvent evt) {
	eDispatcher.postEvent(evt,EventListenerStore.CACHE_INVALIDATION_EVENT);
    }

    /**
     * Removes all registered listeners
     */

    public void shutdown () {
	// Clears the listener lists only. The registered handlers and the change event queue are kept.
	eStore.shutdown();
    }

    /**
     * Returns null for a key that has no registered handler.
     */
    EventHandler getEventHandler (String key) {
	EventHandler evtHandler = (EventHandler) m_handlerCollection.get (key);
	return evtHandler;
    }

    public void postPerspectiveEvent (PerspectiveEvent evt) {
	eDispatcher.postEvent(evt, EventListenerStore.PERSPECTIVE_EVENTS);
    }
}
