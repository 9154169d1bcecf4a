package vrts.common.preferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.util.Bug;

/** This class is a Factory for getting objects representing 'something' changed
* in the user interface.  Classes that want to set a preference, and notify
* others of the change, use this class to create the Events to fire.<br>
*
* The static method <code>registerClass()</code> is used to register a set
* of callbacks that will know how to handle a given preference type.
*  This static class is also used to map strings into
* classes, and back.<br>
*
* In normal use, only the <code>getPreferenceEvent()</code> method should
* be used.
*
*/
public class PrefEventFactory
{
  /**
   * Loaded once at class init; a missing bundle or key fails class loading of the factory.
   */
  private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("vrts.common.preferences.PreferenceBundle");

  /** Resource path of the list of handlers to preload */
    public static final String HANDLER_LIST_FILENAME =
              "/vrts/common/preferences/HandlerList.properties";

  /** The seperator character between a key and a type */
  public static final String KEY_SEPARATOR = resourceBundle.getString("KeySeparator");

  /**
   * Both maps always hold the same PrefHandlerInfo objects, kept in step by addPrefHandlerInfo and
   * removePrefHandlerInfo.
   */
  private static Map m_handlerByClass = new HashMap();
  private static Map m_handlerByAlias = new HashMap();

  /** Load the PreferenceCallbacks for default types */
  static
  {
    // Runs after the maps above are built, since static initializers run in text order; moving it
    // above them would register into null maps.
    preloadHandlers();
  }

  /** Register a new type that can be used to set a preferences.  Associate it
   * with a IPreferenceTypeHandler that can be used to create PreferenceEvents.
   * All PreferenceTypes must be registered before use.  This method may
   * be called by your class's initialization method to register the types
   * that it is going to use.
   * <Br>
   * Interfaces may not be registered as preference types.
   * The Object class itself may also be registered. This class will be
   * used as a default when a type is not provided.
   *
   * @param prefType The Class that is being registered.
   * @param aliasName A string that will in the properties file that specifies
            the Class.  Aliases may not contain the ":" character.
   * @param prefHandler A handler associated with this class that knows
   *                     how to make PreferenceEvents.
   */
  public static void registerClass(Class prefType, String aliasName,
                                          IPreferenceTypeHandler prefHandler)
            throws PreferenceException
  {
    // Verify parameters
    if (prefType == null)
    {
      throw new IllegalArgumentException(resourceBundle.getString("PreferenceTypeNull"));
    }

    if (aliasName == null)
    {
      throw new IllegalArgumentException(resourceBundle.getString("AliasNull"));
    }

    if (prefHandler == null)
    {
      throw new IllegalArgumentException(resourceBundle.getString("PreferenceHandleNull"));
    }

    // Checks run before any map is touched, so a rejected call leaves both maps unchanged.
    if (m_handlerByClass.containsKey(prefType))
    {
      throw new PreferenceException(resourceBundle.getString("TypeAlreadyRegistered."));
    }

    if (prefType.isInterface())
    {
      throw new PreferenceException(resourceBundle.getString("CannotRegisterInterface"));
    }

    if (m_handlerByAlias.containsKey(aliasName))
    {
      throw new PreferenceException(resourceBundle.getString("AliasAlreadyRegistered."));
    }

    // Neither map has this registration yet
    PrefHandlerInfo info = new PrefHandlerInfo(prefType, aliasName, prefHandler);
    // Adds to both maps together so lookup by class and by alias stay consistent.
    addPrefHandlerInfo(info);
  }

  /**
   * Unregistere a class that has been prevously registers
   *
   * @param prefType Class that is to be removed
   */
  public static void unregisterClass(Class prefType) throws PreferenceException
  {
    // A null prefType just finds nothing and ends in the "not registered" exception.
    PrefHandlerInfo info = (PrefHandlerInfo) m_handlerByClass.get(prefType);

    if (info == null)
    {
      throw new PreferenceException(resourceBundle.getString("TypeNotRegistered."));
    }

    removePrefHandlerInfo(info);
  }

