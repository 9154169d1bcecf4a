/*
 * Caches loaded extension objects for each server container, extension id and locale, so a repeat
 * request gets the stored object instead of a second load, and a failed load is remembered rather
 * than retried. The getEntity, getEntityByName and getEntityByType overloads first replace the
 * container with its domain container. They then derive an extension id from a String, a Provider,
 * a ProviderInterface, a symbolic name or a persistent/bootstrap flag, and look it up in the
 * three-level m_containerEntites map. On a miss they fetch the matching VRTS_Extension meta
 * object, run the EntityUtils dependency check and hand the meta object to the IEntityLoader.
 * NullExtension markers at the container, extension or locale level short-circuit later requests
 * until unsetNullAndLoadExtension removes them, and init must supply the loader before any lookup
 * misses the cache.
 */
package vrts.ob.common.core.integration;

import java.awt.Frame;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.ProviderInterface;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.i18n.LocaleUtility;

public abstract class EntityCache {
    /**
     * Id passed through unchanged to IEntityLoader.loadExtension by every overload that takes no
     * id argument of its own.
     */
    protected final static String ms_mainID = "{99c860af-61c2-4989-bdbe-8b232541ee2b}";
    /**
     * Cache type names compared against m_entityType. The schema type sends Provider lookups to
     * getEntityObject, while the client and web types enable name lookups and the VRTS_Extension
     * meta object queries.
     */
    public final static String CLIENT_EXTENSION_CACHE = "Client_Extension";
    public final static String WEB_EXTENSION_CACHE = "Web_Extension";
    public final static String SCHEMA_EXTENSION_CACHE = "Schema_Extension";

    /**
     * Selects which id a Provider yields in getExtension(Provider, ...): ASSISTANT_EXTENSION reads
     * getAssistantExtensionId, and EXTENSION or any other value reads getExtensionId.
     */
    protected final static int EXTENSION = 1000;
    protected final static int ASSISTANT_EXTENSION = 1001;
    protected final static int PERSISTENT_FLAG = 0x01;
    protected final static int BOOTSTRAP_FLAG = 0x02;
    protected final static int HELPCONTENT_FLAG = 0x64;
    protected final static int SYSTEM_FLAG = 0x100;
    /**
     * String form of a default-constructed GUID. A String or Provider id equal to it counts as "no
     * extension", and the lookup returns null before any locale entry is made.
     */
    protected final static String NULL_ENTITY_ID  = new GUID().toString();

    // cache of loaded extension's main entity (extension obj / interface ..) in terms of the db, its extension id
    // , its locale

    //First Key: the container
    //Second Key: Extension Id
    //Third key:Locale
    //failed attempts are represented by NullExtension
    protected Hashtable m_containerEntites;

    /**
     * Fixed at construction to one of the cache type names above; every dispatch method branches
     * on it with equals, so it must not be null.
     */
    private String m_entityType;
    /**
     * Assigned only in init, not in the constructor, so init must run before any lookup misses the
     * cache and reaches loadExtension.
     */
    protected IEntityLoader m_entityLoader;
    /**
     * Built with the download directory and parent frame. It supplies the skin, locale, persistent
     * and bootstrap tests and the dependency check used before every load, and it is also handed
     * to m_entityFilemanager.
     */
    protected EntityUtils m_entityutils;
    protected EntityFileManager m_entityFilemanager;
    /**
     * Taken from VEALogManager under the "vrts.ob.ci.utils" name. Whether the Provider path throws
     * on a missing meta object depends on this logger's FINE level.
     */
    private Logger m_logger;

    /**
     * EntityUtils is created before EntityFileManager because the file manager's init takes the
     * utils instance; swapping the two steps would pass null into init.
     */
    public EntityCache(String entType, Frame parentfrm, String downloaddir) {

        m_entityType = entType;
        m_containerEntites = new Hashtable();
        m_entityutils = new EntityUtils(downloaddir, parentfrm);
        m_entityFilemanager = new EntityFileManager(downloaddir);
        m_entityFilemanager.init(m_entityutils);
		//Make general log file entry
		vrts.ob.ci.utils.logging.VEALogManager logManager =vrts.ob.ci.utils.logging.VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");		
    }// EntityCache

    /**
     * Installs the loader that performs every actual extension load; calling it again replaces the
     * loader for later misses but leaves already cached objects in place.
     */
    protected void init(IEntityLoader entloader) {
        m_entityLoader = entloader;
    }// init

