/*
 * Declares the contract for a store of named preference values with change listeners;
 * ALL_PREF_KEYS is the key under which AppPreferences files listeners that hear every key.
 */
package vrts.ob.common.preferences;

import java.util.Set;

import vrts.ob.common.preferences.event.PreferenceListener;

public abstract class ApplicationPreference
{
    public final static String ALL_PREF_KEYS="ALL_PREF_KEYS";
	public abstract Object getPreference(String key);
	public abstract void setPreference(String key,Object value);
	public abstract void clearPreference(String key);
	public abstract void addPreferenceListener(PreferenceListener l);
	public abstract Set getKeys();
	public abstract boolean containsPreferenceListener(PreferenceListener l);
	public abstract void removePreferenceListener(PreferenceListener l);
	public abstract void clear();
}
