/*
 * Builds operation requests against a data object's interfaces and dispatches them through that
 * object. Each public operation fills an ISISOperation with the object's ID, an interface GUID
 * that getInterfaceID finds among the object's queried interfaces, and an input property set. It
 * then returns the response from callDispatch.
 */
package vrts.ob.bulb.common;

import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;

public class BulbOperationUtility {

	/**Contains OnOff InterfaceID */
	public static String onOffInterface = "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}";

	public static String brightnessInterface = "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}";

	/**
	 * Turns On the bulb
	 */
	public static OperationResponse turnOnBulb(IData object) throws XError {
		// Turn-on and turn-off use the same interface and differ only in the second constructor
		// argument: 1 here and 2 in turnOffBulb.
		ISISOperation isisOper = new ISISOperation(0, 1);
		isisOper.setOperationValue("ObjectId", object.getId());
		isisOper.setOperationValue("InterfaceId", getInterfaceID(object,
				onOffInterface));
		PropertySet propSet = new PropertySet();
		// An empty property set is still supplied as the input.
		isisOper.setOperationValue("InputPropertySet", propSet);
		return object.callDispatch(isisOper);
	}

	/**
	 * Turns off the bulb.
	 */

	public static OperationResponse turnOffBulb(IData object) throws XError {
		ISISOperation isisOper = new ISISOperation(0, 2);
		isisOper.setOperationValue("ObjectId", object.getId());
		isisOper.setOperationValue("InterfaceId", getInterfaceID(object,
				onOffInterface));
		PropertySet propSet = new PropertySet();
		isisOper.setOperationValue("InputPropertySet", propSet);
		return object.callDispatch(isisOper);

	}

	/**
	 * Returns the object's interface ID matching the given GUID string, or null
	 */
	public static GUID getInterfaceID(IData object, String guidString) {
		// Compares each GUID's string form exactly with guidString, so letter case and braces must
		// match. The first match is returned, and an object without that interface yields null.
		Vector interfaceList = object.queryInterfaces();
		GUID guid = null;
		for (int index = 0; index < interfaceList.size(); index++) {
			guid = (GUID) interfaceList.get(index);
			if (guid.toString().equals(guidString)) {
				return guid;
			}
		}
		return null;
	}

	/**
	 * Sets brightness of the bulb
	 * 
	 */
	public static OperationResponse setBrightness(IData object,
			int brightnessValue) throws XError {
		// Uses the same constructor arguments as turnOnBulb; only the brightness interface ID and
		// the Brightness input property set this request apart.
		ISISOperation isisOper = new ISISOperation(0, 1);
		isisOper.setOperationValue("ObjectId", object.getId());
		isisOper.setOperationValue("InterfaceId", getInterfaceID(object,
				brightnessInterface));
		PropertySet pSet = new PropertySet();
		Property prop = new Property();
		prop.setKey("Brightness");
		prop.setPropertyType(3);
		// The int is wrapped in Uint32 to become the property value.
		prop.setValue(new Uint32(brightnessValue));
		pSet.insert(prop);
		isisOper.setOperationValue("InputPropertySet", pSet);
		return object.callDispatch(isisOper);
	}
}
