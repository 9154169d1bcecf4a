package vrts.ob.common.core.integration;

import java.awt.Frame;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.ci.compat30.dom.DBNode;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.classloaders.AlreadyLoadedException;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.i18n.I18NUtility;
import vrts.ob.common.utils.UMIHelper;

/**
 *  This class maintains the state of the ExtensionClassLoaders currently in use.
 */
public final class ClassLoaderStore {

	/**
	 * { This Map contains: Key: frame Id , Values: Map containing (Key:
	 * Database, Values: HostSystemTable } } }
	 */
	private Hashtable m_frameToContainerMap;

	/**
	 * This is the frame ID used when a caller gives none. Loaders cached under it belong to the
	 * main frame.
	 */
	private static String ms_mainID = "{99c860af-61c2-4989-bdbe-8b232541ee2b}";

	public static final String DEPENDS_ON = "DependsOn";

	public static final String STRICT_DEPENDS_ON = "StrictDependsOn";

	private String m_entityType; // holds the entitytype for this classloaderobj

	// maintains host-vector<guid>
	private Hashtable m_extShutdown;

	// maintains host-systemloader
	private Hashtable m_systemLoaderTable;

	private EntityCache m_entityCache;

	private EntityFileManager m_entityfilemgr;

	private Logger m_logger;

	/**
	 * Constructor
	 * 
	 * @param entityType
	 *            Type of the entity whose loader is being stored in this
	 *            object.
	 * @param entityCache
	 *            EntityCache
	 * @param entityfilemgr
	 *            EntityFileManager
	 */
	ClassLoaderStore(String entityType, EntityCache entityCache,
			EntityFileManager entityfilemgr) {

		m_entityType = entityType;
		m_entityCache = entityCache;
		m_extShutdown = new Hashtable();

		// Only Client_Extension stores get a system-loader table. The methods that read
		// m_systemLoaderTable assume a Client_Extension store.
		if (entityType.equals("Client_Extension")) {
			m_systemLoaderTable = new Hashtable();
		}

		m_frameToContainerMap = new Hashtable();
		m_entityfilemgr = entityfilemgr;
		VEALogManager logManager = VEALogManager.getInstance();
		m_logger = logManager.getLogger("vrts.ob.ci.utils");
	}

	/**
	 * This method returns the shutdown list for the extensions that have
	 * already been loaded from the database.
	 *
	 * @param db
	 *            Database object
	 * @return Vector shutdown list for objects already loaded (e.g. GUIDs of
	 *         the extensions)
	 */
	public Vector getShutdownList(IContainer db) {
		return (Vector) m_extShutdown.get(db);
	}

	/**
	 * This method tries to return a respective classLoader with all of its
	 * dependants in its classPath from cache.
	 * 
	 * @param extensionObject
	 *            IData object of extension corresponding to the loader to be
	 *            returned
	 * @param db
	 *            Database object
	 * @param systemAncestor
	 *            whether system Ancestor exists
	 * @param parentframe
	 *            Frame
	 * @param locale
	 *            the locale for the loader
	 * @param currentskin
	 *            the skin (e.g. interface)
	 * @return LocalExtensionClassLoader
	 * @throws StrictDependsNotFound
	 * @throws AlreadyLoadedException
	 */
	public LocalExtensionClassLoader getClassLoader(IData extensionObject,
			IContainer db, boolean systemAncestor, Frame parentframe,
			Locale locale, String currentskin) throws StrictDependsNotFound,
			AlreadyLoadedException {

		return getClassLoader(extensionObject, db, systemAncestor, parentframe,
				locale, currentskin, ms_mainID);
	}

