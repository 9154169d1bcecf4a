/*
 * Adds bulb actions to the menu bar's action menu and to popup menus for objects of type
 * VRTS_Sample_Bulb, and returns at once for any other object. Each method builds on/off and
 * brightness actions for the object. It adds on/off only when the object supports the on/off
 * interface, and brightness only when it supports the brightness interface, then appends a tearoff
 * action. The two-argument methods ask BulbCommon which interfaces the object has; the
 * three-argument ones read them from a caller-supplied list of GUIDs instead.
 */
package vrts.ob.gui.bulb.extension;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.extension.MenuCustomizerAdapter;
import vrts.ob.gui.utils.MenuUtility;

public class BulbMenuCustomizer extends MenuCustomizerAdapter
{
	public void update(IData obj,JMenuBar menubar)
	{

		if (!obj.isA("VRTS_Sample_Bulb"))
		{
			return;
		}


		BulbOnAction onAction;
		BulbOffAction offAction;
		BrightnessAction brightAction;

		// Create the needed actions.
		onAction = new BulbOnAction(obj);
		offAction = new BulbOffAction(obj);
		brightAction = new BrightnessAction(obj);

		JMenu actionMenu = null;

		try
		{
			// A NoSuchMethodError means the menu-bar overload of getMenuItem is absent at run
			// time, so the lookup falls back to the global form that takes only the menu name.
			actionMenu = (JMenu)MenuUtility.getMenuItem(menubar,"ACTION_MENU");
		}
		catch (NoSuchMethodError err)
		{
			actionMenu = (JMenu)MenuUtility.getMenuItem("ACTION_MENU");
		}

		// Without an action menu the method stops before adding anything, and the actions built
		// above are dropped.
		if (actionMenu==null)
		{
			return;
		}

		if (BulbCommon.hasInterface(obj,BulbCommon.onOffInterface))
		{
			actionMenu.add(onAction);
			actionMenu.add(offAction);
		}

		if (BulbCommon.hasInterface(obj,BulbCommon.brightnessInterface))
		{
			actionMenu.add(brightAction);
		}

		// If a class the tearoff action needs cannot be loaded, the tearoff entry is left out and
		// the items already added stay.
		try
		{
			actionMenu.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}



	public void updatePopupMenu(IData obj,JPopupMenu bulbMenu)
	{

		if (!obj.isA("VRTS_Sample_Bulb"))
		{
			return;
		}



		BulbOnAction onAction;
		BulbOffAction offAction;
		BrightnessAction brightAction;

		onAction = new BulbOnAction(obj);
		offAction = new BulbOffAction(obj);
		brightAction = new BrightnessAction(obj);

		if (BulbCommon.hasInterface(obj,BulbCommon.onOffInterface))
		{
			bulbMenu.add(onAction);
			bulbMenu.add(offAction);
		}

		if (BulbCommon.hasInterface(obj,BulbCommon.brightnessInterface))
		{
			bulbMenu.add(brightAction);
		}

		try
		{
			bulbMenu.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}


	public void updatePopupMenu(IData obj,JPopupMenu menu,Vector interfaceList)
	{

		if (!obj.isA("VRTS_Sample_Bulb"))
		{
			return;
		}

		// These are all the possible actions we will need
		// So create them once.
		BulbOnAction onAction;
		BulbOffAction offAction;
		BrightnessAction brightAction;

		onAction = new BulbOnAction(obj);
		offAction = new BulbOffAction(obj);
		brightAction = new BrightnessAction(obj);

		int count;
		// Actions are matched on the GUID's string form: a GUID listed twice adds its entries
		// twice, and GUIDs of other interfaces add nothing.
		for(count = 0; count < interfaceList.size(); count++)
		{
			GUID iface = (GUID)interfaceList.elementAt(count);
			String ifaceString = iface.toString();

			if (ifaceString.equals(BulbCommon.onOffInterface))
			{
				menu.add(onAction);
				menu.add(offAction);
			}

			if (ifaceString.equals(BulbCommon.brightnessInterface))
			{
				menu.add(brightAction);
			}
		}

		try
		{
			menu.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}

	public void update(IData obj,JMenuBar menu,Vector interfaceList)
	{

		if (!obj.isA("VRTS_Sample_Bulb"))
		{
			return;
		}

		int count;

		JMenu actionMenu = null;

		try
		{
			actionMenu = (JMenu)MenuUtility.getMenuItem(menu,"ACTION_MENU");
		}
		catch (NoSuchMethodError err)
		{
			actionMenu = (JMenu)MenuUtility.getMenuItem("ACTION_MENU");
		}


		if (actionMenu==null)
		{
			return;
		}


		// Unlike the popup variant, this loop builds new action objects for each matching GUID.
		for(count = 0; count < interfaceList.size(); count++)
		{
			GUID iface = (GUID)interfaceList.elementAt(count);
			String ifaceString = iface.toString();

			if (ifaceString.equals(BulbCommon.onOffInterface))
			{
				actionMenu.add(new BulbOnAction(obj));
				actionMenu.add(new BulbOffAction(obj));
			}

			if (ifaceString.equals(BulbCommon.brightnessInterface))
			{
				actionMenu.add(new BrightnessAction(obj));
			}
		}

		try
		{
			actionMenu.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}
}
