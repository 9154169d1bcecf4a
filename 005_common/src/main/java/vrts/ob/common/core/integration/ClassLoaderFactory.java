package vrts.ob.common.core.integration;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Singleton factory keeping one class loader store for each Extension Type
 *
 */
public class ClassLoaderFactory {

  /**
  * Table of the entities returned
  */
  private Hashtable m_classloaders;

  /**
      * Singleton instance
      */
  private static ClassLoaderFactory m_instance;

  private Logger m_logger;

  static {
  // The instance is created during class initialization, so getInstance never returns null.
  m_instance = new ClassLoaderFactory();
  }

  /**
      * Private constructor to prevent instance creation
      */
  private ClassLoaderFactory() {
  	m_classloaders = new Hashtable();
  	VEALogManager logManager = VEALogManager.getInstance();
  	m_logger = logManager.getLogger("vrts.ob.ci.utils");
  }

  /**
      * Get the Loader Factory instance
      * @return the <code>ClassLoaderFactory</code>
      */
  public static ClassLoaderFactory getInstance() {
  	return m_instance;
  }

  /**
      * Generate or reuse the Extension Loader for a given Entity Type
      * @param type the entity type for which the Class Loader is wanted
      * @param entityCache the EntityCache from which the class loader are queried
      * @param entfilemgr the EntityFiledManager to access the file system
      * @return the corresponding <code>ClassLoaderStore</code>
      */
  public ClassLoaderStore factory(String type, EntityCache entityCache, EntityFileManager entfilemgr) {
    
    // An unexpected type is only logged; a store is still created and cached for it. A null type
    // throws a NullPointerException here.
    if (!(type.equals("Client_Extension") || type.equals("Schema_Extension") 
                                          || type.equals("Web_Extension")))
    {
        m_logger.log(Level.INFO, "In valid entity type " + type);
    }

    // Stores are keyed only by type, so the cache and file manager passed on later calls are
    // ignored once a store exists. Hashtable makes each call thread-safe, but the get-then-put
    // below is not atomic as a pair.
    ClassLoaderStore obj = (ClassLoaderStore) m_classloaders.get(type);

    if (obj == null) {
      obj = new ClassLoaderStore(type, entityCache, entfilemgr);
      m_classloaders.put(type, obj);
    }

    return obj;
  }
}