	/**
	 * This method tries to return a classLoader with all of its dependants in
	 * its classPath.
	 * 
	 * @param extensionObject
	 *            IData aobj for which we have query the function
	 * @param db
	 *            Database object for which the query is done
	 * @param systemAncestor
	 *            whether system ancestor already loaded.
	 * @param parentframe
	 *            The parent frame on which application is being launched.
	 * @param locale
	 *            Locale of the loader
	 * @param currentskin
	 *            Current Skin for the loader
	 * @param id
	 *            Frame ID.
	 * 
	 * @return LocalExtensionClassLoader for the extensionObject
	 * @throws StrictDependsNotFound
	 *             Exception indicates that a dependant Strict Extension could
	 *             not be loaded.
	 * @throws AlreadyLoadedException
	 *             Exception to indicate that class is already loaded. This
	 *             error is strictly for application folder hence this is in
	 *             LocalExtensionClassLoader
	 */
	public LocalExtensionClassLoader getClassLoader(IData extensionObject,
			IContainer db, boolean systemAncestor, Frame parentframe,
			Locale locale, String currentskin, String id)
			throws StrictDependsNotFound, AlreadyLoadedException {

		// A null frame ID falls back to the main frame ID, the same one the shorter overloads use.
		if (id == null)
			id = ms_mainID;

		// The shutdown list for each database is created on first use and is shared by every
		// frame.
		Vector vecExtShutdown = (Vector) m_extShutdown.get(db);
		if (vecExtShutdown == null) {
			vecExtShutdown = new Vector();
			m_extShutdown.put(db, vecExtShutdown);
		}

		IContainer storeDb = db;
		boolean isSysExt = false;

		if (EntityUtils.isSystemExtension(extensionObject))
			isSysExt = true;

		LocalExtensionClassLoader loader = null;

		boolean retry = true;
		// This loop repeats only for Client_Extension stores when the user answers Yes in the
		// error dialog. Any other answer, and every other entity type, ends it with a null loader.
		while (retry) {

			try {

				if (isSysExt) {
					loader = getHostSystemClassLoader(extensionObject, storeDb,
							locale, id);
				} else {

					// Schema extensions use the overload without a database, so their loaders are
					// keyed by frame and locale and are shared across databases.
					if (m_entityType
							.equals("Schema_Extension"))
						// .. not use extcache for schema extensions
						loader = getClassLoaderForEntity(extensionObject,
								locale, id);
					else
						loader = getClassLoaderForEntity(extensionObject,
								storeDb, locale, id);
				}

				// If we reach here -> we gots a good loader, so exit out.
				retry = false;
			}// --close try
			catch (LocalStoreException e) {

				// If the database is offline, then just exit out gracefully.

				if (extensionObject.getParentContainer().getState() == 1073741824L
						|| storeDb.getState() == 1073741824L)
					return null;

				// If the database is up, get administrator's input.
				if (m_entityType.equals("Client_Extension")) {
					String sev = UMIHelper.getSeverity(e, locale);
					String umi = UMIHelper.getUMI(locale, e);
					String umiStd = sev + " " + umi + "\n\n";
					String retryString = I18NUtility.getLocalizedString(
							"ERRMSG.RETRY", locale);
					String desc = "";
					// These two error codes add the localized cause text between the description
					// and the retry prompt. All other codes show only the description and the
					// prompt.
					if (e.getErrorCode() == -805437439
							|| e.getErrorCode() == -805437437) {
						desc = e.getErrorDescription()
								+ "\n\n"
								+ I18NUtility.getLocalizedString(
										"ERRMSG.CAUSE", locale) + "\t\t\t" + "\n"
								+ retryString + "\n\n";
					} else {
						desc = e.getErrorDescription() + "\n\n" + retryString
								+ "\n\n";
					}

					// This blocks until the user answers. Off the event dispatch thread,
					// showConfirmDialog hands the dialog to the EDT and waits for it.
					int selectedOption = showConfirmDialog(parentframe, umiStd
							+ desc, I18NUtility.getLocalizedString(
							"TITLE.ERROR", locale), JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE);

					if (selectedOption != JOptionPane.YES_OPTION)
						retry = false;
				} else {
					m_logger.log(
							Level.INFO,
							"Caught LocalStoreException in " + "ExtReg "
									+ e.toString());

					retry = false;
				}
			}// end catch
		}
		if (loader == null)
			return null;

		// Traverse the hierarchy if it is not already done
		if (!loader.m_hierarchyTraversed) {
			// Add stict-depends on extensions to the loader
			Vector dependsExtnList = EntityUtils.getDependantExtensions(
					extensionObject, DEPENDS_ON, m_entityCache, locale,
					currentskin);
			Vector strictDependsExtnList = EntityUtils.getDependantExtensions(
					extensionObject, STRICT_DEPENDS_ON, m_entityCache, locale,
					currentskin);
			
			// see if we want to branch off on content type
			Vector strictDepends = new Vector();
			Vector depends = new Vector();
			// For the WebSchema skin the dependant lists are nested, and only the first inner list
			// is used. For other skins the returned vector is used as is, and it may be null.
			if ("WebSchema".equals(currentskin)) {
				if (strictDependsExtnList != null
						&& !strictDependsExtnList.isEmpty())
					strictDepends.addAll((Vector) strictDependsExtnList.get(0));
			} else
				strictDepends = strictDependsExtnList;

			// check to see if strictDepends is null or empty
			if (strictDepends != null && !strictDepends.isEmpty()) {
				// create a list to hold dependant ext already added
				// Sub class must be added to the loader before adding this
				// class to avoid
				// forward class reference error. So these two ext classes to
				// shutdown list
				// are added later.
				Vector list = new Vector();
				// Dependants load depth-first through the recursive getClassLoader call with the
				// same frame ID, so each dependant's own hierarchy is complete before it is added
				// as a parent of this loader.
				for (int count = 0; count < strictDepends.size(); count++) {
					IData dependantObj = (IData) strictDepends.elementAt(count);
					// Help content is queued rather than loaded here, so it adds no parent loader
					// and no shutdown-list ID.
					if (EntityUtils.isHelpContent(dependantObj)) {
						// add it to the queue
						// pass in a reference to the store too
						// db is the db were this call originated from
						// dependantObj is the objected to enqueue
						HelpContentQueue.enqueueContent(m_entityCache,
								m_entityfilemgr, loader, dependantObj, storeDb,
								systemAncestor, id);
					} else {
						list.add(dependantObj);
						LocalExtensionClassLoader dependantLoader = getClassLoader(
								dependantObj, storeDb, systemAncestor,
								parentframe, locale, currentskin, id);
						// A missing strict dependant stops the whole load with the dependant's
						// SymbolicName. A missing plain dependant, in the later loop, is skipped.
						if (dependantLoader == null) {
							// Depends Strict Failure.
							m_logger.log(
									Level.FINE,
									"Strict Depends on class loader "
											+ "failed.. terminating loading "
											+ "of extension");
							Vector params = new Vector();
							String dependantSymbolicName = dependantObj
									.getProperty("SymbolicName")
									.getValue().toString();
							params.add(dependantSymbolicName);
							throw new StrictDependsNotFound(params);
						}
						loader.addClassLoader(dependantLoader);
						// set the SystemAncestor value for all the depends
						// Ext loaders
						if (m_entityType.equals("Client_Extension"))
							dependantLoader.setSystemExtAncestor(systemAncestor);

					}
				}
				// Dependant IDs go into the shutdown list only after the whole loop, so a
				// StrictDependsNotFound thrown partway adds no IDs for this batch. IDs are
				// upper-cased, and the same ID can appear more than once when several extensions
				// share a dependant.
				for (int j = 0; j < list.size(); j++) {
					IData idataObj = (IData) list.elementAt(j);
					Property propObj = idataObj
							.getProperty("Id");
					String strid = propObj.getValue().toString().toUpperCase();
					vecExtShutdown.add(strid);
				}
			}

			if ("WebSchema".equals(currentskin)) {
				if (dependsExtnList != null && !dependsExtnList.isEmpty())
					depends.addAll((Vector) dependsExtnList.get(0));
			} else
				depends = dependsExtnList;

			if (depends != null && !depends.isEmpty()) {
				Vector list = new Vector();
				for (int count = 0; count < depends.size(); count++) {
					IData dependantObj = (IData) depends.elementAt(count);
					if (EntityUtils.isHelpContent(dependantObj)) {
						// add it to the queue
						// pass in a reference to the store too
						// db is the db were this call originated from
						// dependantObj is the objected to enqueue
						HelpContentQueue.enqueueContent(m_entityCache,
								m_entityfilemgr, loader, dependantObj, storeDb,
								systemAncestor, id);
					} else {
						list.add(dependantObj);
						LocalExtensionClassLoader dependantLoader = getClassLoader(
								dependantObj, storeDb, systemAncestor,
								parentframe, locale, currentskin, id);
						if (dependantLoader != null) {
							loader.addClassLoader(dependantLoader);
							// set the SystemAncestor value for all the depends
							// Ext loaders
							if (m_entityType.equals("Client_Extension"))
								dependantLoader.setSystemExtAncestor(systemAncestor);
						}
					}
				}
				for (int j = 0; j < list.size(); j++) {
					IData idataObj = (IData) list.elementAt(j);
					Property propObj = idataObj
							.getProperty("Id");
					String strid = propObj.getValue().toString().toUpperCase();
					vecExtShutdown.add(strid);
				}
			}

			// add the curr extnloader to the vector
			Property propObj = (Property) extensionObject
					.getProperty("Id");
			String strid = propObj.getValue().toString().toUpperCase();
			vecExtShutdown.add(strid);

			// set the sys ext loader as parent of this extension loader.
			if (m_entityType.equals("Client_Extension")) {
				try {
					// set the systemloader only if
					// systemAncestor for the current ext is not true
					if (!systemAncestor) {
						LocalExtensionClassLoader systemLoader = getHostSystemClassLoader(storeDb);
						if (systemLoader != null)
							loader.addClassLoader(systemLoader);
					}
				} catch (Throwable th) {
					m_logger.log(Level.SEVERE,
							"Error in adding system Extension " + "loader parent");
				}
			}
			loader.m_hierarchyTraversed = true;
		}
		return loader;
	}

