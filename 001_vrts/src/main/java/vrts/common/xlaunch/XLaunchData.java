package vrts.common.xlaunch;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import vrts.common.preferences.VHashMap;

/**
 * This class is used to store application information.
 * This will be stored within the preferences object.
 *
 * Information will be stored as [OSType].[VariableName]
 * If a value is not available for the given OS it will be looked for 
 * in common, and then under the plain key.
 *
 * This information is used to determine what is supplied to the 
 * XLaunchOSHandler as part of the command to invoke the application. 
 *
 * Use get(String os, String key) / put(String os, String key, Object value)
 * to register and look up application information.
 * <p>
 * 
 */

public class XLaunchData extends VHashMap {
    /**
     * Seperator between OS and Key.
     */
    public static final String KEY_SEPARATOR = ".";

	/**
	 * Constructor. Does nothing other than super().
	 */
	public XLaunchData() {
		super();
	}

	/**
     * Constructor. Create a new XLD with values from given Map. No
     * validation is performed on the given map.
	 *
	 * @param map Map of values.
	 */
	public XLaunchData(Map map) {
		super();
		// Keys are copied as they are; they are not split into OS names or checked.
		putAll(map);
	}


	/**
	 * API to add all the entries in the table to XLaunchData object with the
	 * key as, <osName> + '.'+ <key>.
	 *
	 * @param osName Name of the OS for which this data is valid.
	 * @param table Map containing the key value pairs, without the OS 
	 * name or the '.' seperator.
	 *
	 */

