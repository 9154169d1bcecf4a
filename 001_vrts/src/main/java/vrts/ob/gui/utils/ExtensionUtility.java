package vrts.ob.gui.utils;

import javax.swing.JComponent;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.EntityUtils;
import vrts.ob.common.core.integration.ExtensionInfo;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.IView;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.integration.ExtensionCache;
import vrts.ob.gui.core.integration.FrameExtensionCacheMap;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.extension.IClientExtension;

/**
 * Finds client extensions for the extension context the caller belongs to, worked out from the
 * caller's class loader.
 */
public class ExtensionUtility
{

	/**
	 * A component with no explicit identity falls back to its class name; a null component gives
	 * an empty string.
	 */
	public static String getIdentity(JComponent comp)
	{
		if (comp != null)
		{
			Object obj = comp.getClientProperty(identityId);
			if (obj != null)
			{
				return obj.toString();
			}
			else
			{
				// Example: a plain JButton gives "class javax.swing.JButton".
				return getIdentityInternal(comp);
			}
		}
		else
		{
			return "";
		}
	}

	private static String getIdentityInternal(JComponent comp)
	{
		return comp.getClass().toString();
	}

	public static String getIdentity(IView view)
	{
		return view.getID();
	}

  public static void setIdentity(JComponent comp, String newIdentity)
  {
    // Stored under the same client property key that getIdentity reads.
    comp.putClientProperty(identityId, newIdentity);
  }

  // Get assistant client extension from local store
  public static IClientExtension getAssistantCE( IData dbObject, GUID intfID )
  {

    Provider provder = dbObject.getProviderForInterface(intfID);
    IContainer db = dbObject.getParentContainer();

    /*
     * We have to handle the following cases
     * 1. When the GUI calls for retriving IClientExtn for a dom object
     *    from a Local Agent ver Local GUI
     * 2. When the GUI calls for retriving IClientExtn for a dom object
     *    retrieved from a custom server ver local GUI
     * 3. When the GUI calls for retrieving IClientExtn for a dom object
     *    retrieved from either a Custom Server or Local agent via a newly launched
     *    custom GUI.(here only the extn classes for the newly launched GUI have
     *    to be fetched from the cache obtained from the classLoader obtained from
     *    getCallerClass mechanism.
     * Note that the framework supports up to a single level of nesting only.
     *
     */
    ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
    // Depth 2 picks out the class that called this method, so calls forwarded through another
    // helper see the helper's loader instead.
    String id = null;
    /*
     * Here we are obtaining the top level Frame
     * Currently we donot support nested local extensions
     */
    if(callingLoader == (integratorClass==null?(integratorClass =classForName(
        "vrts.ob.gui.core.integration.Integrator")):integratorClass).getClassLoader())
      throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

    // Code from a local extension uses its own loader's cache ID; everything else falls back to
    // the main frame's ID.
    if(callingLoader instanceof LocalExtensionClassLoader)
     id = ((LocalExtensionClassLoader)callingLoader).getID();
    else
      id = FrameManager.getInstance().getMainFrame().getID().toString();


    // The cast below throws ClassCastException if the cache returns something that is not an
    // IClientExtension.
    Object temp = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id).
                                       getAssistantExtension(provder, db, id);

