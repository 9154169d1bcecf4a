package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.preferences.AppPreferences;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceListener;

/**
 * Preference store holds the preferences for each application
 * 
 **/

public class PreferenceStore implements Serializable {

    /**
     * Maps application name to its ApplicationPreference; this map is the only state written when
     * serializing.
     */
    private HashMap m_AppPreferenceMap = new HashMap(); 
    
    static final long serialVersionUID = 7830130584500720314L;
    
    private transient Logger m_logger = null;

   /**
    * The logger is set here only for constructed instances; deserialized instances get it lazily
    * in readObject.
    */
   public PreferenceStore()
   {
      if( m_logger == null )
      {
        m_logger = (VEALogManager.getInstance()).getLogger("vrts.ob.ci.utils");
      }

   }


    /**
     * 	Get the preference object for this application
     *	or set it up if it has not been created yet
     *	@param ApplicationName the application whose preferences are wanted
     *	@return the ApplicationPreference object registered for this application
     * */

    public ApplicationPreference getApplicationPreference(String ApplicationName){
        Object value=null;
        ApplicationPreference appPrefs=null;
        PreferenceListener l=null;
        appPrefs = (ApplicationPreference)m_AppPreferenceMap.get(ApplicationName);
		if(appPrefs==null) {
			appPrefs = new AppPreferences();
			m_AppPreferenceMap.put(ApplicationName, appPrefs);
		}
        return appPrefs;
    }

    /**
     * Unlike getApplicationPreference, this never creates an entry.
     */
    public boolean containsApplicationPreference(String ApplicationName)
    {
        Object value=null;
        ApplicationPreference appPrefs=null;
        appPrefs = (ApplicationPreference)m_AppPreferenceMap.get(ApplicationName);
		if(appPrefs==null)
			return false;
		return true;
    }

    public void removeApplicationPreference(String ApplicationName)
    {
        m_AppPreferenceMap.remove(ApplicationName);
    }

    /**
     *  Deletes the preference object stored under
     *  the key for the given application name
     */
    public void clearAppPreference(String applicationName, String key) {
        ApplicationPreference appPrefs=null;
        appPrefs = (ApplicationPreference)m_AppPreferenceMap.get(applicationName);
        if (appPrefs != null) {
            appPrefs.clearPreference(key);
        }
    }
    
    public String toString()
    {
    	StringBuffer strBuffer = new StringBuffer(500);
    	strBuffer.append("\n UserPreferences : ");
    	Set keySet = m_AppPreferenceMap.keySet();
    	Iterator iter = keySet.iterator();
    	while(iter.hasNext())
    	{
    		Object objKey = iter.next();
    		Object objValue = m_AppPreferenceMap.get(objKey);
        	strBuffer.append("\n Application Name (Key) : (" + objKey + ")");
        	strBuffer.append(" Application Preferences (Value) : (" + objValue + ")"); 
    	}
    	return strBuffer.toString();
    }

    private void writeObject(ObjectOutputStream out ) throws IOException
    {
        out.writeObject(m_AppPreferenceMap);
    }

    /**
     * Any failure while reading leaves the store usable with an empty map instead of failing the
     * whole deserialization, so stored preferences are silently lost.
     */
    private void readObject(ObjectInputStream in ) throws IOException, ClassNotFoundException
    {
        try
        {
        m_AppPreferenceMap = (HashMap)in.readObject();
        }
        catch (Exception e)
        {
              // the transient logger is not set after deserialization
              if( m_logger == null )
              {
                // Constructors are not run during deserialization, so the transient logger is
                // always null here and must be fetched.
                m_logger = (VEALogManager.getInstance()).getLogger("vrts.ob.ci.utils");
              }
              m_logger.log(Level.SEVERE, "Exception reading the Preference Store ",e);
              m_AppPreferenceMap = new HashMap();  // if exception occurs just use the new empty map        
        }
    }


}
