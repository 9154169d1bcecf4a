package vrts.ob.gui.bulb.extension;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.event.DomListenerAdapter;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.extension.ActionMenuAdapter;
import vrts.ob.gui.utils.ActionMenuUtility;
import vrts.ob.gui.utils.Debug;

/**
 * This is the Action Menu Customizer class
 */

public class BulbActionMenuCustomizer extends  ActionMenuAdapter {
	/**
	 * Hashtable for action table.
	 * It is indexed by the object and holds a hashtable of its actions.
	 */
	private Hashtable m_bulbActionTable;
	
	// Some tags to make these sub item stuff saner
	private static final String ON_ACTION = "ON";
	/**
	 * Keys into each object's inner action table.
	 */
	private static final String OFF_ACTION = "OFF";
	private static final String BRIGHTNESS_ACTION = "BRIGHT";
	private static final String TEAROFF_ACTION = "TEAR";

	/**
	 * Listener that keeps the cached on, off and brightness actions in step with the bulb's State
	 * after each change notification.
	 */
	static class BulbActionEnabler extends DomListenerAdapter {
	
		private final BulbActionMenuCustomizer customizer;
		
		BulbActionEnabler( final BulbActionMenuCustomizer customizer ) {
			this.customizer = customizer;
		}

		/**
		 * Enables or disables the cached actions according to the bulb state.
		 */
		public void onChangeOnQueue (ChangeNotification notify) {
			IData obj = null;
			VxObjID changedObjId =  notify.getObjectId();
			try {
				 // On lookup failure obj stays null and the notification is ignored.
				 obj = notify.getParentContainer().getObject(changedObjId);
			} catch ( XError e) {
				Debug.write(e);
			}
			
			if (obj != null) {
				// Only objects whose actions were already built by updateActions have an entry;
				// others are skipped.
				Hashtable actionHashtable = (Hashtable) customizer.m_bulbActionTable.get(obj);
				
				if ( actionHashtable != null ) {
					// Let's get all of our menu item stuff out
					String state = obj.getProperty("State").getValue().toString();
		
					int numericState = Integer.parseInt(state);
					// Any state other than BULB_ON counts as off here, so an unknown state enables
					// On and disables Off and Brightness.
					boolean isBulbOn = ( numericState == BulbIcon.BULB_ON );


					Action onAction = (Action)actionHashtable.get(ON_ACTION);
					Action offAction = (Action)actionHashtable.get(OFF_ACTION);
					Action brightAction = (Action)actionHashtable.get(BRIGHTNESS_ACTION);

					// Enable and disable menu items
					if ( onAction != null ) onAction.setEnabled(!isBulbOn);
					if ( offAction != null ) offAction.setEnabled(isBulbOn);
					if ( brightAction != null ) brightAction.setEnabled(isBulbOn);
				}
			}
		}
	}

	public BulbActionMenuCustomizer() {

		//create the hashtable
		m_bulbActionTable = new Hashtable();
		/**
		 * add the event listener
		 */
	
		EventInfrastructure infra = EventInfrastructure.getEventInfrastructure();
		// Create a listener to snag property changes
		infra.addNotificationListener(new BulbActionEnabler(this), "event.vrts.dom.object.VRTS_Sample_Bulb.data.change");
	}

	
			
	/**
	 * Updates the object action list with menu items. The object is represented by <code>
	 * IData</code>
	 * interface.
	 * @param obj Object to which the actions are to be updated.
	 * @param actionStore Initial Action store.
	 * @param interfaceList containing the list of interfaces which object supports.
	 */

			
	public void updateActions(IData obj, List actionStore, List interfaceList) {
		//First check the object type
		if(!obj.isA("VRTS_Sample_Bulb"))
			return;
		
			
		// Actions are created once per object and reused; the table keys on the IData instance, so
		// equality of IData decides reuse.
		Hashtable actionHashtable = (Hashtable) m_bulbActionTable.get(obj);
		
		if(actionHashtable != null) {
			Action onAction = (Action) actionHashtable.get(ON_ACTION);
			if(onAction != null)  actionStore.add(onAction);
			
			Action offAction = (Action) actionHashtable.get(OFF_ACTION);
			if(offAction != null)  actionStore.add(offAction);
			
			Action brightnessAction = (Action) actionHashtable.get(BRIGHTNESS_ACTION);
			if(brightnessAction != null)  actionStore.add(brightnessAction);
			
			Action tearoffAction = (Action) actionHashtable.get(TEAROFF_ACTION);
			if(tearoffAction != null)  actionStore.add(tearoffAction);


			// Cached actions are added straight to the store, without the addAction call used when
			// they are first built.
			return;
		
		}
	
		//Otherwise we need to create the action items.
		actionHashtable = new Hashtable();
		
		// Only the on/off and brightness interfaces create actions; other interfaces are ignored.
		Iterator iter = interfaceList.iterator();
		
		// check out what interfaces the object has
		while(iter.hasNext())	{
			GUID iface = (GUID)iter.next();
			String ifaceString = iface.toString();

			if (ifaceString.equals(BulbCommon.onOffInterface))
			{
				BulbOnAction onAction  = new BulbOnAction(obj);
				ActionMenuUtility.addContainer(onAction, "ActionMenuConstants.ACTION_MENU");
				ActionMenuUtility.addContainer(onAction, "ActionMenuConstants.POPUP_MENU");
				ActionMenuUtility.addContainer(onAction, "ActionMenuConstants.TOOL_BAR");
			 	ActionMenuUtility.addAction(onAction, actionStore,  "ONACTION");
			 	actionHashtable.put(ON_ACTION, onAction);
			 	
				BulbOffAction offAction = new BulbOffAction(obj);
				ActionMenuUtility.addContainer(offAction, "ActionMenuConstants.ACTION_MENU");
				ActionMenuUtility.addContainer(offAction, "ActionMenuConstants.POPUP_MENU");
				ActionMenuUtility.addContainer(offAction, "ActionMenuConstants.TOOL_BAR");
				ActionMenuUtility.addAction(offAction, actionStore, "OFFACTION");
				actionHashtable.put(OFF_ACTION, offAction);
			} else if (ifaceString.equals(BulbCommon.brightnessInterface)) {
				BrightnessAction brightnessAction  = new BrightnessAction(obj);
				ActionMenuUtility.addContainer(brightnessAction, "ActionMenuConstants.ACTION_MENU");
				ActionMenuUtility.addContainer(brightnessAction, "ActionMenuConstants.POPUP_MENU");
				ActionMenuUtility.addContainer(brightnessAction, "ActionMenuConstants.TOOL_BAR");
			 	ActionMenuUtility.addAction(brightnessAction, actionStore,  "BRIGHTACTION");
			 	actionHashtable.put(BRIGHTNESS_ACTION, brightnessAction);
			
			}
		}
		
			
		// add a tear off action
		BulbTearoffAction tearoffAction = new BulbTearoffAction(obj);
		ActionMenuUtility.addContainer(tearoffAction, "ActionMenuConstants.ACTION_MENU");
		ActionMenuUtility.addContainer(tearoffAction, "ActionMenuConstants.POPUP_MENU");
		ActionMenuUtility.addContainer(tearoffAction, "ActionMenuConstants.TOOL_BAR");
		ActionMenuUtility.addAction(tearoffAction, actionStore, "TEAROFFACTION");
		// The tear-off action is added for every bulb regardless of its interfaces.
		actionHashtable.put(TEAROFF_ACTION, tearoffAction);
			
		//Now put the ActionHashTable into the actionTable.
		m_bulbActionTable.put(obj, actionHashtable);
	}	
}
