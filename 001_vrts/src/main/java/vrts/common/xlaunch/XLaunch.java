package vrts.common.xlaunch;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;

import vrts.common.preferences.PrefEventFactory;
import vrts.common.preferences.PreferenceException;
import vrts.common.preferences.VHashMap;
import vrts.common.preferences.VPreferences;

/**
 * Represents the installed applications.
 * Singleton class with self-instantiation.
 * Contains a class variable which itself is an instance of this class.
 *
 */

public class XLaunch {

    private static XLaunch launcher = null;

    /**
     * Loaded when the first instance is created, so the static block below has already registered
     * the XLaunchData type.
     */
    private VHashMap m_applications = VPreferences.getSystemPreferences("xlaunch");

    static {
		try {
			// The type must be registered before any preferences are read, or stored entries would
			// not be converted to XLaunchData.
			PrefEventFactory.registerClass(
    		    XLaunchData.class,
        		"xldata",
        		new XLaunchHandler());
		} catch(PreferenceException pe) {
			System.err.println("Unable to register data type.");
			pe.printStackTrace();
			throw new IllegalStateException("Inable to initialize");
		}
    }
        
	private XLaunch() {


		// Now loop over all entries and convert all Maps to XLD data
        // objects
		Enumeration enumeration = m_applications.keys();
		while (enumeration.hasMoreElements()) {
			String appName = (enumeration.nextElement()).toString();
			Object appData = m_applications.get(appName);
			if (appData instanceof Map) {
				// ok
				m_applications.put(appName, new XLaunchData((Map)appData));
			} else {
				// not ok: the value stays as it is, and get() returns null for it
			}
		}
	}

    /**
     * Synchronized so that concurrent first calls build only one instance and load the preferences
     * once.
     */
    public synchronized static XLaunch getInstance() {
        
        if (launcher == null)
            launcher = new XLaunch();

        return launcher;
    }


    public Object get(Object appName) {
        if (appName == null) {
            return null;
        }
	// Names are lowercased on get, put and remove, so callers can use any case.
	String name = appName.toString().toLowerCase();
        Object returnValue = m_applications.get(name);
        if (returnValue == null) {
            return null;
        }
        if (returnValue instanceof XLaunchData) {
            return returnValue;
        }
        // Stored value is not an XLaunchData object.
        return null;
    }

	public boolean isApplicationRegistered(String appName) {
		String name = appName.toLowerCase();
	    return m_applications.containsKey(name);
	}

    public Enumeration getApplicationNames() {
        return m_applications.keys();
    }

    public synchronized void put(String appName, XLaunchData data) throws 
        IOException {
			String name = appName.toLowerCase();
        
        	// The new value goes into memory first; if save fails, the old entry is put back, or
        	// the new one removed, so memory stays in step with what was saved.
        	Object oldObject = m_applications.put(name, data);
			try {
            	m_applications.save();
			} catch(IOException ioe) {
		    	if (oldObject != null) {
		        	m_applications.put(name, oldObject);
		    	} else {
		        	m_applications.remove(name);
		    	}
		    	throw ioe;
			}
    }


	/**
	 * Remove the application with the given name from the set of preferences.
	 * @param appName Name of the application.
	 */
	public synchronized void remove(String appName) throws IOException {
        String name = appName.toLowerCase();
        if (!m_applications.containsKey(name)) {
            return;
        }
        Object oldObject = m_applications.remove(name);
        try {
        	m_applications.save();
	} catch(IOException ioe) {
            // The removed entry is restored when saving fails, and the exception is rethrown.
            m_applications.put(name, oldObject);
            throw ioe;
        }
	}

}
