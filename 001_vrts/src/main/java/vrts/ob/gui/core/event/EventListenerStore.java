/*
 * Keeps a list of wrapped listeners per event key; EventInfrastructure adds and removes listeners
 * under the key constants below, and get hands a key's list to readers. The map is locked on its
 * own monitor and each list on the list itself, and no method here takes a list lock while holding
 * the map lock.
 */
package vrts.ob.gui.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventListenerStore {

    public static final String VIEW_EVENT = "View Event";
    public static final String ALL_EVENTS = "All Events";
    public static final String CONNECT_EVENT = "Connect Event";
    public static final String CHANGE_EVENTS = "Change Event";
    public static final String CONTEXT_EVENTS = "Context Events";
    public static final String VISUAL_EVENTS = "Visual Events";
    public static final String REFRESH_EVENT = "Refresh Event";
    public static final String CACHE_INVALIDATION_EVENT = "Cache Invalidation Event";
    public static final String PERSPECTIVE_EVENTS = "Perspective Events";

    private HashMap m_listenerCollection = new HashMap ();

    /**
     * The first add for a key creates and stores the list under the map lock; later adds lock the
     * list and skip a wrapper equal to one already present, so adding the same listener twice
     * leaves one entry.
     */
    void add (Object listener, String key) {
	
	WeakComparableReference referenceWrapper = new WeakComparableReference (listener);
	List listenerListForKey;
	synchronized (m_listenerCollection) {
	    listenerListForKey = (List) m_listenerCollection.get (key);
	    if (listenerListForKey == null) {
		listenerListForKey = new ArrayList ();
		listenerListForKey.add (referenceWrapper);
		m_listenerCollection.put (key, listenerListForKey);
		return;
	    }
	}
	
	synchronized (listenerListForKey) {
	    if (listenerListForKey.contains (referenceWrapper))
		return;
	    
	    listenerListForKey.add (referenceWrapper);
	    
	    // Puts the key again when this append leaves a single entry, as after remove has emptied
	    // the list.
	    if (listenerListForKey.size () == 1) {
		synchronized (m_listenerCollection) {
		    m_listenerCollection.put (key, listenerListForKey);
		}
	    }
	}
    }
    
    void remove (Object listener, String key) {
	
	WeakComparableReference referenceWrapper = new WeakComparableReference (listener);
	List sList = get (key);
	
	if (sList == null)
	    return;
	
	synchronized (sList) {
	    sList.remove (referenceWrapper);
	}
    }
    
    public void addOBGUIEventListener (OBGUIEventListener listener) {
	add (listener, EventListenerStore.ALL_EVENTS);
    }
    
    public void removeOBGUIEventListener (OBGUIEventListener listener) {
	remove (listener, EventListenerStore.ALL_EVENTS);
    }
    
    void shutdown () {
	m_listenerCollection.clear ();
    }

    /**
     * Returns the stored list itself, or null if the key has no list.
     */
    public List get (Object key) {
	List sList;
	synchronized (m_listenerCollection) {
	    sList = (List) m_listenerCollection.get (key);
	}
	return sList;
    }
}
