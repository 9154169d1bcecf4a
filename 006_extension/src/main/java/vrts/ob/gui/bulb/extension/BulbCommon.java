package vrts.ob.gui.bulb.extension;

import java.util.Vector;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;

/**
 * This is the common utility class.
 * Utility functions which are used across various extensions are implemented here.
 */
public class BulbCommon implements ICommon {
	
	private BulbIcon bulbIcon = new BulbIcon();
	/**
	 * Interface GUIDs are compared against GUID.toString(), so the text must match that format
	 * exactly.
	 */
	static String onOffInterface = "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}";
	static String brightnessInterface = "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}";

	/**
	 * Gets the IIcon handler interface instance. This is used for customizing the icon
	 * for a particular object. The object is represented by a <code>IData</code> interface.
	 * @param obj Object data for which the icon is to be customized.
	 * @return A instance of the <code>IIcon</code> customized for the object.
	 */
	public IIcon getIconHandler(IData obj) {
		// One shared BulbIcon is retargeted on each call, so the returned handler reflects only
		// the most recent object.
		bulbIcon.setCurrentObject(obj);
		return bulbIcon;
	}

	/**
	 * Gets the name of the extension followed by the object's name.
	 * @param obj Instance of <code>IData</code> for which the name is to be got.
	 * @return A String representing the name of the extension.
	 */
	public String getName(IData obj) {
		return BulbUtility.getLocalString("BULB.EXTENSION") + getObjectName(obj);
	}

	/**
	 * Gets a tooltip for the extension.
	 * @param obj Instance of <code>IData</code> for which the tooltip is to be got.
	 * @return Extension's tooltip.
	 */
	public String getToolTip(IData obj) {
		return BulbUtility.getLocalString("BULB.EXTENSION.TOOLTIP") + getObjectName(obj);
	}
	/**
	 * Gets the description of the extension.
	 * @param obj Instance of <code>IData</code> for which the description is to be got.
	 * @return Extension's description.
	 */
	public String getDescription(IData obj) {
		return BulbUtility.getLocalString("BULB.DESCRIPTION");
	}


	static String getObjectName(IData obj) {
		// Tries "NAME", "name", then "Name"; returns "Default" if none exists and "none" if the
		// value is null.
		Property key = ((IData)obj).getProperties().getProperty("NAME");

		if(key == null)
			key = ((IData)obj).getProperties().getProperty("name");

		if(key == null)
			key = ((IData)obj).getProperties().getProperty("Name");

		if (key == null)
			return "Default";

		Object ob = ((Property)key).getValue();

		if ( ob == null )
			return "none";

		return ob.toString();

	}

	static boolean hasInterface(IData obj,String objectInterface)
	{
		Vector interfaces = obj.queryInterfaces();
		for(int count=0; count<interfaces.size(); count++) {
			GUID pi = (GUID) interfaces.elementAt(count);
			String interfaceGUID = pi.toString();

			if(interfaceGUID.equals(objectInterface))
				return true;
		}
		return false;

	}

	/**
	 * Returns the matching GUID object rather than a boolean, or null if the object lacks the
	 * interface.
	 */
	static GUID getGUIDObject(IData obj,String objectInterface)
	{
		Vector interfaces = obj.queryInterfaces();
		for(int count=0; count<interfaces.size(); count++) {
			GUID pi = (GUID) interfaces.elementAt(count);
			String interfaceGUID = pi.toString();

			if(interfaceGUID.equals(objectInterface))
				return pi;
		}
		return null;

	}
}
