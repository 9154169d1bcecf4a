/*
 * Loads client extension objects from VRTS_Extension meta-objects and caches them for later
 * lookups. getGlobalExtension and getSystemExtension keep their own three-level map in
 * m_containerEntites: container, then extension ID, then Locale. A NullExtension marker at any
 * level records a failed or absent load, so later requests return null or throw without going back
 * to the container. On a cache miss, the code finds the meta-object for the current skin and
 * locale, checks its dependencies through m_entityutils, and creates the instance through the
 * ExtensionLoader installed in the constructor. The shutdown methods and onDisconnect call
 * shutdown on cached IExtension objects and empty the maps, while an optional DOM listener reacts
 * to VRTS_Extension objects that are changed or added.
 */
package vrts.ob.gui.core.integration;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.integration.CircularDependancyException;
import vrts.ob.common.core.integration.ClassLoaderFactory;
import vrts.ob.common.core.integration.ClassLoaderStore;
import vrts.ob.common.core.integration.EntityCache;
import vrts.ob.common.core.integration.EntityUtils;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.common.core.integration.NullExtension;
import vrts.ob.common.core.integration.StrictDependsNotFound;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.event.DomListener;
import vrts.ob.gui.core.event.EventInfrastructure;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IBootstrapExtension;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.extension.system.ISystemExtension;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.widgets.wizard33.WizardRegistry;
import vrts.ob.gui.widgets.wizard33.WizardRegistryStore;

public class ExtensionCache extends EntityCache
{
	
	/*persistent extensions cached per container*/
	private HashMap m_persistentExtForDb;
	
	/**
	 * Shared cache, built as an OldExtensionCache with a fixed ID. Every overload below that takes
	 * no id argument forwards to this instance.
	 */
	public static final ExtensionCache EXT_CACHE_INSTANCE = new OldExtensionCache("{99c860af-61c2-4989-bdbe-8b232541ee2b}");	
	
	/**
	 * Identifier passed to the constructor. The change listener passes it on when it loads a newly
	 * added bootstrap extension.
	 */
	private String m_id;
	/** 
	 * package-private constructor; each cache is identified by its id
	 */
	ExtensionCache(String id)
	{
		// The superclass is given the entity kind, the parent frame and the local extension store
		// directory. m_entityFilemanager, used on the next line, is only read after this call
		// returns.
		super("Client_Extension",Environment.getParentFrame(),LocalStoreEnvironment.extensionStoreDir);
		// Installs the loader behind m_entityLoader, which getGlobalExtension and
		// loadSystemExtensionIntoCache use to create extension instances.
		init(new ExtensionLoader(this,m_entityFilemanager));
		m_id=id;
		// Maps a domain container to the Vector of IClientExtension objects that
		// getPersistentExtensions has already filtered for it.
		m_persistentExtForDb = new HashMap();
	}
	
	/**
	 * Holds only the listener from the most recent addExtensionChangeListener call.
	 */
	private ExtensionChangeListener m_extensionChangeListener;
	
