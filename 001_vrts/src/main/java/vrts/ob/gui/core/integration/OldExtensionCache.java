/*
 * ExtensionCache subclass whose lookups find the calling code's frame and forward to that frame's
 * cache in FrameExtensionCacheMap.m_instance. getFrameID checks the class loader of the class four
 * stack frames up. A class sharing Integrator's loader gets null, a LocalExtensionClassLoader
 * supplies its own id, and anything else is attributed to the main frame. Each public lookup
 * throws IllegalCallingLocationException when the id is null, so these methods cannot be used from
 * code loaded by Integrator's loader.
 */
package vrts.ob.gui.core.integration;

import java.util.Vector;

import vrts.ob.gui.utils.Reflection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.extension.system.ISystemExtension;
import vrts.ob.gui.utils.ExtensionUtility;

public class OldExtensionCache extends ExtensionCache
{

    OldExtensionCache(String id)
    {
        super(id);
    }

    public String getFrameID()
    {
        // The fixed depth 4 relies on getFrameID being called directly from one of the public
        // lookups below; adding another method layer in between would change which class gets
        // inspected.
        Class c = Reflection.getCallerClass(4);
        ClassLoader ccl = c.getClassLoader();
        String id = null;
        // integratorClass is looked up by name once and kept in the static field; a caller whose
        // loader equals Integrator's counts as framework code.
        if(ccl == (integratorClass == null ? (integratorClass = classForName("vrts.ob.gui.core.integration.Integrator")) : integratorClass).getClassLoader())
            return null;
        // An extension loaded by a LocalExtensionClassLoader resolves to the id that loader
        // carries, so it reaches that frame's cache and not the main frame's.
        if(ccl instanceof LocalExtensionClassLoader)
            id = ((LocalExtensionClassLoader)ccl).getID();
        else
            id = FrameManager.getInstance().getMainFrame().getID().toString();
        return id;
    }

    /**
     * Holds this object's lock, not the per-frame cache's lock, while delegating.
     */
    public synchronized Object getAssistantExtension(Provider pObject, IContainer db)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        // getExtensionCacheForID creates the cache on a frame's first call, so any of these
        // lookups can build a new per-frame cache.
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getAssistantExtension(pObject, db, id);
    }

    /**
     * Unlike getExtension, this method is not synchronized.
     */
    public Vector getBootstrapExtensions(IContainer db)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getBootstrapExtensions(db, id);
    }

    public synchronized Object getExtension(Provider pObject, IContainer db)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getExtension(pObject, db, id);
    }

    public synchronized Object getExtensionByName(String symbolicName, IContainer db)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getExtensionByName(symbolicName, db, id);
    }

    public Object getGlobalExtension(String extensionId, IContainer downloadDb, IContainer globaldb)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getGlobalExtension(extensionId, downloadDb, globaldb, id);
    }

    public Vector getPersistentExtensions(IData object)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getPersistentExtensions(object, id);
    }

    public ISystemExtension getSystemExtension(IContainer db)
        throws LoadExtensionException, AlreadyLoadedException
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return extcache.getSystemExtension(db, id);
    }

    public String getSystemExtensionVersion(IContainer db)
    {
        String id = getFrameID();
        if(id == null)
            throw new ExtensionUtility.IllegalCallingLocationException("Shouldn't use this api from within the framework");
        ExtensionCache extcache = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        // Unlike the other delegates, this call does not pass the frame id on.
        return extcache.getSystemExtensionVersion(db);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * lookup can sit inside the conditional expression in getFrameID.
     */
    static Class classForName(String name)
    {
        Class t = null;
        try
        {
            t = Class.forName(name);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return t;
    }

    /**
     * Starts null and is filled the first time getFrameID runs.
     */
    static Class integratorClass;
}
