/*
 * Keeps an action's menu metadata in its key/value table, using literal string keys such as
 * "ActionMenuConstants.CONTAINER", so any reader must use exactly the same strings. Containers and
 * perspectives are Vectors stored on the action and changed in place. An action store is a plain
 * List of actions searched in iteration order by the value under the ID key. The container and
 * perspective getters build a fresh default list when nothing is stored, and they do not save that
 * default on the action.
 */
package vrts.ob.gui.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;

import vrts.ob.ci.dom.IData;

/**
 *
 * A helper class with all the methods needed to manipulate
 * the actions/menus
 */
public class ActionMenuUtility
{

    /**
     * Add a menu container
     */
    public static void addContainer(Action action,
				    String actionContainer)
    {
	if(action == null || actionContainer == null)
	    return;
	
	// The stored Vector is reused, so adding appends to the list the action already holds; a new
	// Vector is created only when the key is unset.
	Vector containerList = (Vector)action.getValue(
			       "ActionMenuConstants.CONTAINER");
	if(containerList == null)
	    containerList = new Vector();
	
	// Duplicates are ignored: adding "toolbar" twice leaves one entry.
	if(!containerList.contains(actionContainer))
	{
	    containerList.add(actionContainer);
	    action.putValue("ActionMenuConstants.CONTAINER",
			    containerList);
	}
    }

    /**
     * Remove a menu container 
     */
    public static boolean removeContainer(Action action,
					  String actionContainer)
    {
	if(action == null || actionContainer == null)
	    return false;
	
	boolean removedSuccessfully = false;
	
	Vector containerList = (Vector)action.getValue(
			       "ActionMenuConstants.CONTAINER");
	
	// The stored Vector is changed in place, so no putValue is needed. The result is false when no
	// list exists or the container is absent.
	if(containerList != null)
	    removedSuccessfully = containerList.remove(actionContainer);
	
	return removedSuccessfully;
    }

    /**
     * Retrieves the menu containers; defaults to the action menu
     * and the popup menu
     */
    public static List getContainers(Action action)
    {
	if(action == null)
	    return null;
	
	Vector containerList = (Vector)action.getValue(
			       "ActionMenuConstants.CONTAINER");
	
	// The default holds the action menu and the popup menu and is not stored. Changing the
	// returned default leaves the action untouched, but changing a stored list changes what the
	// action holds.
	if(containerList == null)
	{
	    containerList = new Vector();
	    containerList.add("ActionMenuConstants.ACTION_MENU");
	    containerList.add("ActionMenuConstants.POPUP_MENU");
	}
	
	return containerList;
    }

    /**
     * Add an action to this store
     */
    public static void addAction(Action action,
				 List actionStore,
				 String ID)
    {
	if(action == null || actionStore == null)
	    return;
	// Any earlier ID is overwritten. A null ID is accepted, but such an action can never be found
	// by getAction or removeAction, since both skip null IDs.
	action.putValue("ActionMenuConstants.ID",ID);
	actionStore.add(action);
    }

    /**
     * Remove an action from this list
     */
    public static Action removeAction(String ID,
				      List actionStore)
    {
	if(actionStore == null || ID == null) 
	    return null;
	
	Iterator iter = actionStore.iterator();
	String actionID;
	Action listAction;
	
	while(iter.hasNext())
	{
	    // Every element must be an Action, or the cast throws ClassCastException.
	    listAction = (Action)iter.next();
	    
	    actionID = (String)listAction.getValue(
		       "ActionMenuConstants.ID");
	    
	    if(actionID != null && actionID.equals(ID))
	    {
		// Only the first match in iteration order is removed. Returning at once avoids advancing
		// the iterator after the list has been structurally changed.
		actionStore.remove(listAction);
		return listAction;
	    }
	}
	
	return null;
    }

