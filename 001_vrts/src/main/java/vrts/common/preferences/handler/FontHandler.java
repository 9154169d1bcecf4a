package vrts.common.preferences.handler;

import java.awt.Font;

import vrts.common.preferences.PreferenceException;
import vrts.common.preferences.event.FontEvent;
import vrts.common.preferences.event.PreferenceEvent;

/**
 * The FontHandler handles the specialized needs of Font preference types.  It
 * stores and retrieves the font's state information preserving family, style, and
 * size.
 *
 */

public class FontHandler extends PrefTypeHandlerAdapter {
    /**
     * The order matches Font style bits: PLAIN 0, BOLD 1, ITALIC 2, and BOLD|ITALIC 3, so the
     * style value is the index.
     */
    static final String FONT_STYLES[] = { "plain", "bold", "italic", "bolditalic" };

    /**
     * Returns a preference event tagged with this font handler
     * @param source the source of the event
     * @param prefName the name of the preference
     * @param oldVal the old value of the preference
     * @param newVal the new value of the preference
     */
    public PreferenceEvent getPreferenceEvent(Object source, String prefName, Object oldVal, Object newVal) {
	Font	oldFont, newFont;

	oldFont = (Font)oldVal;
	newFont = (Font)newVal;
	return new FontEvent(source, prefName, oldFont, newFont);
    }

    /**
     * Recreates a font object from information encoded in a string
     *
     * @param type the class to receive the converted object  <b>IGNORED</b>
     * @param str object to convert
     * @return Font the description for this object
     * @exception PreferenceException thrown if conversion fails
     */
    public Object convertFromSimple (Class type, Object str) throws PreferenceException {
	Font	c;
	
	// Font.decode reads the "name-style-size" text written by convertToSimple; the type argument
	// is ignored and a Font is always produced.
	c = Font.decode( str.toString() );
	return c;	
    }
    
    /** 
     * Converts a Font object into a string that encodes its state, specifically family, style, and
     * points to a String to store in the Preferences
     * @param obj the object to convert
     * @return the String representation of the object
     * @exception PreferenceException throws exception if passed a class that does not satisfy the requirements
     */
    public Object convertToSimple(Object obj)  throws PreferenceException {
	String	rc = null;
	
	if (!(obj instanceof Font)) {
	    throw new PreferenceException("Object of type " + obj.getClass().getName() + " received by Font Handler");
	} else {
	    Font	fnt = (Font)obj;
	    StringBuffer	fntString = new StringBuffer();
	    
	    // A font name that itself contains a dash or space can make the saved text read back
	    // differently.
	    fntString.append(fnt.getName());
	    fntString.append("-");
	    // The style indexes the table directly, so a value above 3 would throw
	    // ArrayIndexOutOfBoundsException.
	    fntString.append(FONT_STYLES[fnt.getStyle()]);
	    fntString.append("-");
	    fntString.append(fnt.getSize());
	    
	    rc = fntString.toString();
	}
	return rc;
    }
}
