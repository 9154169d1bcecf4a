package vrts.common.preferences.handler;

import java.util.Map;

import vrts.common.preferences.PrefEventFactory;
import vrts.common.preferences.PreferenceException;

public class MapHandler extends PrefTypeHandlerAdapter {
	
    /**
     * If the object returned by the preferences handler is of
     * the class map, then each of the values will be translated prior
     * to being stored.
     * @param typeClass indicated that this map should be return to the caller by the 
     *	Preferences System instead of just as a string
     * @param value the map object to store
     * @return the converted map
     * @exception PreferenceException thrown if typeClass is not a Map or cannot be instantiated
     */
    public Object convertFromSimple(Class typeClass, Object value) throws PreferenceException {
		// The requested type must be a Map type, or the value cannot be copied into it.
		if (!mapClass.isAssignableFrom(typeClass)) {
			throw new PreferenceException ("Class " + typeClass.getName() + " cannot be handled in MapHandler.");
		} else {
			// Send them the object to their specs	
			Object obj= null;
			try {
				// The type needs a public no-argument constructor, so an interface such as Map
				// itself fails here.
				obj = typeClass.newInstance();
			} catch (Exception iae) {
				throw new PreferenceException(iae.getMessage());
			}
			Map returnValue = (Map)obj;
			// Convert map from pref types
			Map convertedMap = PrefEventFactory.translateToPrefTypes((Map)value);
			returnValue.putAll(convertedMap);
			return returnValue;
		}
    }

    /**
	 * This method handles all of the items in the map and having marshalled the 
	 * data back into String representations for storage.
     * @param obj the Map representation to be translated
     * @return a translated Map
     */
    public Object convertToSimple(Object obj) throws PreferenceException {
		if (obj instanceof Map) {
			// Entries are turned into their stored forms, and the result is a Map, not a String.
			Object returnValue = PrefEventFactory.translateFromPrefTypes((Map)obj);
			return returnValue;
		} else {
			throw new PreferenceException ("Object of type " + obj.getClass().getName() + " not expected in Map Handler");
		}
    }
	
	/**
	 * Static but set from an instance block, so it is null until the first MapHandler is built.
	 */
	static Class mapClass;

	static Class classLiteral(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
 
	{
		// An instance initializer: it runs before any method of the object can use mapClass.
		if (mapClass == null)
			mapClass = classLiteral("java.util.Map");
	}	
}
