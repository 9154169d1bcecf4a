/*
 * Adds this extension's actions to the menu bar, the popup menu and an action list for each
 * selected object. The constructor must run while the current skin is an ISISSkin, because it
 * registers that skin's shared refresh and rescan actions for the popup menu and gives them popup
 * labels. update and updatePopupMenu add Swing items directly, using the shared instances from
 * ISISExtensionActions. updateActions builds new action instances on each call and files them in
 * actionStore under string keys. Which items appear depends on the debug setting, the object's
 * type, its parent container and bit tests on its flags.
 */
package vrts.ob.gui.isis.extension;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IActionMenuCustomizer;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.extension.SeparatorAction;
import vrts.ob.gui.isis.AddToFavourites;
import vrts.ob.gui.isis.ISISEnvironment;
import vrts.ob.gui.isis.ISISSkin;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.ActionMenuUtility;
import vrts.ob.gui.utils.DatabaseUtility;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.MenuUtility;

public class ISISExtensionMenuHandler extends MenuCustomizerAdapter
implements IActionMenuCustomizer
{
	
	//In this customizer for each object various actions are added
	//to the menu.
    ISISExtensionMenuHandler()
    {
        // Registering the refresh and rescan actions here means every popup built afterwards
        // shares these two skin actions and their popup names.
        super();
        
        
        // The cast fails with a ClassCastException if the current skin object is not an ISISSkin.
        ISISSkin skin = (ISISSkin)Environment.getCurrentSkinObject();
        
        
        ActionMenuUtility.addContainer(skin.m_refreshAction, "ActionMenuConstants.POPUP_MENU");
        ActionMenuUtility.addContainer(skin.m_rescanAction,  "ActionMenuConstants.POPUP_MENU");
        
        skin.m_refreshAction.putValue(Action.NAME,ISISUtility.getLocalString("ACTION.REFRESH.POPUP"));
        skin.m_rescanAction.putValue(Action.NAME,ISISUtility.getLocalString("ACTION.RESCAN.POPUP"));
        
    }

    /**
     * Only debug sessions get menu bar items, and GUI-only objects never get any.
     */
    public void update(IData object, JMenuBar menuBar)
    {
        
    	if(object instanceof GUIObject)
    	{
    		return;
    	}
        if (Environment.debug)
        {
        	// The FILE_MENU item is looked up as a JMenu, and the new-node and delete items are
        	// appended to it.
        	JMenu fileMenu = (JMenu)MenuUtility.getMenuItem("FILE_MENU");
            if (object.getType().equals("VRTS_SystemGroup"))
            {
                if (! (object.getParentContainer() instanceof CustomDatabase))
                {
                	Action newNode = ISISExtensionActions.getNewNodeAction(object);
                    JMenuItem m_newNode = fileMenu.add(newNode);
                    m_newNode.setMnemonic(ISISUtility.getMnemonic("ACTION.ADD_CATEGORY.MNEMONIC"));
                }
            }
            
            
            // A delete item needs some bit of 0x7F000000 set without all of 0x7F800000 set: flags
            // 0x01000000 get the item, while flags 0x7F800000 do not.
            if ((object.getFlags() & 0x7F000000L) != 0x00000000L)
            {
                if ((object.getFlags() & 0x7F800000L) != 0x7F800000L)
                {
                	Action deleteGroup = ISISExtensionActions.getDeleteGroup(object);
                    JMenuItem m_deleteGroup = fileMenu.add(deleteGroup);
                    m_deleteGroup.setMnemonic(ISISUtility.getMnemonic("ACTION.DELETE_CATEGORY.MNEMONIC"));
                }
            }
            
        }
    }

    
    
    /**
     * Items are appended in a fixed order: the debug id entry between separators, then refresh and
     * rescan, the debug new-node action, favourites and disconnect, delete, and finally the debug
     * tools.
     */
    public void updatePopupMenu(IData object, JPopupMenu popupMenu)
    {
        if (Environment.getDebug())
        {
            popupMenu.addSeparator();
            // The entry shows the object's id string and is built new on each call.
            popupMenu.add(new VxObjIDPopupAction(object.getId().toString()));
            popupMenu.addSeparator();
        }
        
        if (object.getType().equals("VRTS_SystemGroup"))
        {
            IContainer parentContainer = object.getParentContainer();
            if (! (parentContainer instanceof CustomDatabase))
            {

            	ISISSkin skin = (ISISSkin)Environment.getCurrentSkinObject();
                JMenuItem refreshMenu = popupMenu.add(skin.m_refreshAction);
                refreshMenu.setText(ISISUtility.getLocalString("ACTION.REFRESH.POPUP"));
                
                JMenuItem rescanMenu = popupMenu.add(skin.m_rescanAction);
                rescanMenu.setText(ISISUtility.getLocalString("ACTION.RESCAN.POPUP"));
                
                // This separator ends the refresh and rescan group before the per-group actions.
                popupMenu.addSeparator();
                
                if (Environment.debug)
                {
                	Action newNode = ISISExtensionActions.getNewNodeAction(object);
                    popupMenu.add(newNode);
                }
                //common actions
                if (parentContainer == object.getDomainContainer())
                {
                    popupMenu.add(new AddToFavourites(DatabaseUtility.getServerDisplayName(object.getParentContainer())));
                    Action disconnect = ISISExtensionActions.getImplicitDisconnect(object);
                    popupMenu.add(disconnect);
                }
            }
        }
        
        // The popup delete test differs from the menu bar one: all bits of 0x7F000000 plus bit
        // 0x00200000 must be set, so flags 0x7F200000 qualify but 0x01000000 do not.
        if ((object.getFlags() & 0x7F000000L) == 0x7F000000L)
        {
            if ((object.getFlags() & 0x00200000L) == 0x00200000L)
            {
                popupMenu.addSeparator();
                Action deleteGroup = ISISExtensionActions.getDeleteGroup(object);
                popupMenu.add(deleteGroup);
            }
        }
        
        if (Environment.getDebug())
        {
            Action operation = ISISExtensionActions.getOperationAction(object);
            popupMenu.add(operation);
            
            
            Action extnInfo = new ExtensionInfoAction(object);
            popupMenu.add(extnInfo);
        }

    }
    
    /*
     * Actions to List
     */
    
    /* (non-Javadoc)
     * @see vrts.ob.gui.extension.IActionMenuCustomizer#updateActions(vrts.ob.ci.dom.IData, java.util.List, java.util.List)
     */
    public void updateActions(IData obj, List actionStore, List interfaceList)
    {
		// This block mirrors the menu bar items from update, filed under the FILE_MENU container.
		// Fresh instances are built so each stored action keeps its own target object.
		if(Environment.debug && !(obj instanceof GUIObject))
		{
			if (obj.getType().equals("VRTS_SystemGroup"))
		    {
		        if (! (obj.getParentContainer() instanceof CustomDatabase))
		        {
					NewNodeAction newNode = new NewNodeAction();
		            newNode.setCurrentServer(obj);
					// The mnemonic is stored under the Swing MnemonicKey property as an Integer,
					// so a menu item built from this action can show it.
					newNode.putValue("MnemonicKey", new Integer(ISISUtility.getMnemonic("ACTION.ADD_CATEGORY.MNEMONIC")));
		            ActionMenuUtility.addContainer(newNode, "ActionMenuConstants.FILE_MENU");
					ActionMenuUtility.addAction(newNode,actionStore,"NewNodeAction");
		            
		            
		        }
		    }
			if ((obj.getFlags() & 0x7F000000L) != 0x00000000L)
		    {
		        if ((obj.getFlags() & 0x7F800000L) != 0x7F800000L)
		        {
					DeleteGroupAction deleteGroup = new DeleteGroupAction();
					deleteGroup.setObject(obj);
					deleteGroup.putValue("MnemonicKey", new Integer(ISISUtility.getMnemonic("ACTION.DELETE_CATEGORY.MNEMONIC")));
					ActionMenuUtility.addContainer(deleteGroup, "ActionMenuConstants.FILE_MENU");
					ActionMenuUtility.addAction(deleteGroup,actionStore,"DeleteGroupAction");
		        }
            }
		}
		
		// One separator instance is stored under several keys, sep1 to sep4, so the keys rather
		// than the instances tell the separators apart.
		SeparatorAction separatorAction = new SeparatorAction();
        ActionMenuUtility.addContainer(separatorAction, "ActionMenuConstants.POPUP_MENU");
    	// Mirrors the debug object id entry of updatePopupMenu, bracketed by separators.
    	if (Environment.getDebug())
        {
			ActionMenuUtility.addAction(separatorAction, actionStore,"sep1");
    		VxObjIDPopupAction popupAction = new VxObjIDPopupAction(obj.getId().toString());
    		ActionMenuUtility.addContainer(popupAction,"ActionMenuConstants.POPUP_MENU");
    		ActionMenuUtility.addAction(popupAction,actionStore,"PopupAction");
    		ActionMenuUtility.addAction(separatorAction, actionStore,"sep2");
        }
    	
    	// Mirrors the popup items of updatePopupMenu. The skin's refresh and rescan actions were
    	// given the popup container in the constructor, so here they are only added, not
    	// registered again.
    	if (obj.getType().equals("VRTS_SystemGroup"))
        {
            IContainer parentContainer = obj.getParentContainer();
            if (! (parentContainer instanceof CustomDatabase))
            {

            	ISISSkin skin = (ISISSkin)Environment.getCurrentSkinObject();
                ActionMenuUtility.addAction(skin.m_refreshAction,actionStore,"RefreshAction");
                ActionMenuUtility.addAction(skin.m_rescanAction,actionStore,"RescanAction");
                
                ActionMenuUtility.addAction(separatorAction, actionStore,"sep3");
                
                // The popup copy of the new-node action is stored under its own key,
                // NewNodeActionP, separate from the FILE_MENU copy stored under NewNodeAction.
                if (Environment.debug)
                {
                	NewNodeAction newNode = new NewNodeAction();
                    newNode.setCurrentServer(obj);
					newNode.putValue("MnemonicKey", new Integer(ISISUtility.getMnemonic("ACTION.ADD_CATEGORY.MNEMONIC")));
					ActionMenuUtility.addContainer(newNode, "ActionMenuConstants.POPUP_MENU");
					ActionMenuUtility.addAction(newNode,actionStore,"NewNodeActionP");
                }
                //common actions
                if (parentContainer == obj.getDomainContainer())
                {
                    AddToFavourites favAction = new AddToFavourites(DatabaseUtility.getServerDisplayName(obj.getParentContainer()));
					ActionMenuUtility.addContainer(favAction, "ActionMenuConstants.POPUP_MENU");
					ActionMenuUtility.addAction(favAction,actionStore,"FavAction");
                    ImplicitDisconnect impDisconnect = new ImplicitDisconnect(ISISEnvironment.getCurrentSkin());
					impDisconnect.setCurrentServer(obj);
					ActionMenuUtility.addContainer(impDisconnect, "ActionMenuConstants.POPUP_MENU");
					ActionMenuUtility.addAction(impDisconnect,actionStore,"ImpDisconnectAction");
                    
                }
            }
        }
    	
    	// Uses the same delete test as the popup menu, with 0x7F000000 fully set and 0x00200000
    	// set, and adds its own separator and the key DeleteGroupP.
    	if ((obj.getFlags() & 0x7F000000L) == 0x7F000000L)
        {
            if ((obj.getFlags() & 0x00200000L) == 0x00200000L)
            {
				ActionMenuUtility.addAction(separatorAction, actionStore,"sep4");
				DeleteGroupAction deleteGroup = new DeleteGroupAction();
				deleteGroup.setObject(obj);
				ActionMenuUtility.addContainer(deleteGroup, "ActionMenuConstants.POPUP_MENU");
				ActionMenuUtility.addAction(deleteGroup,actionStore,"DeleteGroupP");
            }
        }
    	
    	// The debug-only tools, the operation action and the extension info for the object, go
    	// last.
    	if (Environment.getDebug())
        {
            OperationAction operationAction = new OperationAction();
			operationAction.setObject(obj);
			ActionMenuUtility.addContainer(operationAction, "ActionMenuConstants.POPUP_MENU");
			ActionMenuUtility.addAction(operationAction,actionStore,"OperationAction");
            
            ExtensionInfoAction extnInfo = new ExtensionInfoAction(obj);
			ActionMenuUtility.addContainer(extnInfo, "ActionMenuConstants.POPUP_MENU");
			ActionMenuUtility.addAction(extnInfo,actionStore,"ExtnInfo");
        }

    	
    	
    }

}
