package vrts.common.preferences.event;

import java.awt.Color;

/**
 * This event can be fired when a preference based upon a color is
 * changed.  Note that it is perfectly acceptable to use a generic
 * events in the place of these events, but specific events simplify
 * the use of the preferences.
 *
 */
public class ColorEvent extends PreferenceEvent {

    /**
     * Initializes a Color Event with the source, name, oldvalue, and
     * new value for the preference.
     * @param source the source of the change
     * @param prefname the name of the preference that is changing
     * @param oldcolor the old color value
     * @param color the new color value
     */
    public ColorEvent(Object source, String prefname,
		      Color oldcolor, Color color) {
	// The base class keeps both colors as plain objects; the typed getters below cast them back,
	// so a null color passes through and is returned as null.
	super(source, prefname, oldcolor, color);
    }

    /**
     * Returns the color value for this preference change
     * @return the color value
     */
    public Color getColorValue() { return (Color)getValue(); }
    /**
     * Returns the old color value for this preference change
     * @return the old color value
     */  
    public Color getOldColorValue() { return (Color)getOldValue(); }
}
