/*
 * Keeps one ExtensionCache per frame ID string in a single shared Hashtable, reachable as the
 * static m_instance. getExtensionCacheForID creates a cache on first request, registers its change
 * listener and stores it. Removal shuts the cache down and drops its entries from Integrator's
 * table. shutdown and onDisconnect pass the call on to every stored cache. The static initializer
 * reads the main frame's ID before building the instance, so FrameManager must already have a main
 * frame when this class is first loaded.
 */
package vrts.ob.gui.core.integration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.gui.core.frame.FrameManager;

public class FrameExtensionCacheMap extends Hashtable
{

    private FrameExtensionCacheMap()
    {
    }

    /**
     * On a miss the new cache is stored through m_instance, so later calls with the same id return
     * that same object.
     */
    public ExtensionCache getExtensionCacheForID(String id)
    {
        ExtensionCache extcache = (ExtensionCache)super.get(id);
        if(extcache == null)
        {
            extcache = new ExtensionCache(id);
            extcache.addExtensionChangeListener();
            m_instance.putExtensionCache(id, extcache);
        }
        return extcache;
    }

    public void putExtensionCache(String id, ExtensionCache extcache)
    {
        super.put(id, extcache);
    }

    public void removeExtensionCache(String id)
    {
        // The lookup goes through getExtensionCacheForID, so removing an id that was never stored
        // first creates and registers a cache and then shuts it down.
        ExtensionCache extcache = getExtensionCacheForID(id);
        extcache.shutdown(id);
        // Both the plain key and its "/interface" form are cleared, for example "f1" and
        // "f1/interface".
        Integrator.frameIdExtensionIntegratorTable.remove(id);
        Integrator.frameIdExtensionIntegratorTable.remove(id + "/interface");
        super.remove(id);
    }

    public void shutdown()
    {
        String id;
        ExtensionCache extcache;
        // The loop's update step calls shutdown after the body has set id and extcache, so each
        // key's cache is shut down once; entries stay in the map.
        for(Enumeration enumeration = super.keys(); enumeration.hasMoreElements(); extcache.shutdown(id))
        {
            id = (String)enumeration.nextElement();
            extcache = (ExtensionCache)super.get(id);
        }

    }

    public void onDisconnect(IContainer db)
    {
        ExtensionCache extcache;
        // The same update-step pattern calls onDisconnect on each stored cache after the body
        // fetches it.
        for(Iterator iterator = super.values().iterator(); iterator.hasNext(); extcache.onDisconnect(db))
            extcache = (ExtensionCache)iterator.next();

    }

    private static String m_mainFrameID;
    public static final FrameExtensionCacheMap m_instance;

    static 
    {
        m_mainFrameID = FrameManager.getInstance().getMainFrame().getID().toString();
        m_instance = new FrameExtensionCacheMap();
    }
}
