package vrts.common.preferences.handler;

import java.awt.Dimension;

import vrts.common.preferences.PreferenceException;

/**
 * The DimensionHandler handles the specialized needs of Dimension preference types.  
 * It stores and retrieves properly.
 *
 */

public class DimensionHandler extends PrefTypeHandlerAdapter {

    /**
     * Converts the Dimensions as Strings in the format "width,height" to Dimensions.
     * @param type the class to receive the conversion
     * @param obj the string representation of the object
     * @return the type of object originally expected by the data store
     */
    public Object convertFromSimple (Class type, Object obj) throws PreferenceException {
	Dimension	returnValue = null;

	String	str;
	String	widthStr;
	String	heightStr;
	int		height; 
	int		width;
	int		index;

	//Note that this relies upon the contract for this method being 
	//entrusted to the data storage layer.
	str = (String)obj;
	width=0;
	height=0;
	
	// Text without a comma, or with one in the first position, keeps width and height at 0.
	index = str.indexOf(',');
	
	if (index > 0) {
		widthStr = str.substring(0, index);
		heightStr = str.substring (index + 1);
	
		// A part that is not a number throws NumberFormatException before any object is built.
		width = Integer.parseInt(widthStr);
		height = Integer.parseInt(heightStr);
	}
	
	// Handle exceptions w/ silently failing
	
	try {
	    // The instance comes from the requested type; if it cannot be built or is not a Dimension,
	    // the exception is swallowed and null is returned.
	    Object newObject = type.newInstance();
	    returnValue = (Dimension) newObject;
	    returnValue.setSize(width, height);
	}
	catch(Exception e) {}
	
	return returnValue;
    }


    public Object convertToSimple (Object obj) throws PreferenceException {
	if (!(obj instanceof Dimension)) {
	    throw new PreferenceException ("Object of type " + obj.getClass().getName() + " received by Dimension Handler");
	}
	
	Dimension d = (Dimension) obj;
	// getWidth returns a double, and the cast back to int is exact because Dimension holds int
	// sizes.
	int width = (int)d.getWidth();
	int height = (int)d.getHeight();
        
	// Store as "width,height", the format read back above
	String returnValue =  (Integer.toString(width)+","+Integer.toString(height));
	return returnValue;
    }
}
