/*
 * Keeps one process-wide manager of server databases. It loads plug-ins, runs security and factory
 * initialization on background threads, and hands out ManagerAgentDatabase containers that are
 * connected and logged on through Connection objects. getContainer is the main path: it waits for
 * security initialization, parses an optional "[host]:port" name, and reuses a database matched by
 * address, port and session id or builds a new one. It then connects, logs on and fetches type
 * data. Each database sits in m_databaseObjects and is indexed per client session in
 * m_sessionBasedConnections, and event registrations made for all databases are replayed onto
 * databases created later.
 */
package vrts.ob.ci.dom;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.CatalogRegistry;
import vrts.ob.ci.utils.ConnectionBreakDetector;
import vrts.ob.ci.utils.CredentialFetchFailedException;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.Host;
import vrts.ob.ci.utils.UDPBroadcast;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.CITimer;
import vrts.ob.ci.utils.scheduler.ITimer;
import vrts.ob.ci.utils.scheduler.Scheduler;

/**
 * Implements IConnectionListener to receive packets, connects and breaks from its connections, and
 * ITimer so the host discovery timer can call notifyTimerTick.
 */
public class CIDatabaseManager extends DatabaseManager
		implements
			IConnectionListener,
			ITimer
{

	/**
	 * Values accepted for m_connectionPolicy; with PROXY_CONNECTON every connection goes to
	 * m_associatedServer instead of the database's own address.
	 */
	public static final int NON_PROXY_CONNECTON = 1;
	public static final int PROXY_CONNECTON = 2;
	/**
	 * Period handed to the CITimer that drives notifyTimerTick while host discovery is enabled.
	 */
	private static final int HOST_DISCOVERY_TIME = 1800000;
	/**
	 * Plug-in classes that createDefaultConfigTable puts into the config table and
	 * invokeAndLoadPlugins loads by name when the singleton is built.
	 */
	private static final String DEFAULT_PLUGINS[] = {
			"vrts.ob.ci.compat30.dom.ISISPlugin",
			"vrts.ob.ci.compatx.dom.ISISPluginX"};
	private static final String PARAM_PLUGINS = "Plug-ins";
	private static final String PARAM_CONNECTION_POLICY = "ConnectionPolicy";
	private static final String PARAM_ASSOCIATED_SERVER = "AssociatedServer";
	protected static final String LOCAL_DATABASE = "LocalDatabase";
	/**
	 * Port used when a server name has no "[host]:port" form and, in getContainer, the credentials
	 * carry no PORT value; it is also the port for UDP host discovery.
	 */
	private static final int DEFAULT_CONNECTION_PORT = 2148;
	/**
	 * Set by securityInitilization when the authentication library fails to load; getContainer
	 * then rejects every request with an XError.
	 */
	private static boolean m_atlibraryMissing = false;
	/**
	 * Session key for listeners that are not ISessionDatabaseListener, so all plain listeners
	 * share one session.
	 */
	public static final String DEFAULT_SESSION_ID = "DEFAULT_SESSION_ID";
	private static CIDatabaseManager m_instance;
	private int m_connectionPolicy;
	private String m_associatedServer;
	/**
	 * Every database handed out by getContainer, whatever its session; every lookup scans it in
	 * order.
	 */
	private Vector m_databaseObjects;
	/**
	 * Containers added through addPrivateDatabase, keyed by server name; getContainerOnId checks
	 * here before the connected databases.
	 */
	private Hashtable m_privateDatabases;
	private boolean m_isRegisteredForAllDatabases;
	private Vector m_pluginComponents;
	/**
	 * Event id mapped to a Vector of listeners registered for all databases; registerEvents
	 * replays these onto each newly created database.
	 */
	private Hashtable m_eventListeners;
	private CITimer m_timer;
	/**
	 * Latest discovery result; it is replaced as a whole, and it is read or swapped only while
	 * m_hosts_Lock is held.
	 */
	private Vector m_hosts;
	private Object m_hosts_Lock = new Object();
	private UDPBroadcast m_udpBroadcast;
	private boolean m_hostDiscoveryEnabled;
	private ConnectionBreakDetector m_connectionBreakDetector;
	/**
	 * Guards m_secInitCompleted; securityInitilization notifies on it when done, and getContainer
	 * waits on it before connecting.
	 */
	private static Object m_secInitLock = new Object();
	private static boolean m_secInitCompleted = false;
	private static Logger m_logger;
	/**
	 * Session id mapped to a Vector of the databases that session is connected to, with no
	 * duplicates.
	 */
	private Hashtable m_sessionBasedConnections;
	private OnReceiveSchedulable onReceiveSchedulable;

	/**
	 * Creates the logger once per class load; every instance and both initialization threads share
	 * it.
	 */
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
				logPref);
	}

	/**
	 * Starts with the non-proxy policy and an empty associated server; plug-ins, hosts and
	 * databases are filled in later.
	 */
	protected CIDatabaseManager()
	{
		m_databaseObjects = new Vector();
		m_privateDatabases = new Hashtable();
		m_sessionBasedConnections = new Hashtable();
		onReceiveSchedulable = new OnReceiveSchedulable(m_logger);
		m_connectionPolicy = 1;
		m_associatedServer = "";
		m_pluginComponents = new Vector();
		m_eventListeners = new Hashtable();
		m_isRegisteredForAllDatabases = false;
		m_hosts = new Vector();
		m_hostDiscoveryEnabled = false;
	}

	/**
	 * Creates the singleton on first call; later calls return the same instance and only re-enable
	 * purging. The null check is not synchronized, so two threads calling at once can each build
	 * an instance. Returns null, clearing m_instance, if a plug-in cannot be loaded.
	 */
	public static DatabaseManager createInstance() throws XError
	{
		if (m_instance == null)
		{
			m_instance = new CIDatabaseManager();
			// The default table is the only configuration source here, so the plug-ins in
			// DEFAULT_PLUGINS are the ones loaded.
			java.util.Hashtable configInfoTable = new java.util.Hashtable(10);
			m_instance.createDefaultConfigTable(configInfoTable);
			try
			{
				m_instance.invokeAndLoadPlugins(configInfoTable);
				if (m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO,
							"DatabaseManager instantiation complete");
			} catch (Exception e)
			{
				if (m_logger.isLoggable(Level.SEVERE))
					m_logger.log(Level.SEVERE,
							"Plugin invokation/loading failed: ", e);
				m_instance = null;
				return null;
			}
			// Security and factory initialization run on their own threads so createInstance
			// returns at once; getContainer blocks on m_secInitLock until the security part has
			// finished.
			Thread secInitThread = new Thread(new Runnable()
			{
				public void run()
				{
					Thread.currentThread().setName(
							new StringBuffer().append("isis_").append(
									"securityInitilization_").append(
									Thread.currentThread().getName())
									.toString());
					CIDatabaseManager.securityInitilization();
				}
			});
			secInitThread.start();
			Thread initFactoryClassesThread = new Thread(new Runnable() {
				public void run() {
					Thread.currentThread().setName(
							new StringBuffer().append("isis_").append(
									"initFactoryClasses_").append(
									Thread.currentThread().getName())
									.toString());
					PropertyTypeFactory.findAndInitializeClasses();
					DOMStreamFactory.findAndInitializeClasses();
					ConnectionFactory.findAndInitializeClasses();
					SecurityLoaderFactory.findAndInitializeClasses();
					DOMObjectFactory.findAndInitializeClasses();
					MessageObjectFactory.findAndInitializeClasses();
					PurgerFactory.findAndInitializeClasses();
				}
			});
			initFactoryClassesThread.start();
		}
		// Runs on every call, including calls that find the instance already built.
		setPurgingValue(true);
		return m_instance;
	}

	/**
	 * Sets the mode before building because securityInitilization reads getMode to decide whether
	 * to set up the web proxy credential producer; if the instance already exists, only the mode
	 * changes.
	 */
	public static DatabaseManager createInstance(int mode) throws XError
	{
		setMode(mode);
		return createInstance();
	}

	/**
	 * Loads the default authentication library, and any Throwable during the load only sets
	 * m_atlibraryMissing. In mode 0 it then sets up the web credential producer, handing it the
	 * library handle only when a loader was obtained. Credential failures are logged only when
	 * Debug.debug is set. The completed flag is set and all waiters are woken inside the lock
	 * after these steps, so a failed library load still releases waiting getContainer calls.
	 */
	private static void securityInitilization()
	{
		synchronized (m_secInitLock)
		{
			ISecurityLibraryLoader defaultsecloader = null;
			try
			{
				defaultsecloader = SecurityLoaderFactory
						.getDefaultSecurityLoader();
				defaultsecloader.initializeAuthLibrary();
			} catch (Throwable cnfexp)
			{
				if (m_logger.isLoggable(Level.INFO))
					m_logger
							.log(
									Level.INFO,
									new StringBuffer()
											.append(
													"VxSS libraries missing from setup.  ")
											.append(
													"Loading Authentication library failed: ")
											.append(cnfexp).toString());
				m_atlibraryMissing = true;
			}
			// Runs whether or not the library loaded; without a loader the producer is fetched but
			// its init is not called.
			if (getMode() == 0)
				try
				{
					ICredentialProducer webcredentproducer = WebCredentialFactory
							.getWebCredentialProducer("Web Proxy Credential Producer");
					if (defaultsecloader != null)
						webcredentproducer.init(defaultsecloader
								.getAuthLibHandle());
				} catch (CredentialFetchFailedException cffexp)
				{
					if (Debug.debug)
						m_logger
								.severe(new StringBuffer()
										.append(
												"Fetch for the proxy credential Failed (CredentialFetchFailedException): ")
										.append(cffexp).toString());
				} catch (Exception exp)
				{
					if (Debug.debug)
						m_logger.severe(new StringBuffer().append(
								"Fetch for the proxy credential Failed : ")
								.append(exp).toString());
				}
			m_secInitCompleted = true;
			m_secInitLock.notifyAll();
		}
	}

	public int getConnectionPolicy()
	{
		return m_connectionPolicy;
	}

	/**
	 * Values other than 1 and 2 are ignored and the current policy is kept.
	 */
	private void setConnectionPolicy(int connectionPolicy)
	{
		if (connectionPolicy == 2 || connectionPolicy == 1)
			m_connectionPolicy = connectionPolicy;
	}

	public String getAssociatedServer()
	{
		return m_associatedServer;
	}

	/**
	 * Stores the resolved IP text rather than the name, so createConnectionObject connects by
	 * address. A name that fails to resolve resets it to the empty string, and null leaves it
	 * unchanged.
	 */
	private void setAssociatedServer(String associatedServer)
	{
		if (associatedServer == null)
			return;
		try
		{
			m_associatedServer = InetAddress.getByName(associatedServer)
					.getHostAddress();
		} catch (Exception e)
		{
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, " exception ", e);
			m_associatedServer = "";
		}
	}

	/**
	 * Loads each class listed under "Plug-ins" by reflection and attaches it. The first class that
	 * fails to load, instantiate or cast stops the loop, and its exception reaches createInstance,
	 * which discards the instance. A missing entry loads nothing.
	 */
	protected void invokeAndLoadPlugins(java.util.Hashtable configInfoTable) throws Exception
	{
		String pluginComponents[] = (String[]) configInfoTable.get("Plug-ins");
		if (pluginComponents == null)
			return;
		for (int pluginCount = 0; pluginCount < pluginComponents.length; pluginCount++)
		{
			String pluginName = pluginComponents[pluginCount];
			Class pluginClass = Class.forName(pluginName);
			IPlugin pluginComponent = (IPlugin) pluginClass.newInstance();
			attachPlugin(pluginComponent);
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, new StringBuffer().append(
						"Plugin is loaded: ").append(pluginName).toString());
		}

	}

	/**
	 * Fills the table with the non-proxy policy, an empty associated server and DEFAULT_PLUGINS; a
	 * null table is ignored.
	 */
	protected void createDefaultConfigTable(Hashtable configInfoTable)
	{
		if (configInfoTable == null)
			return;
		configInfoTable.put("ConnectionPolicy", new Integer(1));
		configInfoTable.put("AssociatedServer", "");
		configInfoTable.put("Plug-ins", DEFAULT_PLUGINS);
	}

	/**
	 * Looks up the container whose private key or connection id is "LocalDatabase". It returns
	 * null if there is none, and lookup errors are logged, not thrown.
	 */
	public IContainer getLocalContainer()
	{
		Database database = null;
		try
		{
			database = (Database) getContainerOnId("LocalDatabase");
		} catch (Exception e)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, " exception", e);
		}
		return database;
	}

	/**
	 * Private databases take precedence. Otherwise the first database whose connection id equals
	 * the identifier is returned, and databases without a connection object are skipped. A null
	 * identifier gives null.
	 */
	public IContainer getContainerOnId(String serverIdentifier)
	{
		if (serverIdentifier == null)
			return null;
		IContainer container = (IContainer) m_privateDatabases
				.get(serverIdentifier);
		if (container != null)
			return container;
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			Connection connection = database.getConnectionObject();
			if (connection != null
					&& connection.getConnectionId().equals(serverIdentifier))
				return database;
		} while (true);
		return null;
	}

	/**
	 * Resolves under DEFAULT_SESSION_ID only, so a database opened by a session-based listener is
	 * not found here. An empty database list, an unresolved name or a name-parse XError all give
	 * false.
	 */
	public boolean isContainerConnected(String strServerName)
	{
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE, new StringBuffer().append(
					"In isContainerConnected.").append(strServerName)
					.toString());
		if (m_databaseObjects.size() == 0)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "No databases in list.");
			return false;
		}
		try
		{
			Database database = (Database) resolveServerName(strServerName,
					"DEFAULT_SESSION_ID");
			if (database == null)
				return false;
			boolean bIsConnected = database.isConnectedToServer();
			if (m_logger.isLoggable(Level.FINE))
				m_logger
						.log(
								Level.FINE,
								new StringBuffer()
										.append(
												"Checking if database connection is present. ")
										.append(bIsConnected).toString());
			return bIsConnected;
		} catch (XError error)
		{
			return false;
		}
	}

	/**
	 * Unlike the one-argument form, a database that exists and is connected still gives false
	 * unless addClientSessionInfo has recorded it for this session.
	 */
	public boolean isContainerConnected(String serverName, String strSessionId)
	{
		if (m_databaseObjects.size() == 0)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "No databases in list.");
			return false;
		}
		try
		{
			Database database = (Database) resolveServerName(serverName,
					strSessionId);
			if (database == null)
				return false;
			boolean isConnected = isClientSessionConnected(strSessionId,
					database);
			if (isConnected)
				return true;
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "Session not connected .");
			return false;
		} catch (XError error)
		{
			return false;
		}
	}

	/**
	 * True only when the session's Vector holds this exact database and its connection is live; an
	 * unknown session or a null Vector gives false.
	 */
	public boolean isClientSessionConnected(String strSessionId,
			Database database)
	{
		if (m_sessionBasedConnections.containsKey(strSessionId))
		{
			Vector vConnectedDatabases = (Vector) m_sessionBasedConnections
					.get(strSessionId);
			if (vConnectedDatabases != null)
			{
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Session data present.");
				if (vConnectedDatabases.contains(database))
				{
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE, "Session connected to database. ");
						m_logger.log(Level.FINE, "check for connectivity with server");
					}
					return database.isConnectedToServer();
				}
			}
			else
			{
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "No connected databases.");
			}
		}
		return false;
	}

	/**
	 * Returns a connected, logged-on container for the server and adds the listener to it. The
	 * name is either a plain host, which takes its port from the credentials' PORT value or else
	 * 2148, or "[host]:port". An existing database for the same address, port and session is
	 * reused: it is returned at once if connected, otherwise reconnected and reinitialized. Any
	 * failure after the name checks goes through throwException, which disconnects the half-built
	 * database and rethrows as XError.
	 */
	public IContainer getContainer(String serverName, IDatabaseListener databaseListener, IAuthorisable authorizable) throws XError
	{
		synchronized (m_secInitLock)
		{
			try
			{
				// Waits only while initialization is unfinished; the flag is read under the same
				// lock securityInitilization sets it under, so its notify cannot slip in between
				// the check and the wait.
				if (!m_secInitCompleted)
					m_secInitLock.wait();
				m_logger.log(Level.INFO,
						"Wait for security initialization done");
			} catch (Exception ex)
			{
				m_logger
						.log(Level.SEVERE,
								"Error in wait for security initialization to complete",
								ex);
			}
		}
		// Checked after the wait, because the flag can only be set while securityInitilization
		// runs.
		if (m_atlibraryMissing)
			throw new XError(-805371772, false);
		if (m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO, new StringBuffer().append(
					"Getting container for server: ").append(serverName)
					.toString());
		// Keeps the text as given, brackets and port included, for setServerName; serverName
		// itself is cut down to the bare host below.
		String strServerName = serverName;
		if ("".equals(serverName))
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Null string for server name.");
			// throwException always throws for UnknownHostException, so an empty name never
			// reaches the lookup below.
			throwException(new UnknownHostException(), null, null);
		} else
			if (serverName == null || databaseListener == null)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,
							"Null server name or database listener.");
				throw new XError(-805306370, false);
			}
		Database database = null;
		// The local database is looked up by an address equal to the literal name and is never
		// connected. A new one is added to the list without the listener, and an existing one gets
		// the listener added.
		if (serverName.equals("LocalDatabase"))
		{
			database = getDatabaseOnIPAddress(serverName);
			if (database == null)
			{
				database = new ManagerAgentDatabase(serverName);
				database.setServerName(serverName);
				database.setDisplayName(serverName);
				m_databaseObjects.addElement(database);
			} else if (databaseListener != null) {
				database.addClientContext(databaseListener);
			}
			return database;
		}
		boolean bDbOffline = false;
		try
		{
			int nIndex = serverName.indexOf('[');
			int nPort = DEFAULT_CONNECTION_PORT;
			// Holding the manager's lock makes look-up-or-create, connect and record one step
			// against other getContainer calls, so two callers cannot both build a database for
			// the same server and session.
			synchronized (this)
			{
				if (nIndex != -1)
				{
					try
					{
						nIndex = serverName.indexOf(']');
						// For "[myhost]:2150" the ']' is at 7 and the character at 8 is ':', so
						// the port is parsed from index 9 as 2150 and the host becomes the text
						// from index 1 to 7, "myhost". A missing ']' or ':' or a non-numeric port
						// gives the same XError.
						if(nIndex <= -1 || serverName.length() < nIndex+2 || serverName.charAt(nIndex + 1) != ':')
						{
							throw new XError(-805371898, false);
						}
						nPort = Integer.parseInt(serverName.substring(nIndex + 2, serverName.length()));
						
						if (m_logger.isLoggable(Level.FINE))
						{
							m_logger.log(Level.FINE, new StringBuffer().append(
							"nPort: ").append(nPort)
							.toString());
						}
						
						serverName = serverName.substring(1, nIndex);
						
						if (m_logger.isLoggable(Level.FINE))
						{
							m_logger.log(Level.FINE, new StringBuffer().append(
								"serverName: ").append(serverName).append(nIndex)
								.toString());
						}
					} catch (NumberFormatException ex)
					{
						throw new XError(-805371898, false);
					}
				} else if (authorizable != null && authorizable.getValue("PORT") instanceof Integer)
				{
					// A plain host name connects to the port its credentials carry.
					nPort = ((Integer) authorizable.getValue("PORT")).intValue();
				}
				String sessionId = getSessionId(databaseListener);
				// Rebuilds the name in "[host]:port" form so resolveServerName matches on the
				// parsed port and not the default.
				if (m_databaseObjects.size() != 0)
					database = (Database) resolveServerName("[" + serverName + "]:" + nPort, sessionId);
				if (database == null)
				{
					//resolve server name to IP address
					InetAddress serverInetAddress = getServerInetAddress(serverName);
					String serverIPAddress = serverInetAddress.getHostAddress();
					// A host found by UDP discovery under exactly this name overrides the resolved
					// address with its first listed address.
					Host serverHost = getDiscoveredHost(serverName);
					if (serverHost != null)
						serverIPAddress = (String) serverHost.getHostAddresses().elementAt(0);
					if (m_logger.isLoggable(Level.INFO))
						m_logger.log(Level.INFO,
								new StringBuffer()
										.append(
												"Database is not available. Creating database for ")
										.append(serverIPAddress).toString());
					// Both branches build the same database; the loopback branch also marks the
					// credentials as connecting to the local server.
					if (serverInetAddress.isLoopbackAddress())
					{
						database = new ManagerAgentDatabase(serverIPAddress);
						authorizable.setValue("FLAG_CONNECTING_TO_LOCALSERVER", true);
					} else
					{
						database = new ManagerAgentDatabase(serverIPAddress);
					}
					database.setServerName(strServerName);
					database.setDisplayName(serverName);
					database.m_sessionId = sessionId;
					// Replays this session's all-database event registrations onto the new
					// database.
					if (m_isRegisteredForAllDatabases)
						registerEvents(database);
				} else
				{
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,
								"Database is already created.");
					if (database.isConnectedToServer())
					{
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,
									"Database is already connected.");
						database.addClientContext(databaseListener);
						addClientSessionInfo(databaseListener, database);
						return database;
					}
					// An existing but disconnected database is reconnected below and then
					// reinitialized rather than replaced.
					bDbOffline = true;
				}
				// Credentials are needed only for a new or offline database; a connected one was
				// already returned above.
				if ((authorizable == null))
				{
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING,
								"Null authorizable. Not connecting.");
					database = null;
					throw new XError(-805306370, false);
				}
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Creating the connection.");
				// The session id goes along with the credentials used for connecting and logon.
				authorizable.setValue("SESSION_ID", sessionId);
                Connection connection = createConnectionObject(database,
						authorizable, nPort);
				if (connection == null)
				{
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING,
								"Connection is not made.");
					throw new XError(-805371903, false);
				}
				database.setConnectionObject(connection);
				boolean status = connection.logonToServer(authorizable);
				if (!status)
				{
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING, "Log On failed");
					throw new XError(-805371901, false);
				}
				// After a successful logon the stale database is taken off its session list and
				// the database list, cleaned, reinitialized and re-added below under the same
				// session, with its original name restored.
				if (bDbOffline)
				{
					if (m_logger.isLoggable(Level.INFO))
						m_logger.log(Level.INFO,
								"Database is offline. Re-initializing the database.");
					updateClientSessionInfo(database, databaseListener);
					m_databaseObjects.removeElement(database);
					database.offlineCleanup();
					database.initialize();
					database.setServerName(strServerName);
					database.m_sessionId = sessionId;
					if (m_isRegisteredForAllDatabases)
						registerEvents(database);
				}
				// Added only after logon has succeeded, so a new database whose connect or logon
				// fails leaves no entry in the list.
				m_databaseObjects.addElement(database);
				database.addClientContext(databaseListener);
				Capabilities cap = connection.getServerCapabilities();
                GUID rootId = cap.getRootAgentId();
				// The server version decides which metadata is fetched. Below 33, providers are
				// fetched before the type objects. From 33 on, the agent objects are scanned and
				// an interface change listener is registered.
				int svrVersion = (int) cap.getVersion();
				if (rootId != null)	((ManagerAgentDatabase)database).setRootId(rootId);
				database.setVersion(svrVersion);
				{	
					if(svrVersion < 33)
					{
						database.fetchProviders();
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,
									"Fetched Providers.");
	
					}
					database.fetchTypeObjects();
					if(svrVersion >= 33)
					{
						// Looks among the agent objects for the VRTS_Domain named "root". Its
						// Host, HostGuid and OS_NAME values replace the server name and set the
						// host GUID and OS name. Its space-separated IpAddresses become the
						// address list that resolveServerName later matches against, so a value
						// with two space-separated entries gives a two-element array. Only the
						// first root entry is used.
						Vector agentOb = database.getObjects("VRTS_Agent");
	
					 	
						if(agentOb != null)
						{
							for(int j=0; j < agentOb.size(); j++)
							{
								IData ob = (IData) agentOb.get(j);
								if(ob.getType().equals("VRTS_Domain"))
								{	
									Property nameProp = ob.getProperty("Name");
									String name = nameProp.getValue().toString();
									Property ipAddressesProp = ob.getProperty("IpAddresses");
									StringTokenizer ipToken = new StringTokenizer(ipAddressesProp.getValue().toString(), " ");
									String[] ipAddresses;
									Property hostGuid = ob.getProperty("HostGuid");
									String hguid = hostGuid.getValue().toString();
									Property osname = ob.getProperty("OS_NAME");
									String os =osname.getValue().toString(); 
									if (name.equalsIgnoreCase("root"))
									{
										Property hostName = ob.getProperty("Host");
										String hname = hostName.getValue().toString();
										database.setServerName(hname);
										database.setHostGuid(hguid);
										database.setOSname(os);
										//get and set the ip addresses.
										ipAddresses = new String[ipToken.countTokens()];
										int i = 0;
										while(ipToken.hasMoreTokens())
										{
											ipAddresses[i++] = ipToken.nextToken();
										}
					 					((ManagerAgentDatabase)database).setIpAddresses(ipAddresses);
										break;
									}
								}
							} // for
						}
						// register the property change listener.
						InterfaceUpdater updater = new InterfaceUpdater(database);
						database.registerForEvent(updater, "event.vrts.dom.type.*.interface.change.");
						database.getObjects("VRTS_Extension");
					}//if svrversion.
				}
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, "Fetched TypeObjects.");
				if (m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO, "Connection process completed.");
				// The connection is marked complete and the ping time set only after all fetching
				// succeeded, and the session record is made last.
				connection.setConnectionCompleteFlag(true);
				database.setLastPingedTime(System.currentTimeMillis());
				addClientSessionInfo(databaseListener, database);
			}
		} catch (Throwable e)
		{
			// Catches Throwable so runtime errors too go through throwException's disconnect and
			// conversion into XError.
			throwException(e, database, databaseListener);
		}
		return database;
	}

	/**
	 * Maps a name that resolves to any of this machine's addresses to the loopback address of the
	 * same family, so a local server is handled as loopback. A match on address, host name or
	 * canonical name counts; a name resolving to one of the local IPv4 addresses returns
	 * 127.0.0.1. Other names are returned as resolved, and an unresolvable name throws
	 * UnknownHostException.
	 */
	private InetAddress getServerInetAddress(String servername) throws UnknownHostException
	{
		InetAddress serveInetAdd = InetAddress.getByName(servername);
		if(serveInetAdd.isLoopbackAddress())
			return serveInetAdd;
		InetAddress[] localInetAddreses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
		for(int i=0; i<localInetAddreses.length; i++)
		{
			if(serveInetAdd.getHostAddress().equals(localInetAddreses[i].getHostAddress()) ||
			   serveInetAdd.getHostName().equals(localInetAddreses[i].getHostName()) ||
			   serveInetAdd.getCanonicalHostName().equals(localInetAddreses[i].getCanonicalHostName()))
			{
				if(serveInetAdd instanceof Inet4Address)
					return InetAddress.getByName("127.0.0.1");
				else if(serveInetAdd instanceof Inet6Address)
					return InetAddress.getByName("0:0:0:0:0:0:0:1");
			}
		}
		return serveInetAdd;
	}

	/**
	 * Reads the WEB_CREDENTIAL value from the container's connection; the container must be a
	 * Database that has a connection object.
	 */
	public String getWebCredential(IContainer db)
	{
		Database database=(Database)db;
		Connection connectionObj = database.getConnectionObject();
		String strWebCred = (String)connectionObj.getValue("WEB_CREDENTIAL");
		return strWebCred;
	}

	/**
	 * Returns the first discovered host whose name matches exactly, or null when discovery found
	 * none.
	 */
	private Host getDiscoveredHost(String serverName)
	{
		synchronized (m_hosts_Lock)
		{
			Enumeration enumeration = m_hosts.elements();
			do
			{
				if (!enumeration.hasMoreElements())
					break;
				Host host = (Host) enumeration.nextElement();
				if (host.getName().equals(serverName))
					return host;
			} while (true);
		}
		return null;
	}

	/**
	 * Matches on the server IP address text only, ignoring port and session.
	 */
	protected Database getDatabaseOnIPAddress(String ipAddress)
	{
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			if (database.getServerIPAddress().equals(ipAddress))
				return database;
		} while (true);
		return null;
	}

	/**
	 * Matches address, connection port and session id together, for the per-server event
	 * registration methods; each listed database's connection object must be present.
	 */
	protected Database getDatabaseOnIPAddress(String ipAddress, int nPort, Object sessionId)
	{
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			if (database.getServerIPAddress().equals(ipAddress)
					&& nPort == database.getConnectionObject()
							.getConnectionPort() && sessionId.equals(database.m_sessionId))
				return database;
		} while (true);
		return null;
	}

	/**
	 * A database is dropped from the list only when its connection exists and is no longer
	 * connected; one still connected or without a connection stays.
	 */
	protected void removeDatabase(Database database)
	{
		if (database != null)
		{
			Connection databaseConnection = database.getConnectionObject();
			if (databaseConnection != null
					&& !databaseConnection.isConnected())
			{
				m_databaseObjects.removeElement(database);
				if (m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO, new StringBuffer().append(
							"Removed database from the list: ").append(
							database.getServerName()).append(" ").append(
							database.getServerIPAddress()).toString());
			}
		}
	}
	
	/**
	 * Removes only a private database registered under this name; connected databases are
	 * unaffected.
	 */
	public void removeDatabase(String server)
	{
		IContainer database = null;
		database = (IContainer)m_privateDatabases.get(server);	
		if (database != null)
		{
			m_privateDatabases.remove(server);
		} 
	}
	
	/**
	 * Keyed by the container's server name; null and a name already present are refused with
	 * false.
	 */
	public boolean addPrivateDatabase(IContainer database)
	{
		if (database == null)		
		   return false;
		if(m_privateDatabases.get(database.getServerName()) != null )
		{
		   return false;
		}		
		m_privateDatabases.put(database.getServerName(), database);
		return true;		
	}

	/**
	 * Enumerates the live list, while getDatabaseList returns a shallow copy that later additions
	 * do not change.
	 */
	public Enumeration getDatabases()
	{
		return m_databaseObjects.elements();
	}

	public Vector getDatabaseList()
	{
		return (Vector)m_databaseObjects.clone();
	}

	/**
	 * Counts only databases whose connection is live, unlike getContainerOnId.
	 */
	protected boolean hasDatabase(String serverIdentifier)
	{
		if (serverIdentifier == null)
			return false;
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			if (database.isConnectedToServer())
			{
				Connection connection = database.getConnectionObject();
				if (connection.getConnectionId().equals(serverIdentifier))
					return true;
			}
		} while (true);
		return false;
	}

	/**
	 * Under the proxy policy every connection goes to m_associatedServer, whatever database it is
	 * for; otherwise it goes to the database's own address. The port passes through unchanged.
	 */
	private Connection createConnectionObject(Database database,
			IAuthorisable authInfo, int nPort) throws XError
	{
		Connection connection = null;
		if (database == null)
			throw new NullPointerException("Database is null to connect.");
		if (m_connectionPolicy == 2)
		{
			connection = makeConnection(m_associatedServer, authInfo, nPort);
		} else
		{
			connection = makeConnection(database.getServerIPAddress(),	authInfo, nPort);
		}
		return connection;
	}

	/**
	 * Tries the default connection type first. If that fails with an XError whose first error
	 * parameter is an Enumeration of connection type codes, each type is tried in turn, skipping
	 * one of the same class as the default, and the first that connects is returned. An error
	 * without such a list ends the search at once. If no type connects, the last XError is thrown,
	 * and other exceptions are wrapped in a connection XError.
	 */
	private Connection makeConnection(String serverIPAddress, IAuthorisable authInfo, int nPort) throws XError
	{
		Connection defaultConnection = null;
		Connection connection = null;
		XError errorToThrow = null;
		try
		{
			if (serverIPAddress == null)
			{
				throw new XError(-805306370, false);
			}
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(
						Level.FINE,
						new StringBuffer().append("serverIPAddress: ").append(
								serverIPAddress).append(" port: ").append(nPort)
								.append(" username ").append(
										authInfo.getUserName()).toString());
			defaultConnection = ConnectionFactory.getDefaultConnection(this, serverIPAddress, nPort);
			defaultConnection.connect(authInfo);
			connection = defaultConnection;
		} catch (XError ce)
		{
			errorToThrow = ce;
			if (m_logger.isLoggable(Level.WARNING))
			{
				m_logger
						.log(
								Level.WARNING,
								new StringBuffer()
										.append(
												"Connection failed with default connection. ")
										.append(
												"Checking with other avaialble connections. ")
										.append("Error code: ").append(
												errorToThrow.getErrorCode())
										.toString());
				m_logger.log(Level.WARNING, " exception ", ce);
			}
			// A null result means the failure was not a protocol mismatch, so no other connection
			// type is tried.
			Enumeration enumConnections = getAlternateConnectionTypes(defaultConnection, ce);
			if (enumConnections == null)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger
							.log(Level.WARNING,
									"Error with default connection is not protocol failure. Hence not going for any other available connections.");
				throw errorToThrow;
			}
			while (enumConnections.hasMoreElements()) 
			{
					try
					{
						int connectionType = ((Integer) enumConnections
							.nextElement()).intValue();
						connection = ConnectionFactory.getConnectionForType(
							connectionType, this, serverIPAddress, nPort);
						// avoid reverify same connection twice.
						if (defaultConnection != null
							&& connection.getClass().equals(defaultConnection.getClass())) 
						{
							if (m_logger.isLoggable(Level.FINE))
								m_logger.log(Level.FINE, "Skipping the default connection");
							connection = null;
							continue;
						}
						connection.connect(authInfo);
						break;
					} catch (XError error) 
					{
						errorToThrow = error;
						// The new error decides whether to go on, so a non-protocol failure on an
						// alternate type ends the loop with connection null.
						if (getAlternateConnectionTypes(connection, error) == null)
						 {
							if (m_logger.isLoggable(Level.INFO))
								m_logger
										.log(Level.INFO,
										 	 "Error with connection is not protocol failure. Hence not going for any other available connections.");
							connection = null;
							break;
						} else 
						{
							if (m_logger.isLoggable(Level.INFO)) 
							{
								m_logger
										.log(
												Level.INFO,
												new StringBuffer()
														.append(
																"Failed to connect. Going for next available connection. ")
														.append("Error code: ")
														.append(
																errorToThrow
																		.getErrorCode())
														.toString());
								m_logger.log(Level.INFO, " exception ", error);
							}
							connection = null;
						}
					} catch (Exception e1) 
					{
						if (m_logger.isLoggable(Level.WARNING))
							m_logger.log(Level.WARNING, " exception ", e1);
						throw new XError(-805371903, false, e1);
					}
			}
		} catch (Exception e2)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, " exception", e2);
			throw new XError(-805371903, false, e2);
		}
		// Null here means the alternate list ran out or was cut short, and errorToThrow then holds
		// the last failure.
		if (connection == null)
			throw errorToThrow;
		else
			return connection;
	}

	/**
	 * The alternate list comes from the first error parameter. A missing or empty parameter
	 * Vector, a first element that is not an Enumeration, or a null element all give null. The
	 * connection argument is not consulted.
	 */
	private Enumeration getAlternateConnectionTypes(Connection connection, XError error)
	{
		Vector params = error.getErrorParameters();
		if (params == null || params.size() < 1)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "No more connections are available.");
			return null;
		} else
		{
			Enumeration enumConnections = null;
			try
			{
				enumConnections = (Enumeration) params.firstElement();
			} catch (ClassCastException cce)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,
							"No more connections are available.");
				if (m_logger.isLoggable(Level.SEVERE))
					m_logger.log(Level.SEVERE, " exception ", cce);
				return null;
			}
			if (enumConnections == null)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,
							"No more connections are available.");
				return null;
			} else
			{
				return enumConnections;
			}
		}
		
	}

	public void breakConnection(Database database) throws XError
	{
		breakConnection(database, false);
	}

	/**
	 * Disconnects and tells the catalog registry. With notify, the database is told of the break
	 * and stays in the list for reuse. Without it, removeDatabase drops the database, also when
	 * disconnect throws, before the error is rethrown. A database with no connection is left
	 * untouched.
	 */
	public void breakConnection(Database database, boolean notify) throws XError
	{
		Connection connection = null;
		if (database == null)
			throw new IllegalArgumentException(
					"Database is null to discoonect.");
		connection = database.getConnectionObject();
		if (connection == null)
			return;
		try
		{
			connection.disconnect();
			if (notify)
				database.onConnectionBreak(database.getServerName());
			CatalogRegistry.getInstance().onDisconnect(database);
			if (!notify)
			    removeDatabase(database);
		} catch (XError error)
		{
			if (!notify)
				removeDatabase(database);
			throw error;
		}
	}

	/**
	 * A null packet is ignored; any other is handed to onReceiveSchedulable, and true is returned
	 * in every case.
	 */
	public boolean onReceive(PacketData response)
	{
		if (response == null)
			return true;
        onReceiveSchedulable.attach(response);
		
        return true;
	}

	/**
	 * Finds the database by the broken connection's id, lets it handle the break and then tells
	 * the catalog registry. The database stays in the list, so a later getContainer takes the
	 * offline reconnect path.
	 */
	public void onConnectionBreak(String serverName, Connection connection)
	{
		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,
					"Connection is not restored in onConnectionBreak");
			m_logger.log(Level.FINE, "Notifying to the listeners");
		}
		Database deadDatabase = (Database) getContainerOnId(connection.getConnectionId());
		if (deadDatabase == null)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, new StringBuffer().append(
						"Dead database for server: ").append(serverName)
						.append("is not available.").toString());
			return;
		}
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE, "Before onConnection break for database.");
		deadDatabase.onConnectionBreak(serverName);
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE, "After onConnection break for database.");
		//to remove invalid objects from the proxies
		CatalogRegistry.getInstance().onDisconnect(deadDatabase);
	}

	public void onConnect(String serverName)
	{
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE, new StringBuffer().append(
					"Connection is made for: ").append(serverName).toString());
	}

	/**
	 * Registers the listener on one server's database, found by resolved address, port and the
	 * listener's session. The name may be "[host]:port"; without brackets, port 2148 is used. An
	 * unresolvable name and a missing database each give an XError.
	 */
	public void registerForEvent(String serverName,
			IDatabaseListener iDatabaseListener, String eventId)
			throws XError
	{
		try
		{
			int nIndex = serverName.indexOf('[');
			int nPort = DEFAULT_CONNECTION_PORT;
			if (nIndex != -1)
			{
				try
				{
					nIndex = serverName.indexOf(']');
					nPort = Integer.parseInt(serverName.substring(nIndex + 2,
							serverName.length()));
					serverName = serverName.substring(1, nIndex);
				} catch (NumberFormatException ex)
				{
					throw new XError(-805371898, false);
				}
			}
			String sessionId = getSessionId(iDatabaseListener);
			InetAddress serverAddress = InetAddress.getByName(serverName);
			String serverIPAddress = serverAddress.getHostAddress();
			Database database = getDatabaseOnIPAddress(serverIPAddress, nPort,
					sessionId);
			if (database == null)
			{
				throw new XError(-805306370, false);
			} else
			{
				database.registerForEvent(iDatabaseListener, eventId);
				return;
			}
		} catch (UnknownHostException uhe)
		{
			throw new XError(-805371898, false, uhe);
		}
	}

	/**
	 * Mirrors the per-server registerForEvent, with the same name parsing and lookup.
	 */
	public void unRegisterForEvent(String serverName, IDatabaseListener iDatabaseListener, String eventId) throws XError
	{
		try
		{
			int nIndex = serverName.indexOf('[');
			int nPort = DEFAULT_CONNECTION_PORT;
			if (nIndex != -1)
			{
				try
				{
					nIndex = serverName.indexOf(']');
					nPort = Integer.parseInt(serverName.substring(nIndex + 2,
							serverName.length()));
					serverName = serverName.substring(1, nIndex);
				} catch (NumberFormatException ex)
				{
					throw new XError(-805371898, false);
				}
			}
			String sessionId = getSessionId(iDatabaseListener);
			InetAddress serverAddress = InetAddress.getByName(serverName);
			String serverIPAddress = serverAddress.getHostAddress();
			Database database = getDatabaseOnIPAddress(serverIPAddress, nPort, sessionId);
			if (database == null)
			{
				throw new XError(-805306370, false);
			} else
			{
				database.unRegisterForEvent(iDatabaseListener, eventId);
				return;
			}
		} catch (UnknownHostException uhe)
		{
		throw new XError(-805371898, false, uhe);
	}
	}

	/**
	 * Registers each stored all-database listener whose session matches this database's; listeners
	 * of other sessions are left out.
	 */
	private void registerEvents(Database database) throws XError
	{
		if (database == null)
		{
			throw new XError(-805306370, false);
		} else
		{
			Enumeration enumEventIds = m_eventListeners.keys();
			do
			{
				if (!enumEventIds.hasMoreElements())
					break;
				String eventId = (String) enumEventIds.nextElement();
				Vector eventListeners = (Vector) m_eventListeners
						.get(eventId);
				Enumeration enumListeners = eventListeners.elements();
				do
				{
					if (!enumListeners.hasMoreElements())
						break;
					IDatabaseListener eventListener = (IDatabaseListener) enumListeners
							.nextElement();
					if (getSessionId(eventListener).equals(database.m_sessionId))
						database.registerForEventForAll(eventListener, eventId);
				} while (true);
			} while (true);
			return;
		}
	}

	/**
	 * Registers the listener on each existing database of its session and stores it under the
	 * event id, so databases created later receive it through registerEvents. A listener
	 * registered twice is stored twice.
	 */
	public synchronized void registerForEvent(IDatabaseListener iDatabaseListener, String eventId) throws XError
	{
		Database database = null;
		String sessionId = getSessionId(iDatabaseListener);
		Enumeration enumDatabase;
		for (enumDatabase = m_databaseObjects.elements(); enumDatabase.hasMoreElements();)
		{
			database = (Database) enumDatabase.nextElement();
			if (sessionId.equals(database.m_sessionId))
				database.registerForEventForAll(iDatabaseListener, eventId);
		}

		m_isRegisteredForAllDatabases = true;
		Vector eventListeners = (Vector) m_eventListeners.get(eventId);
		if (eventListeners == null)
		{
			eventListeners = new Vector();
			m_eventListeners.put(eventId, eventListeners);
		}
		eventListeners.addElement(iDatabaseListener);
	}

	/**
	 * Removes the listener from each database of its session and from the stored list. When the
	 * last listener of the last event goes, new databases stop receiving replayed registrations.
	 * Vector.remove drops only the first occurrence.
	 */
	public synchronized void unRegisterForEvent(IDatabaseListener iDatabaseListener, String eventId) throws XError
	{
		Database database = null;
		String sessionId = getSessionId(iDatabaseListener);
		Enumeration enumDatabase;
		for (enumDatabase = m_databaseObjects.elements(); enumDatabase.hasMoreElements();)
		{
			database = (Database) enumDatabase.nextElement();
			if (sessionId.equals(database.m_sessionId))
				database.unregisterForEventForAll(iDatabaseListener, eventId);
		}

		Vector eventListeners = (Vector) m_eventListeners.get(eventId);
		if (eventListeners != null)
		{
			eventListeners.remove(iDatabaseListener);
			if (eventListeners.size() == 0)
			{
				m_eventListeners.remove(eventId);
				if (m_eventListeners.size() == 0)
					m_isRegisteredForAllDatabases = false;
			}
		}
	}

	/**
	 * Plug-ins are unique by name; a plug-in whose name is already taken is neither attached nor
	 * stored.
	 */
	private void attachPlugin(IPlugin pluginComponent)
	{
		if (pluginComponent != null
				&& !isPluginExisting(pluginComponent.getName()))
		{
			pluginComponent.attach(this);
			m_pluginComponents.addElement(pluginComponent);
		}
	}

	/**
	 * Detaches only when a plug-in of the same name is stored; removal then uses the given object,
	 * not the name.
	 */
	private void detachPlugin(IPlugin pluginComponent)
	{
		if (pluginComponent != null
				&& isPluginExisting(pluginComponent.getName()))
		{
			pluginComponent.detach();
			m_pluginComponents.removeElement(pluginComponent);
		}
	}

	private boolean isPluginExisting(String name)
	{
		Enumeration pluginEnumeration = m_pluginComponents.elements();
		do
		{
			if (!pluginEnumeration.hasMoreElements())
				break;
			IPlugin pluginComponent = (IPlugin) pluginEnumeration
					.nextElement();
			if (pluginComponent.getName().equals(name))
				return true;
		} while (true);
		return false;
	}

	private IPlugin getPlugin(String name)
	{
		Enumeration pluginEnumeration = m_pluginComponents.elements();
		do
		{
			if (!pluginEnumeration.hasMoreElements())
				break;
			IPlugin pluginComponent = (IPlugin) pluginEnumeration
					.nextElement();
			if (pluginComponent.getName().equals(name))
				return pluginComponent;
		} while (true);
		return null;
	}

	/**
	 * Returns discovered hosts that carry every bit of flags, with bit 1 handled apart. With flags
	 * 0, only hosts without bit 1 are returned. Otherwise a host with bit 1 is returned only when
	 * flags also has bit 1. With flags 2, a host with flags 2 is returned but one with flags 3 is
	 * not; with flags 3, that host is returned.
	 */
	public Vector enumHosts(long flags)
	{
		Vector hosts = new Vector();
		synchronized (m_hosts_Lock)
		{
			Enumeration enumHosts = m_hosts.elements();
			do
			{
				if (!enumHosts.hasMoreElements())
					break;
				Host host = (Host) enumHosts.nextElement();
				long hostFlags = host.getFlags();
				if ((hostFlags & flags) == flags)
					if (flags == 0L)
					{
						if ((hostFlags & 1L) != 1L)
							hosts.addElement(host);
					} else
					{
						if ((hostFlags & 1L) == 1L && (flags & 1L) == 1L)
							hosts.addElement(host);
						else
							if ((hostFlags & 1L) != 1L)
								hosts.addElement(host);
					}
			} while (true);
		}
		return hosts;
	}

	/**
	 * Timer callback: broadcasts and collects replies outside the lock, then swaps in the new
	 * list, so readers see either the old list or the complete new one.
	 */
	public void notifyTimerTick()
	{
		if (m_logger.isLoggable(Level.WARNING))
			m_logger.log(Level.WARNING, "Starting host discovery.");
		Vector hosts = m_udpBroadcast.sendBroadcastAndDetectHosts();
		synchronized (m_hosts_Lock)
		{
			m_hosts = hosts;
		}
	}

	/**
	 * Does nothing while already enabled. The first call creates the broadcaster on port 2148 and
	 * the timer, and later calls after disableHostDiscovery reuse them, updating the timeout and
	 * restarting the timer. With discover set, one broadcast runs on the caller's thread before
	 * returning.
	 */
	public void enableHostDiscovery(int timeout, boolean discover)
	{
		synchronized (m_hosts_Lock)
		{
			if (m_hostDiscoveryEnabled)
				return;
			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Enabling host discovery.");
			if (m_udpBroadcast == null)
				m_udpBroadcast = new UDPBroadcast(DEFAULT_CONNECTION_PORT, timeout);
			else
				m_udpBroadcast.setTimeOut(timeout);
			if (m_timer == null) {
				m_timer = new CITimer(HOST_DISCOVERY_TIME, this);	
			}
			else
				m_timer.restart();
			m_hostDiscoveryEnabled = true;
		}
		if (discover)
		{
			if (m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "Immediate host discovery.");
			Vector tempHosts = m_udpBroadcast.sendBroadcastAndDetectHosts();

			synchronized (m_hosts_Lock)
			{
				m_hosts = tempHosts;
			}
		}
	}

	/**
	 * Pauses the timer rather than killing it, so enableHostDiscovery can restart it; the last
	 * host list is kept.
	 */
	public void disableHostDiscovery()
	{
		if (m_hostDiscoveryEnabled)
		{
			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Disabling host discovery.");
			synchronized (m_hosts_Lock)
			{
				m_timer.pause();
			}
			m_hostDiscoveryEnabled = false;
		}
	}

	/**
	 * Discovery, ping and purging are stopped before plug-ins are detached and the scheduler is
	 * shut down, and the database list is cleared after that. The loop takes the first element
	 * each time because detachPlugin removes it. Clearing the singleton at the end lets
	 * createInstance build a new manager.
	 */
	public void shutdown()
	{
		super.shutdown();
		disableHostDiscovery();
		if (m_timer != null)
			m_timer.kill();
		m_timer = null;
		if (m_udpBroadcast != null)
			m_udpBroadcast.shutdown();
		m_udpBroadcast = null;
		if (m_connectionBreakDetector != null)
		{
			m_connectionBreakDetector.shutdown();
			m_connectionBreakDetector = null;
		}
		shutdownPurging();
		if (m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO, "Unloading Plugins: ");
		try
		{
			for (; m_pluginComponents.size() != 0; )
			{
				IPlugin plugin = (IPlugin) m_pluginComponents.firstElement();
				detachPlugin(plugin);
				if (m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE, new StringBuffer().append(
							"Plugin is unloaded: ").append(plugin.getName())
							.toString());
			}

		} catch (Exception e)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Plugin unloading failed ", e);
		}
		Scheduler.getInstance().shutdown();
		m_databaseObjects = null;
		removeClientSessionInfo();
		m_sessionBasedConnections = null;
		m_instance = null;
	}

	/**
	 * Does nothing if a detector already exists. Frequencies up to 60000 use the detector's
	 * default, and larger ones are passed on. Every database's last ping time is set to the same
	 * current time.
	 */
	public synchronized void enablePing(int frequency)
	{
		if (m_connectionBreakDetector == null)
		{
			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Enabling Ping");
			if (frequency <= 60000)
				m_connectionBreakDetector = new ConnectionBreakDetector();
			else
				m_connectionBreakDetector = new ConnectionBreakDetector(
						frequency);
			Enumeration databaseEnum = m_databaseObjects.elements();
			long timestamp = System.currentTimeMillis();
			do
			{
				if (!databaseEnum.hasMoreElements())
					break;
				Database database = (Database) databaseEnum.nextElement();
				database.setLastPingedTime(timestamp);
			} while (true);
		}
	}

	public synchronized void disablePing()
	{
		if (m_connectionBreakDetector != null)
		{
			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Disabling Ping");
			m_connectionBreakDetector.shutdown();
			m_connectionBreakDetector = null;
		}
	}

	/**
	 * Sets the manager flag and starts purging on each database not yet purging; it does nothing
	 * if purging is already enabled.
	 */
	public synchronized void enablePurging()
	{
		if (isPurgingEnabled())
			return;
		setPurgingValue(true);
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			if (!database.isPurgingEnabled())
				database.startPurging();
		} while (true);
	}

	/**
	 * Pauses rather than stops purging on each database, so enablePurging can start it again.
	 */
	public synchronized void disablePurging()
	{
		if (!(isPurgingEnabled()))
			return;
		setPurgingValue(false);
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			database.pausePurging();
		} while (true);
	}

	/**
	 * Stops purging on every database whatever the current flag is; shutdown calls it before the
	 * list is cleared.
	 */
	private void shutdownPurging()
	{
		setPurgingValue(false);
		Enumeration databaseEnum = m_databaseObjects.elements();
		do
		{
			if (!databaseEnum.hasMoreElements())
				break;
			Database database = (Database) databaseEnum.nextElement();
			database.stopPurging();
		} while (true);
	}

	/**
	 * Records that the listener's session uses this database; a database already listed for the
	 * session is not added again.
	 */
	public void addClientSessionInfo(IDatabaseListener databaseListener, IContainer database)
	{
		String sessionId=null;
		sessionId=getSessionId(databaseListener);
		if (m_sessionBasedConnections.containsKey(sessionId))
		{
			Vector vDatabaseList = (Vector)m_sessionBasedConnections
			.get(sessionId);
			if (!vDatabaseList.contains(database))
			{
				vDatabaseList.add(database);
				m_sessionBasedConnections.put(sessionId, vDatabaseList);
			}
		} 
		else
		{
			Vector databaseList = new Vector();
			databaseList.addElement(database);			
			if (m_logger.isLoggable(Level.INFO))
			{
				m_logger.log(Level.INFO, "Adding session id and database "
					+ sessionId);
			}
			m_sessionBasedConnections.put(sessionId, databaseList);
		}
	}

	/**
	 * Hands the request to the container's connection; the container must be a Database that has a
	 * connection.
	 */
	public void deleteCredential(IContainer db, DomainInfo domaininfo, IAuthorisable authInfo) throws XError
	{
		Database database=(Database)db;
		Connection connectionObj = database.getConnectionObject();
		connectionObj.deleteCredential(domaininfo, authInfo);
	}
	/**
	 * Removes the container from the listener's session list, leaving the Vector mapped to the
	 * session even when empty. Nothing happens once shutdown has cleared the map.
	 */
	public void updateClientSessionInfo(IContainer container, IDatabaseListener databaseListener)
	{
		String sessionId=null;
		sessionId=getSessionId(databaseListener);
		if(m_sessionBasedConnections != null && sessionId !=null)
		{
			if(m_sessionBasedConnections.containsKey(sessionId))
			{
				Vector vDatabasesConnected = (Vector) m_sessionBasedConnections.get(sessionId);
				if (vDatabasesConnected != null && vDatabasesConnected.contains(container))
				{
					vDatabasesConnected.remove(container);
				}
				m_sessionBasedConnections.put(sessionId, vDatabasesConnected);
			}
		}
	}
	public IContainer resolveServerName(String strServerName, Object sessionId) throws XError
	{
		if (strServerName==null)
			return null;
		if (strServerName.equalsIgnoreCase(""))
			return null;
		int nIndex = strServerName.indexOf('[');
		int nPort = DEFAULT_CONNECTION_PORT;
		if (nIndex != -1)
		{
			try
			{
				nIndex = strServerName.indexOf(']');
				nPort = Integer.parseInt(strServerName.substring(nIndex + 2,
						strServerName.length()));
				strServerName = strServerName.substring(1, nIndex);
			} catch (NumberFormatException ex)
			{
				throw new XError(-805371898, false);
			}
		}
		Database database = null;
		try
		{
			Enumeration databaseEnum = m_databaseObjects.elements();
			InetAddress serverInetAddress = getServerInetAddress(strServerName);
			do
			{
				if (!databaseEnum.hasMoreElements())
					break;
				Database databaseObj = (Database) databaseEnum.nextElement();
				if (sessionId.equals(databaseObj.m_sessionId)
						&& nPort == databaseObj.getConnectionObject().getConnectionPort())
				{
					//check with loop address first.
					if(serverInetAddress.isLoopbackAddress())
					{
						if(!"127.0.0.1".equals(databaseObj.getServerIPAddress()) && !"0:0:0:0:0:0:0:1".equals(databaseObj.getServerIPAddress()))
							continue;
						if (m_logger.isLoggable(Level.FINE))
							m_logger.log(Level.FINE,"Container for host already present");
						return databaseObj;
					}
					else
					{
						String[] ipAddresses = null;
			 			if (databaseObj.getVersion() < 33 ) 
			 			{
			 				ipAddresses = new String[1];
			 				ipAddresses[0] = ((ManagerAgentDatabase)databaseObj).getServerIPAddress();
			 			}
			 			else
			 			{
			 				ipAddresses = ((ManagerAgentDatabase)databaseObj).getIpAddresses();
			 			}
			 			for (int j=0; j<ipAddresses.length; j++)
			 			{
			 				
							if (serverInetAddress.getHostAddress().equals(ipAddresses[j]))
			 				{
				 	 			if (m_logger.isLoggable(Level.FINE))
									m_logger.log(Level.FINE,"Container for host already present");
								return databaseObj;
			 				}
			 			}
					}
				}
			} while (true);
		} catch (UnknownHostException uhe)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, new StringBuffer().append(
								" exception  ").append(strServerName)
								.toString(), uhe);
		}
		return database;
	}

	/**
	 * Listeners that are not ISessionDatabaseListener, null included, share DEFAULT_SESSION_ID;
	 * others supply their own id.
	 */
	private String getSessionId(IDatabaseListener databaseListener)
	{
		String sessionId=null;
		if (!(databaseListener instanceof ISessionDatabaseListener))
		{
			sessionId=DEFAULT_SESSION_ID;
		}
		else
		{
			if (databaseListener instanceof ISessionDatabaseListener)
			{
				sessionId = ((ISessionDatabaseListener)databaseListener).getStringId();				
			}
		}				
		return sessionId;	
		
	}

	/**
	 * Empties each session's Vector before dropping its key, so code still holding a Vector sees
	 * it empty.
	 */
	public void removeClientSessionInfo()
	{
		if (m_sessionBasedConnections != null)
		{
			for (Enumeration enumeration = m_sessionBasedConnections.keys(); enumeration.hasMoreElements();)
			{
				Object sessionId = enumeration.nextElement();
				if (m_sessionBasedConnections.containsKey(sessionId))
				{
					Vector vDatabasesConnected = (Vector) m_sessionBasedConnections
							.get(sessionId);
					if (vDatabasesConnected != null)
					{
						vDatabasesConnected.removeAllElements();
						vDatabasesConnected = null;
					}
					m_sessionBasedConnections.remove(sessionId);
				}
			}
		}
	}

	/**
	 * Always throws. An UnknownHostException becomes the unknown-server XError. An XError gets a
	 * Property with the server version appended to its parameters, 30 when there is no database;
	 * the database is disconnected for this listener and cleaned up with errors ignored, and the
	 * same XError is rethrown. Anything else disconnects a connected database and is wrapped in a
	 * generic XError.
	 */
	private void throwException(Throwable exception, Database database,	IDatabaseListener databaseListener) throws XError
	{
		if (exception instanceof UnknownHostException)
		{
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, "Unknown server to connect.",
						exception);
			throw new XError(-805371898, false, exception);
		}
		if (exception instanceof XError)
		{
			XError error = (XError) exception;
			Property serverVersionProp = new Property();
			Integer inetServer = Integer.valueOf("30");
			if (database != null)
				inetServer =  new Integer(database.getVersion());
			serverVersionProp.setValue(inetServer.toString());
			Vector vec = error.getErrorParameters();
			// Appends the version Property after the parameters already present;
			// getErrorParameters must return a non-null Vector here.
			vec.add(serverVersionProp);
			error.setErrorParameters(vec);
			if (database != null)
			{
				try
				{
					database.disconnect(databaseListener);
				} 
				catch (Exception e)
				{
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING, " exception ", e);
				}
				try
				{
					database.cleanup();
				} 
				catch (Exception e)
				{
					if (m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING, " exception ", e);
				}
			}
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, new StringBuffer().append(
						"Error received: ").append(error.getErrorCode())
						.toString());
			if (!error.isRemote())
				if (m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO, new StringBuffer().append(
							"Error description: ").append(
							error.getErrorDescription()).toString());
			if (m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING, " exception  ", error);
			throw error;
		}
		if (m_logger.isLoggable(Level.SEVERE))
		{
			m_logger.log(Level.SEVERE,"Exception while getting container: ", exception);
			m_logger.log(Level.SEVERE, " exception ", exception);
		}
		if (database != null && database.isConnectedToServer())
		{
			try
			{
				database.disconnect( databaseListener);
			} catch (Exception de)
			{
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING, " exception ", de);
			}
		}
		throw new XError(-805306369, false, exception);
	}

}