	public void addExtensionChangeListener()
	{
		// Each call creates and registers a new listener. The subscription pattern matches every
		// event under the VRTS_Extension object type.
		m_extensionChangeListener = new ExtensionChangeListener();
		EventInfrastructure.getEventInfrastructure().addNotificationListener(m_extensionChangeListener,
		"event.vrts.dom.object.VRTS_Extension.*");		
	}
	
	
	/*
	 * The calling function should be responsible of checking environment specific, debug stmts etc
	 */
	public  Object getGlobalExtension(String extensionId, IContainer downloadDb, IContainer globaldb, String id)
	{
		Locale	 locale		= Environment.getCurrentLocale();
		Object   extension	= null;
		
		
		
		HashMap	 containerRegistry = null;
		// The entry is either a NullExtension marker for the whole container, a HashMap from
		// extension ID to a per-locale HashMap, or absent.
		Object containerEntry =  m_containerEntites.get(globaldb); //per-container registry keyed by extension id
		
		//check for error if previously loading of global ext failed
		if(containerEntry instanceof NullExtension)
		{
			// A container marked as failed short-circuits every global lookup, with no server
			// access until the marker is removed.
			if(Environment.debug)
			{
				Debug.write("Global Extension fetching had failed previously... hence ignoring request");
				
				
			}
			return null;
			
		}
		
		
		// When no registry exists yet, an empty one is stored so that the per-ID map created below
		// is reachable on the next call.
		if(containerEntry instanceof HashMap)
		{
			containerRegistry = (HashMap)containerEntry;
		}
		else
		{
			containerRegistry = new HashMap();
			m_containerEntites.put(globaldb, containerRegistry);			
		}
		
		// A NullExtension under the ID blocks this extension for every locale. A HashMap under the
		// ID holds one slot per Locale.
		Object hashobj = containerRegistry.get(extensionId);
		if(hashobj instanceof NullExtension)
		{
			return null;			
		}
		
		
		HashMap localeEntityhash = null;
		
		if(hashobj instanceof HashMap)
		{
			localeEntityhash = (HashMap)hashobj;
		}
		else
		{			
			localeEntityhash = new HashMap();			
			containerRegistry.put(extensionId,localeEntityhash);
			m_containerEntites.put(globaldb, containerRegistry);			
		}
		
		
		// Each locale has its own slot. For example, a cached French instance is not reused when
		// the current locale is English; the English slot is loaded separately.
		Object canbeCached =  localeEntityhash.get(locale);
		
		
		
		//extension allready loaded. return it or return null
		if(canbeCached != null)
		{			
			// A marker in the slot records an earlier failure for this locale, so null is returned
			// without retrying.
			if(canbeCached instanceof NullExtension)
			{				
				return null;
			}
			else
			{
				return canbeCached;
				
			}
		}
		//else proceed to cache
		
		
		
		
		
		
		IData globalDataObj				= null;
		
		//the globalExtensionMetaObject is not stored in a container as a container is not allways guaranteed
		//but the System Extension Object may be used
		
		try
		{
			// The system extension of downloadDb is loaded first. It is written into this same
			// locale slot, and every later outcome below overwrites that slot.
			IData sysExtObj = getSystemExtensionMetaObj(downloadDb);
			if(sysExtObj != null)
			{
				// The system extension's own Id property is passed as its extension ID to the
				// cache loader.
				String sysId = sysExtObj.getProperty("Id").getValue().toString();
				loadSystemExtensionIntoCache(localeEntityhash, sysExtObj,sysId, globaldb,id);
			}
		}
		catch(LoadExtensionException lee)
		{
			// Load failures of the system extension are only logged. The global extension is still
			// attempted.
			if(Environment.debug)
				Debug.write(" Error in loading System Exntension for Global Extension");
			Debug.write(lee);
			//do NOTHING JUST PROCEED
		}
		catch(AlreadyLoadedException al)
		{
			if(Environment.debug)
				Debug.write(" Error in loading System Exntension for Global Extension");
			Debug.write(al);
			//do NOTHING JUST PROCEED
		}
		
		
		try
		{	
			// Looks up the meta-object for extensionId in downloadDb, filtered by the current
			// locale and skin name.
			globalDataObj = getEntityMetaObject(downloadDb, extensionId, Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName());
		}
		catch(XError Xerror)
		{
			// On an XError, the error is reported and a NullExtension marker is stored for
			// downloadDb, so a later call whose globaldb is that container stops at the first
			// check.
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			//set that when db is disconnect that it is been returned as null earlier
			//So there is no need to go tot he server everytime
			m_containerEntites.put(downloadDb,new NullExtension());
			return null;
		}
		
		
		//indicates that extension not deployed
		if(globalDataObj == null)
		{
			// A null meta-object means nothing is deployed under this ID. The marker stops later
			// calls for this locale from querying again.
			localeEntityhash.put(locale, new NullExtension());
			return null;						
		}
		
		try
		{
			// The dependency check runs before loading, with no parent entity passed. Only the two
			// exceptions caught next stop the load; any other exception is ignored.
			m_entityutils.checkCircularDependancy(null,globalDataObj, this, Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName());
		}
		
		catch(CircularDependancyException cdeexp)
		{
			if(Environment.debug)
				Debug.write("Circular dependancy detected in global extension.. terminating loading...");
			localeEntityhash.put(locale, new NullExtension());
			return null;
		}
		catch(StrictDependsNotFound sdnf)
		{
			if(Environment.debug)
				Debug.write("Circular dependancy detected in global extension.. terminating loading...");
			// A missing strict dependency is treated like a circular one: this locale is marked
			// failed and null is returned.
			localeEntityhash.put(locale, new NullExtension());						
			return null;
		}
		catch(Exception exp)
		{
			// allow it to proceed and dependant entity will take care
		}
		
		
		// Stays null if the loader throws, which leads to the failure marker below.
		Object createdExtensionObject = null;
		
		try
		{
			// The false flag is what this method passes to the loader, whereas
			// loadSystemExtensionIntoCache passes true. The instance is tied to globaldb, not to
			// downloadDb.
			createdExtensionObject = m_entityLoader.loadExtension(globalDataObj, globaldb,
			false, Environment.getCurrentLocale(),id);
		}
		catch(LoadExtensionException error)
		{
			if(Environment.debug)
				Debug.write("Error loading global extenion");
			
			Debug.write(error);
			
		}
		catch(AlreadyLoadedException already)
		{
			if(Environment.debug)
				Debug.write(" Error in loading System Exntension for Global Extension");
			Debug.write(already);
		}
		
		
		
		// A load failure, whether thrown or signalled by a null result, marks this locale so the
		// next call returns null at once.
		if(createdExtensionObject == null)
		{
			if (Environment.debug) Debug.write("Global Extension for ID: "+extensionId+" could not be instantiated"); 
			
			localeEntityhash.put(locale, new NullExtension());
			
			return null;
		}
		
		// Replaces whatever the system-extension load wrote into this slot with the global
		// extension instance.
		localeEntityhash.put(locale,createdExtensionObject);
		
		if(Environment.debug) Debug.write("Global Extension instantiated. Class: " + createdExtensionObject.getClass());
		
		
		extension = createdExtensionObject;
		return extension;
	}
	
	
	
	
	/**
	 * Returns null for a container in the state checked below, or one without a system extension
	 * meta-object. Throws LoadSystemExtensionException when the container or this locale was
	 * marked failed earlier.
	 */
	public ISystemExtension getSystemExtension(IContainer container,String id)
	throws LoadExtensionException,AlreadyLoadedException
	{
		
		
		
		
		// Captured once and used as the key when a wrong-typed cache entry is replaced by a
		// marker.
		Locale locale=Environment.getCurrentLocale();
		
		//if container is not connected
		if(container.getState()==536870912L)
		{
			return null;
		}
		
		
		ISystemExtension systemExt	= null;
		
		
		String systemId		= null;
		String defaultId	= null;
		
		IData systemExtObj	=	null;
		IData defaultSysExtObj = null;
		
		
		// Uses the same container, ID and locale map layout as getGlobalExtension, but a
		// container-level failure throws here instead of returning null.
		Object containerEntry = m_containerEntites.get(container);
		
		
		/*
		 * check for error if previously loading of system ext. failed
		 */
		if(containerEntry instanceof NullExtension)
		{
			if(Environment.debug)
			{
				Debug.write("System Extension fetching had failed previously... hence ignoring request");
				
				
			}
			throw new LoadSystemExtensionException(-805437390, null);
			
		}
		
		
		HashMap	containerRegistry = null;
		
		if(containerEntry instanceof HashMap)
		{
			containerRegistry = (HashMap)containerEntry;		
		}
		else
		{
			containerRegistry = new HashMap();
			m_containerEntites.put(container, containerRegistry);			
		}
		
		// check for system ext... if not return null else load and get etc...
		
		
		systemExtObj = getSystemExtensionMetaObj(container);
		// If the meta-object lookup hits an XError, the container is marked failed inside
		// getSystemExtensionMetaObj and null is returned here. The next call then throws at the
		// container check above.
		if(systemExtObj == null)
		{
			return null;
		}
		
		
		if(systemExtObj != null)
		{
			// The meta-object's Id property is the key in the container registry.
			String extensionId = systemExtObj.getProperty("Id").getValue().toString();
			
			
			Object hashobj = containerRegistry.get(extensionId);
			
			if(hashobj instanceof NullExtension)
			{
				return null;			
			}
			
			
			HashMap localeEntityhash = null;
			
			if(hashobj instanceof HashMap)
			{
				localeEntityhash = (HashMap)hashobj;
			}
			else
			{			
				localeEntityhash = new HashMap();			
				containerRegistry.put(extensionId,localeEntityhash);
				m_containerEntites.put(container, containerRegistry);			
			}
			
			
			// A non-null slot means a previous attempt exists for the current locale: either a
			// marker, an unexpected object, or the cached system extension.
			Object canbeCached =  localeEntityhash.get(Environment.getCurrentLocale());
			
			
			
			
			
			
			if(canbeCached != null)
			{
				
				if(canbeCached instanceof NullExtension)
				{
					if(Environment.debug)
					{
						Debug.write("System Extension for ID: "+extensionId+" not added");
						
					}
					// A cached failure for this locale is reported as an exception rather than as
					// null.
					throw new LoadSystemExtensionException(-805437391, null);
				}
				
				// An object of another type in the slot is replaced by a marker, so a repeated
				// call throws at the earlier marker check.
				if(!(canbeCached instanceof ISystemExtension))
				{
					localeEntityhash.put(locale, new NullExtension());
					throw new LoadSystemExtensionException(-805437407, null);
				}
				
				systemExt = (ISystemExtension)canbeCached;
				return systemExt;		
			}
			
			
			
			// Cache miss: checks dependencies, loads the extension and stores it in the locale
			// slot. LoadExtensionException and AlreadyLoadedException propagate to the caller.
			systemExt  = loadSystemExtensionIntoCache(localeEntityhash , systemExtObj,extensionId, container,id);			
			
			
		}
		
		
		
		return systemExt;
		
	}
	
	
	/**
	 * To find the systemExtension is present within the database specified
	 * returns the system extension Object
	 */
	private IData getSystemExtensionMetaObj(IContainer container)
	{
		// Scans every VRTS_Extension object in the container and returns the first system
		// extension that matches the current skin and locale. Failing that, it returns a
		// matching-skin entry whose Locale property is "1033", or null.
		Vector extensionObjects = null;
		try
		{
			extensionObjects = container.getObjects("VRTS_Extension");
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			// An XError marks the whole container as failed, which affects later global and system
			// lookups for it.
			m_containerEntites.put(container,new NullExtension());
			return null;
		}
		
		
		if(extensionObjects==null || extensionObjects.size()==0)
		{
			if(Environment.debug) Debug.write("Extensions not found");
			return null;
		}
		
		IData extensionObject = null;
		IData defaultSysExtObject = null;
		
		
		
		int count=0;
		boolean localeMismatch=false;
		for(count=0 ; count< extensionObjects.size(); count++)
		{
			IData eo = (IData)extensionObjects.elementAt(count);
			
			eo.getProperty("Id").getValue().toString();
			
			// Only system extensions for the current skin are considered. A locale match ends the
			// scan immediately.
			if(EntityUtils.isSystemExtension(eo) && m_entityutils.isRightSkin(eo,Environment.getCurrentSkinObject().getName()))
			{
				if(m_entityutils.isRightLocale(eo, Environment.getCurrentLocale()))
				{
					if(Environment.debug) Debug.write("System extension found");
					return eo;
				}
				else 
				{
					// When several matching-skin entries carry "1033", the last one in the Vector
					// is kept.
					localeMismatch=true;
					String extLocale=eo.getProperty("Locale").getValue().toString();
					if(extLocale.equals("1033"))
						defaultSysExtObject=eo;
				}
			}
			
		}
		// extensionObject is never assigned in the loop, so this always returns the "1033"
		// fallback, which may be null.
		if(extensionObject==null)
		{
			return defaultSysExtObject;
		}
		else
		{
			return extensionObject;
		}
		
	}
	/*
	 * returns an instance of Assistant Extension for the given Provider associated with the specifed db and locale
	 */
	