    IClientExtension dboCE = (IClientExtension)temp;
    return dboCE;
  }

 	public static IClientExtension getInterfaceClientExtension( IData source )
	{
    /*
     * We have to handle the following cases
     * 1. When the GUI calls for retriving IClientExtn for a dom object
     *    from a Local Agent ver Local GUI
     * 2. When the GUI calls for retriving IClientExtn for a dom object
     *    retrieved from a custom server ver local GUI
     * 3. When the GUI calls for retrieving IClientExtn for a dom object
     *    retrieved from either a Custom Server or Local agent via a newly launched
     *    custom GUI.(here only the extn classes for the newly launched GUI have
     *    to be fetched from the cache obtained from the classLoader obtained from
     *    getCallerClass mechanism.
     * Note that the framework supports up to a single level of nesting only.
     */

    ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
    String id = null;
    // Same caller check as getAssistantCE; the lookup itself is passed on to the Integrator.
    if(callingLoader == (integratorClass==null ? (integratorClass =
        classForName("vrts.ob.gui.core.integration.Integrator")):
      integratorClass).getClassLoader())
      throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

    if(callingLoader instanceof LocalExtensionClassLoader)
     id = ((LocalExtensionClassLoader)callingLoader).getID();
    else
      id = FrameManager.getInstance().getMainFrame().getID().toString();

    Integrator ei = Integrator.getInstance();
    IClientExtension ice = ei.getInterfaceClientExtension(source, id);
    return ice;
	}

  /** getPersistentExtension() retrieves the client extension that should be persisted.
   * @param dataObj IData
   * @return IClientExtension
   */
  public IClientExtension getPersistentExtension(IData dataObj)
  {
    // An instance method, yet it still checks the loader of the class that calls it.
    ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
    String id = null;
    if(callingLoader == (integratorClass==null ? (integratorClass =
        classForName("vrts.ob.gui.core.integration.Integrator")):
        integratorClass).getClassLoader())
    throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

    if(callingLoader instanceof LocalExtensionClassLoader)
      id = ((LocalExtensionClassLoader)callingLoader).getID();
    else
      id = FrameManager.getInstance().getMainFrame().getID().toString();

    Integrator ei = Integrator.getInstance();
    IClientExtension ice = ei.getPersistentExtension(dataObj, id);
    return ice;
  }

  public IClientExtension getBaseExtension(IData dataObj)
  {
    // Same caller check and ID choice as getPersistentExtension.
    ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
    String id = null;
    if(callingLoader == (integratorClass==null ? (integratorClass =
        classForName("vrts.ob.gui.core.integration.Integrator")):
        integratorClass).getClassLoader())
    throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

    if(callingLoader instanceof LocalExtensionClassLoader)
      id = ((LocalExtensionClassLoader)callingLoader).getID();
    else
      id = FrameManager.getInstance().getMainFrame().getID().toString();
      Integrator ei = Integrator.getInstance();
    IClientExtension ice = ei.getBaseExtension(dataObj, id);
    return ice;
  }

	public static IClientExtension getClientExtension( IData source, GUID intfID )
	{
    Provider p = source.getProviderForInterface(intfID);
    IContainer db = source.getParentContainer();

    /*
     * We have to handle the following cases
     * 1. When the GUI calls for retriving IClientExtn for a dom object
     *    from a Local Agent ver Local GUI
     * 2. When the GUI calls for retriving IClientExtn for a dom object
     *    retrieved from a custom server ver local GUI
     * 3. When the GUI calls for retrieving IClientExtn for a dom object
     *    retrieved from either a Custom Server or Local agent via a newly launched
     *    custom GUI.(here only the extn classes for the newly launched GUI have
     *    to be fetched from the cache obtained from the classLoader obtained from
     *    getCallerClass mechanism.
     * Note that the framework supports up to a single level of nesting only.
     */
  ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
  String id = null;
  // The caller check must come before the ID lookup so that framework code never falls through to
  // the main frame's cache.
  if(callingLoader == (integratorClass==null ? (integratorClass =
      classForName("vrts.ob.gui.core.integration.Integrator")):integratorClass).getClassLoader()) //is the extn com from within core classes
    throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

  if(callingLoader instanceof LocalExtensionClassLoader)
    id = ((LocalExtensionClassLoader)callingLoader).getID();
  else
    id = FrameManager.getInstance().getMainFrame().getID().toString();
                                                  
  Object temp = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id).
                                       getExtension(p, db, id);

  IClientExtension dboCE = (IClientExtension)temp;
  return dboCE;
	}


  public static Object getGlobalExtension(String ciClientInterfaceID,
                                        IContainer downloadContainer,
                                        IContainer globalDom)
  {
    /*
     * We have to handle the following cases
     * 1. When the GUI calls for retriving IClientExtn for a dom object
     *    from a Local Agent ver Local GUI
     * 2. When the GUI calls for retriving IClientExtn for a dom object
     *    retrieved from a custom server ver local GUI
     * 3. When the GUI calls for retrieving IClientExtn for a dom object
     *    retrieved from either a Custom Server or Local agent via a newly launched
     *    custom GUI.(here only the extn classes for the newly launched GUI have
     *    to be fetched from the cache obtained from the classLoader obtained from
     *    getCallerClass mechanism.
     * Note that the framework supports up to a single level of nesting only.
     * Here we are obtaining the top level Frame
     * Currently we donot support nested local extens.
     */
  ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
  String id = null;

  // Returns Object because the cache's global extension is not cast to IClientExtension here.
  if(callingLoader == (integratorClass==null ? (integratorClass =
      classForName("vrts.ob.gui.core.integration.Integrator")):
      integratorClass).getClassLoader())
    throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

    if(callingLoader instanceof LocalExtensionClassLoader)
      id = ((LocalExtensionClassLoader)callingLoader).getID();
    else
    {
      id = FrameManager.getInstance().getMainFrame().getID().toString();
    }
    ExtensionCache cache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
    return cache.getGlobalExtension(ciClientInterfaceID,downloadContainer, globalDom, id);
  }

  public static String getCorrectVersion( IData dObject )
  {
          String s = null;
          // A new EntityUtils is built on every call, using the local extension store and the
          // parent frame.
          EntityUtils entityutil = new EntityUtils( LocalStoreEnvironment.extensionStoreDir, Environment.getParentFrame() );
          s = entityutil.getLogicallyCorrectVersion( dObject );
          return s;
  }

  public static String getLocalVersion( IData dObject )
  {
          String s = null;
          EntityUtils entityutil = new EntityUtils( LocalStoreEnvironment.extensionStoreDir, Environment.getParentFrame() );
          s = entityutil.getLocalFileVersion( dObject );
          return s;
   }


  public static ExtensionInfo getExtensionInfo(IData ciObject)
  {
          EntityUtils entityutil = new EntityUtils( LocalStoreEnvironment.extensionStoreDir, Environment.getParentFrame() );
          ExtensionInfo extensionInfo = entityutil.getExtensionInfo(ciObject);

          return extensionInfo;
  }

  public static IClientExtension getClientExtensionByName(String ciClientInterfaceID, IContainer conn)
  {
  ClassLoader callingLoader = Reflection.getCallerClass(2).getClassLoader();
  String id = null;
  // Same caller check as the other lookups; the returned object is cast to IClientExtension
  // unchecked.
  if(callingLoader == (integratorClass==null ? (integratorClass =
      classForName("vrts.ob.gui.core.integration.Integrator")):
      integratorClass).getClassLoader())
    throw new IllegalCallingLocationException("Shouldn't use this api from within the framework");

  if(callingLoader instanceof LocalExtensionClassLoader)
    {
      id = ((LocalExtensionClassLoader)callingLoader).getID();
    }
    else
    {
      id = FrameManager.getInstance().getMainFrame().getID().toString();
    }
    ExtensionCache er = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
    Object obj = er.getExtensionByName(ciClientInterfaceID,conn,id);

    return (IClientExtension)obj;
  }
  
  public static void loadLibrary(String name) {
  	System.loadLibrary(name);
  }

  /**
   * Unchecked, so callers inside the framework fail at runtime, not at compile time.
   */
  public static class IllegalCallingLocationException extends java.lang.RuntimeException
  {
    public IllegalCallingLocationException(String str)
    {
      super(str);
    }
  }
  /**
   * Lazily filled without synchronization; a race only repeats the same Class.forName lookup.
   */
  static Class integratorClass;
  static Class classForName(String name)
  {
		  try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns a missing class into an Error so the lookups need no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
  }

private final static String identityId = "IDENTITY";
}