	public void setOSData(String osName, Map table) {

		if ((table == null) || (osName == null))
			return;

		// Only the OS name is checked; each key is stored as osName.key and may itself contain
		// dots.
		if (!OSNames.isValid(osName)) {
            throw new IllegalArgumentException("OS Name" + osName + "not recognized");
		}

		// Loop over the entries n the map.
		Set entrySet = table.entrySet();
		Iterator iter = entrySet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry)iter.next();
			String key = entry.getKey().toString();
			Object value = entry.getValue();
			put(osName, key, value);
		}
	}
	
	/** Returns a hashtable of all the properties related to a particular
	 * osName.
	 *
	 * @param osName
	 * @return Hashtable containing properties for a particular OS. 
	 * Properties stored as <propertyName> and NOT as 
	 * <osName>.<propertyName>
	 *
	 */
	public Hashtable getOSData(String osName) {
		
		Vector osList = getOSNames();
		if (!osList.contains(osName))
			return null;

		Hashtable osData = new Hashtable();

		Enumeration e = keys();
		while(e.hasMoreElements()) {
			String combinedKey = e.nextElement().toString();
			if (!osName.equals(getOSFromCombinedKey(combinedKey)))
				continue;
			String key = getKeyFromCombinedKey(combinedKey);
			Object value = super.get(combinedKey);
			osData.put(key,value);
		}

		return osData;
	}

    /**
     * Overidden put method.
     */

	public Object put( Object key, Object value ) {
        // Keys are turned into strings so that get finds them by string; a null key throws
        // NullPointerException.
        return super.put( key.toString(), value );
   	}

    /**
     * Stores the value under <osName>.<key>. A null or blank OS name
     * is stored under common.
     */
	public Object put(String osName, String key, Object value) {

        // For example, put(" ", "parameter", v) stores v under "common.parameter".
        if ((osName == null ) || (osName.trim().length() == 0))
            osName = OSNames.OS_COMMON;

		if (!OSNames.isValid(osName)) {
            throw new IllegalArgumentException("OS Name" + osName + "not recognized");
		}
		
		String newKey = makeKey(osName, key);
		super.put (newKey, value);

		return value;
	}

	/**
     * Overidden get method.
     */

   	public Object get(Object key) {
       	return super.get(key.toString());
   	}


	
	public Object get(String osName, String key) {
		

		String newKey = makeKey(osName, key);

		// Lookup order is "os.key", then "common.key", then the plain "key"; for example,
		// getParams("java") tries "java.parameter", "common.parameter", then "parameter".
		Object value = get (newKey);

		// If value exists, return it
		if (value != null)
			return value;

		// If value not found, lookup common

		newKey = makeKey (OSNames.OS_COMMON, key);
		
		value = get (newKey);

		// If value exists, return it
		if (value != null)
			return value;

		value = get(key);

		return value;
	}

	/** 
	 * Returns a list of OS names for which the data is available.
	 *
	 * @return Vector Vector containing OS names.
	 * 
	 */

	public Vector getOSNames() {
	
		Vector osList = new Vector();
		String key;
		String osName;

		// Loop over all the keys from super class
		Enumeration enumeration = super.keys();
		
		while (enumeration.hasMoreElements()) {
			key = (String)enumeration.nextElement();
			osName = getOSFromCombinedKey(key);
			// Keys without a dot, or whose prefix is not a valid OS, are skipped, so plain keys
			// add no OS name.
			if (osName.length() > 0)  {
				if (!osList.contains(osName))
					osList.add(osName);
			}
		}
		return osList;
	}

    public String getApplicationName() {
        String name = (String) get("application");
        return name;
    }

    public String getDisplayName() {
		String name = (String) get("displayName");
		return name;
	}

	public String getCategory() {
		String category = (String) get("category");
		return category;
	}

    /**
     * Returns the value of the executable.path property.
     *
     * @return String null if not found.
     */ 
    public String getPath(String osName) {
        String path = (String) get(osName, "executable.path");
        return path;
    }

    /**
     * Returns the executable name.
     *
     * @param osName Name of the OS.
     * @return String Name of executable.
     */

    public String getExecutable(String osName) {

        String execName = (String)get(osName, "executable.name");
        return execName;
    }

    /**
     * Gets the launch options for an executable.
     *
     * @return String null or option string.
     */

	public String getExecOption(String osName) {
		String execOption = (String) get(osName, "executable.launchOptions");
		return execOption;
	}

    /**
     * Returns the location of installdir for an application.
     */

	public String getInstallDir(String osName) {
	
		String installDir = (String) get(osName, "installdir");
		return installDir;
	} 

    /**
     * Returns the library path. 
     * Looks up "executable.libraries" for the given OS, falling back
     * to common.
     *
     * @return String null if not found.
     */

    public String getLibraryPath(String osName) {
        String libPath = (String) get(osName, "executable.libraries");

        return libPath;
    }

    /**
     * This function will return a set of parameters. 
     *
     * @return String Parameters specified. Null if not defined.
     */
    public String getParams(String osName) {
        String params = (String)get(osName, "parameter");
        return params;
    }

    public String getIcon(String osName) {
        String icon = (String)get(osName, "executable.icon");
        return icon;
    }

    /**
     * Generates a key from unique OS name and the Key.
     * It creates it in the form <osName>.<key>
     *
     * @return String Combined key.
     */

    protected static String makeKey(String osName, String key) {

        StringBuffer buffer = new StringBuffer();
		buffer.append(osName);
        buffer.append(XLaunchData.KEY_SEPARATOR).append(key);

        return buffer.toString();
    }

	/**
	 * Return the OS name of a combined key.
	 *
	 * @return String Valid OS or ""
	 */

	protected static String getOSFromCombinedKey(String combinedKey) {
		String osName;
		// The split is at the first dot, so "java.executable.name" gives "java" with key
		// "executable.name".
		int index = combinedKey.indexOf(XLaunchData.KEY_SEPARATOR); 
		if (index <0 )
			osName ="";
		else {
			osName = combinedKey.substring(0, index);
			if (!OSNames.isValid(osName)) {
				osName = "";
			} 
		}

		return osName;
	}

	/**
	 * Return the key from the combined key.
	 *
	 * @return String Key
	 *
	 */

	protected static String getKeyFromCombinedKey(String combinedKey) {

		String osName = getOSFromCombinedKey(combinedKey);

		// A key with no valid OS prefix is returned unchanged, dots included.
		if (!OSNames.isValid(osName))
			return combinedKey;

		int index = combinedKey.indexOf(XLaunchData.KEY_SEPARATOR);

		String key;

		if (index <0)
			key = "";
		else 
			key = combinedKey.substring(index+1);

		return key;
	}
}
