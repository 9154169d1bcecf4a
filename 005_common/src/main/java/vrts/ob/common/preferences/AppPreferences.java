/*
 * Holds one application's preferences in a key-to-value map and tells registered listeners
 * whenever a value is set or cleared. Listeners are kept as weak references. Each key has its own
 * vector inside m_prefKeyListeners, and the ALL_PREF_KEYS entry holds the listeners that hear
 * every key. The same reference objects also go into m_listenerStore so lookups can span all keys.
 * setPreference and clearPreference change the map and then call firePreferenceChanged, which
 * prunes references whose listener has been collected. Only the map is serialized, and readObject
 * rebuilds the listener tables empty.
 */
package vrts.ob.common.preferences;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;

public class AppPreferences extends ApplicationPreference implements Serializable
{
	/**
	 * Every WeakReference added by either addPreferenceListener overload, so
	 * containsPreferenceListener(l) can search without knowing the key; being transient, it is
	 * recreated in readObject.
	 */
	private transient  Vector m_listenerStore=null;
	/**
	 * The stored preferences, and the only state that writeObject saves.
	 */
	private HashMap   m_Preferences = new HashMap();
	private transient Logger m_logger=null;
	static final long serialVersionUID = -3912102975905177438L;


	/**
	 * Maps a preference key, or ALL_PREF_KEYS, to a Vector of WeakReference to PreferenceListener;
	 * a listener that nothing else holds can be collected, and its entry is then dropped the next
	 * time an event for that key fires.
	 */
	protected transient HashMap m_prefKeyListeners=null;

	public AppPreferences()
	{
		if(m_logger==null)
		{
			m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
                }

		m_prefKeyListeners=new HashMap();
		m_listenerStore = new Vector();
	}

	/**
	 * Adopts the given map as the backing store by reference, so changes made through this object
	 * show in the caller's map; a null argument keeps the fresh empty map.
	 */
	public AppPreferences(HashMap Preferences)
	{
		if(m_logger==null)
		{
			m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
		}
		if(Preferences!=null)
			m_Preferences=Preferences;
		m_prefKeyListeners=new HashMap();
		m_listenerStore = new Vector();
	}

	/**
	 * Returns null when the key is absent.
	 */
	public Object getPreference(String key)
	{
		Object value=null;
		value=m_Preferences.get(key);
		return(value);
	}
	
	/**
	 * A null value is ignored and fires no event, so clearPreference is the only way to remove a
	 * key. The event carries the previous value, or null for a new key, and fires even when the
	 * new value equals the old one.
	 */
	public void setPreference(String key,Object value)
	{
		Object oldValue=null;
		if(value==null)
		{
			return;
		}
		if(m_Preferences.containsKey(key))
		{
			oldValue=m_Preferences.get(key);
		}
		m_Preferences.put(key,value);
		firePreferenceChanged(new PreferenceChangeEvent(this,key,oldValue,value));
	}

	/**
	 * Fires an event with a null new value even when the key was not present, in which case the
	 * old value is null as well.
	 */
	public void clearPreference(String key)
	{
		Object oldValue=null;
		if(m_Preferences.containsKey(key))
		{
			oldValue=m_Preferences.get(key);
		}
		m_Preferences.remove(key);
		firePreferenceChanged(new PreferenceChangeEvent(this,key,oldValue,null));
	}
	/**
	 * Listeners registered for this event's key run first, then those registered for every key, so
	 * a listener registered both ways is called twice. References whose listener has been garbage
	 * collected are removed through the iterator as they are met.
	 */
	protected void firePreferenceChanged(PreferenceChangeEvent event)
	{
		PreferenceListener listener=null;
		WeakReference wfListener=null;
		String prefKey=event.getPreferenceName();

		Vector allPrefListeners = (Vector) m_prefKeyListeners.get(ApplicationPreference.ALL_PREF_KEYS);
		Vector prefKeyListeners = (Vector) m_prefKeyListeners.get(prefKey);
		Iterator listenerIterator=null;

		if(prefKeyListeners!=null)
		{	
			listenerIterator=prefKeyListeners.iterator();	
			while(listenerIterator.hasNext())
			{
				wfListener=(WeakReference) listenerIterator.next();
				listener=(PreferenceListener)wfListener.get();
				if(listener!=null)
					listener.preferenceChanged(event);
				else
					listenerIterator.remove();
			}
		}

		if(allPrefListeners != null)
		{
			listenerIterator=allPrefListeners.iterator();
			while(listenerIterator.hasNext())
			{
				wfListener = (WeakReference) listenerIterator.next();
				listener = (PreferenceListener) wfListener.get();
				if(listener != null)
					listener.preferenceChanged(event);
				else
					listenerIterator.remove();
			}
		}
	}