  /**
   * Unregister class by its alias
   * @param aliasName alias of the type to remove
   */
  public static void unregisterClass(String aliasName) throws PreferenceException
  {
    PrefHandlerInfo info = (PrefHandlerInfo) m_handlerByAlias.get(aliasName);

    if (info == null)
    {
      throw new PreferenceException(resourceBundle.getString("AliasNotRegistered."));
    }

    removePrefHandlerInfo(info);
  }

  /**
   * This method is called to get a handler for a preference that has already
   * been registred.  If it has not been registered, a
   * PreferenceTypeNotRegisteredException will be thrown.
   *
   */
  public static IPreferenceTypeHandler getHandlerForPreferenceType(Class prefType)
       throws PreferenceTypeNotRegisteredException
  {
    // Null yields null rather than an exception, unlike an unregistered class.
    if (prefType == null)
      return null;

    IPreferenceTypeHandler prefHandler = null;
    // Exact class lookup only; a subclass of a registered type is not matched.
    prefHandler = getHandler(prefType);

    if (prefHandler == null)
      throw new PreferenceTypeNotRegisteredException(
                                      "Can't find handler for " +
                                      prefType.getName());

    return prefHandler;
  }

  /** Get a PreferenceEvent of the correct type based on the values passed.
   *
   * @param source The objects sending the event
   * @param prefName the preference that is being lookup
   * @param oldValue the value as it was before the change.  May be null.
   * @param newValue The new value.  May be null.
   */

  static Class objectClass;

  /**
   * The handler is picked from the runtime class of newValue, else oldValue, else Object; with
   * both null the Object handler must be registered or null is returned.
   */
  public static PreferenceEvent getPreferenceEvent(Object source,
                                                   String prefName,
                                                   Object oldValue,
                                                   Object newValue)
  {
    // Caches the Object class on first use.
    Class valueClass = (objectClass == null)? (objectClass = loadClass("java.lang.Object")) : objectClass;

    if (newValue != null)
    {
      valueClass = newValue.getClass();
    }
    else
      if (oldValue != null)
      {
        valueClass = oldValue.getClass();
      }

    PreferenceEvent evt = null;

    try
    {
      IPreferenceTypeHandler prefHandler = getHandlerForPreferenceType(valueClass);
      evt = prefHandler.getPreferenceEvent(source, prefName, oldValue, newValue);
    }
    catch (PreferenceException pe)
    {
      // Lookup or handler failures are printed and the method returns null, so callers must accept
      // a null event.
      pe.printStackTrace();
    }

    return evt;
  }

  /**
   * Take a map of simple preferences, and translate ALL of them into PrefTypes
   *
   * @param aMap input map of simple preferences
   *
   * @return New map with preferences in VHashMap format
   */
  public static Map translateToPrefTypes(Map aMap)
  {
    Map returnValue = new HashMap();
    Set entrySet;
    Iterator iter;

    entrySet = aMap.entrySet();
    iter = entrySet.iterator();

    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry) iter.next();
      String combinedKey = (String) entry.getKey();
      Object valueObject = entry.getValue();
      String key = combinedKey;
      String type = resourceBundle.getString("DefaultType");
      Object value = valueObject;
      int index = combinedKey.indexOf(':');

      // A colon at index 0 is not treated as a separator, so ":x" stays the whole key.
      if (index > 0)
      {
        key = combinedKey.substring(0, index);
        type = combinedKey.substring(index + 1);
      }

      Class typeClass = (objectClass == null)? (objectClass = loadClass("java.lang.Object")) : objectClass;

      try
      {
        // The type is tried as a registered alias first, then as a class name; if neither works it
        // falls back to Object.
        typeClass = getClassForType(type);
      }
      catch (ClassNotFoundException cnfe)
      {
        typeClass = (objectClass == null)? (objectClass = loadClass("java.lang.Object")) : objectClass;
      }

      try
      {
        IPreferenceTypeHandler handler = getHandlerForPreferenceType(typeClass);
        value = handler.convertFromSimple(typeClass, valueObject);
      }
      catch (PreferenceException pe)
      {
        pe.printStackTrace();
        // On a failed conversion the raw value is stored unchanged, so the entry is never dropped.
        value = valueObject;
      }

