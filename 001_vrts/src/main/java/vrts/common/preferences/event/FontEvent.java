package vrts.common.preferences.event;

import java.awt.Font;

/**
 * This event can be fired when a preference based upon a font is
 * changed.  Note that it is perfectly acceptable to use a generic
 * events in the place of these events, but specific events simplify
 * the use of the preferences.
 *
 */
public class FontEvent extends PreferenceEvent {

    /**
     * Initializes a Font Event with the source, name, oldvalue, and
     * new value for the preference.
     * @param source the source of the change
     * @param prefname the name of the preference that is changing
     * @param oldfont the old font value
     * @param font the new font value
     */
    public FontEvent(Object source, String prefname,
		     Font oldfont, Font font) {
	// Both fonts are stored untyped in the base event; the getters cast back to Font, and a null
	// font is returned as null rather than failing.
	super(source, prefname, oldfont, font);
    }

    /**
     * Returns the font value for this preference change
     * @return the font
     */
    public Font getFontValue() { return (Font)getValue(); }
    /**
     * Returns the old font value for this preference change
     * @return the old font value
     */  
    public Font getOldFontValue() { return (Font)getOldValue(); }
}
