package vrts.common.preferences;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import vrts.common.preferences.event.PreferenceEvent;
import vrts.common.preferences.event.PreferenceListener;
import vrts.common.util.Helper;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.gui.core.event.WeakComparableReference;

/**
 * <P>Storage/Retrieval of user and system preferences.
 * 
 * It is run of of a Hashtable of VHashMaps.
 */

public class VPreferences
{

    private static VPreferences m_singleObject;

    /**
     * The system's prefs were loaded.
     */
    private Hashtable m_sysPrefList;
    /**
     * The User's prefs.
     */
    private Hashtable m_userPrefList;


    //These names to be read from a resource bundle
    //for internationalization.
    private final String m_commonLocation;
    private final String m_userPrefLocation;
    private final String m_sysPrefLocation;
    private final String m_defaultsLocation;
    private final String m_commonName;

    /**
     * Object must be protected in a Vector
     */
    protected Vector listenerStore = new Vector();


    /**
     * Default constructor. No application specific info.
     */
    private VPreferences() {
	ResourceBundle bundle = null;
	try {
	    bundle = ResourceBundle.getBundle("vrts.common.preferences.PreferencesBundle");
	}
	catch (MissingResourceException mre) {
	    System.err.println("Missing StringBundle for Internationalization.");
	    mre.printStackTrace(System.err);
	    System.err.println("Please contact the help desk. Exiting.");
	    // The process exits with status 0 even on this failure, so callers see no error code.
	    System.exit(0);
	}
	m_commonLocation = bundle.getString("COMMON_LOCATION");
        // The defaults directory is always under the common location, e.g. "common" + separator +
        // "defaults".
        m_defaultsLocation = new StringBuffer().append(m_commonLocation).append(Helper.FILE_SEPARATOR).append(bundle.getString("DEFAULTS_LOCATION")).toString();
	m_userPrefLocation = bundle.getString("USER_PATH");
	m_sysPrefLocation = bundle.getString("SYSTEM_PATH");
	m_commonName = bundle.getString("COMMON");
	m_sysPrefList = new Hashtable();
	m_userPrefList = new Hashtable();
    }





    /**
     * Query the singleton static instance.
     * @return VPreferences singleton instance.
     */
    public synchronized static VPreferences getInstance() {
	//If there isn't a singleton statically instantiated yet,
	//make one default instance.
	if (m_singleObject == null) {
	    // The instance is created lazily, so a missing bundle exits the process on the first call,
	    // not at class load.
	    m_singleObject = new VPreferences();
	}
	//Okay, return the singleton object.
	return m_singleObject;
    }



    /**
     * Return the user preferences associated with the
     * application name, with no component name.
     */
    public static VHashMap getUserPreferences(String applicationname) {
	getInstance();
	return getUserPreferences(applicationname, null);
    }

