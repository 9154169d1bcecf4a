/*
 * Loads one client extension described by an IData record and returns an instance of its
 * entry-point class. It first gets a class loader from the "Client_Extension" ClassLoaderStore,
 * then resolves the entry-point class name. Next it checks the Java, GUI and system-extension
 * versions before loading and instantiating the class. Any failure is thrown as a
 * LoadExtensionException carrying a numeric code and a parameter Vector, and most of these are
 * first passed to XErrorHelper.processXError. For IExtension instances it runs init, stores
 * capabilities, applies the system-extension status check and adds bootstrap actions to the
 * matching frame. Each successful load ends by recording ExtensionInfo on the loader and writing
 * registry and manifest details to the support logger.
 */
package vrts.ob.gui.core.integration;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.logging.SupportLogging;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.ClassLoaderFactory;
import vrts.ob.common.core.integration.ClassLoaderStore;
import vrts.ob.common.core.integration.EntityCache;
import vrts.ob.common.core.integration.EntityFileManager;
import vrts.ob.common.core.integration.EntityUtils;
import vrts.ob.common.core.integration.ExtensionInfo;
import vrts.ob.common.core.integration.IEntityLoader;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.common.core.integration.StrictDependsNotFound;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.LocalStoreEnvironment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.frame.IFrame;
import vrts.ob.gui.extension.IBootstrapExtension;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.extension.system.ISystemExtension;
import vrts.ob.gui.utils.CapabilitiesUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.XErrorHelper;

/*
 * Extension loader : Loads the client extensions from the db.
 */
public class ExtensionLoader implements IEntityLoader {
	
	private EntityCache m_entitycache;
	private EntityFileManager m_entfilemgr;
	private EntityUtils m_entityutils;
    
    /**
     * Passed as the id by the four-argument loadExtension overload.
     */
    private String ms_mainID = "{99c860af-61c2-4989-bdbe-8b232541ee2b}"; // id used when no frame id is given
	
	public ExtensionLoader(EntityCache entityCache, EntityFileManager entfilemgr) {
		m_entitycache = entityCache;
		m_entfilemgr = entfilemgr;
		// The store directory and parent frame are read from the environment when this loader is
		// constructed.
		m_entityutils = new EntityUtils(LocalStoreEnvironment.extensionStoreDir, Environment.getParentFrame());
	}	
	
