/*
 * Relays notifications from one delegated container to the SLNode wrappers that a CustomDatabase
 * holds for its objects. A map keyed by the delegated object's id finds the wrapper; change
 * notifications are re-raised on the delegator with the wrapper as source, and an object delete
 * removes the wrapper. When the delegated container's connection is deleted, every mapped wrapper
 * is deleted, the delegator's host info is cleaned and the map is emptied.
 */
package vrts.ob.ci.custom.dom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class SymbolicLinkListener implements IDatabaseListener {

	/**
	 * Container whose notifications this listener follows; compared by identity in
	 * onConnectionBreak.
	 */
	private IContainer m_delegatedContainer;
	private CustomDatabase m_delegator;
	private static Logger m_logger;
	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
				logPref);
	}

	/**
	 * Delegated object id to SLNode wrapper, filled by addObject and emptied by removeObject or
	 * onConnectionBreak.
	 */
	private HashMap m_idMap;

	public SymbolicLinkListener(IContainer delegated, CustomDatabase delegator) {
		m_delegatedContainer = delegated;
		m_delegator = delegator;
		m_idMap = new HashMap();
	}

	public void onChange(ChangeNotification notification) {
		VxObjID objectId = notification.getObjectId();
		// Notifications for ids without a wrapper are ignored.
		IData object = (IData) m_idMap.get(objectId);
		if (object == null) {
			return;
		}

		String eventString = notification.getNotificationId();
		if (eventString == null) {
			return;
		}

		try {
			// Matched by substring in this fixed order, and only the first match is acted on.
			if(eventString.indexOf("object.delete")!=-1){
				try{
				// A failed delete of the wrapper is ignored silently.
				m_delegator.deleteObject(object.getId());
				}catch(XError error){}
			}else if(eventString.indexOf("relation.child")!=-1){
				// Re-raised with the wrapper as source, so clients of the delegator see the change
				// on their own object.
				m_delegator.notifyToClients("event.vrts.dom.object.*.relation.child", object, null);
			}else if(eventString.indexOf("relation.parent")!=-1){
				m_delegator.notifyToClients("event.vrts.dom.object.*.relation.parent", object, null);
			}else if(eventString.indexOf("interface.change")!=-1){
				m_delegator.notifyToClients("event.vrts.dom.object.*.interface.change", object, null);
			}else if(eventString.indexOf("data.change")!=-1){
				m_delegator.notifyToClients("event.vrts.dom.object.*.data.change", object, null);
			}else if(eventString.indexOf("flag.change")!=-1){
				m_delegator.notifyToClients("event.vrts.dom.object.*.flag.change", object, null);
			}
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.WARNING)) {
				m_logger.log(Level.WARNING,"Error while scheduling notification"+eventString, e);
			}
		}
	}

	public void onEvent(EventNotification notification) {
		String eventString = notification.getNotificationId();
		if (eventString == null ) {
			return;
		}
		// Requires both the connection prefix and the .delete suffix.
		if(eventString.startsWith("event.vrts.dom.connection")&&eventString.endsWith(".delete")){
			IContainer container = notification.getParentContainer();
			onConnectionBreak(container);
		}
	}

	public void onConnectionBreak(IContainer container) {
		if (container != m_delegatedContainer) {
			return;
		}

		// Iterates a clone so that removals from m_idMap during deleteObject do not disturb the
		// iteration.
		HashMap idMap = (HashMap) m_idMap.clone();
		Iterator keyIterator = idMap.keySet().iterator();
		while (keyIterator.hasNext()) {

			VxObjID objectId = (VxObjID) keyIterator.next();
			IData object = (IData) m_idMap.get(objectId);
			try {
				m_delegator.deleteObject(object.getId());
			} catch (XError error) {
				if (m_logger.isLoggable(Level.WARNING)) {
					m_logger.log(Level.WARNING,"Error while deleting symbolic link of disconnect host", error);
				}
			}
		}
		m_delegator.cleanDelegatedHostInfo(container);
		// Emptied after the deletes and the host cleanup.
		m_idMap=new HashMap();
	}

	public long getId() {
		return 0;
	}

	/**
	 * Adds object in to map. This map contains all delegator object associated
	 * with this object. This is used as repository to fetch delegator object
	 * name associated to this object. This function is not be used by external
	 * class directly.
	 */
	protected void addObject(SLNode node) {
		if(node==null){
			return;
		}
		
		IData delegatedObject = node.getDelegated();
		if (delegatedObject == null) {
			return;
		}
		// Keyed by the wrapped object's id, which is also what node.getId returns, so removeObject
		// finds the same key.
		m_idMap.put(delegatedObject.getId(), node);
	}

	/**
	 * Removes delegator object from map. This map contains all delegator object
	 * associated with this object. This function is not be used by external
	 * class directly.
	 *
	 */
	protected void removeObject(SLNode node) {
		if (node == null) {
			return;
		}
		m_idMap.remove(node.getId());
	}
}