	/**
	 * This method returns the local extension class loader associated with the
	 * entity.
	 * 
	 * @param extensionObject
	 *            IData object for the extension that is to be added into the
	 *            class loader store.
	 * @param db
	 *            Database object for which the query is made
	 * @param locale
	 *            Locale of the class loader
	 * @param id
	 *            Frame ID.
	 * 
	 * @return Classloader for the extension object that was passed in
	 * @throws LocalStoreException
	 *             Exception to indicate the access issues to the local store.
	 */
	private LocalExtensionClassLoader getClassLoaderForEntity(
			IData extensionObject, IContainer db, Locale locale, String id)
			throws LocalStoreException {

		// A deleted node gets no loader, and null is returned before any cache entry is created.
		if (extensionObject instanceof DBNode) {
			if (((DBNode) extensionObject).isDeleted())
				return null;
		}
		IContainer storeDb = db;
		String extensionId = extensionObject
				.getProperty("Id").getValue()
				.toString();

		// Lookup order is frame ID, then database, then extension ID, then Locale. Empty tables
		// are created along the way, so a lookup that finds no file still leaves empty maps
		// behind.
		Hashtable loaderTable = (Hashtable) m_frameToContainerMap.get(id);
		if (loaderTable == null) {
			loaderTable = new Hashtable();
			m_frameToContainerMap.put(id, loaderTable);
		}

		Hashtable entityidToloader = (Hashtable) loaderTable.get(storeDb);
		if (entityidToloader == null) {
			entityidToloader = new Hashtable();
			loaderTable.put(storeDb, entityidToloader);
		}

		LocalExtensionClassLoader loader = null;
		Hashtable localeClassloaderMap = (Hashtable) entityidToloader
				.get(extensionId);

		if (localeClassloaderMap == null) {
			localeClassloaderMap = new Hashtable();
			entityidToloader.put(extensionId, localeClassloaderMap);
		} else {
			loader = (LocalExtensionClassLoader) localeClassloaderMap
					.get(locale);

			if (loader != null)
				return loader;
		}
		URL fileurl[] = new URL[1];

		URL extenurl = null;
		try {
			extenurl = m_entityfilemgr.getEntityFile(extensionObject, locale);
			// No entity file means no loader. Nothing is cached, so a later call tries the file
			// lookup again.
			if (extenurl == null)
				return null;
			fileurl[0] = extenurl;
			ClassLoader parent = null;
			// Each extension loader is parented on the loader that loaded this store, and it holds
			// exactly one URL.
			parent = getClass().getClassLoader();
			loader = new LocalExtensionClassLoader(fileurl, parent, id);
			loader.m_extensionId = extensionId;
			localeClassloaderMap.put(locale, loader);
			entityidToloader.put(extensionId, localeClassloaderMap);
			return loader;
		} catch (LocalStoreException localstoreexcep) {
			throw localstoreexcep;
		} catch (Exception e) {
			m_logger.log(Level.SEVERE, "Error creating the URL: " + e);
			m_logger.log(Level.WARNING, e.getLocalizedMessage());
			return null;
		}
	}