	/**
	 * Returns null for a null record; otherwise either returns the new instance or throws, and the
	 * checks run in a fixed order: class loader, entry point, Java version, GUI version,
	 * system-extension version, class load, instantiation.
	 */
	public Object loadExtension(IData extensionObject, IContainer db, boolean isSystemExt, Locale locale, String id) throws LoadExtensionException, AlreadyLoadedException
			{
		if(extensionObject == null)
			return null;
		
		extensionObject.getProperty("Id");
		IContainer storedb = db;
		IContainer downloaddb = null;
        
        // The record's parent container is used further down to look up the current
        // system-extension version.
        downloaddb = extensionObject.getParentContainer();
		
		Object newObject = null;
		ClassLoaderStore classloader = ClassLoaderFactory.getInstance().factory("Client_Extension", m_entitycache, m_entfilemgr);		
		LocalExtensionClassLoader loader = null;
        
        try {
	        // The loader lookup is given the current locale, the current skin's name and the frame
	        // id.
	        loader = classloader.getClassLoader(extensionObject, storedb, isSystemExt, Environment.getParentFrame(), Environment.getCurrentLocale(), Environment.getCurrentSkinObject().getName(), id);
        } catch (StrictDependsNotFound strictdepends)
        {
            // if the strict depends is not found XError
            Vector params = strictdepends.getErrorParameters();
            
            // add additional parameter indicating extension
			params.add(Boolean.TRUE);
			
			// Error parameters come from the dependency exception, with a trailing TRUE marking
			// the failure as an extension error; the error is reported and then thrown.
			LoadExtensionException loadexception = new LoadExtensionException(-805437420, params, locale);
			XErrorHelper.processXError(null, loadexception);
			throw loadexception;
        }
		
		// A null loader is thrown directly without being passed to processXError.
		if(loader == null) {
            Vector params = new Vector();
            // add additional parameter indicating extension
			params.add(Boolean.valueOf(true));
			LoadExtensionException loadexception = new LoadExtensionException(-805437433, params, locale);
			throw loadexception;
        }
		
		String entryPoint = m_entityutils.getEntryPoint(extensionObject, Environment.getCurrentLocale(), "Client_Extension");
		// Both a missing entry point and, below, an empty one produce the same error code.
		if(entryPoint == null) {
            Vector params = new Vector();
            // add additional parameter indicating extension
			params.add(Boolean.valueOf(true));
			LoadExtensionException loadexception = new LoadExtensionException(-805437431, params, locale);
            XErrorHelper.processXError(null, loadexception);
			throw loadexception;
        }
		if(entryPoint != null && entryPoint.length() == 0) {
            Vector params = new Vector();
            // add additional parameter indicating extension
			params.add(Boolean.valueOf(true));
			LoadExtensionException loadexception = new LoadExtensionException(-805437431, params, locale);
            XErrorHelper.processXError(null, loadexception);
			throw loadexception;
        }
        
        // The Java, GUI and system-extension versions all come from this one ExtensionInfo.
        ExtensionInfo extInfo = m_entityutils.getExtensionInfo(extensionObject);
        String extOBGUIVersion = extInfo.getOBGUIVersion();
        String currentOBGUIVersion = Environment.getCurrentVersion(); 
        String javaVersion = extInfo.getJavaVersion();
        String extSysVer = extInfo.getSystemExtensionVersion();
        
        // check minimum java version only
        if (javaVersion != null)
        {
	        // This check runs only when the extension declares a Java version; if none is
	        // declared, it passes.
	        boolean validExt = m_entityutils.checkJavaVersion(javaVersion);
	        if (validExt == false)
	        {
	            Vector params = new Vector();
                // add additional parameter indicating extension
				params.add(Boolean.valueOf(true));
				LoadExtensionException loadexception = new LoadExtensionException(-805437430, params, locale);
                XErrorHelper.processXError(null, loadexception);
				throw loadexception;
	        }
        }
        
        // The GUI compatibility check is skipped unless both the extension's version and the
        // running version are known.
        if (extOBGUIVersion != null && currentOBGUIVersion != null)
        {
	        boolean validExt = EntityUtils.checkOBGUIVersion(extOBGUIVersion, currentOBGUIVersion);
	        if (validExt == false)
	        {
	            Vector params = new Vector();
                // add additional parameter indicating extension
		        params.add(Boolean.valueOf(true));
		        LoadExtensionException loadexception = new LoadExtensionException(-805437429, params, locale);
                XErrorHelper.processXError(null, loadexception);
		        throw loadexception;
	        }
        }
        
        // Only loaders that are not descended from a system extension are checked; the current
        // system-extension version is looked up for this frame id and download container even when
        // the extension declares none.
        if (!loader.isSystemExtAncestor()) {
        
	        // do check for extension versions
	        String currentSysVer = FrameExtensionCacheMap.m_instance.getExtensionCacheForID(id).getSystemExtensionVersion(downloaddb); 
	        if (extSysVer != null)
	        {
		        boolean validExt = m_entityutils.checkSystemExtensionVersion(extSysVer, currentSysVer);
		        if (validExt == false)
		        {
		            Vector params = new Vector();
                    // add additional parameter indicating extension
			        params.add(Boolean.valueOf(true));
			        LoadExtensionException loadexception = new LoadExtensionException(-805437428, params, locale);
                    XErrorHelper.processXError(null, loadexception);
			        throw loadexception;
		        }
	        }
        }
		Class c = null;
		// Catching Throwable also covers linkage errors such as NoClassDefFoundError, and these
		// parameters carry only the class name without the TRUE extension marker.
		try {
			c = loader.loadClass(entryPoint);
		} catch (Throwable loadError) {
            if (Environment.debug) {
    			Debug.write("Error loading class. Class not found: " + entryPoint);
            }
            Vector errorParameters = new Vector();
            errorParameters.add(entryPoint);
            
            LoadExtensionException loadexception = new LoadExtensionException(-805437427, errorParameters, locale);
            XErrorHelper.processXError(null, loadexception);
			throw loadexception;
		}
		try {
			// Class.newInstance needs an accessible no-argument constructor; anything that
			// constructor throws is caught and reported with code -805437426.
			newObject = c.newInstance();
		} catch (Throwable t) {
	        Vector params = new Vector();			
			
			params.add(entryPoint);
			// add additional parameter indicating extension
			params.add(Boolean.valueOf(true));
			
			LoadExtensionException loadexception = new LoadExtensionException(-805437426, params, locale);
            XErrorHelper.processXError(null, loadexception);
			throw loadexception;
		}		
		
		// A null instance is reported with the same code as a failed construction.
		if (newObject == null) {
			Vector params = new Vector();
			
			params.add(entryPoint);
			// add additional parameter indicating extension
			params.add(Boolean.valueOf(true));

	
			LoadExtensionException loadexception = new LoadExtensionException(-805437426, params, locale);
            XErrorHelper.processXError(null, loadexception);
			throw loadexception;
		}
		
		if (Environment.debug) {
		    Debug.write("Created: " + newObject.toString());
        }
        
		// Objects that are not IExtension skip init, capabilities and the system and bootstrap
		// steps, but are still logged and returned.
		if (newObject instanceof IExtension) {
			IExtension ce = (IExtension)newObject;			
			
			// Now call the init method of IExtension loaded
			
			LoadExtensionException initError = null;
			// Records the init outcome under "InitStatus" and "InitException"; the map is handed
			// to a system extension's getStatus.
			HashMap param = new HashMap();
            try {
				// A failing init does not stop loading: the error goes into the map only and is
				// not thrown.
				ce.init(new Environment(db));
				param.put("InitStatus","Init Successful");
			}catch (Throwable t) {
				if (Environment.debug) {
	    				Debug.write("Error: Init for extension failed");
                }
                Debug.write(t);
				initError = new LoadExtensionException(-805437425, t, locale);
				param.put("InitStatus" , "Init Failed");
				param.put("InitException",initError);
			}
			try{
			// A capabilities failure overwrites the status entries, replacing any init error
			// already stored.
			loader.setCapabilities(ce.getCapabilities());
			}catch(Throwable t)
			{
				initError = new LoadExtensionException(-805437424, t, locale);
				param.put("InitStatus" , "Init Failed");
				param.put("InitException",initError);
			}
		
			
			if (EntityUtils.isSystemExtension(extensionObject) )
			{
					// The key is spelled "ExtenionObject"; a LoadSystemExtensionException from
					// initSystemExtension leaves loadExtension without returning an instance.
					param.put("ExtenionObject",extensionObject);
					initSystemExtension(newObject,param);
			}
		
			/**
			 * Adds Actions in bootstrap.
			 */
			
			if (EntityUtils.isBootstrapExtension(extensionObject)) {
				// A record flagged as bootstrap whose object is not an IBootstrapExtension gets no
				// action handling.
				if (ce instanceof IBootstrapExtension) {
					IBootstrapExtension bootstrapExtension = (IBootstrapExtension) ce;
					FrameManager.getInstance().getActiveFrame();
					if (CapabilitiesUtility.isActionEnabled(bootstrapExtension)) {
						try {
							Vector actionList = new Vector();
							// A reflection probe: if no public updateActions(List) is found,
							// NoSuchMethodException is caught below and only logged in debug mode.
							bootstrapExtension.getClass().getMethod("updateActions", new Class[]{List.class});
							bootstrapExtension.updateActions(actionList);
							// Actions are added only when the list is non-empty, and only to the
							// first frame whose ID string equals id; with no match they are
							// dropped.
							if (actionList.size() > 0) {
								Enumeration frameEnum = FrameManager.getInstance().getFrameStore().getFrames();
								while(frameEnum.hasMoreElements()) {
									IFrame frame = (IFrame) frameEnum.nextElement();
									if(frame.getID().toString().equals(id)) {
										frame.getActionMenuCache().addContainerBasedActionList(db,actionList);
										break;
									}
								}
							}
						} catch (NoSuchMethodException nsme) {
							if (Environment.debug) {
								Debug.write(bootstrapExtension.getClass().getName() + " does not contain the updateActions method!");
							}
						}
					}
				}
			}
			
		}
		
		// Extension info is attached to the loader only after the instance exists and the
		// IExtension steps have completed.
		loader.setExtensionInfo(m_entityutils.getExtensionInfo(extensionObject));
		String registryImageFileName = null;
		// A property that is absent from the record stays null and is logged as "null".
		Property property = extensionObject.getProperty("ImageFile");
		if(property != null)
			registryImageFileName = property.getValue().toString();
		
		String registryFlags = null;
		property = extensionObject.getProperty("Flags");
		if(property != null)
			registryFlags = property.getValue().toString();
		
		String registryVersion = null;
		property = extensionObject.getProperty("Version");
		if(property != null)
			registryVersion = property.getValue().toString();
		
		String registryStrictDependsOn = null;
		property = extensionObject.getProperty("StrictDependsOn");
		if(property != null)
			registryStrictDependsOn = property.getValue().toString();
		
		String registryDependsOn = null;
		property = extensionObject.getProperty("DependsOn");
		if(property != null)
			registryDependsOn = property.getValue().toString();
		
		String extensionName = extInfo.getExtensionName();
		String extensionEntryPoint = extInfo.getExtensionEntryPoint();
		String extensionDescription = extInfo.getExtensionDescription();
		String extensionVersion = extInfo.getExtensionVersion();
		extInfo.getDependsOn();
		
		// If the support logger is missing, support logging is initialised and the lookup is
		// repeated; if it is still missing, nothing is logged.
		Logger supportLogger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils.logging.SupportLogging");
		if(supportLogger == null) {
			SupportLogging.initialize();
		}
		supportLogger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils.logging.SupportLogging");
		if(supportLogger != null) {
			supportLogger.info("Loading Extension: " + extensionName);
			supportLogger.info("  Extension ImageFile (Registry): " + registryImageFileName);
			supportLogger.info("  Extension Flags (Registry): " + registryFlags);
			supportLogger.info("  Extension Version (Registry): " + registryVersion);
			supportLogger.info("  Extension Strict DependsOn (Registry): " + registryStrictDependsOn);
			supportLogger.info("  Extension Depends On (Registry): " + registryDependsOn);
			supportLogger.info("  Extension Entry Point (Manifest): " + extensionEntryPoint);
			supportLogger.info("  Extension Description (Manifest): " + extensionDescription);
			supportLogger.info("  Extension Version (Manifest): " + extensionVersion);
		}
		
		return newObject;
	}
	