	/**
	 * Registers l for every key under ALL_PREF_KEYS, creating that vector on first use. Adding the
	 * same listener again adds a second reference, so it would then be notified twice;
	 * DefaultWallet calls containsPreferenceListener first to avoid this.
	 */
	public void addPreferenceListener(PreferenceListener l)
	{
		if(l!=null)
		{
			Vector prefKeyListeners = (Vector)m_prefKeyListeners.get(ApplicationPreference.ALL_PREF_KEYS);
			if(prefKeyListeners==null)
			{
				prefKeyListeners = new Vector();
				m_prefKeyListeners.put(ApplicationPreference.ALL_PREF_KEYS,prefKeyListeners);
			}
			WeakReference wf=new WeakReference(l);
			prefKeyListeners.add(wf);
			m_listenerStore.add(wf);
		}
		else
			m_logger.log(Level.SEVERE,"Could not add null listener ");
	}


	/**
	 * Registers l for a single key, creating that key's vector when absent; the put stores the
	 * same vector again when it already existed. Passing ALL_PREF_KEYS as the key files l with the
	 * every-key listeners.
	 */
	public void addPreferenceListener(PreferenceListener l,String key)
	{
		if(l!=null)
		{
			

			WeakReference wf=new WeakReference(l);

			Vector prefKeyListeners=(Vector)m_prefKeyListeners.get(key);
			if(prefKeyListeners==null)
			{
				prefKeyListeners=new Vector();
				prefKeyListeners.add(wf);
			}
			else
			{
				prefKeyListeners.add(wf);
			}

			m_prefKeyListeners.put(key,prefKeyListeners);
			m_listenerStore.add(wf);



		}
		else
			m_logger.log(Level.SEVERE,"Could not add null listener ");
	}

	/**
	 * Searches registrations under all keys by identity (==) against each live referent, not by
	 * equals.
	 */
	public boolean containsPreferenceListener(PreferenceListener l)
	{
		Iterator itr=m_listenerStore.iterator();
		while(itr.hasNext())
		{
			WeakReference wf=(WeakReference)itr.next();
			PreferenceListener pl=(PreferenceListener)wf.get();
			if(l==pl)
				return(true);
		}	
		return(false);
	}

	/**
	 * Looks only in the vector for this exact key, so a listener added for every key is found here
	 * only when ALL_PREF_KEYS is passed as the key.
	 */
	public boolean containsPreferenceListener(PreferenceListener l,String key)
	{
		if(m_prefKeyListeners.size()==0)
			return(false);
		Vector prefKeyListeners=null;
		prefKeyListeners=(Vector)m_prefKeyListeners.get(key);
		if(prefKeyListeners==null)
			return(false);
		Iterator iter=prefKeyListeners.iterator();
		while(iter.hasNext())
		{
			WeakReference wf=(WeakReference)iter.next();
			PreferenceListener pl=(PreferenceListener)wf.get();
			if(l==pl)
				return(true);
		}

		return(false);
	}