    /**
     * Return the user preferences associated with the
     * parameters. null (or empty), implies the default
     * application name. Same for the componentname.
     * Note:
     * Only one preference is associated with the compName
     * and appName combination.
     * @param applicationName the name of the application.
     * @param componentName the name of the component.
     */
    public static VHashMap getUserPreferences(String applicationName, String componentName) {
	VPreferences preferences = getInstance();
	String defaultFilename = null;
	String prefFilename = null;
	File fDefaultFileName = null;
	File prefFile = null;
        Wallet wCurrentWallet = WalletManager.getWalletManager().getCurrentWallet();
	ApplicationPreference appPref = null;

	StringBuffer prefFilenameBuffer = new StringBuffer();

	prefFilenameBuffer.append(preferences.m_userPrefLocation);
	prefFilenameBuffer.append(Helper.FILE_SEPARATOR);

	//Application name and/or component name
	String key = preferences.getKey(applicationName, componentName);
	prefFilenameBuffer.append(key);
	prefFilenameBuffer.append(".preference");
	prefFilename = prefFilenameBuffer.toString();


	synchronized(preferences) {
	    // The cache and wallet key is the preference file path plus the key again, so both must be
	    // built the same way on every lookup.
	    String prefKey = new StringBuffer().append(prefFilename).append(Helper.FILE_SEPARATOR).append(key).toString();
	    //If loaded VHashmap preferences already, return that
	    if(preferences.m_userPrefList.containsKey(prefKey) == true)
	    {
		// Only VHashMapConverter objects are placed in m_userPrefList, so this cast holds.
		return (VHashMapConverter)preferences.m_userPrefList.get(prefKey);
	    }
        //If the wallet already holds these preferences, wrap them
	else if (wCurrentWallet.containsApplicationPreference(prefKey) == true)
	        {
		    appPref = wCurrentWallet.getApplicationPreference(prefKey);
		    VHashMapConverter vMapConverter = new VHashMapConverter(appPref);
		    preferences.m_userPrefList.put((prefKey), vMapConverter);
		    
		    return vMapConverter;
		}
	    else {
		//Not in hash, so make a new one with some defaults from file
		VHashMap returnValue = new VHashMap();
		try {

		    StringBuffer defaultFilenameBuffer = new StringBuffer(preferences.m_defaultsLocation);
		    defaultFilenameBuffer.append(Helper.FILE_SEPARATOR);
		    defaultFilenameBuffer.append(key);
		    defaultFilename = defaultFilenameBuffer.toString();

		    fDefaultFileName = new File(defaultFilename);
		    if (fDefaultFileName.exists() == true) {
			// User defaults come from a file named exactly by the key, with no ".defaults" suffix,
			// unlike the system defaults.
			returnValue.loadDefaults(defaultFilename);
		    }
		}
		catch (IOException ioe) {
		    //Ignored.
		}

		try {
		    prefFile = new File(prefFilename);
		    if (prefFile.exists() == true) {
			returnValue.setUserPath(prefFilename);
			returnValue.load();
			// The forwarding listener is added only when a user file exists, and only to the
			// temporary map.
			returnValue.addPreferenceListener(vrts.common.preferences.VPreferences.AllPreferenceListener.getInstance());
		    }
		}
		catch(Exception ioe) {
		    System.err.println("Could not load the preferences file " + prefFilename);
		    ioe.printStackTrace(System.err);
		    return returnValue;
		}

                //Convert the old VHashMap to the new
                //AppPreferences in the wallet
		appPref = wCurrentWallet.getApplicationPreference(prefKey);
    
		// The loaded defaults and user values are copied into the wallet's preference; later reads
		// go through the converter.
		VHashMapConverter vMapConverter = new VHashMapConverter(returnValue, appPref);
		//Now delete the migrated user file; the shared defaults file stays for other users.
		if(prefFile != null)
		    {
		    if (prefFile.exists() == true)
			prefFile.delete();
		    }
		// The converter is cached so that later calls return the same object instead of migrating
		// again.
		preferences.m_userPrefList.put((prefKey), vMapConverter);
		return vMapConverter;
	    }
	}
    }

    /** 
     * Return the system preferences associated with the
     * application name, with no component name.
     */
    public static VHashMap getSystemPreferences(String applicationname) { 
	getInstance();
	return getSystemPreferences(applicationname, null);
    }

    /**
     * Return the system preferences associated with the
     * parameters. null (or empty), implies the default
     * application name. Same for the componentname.
     * Note there is only one preference associated with the compName
     * and appName combination.
     * @param applicationName the name of the application.
     * @param componentName the name of the component.
     */
    public static VHashMap getSystemPreferences(String applicationName, String componentName) { 
	VPreferences preferences = getInstance();
	String defaultFilename = null;

	String key = preferences.getKey(applicationName, componentName);

	synchronized(preferences) {
		    //If loaded VHashmap preferences already, return that
		    if(preferences.m_sysPrefList.containsKey(key) == true) {
			// System preferences stay as plain VHashMaps and are not copied into the wallet.
			return (VHashMap)preferences.m_sysPrefList.get(key);
		    }
		    
		    //Not in hash, so make a new one with some defaults
		    VHashMap returnValue = new VHashMap();       
		    try {
			StringBuffer defaultFilenameBuffer = new StringBuffer(preferences.m_defaultsLocation);
			defaultFilenameBuffer.append(Helper.FILE_SEPARATOR);

			//The defaults file is named after the application.
			if ((applicationName == null) || (applicationName.trim().length() == 0))
			    applicationName = preferences.m_commonName;
			

			defaultFilenameBuffer.append(applicationName);
			defaultFilenameBuffer.append(".");
			defaultFilenameBuffer.append("defaults");
			defaultFilename = defaultFilenameBuffer.toString();

			returnValue.loadDefaults(defaultFilename);
		    }
		    catch (IOException ioe) {
			//No default file for this application.
		    }

		    try {
			StringBuffer prefFilenameBuffer = new StringBuffer();

			prefFilenameBuffer.append(preferences.m_sysPrefLocation);
			prefFilenameBuffer.append(Helper.FILE_SEPARATOR);
			prefFilenameBuffer.append(key);
			prefFilenameBuffer.append(".preference");
			String prefFilename = prefFilenameBuffer.toString();

			returnValue.setUserPath(prefFilename);
			// If the preference file is missing, load() returns quietly, and the listener is still
			// added below.
			returnValue.load();
		    
			returnValue.addPreferenceListener(vrts.common.preferences.VPreferences.AllPreferenceListener.getInstance());
		    } 
		    catch (IOException ioe) {
			//Could not load the preferences file.
		    }

		    // The map is cached even when neither file existed, so later calls never read the disk
		    // for this key again.
		    preferences.m_sysPrefList.put((key), returnValue);
		    return returnValue;
	}
    }


