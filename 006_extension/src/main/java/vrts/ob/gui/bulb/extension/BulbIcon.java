package vrts.ob.gui.bulb.extension;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;
import vrts.ob.gui.extension.IconAdapter;

/**
 * This class customizes the icon.
 */
public class BulbIcon extends IconAdapter {
	private IData currentObject;

	/**
	 * Values of the numeric State property; other values are treated as on by the icon logic.
	 */
	static int BULB_OFF = 2;
	static int BULB_ON = 1;


	/**
	 * Sets the IData instance of the object for this class.
	 * @param data Object data for which the icon is to be set.
	 */
	public void setCurrentObject(IData data) {
		currentObject = data;
	}

	/**
	 * Gets the customized icon for the object.
	 * @return A customized icon for the object.
	 */
	public ImageIcon getIcon() {
		// State is parsed after the type is checked, so only bulbs and tubes must have a numeric
		// State.
		if (!currentObject.getType().equals("VRTS_Sample_Bulb") && !currentObject.getType().equals("VRTS_Sample_Tube")) {
			return null;
		}
		String state = currentObject.getProperty("State").getValue().toString();
		int numericState = Integer.parseInt(state);

		if (currentObject.getType().equals("VRTS_Sample_Bulb")) {
			if ( numericState  == BULB_OFF ) {
				return BulbEntryPoint.BULB_OFF_ICON;
			} else {
				return BulbEntryPoint.BULB_ON_ICON;
			}
		} else if ( currentObject.getType().equals("VRTS_Sample_Tube")) {
			if ( numericState  == BULB_OFF ) {
				return BulbEntryPoint.TUBE_OFF_ICON;
			}
			return BulbEntryPoint.TUBE_ON_ICON;
		} else {
			// Types other than bulb and tube get no custom icon.
			return null;
		}

	}
	/**
	 * Can be used to indicate an overlay to the icon.
	 * @return An overlay value to the icon.
	 */
	public int getOverlay() {
	return 0;
	}
	/**
	 * Used to check if the customization of the icon can be overridden.
	 * @return A boolean indicating whether the overrride is allowed or not.
	 */
	public boolean isOverrideable() {
		return false;
	}
}