	private void showErrorMessage(String errorMsgKey, String titleKey){
		// Shows a localised error box; off the event dispatch thread invokeAndWait blocks until it
		// is dismissed, and any failure of that call is ignored.
		String msg = I18NUtility.getLocalString(errorMsgKey);
		
		String title = I18NUtility.getLocalString(titleKey);
		if(!javax.swing.SwingUtilities.isEventDispatchThread()) {
			MessageThread mt = new MessageThread(msg , title);
			try {
				javax.swing.SwingUtilities.invokeAndWait(mt);
			}catch(Exception e) {}
		}else
			JOptionPane.showMessageDialog(Environment.getParentFrame(), msg, title, JOptionPane.ERROR_MESSAGE);				
			
	}
	
	/**
	 * A Runnable that shows the error dialog when run on the event dispatch thread.
	 */
	class MessageThread implements Runnable {
		private String message;
		private String title; 
		public MessageThread(String m , String t) { 
			message = m;
			title = t;
		}
		public void run() { 
			 JOptionPane.showMessageDialog(Environment.getParentFrame(), message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	private void initSystemExtension(Object extension , HashMap param ) throws LoadSystemExtensionException
	{
		// Anything other than an ISystemExtension fails with code -805437407; a status of 0 fails
		// with -805437392; any other status lets loading continue.
		if(extension instanceof ISystemExtension){
			ISystemExtension systemExt = (ISystemExtension)extension;
			
			int status = systemExt.getStatus(param);
			if(status == 0 ){
				throw new LoadSystemExtensionException(-805437392,null );
			}
				return;
		}else {
			throw new LoadSystemExtensionException(-805437407,null);
			
		}
	

		
	}
		
	public Object loadExtension(IData extenObj, IContainer db, boolean issystem, Locale locale) throws LoadExtensionException, AlreadyLoadedException {
		// Uses the fixed main id for callers that have no frame id.
		return loadExtension(extenObj, db, issystem, locale, ms_mainID);
	}
}