	/**
	 * This method returns the ExtensionClassLoader for a database corresponding
	 * to the main frame.
	 * 
	 * @param db
	 *            Database object whose loader is to be queried.
	 * @return ExtensionClassLoader corresponding to the database that was
	 *         passed in
	 * @throws LocalStoreException
	 *             Exception to indicate the access issues to the local store.
	 */
	public LocalExtensionClassLoader getHostSystemClassLoader(IContainer db)
			throws LocalStoreException {
		LocalExtensionClassLoader loader = (LocalExtensionClassLoader) m_systemLoaderTable
				.get(db);
		return loader;
	}

	/**
	 * This method returns the systemClassLoader for the database passed in.
	 * 
	 * @param extensionObject
	 *            IData object corresponding to the system extension
	 * @param db
	 *            Database object for which the loader is to be queried.
	 * @param locale
	 *            Locale of the loader being queried.
	 * @return LocalExtensionCLassLoader for the extension and db that was
	 *         passed in.
	 * @throws LocalStoreException
	 *             Exception to indicate the access issues to the local store.
	 */
	public LocalExtensionClassLoader getHostSystemClassLoader(
			IData extensionObject, IContainer db, Locale locale)
			throws LocalStoreException {

		return getHostSystemClassLoader(extensionObject, db, locale, ms_mainID);

	}

