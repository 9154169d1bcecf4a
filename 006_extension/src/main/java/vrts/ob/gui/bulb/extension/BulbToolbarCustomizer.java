/*
 * Adds bulb actions to the first toolbar of the toolbar area for objects of type VRTS_Sample_Bulb
 * and ignores any other object. On/off and brightness actions are added according to the object's
 * interfaces, found through BulbCommon or from a supplied GUID list. A tearoff action is then
 * appended unless its classes fail to load.
 */
package vrts.ob.gui.bulb.extension;

import java.util.Vector;

import javax.swing.JToolBar;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.extension.IToolBarArea;
import vrts.ob.gui.extension.ToolBarCustomizerAdapter;

public class BulbToolbarCustomizer extends ToolBarCustomizerAdapter
{

	public void update(IData obj,IToolBarArea area)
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

		// Only toolbar 0 receives the buttons, so the area must provide at least one toolbar.
		JToolBar primaryToolbar = (JToolBar)area.getToolBars().elementAt(0);

		if (BulbCommon.hasInterface(obj,BulbCommon.onOffInterface))
		{
			primaryToolbar.add(onAction);
			primaryToolbar.add(offAction);
		}

		if (BulbCommon.hasInterface(obj,BulbCommon.brightnessInterface))
		{
			primaryToolbar.add(brightAction);
		}

		try
		{
			primaryToolbar.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}

	public void update(IData obj,IToolBarArea area,Vector interfaceList)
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

		JToolBar primaryToolbar = (JToolBar)area.getToolBars().elementAt(0);

		int count;
		// The actions built above are shared across iterations, so a GUID repeated in the list
		// adds the same action again.
		for(count = 0; count < interfaceList.size(); count++)
		{
			GUID iface = (GUID)interfaceList.elementAt(count);
			String ifaceString = iface.toString();

			if (ifaceString.equals(BulbCommon.onOffInterface))
			{
				primaryToolbar.add(onAction);
				primaryToolbar.add(offAction);
			}

			if (ifaceString.equals(BulbCommon.brightnessInterface))
			{
				primaryToolbar.add(brightAction);
			}
		}

		try
		{
			primaryToolbar.add(new BulbTearoffAction(obj));
		}
		catch (NoClassDefFoundError err)
		{
		}
	}
}
