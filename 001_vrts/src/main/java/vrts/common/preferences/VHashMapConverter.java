package vrts.common.preferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.ob.common.preferences.AppPreferences;
import vrts.ob.common.preferences.ApplicationPreference;

/**
 * This extends the VHashMap class and keeps its
 * preferences in an ApplicationPreference. The major change
 * is the VHashMap overriden get() and put() methods.
 *
 *
 * @see vrts.common.preferences.VHashMap
 */
public class VHashMapConverter extends VHashMap {

    /**
     * The ApplicationPreference holding the preferences.
     */
    private ApplicationPreference m_appPreferences = null;

    /**
     * Empty constructor.
     * Internal use only.
     */
    public VHashMapConverter() {
	super();
	m_appPreferences = new AppPreferences();
    }


    /**
     * Load preferences from the predefined filename.
     * @exception IOException IO exception while reading table.
     */
    public synchronized void load() throws IOException {
        // Loads from the path kept in m_userpath; setUserPath must have set it first.
        load(m_userpath);
        return;
    }

    /**
     * @param name Filename of source/sink for preferences.
     */
    public synchronized void load(String name) throws IOException {
	File f = null;
	f = new File(name);
	// A missing file is not an error; the method returns and stores nothing.
	if (f.exists()) {
	    FileInputStream in = new FileInputStream(name);
	    load(in);
	    // The stream is closed only when load(in) returns normally; if it throws, the stream stays
	    // open.
	    in.close();
	}
    }

    /**
     * Put ALL elements of old VHashMap into the given ApplicationPreference.
     * @param old existing VHashMap
     * @param pref the ApplicationPreference to fill
     */
    public VHashMapConverter(VHashMap old, ApplicationPreference pref) {
	super();
	m_appPreferences = pref;
	Set s = null;
	Iterator itr = null;
	s = old.entrySet();
	itr = s.iterator();
	Object o = null;
	Object val = null;
	while (itr.hasNext()) {
	    Map.Entry entry = (Map.Entry) itr.next();
	    o = entry.getKey();
	    val = entry.getValue();
	    // Keys are stored by their toString() form, so two distinct keys with the same text
	    // overwrite each other.
	    m_appPreferences.setPreference(o.toString(), val);
	}
    }


    /**
     * Convert the VHashMap into a Preferenceful
     * VHashMap.
     * @param vHashMap the VHashMap to copy
     */
    public VHashMapConverter(VHashMap vHashMap) {
	super();
	m_appPreferences = new AppPreferences();
	Set s = vHashMap.keySet();
	Iterator itr = s.iterator();
	while (itr.hasNext()) {
	    Object o = itr.next();
	    // Values are read through this converter's own get(), so a key with a null value falls
	    // back to the old map's defaults.
	    Object val = vHashMap.get(o);      
	    m_appPreferences.setPreference(o.toString(), val);
	}
    }



    /**
     * Constructor with an AppPreference as the
     * internal storage instead of the Map*/
    public VHashMapConverter(ApplicationPreference pref) {
	super();
	m_appPreferences = pref;
    }



    /**
     * Copy a preference into the ApplicationPreference object.
     * @param key Key of the new preference.
     * @param value the preference object, maybe user defined Serializable types.
     * @return Prior preference object.
     */
    public Object put(Object key, Object value) {
	Object prevValue = null;
	// The prior value is read before the write so the event can carry both the old and new value.
	prevValue = m_appPreferences.getPreference(key.toString());
	m_appPreferences.setPreference(key.toString(), value);
	PreferenceEvent event = null;
	event = PrefEventFactory.getPreferenceEvent(this, key.toString(), prevValue, value);
	// The event is fired on every put, even when the new value equals the old one.
	firePreferenceChanged(event);
	return prevValue;
    }


