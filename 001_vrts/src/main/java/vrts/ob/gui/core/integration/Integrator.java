/*
 * Builds, for a data object, a composite client extension (an ExtensionIntegrator over an
 * ExtensionArray) and caches it, along with the object's display name, icon and tooltip. The
 * public getters look in a static per-container or per-frame table first. On a miss they fetch the
 * object from its container, ask the object's client extension for a common handler, and fall back
 * to the object's "Name" property. The extension array is assembled in loadExtensions, which adds
 * creator and interface extensions and then calls includeOtherExtensions and
 * includeMasterExtension. Refresh events, container cleanup, per-object invalidation and size
 * thresholds empty the shared tables.
 */
package vrts.ob.gui.core.integration;

import java.awt.Image;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import vrts.ob.gui.utils.Reflection;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.custom.dom.CustomDatabase;
import vrts.ob.ci.custom.dom.SLNode;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.event.RefreshEventListener;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.extension.IIcon;
import vrts.ob.gui.extension.system.ISystemExtension;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.CapabilitiesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.ExtensionUtility;
import vrts.ob.gui.utils.GUIObject;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.widgets.imagetools.ImageTools;

/**
 * Resolves the client extensions of objects and caches them together with
 * the display names, icons and tooltips of the objects.
 * <p>
 * The caches are cleared when they grow past a threshold or when a refresh
 * event is received.
 * <p>
 * The Integrator is a singleton shared by all frames of the console.
 */
public class Integrator {
    /**
     * Created lazily by getInstance. The static caches below are only allocated in the private
     * constructor, so every use of them must follow a getInstance call.
     */
    static Integrator m_instance = null;
    private IntegratorEventListener m_listener;

    /**
     * Default-constructed GUID that loadExtensions compares a DBNode's creator extension id
     * against; an id equal to it gets no creator lookup.
     */
    private final GUID NULL_GUID = new GUID();

    // cache for sake of performance
    private static HashMap m_nameTable      = null;
    /**
     * Each counter counts cache insertions into its table since the last clear, not the live entry
     * count. The name, icon and tooltip tables map a container to an inner map from object id to
     * cached value.
     */
    private static int nameCount = 0;
    private static HashMap m_iconTable      = null;
    private static int iconCount = 0;
    private static HashMap m_tooltipTable   = null;
    private static int tooltipCount = 0;

    /**
     * Every caching step in getDisplayName, getDisplayIcon and getTooltip is guarded by this
     * constant.
     */
    final static boolean cacheEnable    = true;

    /**
     * Initial capacity of the outer caches and of each per-frame extension integrator table.
     */
    private final static int CACHE_SIZE = 5003;
    /**
     * A per-kind counter that passes this value clears its whole table. For names, the 4202nd
     * insertion since the last clear empties every container's entries, and then that new name is
     * stored.
     */
    private final static int CACHE_THRESHOLD = 4201;


    /**
     * Maps a frame id string (or that id plus "/interface") to a map from VxObjID to
     * ExtensionIntegrator. The inner maps are keyed by object id only, so they cannot tell
     * containers apart.
     */
    static HashMap frameIdExtensionIntegratorTable = null;
    private static int extensionIntegratorCount = 0;


    /**
     * Registers a listener with the event infrastructure, so any refresh event later calls
     * refreshExtensionCache on this instance.
     */
    private Integrator() {
        // init nameTable, iconTable, tooltipTable
        m_listener = new IntegratorEventListener();
        m_nameTable     = new HashMap(CACHE_SIZE);
        m_iconTable     = new HashMap(CACHE_SIZE);
        m_tooltipTable  = new HashMap(CACHE_SIZE);
        frameIdExtensionIntegratorTable = new HashMap();
        EventInfrastructure ei = EventInfrastructure.getEventInfrastructure();
        ei.addRefreshEventListener(m_listener);
    }

    /**
     * Empties the name, icon and tooltip tables completely. For the per-frame integrator tables,
     * only their contents are cleared: each frame keeps its registered inner map. The insertion
     * counters are not reset here.
     */
    public void refreshExtensionCache() {
        m_nameTable.clear();
        m_iconTable.clear();
        m_tooltipTable.clear();

        Iterator iter = (frameIdExtensionIntegratorTable.values()).iterator();
        while (iter.hasNext()) {
            HashMap element = (HashMap) iter.next();
            element.clear();
        }
    }

    /**
     * Flush out all the caches for the objects.
     * @param <code>VxObjID</code> object
     * @param <code>IContainer</code> db
     */
    public void invalidateObjectFromCache(VxObjID objId, IContainer db) {
        // Name, icon and tooltip entries are removed only under the given container. Extension
        // integrators are removed from every frame's table, because those tables are keyed by
        // object id alone.
        HashMap containerTable = (HashMap) m_nameTable.get(db);
        if (containerTable != null) {
            containerTable.remove(objId);
        }

        HashMap contIconTable = (HashMap) m_iconTable.get(db);
        if (contIconTable != null) {
            contIconTable.remove(objId);
        }

        Iterator iter = (frameIdExtensionIntegratorTable.values()).iterator();
        while (iter.hasNext()) {
            HashMap element = (HashMap) iter.next();
            element.remove(objId);
        }

        HashMap contTooltipTable = (HashMap) m_tooltipTable.get(db);
        if (contTooltipTable != null) {
            contTooltipTable.remove(objId);
        }
    }