    /**
     * Retrieve an action from an action store with given ID
     */
    public static Action getAction(String ID,List actionStore)
    {
	if(actionStore == null || ID == null)
	    return null;
	
	Iterator iter = actionStore.iterator();
	String actionID;
	Action listAction;
	
	while(iter.hasNext())
	{
	    listAction = (Action)iter.next();
	    
	    actionID = (String)listAction.getValue(
		       "ActionMenuConstants.ID");
	    
	    // Same lookup as removeAction, without changing the store. With duplicate IDs the first
	    // match wins.
	    if(actionID != null && actionID.equals(ID))
		return listAction;
	}
	
	return null;
    }

    /**
     * Add a perspective
     */
    public static void addPerspective(Action action,
				      String perspectiveID)
    {
	if(action == null || perspectiveID == null)
	    return;
	
	Vector perspectiveList =
	       (Vector)action.getValue("ActionMenuConstants.PERSPECTIVE");
	if(perspectiveList == null)
	    perspectiveList = new Vector();
	
	// Same rules as containers: duplicates are ignored and the stored Vector is reused.
	if(!perspectiveList.contains(perspectiveID))
	{
	    perspectiveList.add(perspectiveID);
	    action.putValue("ActionMenuConstants.PERSPECTIVE",
			    perspectiveList);
	}
    }

    /**
     * Remove a perspective
     */
    public static boolean removePerspective(Action action,
					    String perspectiveID)
    {
	if(action == null || perspectiveID == null)
	    return false;
	
	boolean removedSuccessfully = false;
	
	Vector perspectiveList =
	       (Vector)action.getValue("ActionMenuConstants.PERSPECTIVE");
	// False when no list is stored or the perspective is not in it.
	if(perspectiveList != null)
		removedSuccessfully = perspectiveList.remove(perspectiveID);
	
	return removedSuccessfully;
    }

    /**
     * Get the perspectives; defaults to the default perspective
     */
    public static List getPerspectives(Action action)
    {
	if(action == null)
	    return null;
	
	Vector perspectiveList =
	       (Vector)action.getValue("ActionMenuConstants.PERSPECTIVE");
	
	// When unset, a fresh list holding only the default perspective is returned and not stored.
	if(perspectiveList == null)
	{
	    perspectiveList = new Vector();
	    perspectiveList.add("ActionMenuConstants.DEFAULT_PERSPECTIVE");
	}
	
	return perspectiveList;
    }


    public static void invalidateCache(IData object)
    {
    }

    public static void invalidateCache(String ID)
    {
    }

    public static void setSubMenuID(Action action, String ID)
    {
	    // Null arguments leave any existing sub-menu ID unchanged.
	    if (action ==null || ID == null) return ;
	    action.putValue("ActionMenuConstants.SUB_MENU",ID);
    }

    public static boolean isSeparator(Action action)
    {
	// Any non-null value under the key marks a separator. A null action throws
	// NullPointerException.
	return (action.getValue("ActionMenuConstants.SEPARATOR") != null);
    }

    public static void setCharMnemonic(Action action, char c)
    {
        action.putValue("ActionMenuConstants.CHAR_MNEMONIC_KEY", new Character(c));
    }

    public static void setIntMnemonic(Action action, int k)
    {
        // "MnemonicKey" is the value of Action.MNEMONIC_KEY, so Swing buttons built from the
        // action pick up this key code.
        action.putValue("MnemonicKey", new Integer(k));
    }

    /**
     * Popup, menu item and toolbar icons sit under separate keys, so each place can show a
     * different icon.
     */
    public static void setPopupMenuIcon(Action action, Icon icon)
    {
	action.putValue("ActionMenuConstants.POPUP_MENU_ICON_KEY", icon);
    }

    public static void setMenuItemIcon(Action action, Icon icon)
    {
	action.putValue("ActionMenuConstants.MENU_ITEM_ICON_KEY", icon);
    }

    public static void setToolBarIcon(Action action, Icon icon)
    {
	action.putValue("ActionMenuConstants.TOOL_BAR_ICON_KEY", icon);
    }
}
