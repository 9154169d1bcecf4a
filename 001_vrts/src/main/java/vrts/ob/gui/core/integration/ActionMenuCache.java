package vrts.ob.gui.core.integration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Action;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.event.DomListenerAdapter;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.utils.ActionMenuUtility;

/**
 * Caches Swing actions per domain container, keyed both by container and by object, and registers
 * itself for notifications so entries can be dropped on container events.
 */
public class ActionMenuCache extends DomListenerAdapter{
	
	
	
	//The  Cache for the actions corresponding to a container.This is  a Map of Container --> PerspectiveID -->List of Action
	private Map m_container2perspectiveMap= new WeakHashMap();
	//The Cache for the actions corresponding to an object. This is a Map of Container--> Object --> Perspective --> List of action
	private Map m_container2objectMap= new WeakHashMap();;
	
	
	
	public ActionMenuCache(){
		// Registration happens in the constructor, so every instance receives notifications for as
		// long as the infrastructure holds it.
		EventInfrastructure.getEventInfrastructure().addNotificationListener(this);
	}
	
	
	/**
	 * Returns the list of cached actions for the specified domain object 
	 * @param object The domain object for which actions should be retrieved
	 * @param perspectiveID The perspectiveID
	 * @return List represents the list of action (subclass of javax.swing.Action) cached for the specified object. If no actions are found in the cache for the specified object , this method returns null.
	 */
	
	public List getActionList(IData object, String perspectiveID){
		
		if(object==null)
			return null;
		IContainer container=object.getDomainContainer();
		if(container==null){
			return null;
		}

		Map object2perspectiveMap=(Map)m_container2objectMap.get(container);
		if(object2perspectiveMap==null)
			return null;
		Map perspective2listMap=(Map)object2perspectiveMap.get(object);
		if(perspective2listMap!=null){
			
			List actionList=(List)perspective2listMap.get(perspectiveID);
			if (actionList == null) 
				actionList = new Vector();
			// The key is the literal string "ActionMenuConstants.ALL_PERSPECTIVES", not a
			// constant's value; entries stored under any other key are not merged here.
			List actionListforAllPerspectives=(List)perspective2listMap.get("ActionMenuConstants.ALL_PERSPECTIVES");
			if (actionListforAllPerspectives != null) {
			    //append the list and return it back
			    actionList = new Vector(actionList); 
			    actionList.addAll(actionListforAllPerspectives);
			}
			// Returns an empty list, not null, when the object is cached but has no actions for
			// this perspective.
			return actionList;
		}
		return null;
	}
	
	/**
	 * Removes the action list for a specific IData object from the cache.
	 * @param object The domain object whose actions should be removed
	 * @return boolean true if the associated action list was removed from the cache otherwise false.
	 */

	public boolean invalidate(IData object){
		if(object==null)
			return false;
		IContainer container=object.getDomainContainer();
		if(container==null)
			return false;

		Map object2perspectiveMap=(Map)m_container2objectMap.get(container);
		if(object2perspectiveMap==null)
			return false;
		// Only the object's entry is removed; an empty container map stays in place.
		return (object2perspectiveMap.remove(object)!=null);
	}
	
	
	
	/**
	 * Removes an entry for a specific action ID from the ActionMenuCache
	 * @param ID to be removed from the ActionMenuCache
	 * @return boolean true if the associated action was removed from the cache otherwise false.
	 */
	
	public boolean invalidate(String ID){
		Map object2perspectiveMap;
		Map perspective2listMap;
		boolean atleastOneEntryDeletedFromCache=false;
		Iterator iter0=m_container2objectMap.values().iterator();
		Iterator iter1;
		while(iter0.hasNext()){
			object2perspectiveMap = (Map)iter0.next();
			if(object2perspectiveMap==null)
				continue;
			iter1=object2perspectiveMap.values().iterator();
			while(iter1.hasNext()){
				perspective2listMap=(Map)iter1.next();
				if(invalidate(perspective2listMap, ID))
					atleastOneEntryDeletedFromCache=true;
			}
		}
		iter0=m_container2perspectiveMap.values().iterator();
		while(iter0.hasNext()){
			perspective2listMap=(Map)iter0.next();
			if(invalidate(perspective2listMap, ID))
				atleastOneEntryDeletedFromCache=true;
		}
		return atleastOneEntryDeletedFromCache;
	}

	/**
	 * Removes the actions with the given ID from each list of a perspective map.
	 * @return boolean true if at least one action was removed.
	 */
	private boolean invalidate(Map perspective2listMap, String ID){
		List actionStore;
		Action action;
		String actionID;
		boolean atleastOneEntryDeletedFromCache=false;
		Iterator iter2;
		Iterator iter3;
		if(perspective2listMap==null)
			return false;
		iter2=perspective2listMap.values().iterator();
		while(iter2.hasNext()){
			actionStore=(List)iter2.next();
			if(actionStore==null)
				continue;
			 iter3=actionStore.iterator();
			 while(iter3.hasNext()){
			 	action=(Action)iter3.next();
			 	if(action==null)
			 		continue;
			 	// Actions are matched by the value stored under the literal key
			 	// "ActionMenuConstants.ID"; actions without it are never removed.
			 	actionID=(String)action.getValue("ActionMenuConstants.ID");
			 	if(actionID==null)
			 		continue;
			 	if(actionID.equals(ID)){
					// Removing through the iterator avoids a
					// ConcurrentModificationException while the list is being walked.
					iter3.remove();
					atleastOneEntryDeletedFromCache=true;
				 }
			}
		}
		return atleastOneEntryDeletedFromCache;
	}
	
	
	/**
	 * Removes all cached actions, belonging to the specified IContainer object, from the cache.
	 * @param db IContainer for which actions should be removed.
	 * @return boolean true if the associated action list was removed from the cache otherwise false.
	 */
	
