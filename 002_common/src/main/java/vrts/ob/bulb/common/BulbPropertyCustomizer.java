/*
 * Turns raw property values of a data object into display strings taken from the bulb resource
 * bundle. Two overloads apply the same rules: one to a Property already in hand, and one to a
 * property that getProperty finds by name. State codes become on/off labels, measured values get a
 * unit suffix, and Vendor gets a fixed label. Unrecognized keys and missing values yield null.
 */
package vrts.ob.bulb.common;

import java.util.ResourceBundle;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.lang.dom.Uint32;

public class BulbPropertyCustomizer {

	/** Resource bundle which holds the string constants for this class */
	private static ResourceBundle m_rb = ResourceBundle.getBundle("bulb");	

	/**
	 * Returns the customized value of the property corresponding to the object
	 * given
	 */
	public static String getCustomizedValue(IData obj, Property prop) {
		// A null property or a null value returns null before any key is read.
		if (prop == null || prop.getValue() == null)
			return null;
		String propKey = prop.getKey();
		String propertyVal = prop.getValue().toString();
		obj.getType();

		if (propKey.equals("State")) {
			// The cast assumes a State value is a Uint32. Values other than 1 or 2 fall through
			// the remaining checks and end at null.
			Uint32 state = (Uint32) prop.getValue();
			if (state.intValue() == 1) {
				return m_rb.getString("ON");
			} else if (state.intValue() == 2) {
				return m_rb.getString("OFF");
			}
		}

		if (propKey.equals("Intensity")) {
			return propertyVal + " " + m_rb.getString("UNITS");
		}
		if (propKey.equals("Wattage")) {
			return propertyVal + " " + m_rb.getString("WATTS");
		}
		if (propKey.equals("Voltage")) {
			return propertyVal + " " + m_rb.getString("VOLTS");
		}
		if (propKey.equals("Vendor")) {
			return m_rb.getString("VERITAS");
		}
		if (propKey.equals("Brightness")) {
			// if number of interfaces is 1 property brightness not required
			if (obj.queryInterfaces().size() == 1) {
				return "";
			} else {
				return propertyVal + " " + m_rb.getString("UNITS");
			}
		}

		return null;
	}

	/**
	 * Returns the customized value of the property corresponding to the object
	 * given
	 */

	public static String getCustomizedValue(IData obj, String propertyName) {
		// The lookup ignores case, but the checks below compare the property's own key exactly, so
		// the spelling of the stored key decides the formatting.
		Property prop = BulbPropertyCustomizer
				.getProperty(obj, propertyName);

		if (prop == null || prop.getValue() == null)
			return null;
		String propKey = prop.getKey();
		String propertyVal = prop.getValue().toString();
		obj.getType();

		if (propKey.equals("State")) {
			Uint32 state = (Uint32) prop.getValue();
			if (state.intValue() == 1) {
				return m_rb.getString("ON");
			} else if (state.intValue() == 2) {
				return m_rb.getString("OFF");
			}
		}

		if (propKey.equals("Intensity")) {
			return propertyVal + " " + m_rb.getString("UNITS");
		}
		if (propKey.equals("Wattage")) {
			return propertyVal + " " + m_rb.getString("WATTS");
		}
		if (propKey.equals("Voltage")) {
			return propertyVal + " " + m_rb.getString("VOLTS");
		}
		if (propKey.equals("Vendor")) {
			return m_rb.getString("VERITAS");
		}
		if (propKey.equals("Brightness")) {
			// if number of interfaces is 1 property brightness not required
			if (obj.queryInterfaces().size() == 1) {
				return "";
			} else {
				return propertyVal + " " + m_rb.getString("UNITS");
			}
		}

		return null;
	}

	/**
	 * Returns property of the given name
	 */
	private static Property getProperty(IData obj,
			String propName) {
		Property property = null;
		// The property list is fetched again on each pass. The first key equal to propName,
		// ignoring case, is returned, or null if none matches.
		int propSize = obj.getProperties().getProperties().size();
		Property prop = null;
		for (int pIndex = 0; pIndex < propSize; pIndex++) {
			prop = (Property) obj.getProperties()
					.getProperties().get(pIndex);
			if (prop.getKey().equalsIgnoreCase(propName)) {
				property = prop;
				break;
			}
		}
		return property;

	}

}