	/**
	 * This method returns the systemClassLoader for the database passed in for
	 * the frame mentioned.
	 * 
	 * @param extensionObject
	 *            IData object corresponding to the system extension
	 * @param db
	 *            Database object for which the loader is to be queried.
	 * @param locale
	 *            Locale of the loader being queried.
	 * @param id
	 *            Frame ID corresponding to which the loader is being requested.
	 * @return LocalExtensionCLassLoader for the extension and db that was
	 *         passed in.
	 * @throws LocalStoreException
	 *             Exception to indicate the access issues to the local store.
	 */
	public LocalExtensionClassLoader getHostSystemClassLoader(
			IData extensionObject, IContainer db, Locale locale, String id)
			throws LocalStoreException {

		IContainer storeDb = db;
		LocalExtensionClassLoader loader = (LocalExtensionClassLoader) m_systemLoaderTable
				.get(storeDb);
		// There is one system loader per database, shared by all frames and locales. The first
		// caller's locale and frame decide which loader is cached.
		if (loader == null) {
			// add it to the cache table
			loader = getClassLoaderForEntity(extensionObject, storeDb, locale,
					id);
			// Hashtable does not accept null values
			if (loader != null)
				m_systemLoaderTable.put(storeDb, loader);
		}
		return loader;

	}

	/**
	 * This method clean up the local entity hash whenever a database gets
	 * disconnected or is unregistered in oBridge.
	 * 
	 * @param db
	 *            Database object for which the disconnection has occured.
	 */
	public void onDisconnect(IContainer db) {

		if (db == null)
			return;

		// A database in this state is left untouched, so its cached loaders and its system loader
		// remain.
		if (db.getState() == 1073741824L) {
			m_logger.log(Level.FINE, "Database Offline: No Extension Store "
					+ "Clean up");

			return;
		}
		if (m_systemLoaderTable != null)
			m_systemLoaderTable.remove(db);

		Iterator loaderTableIterator = m_frameToContainerMap.values()
				.iterator();
		while (loaderTableIterator.hasNext()) {
			Hashtable loaderTable = (Hashtable) loaderTableIterator.next();
			// The database entry is removed from every frame's table before its loaders are
			// cleaned up, so concurrent lookups cannot get a loader that is being cleaned.
			Hashtable hostTable = (Hashtable) loaderTable.remove(db);

			if (hostTable == null)
				continue;

			Enumeration enumKeys = hostTable.keys();
			while (enumKeys.hasMoreElements()) {
				Object obj = hostTable.get(enumKeys.nextElement());
				Hashtable localetable = null;
				if (obj instanceof Hashtable) {
					localetable = (Hashtable) obj;
					Enumeration localekeys = localetable.keys();
					while (localekeys.hasMoreElements()) {

						Object objloader = localetable.get(localekeys
								.nextElement());
						if (objloader instanceof LocalExtensionClassLoader) {
							LocalExtensionClassLoader lecl = (LocalExtensionClassLoader) objloader;
							lecl.cleanup();

						}
					}
				}
			}
		}
	}// --close onDisconnect method