	public boolean invalidate(IContainer db){
		if(db==null)
			return false;
		// Keys are the result of getDomainContainer(), so the argument is normalised the same way
		// it is when entries are stored.
		IContainer domainContainer=db.getDomainContainer();
		return(m_container2objectMap.remove(domainContainer)!=null);
	}
	
	

	
	/**
	 * Stores actions corresponding to an IData under its corresponding object
	 * @param object The IData for which actions should be cached
	 * @param actionList List corresponds to the list of actions to be associated with the specified IData object
	 *
	 */

	public void addActionList(IData object,List actionList){
		if(object==null)
			return ;
		IContainer container=object.getDomainContainer();
		if(container==null)
			return;
		
		Map perspective2listMap=new HashMap();
		Action action;
		String perspectiveID;
		Iterator iter=actionList.iterator();
		Iterator persIter;
		List perspectiveActionList;
		while(iter.hasNext()){
			action=(Action)iter.next();
			// An action listed under several perspectives is added to each perspective's list, so
			// it can appear in more than one list.
			persIter=ActionMenuUtility.getPerspectives(action).iterator();
			while(persIter.hasNext()){
				perspectiveID=(String)persIter.next();
				perspectiveActionList=(List)perspective2listMap.get(perspectiveID);
				if(perspectiveActionList==null){
					perspectiveActionList=new Vector();
					perspective2listMap.put(perspectiveID,perspectiveActionList);
				}
				perspectiveActionList.add(action);
			}
		}
		Map object2perspectiveMap=(Map)m_container2objectMap.get(container);
		if(object2perspectiveMap==null){
			object2perspectiveMap=new HashMap();
			m_container2objectMap.put(container,object2perspectiveMap);
		}
		
		object2perspectiveMap.put(object,perspective2listMap);
	}
	
	/**
	 * Stores container specific actions under their corresponding perspectives in ActionMenuCache
	 * @param db IContainer The IContainer for which actions should be cached
	 * @param actionList List corresponds to the list of actions to be associated with the specified IContainer object
	 *
	 */
	
	public void addContainerBasedActionList(IContainer db,List actionList){
		if(db==null||actionList==null)
			return ;

		Map perspective2listMap=new HashMap();
		Action action;
		String perspectiveID;
		Iterator iter=actionList.iterator();
		Iterator persIter;
		List perspectiveActionList;
		while(iter.hasNext()){
			action=(Action)iter.next();
			persIter=ActionMenuUtility.getPerspectives(action).iterator();
			while(persIter.hasNext()){
				perspectiveID=(String)persIter.next();
				perspectiveActionList=(List)perspective2listMap.get(perspectiveID);
				if(perspectiveActionList==null){
					perspectiveActionList=new Vector();
					perspective2listMap.put(perspectiveID,perspectiveActionList);
				}
				perspectiveActionList.add(action);
			}
		}
		IContainer domainContainer=db.getDomainContainer();

		m_container2perspectiveMap.put(domainContainer,perspective2listMap);
	}
	
	/**
	 * Removes all container-specific cached actions, belonging to the specified IContainer object, from the cache.
	 * @param db IContainer for which container-specific actions should be removed.
	 * @return boolean true if the specified IContainer was there in m_container2perspectiveMap otherwise false.
	 */

	public boolean invalidateContainerSpecificActions(IContainer db){
		if(db==null)
			return false;
		IContainer domainContainer=db.getDomainContainer();
		return(m_container2perspectiveMap.remove(domainContainer)!=null);
	}
	
	
	
	/**
	 * Gets the list of container-specific actions cached for a specific perspective corresponding to a container
	 * @param db IContainer for which container-specific actions should be retrieved.
	 * @param perspectiveID specifies the perspectiveID for which actions should be retrieved.
	 * @return List represents the list of container-specific action (subclass of javax.swing.Action) cached for the specified container. If no container-specific  actions are found in the cache for the specified container/perspectiveID , this method returns null.
	 */
	
	public List getContainerBasedActionList(IContainer db,String perspectiveID){
		if(db==null)
			return null;
		IContainer domainContainer=db.getDomainContainer();
		Map perspective2listMap=(Map)m_container2perspectiveMap.get(domainContainer);
		if(perspective2listMap!=null){
			List actionList=(List)perspective2listMap.get(perspectiveID);
			if (actionList == null) 
				actionList = new Vector();
			List actionListforAllPerspectives=(List)perspective2listMap.get("ActionMenuConstants.ALL_PERSPECTIVES");
			if (actionListforAllPerspectives != null) {
				//append the list and return it back
				actionList = new Vector(actionList); 
				actionList.addAll(actionListforAllPerspectives);
			}
			return actionList;
		}
		return null;
	}
	
	
	
/**
 * Leaving this empty keeps cached actions across a broken connection.
 */
public void onConnectionBreakOnQueue(IContainer container) {
	
	// Cached entries are not removed when a connection breaks.
	
}

}