    /**
     * Return the mapped object, falling back to the defaults. Null if not found.
     * @param key The preference object matching this key.
     * @return PreferenceObject.
     */
    public Object get(Object key) {
	Object returnValue = null;
	returnValue = m_appPreferences.getPreference(key.toString());
	if(returnValue == null)
	{
	    // Defaults are looked up with the original key object, not its string form as in the
	    // preference lookup.
	    returnValue = m_defaults.get(key);
	}
	return returnValue;
    }

    public synchronized String getStringPreference(String pref, String def) {
	String s = (String)get(pref);
	if (s == null)
	    return def;
	return s;
    }

    public synchronized String getStringPreference(String pref) {
	return getStringPreference(pref, null);
    }

    public synchronized int getIntPreference(String pref, int def) throws NumberFormatException {
	// A stored value of another type throws ClassCastException here, not NumberFormatException.
	Integer i = (Integer)get(pref);
	if (i == null) 
	    return def;
	return i.intValue();
    }

    public synchronized boolean getBooleanPreference(String pref) {
	return getBooleanPreference(pref, false);
    }

    public synchronized boolean getBooleanPreference(String pref, boolean def) {
	Boolean b = (Boolean)get(pref);
	if (b == null)
	    return def;
	return b.booleanValue();
    }

    public synchronized byte getBytePreference(String pref) throws NumberFormatException {
	// The fallback -128 is Byte.MIN_VALUE; it cannot be told apart from a stored -128.
	return getBytePreference(pref, (byte)-128);
    }

    public synchronized byte getBytePreference(String pref, byte def) throws NumberFormatException {
	Byte b = (Byte)get(pref);
	if (b == null) 
	    return def;
	return b.byteValue();
    }

    public synchronized Color getColorPreference(String pref) {
	return getColorPreference(pref, null);
    }

    public synchronized Color getColorPreference(String pref, Color def) {
	Color c = (Color)get(pref);
	if (c == null)
	    return def;
	return c;
    }

    public synchronized Dimension getDimensionPreference(String pref) {
	return (Dimension)get(pref);
    }

    public synchronized Dimension getDimensionPreference(String pref, Dimension def) {
	// A missing key returns the supplied default.
	Dimension d = (Dimension)get(pref);
	if (d == null)
	    return def;
	return d;
    }

    public synchronized float getFloatPreference(String pref) throws NumberFormatException {
	// NaN is the fallback, so callers should test with Float.isNaN rather than ==.
	return getFloatPreference(pref, Float.NaN);
    }

    public synchronized float getFloatPreference(String pref, float def) throws NumberFormatException {
	Float f = (Float)get(pref);
	if (f == null) 
	    return def;
	return f.floatValue();
    }

    public synchronized void setFloatPreference(String pref, float value) { put(pref, new Float(value)); }

    public synchronized Font getFontPreference(String pref) {
	return getFontPreference(pref, null);
    }

    public synchronized Font getFontPreference(String pref, Font def) {
	Font f = (Font)get(pref);
	if (f == null) 
	    return def;
	return f;
    }

    public synchronized int getIntPreference(String pref) throws NumberFormatException {
	// Integer.MIN_VALUE is the fallback and cannot be told apart from a stored value of that size.
	return getIntPreference(pref, Integer.MIN_VALUE);
    }

    /**
     * The boolean is autoboxed to Boolean, which is the type getBooleanPreference casts to.
     */
    public synchronized void setBooleanPreference(String pref, boolean value) { put(pref, value); }
    public synchronized void setBytePreference(String pref, byte value) { put(pref, new Byte(value)); }
    public synchronized void setColorPreference(String pref, Color value) { put(pref, value); }
    public synchronized void setDimensionPreference(String pref, Dimension value) { put(pref, value); }
    public synchronized void setFontPreference(String pref, Font value) { put(pref, value); }
    public synchronized void setIntPreference(String pref, int value) { put(pref, new Integer(value)); }
    public synchronized void setStringPreference(String pref, String value) { put(pref, value); }

    public synchronized void setUserPath(String userpath) { 
	m_userpath = userpath;
    }


}
