package vrts.common.preferences.handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vrts.common.preferences.PreferenceException;

/**
 * Rebuilds values through a public static valueOf(String) on the target type, such as Integer or
 * Boolean.
 */
public class LangHandler extends PrefTypeHandlerAdapter {
	
    /**
     * Converts the object contained in the String into the type of the
     * type expected to be returned by the preference panel.  This is the 
     * inverse of convertToSimple.
     * @param classType the class to recieve in this method
     * @param str the String object to convert
     * @return the converted object
     * @exception PreferenceException thrown if unable to transfer the contents of the String properly
	 */
    public Object convertFromSimple(Class classType, Object str) throws PreferenceException {
		Object returnValue = null;
		Class[] signature = {String.class};
		Method valueMethod = null;
        try {
			// getMethod finds only public methods, so a non-public valueOf counts as missing.
			valueMethod = classType.getMethod("valueOf",signature);
		} catch (NoSuchMethodException nsme) {
			// No valueOf(String); fall back to the default conversion below
		}
		
		if (valueMethod == null) {
			// Without valueOf, the stored value is returned unchanged by the base handler.
			returnValue = super.convertFromSimple(classType, str);
		} else {
			try {
				Object[] params = {str};
		        // invoke with a null target works only for a static method; an instance valueOf
		        // ends in an exception here.
		        returnValue = valueMethod.invoke(null, params);
			} catch (IllegalAccessException iae) {
				throw new IllegalArgumentException("Object of type " + classType.getName() + " could not be reconstructed from string " + str + "\n" + iae.getMessage());
			} catch (InvocationTargetException ite) {
				// A failure inside valueOf, such as a NumberFormatException, arrives wrapped and
				// is thrown again as IllegalArgumentException, not PreferenceException.
				throw new IllegalArgumentException("Object of type " + classType.getName() + " could not be reconstructed from string " + str + "\n" + ite.getMessage());
			}
		}
		return returnValue;
    }
}
