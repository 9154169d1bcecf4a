package vrts.common.preferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.common.util.IniFile;
import vrts.ob.gui.core.event.WeakComparableReference;

/**
A specialized Hashtable implemented using a Hashtable. It adds the
functionality of having default values if no match is found.  This can
be loaded directly from a buffered input stream, or output to an output stream.
These streams must be formatted in a format the IniFile can handle (see IniFile).

*/


public class VHashMap extends Hashtable
{
  // put the defaults for the module here
  protected Map m_defaults = new HashMap();

  // location of the main preferences for this frame (like last user's
  // prefs, font preferences etc.)
  protected String m_userpath = "";

  // A list of active listeners that want to be notified of how changes affect
  // the properties
  protected Vector listenerStore;

  public VHashMap()
  {
    this(null);
  }

  public VHashMap(VHashMap defaults)
  {
    // allow passing in null to be safe
    if (defaults != null)
      m_defaults = defaults;

    // Create the vector that is used to hold all listeners
    listenerStore = new Vector();
  }


  /** load the defaults with settings from filename. */
  public synchronized void loadDefaults (String filename) throws IOException
  {
    FileInputStream in = new FileInputStream(filename);
    loadDefaults(in);
    in.close();
  }
  /** load the defaults with settings from an input stream. */
  public synchronized void loadDefaults (InputStream in) throws IOException
  {
    IniFile.load(in, m_defaults);
  }
  /** load the defaults with settings from an URL. */
  public synchronized void loadDefaults (URL url)
    throws Exception
  {
    InputStream in = url.openStream();
    // The stream opened here is never closed.
    loadDefaults(in);
  }

  public synchronized void load () throws IOException
  {
    load(m_userpath);
  }

  /** load settings from a file with the given name. */
  public synchronized void load (String filename) throws IOException
  {
    FileInputStream in = new FileInputStream(filename);
    load(in);
    in.close();
  }
  /** load settings from an input stream. */

  public synchronized void load(InputStream in) throws IOException
  {
    Map map = new HashMap();
    IniFile.load(in, map);

    // Ini keys of the form "name:alias" become typed values under "name".
    Map translated = PrefEventFactory.translateToPrefTypes(map);

    // Put all of the keys in at once so that we get one notification
    // of an update.
    putAll(translated);
  }


  /** load settings from an URL. */
  public synchronized void load (URL url) throws Exception
  {
    InputStream in = url.openStream();
    load(in);
  }

  public synchronized void save() throws IOException
  {
    save(m_userpath);
  }

   /**
    * Save file using the given name.  If the file does not exist, it is
    * created along with its parent directories.
    *
    * @param filename File name to save the preferences into

    * @exception IOException On errors while writing the file.
    */
  public synchronized void save(String filename) throws IOException
  {
    File pref = new File(filename);

    if (!pref.exists())
    {
      // Geth the valie of the parent and create it
      File parentDir = pref.getParentFile();
      if (parentDir != null)
        parentDir.mkdirs();

      // create the file
      pref.createNewFile();
    }

    FileOutputStream out = new FileOutputStream(pref);
    save(out);
    out.close();
  }

  /** save settings to an output stream. */
  public synchronized void save(OutputStream out) throws IOException
  {
    // Output keys carry a type suffix so that load can rebuild the typed values.
    Map translated = PrefEventFactory.translateFromPrefTypes(this);
    IniFile.save(out, translated);
  }

  /** save settings to a URL. */
  public synchronized void save(URL url) throws Exception
  {
    URLConnection conn = url.openConnection();
    OutputStream out = conn.getOutputStream();
    save(out);
  }