	/**
	 * This method is used to create the dialog and show it in the event
	 * dispatch thread (EDT).
	 * <p>
	 * If this method is invoked from EDT, we can call showConfirmDialog()
	 * directly, else we have to send a runnable to the EDT and wait for that
	 * runnable to complete after showing the dialog.
	 * 
	 * @param frame
	 *            Frame
	 * @param msg
	 *            Message to be shown on the dialog
	 * @param title
	 *            Title of the dialog
	 * @param optionType
	 *            Option type to be set on the dialog
	 * @param msgType
	 *            Message type to be set on the dialog
	 * @return the confirm dailog return value.
	 */
	private int showConfirmDialog(final Frame frame, final String msg,
			final String title, int optionType, int msgType) {
		int result = 0;
		// invokeAndWait cannot be called from the EDT itself, so the dialog is shown directly
		// there. If the wait is interrupted or fails, the result stays 0, which equals YES_OPTION
		// and makes the caller retry.
		if (!SwingUtilities.isEventDispatchThread()) {
			ConfirmDialogThread cdt = new ConfirmDialogThread(frame, msg,
					title, optionType, msgType);
			try {
				SwingUtilities.invokeAndWait(cdt);
				result = cdt.getResult();
			} catch (Throwable t) {

			}
		} else {
			result = JOptionPane.showConfirmDialog(frame, msg, title,
					optionType, msgType);
		}

		return result;
	}

	/**
	 * This method shutsdown from memory table all loaders corresponding to the
	 * specific database param.
	 * 
	 * @param db
	 *            Database object for which the shutdown has to be executed.
	 */
	public void shutdown(IContainer db) {
		Iterator loaderTableIterator = m_frameToContainerMap.values()
				.iterator();
		while (loaderTableIterator.hasNext()) {
			Hashtable loaderTable = (Hashtable) loaderTableIterator.next();
			// Removing the database entry through the value iterator also changes the live frame
			// tables.
			Hashtable hostTable = (Hashtable) loaderTable.remove(db);

			if (hostTable == null)
				continue;
			Enumeration enumeration = hostTable.elements();
			while (enumeration.hasMoreElements()) {

				Hashtable extensionTable = (Hashtable) enumeration
						.nextElement();
				Enumeration localeTables = extensionTable.elements();
				while (localeTables.hasMoreElements()) {
					m_logger.log(Level.FINE, "Performing class loader cleanup "
							+ "for extension");
					LocalExtensionClassLoader lecl = (LocalExtensionClassLoader) localeTables
							.nextElement();
					lecl.cleanup();
				}
			}
		}// end while
	}

	/**
	 * This method shutsdown from memory table all loaders corresponding to the
	 * database and the frameid param.
	 * 
	 * @param frameId
	 *            FrameID for which the shutdown has to be executed.
	 */
	public void shutdown(String frameId) {

		Hashtable loaderTable = (Hashtable) m_frameToContainerMap.get(frameId);

		if (loaderTable == null)
			return;

		Enumeration databaseEnumeration = loaderTable.keys();
		while (databaseEnumeration.hasMoreElements()) {

			IContainer db = (IContainer) databaseEnumeration.nextElement();
			// Entries are removed while iterating over the keys. The code relies on Hashtable key
			// enumerations tolerating removal during iteration.
			Hashtable hostTable = (Hashtable) loaderTable.remove(db);

			if (hostTable == null)
				continue;

			Enumeration enumeration = hostTable.elements();
			while (enumeration.hasMoreElements()) {
				Hashtable extensionTable = (Hashtable) enumeration
						.nextElement();

				Enumeration localeTables = extensionTable.elements();

				while (localeTables.hasMoreElements()) {
					m_logger.log(
							Level.FINE,
							"Performing class loader cleanup "
									+ "for extension");
					LocalExtensionClassLoader lecl = (LocalExtensionClassLoader) localeTables
							.nextElement();
					lecl.cleanup();
				}

				extensionTable.clear();
			}

			hostTable.clear();
		}// end while

		loaderTable.clear();
		// The frame entry is removed last, after every nested table has been cleaned and cleared.
		m_frameToContainerMap.remove(frameId);
	}

