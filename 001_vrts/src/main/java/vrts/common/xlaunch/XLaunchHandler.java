package vrts.common.xlaunch;

import java.util.Map;

import vrts.common.preferences.PrefEventFactory;
import vrts.common.preferences.PreferenceException;
import vrts.common.preferences.handler.PrefTypeHandlerAdapter;

/**
Handles conversion between a simple type and XLaunchData. Behaves much
the same way as the MapHandler.
@see vrts.common.preferences.handler.MapHandler
*/
public class XLaunchHandler extends PrefTypeHandlerAdapter
{

	/**
	Converts a given simple object into a preference object.
	@param	class_type Class object representing the type of value.
							  I.e. If value is of type String, this would be a
							  Class object representing java.lang.String.
	@param it The given simple object.

	@return Preference object.
	*/
	public Object convertFromSimple(Class class_type, Object it)
		throws PreferenceException
	{
		// Refuses any class that is not XLaunchData or a subclass; the message text still names
		// MapHandler.
		if( !XLaunchData.class.isAssignableFrom(class_type) ) {
			throw new PreferenceException("Class " + class_type.getName() +
				" cannot be handled in MapHandler.");
		}
		Map map = (Map)it;
		// The map values are translated into preference types before wrapping, in the same way as
		// MapHandler.
		map = PrefEventFactory.translateToPrefTypes(map);
		Object returnValue = new XLaunchData(map);
		return returnValue;
	}


	/**
	Converts a given preference object into a simple object.

	@param it The given preference object.

	@return Simple object.
	*/
	public Object convertToSimple(Object it) throws PreferenceException {
		if (!(it instanceof XLaunchData)) {
			throw new PreferenceException("Object of type " +
				it.getClass().getName() +
				" not expected in Map Handler");
		}
		// Writes out the plain map form of the data, so the XLaunchData type itself is not what
		// gets stored.
		Object returnValue = PrefEventFactory.translateFromPrefTypes((Map)it);
		return returnValue;
	}
}
