package vrts.common.preferences.handler;

import vrts.common.preferences.IPreferenceTypeHandler;
import vrts.common.preferences.PreferenceException;
import vrts.common.preferences.event.PreferenceEvent;

/**
 * The default handler for preference types, retrieves generic types, and stores
 * using the toString() method for the class in question.  This can be overridden
 * to significant effect by creating a more specialized preference type handler to 
 * handle custom or often used types.
 *
 */

public class PrefTypeHandlerAdapter implements IPreferenceTypeHandler {
    
    /**
     * Return a preference event specific to the type of value stored.  In the case of
     * PrefTypeHandlerAdapter, a PreferenceEvent is used.
     * @param source the source of the change
     * @param prefName the name of the preference that is changing
     * @param oldValue the old preference value
     * @param newValue the new preference value
     */
    public PreferenceEvent getPreferenceEvent(Object source, String prefName, Object oldValue, Object newValue) throws PreferenceException {	
		// The base event carries the values untyped; subclasses return typed events such as
		// ColorEvent.
		return (new PreferenceEvent(source, prefName, oldValue, newValue));
    }

    /** 
     * Converts the object into a String representation for storage in the Preferences
     * @param obj the object to convert
     * @return the String representation of the object
     * @exception PreferenceException throws exception if passed a class that does not satisfy the requirements
     */
    public Object convertToSimple(Object obj) throws PreferenceException {
		// By default, send toString() back
			return obj.toString();
    }

    /**
     * Converts the string representation of an object stored in the preferences into the type requested by the
     * user object.  In a basic implementation, the class type is ignored and the stored value is returned
     * unchanged.  Subclasses of this handler can override this method to provide specialized translation
     * services.
     * @param typeClass the class to receive the conversion
     * @param str the string representation of the object
     */
    public Object convertFromSimple(Class typeClass, Object str) throws PreferenceException {
    	//Note that this relies upon the contract for this method being 
    	//entrusted to the data storage layer.
		return str;
    }
    
}
