package vrts.common.preferences.event;

import java.util.EventObject;

/**
 * The PreferenceEvent object holds the information regarding a
 * single preference change.  It contains the source, and the name
 * of the preference, as well as the old value, and the new value.
 *
 */

public class PreferenceEvent extends EventObject {
    /**
     * These fields are set once in the constructor and never changed, so an event reports the same
     * change for its whole life.
     */
    private String		m_preferenceName = null;
    private Object		m_oldValue = null;
    private Object		m_value = null;

    /**
     * Construct a PreferenceEvent object with the source, preference name,
     * old value, new value.
     * @param source The source of the change
     * @param preferenceName The name of the preference
     * @param oldValue The value before the change
     * @param value The value after the change
     */
    public PreferenceEvent(Object source, String preferenceName,
			   Object oldValue, Object value) {
	// EventObject rejects a null source with an IllegalArgumentException, so every preference
	// event needs a real source.
	super(source);
	m_preferenceName = preferenceName;
	m_oldValue = oldValue;
	m_value = value;
    }

    /**
     * Returns the name of the preference that was changed
     * @return preference name
     */
    public String getPreferenceName() { return m_preferenceName; }
    /**
     * Returns the old value of the preference
     * @return old preference value
     */
    public Object getOldValue() 	{ return m_oldValue; }
    /**
     * Returns the new value of the preference
     * @return new preference value
     */
    public Object getValue() 		{ return m_value; }

    /**
     * Returns a PreferenceEvent object as a string for debugging
     * @return string representation of the event
     */
    public String toString() {
	// Old and new values are joined through string concatenation, so a null value prints as "null"
	// instead of throwing.
	String str = getClass().getName()+
	    "[source="+source.getClass().getName()+"]"+
	    "[preference name="+m_preferenceName+"]"+
	    "[old value="+m_oldValue+"]"+
	    "[new value="+m_value+"]";
	return str;
    }
}