    /**
     * Provider entry point without an id: it resolves the domain container and delegates with
     * ms_mainID, which for a non-schema cache ends in getExtension with EXTENSION.
     */
    protected synchronized Object getEntity(Provider providerObj, IContainer db, Locale locale,
                                            String currentSkin) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        return getEntity(providerObj, db, locale, currentSkin, this.ms_mainID);

    }// getEntity

    /**
     * String-id entry point without an id argument; it delegates to the five-argument String
     * overload with ms_mainID as the loader id.
     */
    protected synchronized Object getEntity(String extensionid, IContainer db, Locale locale,
                                            String currentSkin) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        return getEntity(extensionid, db, locale, currentSkin, ms_mainID);

    }

    /**
     * Resolves the domain container and passes straight to the private String-id getExtension.
     * That method may return null for a missing or failed extension, or rethrow an XError from the
     * meta object fetch or the dependency check.
     */
    protected synchronized Object getEntity(String extensionid, IContainer db, Locale locale,
                                            String currentSkin, String id) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object entityObj = null;

        entityObj = getExtension(extensionid, db, locale, currentSkin, id);

        return entityObj;

    }// getEntity
    //Get the extension of the specific extension id
    private Object getExtension(String extensionid, IContainer db, Locale locale,
                                String currentSkin, String id) throws XError {

        // A null id or the NULL_ENTITY_ID string returns null before the container map is touched,
        // so nothing is cached for it.
        if (extensionid == null || extensionid.equals(NULL_ENTITY_ID)) {
            return null;
        }

        // A disconnected container returns null without writing any marker, so the same request is
        // tried again once the container is connected.
        if (!db.isConnectedToServer()) {
            return null;
        }

        // The Hashtable is keyed by the container object itself, so IContainer equality decides
        // which containers share a registry. The value is either a HashMap registry or a
        // NullExtension for the whole container.
        Object containerEntry = m_containerEntites.get(db);

        // A container-level NullExtension is written when fetching VRTS_Extension objects from
        // this container threw. It blocks every extension id on that container until
        // unsetNullAndLoadExtension clears it.
        if (containerEntry instanceof NullExtension) {
            //fetching from this container has failed before
            m_logger.log(Level.SEVERE,
                         "Extension fetching for extnid=" + extensionid +
                         " had failed previously... hence ignoring request");
            return null;
        }

        HashMap containerRegistry = null;

        // A missing entry is replaced by a fresh registry at once, so later calls for other ids on
        // this container find a HashMap.
        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {

            containerRegistry = new HashMap();
            //put this map into the main container map
            m_containerEntites.put(db, containerRegistry);
        }

        // Ids are upper-cased before use as keys, so "abc" and "ABC" share one entry; the meta
        // object search compares ignoring case, so the upper-cased id still finds the object.
        String extensionId = extensionid.toUpperCase();
        Object hashobj = containerRegistry.get(extensionId);

        // An extension-level marker blocks the id for every locale, unlike the locale-level
        // markers below, which block only one locale.
        if (hashobj instanceof NullExtension) {

            //fetching this extension has failed before
            m_logger.log(Level.FINE,"Extension fetching for extnid=" + extensionId +
                                       " had failed previously... hence ignoring request");
            return null;
        }


        // The third level maps a Locale to either the loaded extension object or a NullExtension
        // for that locale alone.
        HashMap localeEntityhash = null;
        if (hashobj instanceof HashMap) {
            localeEntityhash = (HashMap) hashobj;
        } else {

            localeEntityhash = new HashMap();
            containerRegistry.put(extensionId, localeEntityhash);
            m_containerEntites.put(db, containerRegistry);

        }

        //check if this locale extension if already loaded

        Object couldBeCached = localeEntityhash.get(locale);
        // A non-null value means this container, id and locale were tried before: a NullExtension
        // means it failed, and anything else is the object loaded then.
        if (couldBeCached != null) {


            if (couldBeCached instanceof NullExtension) {

                m_logger.log(Level.FINE,
                             "Extension fetching for extnid=" + extensionId +
                             " had failed previously hence ignoring request");
                return null;

            }

            //so we have found out the right one
            return couldBeCached;
        }//cached extension

        IData extensionObject = null;
        try {
            // On an XError the locale is marked failed and the error is rethrown.
            // getExtensionMetaObject has already marked the whole container when the failure came
            // from getObjects.
            extensionObject = getExtensionMetaObject(db, extensionId, locale, currentSkin);
        } catch (vrts.ob.ci.utils.XError dbxerror) {

            localeEntityhash.put(locale, new NullExtension());
            throw dbxerror;
        }

        // Null means no VRTS_Extension object matched the id and skin in either the requested
        // locale or the "1033" fallback. The locale is marked so the database is not scanned again
        // for it.
        if (extensionObject == null) {
            //Meta Object itself is null...perhaps the extension not at all exist
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.FINE,
                         "Extension Meta object found null for extnid=" + extensionId);
            return null;
        }

        try {
            // CircularDependancyException and StrictDependsNotFound mark the locale and propagate.
            // Any other exception is only logged, and loading goes on with the same meta object.
            m_entityutils.checkCircularDependancy(null, extensionObject, this, locale, currentSkin);
        } catch (CircularDependancyException cdeexp) {

            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Circular dependancy detected for extnid=" + extensionId +
                         ".. terminating loading Extension...", cdeexp);
            throw cdeexp;
        } catch (StrictDependsNotFound sdnf) {
            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Strict Depends Not Found for extnid=" + extensionId +
                         " ..terminating loading Extension...", sdnf);
            throw sdnf;
        } catch (Exception exp) {
            m_logger.log(Level.SEVERE,
                         "General Exception while checking Circulardependancy for extnid=" +
                         extensionId + " .. terminating loading Extension...");

        }


        Object createdExtensionObject = null;
        try {
            // On this path both loader exceptions are logged and swallowed. createdExtensionObject
            // stays null, the marker below records the failure, and the caller gets null rather
            // than an exception.
            createdExtensionObject = m_entityLoader.loadExtension(extensionObject, db, false,
                    locale, id);
        } catch (LoadExtensionException error) {
            m_logger.log(Level.SEVERE,
                         "Error while loading the Extension for extnid=" + extensionId,
                         error);
            m_logger.log(Level.WARNING, error.toString());
        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
            m_logger.log(Level.SEVERE,
                         "Extension already loaded Exception for extnid=" + extensionId,
                         alerror);
            m_logger.log(Level.WARNING, alerror.toString());
        }


        // Both a null returned by the loader and a swallowed loader exception arrive here; either
        // way the locale is marked so the next call returns null from the cache.
        if (createdExtensionObject == null) {
            //We have failed
            localeEntityhash.put(locale, new NullExtension());
            return null;
        }

        // Success is cached under the requested locale only, so a request for another locale loads
        // its own object.
        localeEntityhash.put(locale, createdExtensionObject);
        return createdExtensionObject;
    }// getExtension

    /**
     * ProviderInterface entry point without an id; it delegates with ms_mainID to the
     * five-argument ProviderInterface overload.
     */
    protected synchronized Object getEntity(ProviderInterface interfaceObj, IContainer db,
                                            Locale locale, String currentSkin) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        return getEntity(interfaceObj, db, locale, currentSkin, this.ms_mainID);

    }// method

    // the modified getExtension function - uses provider interface object
    protected synchronized Object getEntity(ProviderInterface interfaceObj, IContainer db,
                                            Locale locale, String currentSkin, String id) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object entityObj = null;

        entityObj = getExtension(interfaceObj, db, locale, currentSkin, id);

        return entityObj;

    }// getEntity

    /**
     * For the schema cache type this goes to getEntityObject. Every other type uses getExtension
     * with EXTENSION, so the provider's regular extension id is used.
     */
    protected synchronized Object getEntity(Provider providerObj, IContainer db, Locale locale,
                                            String currentSkin, String id) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object entityObj = null;

        if (m_entityType.equals(SCHEMA_EXTENSION_CACHE)) {
            entityObj = getEntityObject(providerObj, db, locale, currentSkin);
        } else {
            entityObj = getExtension(providerObj, db, locale, currentSkin, id, EXTENSION);
        }

        return entityObj;

    }// getEntity

    /**
     * Same as the overload above, but the caller picks the entity type. Passing
     * ASSISTANT_EXTENSION makes the lookup use the provider's assistant extension id.
     */
    protected synchronized Object getEntity(Provider providerObj, IContainer db, Locale locale,
                                            String currentSkin, String id, int entityType) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object entityObj = null;

        if (m_entityType.equals(SCHEMA_EXTENSION_CACHE)) {
            entityObj = getEntityObject(providerObj, db, locale, currentSkin);
        } else {
            entityObj = getExtension(providerObj, db, locale, currentSkin, id, entityType);
        }

        return entityObj;

    }// end getEntity

    private Object getEntityObject(Provider providerObj, IContainer db, Locale locale,
                                   String currentSkin) {
        Object schemaClass = null;
        return schemaClass;
    }// getEntityObject

    // the modified getExtension function - uses provider interface object
    private Object getExtension(ProviderInterface interfaceObj, IContainer db, Locale locale,
                                String currentSkin, String id) throws XError {

        // A null interface returns null before the connection check or any cache access.
        if (interfaceObj == null) {
            return null;
        }
        if (!db.isConnectedToServer()) {
            return null;
        }

        // The container-level checks match the String-id path: a marker blocks every request, and
        // a missing registry is created and stored at once.
        Object containerEntry = m_containerEntites.get(db);

        if (containerEntry instanceof NullExtension) {
            //fetching from this container has failed before
            m_logger.log(Level.SEVERE,
                         "Extension fetching had failed previously... hence ignoring request");
            return null;
        }

        HashMap containerRegistry = null;

        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {

            containerRegistry = new HashMap();
            //put this map into the main container map
            m_containerEntites.put(db, containerRegistry);
        }

        GUID guid = null;
        // From container version 33 the interface carries its extension id directly. Older
        // containers need a database round trip: the owning Provider is found by provider id and
        // its extension id string is wrapped in a GUID.
        if (db.getVersion() >= 33) {
            guid = interfaceObj.getExtensionId();
        } else {
            // Any exception during the older lookup is dropped and leaves guid null, so the method
            // returns null below without writing a marker.
            try {
                Provider prov = (Provider) db.getObject(interfaceObj.getProviderId());
                if (prov != null) {
                    guid = new GUID(prov.getExtensionId());
                }
            } catch (vrts.ob.ci.utils.XError xe) {
            } catch (Exception e) {
            }
        }

        // A missing GUID or one equal to a default-constructed GUID means the interface has no
        // extension; null is returned, though the container registry may already have been created
        // above.
        if (guid == null || guid.equals(new GUID())) {
            return null;
        }

        // The key is the GUID's toString form exactly as returned; this path does not upper-case
        // it, unlike the String and Provider paths.
        String extensionId = guid.toString();
        Object hashobj = containerRegistry.get(extensionId);

        if (hashobj instanceof NullExtension) {

            //fetching this extension has failed before
            m_logger.log(Level.FINE,"Extension fetching had failed previously for extnid=" +
                                       extensionId + "... hence ignoring request");
            return null;
        }


        HashMap localeEntityhash = null;
        if (hashobj instanceof HashMap) {
            localeEntityhash = (HashMap) hashobj;
        } else {

            localeEntityhash = new HashMap();
            containerRegistry.put(extensionId, localeEntityhash);
            m_containerEntites.put(db, containerRegistry);

        }

        //check if this locale extension if already loaded

        Object couldBeCached = localeEntityhash.get(locale);
        if (couldBeCached != null) {

            if (couldBeCached instanceof NullExtension) {

                //oh we have seen this name previously
                m_logger.log(Level.FINE,
                             "Extension fetching had failed previously for extnid=" + extensionId +
                             " hence ignoring request");
                return null;

            }

            //so we have found out the right one
            return couldBeCached;
        }//cached extension

        // The meta object fetch, the null check and the dependency check behave as on the
        // String-id path: failures mark the locale, and only the two named dependency exceptions
        // and XError propagate.
        IData extensionObject = null;
        try {
            extensionObject = getExtensionMetaObject(db, extensionId, locale, currentSkin);
        } catch (vrts.ob.ci.utils.XError dbxerror) {

            localeEntityhash.put(locale, new NullExtension());
            throw dbxerror;
        }

        if (extensionObject == null) {
            //Meta Object itself is null...perhaps the extension not at all exist
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.FINE,
                         "Extension Meta object found null for extnid=" + extensionId);
            return null;
        }

        try {
            m_entityutils.checkCircularDependancy(null, extensionObject, this, locale, currentSkin);
        } catch (CircularDependancyException cdeexp) {

            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,"Circular dependancy detected for extnid=" + extensionId +
                         ".. terminating loading Extension...");
            throw cdeexp;
        } catch (StrictDependsNotFound sdnf) {
            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,"Strict Depends Not Found for extnid=" + extensionId +
                         " ..terminating loading Extension...");
            throw sdnf;
        } catch (Exception exp) {
            m_logger.log(Level.SEVERE,
                         "General Exception while checking Circulardependancy for extnid=" +
                         extensionId + " .. terminating loading Extension...");

        }


        Object createdExtensionObject = null;
        try {
            // Unlike the String-id path, both loader exceptions mark the locale and are rethrown,
            // so the caller sees the failure once and later calls get null from the cache.
            createdExtensionObject = m_entityLoader.loadExtension(extensionObject, db, false,
                    locale, id);
        } catch (LoadExtensionException error) {
            //Extension could not be loaded due to any reason
            localeEntityhash.put(locale, new NullExtension());
            throw error;
        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {

            //Extension already loaded
            localeEntityhash.put(locale, new NullExtension());
            throw alerror;
        }


        // A null from the loader is cached as a marker but still returned as null, so both
        // branches end at the same return.
        if (createdExtensionObject == null) {
            //We have failed
            localeEntityhash.put(locale, new NullExtension());
        } else {
            localeEntityhash.put(locale, createdExtensionObject);
        }
        return createdExtensionObject;
    }// getExtension

    private Object getExtension(Provider providerObj, IContainer db, Locale locale,
                                String currentSkin, String id, int entityType) throws XError {

        // A null provider returns null at FINE level, before the connection check, so it never
        // throws.
        if (providerObj == null) {
            m_logger.log(Level.FINE,"Provider object is null");
            return null;
        }
        // Unlike the other lookups, a disconnected container makes the Provider path throw a
        // LoadExtensionException carrying the host name as its only parameter, instead of
        // returning null.
        if (!db.isConnectedToServer()) {
            Vector params = new Vector();
            params.add(db.getHostName());
            throw new LoadExtensionException(-805437423, params, locale);
        }

        // Container-level handling matches the other paths: a NullExtension blocks every request,
        // and a missing registry is created and stored.
        Object containerEntry = m_containerEntites.get(db);

        if (containerEntry instanceof NullExtension) {
            //fetching from this container has failed before
            m_logger.log(Level.SEVERE,
                         "Extension fetching had failed previously... hence ignoring request");
            return null;
        }

        HashMap containerRegistry = null;

        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {

            containerRegistry = new HashMap();
            //put this map into the main container map
            m_containerEntites.put(db, containerRegistry);
        }


        String extensionId = null;
        // entityType picks the id source. For example, ASSISTANT_EXTENSION with a provider whose
        // assistant id is empty returns null at the check below even if its regular extension id
        // is set.
        if (entityType == ASSISTANT_EXTENSION) {
            extensionId = providerObj.getAssistantExtensionId();
        } else {
            extensionId = providerObj.getExtensionId();
        }


        // An empty string is rejected here too, because Provider getters may return "" where the
        // String-id path would get null.
        if (extensionId == null || extensionId.equals(NULL_ENTITY_ID) || extensionId.length() == 0) {
            m_logger.log(Level.FINE,"Extension Id found null");
            return null;
        }

        // Keys from the Provider path are upper-cased, as on the String-id path, so one extension
        // is cached under a single key whatever the case of the id.
        extensionId = extensionId.toUpperCase();
        Object hashobj = containerRegistry.get(extensionId);

        if (hashobj instanceof NullExtension) {

            //fetching this extension has failed before
            m_logger.log(Level.FINE,"Extension fetching had failed previously for extnid=" +
                                       extensionId + "... hence ignoring request");
            return null;
        }


        HashMap localeEntityhash = null;
        if (hashobj instanceof HashMap) {
            localeEntityhash = (HashMap) hashobj;
        } else {

            localeEntityhash = new HashMap();
            containerRegistry.put(extensionId, localeEntityhash);
            m_containerEntites.put(db, containerRegistry);

        }

        //check if this locale extension if already loaded

        Object couldBeCached = localeEntityhash.get(locale);
        if (couldBeCached != null) {


            if (couldBeCached instanceof NullExtension) {

                //oh we have seen this name previously
                m_logger.log(Level.FINE,
                             "Extension fetching had failed previously for extnid=" + extensionId +
                             " hence ignoring request");
                return null;

            }


            /*Different providers may point to the same extension.
                 * Dont bother that the provider is different......we already have the extension for you*/
            return couldBeCached;
        }//cached extension

        IData extensionObject = null;
        try {
            // The meta object is searched by the upper-cased id; the search ignores case, so
            // stored Id values in any case still match.
            extensionObject = getExtensionMetaObject(db, extensionId, locale, currentSkin);
        } catch (vrts.ob.ci.utils.XError dbxerror) {

            localeEntityhash.put(locale, new NullExtension());
            throw dbxerror;
        }


        // A missing meta object is always cached as a marker. The method then throws
        // LoadExtensionException with the id as parameter only when FINE logging is on for
        // m_logger, and otherwise returns null, so the outcome depends on logger configuration.
        if (extensionObject == null) {
            //Meta Object itself is null...perhaps the extension not at all exist
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Extension Meta object found null for extnid=" + extensionId);
            if (m_logger.isLoggable(Level.FINE)) {
                Vector params = new Vector();
                params.add(extensionId);
                throw new LoadExtensionException(-805437422, params, locale);
            } else {
                return null;
            }
        }

        try {
            // The two named dependency exceptions mark the locale and propagate; any other
            // exception is logged and loading continues.
            m_entityutils.checkCircularDependancy(null, extensionObject, this, locale, currentSkin);
        } catch (CircularDependancyException cdeexp) {

            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,"Circular dependancy detected for extnid=" + extensionId +
                         ".. terminating loading...");
            throw cdeexp;
        } catch (StrictDependsNotFound sdnf) {
            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,"Strict Depends Not Found for extnid=" + extensionId +
                         " ..terminating loading...");
            throw sdnf;
        } catch (Exception exp) {
            m_logger.log(Level.SEVERE,
                         "General Exception while checking Circulardependancy for extnid=" +
                         extensionId + " .. terminating loading...");

        }


        Object createdExtensionObject = null;
        try {
            // Both loader exceptions mark the locale before being rethrown, so a retry through
            // this path returns null until unsetNullAndLoadExtension clears the marker.
            createdExtensionObject = m_entityLoader.loadExtension(extensionObject, db, false,
                    locale, id);
        } catch (LoadExtensionException error) {
            //Extension could not be loaded due to any reason
            localeEntityhash.put(locale, new NullExtension());
            throw error;

        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
            //Extension already loaded
            m_logger.log(Level.SEVERE,"Extension already loaded for extnid=" + extensionId, alerror);
            localeEntityhash.put(locale, new NullExtension());
            throw alerror;
        }


        // A null result is cached as a marker, so different providers pointing at the same failed
        // extension all get null from the cache afterwards.
        if (createdExtensionObject == null) {
            //We have failed
            localeEntityhash.put(locale, new NullExtension());
            return null;
        }

        localeEntityhash.put(locale, createdExtensionObject);

        return createdExtensionObject;
    }// method

    /**
     * Fetches a meta object without touching the extension cache; client and web cache types use
     * the VRTS_Extension scan, while other types use getWebExtensionMetaObject.
     */
    protected IData getEntityMetaObject(IContainer database, String extensionId, Locale locale,
                                        String currentSkin) throws XError {
        database = (IContainer) database.getDomainContainer();
        IData metaObj = null;
        if (m_entityType.equals(CLIENT_EXTENSION_CACHE) || m_entityType.equals(WEB_EXTENSION_CACHE)) {
            metaObj = getExtensionMetaObject(database, extensionId, locale, currentSkin);
        } else {
            metaObj = getWebExtensionMetaObject(database, extensionId, locale);
        }
        return metaObj;
    }// getEntityMetaObject

    private IData getWebExtensionMetaObject(IContainer database, String extensionId, Locale locale) {
        return null;
    }

    //Get the extension metaobject for the specific extension id
    private IData getExtensionMetaObject(IContainer database, String extensionId, Locale locale,
                                         String currentSkinObject) throws XError {

        // Every call reads all VRTS_Extension objects from the container; meta objects themselves
        // are never cached here.
        Vector extensionObjects = null;

        try {
            extensionObjects = database.getObjects("VRTS_Extension");
        } catch (vrts.ob.ci.utils.XError xerror) {
            // A failed getObjects marks the whole container failed before rethrowing, so every
            // later lookup on it returns null until unsetNullAndLoadExtension removes the marker.
            m_containerEntites.put(database, new NullExtension());
            m_logger.fine("Got an exception while fetching objects from database" +
                          xerror.getErrorDescription());

            throw xerror;
        }

        if (extensionObjects == null || extensionObjects.size() == 0) {
            m_logger.fine("returning null sunce extentionObjects is either null or empty");
            return null;
        }

        IData extensionObject = null;
        IData defaultExtension = null;
        // Starts true so that, when the loop runs out without a full match, the remembered "1033"
        // fallback is returned, or null if none was seen.
        boolean localeMismatch = true;

        int count = 0;
        for (count = 0; count < extensionObjects.size(); count++) {
            extensionObject = (IData) extensionObjects.elementAt(count);
            if (extensionObject == null) {
                continue;
            }
            // The Id property is compared ignoring case, so callers may pass upper-cased keys; a
            // null element is skipped.
            String extensionIdProperty = extensionObject.getProperty("Id").getValue().toString();

            if (extensionIdProperty.equalsIgnoreCase(extensionId)) {
                // The first object that matches id, skin and locale ends the search via break.
                // Objects that match the id but not the skin are ignored even as fallbacks.
                if (m_entityutils.isRightSkin(extensionObject, currentSkinObject)) {
                    m_logger.fine("Found the right skin");
                    if (m_entityutils.isRightLocale(extensionObject, locale)) {
                        m_logger.fine("Found the right locale");
                        localeMismatch = false;
                        break;
                    } else {
                        m_logger.fine("Not a right locale");
                        localeMismatch = true;
                        String extLocale = extensionObject.getProperty("Locale")
                                                          .getValue()
                                                          .toString();
                        m_logger.fine("extLocale=" + extLocale);
                        // Among objects with the right id and skin but another locale, the one
                        // whose Locale property is "1033" is kept as the fallback; a later such
                        // object replaces an earlier one.
                        if (extLocale.equals("1033")) {
                            defaultExtension = extensionObject;
                        }
                    }

                } else {
                    m_logger.fine("not a right skin");
                }


            }
        }


        // count equals the list size only when the loop ran out without a break. For example, with
        // [X locale "1033", X requested locale] the break happens at index 1 and that object is
        // returned; with only [X locale "1033"] the loop ends and the fallback X is returned.
        if (count == extensionObjects.size()) {
            if (localeMismatch) {
                m_logger.fine("returning Default extension due to locale mismatch:-" + defaultExtension);
                return defaultExtension;
            } else {
                m_logger.fine("returning null Reached the end of the list");
                return null;
            }
        }
        return extensionObject;

    }// getExtensionMetaObject
    //Get the extension for the specific symbolic name

    protected synchronized Object getEntityByName(String symbolicName, IContainer db,
                                                  Locale locale, String currentSkin) throws XError {
        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();

        // Symbolic name entry point without an id; it delegates with ms_mainID as the loader id.
        return getEntityByName(symbolicName, db, locale, currentSkin, ms_mainID);
    }

    /**
     * Only client and web cache types resolve names; any other type returns null without touching
     * the database.
     */
    protected synchronized Object getEntityByName(String symbolicName, IContainer db,
                                                  Locale locale, String currentSkin, String id) throws XError {

        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object entityObj = null;

        if (m_entityType.equals(CLIENT_EXTENSION_CACHE) || m_entityType.equals(WEB_EXTENSION_CACHE)) {
            entityObj = getExtensionByName(symbolicName, db, locale, currentSkin, id);
        }

        return entityObj;

    }// getEntityByName

    /**
     * The meta object is looked up before the cache is consulted, so every call, even a cache hit,
     * scans VRTS_Extension objects on the container.
     */
    private Object getExtensionByName(String symbolicName, IContainer db, Locale locale,
                                      String currentSkin, String id) throws XError {

        if (!db.isConnectedToServer()) {
            return null;
        }
        if (symbolicName == null) {
            return null;
        }

        IData extObj = null;
        extObj = null;
        // A null result covers both an unknown name and a name whose skin or locale has no match
        // and no "1033" fallback; nothing is cached for it.
        extObj = getEntityMetaObjByName(db, symbolicName, locale, currentSkin);

        if (extObj == null) {
            return null;
        }

        // The key comes from the meta object's Id, upper-cased, so a name lookup and a String or
        // Provider lookup for the same extension share one cache entry.
        String extensionId = extObj.getProperty("Id").getValue().toString().toUpperCase();

        Object containerEntry = m_containerEntites.get(db);

        // The container-level marker is checked only after the meta fetch; if that fetch threw,
        // getEntityMetaObjByName has already set the marker before rethrowing.
        if (containerEntry instanceof NullExtension) {
            m_logger.log(Level.FINE,
                         "Extension fetching had failed previously hence ignoring request for extnid=" +
                         extensionId);
            return null;
        }

        HashMap containerRegistry = null;

        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {

            containerRegistry = new HashMap();
            //put this map into the main container map
            m_containerEntites.put(db, containerRegistry);
        }

        // Any value that is not a HashMap, including an extension-level NullExtension, is replaced
        // here by a fresh locale map, so this path never stops on an extension-level marker.
        Object localemap = containerRegistry.get(extensionId);

        HashMap localeEntityhash = null;
        if (localemap instanceof HashMap) {
            localeEntityhash = (HashMap) localemap;
        } else {

            localeEntityhash = new HashMap(1);
            containerRegistry.put(extensionId, localeEntityhash);
            m_containerEntites.put(db, containerRegistry);


        }

        //check if this locale extension if already loaded

        Object couldBeCached = localeEntityhash.get(locale);
        // A cached marker returns null, and a cached object is returned as is, without reloading.
        if (couldBeCached != null) {


            if (couldBeCached instanceof NullExtension) {

                m_logger.log(Level.FINE,
                             "Extension fetching had failed previously for extnid=" + extensionId +
                             " hence ignoring request");
                return null;
            }

            return couldBeCached;
        }


        try {
            // The named dependency exceptions mark the locale and propagate; any other exception
            // is logged at FINE only and the load proceeds.
            m_entityutils.checkCircularDependancy(null, extObj, this, locale, currentSkin);
        } catch (CircularDependancyException cdeexp) {

            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Circular dependancy detected for extnid=" + extensionId +
                         ".. terminating loading...");
            throw cdeexp;
        } catch (StrictDependsNotFound sdnf) {

            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Strict Depends Not Found for extnid=" + extensionId +
                         " ..terminating loading...");
            throw sdnf;
        } catch (Exception exp) {

            m_logger.log(Level.FINE,
                         "Exception during checkCircularDependancy for extnid=" + extensionId +
                         " .......");

        }

        Object createdExtensionObject = null;
        try {
            boolean isSystem = false;
            // This is the only path that can pass isSystem as true; it is taken when EntityUtils
            // reports the meta object as a system extension.
            if (EntityUtils.isSystemExtension(extObj)) {
                isSystem = true;
            }
            // Loader exceptions mark the locale and are rethrown, as on the Provider path.
            createdExtensionObject = m_entityLoader.loadExtension(extObj, db, isSystem, locale, id);
        } catch (LoadExtensionException error) {
            //Extension could not be loaded due to any reason
            localeEntityhash.put(locale, new NullExtension());
            throw error;
        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
            //Extension already loaded
            localeEntityhash.put(locale, new NullExtension());
            throw alerror;
        }


        if (createdExtensionObject == null) {
            //We have failed
            localeEntityhash.put(locale, new NullExtension());
            return null;
        }

        localeEntityhash.put(locale, createdExtensionObject);
        return createdExtensionObject;
    }


    /**
     * Same search as getExtensionMetaObject, but it matches on the SymbolicName property ignoring
     * case; objects without that property are skipped instead of failing.
     */
    protected IData getEntityMetaObjByName(IContainer database, String symbolicName, Locale locale,
                                           String currentSkinObject) throws XError {

        database = (IContainer) database.getDomainContainer();
        Vector extensionObjects = null;
        try {
            extensionObjects = database.getObjects("VRTS_Extension");
        } catch (vrts.ob.ci.utils.XError xerror) {
            // A failed getObjects marks the whole container before rethrowing, which also blocks
            // id-based lookups on it.
            m_containerEntites.put(database, new NullExtension());
            throw xerror;
        }

        if (extensionObjects == null || extensionObjects.size() == 0) {
            return null;
        }

        IData extensionObject = null;
        IData defaultExtension = null;
        boolean localeMismatch = true;

        int count = 0;
        for (count = 0; count < extensionObjects.size(); count++) {
            extensionObject = (IData) extensionObjects.elementAt(count);
            if (extensionObject == null) {
                continue;
            }

            Property symbolicProperty = extensionObject.getProperty("SymbolicName");
            if (symbolicProperty != null) {
                String extensionNameProperty = symbolicProperty.getValue().toString();

                // The first object that matches name, skin and locale ends the loop; a
                // wrong-locale match with Locale "1033" becomes the fallback, and a later one
                // replaces an earlier one.
                if (extensionNameProperty.equalsIgnoreCase(symbolicName)) {
                    if (m_entityutils.isRightSkin(extensionObject, currentSkinObject)) {
                        if (m_entityutils.isRightLocale(extensionObject, locale)) {
                            localeMismatch = false;
                            m_logger.log(Level.FINE,
                                         "Found extension for right skin and right locale");
                            break;
                        } else {
                            localeMismatch = true;
                            String extLocale = extensionObject.getProperty("Locale")
                                                              .getValue()
                                                              .toString();
                            if (extLocale.equals("1033")) {
                                defaultExtension = extensionObject;
                            }
                        }
                    }

                }
            }
        }
        IData exObject = null;
        // Reaching the end without a break returns the "1033" fallback, or null when none was
        // seen; a break returns the matching object found at that index.
        if (count == extensionObjects.size()) {
            m_logger.log(Level.FINE,"Extension for Symbolic Name: " + symbolicName +
                         " not found");

            if (localeMismatch) {
                exObject = defaultExtension;
            } else {
                exObject = null;
            }
        } else {
            exObject = extensionObject;
        }
        return exObject;

    }// getEntityMetaObjByName

    /**
     * Type-based entry point without an id; it delegates with ms_mainID as the loader id.
     */
    protected Object getEntityByType(IContainer db, int entType, Locale locale, String currentSkin) throws XError {
        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        return getEntityByType(db, entType, locale, currentSkin, ms_mainID);
    }// getEntityByType

    /**
     * Returns the Vector built by getExtensionByType, typed as Object; it is null when
     * disconnected, when the container is marked failed, or when it holds no VRTS_Extension
     * objects.
     */
    protected Object getEntityByType(IContainer db, int entType, Locale locale, String currentSkin, String id) throws XError {
        //This will ensure getting the right Container object
        db = (IContainer) db.getDomainContainer();
        Object obj = null;
        obj = getExtensionByType(db, entType, locale, currentSkin, id);
        return obj;

    }// getEntityByType

    /**
     * Loads every extension that has the requested flag and the current skin, and returns the
     * loaded objects in a Vector; individual failures are cached and skipped instead of thrown.
     */
    private Vector getExtensionByType(IContainer container, int extensionType, Locale locale,
                                      String currentSkinObject, String id) throws XError {

        if (!container.isConnectedToServer()) {
            return null;
        }

        // extensionVec collects the results, vecExtensionId records ids loaded in the requested
        // locale, and defaultIds maps each id to its "1033" meta object for the fallback pass.
        Vector extensionVec = new Vector();
        Vector vecExtensionId = new Vector();
        Hashtable defaultIds = new Hashtable();


        // The container marker and registry handling are the same as in the single-extension
        // lookups.
        Object containerEntry = m_containerEntites.get(container);

        if (containerEntry instanceof NullExtension) {
            m_logger.log(Level.FINE,
                         "Extension fetching had failed previously hence ignoring request");
            return null;
        }

        HashMap containerRegistry = null;

        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {

            containerRegistry = new HashMap();
            //put this map into the main container map
            m_containerEntites.put(container, containerRegistry);
        }

        Vector extensionObjects = null;
        try {
            // A getObjects failure marks the container and is the only error this method rethrows.
            extensionObjects = container.getObjects("VRTS_Extension");
        } catch (vrts.ob.ci.utils.XError xerror) {
            m_containerEntites.put(container, new NullExtension());
            throw xerror;
        }
        // No extension objects at all gives null, not an empty Vector; callers must handle both.
        if (extensionObjects == null || extensionObjects.size() == 0) {
            m_logger.log(Level.FINE,"Extensions not found");
            return null;
        }

        IData extensionObject = null;

        int count = 0;
        boolean localeMismatch = false;
        for (count = 0; count < extensionObjects.size(); count++) {
            extensionObject = (IData) extensionObjects.elementAt(count);
            // Ids are upper-cased here as well, so the entries share keys with the String,
            // Provider and name lookups.
            String extensionId = extensionObject.getProperty("Id").getValue().toString()
                                                .toUpperCase();

            boolean flag = false;
            // Type 1 selects persistent extensions and type 2 bootstrap ones; any other value
            // leaves flag false for every object, so the result is an empty Vector.
            if (extensionType == 1) {
                flag = m_entityutils.isPersistent(extensionObject);
            } else if (extensionType == 2) {
                flag = m_entityutils.isBootstrap(extensionObject);
            }

            if (flag) {
                if (m_entityutils.isRightSkin(extensionObject, currentSkinObject)) {
                    if (m_entityutils.isRightLocale(extensionObject, locale)) {


                        // A missing locale map is created and stored; a non-map entry, such as an
                        // extension-level marker, skips this extension.
                        Object localehash = containerRegistry.get(extensionId);

                        HashMap localeEntityMap;
                        if (localehash == null) {
                            //empty map not exist so create one
                            localeEntityMap = new HashMap();
                            //keep this map into the singlemap

                            containerRegistry.put(extensionId, localeEntityMap);

                        } else {
                            if (localehash instanceof HashMap) {
                                localeEntityMap = (HashMap) localehash;
                            } else {
                                continue;
                            }
                        }

                        // Cached failures are skipped silently; a cached object is added to the
                        // result and its id recorded, so the fallback pass does not add a second
                        // copy.
                        Object couldBeCached = localeEntityMap.get(locale);
                        if (couldBeCached != null) {
                            if (couldBeCached instanceof NullExtension) {
                                continue;
                            }

                            extensionVec.add(couldBeCached);
                            vecExtensionId.addElement(extensionId);
                            continue;
                        }

                        try {
                            // The named dependency failures mark the locale and skip to the next
                            // extension instead of aborting, so one bad extension leaves the rest
                            // of the Vector intact.
                            m_entityutils.checkCircularDependancy(null, extensionObject, this,
                                    locale, currentSkinObject);
                        } catch (CircularDependancyException cdeexp) {
                            //mark as failed so it is not tried again
                            localeEntityMap.put(locale, new NullExtension());
                            m_logger.log(Level.SEVERE,
                                         "Circular dependancy detected for extnid=" + extensionId +
                                         ".. terminating loading...");
                            continue;
                        } catch (StrictDependsNotFound sdnf) {
                            //mark as failed so it is not tried again
                            localeEntityMap.put(locale, new NullExtension());
                            m_logger.log(Level.SEVERE,
                                         "Strict Depends Not Found for extnid=" + extensionId +
                                         " ..terminating loading...");
                            continue;
                        } catch (Exception exp) {
                            m_logger.log(Level.SEVERE,
                                         "General Exception while checking Circulardependancy for extnid=" +
                                         extensionId + " .. terminating loading...");
                        }
                        Object extension = null;
                        try {
                            // Either loader exception is logged, the locale is marked failed and
                            // the loop moves to the next object.
                            extension = m_entityLoader.loadExtension(extensionObject, container,
                                    false, locale, id);
                        } catch (LoadExtensionException error) {
                            m_logger.log(Level.SEVERE,
                                         "Loading of persistent extension failed for extnid=" +
                                         extensionId, error);
                            if (extension == null) {
                                localeEntityMap.put(locale, new NullExtension());
                                containerRegistry.put(extensionId, localeEntityMap);
                                m_logger.log(Level.FINE,
                                             "Persistent Extension could not be loaded for extnid=" +
                                             extensionId);

                                continue;
                            }
                        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
                            m_logger.log(Level.SEVERE,
                                         "Loading of persistent extension failed for extnid=" +
                                         extensionId, alerror);

                            if (extension == null) {
                                localeEntityMap.put(locale, new NullExtension());
                                containerRegistry.put(extensionId, localeEntityMap);
                                m_logger.log(Level.FINE,
                                             "Persistent Extension could not be loaded for extnid=" +
                                             extensionId, alerror);
                                continue;
                            }
                        }
                        // A loaded object, even a null one returned without an exception, is
                        // cached under the requested locale and added to the result.
                        localeEntityMap.put(locale, extension);
                        extensionVec.addElement(extension);
                        vecExtensionId.addElement(extensionId);
                    } else {

                        // Wrong locale but right flag and skin: only a "1033" object is remembered
                        // for the fallback pass; when several share an id, the later one replaces
                        // the earlier.
                        localeMismatch = true;
                        String extLocale = extensionObject.getProperty("Locale")
                                                          .getValue()
                                                          .toString();
                        if (extLocale.equals("1033")) {
                            defaultIds.put(extensionId, extensionObject);
                        }
                    }
                }
            }
        }


        // The fallback pass runs for ids that had a "1033" object but no requested-locale result.
        // For example, persistent ids X and Y where only X has an object in the caller's locale: X
        // is loaded in the main loop and Y from its "1033" object, and both are cached under the
        // caller's locale.
        if (localeMismatch) {
            //fall back to default locale extensions that were not already added
            Enumeration enumeration = defaultIds.keys();
            while (enumeration.hasMoreElements()) {
                // Hashtable enumeration order is unspecified, so the order of fallback extensions
                // in the result is not fixed.
                String extid = (String) enumeration.nextElement();
                IData obj = (IData) defaultIds.get(extid);

                if (!vecExtensionId.contains(extid)) {
                    m_logger.log(Level.FINE,"The extension with the default locale was added");
                    containerRegistry.get(extid);

                    Object localehash = containerRegistry.get(extid);
                    HashMap localeEntityMap;
                    if (localehash == null) {
                        //empty map not exist so create one
                        localeEntityMap = new HashMap();
                        //keep this map into the singlemap

                        containerRegistry.put(extid, localeEntityMap);

                    } else {
                        // A non-map entry for the id skips the fallback for it, as in the main
                        // loop.
                        if (localehash instanceof HashMap) {
                            localeEntityMap = (HashMap) localehash;
                        } else {
                            continue;
                        }
                    }

                    // The cache is probed under the caller's locale, the same key under which the
                    // load below stores its result.
                    Object couldBeCached = localeEntityMap.get(locale);
                    if (couldBeCached != null) {
                        if (couldBeCached instanceof NullExtension) {
                            m_logger.log(Level.FINE,
                                         "Default Persistent extension for ID: " + extid +
                                         " not added");
                            continue;
                        }

                        extensionVec.add(couldBeCached);
                        continue;
                    }

                    // The fallback load calls the loader directly, without the dependency check
                    // used in the main loop.
                    Object extension = null;
                    try {
                        extension = m_entityLoader.loadExtension(obj, container, false, locale,
                                id);
                    } catch (LoadExtensionException error) {
                        // A failed fallback load is logged at INFO, cached as a marker under the
                        // requested locale and skipped.
                        m_logger.log(Level.INFO,
                                     "Default Persistent extension for ID: " + extid +
                                     " not added", error);
                        localeEntityMap.put(locale, new NullExtension());

                        continue; // next extension
                    } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
                        m_logger.log(Level.INFO,
                                     "Default Persistent extension for ID: " + extid +
                                     " not added", alerror);
                        localeEntityMap.put(locale, new NullExtension());

                        continue;
                    }

                    // The loaded fallback is cached under the requested locale, so the next call
                    // for this locale finds it in the main loop's cache probe.
                    localeEntityMap.put(locale, extension);
                    extensionVec.addElement(extension);
                }

            }

        }
        // May be empty when nothing matched or every load failed; it is never null at this point.
        return extensionVec;

    }// method

    protected void shutdown() {
    }

    protected void onDisconnect(IContainer container) {
    }//onDisconnect

    /**
     * Inspects the cache for one container; a container-level marker is logged at SEVERE with the
     * server name.
     */
    protected void printcache(IContainer container) {

        Object containerEntry = m_containerEntites.get(container);

        if (containerEntry instanceof NullExtension) {
            String strname = container.getServerName();
            m_logger.log(Level.SEVERE,
                             strname + "First Level NullExtension " );
            return;

        }

        if (containerEntry instanceof HashMap) {
            HashMap containerRegistry = (HashMap) containerEntry;
            Set setcol=containerRegistry.entrySet();
            Iterator iter = setcol.iterator();
            while(iter.hasNext())
                {
                    Map.Entry objEntry=(Map.Entry)iter.next();
                    Object objValue = objEntry.getValue();

                    if(objValue instanceof HashMap)
                    {
                        HashMap localemap = (HashMap)objValue;
                        Collection covalues =  localemap.values();
                        Iterator iterval = covalues.iterator();
                        if(iterval.hasNext())
                        {
                           iterval.next();
                        }

                    }

                }

        }

    }

    /**
     * Queries VRTS_Extension objects whose Skin equals currentSkinObject and whose Locale equals
     * the id LocaleUtility gives for the locale; skin and locale values are joined into the query
     * text as they stand.
     */
    protected List getAllExtensionMetaObjects(IContainer database, Locale locale,
                                              String currentSkinObject) throws XError {

        Vector extensionObjects = null;
        try {
            extensionObjects = database.getObjectsByQuery(new UnicodeString("SELECT FROM VRTS_Extension WHERE " +
                    "Skin" + " EQ " + currentSkinObject + " AND " + "Locale" + " EQ " +
                                        LocaleUtility.getLocaleId(locale)));
        } catch (vrts.ob.ci.utils.XError xerror) {
            // A query failure marks the whole container failed before rethrowing, as the other
            // database reads do.
            m_containerEntites.put(database, new NullExtension());
            throw xerror;
        }


        // An empty or null query result becomes a new empty Vector, so callers never receive null
        // from this method.
        if (extensionObjects != null && extensionObjects.size() != 0) {
            return extensionObjects;
        } else {
            return new Vector();
        }

    }

    /**
     * Client and web cache types run the skin and locale query; any other type uses
     * getAllWebExtensionMetaObjects.
     */
    protected List getAllEntityMetaObjects(IContainer database, Locale locale, String currentSkin) throws XError {

        database = (IContainer) database.getDomainContainer();
        List metaObjects = null;
        if (m_entityType.equals(CLIENT_EXTENSION_CACHE) || m_entityType.equals(WEB_EXTENSION_CACHE)) {
            metaObjects = getAllExtensionMetaObjects(database, locale, currentSkin);
        } else {
            metaObjects = getAllWebExtensionMetaObjects(database, locale);
        }
        return metaObjects;
    } //getAllEntityMetaObjects

    private List getAllWebExtensionMetaObjects(IContainer database, Locale locale) {
        return null;

    }

    //clear previous failure markers and load the extension
    protected Object unsetNullAndLoadExtension(IData extensionObj, IContainer db,
                                               Locale locale, String currentSkin, String id)
            throws AlreadyLoadedException, StrictDependsNotFound, CircularDependancyException {
        // The key is the meta object's Id, upper-cased to match the keys written by the lookup
        // paths.
        String extensionId = ((String) extensionObj.getProperty("Id").getValue().toString()).toUpperCase();

        Object containerEntry = m_containerEntites.get(db);

        // Removing the container marker reopens the container for every extension id, not only
        // this one.
        if (containerEntry instanceof NullExtension) {
            m_logger.log(Level.SEVERE,
                         "Extension fetching for extnid=" + extensionId +
                         " had failed previously... cleaning it up");
            m_containerEntites.remove(db);
            containerEntry = null;
        }

        HashMap containerRegistry = null;
        if (containerEntry instanceof HashMap) {
            containerRegistry = (HashMap) containerEntry;
        } else {
            containerRegistry = new HashMap();
            m_containerEntites.put(db, containerRegistry);
        }

        Object hashobj = containerRegistry.get(extensionId);
        // An extension-level marker is dropped together with its entry, and a fresh locale map is
        // created below.
        if (hashobj instanceof NullExtension) {
            m_logger.log(Level.FINE,
                         "Extension fetching for extnid=" + extensionId +
                         " had failed previously... cleaning it up");
            containerRegistry.remove(extensionId);
            hashobj = null;
        }


        HashMap localeEntityhash = null;
        if (hashobj instanceof HashMap) {
            localeEntityhash = (HashMap) hashobj;
        } else {
            localeEntityhash = new HashMap();
            containerRegistry.put(extensionId, localeEntityhash);
            m_containerEntites.put(db, containerRegistry);
        }

        Object couldBeCached = localeEntityhash.get(locale);
        // A locale marker is removed so the load can be retried. A real cached object makes the
        // method throw AlreadyLoadedException instead of returning it, so a caller cannot load the
        // same container, id and locale twice.
        if (couldBeCached != null) {

            if (couldBeCached instanceof NullExtension) {
                m_logger.log(Level.FINE,
                             "Extension fetching for extnid=" + extensionId +
                             " had failed previously. Cleaning it up.");
                localeEntityhash.remove(locale);
            } else {
                throw new AlreadyLoadedException();
            }

        }

        try {
            // Dependency check as in the lookups: the two named exceptions mark the locale again
            // and propagate, and any other exception is logged and loading continues.
            m_entityutils.checkCircularDependancy(null, extensionObj, this, locale, currentSkin);
        } catch (CircularDependancyException cdeexp) {

            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Circular dependancy detected for extnid=" + extensionId +
                         ".. terminating loading Extension...", cdeexp);
            throw cdeexp;
        } catch (StrictDependsNotFound sdnf) {
            //mark as failed so it is not tried again
            localeEntityhash.put(locale, new NullExtension());
            m_logger.log(Level.SEVERE,
                         "Strict Depends Not Found for extnid=" + extensionId +
                         " ..terminating loading Extension...", sdnf);
            throw sdnf;
        } catch (Exception exp) {
            m_logger.log(Level.SEVERE,
                         "General Exception while checking Circulardependancy for extnid=" +
                         extensionId + " .. terminating loading Extension...");
        }


        Object createdExtensionObject = null;
        try {
            // Loader exceptions are logged and swallowed, so a failed load ends in the marker
            // below and a null return rather than an exception.
            createdExtensionObject = m_entityLoader.loadExtension(extensionObj, db, false,
                    locale, id);
        } catch (LoadExtensionException error) {
            m_logger.log(Level.SEVERE,
                         "Error while loading the Extension for extnid=" + extensionId,
                         error);
            m_logger.log(Level.WARNING, error.toString());
        } catch (vrts.ob.common.core.classloaders.AlreadyLoadedException alerror) {
            m_logger.log(Level.SEVERE,
                         "Extension already loaded Exception for extnid=" + extensionId,
                         alerror);
            m_logger.log(Level.WARNING, alerror.toString());
        }


        // A failed reload is marked again, so only another call to this method can retry it.
        if (createdExtensionObject == null) {
            localeEntityhash.put(locale, new NullExtension());
            return null;
        }

        // Success replaces the cleared marker, and later getEntity calls for this container, id
        // and locale return this object.
        localeEntityhash.put(locale, createdExtensionObject);
        return createdExtensionObject;
    } //unsetNullAndLoadExtension

}//EntityCache
