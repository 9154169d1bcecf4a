package vrts.common.preferences.handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vrts.common.preferences.PreferenceException;

/**
 * Does the same work as LangHandler, but looks up the String class by name.
 */
public class LangHandlerHandler extends PrefTypeHandlerAdapter {
	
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
		// classLiteral resolves "java.lang.String" at run time and gives the same Class as
		// String.class.
		Class[] signature = {classLiteral("java.lang.String")};
		Method valueMethod = null;
        try {
			valueMethod = classType.getMethod("valueOf",signature);
		} catch (NoSuchMethodException nsme) {
			// No valueOf(String); fall back to the default conversion below
		}
		
		if (valueMethod == null) {
			// When no public valueOf(String) exists, the stored value is passed through unchanged.
			returnValue = super.convertFromSimple(classType, str);
		} else {
			try {
				Object[] params = {str};
		        returnValue = valueMethod.invoke(null, params);
			} catch (IllegalAccessException iae) {
				throw new IllegalArgumentException("Object of type " + classType.getName() + " could not be reconstructed from string " + str + "\n" + iae.getMessage());
			} catch (InvocationTargetException ite) {
				throw new IllegalArgumentException("Object of type " + classType.getName() + " could not be reconstructed from string " + str + "\n" + ite.getMessage());
			}
		}
		return returnValue;
    }
	
	static Class classLiteral(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// A missing class here is a broken runtime, so it is raised as an Error, not a checked
			// exception.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
