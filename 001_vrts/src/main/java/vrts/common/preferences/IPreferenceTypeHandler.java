package vrts.common.preferences;

import vrts.common.preferences.event.PreferenceEvent;

/**
 * Knows one preference type: makes the PreferenceEvent for a change of a
 * value of that type, and converts the value to and from the simple form
 * stored in the preference files.
 *
 * @see PrefEventFactory#registerClass
 */
public interface IPreferenceTypeHandler {

    /**
     * Return a preference event specific to the type of value stored.
     * @param source the source of the change
     * @param prefName the name of the preference that is changing
     * @param oldValue the old preference value
     * @param newValue the new preference value
     */
    public PreferenceEvent getPreferenceEvent(Object source, String prefName, Object oldValue, Object newValue) throws PreferenceException;

    /**
     * Converts the object into its simple form for storage.
     * @param obj the object to convert
     */
    public Object convertToSimple(Object obj) throws PreferenceException;

    /**
     * Converts the simple form read from storage into the type requested.
     * @param typeClass the class to receive the conversion
     * @param str the simple form of the object
     */
    public Object convertFromSimple(Class typeClass, Object str) throws PreferenceException;
}