      returnValue.put(key, value);
    }

    return returnValue;
  }

  /**
   * Convert complex properties to simple once so they can be written to
   * a file cleanly.
   *
   * @param aMap Contains the preferences
   *
   * @return A map that contains the preferences, in simple types
   */
  public static Map translateFromPrefTypes(Map aMap)
  {
    Map returnValue = new HashMap();
    Set entrySet;
    Iterator iter;

    entrySet = aMap.entrySet();
    iter = entrySet.iterator();

    while (iter.hasNext())
    {
      Map.Entry entry = (Map.Entry) iter.next();
      String key = entry.getKey().toString();
      Object type = entry.getValue();
      Class typeClass = type.getClass();
      String typeAlias = getAliasForType(typeClass);
      Object valueObject = null;

      try
      {
        IPreferenceTypeHandler handler = getHandlerForPreferenceType(typeClass);
        valueObject = handler.convertToSimple(type);
      }
      catch (PreferenceException pe)
      {
        pe.printStackTrace();
        // A value that cannot be converted is written as an empty string.
        valueObject = "";
      }

      returnValue.put(key + KEY_SEPARATOR + typeAlias, valueObject);
    }

    return returnValue;
  }

  /**
   * Lookup up a class by its alias name, or load it by class name if the
   * alias has not been registered.
   *
   * @param aliasName Alias name of a class that has been registered.  May be
   *                  an unregistered class name.
   *
   * @return Class of the type that was found.
   */
  private static Class getClassForType(String aliasName)
      throws ClassNotFoundException
  {
    // If it was registed, you would be able to find it by alias name
    PrefHandlerInfo info = (PrefHandlerInfo) m_handlerByAlias.get(aliasName);

    if (info != null)
    {
      // A registered alias wins over a class of the same name.
      return info.getPreferenceClass();
    }

    // Else try to figure it out from loading the class

    return Class.forName(aliasName);
  }

  /**
   * Get the alias for a type
   *
   * @param prefType Type for which an alias is needed
   *
   * @return Alias name
   */
  private static String getAliasForType(Class prefType)
  {
    PrefHandlerInfo info = (PrefHandlerInfo) m_handlerByClass.get(prefType);

    if (info != null)
    {
      return info.getAlias();
    }

    // Else get name from class
    return prefType.getName();
  }

  /** return the hanlder assoc with this type */
  private static IPreferenceTypeHandler getHandler(Class prefType)
  {
    PrefHandlerInfo info = (PrefHandlerInfo) m_handlerByClass.get(prefType);

    if (info == null)
      return null;
    else
      return info.getHandler();
  }

  /**
   * Add a preference handler object to the internal store of objects.
   *
   * @param info object to add
   */
  private static void addPrefHandlerInfo(PrefHandlerInfo info)
  {
    Class prefType;
    String aliasName;

    prefType = info.getPreferenceClass();
    aliasName = info.getAlias();
    m_handlerByClass.put(prefType, info);
    m_handlerByAlias.put(aliasName, info);
  }

  /**
   * Remove a preference handler object from the store
   *
   * @param info Object to be removed
   */
  private static void removePrefHandlerInfo(PrefHandlerInfo info)
  {
    Class prefType;
    String aliasName;
    prefType = info.getPreferenceClass();
    aliasName = info.getAlias();
    m_handlerByClass.remove(prefType);
    m_handlerByAlias.remove(aliasName);
  }

  /**
   * This method looks for a file that contains a list of handlers to auto load.
   * This file is searched for with the getResouce method on this class.  If
   * found, it is parsed, and the handlers are loaded and registered.
   * If the file cannot be read, a warning is logged and this method returns.
   * The format of each entry in the file is:
   * &lt;Alias Name&gt;=&lt;Type Class Name&gt; &lt;Handler Class Name&gt;
   */
  private static final void preloadHandlers()
  {
    //Get the name of the file to load
    URL propFileURL;
    // If the resource is missing, getResource returns null; a warning is logged and the
    // method returns.
    propFileURL = ((prefEventFactoryClass == null)? (prefEventFactoryClass = loadClass("vrts.common.preferences.PrefEventFactory")) : prefEventFactoryClass)
        .getResource(HANDLER_LIST_FILENAME);

    if (propFileURL == null)
    {
      Bug.warn("Unable to load the list of handlers.");
      return;
    }

    Properties preloadHandlerList = new Properties();

    // Load the file containing the list of handlers to load
    try
    {
      InputStream preloadStream = null;
      preloadStream = propFileURL.openStream();
      preloadHandlerList.load(preloadStream);
      // Not reached if load throws, so the stream stays open on that path.
      preloadStream.close();
    }
    catch (IOException ioe)
    {
      Bug.warn("Unable to load the list of handlers.");
      return;
    }

    Set entrySet;
    Iterator entryIter;

    entrySet = preloadHandlerList.entrySet();
    entryIter = entrySet.iterator();

    // For each of the entries in the list, parse out three values and
    // try to register them
    while (entryIter.hasNext())
    {
      Map.Entry entry = (Map.Entry) entryIter.next();
      String alias = (String) entry.getKey();
      String value = (String) entry.getValue();
      StringTokenizer tokenizer = new StringTokenizer(value, " ");
      String className = null;
      String handlerClassName = null;

      if (tokenizer.hasMoreTokens())
      {
        className = tokenizer.nextToken();
      }

      if (tokenizer.hasMoreTokens())
      {
        handlerClassName = tokenizer.nextToken();
      }

      if ((className == null) || (handlerClassName == null))
      {
        Bug.warn("Error while reading the PreLoadHandler properties");
      }
      else
      {
        try
        {
          Class handlerClass = Class.forName(handlerClassName);
          Class typeClass = Class.forName(className);
          // The handler needs a public no-argument constructor; a class that does not implement
          // IPreferenceTypeHandler gives a ClassCastException, which is not caught.
          IPreferenceTypeHandler handler = (IPreferenceTypeHandler) handlerClass.newInstance();
          registerClass(typeClass, alias, handler);
        }
        catch (PreferenceException pe)
        {
          Bug.warn("Error while registering preference.");
          pe.printStackTrace();
        }
        catch (ClassNotFoundException cnfe)
        {
          Bug.warn("Handler Class not found.");
          cnfe.printStackTrace();
        }
        catch (InstantiationException ie)
        {
          Bug.warn("Error while instantiating the handler.");
          ie.printStackTrace();
        }
        catch (IllegalAccessException ie)
        {
          Bug.warn("Error while accessing the constructor of the handler.");
          ie.printStackTrace();
        }
      }
    }
  }

  /**
   * Return the class that have been registered to this factory
   *
   * @return Classes currently enabled
   */
  public static Object[] getRegisteredClassTypes()
  {
    // keySet never returns null, so the else branch is never taken.
    Set classSet = m_handlerByClass.keySet();

    if (classSet != null)
    {
      return classSet.toArray();
    }
    else
    {
      return null;
    }
  }

  /**
   * Return a list of the aliases that have been registered with this factory
   *
   * @return Aliases currently enabled
   */
  public static Object[] getRegisteredAliases()
  {
    Set aliasSet = m_handlerByAlias.keySet();

    if (aliasSet != null)
    {
      return aliasSet.toArray();
    }
    else
    {
      return null;
    }
  }

  /**
   * Private Class that is the store for all the information that is received
   * when we register a new set of callbacks.
   */
  static class PrefHandlerInfo
  {
    private Class m_prefClass;
    private String m_aliasName;
    private IPreferenceTypeHandler m_handler;

    /**
     * Construct an object that holds all the information we need for handlers.
     *
     * @param prefClass Class of the handler
     * @param aliasName alias of the handler
     * @param handler
     */
    PrefHandlerInfo(Class prefClass, String aliasName, IPreferenceTypeHandler handler)
    {
      m_prefClass = prefClass;
      m_aliasName = aliasName;
      m_handler = handler;
    }

    /**
     * Class that is associated with this obect
     *
     * @return Preference class
     */
    public Class getPreferenceClass()
    {
      return m_prefClass;
    }

    /**
     * Get the alias that this obect implements
     *
     * @return Alias value
     */
    public String getAlias()
    {
      return m_aliasName;
    }

    /**
     * Retrive handle for the class we are describing
     *
     * @return Handle for the class we are handling
     */
    public IPreferenceTypeHandler getHandler()
    {
      return m_handler;
    }
  } // PrefHandlerInfo private class

  // Cached class used by preloadHandlers()
  static Class prefEventFactoryClass;

  // Loads a class by name, failing with NoClassDefFoundError if it is missing
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