    /**
     * A null container is ignored. Afterwards every frame's extension integrator table is emptied,
     * since its entries cannot be matched to a container.
     */
    public void cleanupContainerCache(IContainer db) {
        if (db == null) return;
        // A container that is its own domain container is treated as a domain. Every cached
        // container whose domain container is this one, including the domain itself, is dropped
        // through the iterator so the key sets can be changed while they are walked.
        if (db.getDomainContainer() == db) {
            Iterator iter = m_nameTable.keySet().iterator();
            while (iter.hasNext()) {
                IContainer container = (IContainer) iter.next();
                if (container.getDomainContainer() == db) {
                    iter.remove();
                }
            }
            Iterator iter1 = m_iconTable.keySet().iterator();
            while (iter1.hasNext()) {
                IContainer container = (IContainer) iter1.next();
                if (container.getDomainContainer() == db) {
                    iter1.remove();
                }
            }
            Iterator iter2 = m_tooltipTable.keySet().iterator();
            while (iter2.hasNext()) {
                IContainer container = (IContainer) iter2.next();
                if (container.getDomainContainer() == db) {
                    iter2.remove();
                }
            }
        } else {
            // For an ordinary container only its own inner maps are dropped.
            m_nameTable.remove(db);
            m_iconTable.remove(db);
            m_tooltipTable.remove(db);
        }
        Iterator iter = (frameIdExtensionIntegratorTable.values()).iterator();
        while (iter.hasNext()) {
            HashMap element = (HashMap) iter.next();
            element.clear();
        }
    }


    /**
     * Lazily creates the single instance on the first call, which also allocates the static tables
     * and registers the refresh listener.
     */
    public static Integrator getInstance() {
        if (m_instance == null) {
            m_instance = new Integrator();
        }
        return m_instance;
    }

     /**
     * Checks if the array <CODE>vt</CODE> of GUIDs contains a GUID with the same
     * provider as the <CODE>gObject</CODE> GUID.
     * @param <CODE>vt</CODE>
     * @param <CODE>gObject</CODE>
     * @param <CODE>dataObj</CODE>
     * @return <CODE>boolean</CODE>
     *
     */
    private boolean contains(Vector vt, GUID gObject, IData dataObj) {
        // Compares providers by reference. The provider for gObject is fetched again on each pass,
        // and the result is true as soon as one element of vt resolves to the same Provider
        // instance.
        int size = vt.size();
        Provider p1,p2;
        GUID tmp = null;

        for (int i = 0; i < size; i++) {
            tmp = (GUID) vt.elementAt(i);
            p1  = dataObj.getProviderForInterface(gObject);
            p2  = dataObj.getProviderForInterface(tmp);
            if (p1 == p2) return true;
        }
        return false;
    }