    /**
     * Returns the User's and common application's UI related
     * preferences.
     */
    public static VHashMap getUserUIPreferences() {
	//it's common to all applications!
	//name is common. component is ui.
	VHashMap returnValue = getUserPreferences("common","ui");
	// Reads the "common" application, "ui" component user preferences, with the key "common" +
	// separator + "ui".
	return returnValue;
    }

    
    /**
     * Add a preference listener to the VPreferences collection of listeners.
     * The listener is held through a weak reference.
     * 
     * @param l the PreferenceListener to add
     */
    public static void addPreferenceListener(PreferenceListener l) {
	if (l != null) {
	    // A new wrapper is created on each call; it only matches an entry in the store through its
	    // own comparison of the wrapped listener.
	    WeakComparableReference referenceWrapper = new WeakComparableReference(l);
	    VPreferences preferences = getInstance();
	    synchronized (preferences.listenerStore) {
		preferences.listenerStore.add(referenceWrapper);
	    }
	}
    }


    /**
     * Remove a preference listener from the VPreferences collection of listeners.
     * 
     * @param l the PreferenceListener to remove
     */
    public static void removePreferenceListener(PreferenceListener l) {
	if (l != null) {
	    WeakComparableReference referenceWrapper = new WeakComparableReference(l);
	    VPreferences preferences = getInstance();
	    synchronized (preferences.listenerStore) {
		// Removal works only if the wrapper's equals compares the wrapped listeners, since this is
		// a fresh wrapper.
		preferences.listenerStore.remove(referenceWrapper);
	    }
	}
    }


    private String getKey(String applicationName, String componentName) {
	
	//Map into a file key
	//Unique key for the nonequivalent combinations.
	//The applicationName and componentName
	//key could be the same.
	
	if ((applicationName == null) || (applicationName.trim().length() == 0))
	    applicationName = m_commonName;
	// With no component name, the key repeats the application name, e.g. "app" + separator +
	// "app".
	if ((componentName == null) || (componentName.trim().length() == 0))
	    componentName = applicationName;
	
	StringBuffer keyBuffer = new StringBuffer(applicationName);
	// Uses the file separator, so the key also serves as a relative path for the preference files.
	keyBuffer.append(Helper.FILE_SEPARATOR);
	keyBuffer.append(componentName);
	return keyBuffer.toString();
    }

    /**
     * Send a PreferenceEvent to the registered preference listeners,
     * dropping the ones that have been collected.
     * @param event PreferenceEvent to be *fired*.
     */
    public void firePreferenceChanged(PreferenceEvent event) {
	// Listeners are called while the store lock is held; a listener that adds or removes a
	// listener on another thread will block until this finishes.
	synchronized(listenerStore) {
	    Iterator listenerIterator = listenerStore.iterator();
	    while(listenerIterator.hasNext()) {
		WeakComparableReference weakReference = (WeakComparableReference)listenerIterator.next();
		if(weakReference != null) {
		    PreferenceListener weakListener = (PreferenceListener)weakReference.get();
		    if (weakListener != null) {
			weakListener.preferenceChanged(event);
		    }
		    else {
			// Listeners that have been garbage collected are removed here, through the iterator,
			// which is the only safe way to remove during iteration.
			listenerIterator.remove();
		    }
		}
	    }
	}
    }


    /**
     * Forwards preference changes of the loaded VHashMaps
     * to the VPreferences listeners.
     */
    static class AllPreferenceListener implements PreferenceListener {

	/**
	 * Internal storage for the singleton.
	 */
	private static AllPreferenceListener singletonInstance = null;

	private AllPreferenceListener() {
	}
	

	/**
	 * Query the only possible static instance
	 * of the AllPreferenceListener Object.
	 * @return Singleton AllPreferenceListener object
	 */
	public static final synchronized PreferenceListener getInstance() {
	    if (singletonInstance == null) {
		singletonInstance = new AllPreferenceListener();
	    }
	    return singletonInstance;
	}


	/**
	 * Respond to the preference changed client event.
	 */
	public void preferenceChanged(PreferenceEvent event) 
	    {
		// Changes from any loaded map that has this listener attached are sent on to all listeners
		// registered with VPreferences.
		VPreferences.getInstance().firePreferenceChanged(event);
	    }
    }
}
