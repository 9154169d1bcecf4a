package vrts.ob.ci.dom;

import java.util.HashMap;
import java.util.Iterator;

import vrts.ob.ci.compat30.net.ProxyCredentialProducer;
import vrts.ob.ci.compat30.net.WebCredentialProducer;
import vrts.ob.ci.utils.Debug;

/**
 * This WebCredentialFactory class registers the Web Credential Producer implementation class in
 * a hash table.
 */

public class WebCredentialFactory 
{
   public final static String WEB_PROXY_CREDENTIAL_PRODUCER ="Web Proxy Credential Producer";
   public final static String WEB_CREDENTIAL_PRODUCER ="Web Credential Producer";
   
  /**
   * Cache of the Web Credential Producers created by id.
   */  
  
 private static HashMap m_credentialholder;
  
  /**
  * Map to maintain all the registered credential producers for web.
  */
  
  private static HashMap m_securityLibraryTable = null;
  
  /**
   * Id of the web credential producer used as default.
   */
  private static String m_defaultWebCredentialProducer;
  
  /**
  * The default web credential producer.
  */
  private static ICredentialProducer m_webCredentialProducer;
   
   /*
    * Static initialization code to create new hashtable for registering classes.
    */

    static
    {
        m_credentialholder = new HashMap();
        m_securityLibraryTable = new HashMap();
    }
    
    /*
    * Private constructor to restrict the instantiation of this class.
    */
    
  private  WebCredentialFactory()
  {
      
    } 
    
    /** This method Registers the class with the id passed to it.
     * @param strId  a String to identify the registered library
     * @param className a String notifying the classname to be registered
     * @exception  Exception if the id is already registered.
     */
    
    public static void registerClass(String strId, String className) throws Exception
  {
        // Duplicate ids are rejected, not replaced.
        if (m_securityLibraryTable.containsKey(strId))
            throw new Exception("Wenb Credential Producer already registered.");
        m_securityLibraryTable.put(strId, className);
    }
    
    /** This method unregisters the class with the id passed to it.
     *  @param strid a String indicating the security loader id to be unregistered.
     *  @exception Exception if the id is not registered.
     */
    
    public static void unRegisterClass(String strid) throws Exception
  {
        if (!m_securityLibraryTable.containsKey(strid))
            throw new Exception("Type is not registered.");
        m_securityLibraryTable.remove(strid);
    }
    
    
   /** This method sets the default security loader.
    *  @param  strId a String indicating the id of the security loader to be set as default.
    */
   
    public static void setDefaultSecurityLoader(String strId)
  {
        // This sets the default web credential producer id; it only takes effect before
        // getDefaultWebCredentialProducer has cached an instance.
        m_defaultWebCredentialProducer= strId;
    }

    /** Gets the default web credential producer, creating it on first use.
    @return returns ICredentialProducer the default producer, or null if it cannot be created.
    */

    public static ICredentialProducer getDefaultWebCredentialProducer()
  {
       // The producer is created on first use and cached; a failed creation leaves the cache
       // empty, so the next call tries again.
       if(m_webCredentialProducer==null)
       { 
     	 String className =(String) m_securityLibraryTable.get(m_defaultWebCredentialProducer);
        
     	 try
        {
     	 Class webloaderClass = Class.forName(className);
            m_webCredentialProducer = (ICredentialProducer) webloaderClass.newInstance() ;

        }
        catch(Throwable e)
        {
	    // Any failure, including a null or unregistered default id, gives null instead of an
	    // exception.
	    return null;
        }
       }
        return m_webCredentialProducer;
    }
    
   /** Gets the  web credential producer for a particular Id.
    *  @param  strId a String indicating the id of the security loader to be returned.
    *  @return returns ICredentialProducer the given web credential producer given an id.
    */
    public static ICredentialProducer getWebCredentialProducer(String strId)
  {
  	
  	// Producers returned here are cached per id in their own map, which is separate from the
  	// class-name registry.
  	ICredentialProducer credentialproducer = (ICredentialProducer)m_credentialholder.get(strId);
  	if(credentialproducer != null)
  	  return credentialproducer;
  	// Only the two built-in ids create a producer; registered class names are not consulted here.
  	if(strId.equals(WEB_PROXY_CREDENTIAL_PRODUCER))
  	{
  	  credentialproducer = new ProxyCredentialProducer();
  	}
  	else if(strId.equals(WEB_CREDENTIAL_PRODUCER))
  	{
  	  credentialproducer = new WebCredentialProducer();
  	}
  	// For an unknown id, null is stored and returned; since a null cache hit falls through, the
  	// same lookup is repeated on each call.
  	m_credentialholder.put(strId,credentialproducer);
        return credentialproducer;
    }


   /**
   * Loads the registered classes and initializes them.
   */
public static void findAndInitializeClasses() 
  {
	
	Iterator iter = m_securityLibraryTable.values().iterator();
	while(iter.hasNext()) 
	{
	  String name = (String)iter.next();
	  try 
	  {
		// This only loads and initializes each registered class; a missing class is logged and
		// skipped.
		Class.forName(name);
	  } 
	  catch (ClassNotFoundException e) 
	  {
	    Debug.write("WebCredentialFactory", e);
	  }
	}
  }
}