  /** overwrite defaults with values from a Map.  This function
      will overwrite whatever default values are already in this class. */
  public synchronized void mergeDefaults(Map defaults)
  {
    if (defaults == null)
    {
      return;
    }

    Set valueSet = defaults.entrySet();
    Iterator iter = valueSet.iterator();

    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry)iter.next();
      Object key = entry.getKey();
      Object value = entry.getValue();
      m_defaults.put(key, value);
    }
  }
  /** return a Map that has the defaults for this object. */
  public Map getDefaults()
  {
    return m_defaults;
  }


  /** Returns the value to which the specified key is mapped in this map. */
  public Object get(Object key)
  {
    Object returnValue;

    // try to pull value out of class

    returnValue = super.get(key);

    // if not found in this store, check the default store for an entry
    if (returnValue == null)
    {
      // A key stored with a null value cannot exist in a Hashtable, so a miss always falls through
      // to the defaults.
      returnValue = m_defaults.get(key);
    }

    return returnValue;
  }

  /**
   * Associates the specified value with the specified key in this map. If the
   * map previously contained a mapping for this key, the old value is replaced.
   * This method first calls the super class <code>put</code> method on this class.
   * If the base puts successfully, a PreferenceChange event is notified of all
   * listeners.
   *
   * @param key Key value that the property is stored at
   * @param value New value of the preference being changed.
   *
   * @return Old value that was being held in the Hastable
   */
  public Object put(Object key, Object value)
  {
    try
    {
      Object oldValue;
      // Hashtable rejects null keys and values with a NullPointerException; it is printed and
      // rethrown to the caller.
      oldValue = super.put(key, value);

      PreferenceEvent event = null;

      // Create an event based on the values passed in
      event = PrefEventFactory.getPreferenceEvent(this, key.toString(), oldValue, value);

      // Notify any of the listeners something has changed
      firePreferenceChanged(event);

      return oldValue;
    }
    catch (NullPointerException npe)
    {
      npe.printStackTrace();
      throw npe;
    }
  }

  /**
   * Put all the lements from a map in a single update.  This minimizes the
   * number of events that are sent.
   *
   * @param table Values that we want to place in the map
   */
  public void putAll(Map table)
  {
    // Hashtable.putAll may call put for each entry, which fires its own events before the single
    // summary event below.
    super.putAll(table);

    PreferenceEvent event;
    // All arguments are null, so the event comes from the Object handler with no name or values.
    event = PrefEventFactory.getPreferenceEvent(this, null, null, null);

    // Notify any of the listeners something has changed
    firePreferenceChanged(event);
  }

  public synchronized String getStringPreference (String pref)
  {
    return getStringPreference(pref, null);
  }

  public synchronized String getStringPreference (String pref, String def)
  {
    String s = (String)get(pref);
    if (s == null) return def;
    return s;
  }

  public synchronized void setStringPreference (String pref, String value)
  {
    put(pref, value);
  }

  public synchronized int getIntPreference (String pref) throws NumberFormatException
  {
    // Integer.MIN_VALUE is the "not set" result; a stored value of another type gives a
    // ClassCastException.
    return getIntPreference(pref, Integer.MIN_VALUE);
  }

  public synchronized int getIntPreference (String pref, int def) throws NumberFormatException
  {
    Integer value = (Integer)get(pref);
    if (value == null) return def;
    return value.intValue();
  }

  public synchronized void setIntPreference (String pref, int value)
  {
    put(pref, new Integer(value));
  }

  public synchronized byte getBytePreference (String pref) throws NumberFormatException
  {
    return getBytePreference(pref, Byte.MIN_VALUE);
  }

  public synchronized byte getBytePreference (String pref, byte def) throws NumberFormatException
  {
    Byte value = (Byte)get(pref);
    if (value == null) return def;
    return value.byteValue();
  }

  public synchronized void setBytePreference (String pref, byte value)
  {
    put(pref, new Byte(value));
  }

  public synchronized float getFloatPreference (String pref) throws NumberFormatException
  {
    // Returns NaN when the key is missing; test for it with isNaN, since == never matches NaN.
    return getFloatPreference(pref, Float.NaN);
  }

  public synchronized float getFloatPreference (String pref, float def) throws NumberFormatException
  {
    Float value = (Float)get(pref);
    if (value == null) return def;
    // Use floatValue() in order to get a primitive type.
    return value.floatValue();
  }

  public synchronized void setFloatPreference (String pref, float value)
  {
    put(pref, new Float(value));
  }

  public synchronized boolean getBooleanPreference (String pref)
  {
    return getBooleanPreference(pref, false);
  }

  public synchronized boolean getBooleanPreference (String pref, boolean def)
  {
    Boolean value = (Boolean)get(pref);
    if (value == null)
      return def;

    // Unwrap the Boolean into a primitive
    return value.booleanValue();
  }

  public synchronized void setBooleanPreference (String pref, boolean value)
  {
    // Autoboxed to Boolean, so getBooleanPreference can read it back.
    put(pref, value);
  }

  public synchronized Font getFontPreference (String pref)
  {
    return getFontPreference(pref, null);
  }

  public synchronized Font getFontPreference (String pref, Font def)
  {
    Font value = (Font)get(pref);
    if (value == null) return def;
    return value;
  }

  public synchronized void setFontPreference (String pref, Font value)
  {
    put(pref, value);
  }

  public synchronized Color getColorPreference (String pref)
  {
    return getColorPreference(pref, null);
  }

  public synchronized Color getColorPreference (String pref, Color def)
  {
    Color value = (Color)get(pref);
    if (value == null) return def;
    return value;
  }

  public synchronized void setColorPreference (String pref, Color value)
  {
    put(pref, value);
  }

  public synchronized Dimension getDimensionPreference (String pref)
  {
    return (Dimension)get(pref);
  }

  public synchronized Dimension getDimensionPreference (String pref, Dimension def)
  {
    Dimension value = (Dimension)get(pref);
    if (value == null) return def;
    return value;
  }

  public synchronized void setDimensionPreference (String pref, Dimension value)
  {
    put(pref, value);
  }

  public synchronized void setUserPath(String userpath)
  {
    m_userpath = userpath;
  }

  public synchronized String getUserPath()
  {
    return m_userpath;
  }


  /////////////////////////////////////////////////////////////////////
  // PreferenceListener registration
  /////////////////////////////////////////////////////////////////////

  public void addPreferenceListener(PreferenceListener l)
  {
    if (l != null)
    {
      synchronized (listenerStore)
      {
        // Listeners are held weakly, so a listener kept alive only by this map will stop getting
        // events.
        WeakComparableReference referenceWrapper = new WeakComparableReference(l);
        listenerStore.add(referenceWrapper);
      }
    }
  }

  public void removePreferenceListener(PreferenceListener l)
  {
    if (l != null)
    {
      synchronized (listenerStore)
      {
        // Removal relies on WeakComparableReference equality against a new wrapper for the same
        // listener.
        WeakComparableReference referenceWrapper = new WeakComparableReference(l);
        listenerStore.remove(referenceWrapper);
      }
    }
  }

  public void firePreferenceChanged(PreferenceEvent event )
  {
    // Create a local copy of the listenerStore so we don't have to hold
    // a lock while broadcasting the events.
    Vector listenerCopy = null;

    synchronized (listenerStore)
    {
      // Listeners run outside the lock, so a listener may add or remove listeners while events are
      // being sent.
      listenerCopy = (Vector)listenerStore.clone();
    }

    // Notify every concrete listener with the event
    for (Iterator listenerIterator = listenerCopy.iterator(); listenerIterator.hasNext(); )
    {
      WeakComparableReference weakReference;
      weakReference = (WeakComparableReference) listenerIterator.next();

      if (weakReference != null)
      {
        PreferenceListener weakListener = (PreferenceListener)weakReference.get();

        if (weakListener != null)
        {
          weakListener.preferenceChanged(event);
        }
        else
        {
          // Our weak reference is dead, remove the pair from store
          synchronized (listenerStore)
          {
            // Dead references are pruned from the live store during dispatch.
            listenerStore.remove(weakReference);
          }
        }
      }
    }
  }
}