	public	synchronized	Object		getAssistantExtension(Provider pObject , IContainer db ,String id)
	{
		// Returns null for a null provider or on XError. Otherwise it delegates to the inherited
		// getEntity with the current locale, skin name and the extra argument 1001.
		Object obj = null;
		
		if(pObject	==	null)
		{
			return null;
		}
		
		try
		{
			obj	=	getEntity(pObject, db,Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id, 1001);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			return null;
		}
		return obj;
	}
	
	/**
	 * Same as the assistant lookup but without the extra argument. XError is reported and turned
	 * into null.
	 */
	public	synchronized	Object		getExtension(Provider pObject , IContainer db,String id)
	{
		Object obj = null;
		
		if(pObject	==	null)
		{
			return null;
		}
		try
		{
			obj	=	getEntity(pObject, db,Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			return null;
		}
		return obj;
	}
	
	/**
	 * A null GUID, or one whose string form equals NULL_ENTITY_ID, yields null without any lookup.
	 */
	public	synchronized	Object		getExtension(GUID extensionId , IContainer db,String id)
	{
		Object obj = null;
		
		if(extensionId	==	null)
		{
			return null;
		}
		String extIdStr = extensionId.toString();
		if (extIdStr.equals(NULL_ENTITY_ID))
		{
			return null;
		}
		
		try
		{
			obj	=	getEntity(extIdStr, db,Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			return null;
		}
		return obj;
	}
	
	/**
	 * Resolves the extension by its symbolic name through getEntityByName for the current locale
	 * and skin.
	 */
	public	synchronized	Object		getExtensionByName(String symbolicName , IContainer db,String id)
	{
		Object obj = null;
		
		try
		{
			Environment.getCurrentSkinObject();
			obj	=	getEntityByName(symbolicName, db,Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			return null;
		}
		return obj;
	}
	
	
	
	
	/**
	 * On XError, this package-private lookup also marks the database with a NullExtension marker,
	 * so later global lookups on it return null and system lookups throw.
	 */
	IData	getExtensionObjectByName ( IContainer	database , String symbolicName)
	{
		IData obj = null;
		
		try
		{
			obj	=	getEntityMetaObjByName(database, symbolicName,Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName());
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			m_containerEntites.put(database, new NullExtension());
			return null;
		}
		return obj;
		
	}
	
	
	
	
	/*
	 * returns a Vector of IBootstrapExtension[s] present in the specifed db and locale
	 */
	
	public Vector getBootstrapExtensions( IContainer container ,String id)
	{
		// Passes type code 2 to getEntityByType and casts the result to Vector. An XError marks
		// the container failed and returns null.
		Vector vecObj = null;
		try
		{
			vecObj= (Vector)getEntityByType(container,2,  Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			m_containerEntites.put(container, new NullExtension());
			return null;
		}
		return vecObj;
	}
	
	
	/*The returned Objects are of type IClientExtension; other loaded objects are dropped.*/
	
	public Vector getPersistentExtensions(IData object,String id)
	{
		// The cache is keyed by the domain container of the given object, so every object in one
		// container shares one Vector.
		Vector extensionVec = null;
		IContainer container = object.getDomainContainer();
		/*Once loaded for a container the extensions are taken from the cache*/
		extensionVec = (Vector)m_persistentExtForDb.get(container);
		// A cached Vector is returned as is, and callers share that same instance.
		if(extensionVec!= null)
			return extensionVec;
		try
		{
			// Type code 1 is passed to getEntityByType. An XError returns null without caching or
			// marking anything, so the next call tries again.
			extensionVec= (Vector)getEntityByType(container,1,  Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName(),id);
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			return null;
		}
		/*remove non-ClientExtension objects from the vector*/
		if(extensionVec!= null)
		{
			Object obj = null;
			// Walks from the end so that a removal does not shift elements still to be visited.
			// For example, [A, B, C] where only B is not an IClientExtension: p=2 keeps C, p=1
			// removes B, p=0 keeps A, leaving [A, C].
			int lastInd = extensionVec.size() -1;
			for(int p = lastInd; p>=0;p--)
			{
				obj = extensionVec.elementAt(p);
				if(!(obj instanceof IClientExtension))
				{
					extensionVec.remove(p);
				}
			}
			//add at the end when everything is done
			m_persistentExtForDb.put(container,extensionVec);
		}
		return extensionVec;
	}
	
	
	/**
	 * Both callers pass the per-locale map of the extension being loaded. Every outcome, success
	 * or failure, is written under the current locale.
	 */
	private ISystemExtension loadSystemExtensionIntoCache(HashMap localeEntityhash ,
	IData	extensionObject,
	String extensionId,
	IContainer storeDb ,
	String id
	) 
	throws LoadExtensionException,AlreadyLoadedException
	{
		try
		{
			// A circular or missing strict dependency marks this locale failed and is rethrown as
			// a LoadExtensionException with its own error code.
			m_entityutils.checkCircularDependancy(null,extensionObject, this, Environment.getCurrentLocale(),
			Environment.getCurrentSkinObject().getName());
		}
		
		catch(CircularDependancyException cdeexp)
		{
			if(Environment.debug)
				Debug.write("Circular dependancy detected.. terminating loading...");
			localeEntityhash.put(Environment.getCurrentLocale(), new NullExtension());
			Vector params=cdeexp.getErrorParameters();
			// Boolean false is appended to the original error parameters before they are wrapped
			// in the new exception.
			Boolean errorShown=false;
			params.add(errorShown);
			LoadExtensionException loadexception=new LoadExtensionException(-805437435,params,Environment.getCurrentLocale());
			throw loadexception;
		}
		catch(StrictDependsNotFound sdnf)
		{
			if(Environment.debug)
				Debug.write("Circular dependancy detected.. terminating loading...");
			localeEntityhash.put(Environment.getCurrentLocale(), new NullExtension());
			
			LoadExtensionException loadexception=new LoadExtensionException(-805437420,sdnf.getErrorParameters(),Environment.getCurrentLocale());
			throw loadexception;
		}
		
		Object extension					= null;
		ISystemExtension	systemExt		= null;
		
		
		// The true flag distinguishes this load from the global one. Loader exceptions propagate
		// and leave the locale slot as it was.
		extension  = m_entityLoader.loadExtension(extensionObject, storeDb, true, Environment.getCurrentLocale(), id); 
		// The cast fails with ClassCastException if the loader returns an object that is not an
		// ISystemExtension.
		systemExt  =	(ISystemExtension)extension;
		// If the loader returned null, the stored null reads as "not cached", so the next lookup
		// loads again.
		localeEntityhash.put(Environment.getCurrentLocale(),extension);
		
		return systemExt;
	}
	
	
	/**
	 * Shuts down and clears every cached extension per container, then drops the
	 * persistent-extension cache. A container entry that is not a HashMap, such as a NullExtension
	 * marker, is skipped.
	 */
	public void shutdown()
	{   
		// Walks every container key. NullExtension markers are logged, skipped and left in place;
		// registries are emptied and removed.
		Enumeration enumeration = m_containerEntites.keys() ;
		
		while ( enumeration.hasMoreElements() ) 
		{
			Object key				=	enumeration.nextElement();
			Object containerEntry   =	m_containerEntites.get(key);
			HashMap	containerRegistry = null;
			
			// Each per-ID locale map is shut down first, because cleanUp on the registry itself
			// only clears it: its values are HashMaps, not IExtension objects.
			if(containerEntry instanceof HashMap)
			{
				containerRegistry = (HashMap)containerEntry;
				Iterator entrySetIterator = containerRegistry.entrySet().iterator();
				
				// clean up the per-locale entries of each extension
				while (entrySetIterator.hasNext()) 
				{
					Map.Entry entry = (Map.Entry) entrySetIterator.next();
					Object localemap =	entry.getValue();
					HashMap	localentity = null;
					if(localemap instanceof HashMap)
					{
						localentity =   (HashMap)localemap;
						cleanUp(localentity);
						containerRegistry.remove(key);
					}
				}
			}
			if (containerRegistry ==	null)
			{
				if(Environment.debug) Debug.write("No extensions were loaded for container: " + key);
				continue;
			}
			
			// Clears the emptied registry and drops the container from m_containerEntites.
			cleanUp(containerRegistry);
			m_containerEntites.remove(key);
		}
		//clearing for all
		m_persistentExtForDb.clear();
		
	}
	
	
	/**
	 * Shuts down extensions for all containers, then the class loader store for the given frame.
	 */
	public void  shutdown( String frameId )
	{
		// The store is fetched from the factory under the same entity kind and file manager as
		// this cache.
		ClassLoaderFactory classLoader = ClassLoaderFactory.getInstance();
		ClassLoaderStore classLoaderStore = classLoader.factory("Client_Extension",this, m_entityFilemanager);
		shutdown();
		// Runs after shutdown(), so extension shutdown calls finish before the frame's class
		// loaders are shut down.
		classLoaderStore.shutdown(frameId);
		
	}
	
	/**
	 * Calls shutdown on each IExtension value, then clears the map. Other values, including
	 * NullExtension markers and nested maps, are skipped. A null map is ignored.
	 */
	private void cleanUp(HashMap extnStore)
	{
		// Shut down every IExtension in the map, then clear it
		
		if(extnStore ==	null)
		{
			return;
		}
		
		Iterator entrySetIterator	= extnStore.entrySet().iterator();
		
		while (entrySetIterator.hasNext())     
		{
			Map.Entry    entry  = (Map.Entry) entrySetIterator.next();            
			Object        key    =	entry.getKey();
			Object		  ce	 = entry.getValue();
			
			if( ce instanceof IExtension)
			{
				if(Environment.debug) Debug.write("Calling shutdown for ID: " + key + ". Class: " + ce.getClass());
				
				
				// Any Throwable from one extension is caught, and in debug mode logged, so the
				// remaining extensions still get shut down.
				try
				{
					IExtension cExtension = (IExtension)ce;
					cExtension.shutdown();
					
				}
				catch(Throwable e)
				{
					if(Environment.debug) Debug.write("Exception while calling shutdown for  "+ key + ".Class: " + ce.getClass());
				}
			}
			
			
		}
		
		extnStore.clear();
		
		// Request garbage collection of cleaned up (Extension) objects.
		Runtime.getRuntime().gc();
		// Requests garbage collection and finalization of the extensions just released, after the
		// map no longer refers to them.
		System.runFinalization();
		
	}
	
	/**
	 * This method returns the version information of system extension present in the database specified
	 * @param db 
	 * @return version information
	 */
	public String getSystemExtensionVersion(IContainer db)
	{
		// Returns null when there is no system extension meta-object or when any exception occurs.
		IData extObj = null;
		String version =null;
		try
		{
			extObj=getSystemExtensionMetaObj(db);
			if(extObj !=null)
			{
				version= m_entityutils.getLocalFileVersion(extObj);
			}
		}
		catch(Exception e)
		{
			// Any failure while reading the version, including one from getSystemExtensionMetaObj,
			// becomes a null result.
			version =null;
		}
		
		return version;
	}
	
	/**
	 * This method returns extension data object
	 * @param database data base object
	 * @param extensionId extension id for which data object should be returned
	 * @return IData data object for specified extension id
	 */
	public IData getExtensionObject(IContainer database, String extensionId)
	{
		// A null or NULL_ENTITY_ID extension ID returns null before the database is queried.
		if (extensionId == null ||
		extensionId.equals(NULL_ENTITY_ID))
		{
			return null;
		}
		Vector	extensionObjects	= null;
		try
		{
			//vector containing all VRTS_Extension object present in the database
			extensionObjects= database.getObjects("VRTS_Extension");
		}
		catch(XError Xerror)
		{
			XErrorHelper.processXError(I18NUtility.getLocalString("ERRMSG.EXTENSIONREGISTRY1"), Xerror);
			m_containerEntites.put(database, new NullExtension());
			return null;
		}
		/*if extension data object is null or does not contain any data for extension*/
		if(extensionObjects==null || extensionObjects.size()==0)
		{
			if (Environment.debug) Debug.write("Extension for ID: "+extensionId+" not found");
			return null;
		}
		
		// Returns the first entry whose Id matches case-insensitively with the right skin and
		// locale. Otherwise it returns the last matching entry with Locale "1033", or null.
		IData 	extensionObject			= null;
		IData	defaultExtension		= null;
		boolean localeMismatch			= true;
		int count=0;
		for(count=0 ; count< extensionObjects.size(); count++)
		{
			extensionObject = (IData)extensionObjects.elementAt(count);
			if(extensionObject != null)
			{
				/*extension Id fetch from Vector*/
				String extensionIdProperty = extensionObject.getProperty("Id").getValue().toString();
				// Entries with another ID or another skin are skipped entirely, so they never
				// count as a locale fallback.
				if(extensionIdProperty.equalsIgnoreCase(extensionId) && m_entityutils.isRightSkin(extensionObject,
				Environment.getCurrentSkinObject().getName()))
				{
					
					if(m_entityutils.isRightLocale(extensionObject, Environment.getCurrentLocale()))
					{
						localeMismatch = false;
						if(Environment.debug) Debug.write("found extension for right skin and right locale");
						break;
					}
					
					/*we do the following to reach at default locale(ENG or 1033) in case we dont get extension for right locale*/
					else 
					{
						localeMismatch=true;
						String extLocale=extensionObject.getProperty("Locale").getValue().toString();
						if(extLocale.equals("1033"))
							defaultExtension=extensionObject;
					}
				}
			}
		}
		// count reaches the size only when no exact match broke the loop. A break leaves count
		// below the size and returns the matching entry.
		if(count==extensionObjects.size())
		{
			if (Environment.debug) Debug.write("Extension for ID: "+extensionId+" not found");
			if(localeMismatch)
				return defaultExtension;
			else
				return null;
		}
		return extensionObject;
	}
	
	/*shuts down the extensions loaded for the container on disconnect*/
	public void onDisconnect(IContainer container)
	{
		ClassLoaderFactory veClass = ClassLoaderFactory.getInstance();
		ClassLoaderStore classLoaderStore = veClass.factory("Client_Extension",this, m_entityFilemanager);
		// The store's shutdown list for the container may repeat IDs or contain nulls.
		Vector vecExtension=classLoaderStore.getShutdownList(container);
		Vector vecFinalExtShutdown = new Vector();
		if(vecExtension!=null)
		{
			String strExtId=null;
			for(int count=0;count<vecExtension.size();count++)
			{
				strExtId=(String)vecExtension.get(count);
				// Deduplicates and drops nulls. For example, ["x", "y", "x", null] becomes ["x",
				// "y"], so each extension's locale map is cleaned once.
				if(strExtId != null && !vecFinalExtShutdown.contains(strExtId))
				{
					vecFinalExtShutdown.add(strExtId);
				}
			}
		}
		HashMap	 containerRegistry = null;
		Object containerEntry =  m_containerEntites.get(container);
		
		// With no entry, the class loader store is not told about the disconnect either.
		if (containerEntry == null)
		{
			if(Environment.debug) Debug.write("No extensions were loaded for container: " + container);
			return;
		}
		// Only a HashMap registry is cleaned. A NullExtension marker for the container is left in
		// place and the store is not notified.
		if(containerEntry instanceof HashMap)
		{
			containerRegistry =(HashMap)containerEntry;	
			// Only IDs on the shutdown list have their locale maps shut down. The remaining IDs
			// are just dropped when the registry is cleared.
			for(int count=0;count<vecFinalExtShutdown.size();count++)
			{
				Object strExtensionId=(Object)vecFinalExtShutdown.get(count);
				if(strExtensionId != null)
				{
					Object hashobj = containerRegistry.get(strExtensionId);
					HashMap	localentity = null;
					if(hashobj instanceof HashMap)
					{
						localentity =   (HashMap)hashobj;
						cleanUp(localentity);
						localentity.clear();
					}
				}
			}
			containerRegistry.clear();
			// Removing the container entry means the next lookup on it starts with an empty
			// registry.
			m_containerEntites.remove(container);
			// The store is notified only after the cached extensions for this container have been
			// shut down.
			classLoaderStore.onDisconnect(container);
		}
	}
	
	
	/**
	 * The overloads without an id, from here to getSystemExtension, forward each call to the
	 * shared EXT_CACHE_INSTANCE with the same arguments.
	 */
	public synchronized Object getAssistantExtension(Provider pObject, IContainer db) {
		   return 
		   		EXT_CACHE_INSTANCE.getAssistantExtension(pObject, db);
	   }

	
	public Vector getBootstrapExtensions(IContainer container) {
		 return          
		 	EXT_CACHE_INSTANCE.getBootstrapExtensions(container);
	    }

	
	public synchronized Object getExtension(Provider pObject, IContainer db) {
		   return 
		   		EXT_CACHE_INSTANCE.getExtension(pObject, db);
	   }

	
	public synchronized Object getExtensionByName(String symbolicName, IContainer db) {
		   return
		   	EXT_CACHE_INSTANCE.getExtensionByName(symbolicName, db);
	   }

	
	public Object getGlobalExtension(String extensionId, IContainer downloadDb, IContainer globaldb) {
		return 
			EXT_CACHE_INSTANCE.getGlobalExtension(extensionId,downloadDb,globaldb);
	}

	
	public Vector getPersistentExtensions(IData object) {
    	return 
    		EXT_CACHE_INSTANCE.getPersistentExtensions(object);
    }

	
	public ISystemExtension getSystemExtension(IContainer container) throws LoadExtensionException, AlreadyLoadedException {
		   return 
		   		EXT_CACHE_INSTANCE.getSystemExtension(container);
	   }
	
	/**
	 * Receives the VRTS_Extension notifications registered by addExtensionChangeListener. Only
	 * onChange does any work; the other callbacks are empty.
	 */
	private class ExtensionChangeListener implements DomListener
	{
		public long getId()
		{
			// Fixed listener ID returned to the event infrastructure.
			return 1L;
		}
		public void onChangeOnQueue(ChangeNotification notification){};
		public void onEventOnQueue(EventNotification notification){};
		public void onConnectionBreakOnQueue(IContainer container){};
		public void onChange(ChangeNotification notification)
		{
			// A notification whose parent has no domain container is logged and ignored.
			IContainer database = notification.getParentContainer().getDomainContainer();
			VxObjID objectId = null;
			IData		extObject  = null;
			
			if(database == null)
			{
				if(Environment.debug) Debug.write("Database is null in the change notification!");
				return;
			}
			
			String receivedNotificationName = notification.getNotificationId();
			
			// Notifications for any other object type are ignored, although the subscription
			// pattern already names VRTS_Extension.
			if(!notification.getObjectType().equals("VRTS_Extension"))
				return;
			
			try
			{
				objectId    = notification.getObjectId();
				// Fetches the current meta-object of the changed extension. An XError ends
				// handling for this notification.
				extObject   = database.getObject(objectId);
			}
			catch(XError  e)
			{
				if(Environment.debug) 
					Debug.write("Error fecthing extension object in extension change listener for object id:"+ objectId.toString() + " " + e.getErrorDescription());
				return;
			}
			
			String currentSkin = Environment.getCurrentSkinObject().getName();
			
			String extSkin  = extObject.getProperty("Skin").getValue().toString();
			
			// Changes to extensions built for another skin are ignored; the comparison is
			// case-insensitive.
			if(!currentSkin.equalsIgnoreCase(extSkin))
			{
				return;
			}
			
			// A data change only shows an informational dialog on the active frame. The cache is
			// not reloaded here.
			if(receivedNotificationName.indexOf("data.change") != -1)
			{
				IFrame frame = FrameManager.getInstance().getActiveFrame();
				JPanel connectionInformationPanel = new JPanel(new BorderLayout(5, 5));
				String s = I18NUtility.getLocalString("LABEL.UPGRADE_EXTENSIONS");
				JLabel label = DialogUtility.getHTMLLabel(s, 40);
				label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
				connectionInformationPanel.add(label,BorderLayout.CENTER);
				JOptionPane.showMessageDialog((JFrame)frame,connectionInformationPanel,
				I18NUtility.getLocalString("TITLE.UPGRADE_EXTENSION"),JOptionPane.INFORMATION_MESSAGE);
			}
			
			// An addition is handled by kind: a bootstrap extension is loaded and registered right
			// away, and a persistent one triggers a cache refresh.
			if(receivedNotificationName.indexOf("object.add") != -1)
			{
				try
				{
					// isBootstrap may throw. Each exception caught below is handled per
					// notification and does not reach the event infrastructure.
					if (m_entityutils.isBootstrap(extObject))
					{
						Locale currentLocale = Environment.getCurrentLocale();
						/*
						 * load the newly added bootstrap extension and register it with the wizard registry
						 */
						Object extension =
						unsetNullAndLoadExtension(extObject,  database, currentLocale, currentSkin, m_id);
						// The wizard registry is looked up for this database and the active frame.
						// One is created and stored if missing, so the new extension has somewhere
						// to register.
						IFrame frame  = FrameManager.getInstance().getActiveFrame();
						
						WizardRegistry registry  = WizardRegistryStore.getWizardRegistry(database, frame);
						if (registry == null)
						{
							registry = new WizardRegistry(database, frame);
							WizardRegistryStore.putWizardRegistry(database, frame, registry);
							
						}
						// Operations are registered before handlers. Resetting the processed flag
						// makes the registry's registrations be processed again.
						if (extension instanceof IBootstrapExtension)
						{
							IBootstrapExtension ext = (IBootstrapExtension)extension;
							ext.registerOperations(registry);
							ext.registerHandlers(registry);
							registry.setRegistryProcessed(false);
						}
					}
					else if (m_entityutils.isPersistent(extObject))
					{
						/*drop the cached persistent extensions of the container so they are reloaded*/
						m_persistentExtForDb.remove(extObject.getDomainContainer());
						// The persistent cache entry for the container is removed first, so the
						// refresh requested here reloads and refilters that container's
						// extensions.
						Integrator.getInstance().refreshExtensionCache();
					}
				}
				catch (AlreadyLoadedException alerror)
				{
					// An extension that is already loaded is left as it is; this is logged only in
					// debug mode.
					if(Environment.debug) Debug.write("Bootstrap extension already loaded. Avoiding reload.");
				}
				catch(StrictDependsNotFound sdnf) 
				{
					// Dependency errors are reported through XErrorHelper with no message prefix.
					XErrorHelper.processXError(null,sdnf);
				}
				catch(CircularDependancyException cde)
				{
					XErrorHelper.processXError(null,cde);
				} 
				catch (Exception e) 
				{
					// Any other failure is logged only in debug mode.
					if(Environment.debug) Debug.write(e);
				}
			}		
		}
		
		public void onConnectionBreak(IContainer container){};
		public void onEvent(EventNotification notification){};

		
		
	}
}