	/**
	 * Walks every key's vector and removes each reference whose referent is l, also dropping it
	 * from m_listenerStore, so a listener registered under several keys is removed from all of
	 * them.
	 */
	public void removePreferenceListener(PreferenceListener l)
	{
		Iterator preferenceKeySet=m_prefKeyListeners.keySet().iterator();
		while(preferenceKeySet.hasNext())
		{
			String preferenceKey=(String)preferenceKeySet.next();
			Vector prefListenerList=(Vector)m_prefKeyListeners.get(preferenceKey);
			if(prefListenerList!=null)
			{
				Iterator prefListenerIterator=prefListenerList.iterator();
				while(prefListenerIterator.hasNext())
				{
					WeakReference wf=(WeakReference)prefListenerIterator.next();
					PreferenceListener pl=(PreferenceListener)wf.get();
					if(l==pl)
					{
						prefListenerIterator.remove();
						m_listenerStore.remove(wf);
						if(!preferenceKey.equals(ApplicationPreference.ALL_PREF_KEYS))
						{
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * Removes only the first matching reference from this key's vector and from m_listenerStore,
	 * then returns; an unknown key does nothing.
	 */
	public void removePreferenceListener(PreferenceListener l,String prefKey)
	{
		Vector prefKeyListeners=(Vector)m_prefKeyListeners.get(prefKey);
		if(prefKeyListeners!=null)
		{
			Iterator itr=prefKeyListeners.iterator();
			while(itr.hasNext())
			{
				WeakReference wf=(WeakReference)itr.next();
				PreferenceListener pl=(PreferenceListener)wf.get();
				if(l==pl)
				{
					itr.remove();
					m_listenerStore.remove(wf);
					return;
				}
			}
			WeakReference wf=new WeakReference(l);
			m_listenerStore.remove(wf);
		}
		else
			return;
	}



	/**
	 * Puts each key and value on its own line, starting with a newline; an empty map gives an
	 * empty string.
	 */
	public String toString()
	{
		StringBuffer strBuffer=new StringBuffer(500);
		Set keySet=m_Preferences.keySet();
		Iterator iter=keySet.iterator(); 
		while(iter.hasNext())
		{
			Object objKey=iter.next();
			Object objValue=m_Preferences.get(objKey);
			strBuffer.append("\n Preference Name (Key)  : (" + objKey + ")");
			strBuffer.append( " Preference Value (Value) : (" + objValue + ")");

		}
		return(strBuffer.toString());
	}

	/**
	* Get the keys for the preferences for which
	* the preferences are being stored
	* @return Set set of the preference keys for 
	* which preferences exists
	*/	
	public Set getKeys()
	{
		// HashMap.keySet is a live view, so removing from the returned set removes preferences
		// without firing any event.
		Set keySet=m_Preferences.keySet();
		return keySet;
	}

	/**
	 * Writes only the map; listeners are not saved, so they must be registered again after
	 * reading.
	 */
	private void  writeObject(ObjectOutputStream out ) throws IOException
	{
		out.writeObject(m_Preferences);
	}
	
	/**
	 * Accepts two saved shapes: a whole AppPreferences object, whose entries are copied in, or a
	 * bare HashMap, which becomes the store. Any other object leaves the map empty. Any Throwable,
	 * such as a non-String key in the older shape, is logged and leaves empty tables instead of
	 * failing the surrounding read.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		try
		{
			// Transient fields are null after deserialization, so the listener tables must exist
			// before any listener is added.
			m_prefKeyListeners=new HashMap();
        	        m_listenerStore=new Vector();			
			// Field initializers do not run when this class is deserialized, so m_Preferences is
			// null at this point.
			if(m_Preferences == null)
				m_Preferences =  new HashMap();
			Object nextObject = in.readObject();
			if(nextObject instanceof  AppPreferences)//older format: a whole AppPreferences object
			{
				AppPreferences oldPref = (AppPreferences) nextObject;
				Set keysSet = oldPref.getKeys();
				Iterator iter = keysSet.iterator();
				while(iter.hasNext())
				{
					String key = (String) iter.next();
					m_Preferences.put(key,oldPref.getPreference(key));
	
				}
			}
			else//newer format: the preferences map only
			if(nextObject instanceof HashMap)
			{
				m_Preferences = (HashMap) nextObject;
			}
			if(m_logger==null)
			{
				m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
			}
		}
		catch(Throwable e)
		{
			if(m_logger==null)
			{
				m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
        		}	
			m_logger.log(Level.SEVERE,"Exception reading the App Preferences",e);	
			m_prefKeyListeners=new HashMap();
			m_listenerStore=new Vector();	
			m_Preferences = new HashMap();

		}//end of catch
	
	}//end read obj


	/**
	* Clears all the Preferences.
	*/	
	public void clear()
	{
	      // Empties the map without notifying any listener.
	      m_Preferences.clear();	
	}
}
