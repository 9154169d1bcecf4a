package vrts.ob.ci.dom;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This SecurityLoaderFactory class is used for registering the ISecurityLibraryLoader interface, which is
 * implemented by different security systems.
 */

public class SecurityLoaderFactory
{
    /**
    * A log component to print log information for this class.
    */
    private static Logger m_logger;
    /**
    * Ids of the known security library loaders.
    */
    public final static String VSS_LIBRARY_LOADER = "VSS_Library_Loader";
    public final static String WEB_CREDENTIAL = "WEB_CREDENTIAL";
    
    /**
    * Hash table to maintain all the registered security library loaders.
    */
    private static Hashtable m_securityLoaders = null;
    
    /**
    * Id of the security library loader used as default.
    */
    private static String m_defaultSecLoader;
    
    
    /**
    * Static member to get the default security library loader.
    */
    private static ISecurityLibraryLoader m_securityLibLoader;
    
    /*
    * Static initialization code to create new hashtable for registering classes.
    */
    static
    {
    	// The logger is taken before the table is built, so any logging during class setup already
    	// has a target.
    	CILogPreferences logPref = CILogPreferences.getInstance();
    	m_logger =  VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
        m_securityLoaders = new Hashtable();
    }
    
    /**
    * Private constructor to restrict the instantiation of this class.
    */
    private SecurityLoaderFactory()
    {
    	
    }
        
    
    
    /**
    * This method Registers the loader class with the id passed to it.
    * @param strId is a String representing the loader to be registered
    * @param className is a String representing a loader's classname to be registered
    * @exception Exception if the loader id is already registered.
    */
    public static void registerClass(String strId, String className) throws Exception
    {
        // Duplicate ids are rejected rather than replaced, so a registered class name cannot be
        // overwritten without first calling unRegisterClass.
        if (m_securityLoaders.containsKey(strId))
            throw new Exception("Security Library Loader is already registered.");
        m_securityLoaders.put(strId, className);
    }

   /**
   * This method unregisters the loader classes with the id passed to it.
   * @param strid is String representing the security loader id to be unregistered.
   * @exception Exception if the loader id is not registered.
   */
    public static void unRegisterClass(String strid) throws Exception
    {
        if (!m_securityLoaders.containsKey(strid))
            throw new Exception("Type is not registered.");
        // Removing an id does not clear a default loader that was already created from it;
        // getDefaultSecurityLoader keeps returning the cached instance.
        m_securityLoaders.remove(strid);
    }
    
   /**
   * Sets the default security loader.
   * @param strId a String  indicating the id of the security loader to be set as default.
   */
    public static void setDefaultSecurityLoader(String strId)
    {
         // Changing the default id after the loader has been created has no effect, because
         // getDefaultSecurityLoader only looks the id up while its cached instance is null.
         m_defaultSecLoader = strId;
    }
    
   /**
   * Gets the default security loader, creating it on first use.
   * @return returns ISecurityLibraryLoader, which is the default security loader.
   * @exception Throwable if the loader class cannot be loaded or instantiated.
   */
    public static ISecurityLibraryLoader getDefaultSecurityLoader() throws Throwable
    {
        // The instance is created once and cached; later calls return the same object whatever the
        // default id is by then.
        if(m_securityLibLoader==null)
        {
            // If no default id was set, or the id is not registered, className is null and
            // Class.forName throws, which is passed on to the caller.
            String className =(String) m_securityLoaders.get(m_defaultSecLoader);
            try
            {
                Class secloaderClass = Class.forName(className);
                // The loader class needs a public no-argument constructor, since newInstance is
                // used to create it.
                m_securityLibLoader = (ISecurityLibraryLoader) secloaderClass.newInstance() ;

            }
            catch(Exception exp)
            {
            throw exp;
            }
            catch(Throwable th)
            {
            throw th;
            }
        }
        return m_securityLibLoader;
        
    }
    
   /**
   * Gets the security loader with the id passed to it.
   * @param strId a String indicating the id of the security loader to be returned.
   * @return returns a new ISecurityLibraryLoader for the id, or null if it cannot be created.
   */    
    public static ISecurityLibraryLoader getSecurityLoader(String strId)
    {
    	// Unlike the default loader, each call here creates a new instance and caches nothing.
    	String className =(String) m_securityLoaders.get(strId);
        try
        {
	    Class secloaderClass = Class.forName(className);
            return (ISecurityLibraryLoader) secloaderClass.newInstance() ;

        }
        catch(Throwable th)
        {
	    // Any failure, including an unregistered id that gives a null class name, is reported only
	    // as a null return.
	    return null;
        }
    }
    
    
   /**
   * Loads the classes and initializes them.
   */    
public static void findAndInitializeClasses() 
  {
	
	// Class.forName here only loads and initializes each registered class, so its static
	// initializers run; no instance is kept.
	Iterator iter = m_securityLoaders.values().iterator();
	while(iter.hasNext()) 
	{
	  String name = (String)iter.next();
	  try 
	  {
		Class.forName(name);
	  } 
	  catch (ClassNotFoundException e) 
	  {
	    // A class that cannot be found is logged and skipped, so one bad entry does not stop the
	    // rest from loading.
	    Debug.write("SecurityLoaderFactory", e);
	  }
	}
  }
}
