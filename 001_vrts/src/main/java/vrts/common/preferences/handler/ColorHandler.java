package vrts.common.preferences.handler;

import java.awt.Color;

import vrts.common.preferences.PreferenceException;
import vrts.common.preferences.event.ColorEvent;
import vrts.common.preferences.event.PreferenceEvent;

/**
 * The ColorHandler handles the specialized needs of Color preference types.  It
 * provides Color preference detection to the preference panels upon retrieving 
 * a Color event, verifies storability, and stores the color as its integer
 * RGB value.
 *
 */


public class ColorHandler extends PrefTypeHandlerAdapter {

   /**
     * Return a preference event specific to Color
     * @param source the source of the change
     * @param prefName the name of the preference that is changing
     * @param oldVal the old color value
     * @param newVal the new color value
     */
    public PreferenceEvent getPreferenceEvent(Object source, String prefName, Object oldVal, Object newVal) {
	// Casting null gives null, so a change from or to no color still yields a ColorEvent.
	Color	oldColor = (Color)oldVal;
	Color	newColor = (Color)newVal;
	
	return new ColorEvent(source, prefName, oldColor, newColor);
    }

    /**
     * Converts the string representation of a Color to an object of the type declared by the data store
     * @param type the class to receive the conversion
     * @param obj the string representation of the object
     */
    public Object convertFromSimple (Class type, Object obj) throws PreferenceException {
	Color	c;

	
	// Color.decode reads decimal, hex with 0x or # and octal with a leading 0, so the signed
	// decimal written by convertToSimple reads back. A bad string throws NumberFormatException,
	// not PreferenceException.
	c = Color.decode( obj.toString() );
	return c;
    }
    
    /**
     * Converts Colors to their string representation for storage in the Preferences
     * @param obj the object to convert
     * @return the String representation of the object
     * @exception PreferenceException throws exception if passed a class that does not satisfy the requirements
     */
    
    public Object convertToSimple (Object obj) throws PreferenceException {
	if (obj instanceof Color) {
	    Color	origColor = (Color)obj;
	    String	colorString = null;
	    
	    // getRGB packs alpha into the top byte, so an opaque color is saved as a negative number,
	    // and the alpha is lost on reading back.
	    colorString = Integer.toString(origColor.getRGB());
	    return colorString;
	} else {
	    throw new PreferenceException ("Object of type " + obj.getClass().getName() + " received by Color Handler");
	}

    }

}