    /**
     * Load all the valid extensions for the object.
     * @param <CODE>IData</CODE> dataObj
     * @param <String> id
     */
    protected ExtensionArray loadExtensions(IData dataObj, String id) {

        // The array is built in order, first the creator extension and then one entry per
        // interface, before includeOtherExtensions appends the persistent and master extensions. A
        // null dataObj skips straight to that call.
        ExtensionArray retArray = new ExtensionArray();
        IContainer db = null;
        if (dataObj != null) {
            // A GUIObject supplies its own client extension, and no registry lookups are made for
            // it.
            if (dataObj instanceof GUIObject) {
                GUIObject guiObj = (GUIObject) dataObj;
                IClientExtension guiExt = guiObj.getClientExtension();
                if (guiExt != null) {
                    retArray.addElement(guiExt);
                }
            } else {
                // For an object in a CustomDatabase, the object is fetched again from that
                // container by id, and its extension is used only if the fetched object is a
                // GUIObject. Any Throwable is logged, and the array keeps whatever it already
                // holds.
                IContainer custCont = dataObj.getParentContainer();
                if (custCont instanceof CustomDatabase) {
                    try {
                        IData custObj = custCont.getObject(
                                dataObj.getId());
                        if (custObj instanceof GUIObject) {
                            GUIObject guiObj = (GUIObject)custObj;
                            IClientExtension guiExt = guiObj.getClientExtension();
                            if (guiExt != null) {
                                retArray.addElement(guiExt);
                            }
                        }
                    }catch (Throwable th) {
                        Debug.write(th);
                    }
                } else {
                    // Registry lookups use the extension cache of the given frame id. Both the
                    // creator and the interface steps pick their method from the container version
                    // and whether the object is a DBNode.
                    db = dataObj.getParentContainer();
                    ExtensionCache registry = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
                    Object creatorExtension = null;
                    // From version 33 a DBNode names its creator extension by GUID directly.
                    // Otherwise the extension is found through the object's creator provider.
                    if (db.getVersion() >= 33 && dataObj instanceof DBNode) {
                        GUID creatorEId = ((DBNode)dataObj).getCreatorProExtensionId();
                        if (creatorEId != null &&
                                !creatorEId.equals(NULL_GUID)) {
                            creatorExtension =
                                    registry.getExtension(creatorEId, db, id);
                        }
                    } else {
                        creatorExtension =
                                registry.getExtension(dataObj.getCreatorProvider(), db, id);
                    }

                    // The creator extension is added even when no lookup was made, which happens
                    // when the creator id is null or equals NULL_GUID; in that case it is null.
                    retArray.addElement(creatorExtension);                      // first the creator CE

                    IClientExtension iExt; GUID iface;
                    Vector vt = null;

                    // Each ProviderInterface with a non-null extension id adds its extension,
                    // interface GUID and enabled flag. Interfaces without an extension id are
                    // skipped.
                    if (db.getVersion() >= 33 && dataObj instanceof DBNode) {
                        vt = ((DBNode)dataObj).buildInterfaces();
                        if (vt != null) {
                            for (int count = 0; count < vt.size(); count++) {
                                ProviderInterface pi = (ProviderInterface) vt.elementAt(count);
                                GUID extId = pi.getExtensionId();
                                if (extId != null) {
                                    iExt = (IClientExtension)
                                            registry.getExtension(extId, db, id);
                                    iface = pi.getInterfaceId();
                                    retArray.addElement(iExt, iface,CapabilitiesUtility.isInterfaceEnabled(iExt));
                                }
                            }
                        }
                    } else {
                        // In this branch every queried interface GUID adds an entry, whatever the
                        // lookup result for its provider.
                        vt = dataObj.queryInterfaces();
                        if (vt != null) {
                            for (int count = 0; count < vt.size(); count++) {
                                iface = (GUID) vt.elementAt(count);
                                Provider interfaceProvider = dataObj.getProviderForInterface(iface);
                                IClientExtension interfaceExtension = (IClientExtension)
                                        registry.getExtension(interfaceProvider, db, id);
                                retArray.addElement(interfaceExtension, iface, CapabilitiesUtility.isInterfaceEnabled(interfaceExtension));
                            }
                        }
                    }
                }
            }
        }
        // The returned array may be null when no extension of any kind was collected (see
        // includeMasterExtension).
        return includeOtherExtensions(retArray, dataObj, id);
    }