	/**
	 * Gets the corresponding loader from the cache. If it isn't in the cache
	 * then it will create a new loader to return.
	 * 
	 * @param extensionObject
	 *            IData corresponding to the extension for which the loader is
	 *            being queried.
	 * @param locale
	 *            Locale corresponding to the class loader
	 * @param frameId
	 *            FrameID to be use
	 * @return LocalExtensionCLassLoader in the cache for the extension object
	 *         passed in
	 * @throws LocalStoreException
	 *             Exception to indicate the access issues to the local store.
	 */
	private LocalExtensionClassLoader getClassLoaderForEntity(
			IData extensionObject, Locale locale, String frameId)
			throws LocalStoreException {

		String extensionId = extensionObject
				.getProperty("Id").getValue()
				.toString();

		Hashtable loaderTable = (Hashtable) m_frameToContainerMap.get(frameId);

		if (loaderTable == null) {
			loaderTable = new Hashtable();
			m_frameToContainerMap.put(frameId, loaderTable);
		}

		// The map is keyed by Locale and then by extension ID, the reverse of the per-database
		// path.
		Hashtable localeClassLoaderMap = (Hashtable) loaderTable.get(locale);

		if (localeClassLoaderMap == null) {
			localeClassLoaderMap = new Hashtable();
			loaderTable.put(locale, localeClassLoaderMap);
		}

		LocalExtensionClassLoader loader = (LocalExtensionClassLoader) localeClassLoaderMap
				.get(extensionId);

		if (loader != null)
			return loader;

		URL fileurl[] = new URL[1];

		URL extensionURL = null;
		try {
			extensionURL = m_entityfilemgr.getEntityFile(extensionObject,
					locale);

			if (extensionURL == null)
				return null;

			fileurl[0] = extensionURL;

			ClassLoader parent = null;
			parent = getClass().getClassLoader();

			loader = new LocalExtensionClassLoader(fileurl, parent, frameId);
			loader.m_extensionId = extensionId;
			localeClassLoaderMap.put(extensionId, loader);

			return loader;
		} catch (LocalStoreException localstoreexcep) {
			throw localstoreexcep;
		} catch (Exception e) {
			m_logger.log(Level.SEVERE, "Error creating the URL: " + e);
			m_logger.log(Level.WARNING, e.getLocalizedMessage());
			return null;
		}

	}

	/**
	 * This method shuts down from memory table all loaders corresponding to the
	 * specified globalSchema GUID & locale combination.
	 * 
	 * @param globalSchemaGUID
	 *            represents the GUID of the global schema for which the frame
	 *            is being launched.
	 * @param locale
	 *            The locale for which the application is being launched
	 * 
	 */
	public void shutdown(String globalSchemaGUID, Locale locale) {

		Hashtable loaderTable = (Hashtable) m_frameToContainerMap
				.get(globalSchemaGUID);

		if (loaderTable == null)
			return;

		// get the key out of the loaderTable
		Hashtable localeLoaderMap = (Hashtable) loaderTable.get(locale);
		if (localeLoaderMap == null)
			return;

		// The locale entry is removed before its loaders are cleaned, so later calls for this
		// frame and locale build fresh loaders.
		loaderTable.remove(locale);

		Iterator loaderTableIterator = localeLoaderMap.entrySet().iterator();
		while (loaderTableIterator.hasNext()) {

			Map.Entry objectEntry = (Map.Entry) loaderTableIterator.next();
			LocalExtensionClassLoader lecl = (LocalExtensionClassLoader) objectEntry
					.getValue();
			lecl.cleanup();

		}
	}

	/**
	 * Removes the shutDownlist Entry
	 * 
	 * @param db
	 *            Database for which to clear the shutdown list.
	 */
	public void cleanShutdownList(IContainer db) {
		// Only the ID list is dropped. Cached loaders for the database are left alone.
		Vector obj = (Vector) m_extShutdown.remove(db);
		obj = null;
	}

	/**
	 * This thread class is used for displaying the dialog from the EDT thread.
	 */
	private static class ConfirmDialogThread implements Runnable {

		/**
		 * This is written on the EDT and read by the caller after invokeAndWait returns, which
		 * orders the write before the read.
		 */
		int m_result;

		Frame m_frame;

		String m_msg;

		String m_title;

		int m_optionType;

		int m_msgType;

		/**
		 * Constructor
		 * 
		 * @param frame
		 *            Frame on which the dialog is to be shown
		 * @param msg
		 *            Message to be shown in the dialog.
		 * @param title
		 *            Title for the dialog.
		 * @param optionType
		 *            Option type for the dailog
		 * @param msgType
		 *            Message type for the dialog.
		 */
		public ConfirmDialogThread(Frame frame, String msg, String title,
				int optionType, int msgType) {
			m_frame = frame;
			m_msg = msg;
			m_title = title;
			m_optionType = optionType;
			m_msgType = msgType;
		}

		/**
		 * shows the dialog.
		 */
		public void run() {
			m_result = JOptionPane.showConfirmDialog(m_frame, m_msg, m_title,
					m_optionType, m_msgType);
		}

		/**
		 * Returns the dialog result
		 * 
		 * @return Dialog result
		 */
		public int getResult() {
			return m_result;
		}

	}

}