    /**
     * Add all included persistent extensions in the object to the extension array.
     * These are the extensions that are added to the object apart from the
     * creator CE and the interface CEs.
     * @param <code> ExtensionArray </code> ea
     * @param <code>IData</code> object
     * @param <String> id
     */
    protected ExtensionArray includePersistentExtensions(ExtensionArray ea, IData object, String id) {
        // Uses the same persistent-extension filter as includeOtherExtensions, but appends no
        // master extension and always returns ea, even when it is empty.
        ExtensionCache registry = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        if (!(object instanceof GUIObject) && !(object.getParentContainer() instanceof CustomDatabase)) {
            Vector persistentExtensions = registry.getPersistentExtensions(object, id);
            if (persistentExtensions != null ) {
                String strType = object.getType();
                Database db = (Database)object.getParentContainer();
                TypeObject typeobj = db.getTypeObject(strType);
                int pesize = persistentExtensions.size();
                for (int count = 0; count < pesize; count++) {
                    IClientExtension persisExtn = (IClientExtension)persistentExtensions.elementAt(count);
                    String id1 = persisExtn.getId();
                    PropertySet capablities = persisExtn.getCapabilities();
                    if (capablities == null ) {
                        ea.addElement(persisExtn);
                    } else {
                        Property propTypes = capablities.getProperty("PersistentObjectType");
                        if (propTypes == null) {
                            ea.addElement(persisExtn);
                        } else {
                            Vector vecObjTypes = (Vector)propTypes.getValue();
                            if (vecObjTypes != null) {
                                int  count1 = vecObjTypes.size();
                                for (int j = 0; j < count1; j++) {
                                    TypeObject objType = (TypeObject)vecObjTypes.elementAt(j);
                                    String typeName = objType.getTypeName();
                                    // An extension is added once for each listed type the object's
                                    // type isA. An object matching two listed types gets the
                                    // extension twice.
                                    if (typeobj.isA(objType))  {
                                        ea.addElement(persisExtn);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return ea;
    }

    /**
     * Add all included persistent extensions in the object to the extension array,
     * followed by the master extension of the current skin.
     * Returns null if the resulting array is empty.
     * @param <code> ExtensionArray </code> ea
     * @param <code>IData</code> object
     * @param <String> id
     */
    protected ExtensionArray includeOtherExtensions(ExtensionArray ea, IData object, String id) {

        // GUIObjects and objects in a CustomDatabase get no persistent extensions, but they still
        // reach includeMasterExtension.
        ExtensionCache registry = FrameExtensionCacheMap.m_instance
                .getExtensionCacheForID(id);
        if (!(object instanceof GUIObject) &&
                !(object.getParentContainer() instanceof CustomDatabase)) {
            Vector persistentExtensions = registry.getPersistentExtensions(
                    object, id);
            if (persistentExtensions != null) {
                String strType = object.getType();
                // Requires the parent container to be a Database; for any other container this
                // cast throws a ClassCastException.
                Database db = (Database) object.getParentContainer();
                TypeObject typeobj = db.getTypeObject(strType);
                int pesize = persistentExtensions.size();
                for (int count = 0; count < pesize; count++) {
                    IClientExtension persisExtn = (IClientExtension) persistentExtensions
                            .elementAt(count);
                    String id1 = persisExtn.getId();
                    PropertySet capablities = persisExtn.getCapabilities();
                    if (capablities == null) {
                        ea.addElement(persisExtn);
                    } else {
                        Property propTypes = capablities
                                .getProperty("PersistentObjectType");
                        if (propTypes == null) {
                            ea.addElement(persisExtn);
                        } else {
                            Vector vecObjTypes = (Vector) propTypes.getValue();
                            if (vecObjTypes != null) {
                                int count1 = vecObjTypes.size();
                                for (int j = 0; j < count1; j++) {
                                    TypeObject objType = (TypeObject) vecObjTypes
                                            .elementAt(j);
                                    String typeName = objType.getTypeName();
                                    // Same matching rule as in includePersistentExtensions: one
                                    // addition per matching listed type, so the same extension may
                                    // appear more than once.
                                    if (typeobj.isA(objType)) {
                                        ea.addElement(persisExtn);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The master extension is always appended last, after the persistent ones.
        return includeMasterExtension(ea);

    }

    protected ExtensionArray includeMasterExtension(ExtensionArray ea) {

        // The master extension is read from the current skin on every call, so a change of skin
        // shows up in integrators built after it.
        IClientExtension masterExtension = Environment.getCurrentSkinObject().getMasterExtension();
        if (masterExtension != null) {
            ea.setHasMasterExtension(true);
            ea.addElement(masterExtension);
            ea.setMasterExtension(masterExtension);
        } else {
            ea.setHasMasterExtension(false);
            ea.setMasterExtension(null);
        }

        // Once a master extension was added the array is never empty. Null can come back only when
        // the skin has no master extension and nothing else was collected.
        if (ea.isEmpty()) return null;

        return ea;
    }

    /**
     * Delegates to the extension cache registered for the frame id. Nothing is cached here.
     */
    public Vector loadBootstrapExtensions(IContainer host, String id) {
        ExtensionCache registry = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        return registry.getBootstrapExtensions(host, id);
    }

    /**
     * Load failures from the frame's extension cache reach the caller as LoadExtensionException or
     * AlreadyLoadedException.
     */
    public ISystemExtension loadSystemExtension(IContainer host, String id) 
                throws LoadExtensionException,AlreadyLoadedException {
        ExtensionCache registry = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        ISystemExtension ext = registry.getSystemExtension(host, id);
        return ext;
    }
    /**
     * Fills ea in place and ignores the null that includeOtherExtensions may return, so the
     * integrator is built even over an empty array. The result is not cached.
     */
    public IClientExtension getBaseExtension(IData dataObj, String id) {
        ExtensionArray ea = new ExtensionArray();
        includeOtherExtensions(ea,dataObj, id);
        ExtensionIntegrator ei = new ExtensionIntegrator(ea);
        return ei;
    }
    /**
     * Wraps only the filtered persistent extensions, with no creator, interface or master
     * extension. The result is not cached.
     */
    public IClientExtension getPersistentExtension(IData dataObj, String id) {
        ExtensionArray ea = new ExtensionArray();
        includePersistentExtensions(ea,dataObj, id);
        ExtensionIntegrator ei = new ExtensionIntegrator(ea);
        return ei;
    }

    /**
     * Builds only the creator and interface extensions, always through queryInterfaces whatever
     * the container version, and caches them in the per-frame "/interface" table so they stay
     * apart from the full integrators. A null dataObj throws on the first line.
     */
    public IClientExtension getInterfaceClientExtension(IData dataObj,  String id) {

        VxObjID vxobjid = dataObj.getId();
        ExtensionArray retArray = new ExtensionArray();
        IContainer db = dataObj.getParentContainer();
        int count;
        HashMap extensionIntegratorTable = null;
        extensionIntegratorTable =(HashMap)
                frameIdExtensionIntegratorTable.get(id + "/interface");
        // Objects in a CustomDatabase skip the lookup and are rebuilt on every call, though the
        // result is still stored below. containsKey decides the hit, so the stored value is
        // returned as it is.
        if (!(db instanceof CustomDatabase) && extensionIntegratorTable != null) {
            Object cacheExtensionIntegrator = extensionIntegratorTable.get(vxobjid);
            if (extensionIntegratorTable.containsKey(vxobjid)) {
                return (IClientExtension)cacheExtensionIntegrator;
            }
        }
        // The creator extension is always looked up through the creator provider, even for DBNodes
        // in newer containers.
        Vector vt = dataObj.queryInterfaces();
        ExtensionCache registry = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id);
        IClientExtension interfaceExtension = null;
        Object creatorExtension = null;
        creatorExtension = registry.getExtension(
                dataObj.getCreatorProvider(), db, id);
        retArray.addElement(creatorExtension);
        GUID iface;
        if (vt != null) {
            for (count=0; count < vt.size(); count++) {
                iface = (GUID) vt.elementAt(count);
                Provider interfaceProvider = dataObj.getProviderForInterface(iface);
                interfaceExtension = (IClientExtension)
                registry.getExtension(interfaceProvider, db, id);
                retArray.addElement(interfaceExtension, iface,
                                    CapabilitiesUtility.isInterfaceEnabled(interfaceExtension));
            }
        }
        ExtensionIntegrator ei = null;
        ei = new ExtensionIntegrator(retArray);

        // The extension cache holds one table per frame id for full integrators and one for
        // interface-only integrators, so the threshold scales with the number of tables: with two
        // tables they are cleared once more than 2 * 4201 = 8402
        // entries have been counted. Every table is cleared, not only the one for this frame, and
        // the counter restarts at zero.
        if (extensionIntegratorCount > CACHE_THRESHOLD * frameIdExtensionIntegratorTable.size()) {
            Iterator iter =
                (frameIdExtensionIntegratorTable.values()).iterator();
            while (iter.hasNext()) {
                HashMap element = (HashMap) iter.next();
                element.clear();
            }
            if (Environment.debug)
                Debug.write("Clearing extension integrator cache...");
            extensionIntegratorCount = 0;
        }
        // The frame's interface table is created on first use, after the clearing step, so a new
        // table is never emptied right after it is made.
        if (extensionIntegratorTable == null) {
            extensionIntegratorTable = new HashMap(CACHE_SIZE);
            frameIdExtensionIntegratorTable.put(id + "/interface", extensionIntegratorTable);
        }
        extensionIntegratorTable.put(vxobjid,ei);
        return ei;
    }

    /**
     * Works out the frame id from the caller's class loader. Code loaded by the same loader as
     * Integrator is refused with IllegalCallingLocationException and must call the overload that
     * takes an id.
     */
    public IClientExtension getClientExtension(IData dataObj) {
        ClassLoader callerClassLoader =
            Reflection.
            getCallerClass(2).getClassLoader();
        String id = null;
        // integratorClass is resolved once through classForName and then reused.
        if (callerClassLoader == (integratorClass  == null ?
                                  (integratorClass = classForName("vrts.ob.gui.core.integration.Integrator"))
                                  :integratorClass).getClassLoader())
            throw new ExtensionUtility.
            IllegalCallingLocationException("Shouldn't use this api from within the framework");
        // An extension loaded by a LocalExtensionClassLoader is bound to the frame id of that
        // loader. Any other caller gets the main frame's id.
        if (callerClassLoader instanceof LocalExtensionClassLoader) {
            id = ((LocalExtensionClassLoader)callerClassLoader).getID();
        } else {
            id = FrameManager.getInstance().getMainFrame().getID().toString();
        }
        return getClientExtension(dataObj, id);
    }

    /**
     * Returns null for a null object or for an object whose parent container is not connected to
     * the server.
     */
    public IClientExtension getClientExtension(IData dataObj, String id) {

        if (dataObj == null) return null;
        IContainer db = dataObj.getParentContainer();
        if (!db.isConnectedToServer())
            return null;
        // For a symbolic link the lookup and cache entry use the link's base container instead of
        // the parent container, while the object id stays the link's own.
        if (dataObj instanceof SLNode ) {
            SLNode symlnk = (SLNode)dataObj;
            db = symlnk.getBaseContainer();
        }

        return getClientExtension(dataObj.getId(), db, id);
    }

    public IClientExtension getClientExtension(VxObjID vxobjid, IContainer db) {
        ClassLoader callerClassLoader =
            Reflection.
            getCallerClass(2).getClassLoader();
        String id = null;
        if (callerClassLoader == (integratorClass  == null ?
                                  (integratorClass = classForName("vrts.ob.gui.core.integration.Integrator"))
                                  :integratorClass).getClassLoader())
            throw new ExtensionUtility.
            IllegalCallingLocationException("Shouldn't use this api from within the framework");
        if (callerClassLoader instanceof LocalExtensionClassLoader) {
            id = ((LocalExtensionClassLoader)callerClassLoader).getID();
        } else {
            id = FrameManager.getInstance().getMainFrame()
                    .getID().toString();
        }
        return getClientExtension(vxobjid, db, id);
    }

    /**
     * Full-integrator lookup with caching: hit the frame's table, otherwise fetch the object, run
     * loadExtensions and store the new ExtensionIntegrator under the object id. Null is returned
     * for null arguments, for a missing object, on XError or when no extension was found.
     */
    public IClientExtension getClientExtension(VxObjID vxobjid,
                                               IContainer db, String id) {

        if (vxobjid == null || db == null) return null;

        HashMap extensionIntegratorTable = null;
        extensionIntegratorTable =(HashMap)
                frameIdExtensionIntegratorTable.get(id);
        // As in getInterfaceClientExtension, CustomDatabase objects bypass the cached copy but
        // still overwrite it below.
        if (!(db instanceof CustomDatabase) && extensionIntegratorTable != null) {
            Object cacheExtensionIntegrator = extensionIntegratorTable.get(vxobjid);
            if (extensionIntegratorTable.containsKey(vxobjid)) {
                return (IClientExtension)cacheExtensionIntegrator;
            }
        }

        ExtensionArray array ;
        ExtensionIntegrator ei = null;

        IData dataObj = null;

        try {
            // An XError from the lookup is treated as "object not in the container" and returns
            // null without caching.
            dataObj = db.getObject(vxobjid);
            if (dataObj == null) return null;
        } catch(XError error) {
            if (Environment.debug)
                Debug.write("The object for which CE is requested is not in the database");
            return null;
        }

        if (dataObj == null) return null;

        // A null array is not cached, so an object with no extensions is rebuilt on every request.
        array = loadExtensions(dataObj, id);
        if (array == null) return null;

        ei = new ExtensionIntegrator(array);
        // The clearing happens before the new integrator is stored, so the entry just built
        // survives the clear.
        if (extensionIntegratorCount > CACHE_THRESHOLD * frameIdExtensionIntegratorTable.size()) {
            Iterator iter =
                (frameIdExtensionIntegratorTable.values()).iterator();
            while (iter.hasNext()) {
                HashMap element = (HashMap) iter.next();
                element.clear();
            }
            if (Environment.debug)
                Debug.write("Clearing extension integrator cache...");
            extensionIntegratorCount = 0;
        }
        // A frame's table is created lazily on its first stored integrator.
        if (extensionIntegratorTable == null) {
            extensionIntegratorTable = new HashMap(CACHE_SIZE);
            frameIdExtensionIntegratorTable.put(id, extensionIntegratorTable);
        }
        extensionIntegratorTable.put(vxobjid,ei);

        return ei;
    }

    /**
     * Lets the main frame's extension for the node edit originalChildVector in place. Nothing
     * happens when the container is disconnected or no extension is found.
     */
    public void updateChildVector(IData node, Vector originalChildVector) {
        IContainer db = node.getParentContainer();
        if (!db.isConnectedToServer()) return;

        IFrame mainFrame = FrameManager.getInstance().getMainFrame();
        IClientExtension ext = getClientExtension(
                                   node, mainFrame.getID().toString());
        if (ext != null)
            ext.updateChildVector(node, originalChildVector);
    }

    /**
     * Resolves a symbolic link to its base container, so the name is cached under that container.
     */
    public String getDisplayName(IData data) {
        String name = null;

        if (data == null) return ""; // if the data object is not there
        IContainer db = data.getParentContainer();
        if (data instanceof SLNode) {
            db = ((SLNode)data).getBaseContainer();
        }
        return getDisplayName(data.getId(), db);
    }

    /**
     * The name is always resolved for the main frame's id. It comes from the cache, then from the
     * extension's common handler, then from the "Name" property, then from the NAME.NONAME string.
     * Empty string is returned for null arguments, for the container state checked below and for a
     * missing object.
     */
    public String getDisplayName(VxObjID id, IContainer db) {
        String frameId = FrameManager.getInstance().getMainFrame().getID().toString();
        String name = null;

        if (id == null || db == null) return ""; // if the data object is not there

        // containers in this state are not queried
        if (db.getState() == 536870912L) return "";

        // A cached entry counts as a hit only when it is non-null; the stored name is returned
        // through toString.
        if (cacheEnable) {
            Object cacheName = null;
            HashMap containerTable = (HashMap)m_nameTable.get(db);
            if (containerTable != null) {
                cacheName = containerTable.get(id);
            }

            if(cacheName != null) {
                return cacheName.toString();
            }
        }

        IData data = null;

        try {
            data = db.getObject(id);
            if (data == null) return ""; // if the data object is not there
            // For a disconnected container the name comes straight from the "Name" property or
            // NAME.NONAME. It returns early, so this path neither consults extensions nor writes
            // the cache.
            if (!db.isConnectedToServer()) {
                Property nameProperty = data.getProperty("Name");
                if (nameProperty != null) {
                   Object value = nameProperty.getValue();
                   if ( value != null) {
                       name = value.toString();
                       return name;
                   } else {
                       name = I18NUtility.getLocalString("NAME.NONAME");
                       return name;
                   }
                } else {
                    name = I18NUtility.getLocalString("NAME.NONAME");
                    return name;
                }
            }
            // An XError from this block is swallowed silently. Other exceptions are logged, and in
            // both cases the code goes on to the property fallback.
            IClientExtension ce = getClientExtension(data, frameId);
            if (ce != null) {
                ICommon common = ce.getCommonHandler();
                if (common != null) name = common.getName(data);
            }
        } catch(XError error) {
        } catch (Exception e) {
            if (data == null) return ""; // if the data object is not there
            Debug.write(e);
        }

        // If the lookup failed before data was assigned, nothing is cached and empty string is
        // returned.
        if (data == null) return ""; // if the data object is not there

        if (name == null || name.equals("")) {
            Property nameProperty = data.getProperty("Name");
            if (nameProperty != null) {
               Object value = nameProperty.getValue();
               if ( value != null) {
                   name = value.toString();
               } else {
                   name = I18NUtility.getLocalString("NAME.NONAME");
               }
            } else {
                name = I18NUtility.getLocalString("NAME.NONAME");
            }
        }

        // The counter is checked before storing, so a clear never removes the name being added
        // now.
        if (cacheEnable) {
            nameCount ++;
            if (nameCount > CACHE_THRESHOLD) {
                m_nameTable.clear();
                if (Environment.debug)
                    Debug.write("Clearing name cache...");
                nameCount = 0;
            }
            HashMap containerMap = (HashMap) m_nameTable.get(db);
            if (containerMap == null) {
                containerMap = new HashMap();
                m_nameTable.put(db, containerMap);
            }
            containerMap.put(id, name);
            // The name is stored before an empty result is swapped for NAME.NONAME, so only the
            // returned value gets the replacement.
            if ( name != null && name.length()==0) {
                name = I18NUtility.getLocalString("NAME.NONAME");
            }
        }

        return name;
    }


    /**
     * Returns null for a null object or for the container state below. Otherwise it returns a
     * vector, empty if fetching children failed, that the main frame's extension may already have
     * edited through updateChildVector.
     */
    public Vector getChildren (IData dataObj) {
        if (dataObj == null) return null;

        Vector childIdVector = null;
        try {
            IContainer db = dataObj.getParentContainer();
            if (db.getState() == 536870912L) return null; // containers in this state are not queried
            // Any exception here is dropped, and the child list simply starts out empty.
            childIdVector = dataObj.getChildren("VRTS_Object");
        } catch (Exception e) {
        }
        if (childIdVector == null) {
            childIdVector = new Vector();
        }
        try{
            updateChildVector(dataObj, childIdVector);
        } catch (Exception e) {
            Debug.write(e);
        }
        return childIdVector;
    }

    /**
     * Variant that also removes children that cannot be fetched or that carry flag 2. An XError is
     * shown through XErrorHelper, and the extension still gets a chance to update the vector.
     */
    private Vector getChildrenOld (IData dataObj) {

        if (dataObj == null) return null;

        Vector childVector = null;

        try {
            IContainer db = dataObj.getParentContainer();

            childVector = dataObj.getChildren("VRTS_Object");
            if (childVector != null) {
                // Walking from the last index down means removeElementAt only shifts elements
                // already visited. With five children, removing index 3 leaves indexes 0 to 2
                // unchanged for the remaining passes.
                int childCount = childVector.size();
                int cc;

                // drop missing children and children carrying flag 2
                for (cc = childCount-1 ; cc >= 0 ; cc--) {
                    VxObjID childID = (VxObjID) childVector.elementAt(cc);
                    IData data = ISISUtility.getObject(db, childID);
                    if (data == null) {
                        childVector.removeElementAt(cc);
                    } else {
                        long flags = data.getFlags();
                        if ((flags & 2L) != 0L)
                            childVector.removeElementAt(cc);
                    }
                }
            }
        } catch (XError e) {
        XErrorHelper.processXError (ISISUtility.getLocalString
                                            ("ERRORMSG.UTILITY2"), e);
        }

        try{
            updateChildVector(dataObj, childVector);
        } catch (Exception e) {
            Debug.write(e);
        }
        // A null vector is handed to updateChildVector first and only replaced by an empty one
        // afterwards.
        if (childVector == null) {
            childVector = new Vector();
        }
        return childVector;
    }

    /**
     * Unlike getDisplayName, a symbolic link is looked up under its parent container, not its base
     * container.
     */
    public ImageIcon getDisplayIcon(IData data) {
            ImageIcon icon = null;
        if (data == null) return icon; // if the data object is not there

        icon = getDisplayIcon(data.getId(), data.getParentContainer());
        return icon;
    }

    /**
     * Icons come from the extension's icon handler with its overlay applied. An object carrying
     * flag 4 gets a grey-filtered image. Results, null included, are cached per container unless
     * the object is missing.
     */
    public ImageIcon getDisplayIcon(VxObjID vxobjid, IContainer db) {

        String id = FrameManager.getInstance().
                        getMainFrame().getID().toString();
	    ImageIcon icon = null;
	    
        if (vxobjid == null || db == null) return icon; // if the data object is not there

        // containers in this state are not queried
        if (db.getState() == 536870912L) return null;

        if (cacheEnable) {   
            Object cacheIcon = null;
            HashMap containerMap = (HashMap) m_iconTable.get(db);


            // Objects in a CustomDatabase skip the cached icon but are still stored below. A
            // stored null icon reads as a miss, so objects without an icon are resolved again on
            // each call.
            if (containerMap != null && !(db instanceof CustomDatabase)) {
                cacheIcon = containerMap.get(vxobjid);
                if(cacheIcon != null) {
                    return (ImageIcon)cacheIcon;
                }
            }	
        }	
	    IData data = null;
	    
	    try {
            data = db.getObject(vxobjid);
            
            if (data == null) {
            	return null;
            }
            
            // Goes through the caching full-integrator lookup for the main frame's id.
            IClientExtension ce = getClientExtension(vxobjid, db, id);
            if (ce != null) {
                ICommon common = ce.getCommonHandler();
                if (common != null) {
                    IIcon iconHandler = common.getIconHandler(data);
                    if (iconHandler != null)  {

                        ImageIcon ceIcon = iconHandler.getIcon();
                        if (ceIcon != null) {
                            Image displayImg = ceIcon.getImage();

                            // ImageTools applies the handler's overlay id to the base image before
                            // any grey filtering.
                            int overlayID = iconHandler.getOverlay();
                            displayImg = ImageTools.overlayIcon(displayImg, overlayID);

                            // objects carrying flag 4 get a greyed-out icon
                            if ((data.getFlags() & 4L) == 4L) {
                                // A GUIObject carrying flag 4 gets no icon at all, because icon
                                // stays null in that case.
                                if (!(data instanceof GUIObject)) {
                                    Image tempImg = GrayFilter.createDisabledImage(displayImg);
                                    icon  = new ImageIcon(tempImg);
                                }
                            } else {
                               icon  = new ImageIcon(displayImg);
                            }

                        }
                    }
                }
            }
        } catch(XError error) {
        } catch (Exception e) {
            Debug.write(e);
        }
        
		// Reached even after a swallowed XError or a logged exception, so those failures cache
		// whatever icon was set, usually null.
		if (cacheEnable) {    
	        iconCount ++;
	        if (iconCount > CACHE_THRESHOLD) {
	            m_iconTable.clear();
	            if (Environment.debug)
	                Debug.write("Clearing icon cache...");
	            iconCount  = 0;
	        }
	        HashMap containerMap = (HashMap) m_iconTable.get(db);
	        if (containerMap == null) {
	            containerMap = new HashMap();
	            m_iconTable.put(db, containerMap);
	        }	        
	        containerMap.put(vxobjid, icon);
		}
		
		return icon;
    }

    /**
     * Tooltips are cached by the object's id under its parent container. A missing tooltip from
     * the extension falls back to getDisplayName, which may add its own name-cache entry on the
     * way.
     */
    public String getTooltip(IData data) {
        String frameId = FrameManager.getInstance().getMainFrame().getID().toString();
        String tooltip = null;

        if (data == null) return ""; // if the data object is not there

        IContainer db = data.getParentContainer();

        // containers in this state are not queried
        if (db.getState() == 536870912L) return "";

        HashMap containerMap = null;

        if (cacheEnable) {

            Object cacheTip = null;
            // A hit needs a non-null cached value. Since the display-name fallback supplies one,
            // most computed tooltips are served from here later.
            containerMap = (HashMap) m_tooltipTable.get(db);
            if (containerMap != null) {
                cacheTip = containerMap.get(data.getId());
                if(cacheTip != null) {
                    return cacheTip.toString();
                }
            }
        }

        try {
            IClientExtension ce = getClientExtension(data, frameId);
            if (ce != null) {
                ICommon common = ce.getCommonHandler();
                if (common != null) tooltip = common.getToolTip(data);
            }

        } catch (Exception e) {
            Debug.write(e);
        }

        // Also covers the case where the extension threw; the exception was logged above.
        if (tooltip == null) {
            tooltip = getDisplayName(data);
        }

        // The threshold check runs before storing, so after a clear the table holds just this
        // tooltip.
        if (cacheEnable) {
            tooltipCount ++;
            if (tooltipCount > CACHE_THRESHOLD) {
                m_tooltipTable.clear();
                if (Environment.debug)
                    Debug.write("Clearing tooltip cache...");
                tooltipCount = 0;
            }
            HashMap containerMap1 = (HashMap) m_tooltipTable.get(db);
            if (containerMap1 == null) {
                containerMap1 = new HashMap();
                m_tooltipTable.put(db, containerMap1);
            }
            containerMap1.put(data.getId(), tooltip);
        }

        return tooltip;
    }

    /**
     * Inner listener class, so refresh events reach this instance's refreshExtensionCache.
     */
    private class IntegratorEventListener implements RefreshEventListener {

        public void refresh() {
            refreshExtensionCache();
        }

    }

    /**
     * Cached Class object that the caller-loader checks resolve on first use.
     */
    static Class integratorClass;
    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError with the same message, so callers
     * do not have to declare or handle the checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
