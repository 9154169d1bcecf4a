package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.compat30.dom.WebUserInfoRequest;
import vrts.ob.ci.compat30.dom.notify.ChangeNotification30;
import vrts.ob.ci.compat30.dom.notify.ScalableChangeNotification;
import vrts.ob.ci.compat30.dom.notify.ScalableNotificationData;
import vrts.ob.ci.dom.notify.AddObjectNotification;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.ChangeObjectNotification;
import vrts.ob.ci.dom.notify.DatabaseNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.dom.notify.EventTreeModel;
import vrts.ob.ci.dom.notify.FlagChangeNotification;
import vrts.ob.ci.dom.notify.InterfaceChangeNotification;
import vrts.ob.ci.dom.notify.RelationChangeNotification;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.io.ExtensionInputStream;
import vrts.ob.ci.lang.dom.DOMUnsignedShort;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.Lock;
import vrts.ob.ci.utils.ObjectQueue;
import vrts.ob.ci.utils.QueueNode;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.ci.utils.scheduler.ISchedulable;
import vrts.ob.ci.utils.scheduler.Scheduler;

/**
 * This class represents database behaviours.
 */
public class Database implements IContainer, DOMSerializable, ISchedulable {
    // Special Types

    protected static final String PROVIDER_TYPE = "VRTS_Provider";

    /**
     * Type name whose instances are the type descriptions themselves; the fetch and
     * add-notification paths send it to addTypeObjectsToCache or addTypeNotification instead of
     * the object cache, and getObjects(String) serves it from the repository without contacting
     * the server.
     */
    protected static final String TYPEOBJECTS_TYPE = "VRTS_Type";

    /**
     * Relation filter used when a flag change hides or unhides an object, so that getParents and
     * getChildren return every related id whatever its type.
     */
    public static final String ALLOBJECTS_TYPE = "VRTS_Object";

    /**
     * Server name and address given to a database built by the no-argument constructor. Together
     * with the literal "LocalDatabase", it makes the server-bound methods return cached results,
     * return null or throw instead of sending a request.
     */
    public static final String PRIVATE_DATABASE = "PrivateDB";

    /**
     * State values reported by getState; only DATABASE_CONNECTED and DATABASE_DISCONNECTED are
     * returned there, chosen by isConnectedToServer.
     */
    public static final long DATABASE_CONNECTED = 0x10000000l;

    public static final long DATABASE_DISCONNECTED = 0x20000000l;

    public static final long DATABASE_OFFLINE = 0x40000000l;

    /**
     * Lower bound for m_requestSize, the number of ids each fetch fiber handles; setFiberSize
     * raises smaller values to it, so setFiberSize(200) stores 500.
     */
    public static final int MINIMUM_FIBER_SIZE = 500;
    // Default Number of threads, servicing the fetch objects fibers
    public static final int DEFAULT_FIBER_THREAD_COUNT = 2;
    // Minimum no. of objects to fetch, below which the fiber model is not
    // used
    public static final int MINIMUM_PIPELINING_COUNT = 1000;
    /**
     * Default object count at which insert starts the purger and below which delete pauses it; the
     * address constructor and initialize copy it into m_purgingStartThreshold.
     */
    public static final int PURGING_START_THRESHOLD = 1000;
    /**
     * Null Identifier
     */
    public static final VxObjID NULL_ID = new VxObjID();

    /**
     * Null AgentId
     */
    public static final GUID NULL_GUID = new GUID();

    /**
     * Database Identifier
     */
    protected VxObjID m_id;

    /**
     * Agent GUID written into fetch, operation and download requests. Cache routing compares the
     * container id on each response with it to decide whether the objects belong in this cache or
     * go to the domain container.
     */
    protected GUID m_agentId;

    /**
     * Persistent agent id. It is empty after construction, nothing in this class changes it
     * afterwards, and both getPersistentID and getAgentPersistentId return it.
     */
    protected String m_persistentId;

    /**
     * Extension objects cached by the first successful getExtensionObjects call. While this is
     * non-null, later calls return the same vector without fetching; cleanup drops it.
     */
    protected Vector m_extensionObjects;

    /**
     * Server name. The values "LocalDatabase" and PRIVATE_DATABASE mark a database that must not
     * send requests, and createOperationRequest, downloadFile, getObject, getObjects and the query
     * methods all check for them.
     */
    protected String m_serverName;

    /**
     * Address passed to the address constructor, or PRIVATE_DATABASE for the no-argument one; only
     * getServerIPAddress and log text read it back.
     */
    protected String m_serverIPAddress;

    /**
     * Display name, stored and returned exactly as given; nothing in this class derives it.
     */
    protected String m_displayName;

    protected String m_hostGuid;

    /**
     * Operating system name, cached by getOSname after its first successful lookup; setOSname
     * ignores null, so a value once set is never cleared through it.
     */
    protected String m_os_name;

    /**
     * Connection used for every server round trip. Its connection id labels each outgoing packet,
     * and a null connection makes isConnectedToServer report false.
     */
    protected Connection m_connection;

    /**
     * Client listeners attached to this database. disconnect breaks the server connection when it
     * removes the last one, and onConnectionBreak calls each of them before replacing the vector
     * with an empty one.
     */
    protected Vector m_iDatabaseListeners;

    /**
     * Maps notification ids to registered listeners; changeNotify and eventNotify ask it for each
     * id's listeners. It is null for a database built by the no-argument constructor and after
     * cleanup.
     */
    protected EventTreeModel m_eventTreeModel;

    /**
     * Shared scheduler that runs listener callbacks asynchronously: changeNotify and eventNotify
     * attach a DOMEventObject to it, and it later calls schedule on this database with that
     * object.
     */
    private Scheduler m_scheduler;

    /**
     * Store of objects, types and providers behind this database; every cache read and write goes
     * through it, and cleanup sets it to null.
     */
    protected Repository m_repository;

    /**
     * True between a queue-start (type 8) and a queue-commit (type 9) notification in updateCache.
     * While it is set, accepted notifications are appended to m_notificationsQueue and updateCache
     * returns false, so callers do not dispatch them one by one.
     */
    private boolean m_queue;

    /**
     * Batch of notifications collected while m_queue is set, with the start and commit
     * notifications themselves at its two ends; each start notification replaces it with a fresh
     * vector.
     */
    private Vector m_notificationsQueue;

    /**
     * Set only by cleanup. Once it is true, most methods log, release the lock and then return
     * null or false or throw an XError, without touching the released repository.
     */
    protected boolean m_isInvalid;

    /**
     * Set by onConnectionBreak and cleared when disconnect removes the last listener. While it is
     * true, fetchObjectsFromServer returns null and operation and download requests are refused.
     */
    protected boolean m_isOffline;

    /**
     * Background purger installed by setPurger; insert, delete and the purging control methods
     * start, pause or shut it down.
     */
    private IPurger m_purger;

    /**
     * Most-recently-used queue of accessed objects, created by setPurger with capacity
     * m_maxMRUObjectQueueSize. updateObjectAccessStatus moves each touched object to its rear, and
     * objects pushed out of it lose their queue entry.
     */
    private ObjectQueue m_mRUObjectQueue;

    /**
     * Capacity of the MRU queue. The address constructor and initialize set it to 300 before
     * setPurger reads it.
     */
    private int m_maxMRUObjectQueueSize;

    /**
     * Object count at which purging begins; it is set by the address constructor or initialize and
     * not changed afterwards.
     */
    private int m_purgingStartThreshold;

    /**
     * True while purging is in effect; insert, delete and updateObjectAccessStatus check it before
     * they touch the purger or the MRU queue.
     */
    private boolean m_isPurgingEnabled;

    /**
     * Protocol version, 32 unless setVersion changes it. It is copied onto fetch and operation
     * responses, so it decides whether fetchObjectsFromServer uses the version 33 handling, and
     * updateCacheToModifyInterfaceList marks interfaces dirty only at 33.
     */
    private int m_version = 32;

    /**
     * These flag corresponds to heart beat ping.
     */
    private boolean m_alive;

    /**
     * Time of the last heartbeat ping, set through setLastPingedTime and reset to 0 whenever the
     * connection is broken, disconnected or cleaned up.
     */
    protected long m_timeStamp;

    /**
     * Depth of nested update sequences; while it is above zero, notifyToClients parks
     * notifications in m_updateSequenceQueue instead of dispatching them.
     */
    private int m_notificationSemaphore;

    /**
     * Notifications held during an update sequence and flushed in order by updateSequenceEnd;
     * addToUpdateSequence may drop entries that the new notification supersedes before adding it.
     */
    private Vector m_updateSequenceQueue;

    /**
     * When true, addToUpdateSequence removes queued notifications that the new one makes
     * redundant. Both constructors set it to true, and nothing in this class clears it.
     */
    private boolean m_optimizeNotifications;// Feature flag

    // By default the fiber size is 500 , number of thread are 2
    // When size of object vector is less than MINIMUM_PIPELINING_COUNT
    // normal fetching is done without creating fiber.
    private int m_requestSize;

    /**
     * Worker thread count for the fiber pool that getObjects creates; it starts at
     * DEFAULT_FIBER_THREAD_COUNT and no setter here changes it.
     */
    private int m_fiberThreadCount;

    /**
     * Number of ids at or above which getObjects splits a remote fetch into fibers;
     * setpipeliningThreashold keeps it at or above MINIMUM_PIPELINING_COUNT.
     */
    private int m_pipeliningThreashold;

    /**
     * Id of the worker pool for fetch fibers. It is created on the first pipelined getObjects call
     * and reused afterwards; if creation returns null, that call falls back to a single request
     * and the next call tries again.
     */
    private String m_fiberThreadPoolId;

    /**
     * For synchronization
     *
     */
    protected Lock m_lock;

    protected int m_nNotifyCount;

    /**
     * Packet data type used for change notifications. It is -1 until getTypeOfChangeNotification
     * asks the server capabilities, then 25 or 11, the two change notification types that
     * onReceive handles.
     */
    private int m_changeNotificationType;

    /**
     * True only while processScalableNotifications is applying a batch.
     */
    protected boolean m_updateDom;

    //Agregator constants
    public static final String AGREG_PROP_TID = "TRANSIENT_ID";

    public static final int AGREG_AGENT_DOWN = 0x0;

    public static final int AGREG_AGENT_REGISTERING = 0x10000;

    public static final int AGREG_AGENT_UP = 0x20000;

    public static final int AGREG_AGENT_DEREGISTERING = 0x30000;

    public static final int AGREG_AGENT_EVICTED = 0x40000;

    protected String m_sessionId;

    // Logger
    protected static final Logger m_logger;

    static {
        // The logger is shared by all databases and created once, from the process-wide log
        // preferences.
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);//$NON-NLS-1$
    }

    /**
     * Constructor
     **/
    public Database() {
        // Builds a private database with no connection: only the repository, the lock, the id
        // defaults and the fetch tuning are set. m_iDatabaseListeners, m_eventTreeModel,
        // m_scheduler and m_notificationsQueue stay null, and purging stays off.
        m_serverName = PRIVATE_DATABASE;
        m_serverIPAddress = PRIVATE_DATABASE;
        m_repository = new Repository(this);

        m_agentId = NULL_GUID;
        m_persistentId = ""; //$NON-NLS-1$
        m_id = NULL_ID;

        m_isInvalid = false;
        m_isOffline = false;
        m_updateSequenceQueue = new Vector();
        m_optimizeNotifications = true;
        m_requestSize = MINIMUM_FIBER_SIZE;
        m_fiberThreadCount = DEFAULT_FIBER_THREAD_COUNT;
        m_pipeliningThreashold = MINIMUM_PIPELINING_COUNT;
        m_nNotifyCount = 0;
        m_changeNotificationType = -1;
        m_updateDom = false;
        m_lock = new Lock();
        m_isPurgingEnabled = false;
    }

    /**
     * This constructor sets the server address, creates a repository to store
     * data objects and an event tree model, and starts purging if enabled.
     * 
     * @param serverIPAddress An address of the server.
     */
    public Database(String serverIPAddress) {
        // Builds a database for a server address, with its own listener list, event model and
        // notification queue. The server name starts empty, and the agent id, persistent id and
        // object id start at their null values.
        m_agentId = NULL_GUID;
        m_persistentId = ""; //$NON-NLS-1$
        m_id = NULL_ID;
        m_serverIPAddress = serverIPAddress;
        m_iDatabaseListeners = new Vector();
        m_serverName = ""; //$NON-NLS-1$
        m_eventTreeModel = new EventTreeModel(this);
        m_scheduler = Scheduler.getInstance();
        m_repository = new Repository(this);
        m_notificationsQueue = new Vector();
        m_queue = false;
        m_isInvalid = false;
        m_isOffline = false;
        m_updateSequenceQueue = new Vector();
        m_optimizeNotifications = true;

        m_requestSize = MINIMUM_FIBER_SIZE;
        m_fiberThreadCount = DEFAULT_FIBER_THREAD_COUNT;
        m_pipeliningThreashold = MINIMUM_PIPELINING_COUNT;

        m_nNotifyCount = 0;

        m_changeNotificationType = -1;

        m_updateDom = false;
        m_lock = new Lock();

        m_maxMRUObjectQueueSize = 300;
        m_purgingStartThreshold = PURGING_START_THRESHOLD;
        // Purging is switched on only when the database manager enables it globally: setPurger
        // installs the default purger and creates the MRU queue, and startPurging starts the
        // purger once the repository holds enough objects.
        if (DatabaseManager.isPurgingEnabled()) {
            try {
                setPurger(PurgerFactory.getDefaultPurger());
                startPurging();
            } catch (Exception ex) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "Exception ", ex); //$NON-NLS-1$
                }
                // startPurging sets m_isPurgingEnabled before it can fail, so any failure here
                // clears the flag again.
                m_isPurgingEnabled = false;
            }
        } else {
            m_isPurgingEnabled = false;
        }

    }

    /**
     * Initializes member variables.
     */
    protected void initialize() {
        // Resets this database to the state the address constructor builds: it replaces the lock,
        // repository, event model and queues and clears the update sequence depth. The server
        // name, address, persistent id, connection and scheduler are left as they were.
        m_agentId = NULL_GUID;
        m_id = NULL_ID;
        m_iDatabaseListeners = new Vector();
        m_eventTreeModel = new EventTreeModel(this);
        m_changeNotificationType = -1;
        m_lock = new Lock();
        m_repository = new Repository(this);
        m_notificationsQueue = new Vector();
        m_nNotifyCount = 0;
        m_queue = false;
        m_isInvalid = false;
        m_isOffline = false;
        m_updateSequenceQueue = new Vector();
        m_notificationSemaphore = 0;

        m_requestSize = MINIMUM_FIBER_SIZE;
        m_fiberThreadCount = DEFAULT_FIBER_THREAD_COUNT;
        m_pipeliningThreashold = MINIMUM_PIPELINING_COUNT;

        m_updateDom = false;

        m_maxMRUObjectQueueSize = 300;
        m_purgingStartThreshold = PURGING_START_THRESHOLD;
        if (DatabaseManager.isPurgingEnabled()) {
            try {
                setPurger(PurgerFactory.getDefaultPurger());
                startPurging();
            } catch (Exception ex) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    if (m_logger.isLoggable(Level.WARNING)) {
                        m_logger.log(Level.WARNING, "Exception ", ex); //$NON-NLS-1$
                    }
                }
                m_isPurgingEnabled = false;
            }
        } else {
            m_isPurgingEnabled = false;
        }
    }

    /**
     * Package-private. The version set here is stamped on every fetch response and selects how
     * fetchObjectsFromServer handles it.
     */
    void setVersion(int version) {
        m_version = version;
    }

    public int getVersion() {
        return m_version;
    }

    /**
     * Sets how many missing ids each fetch fiber requests. It runs under the database lock, so the
     * size cannot change while getObjects, which holds the same lock, is splitting ids into
     * fibers.
     */
    public void setFiberSize(int size) {

        this.m_lock._dbLock();

        if (size < MINIMUM_FIBER_SIZE)
            m_requestSize = MINIMUM_FIBER_SIZE;
        else
            m_requestSize = size;

        this.m_lock._dbUnLock();
    }

    public int getFiberSize() {
        return m_requestSize;
    }

    /**
     * Sets the number of ids at which getObjects switches to fibers, clamped from below at
     * MINIMUM_PIPELINING_COUNT: 200 is stored as 1000, and 5000 is stored as 5000.
     */
    public void setpipeliningThreashold(int threasholdCount) {
        this.m_lock._dbLock();

        if (threasholdCount < MINIMUM_PIPELINING_COUNT)
            m_pipeliningThreashold = MINIMUM_PIPELINING_COUNT;
        else
            m_pipeliningThreashold = threasholdCount;

        this.m_lock._dbUnLock();
    }

    public int getpipeliningThreashold() {
        return m_pipeliningThreashold;
    }

    /** *********** IContainer implementation ****************** */

    /**
     * This method creates the group node.
     * 
     * @param groupName A name of the group node to create.
     * @param types A vector of types which is to be included in the group node
     *            as a container.
     * @return The created group node.
     * @exception XError if the database is invalid, not connected or the
     *            creation failed.
     */
    public IData createGroupNode(UnicodeString groupName, Vector types)
        throws XError {
        // Every mutating IContainer method follows this pattern: take the lock, reject an invalid
        // or disconnected database, open an update sequence, call the repository, then close the
        // sequence and release the lock on each exit path, including both catch blocks.
        this.m_lock._dbLock();

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING, "createGroupNode: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            // The same error code is thrown by every invalid-database check in this class.
            throw new XError(-805371791, false);
        }

        // isConnectedToServer is called while the lock is already held; it locks and unlocks once
        // itself and leaves the hold taken above in place.
        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        IData groupNode = null;
        // Start a new update sequence
        this.updateSequenceStart();
        // Any notifyToClients call made while the repository works is queued, because the sequence
        // depth is now above zero, and is dispatched later by updateSequenceEnd.
        try {
            // Create the group node

            groupNode = m_repository.createGroupNode(groupName, types, 0L);

        } catch (XError error) {

            // The sequence is closed before unlocking and rethrowing, so a failed creation does
            // not leave m_notificationSemaphore raised with later notifications parked behind it.
            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception: ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            // Any other exception is logged and rethrown as an XError that carries the original
            // exception.
            throw new XError(-805371805, false, e);
        }
        // On success, closing the outermost sequence flushes the queued notifications to the
        // listeners before the lock is released.
        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

        return groupNode;
    }

    /**
     * Same as createGroupNode, but passes the caller's creation flags to the repository instead of
     * 0; a non-XError failure is rethrown without the original exception attached.
     */
    public IData createGroupNodeEx(UnicodeString groupName, Vector types,
            long flags) throws XError {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(
                        Level.WARNING,
                        "createGroupNodeEx: Database is invalid.");//$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        IData groupNode = null;
        // Start a new update sequence
        this.updateSequenceStart();

        try {
            // Create the group node
            groupNode = m_repository.createGroupNode(groupName, types,
                    flags);

        } catch (XError error) {

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception: ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw new XError(-805371805, false);
        }
        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

        return groupNode;
    }

    /**
     * Looks up a group node by name under the lock, with no connection check; an invalid database
     * or a repository exception gives null instead of an error.
     */
    public IData getGroupNode(UnicodeString groupName) {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getGroupNode: Database is invalid.");//$NON-NLS-1$
            this.m_lock._dbUnLock();
            return null;
        }
        IData groupNode = null;
        try {
            // returns the group node by group name
            groupNode = m_repository.getGroupNode(groupName);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Failed to create group node."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Exception: ", e); //$NON-NLS-1$
            }
        }
        this.m_lock._dbUnLock();
        return groupNode;
    }

    /**
     * Get all GroupNode for the db
     */
    public Vector getAllGroupNodes(String type, long flags) {
        // Returns the repository's group nodes for a type and flag mask, or null when the database
        // is invalid or the lookup throws; checkForGroupNodes uses it to keep group membership in
        // step with object adds and deletes.
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "getAllGroupNodes: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return null;
        }

        Vector groupNodes = null;
        try {
            groupNodes = m_repository.getAllGroupNodes(type, flags);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(
                                Level.WARNING,
                                "Failed to get all group nodes for given type and flags. ", e); //$NON-NLS-1$
        }
        this.m_lock._dbUnLock();
        return groupNodes;
    }

    /**
     * This method deletes the given group node.
     * 
     * @param groupName the group node that needs to be deleted.
     * @exception XError if the database is invalid, not connected or the
     *            deletion failed.
     */
    public IData deleteGroupNode(UnicodeString groupName) throws XError {
        // Deletes a named group node inside an update sequence and returns whatever the repository
        // returns for it; failures are handled as in createGroupNode, wrapped with the deletion
        // code.
        this.m_lock._dbLock();

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "deleteGroupNode: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        IData groupNode = null;
        // Start a new update sequence
        this.updateSequenceStart();

        try {
            // Delete the group node
            groupNode = m_repository.deleteGroupNode(groupName);
        } catch (XError error) {

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception: ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw new XError(-805371804, false, e);
        }

        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

        return groupNode;

    }

    /**
     * This method creates a new object of the specified type.
     * 
     * @param type A type of the object needs to be created.
     * @param provider The provider of the object.
     * @return A newly created object based on type specified.
     * @exception XError if the operation failed.
     */
    public IData createObject(String type, Provider provider) throws XError {
        // Creates an object of the given type for a provider through the repository, with flags 0,
        // inside an update sequence like the group node methods.
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING, "createObject: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }
        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        IData clientObject = null;
        // Start a new update sequence
        this.updateSequenceStart();

        try {

            clientObject = m_repository.createObject(type, provider, 0L);
        } catch (XError error) {
            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Exception: ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw new XError(-805371805, false);
        }

        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

        return clientObject;
    }

    /**
     * Variant of createObject that takes flags; a non-XError failure is logged and rethrown as an
     * XError without the original exception.
     */
    public IData createObjectEx(String type, Provider provider, long flags)
            throws XError {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "createObjectEx: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        IData clientObject = null;
        // Start a new update sequence
        this.updateSequenceStart();

        try {
            clientObject = m_repository.createObject(type, provider,
                    flags);
        } catch (XError error) {
            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
            throw new XError(-805371805, false);
        }

        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

        return clientObject;
    }

    /**
     * Deletes an object for given id.
     * 
     * @param objectId A identifier of the object to be deleted.
     * @exception XError if the operation failed.
     */
    public void deleteObject(VxObjID objectId) throws XError {
        // Deletes an object by id through the repository inside an update sequence. XErrors pass
        // through unchanged; anything else becomes an XError with the same code that
        // deleteGroupNode uses.
        this.m_lock._dbLock();

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "deleteObject: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        if (!isConnectedToServer()) {
            this.m_lock._dbUnLock();
            throw new XError(-805371787, false);
        }

        // Start a new update sequence
        this.updateSequenceStart();

        try {

            m_repository.deleteObject(objectId);
        } catch (XError error) {

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$

            this.updateSequenceEnd(false);
            this.m_lock._dbUnLock();
            throw new XError(-805371804, false);
        }

        this.updateSequenceEnd(false);
        this.m_lock._dbUnLock();

    }

    /**
     * Builds a new provider id from a GUID assembled from freshly constructed parts and a new
     * 8-byte array; it reads no database state, so no lock is taken.
     */
    public VxObjID getNextProviderId() {
        GUID guid = new GUID(new Uint32(), new DOMUnsignedShort(),
                new DOMUnsignedShort(), new byte[8]);
        return new VxObjID(guid);
    }

    /**
     * Get the provider object for given provider name in the dom.
     * 
     * @return The provider object for the given provider name, or null.
     */
    public Provider getProviderByName(String name) {
        // A null name returns null before locking. Providers load lazily: the prefetched flag on
        // the provider type object decides whether all providers are fetched first. Fetch failures
        // are only logged at FINE, so the lookup still runs against whatever the repository holds.
        if (name == null)
            return null;
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "getProviderByName: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return null;
        }

        // getTypeObject takes the lock again and returns null for an invalid database, but that
        // case was already handled above.
        TypeObject provType = getTypeObject(PROVIDER_TYPE);

        // The provider type object is used to check whether the providers
        // have been prefetched.
        if (provType == null || provType.isPreFetched() == false) {
            try {
                fetchProviders();
            } catch (XError error) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Error:", error); //$NON-NLS-1$
                }
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Error:", e); //$NON-NLS-1$
                }
            }
        }

        Provider providerToReturn = null;
        if (m_repository != null)
            providerToReturn = m_repository.getProviderByName(name);

        this.m_lock._dbUnLock();
        return providerToReturn;
    }

    /**
     * Get the provider object for given provider id in the dom.
     * 
     * @return The provider object for the given provider id, or null.
     */
    public Provider getProviderById(VxObjID id) {
        // Same lazy provider fetch as getProviderByName, keyed by id; a null id returns null
        // without locking.
        if (id == null) {
            return null;
        }
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "getProviderById: Database is invalid."); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            return null;
        }

        TypeObject provType = getTypeObject(PROVIDER_TYPE);
        if (provType == null || provType.isPreFetched() == false) {
            try {
                fetchProviders();
            } catch (XError error) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Error:", error); //$NON-NLS-1$
                }
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Error:", e); //$NON-NLS-1$
                }
            }
        }

        Provider providerToReturn = null;

        providerToReturn = m_repository.getProviderById(id);

        this.m_lock._dbUnLock();
        return providerToReturn;
    }

    //Create and Return a Fetch Message Object for the given
    // criterion

    private FetchRequest createFetchRequest(long criterion, Object params)
            throws XError {

        // Builds the fetch message for a criterion. Criterion 1 expects a Vector of ids, 2 a type
        // name String, 3 a UnicodeString query, and 4 a Vector holding an interface GUID followed
        // by a type name. The agent id is stamped on the request, and any other criterion leaves
        // the data property set empty.
        FetchRequest request = null;

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Create Fetch Request.");//$NON-NLS-1$
        }
        // Message type 5 is the fetch request; sendFetchRequestGetResponse uses the same number as
        // the packet data type.
        request = (FetchRequest) MessageObjectFactory.getMessageObjectForType(5);
        request.setSetFetchCriteria(criterion);

        request.setAgentId(m_agentId);
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE, "FETCH REQUEST AGENT ID " + m_agentId.toString()); //$NON-NLS-1$
        }

        PropertySet data = new PropertySet();

        // params is cast to the class its criterion expects, so a mismatched argument fails here
        // with a ClassCastException. fetchObjectsFromServer does not catch it, because it builds
        // the request before its try block.
        switch ((int) criterion) {
        case 1: // fetch by ids
        {
            if (m_logger.isLoggable(Level.INFO)) {
                m_logger
                        .log(Level.INFO, "REQUEST_SIMPLE: " + params); //$NON-NLS-1$
            }
            data
                    .insert(new Property(11, 0L,
                            "Data", (Vector) params), false);
            break;
        }
        case 2: // fetch by type
        {
            if (m_logger.isLoggable(Level.INFO)) {
                m_logger.log(Level.INFO, "REQUEST_TYPE: " + params); //$NON-NLS-1$
            }
            data
                    .insert(
                            new Property(6,
                                    0L,
                                    "Type",
                                    new SimpleString((String) params)),
                            false);
            break;
        }
        case 3: // fetch by query
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE, "REQUEST_BYQUERY: " + params); //$NON-NLS-1$
            }
            data
                    .insert(
                            new Property(7, 0L,
                                    "Query",
                                    (UnicodeString) params), false);
            break;
        }
        // Case 4 reads exactly two elements, so params must hold the GUID at index 0 and the type
        // name at index 1.
        case 4: // fetch by interface
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE, "REQUEST_BYINTERFACE: " + params); //$NON-NLS-1$
            }
            Vector paramList = (Vector) params;
            GUID interfaceId = (GUID) paramList.get(0);
            String type = (String) paramList.get(1);
            data.insert(new Property(9,
                    0L,
                    "InterfaceId",
                    interfaceId));
            data.insert(new Property(6,
                    0L,
                    "Type",
                    new SimpleString(type)), false);
            break;
        }
        }
        request.setData(data);
        return request;
    }

    /**
     * Synchronized on this instance, like callDispatchToServerGetResponse, so fetches and
     * operation dispatches through these two methods go out one at a time per database. This
     * monitor is separate from m_lock, which callers release before calling.
     */
    protected synchronized FetchResponse sendFetchRequestGetResponse(
            FetchRequest request, RequestContext reqContext) throws XError {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE, "SEnd Request from Agent" + m_agentId); //$NON-NLS-1$
        }
        // Wraps the request in a packet (DOM object type 1000) addressed by the connection id,
        // with the request context attached so the error recorded during the round trip can be
        // read back from it.
        PacketData packetData = (PacketData) DOMObjectFactory
                .getDOMObjectForType(1000);
        packetData.setDataType(5);
        packetData.setServerIdentifier(m_connection.getConnectionId());
        packetData.setData(request);
        packetData.setRequestContext(reqContext);
        FetchResponse fetchResponse = null;

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Sending fetch request " + Thread.currentThread().getName());
        }
        fetchResponse = (FetchResponse) m_connection.sendRecv(packetData);
        // The response is stamped with the request's agent id and this database's version;
        // fetchObjectsFromServer reads both back to choose the target cache and the response
        // format.
        if (fetchResponse != null) {
            fetchResponse.setContainerId(request.getAgentId());
            fetchResponse.setVersion(this.getVersion());
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Got fetch response. Trying to get lock "
                            + Thread.currentThread().getName());
        }

        return fetchResponse;
    }

    /**
     * Fetches the required objects from the server based on the search
     * criterion specified.
     * 
     * @return A set of retrieved data objects.
     * @exception XError if the operation failed.
     */
    private Vector fetchObjectsFromServerOld(long criterion, Object params)
            throws XError {

        // Older form of fetchObjectsFromServer: it builds the request inline and always puts the
        // results into this database's own caches, without agent routing or version handling.
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "In fetchObjectsFromServer "
                    + Thread.currentThread().getName());

        }

        // An offline database returns null instead of throwing, so callers must handle a null
        // result.
        if (m_isOffline)
            return null;

        if (criterion < 0)
            throw new XError(-805306370, false);

        Vector fetchedObjects = null;

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "Data objects are being fetched from server."); //$NON-NLS-1$
        }

        FetchRequest fetchRequest = (FetchRequest) MessageObjectFactory.getMessageObjectForType(5);
        fetchRequest.setSetFetchCriteria(criterion);

        RequestContext fetchContext = new RequestContext();

        PropertySet data = new PropertySet();
        switch ((int) criterion) {
        case 1: // fetch by ids
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE, "REQUEST_SIMPLE: " + params); //$NON-NLS-1$
            }
            data
                    .insert(new Property(11, 0L,
                            "Data", (Vector) params), false);
            break;
        }
        case 2: // fetch by type
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "REQUEST_TYPE: " + params); //$NON-NLS-1$
            }
            data
                    .insert(
                            new Property(6,
                                    0L,
                                    "Type",
                                    new SimpleString((String) params)),
                            false);
            break;
        }
        case 3: // fetch by query
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE, "REQUEST_BYQUERY: " + params); //$NON-NLS-1$
            }
            data
                    .insert(
                            new Property(7, 0L,
                                    "Query",
                                    (UnicodeString) params), false);
            break;
        }
        case 4: // fetch by interface
        {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE, "REQUEST_BYINTERFACE: " + params); //$NON-NLS-1$
            }
            Vector paramList = (Vector) params;
            GUID interfaceId = (GUID) paramList.get(0);
            String type = (String) paramList.get(1);
            data.insert(new Property(9,
                    0L,
                    "InterfaceId",
                    interfaceId), false);
            data.insert(new Property(6,
                    0L,
                    "Type",
                    new SimpleString(type)), false);
            break;
        }
        }

        fetchRequest.setData(data);

        fetchContext.setRequest(fetchRequest);

        PacketData packetData = (PacketData) DOMObjectFactory
                .getDOMObjectForType(1000);
        packetData.setDataType(5);
        packetData.setServerIdentifier(m_connection.getConnectionId());
        packetData.setData(fetchRequest);
        packetData.setRequestContext(fetchContext);
        FetchResponse fetchResponse = null;

        // Release the lock while waiting for the server response
        int lockCount = m_lock._dbGetLockCount();
        // Saves how many times this thread holds m_lock, releases all of those holds for the
        // blocking round trip so other threads can use the database, and reacquires the same depth
        // afterwards.
        m_lock._dbForceUnLock();
        try {

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(
                                Level.FINE,
                                "Sending fetch request "
                                        + Thread.currentThread().getName());
            }
            fetchResponse = (FetchResponse) m_connection.sendRecv(packetData);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Got fetch response. Now trying to get lock "
                                + Thread.currentThread().getName());
            }
            m_lock._dbLock(lockCount);
            // Zeroed once the depth is restored, so the catch blocks below, which pass lockCount
            // back to _dbLock, pass zero instead of the saved depth.
            lockCount = 0;
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Got lock after fetch response. "
                                + Thread.currentThread().getName());
                m_logger.log(Level.FINE, "Fetch objects request sent."); //$NON-NLS-1$
            }

            // A null response counts as a failure to receive objects; the resulting XError is
            // logged and rethrown by the catch below.
            if (fetchResponse == null) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING,
                            "Fetch response is null.\nFailed to receive objects from the server."); //$NON-NLS-1$
                throw new XError(-805371872, false);
            } else {
                // Requests by type send type objects and providers to their own caches; every
                // other result goes to the object cache.
                if (criterion == 2) {
                    String type = (String) params;
                    if (type.equals(TYPEOBJECTS_TYPE)) {
                        fetchedObjects = fetchResponse.getTypeObjects();
                        addTypeObjectsToCache(fetchedObjects);
                        if (m_logger.isLoggable(Level.INFO)) {
                            m_logger
                                    .log(
                                            Level.INFO,
                                            "Fetched " + fetchResponse.getTypeObjectCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    } else if (type.equals(PROVIDER_TYPE)) {
                        fetchedObjects = fetchResponse.getProviders();
                        addProvidersToCache(fetchedObjects);
                        if (m_logger.isLoggable(Level.INFO)) {
                            m_logger
                                    .log(Level.INFO,
                                            "Fetched " + fetchResponse.getProviderCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    } else {
                        fetchedObjects = fetchResponse.getObjects();
                        addObjectsToCache(fetchedObjects);
                        if (m_logger.isLoggable(Level.INFO)) {
                            m_logger
                                    .log(
                                            Level.INFO,
                                            "Fetched " + fetchResponse.getObjectCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                    }
                } else {
                    fetchedObjects = fetchResponse.getObjects();
                    addObjectsToCache(fetchedObjects);
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger
                                .log(
                                        Level.INFO,
                                        "Fetched " + fetchResponse.getObjectCount() + " objects."); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        } catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger
                        .log(Level.WARNING,
                                "Failed to receive objects from the server."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error Description: " //$NON-NLS-1$
                            + error.getErrorDescription());

            }
            // A FetchResponse carried as the first error parameter is removed before rethrowing,
            // so it is not passed up with the error.
            Vector errorParams = error.getErrorParameters();
            if (errorParams.size() >= 1) {
                Object obj = errorParams.firstElement();
                if (obj instanceof FetchResponse) {
                    errorParams.remove(0);
                }
            }
            m_lock._dbLock(lockCount);
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING,
                                "Failed to receive objects from the server.", e); //$NON-NLS-1$
            m_lock._dbLock(lockCount);
            throw new XError(-805371872, false, e);
        }

        return fetchedObjects;
    }

    /**
     * Fetches the latest copy of the objects for the given ids from the
     * server and returns the objects.
     * 
     * @return Fetched set of IData objects.
     * @exception XError if the operation failed.
     */
    public Vector refreshObjects(Vector ids) throws XError {
        // Sends every given id to the server whatever the cache holds, so the returned objects are
        // the server's copies. XErrors are logged and rethrown after the lock is released.
        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.WARNING, "In Refresh Objects");
        Vector objects = null;
        try {
            m_lock._dbLock();
            handleGetObjects(ids, false);
            objects = fetchObjectsFromServer(1L, ids);
            m_lock._dbUnLock();
        } catch (XError error) {
            m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "Fetching objects for given ids failed."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error Description: " //$NON-NLS-1$
                            + error.getErrorDescription());
            }
            throw error;
        }
        return objects;
    }

    /**
     * Fetches the required objects from the server based on the search
     * criterion specified.
     * 
     * @return A set of retrieved data objects.
     * @exception XError if the operation failed.
     */
    public Vector fetchObjectsFromServer(long criterion, Object params)
            throws XError {

        // Main fetch path. It builds the request, releases m_lock for the round trip, restores the
        // saved hold depth, rejects a non-zero server result, and then stores the objects in the
        // cache that matches the kind of request and the response version. It returns null when
        // offline, and every failure is rethrown as an XError after the lock depth is restored.
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(
                            Level.FINE,
                            "In fetchObjectsFromServer " + Thread.currentThread().getName());

            m_logger
                    .log(
                            Level.FINE,
                            "AgentId " + m_agentId.toString());
        }

        if (m_isOffline)
            return null;

        // Negative criteria are rejected before any request is built; an unknown non-negative
        // criterion reaches the server with empty data.
        if (criterion < 0)
            throw new XError(-805306370, false);

        Vector fetchedObjects = null;

        // The request is built before the lock is released, so an argument error leaves the
        // caller's hold untouched.
        FetchRequest fetchRequest = createFetchRequest(criterion, params);

        RequestContext fetchContext = new RequestContext();

        fetchContext.setRequest(fetchRequest);

        // Release the lock while waiting for the server response
        int lockCount = m_lock._dbGetLockCount();
        // Same save, release and restore of the lock depth as fetchObjectsFromServerOld; here
        // sendFetchRequestGetResponse also serializes the round trip on this instance's monitor.
        m_lock._dbForceUnLock();
        try {

            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Fetch Request to 33 Server");
            FetchResponse fetchResponse = sendFetchRequestGetResponse(
                    fetchRequest, fetchContext);
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Got Fetch Response from 33 Server");
            m_lock._dbLock(lockCount);
            lockCount = 0;

            GUID agentId = fetchResponse.getContainerId();
            int version = 33;
            // The version read here is the one sendFetchRequestGetResponse copied from getVersion,
            // so it selects between the version 33 handling and the older handling below.
            version = fetchResponse.getVersion();
            int fetchResult = fetchResponse.getResult();
            // A non-zero server result is raised as an XError carrying that code; the catch below
            // logs it and rethrows it.
            if (fetchResult != 0) {
                XError fError = new XError(fetchResult, this, true);
                throw fError;
            }

            if (criterion == 2) {
                String type = (String) params;
                // At version 33 the response is processed first. For the type and provider names,
                // processing only moves the objects into the response's type-object or provider
                // lists, which the branches below then read and cache. For other types it caches
                // the objects itself, reparse targets included.
                if (version == 33) {
                    fetchedObjects = processFetchResponse33(fetchResponse, type);
                }
                if (type.equals(TYPEOBJECTS_TYPE)) {
                    fetchedObjects = fetchResponse.getTypeObjects();
                    addTypeObjectsToCache(fetchedObjects, agentId);
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger
                                .log(
                                        Level.INFO, "Fetched " + fetchResponse.getTypeObjectCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else if (type.equals(PROVIDER_TYPE)) {
                    fetchedObjects = fetchResponse.getProviders();
                    addProvidersToCache(fetchedObjects, agentId);
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger
                                .log(
                                        Level.INFO,
                                        "Fetched " + fetchResponse.getProviderCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                    }

                    // A provider fetch by type marks the provider type object as prefetched, and
                    // creates a bare one without hierarchy when none exists, so later provider
                    // lookups skip this fetch.
                    TypeObject pType = this.getTypeObject(PROVIDER_TYPE);
                    if (pType != null) {
                        pType.setPreFetched();
                    } else {
                        pType = new TypeObject(PROVIDER_TYPE);
                        pType.setPreFetched();
                        addTypeObjectToCacheNoHierarchy(pType);
                    }
                } else {
                    // fetchedObjects is replaced by the response's plain object list. At version
                    // 33 those objects were already cached by processFetchResponse33, so only
                    // older versions add them here.
                    fetchedObjects = fetchResponse.getObjects();
                    if (version < 33) {
                        addObjectsToCache(fetchedObjects);
                    }
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger
                                .log(
                                        Level.INFO,
                                        "Fetched " + fetchResponse.getObjectCount() + " objects of type: " + type); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            } else {
                // For criteria other than by-type, older versions cache the response's objects
                // directly, while version 33 goes through processFetchResponse33 with a name that
                // matches neither special type. Any other version leaves fetchedObjects null.
                if (version < 33) {
                    fetchedObjects = fetchResponse.getObjects();
                    addObjectsToCache(fetchedObjects);
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger
                                .log(
                                        Level.INFO,
                                        "Fetched " + fetchResponse.getObjectCount() + " objects."); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } else if (version == 33) {
                    fetchedObjects = processFetchResponse33(fetchResponse,
                            "NOT_SPECIAL");//$NON-NLS-1$
                }
            }

        } catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger
                        .log(Level.WARNING,
                                "Failed to receive objects from the server."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error Description: " //$NON-NLS-1$
                            + error.getErrorDescription());

            }
            Vector errorParams = error.getErrorParameters();
            if (errorParams.size() >= 1) {
                Object obj = errorParams.firstElement();
                if (obj instanceof FetchResponse) {
                    errorParams.remove(0);
                }
            }
            // On an XError the saved depth is reacquired; lockCount is zero when the lock was
            // already restored after the response.
            m_lock._dbLock(lockCount);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(
                                Level.FINE,
                                "Got lock after fetch response. "
                                        + Thread.currentThread().getName());
            }
            // When the error has no underlying exception, the one recorded in the request context
            // during the round trip is attached to it.
            if (error.getBaseException() == null)
                error.setBaseException(fetchContext.getBaseError());
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING,
                                "Failed to receive objects from the server.", e); //$NON-NLS-1$
            m_lock._dbLock(lockCount);
            // Any other exception becomes an XError with the fetch-failure code, which getObject,
            // fetchProviders and fetchTypeObjects translate into their own codes.
            throw new XError(-805371872, false, e);
        }

        return fetchedObjects;
    }

    /**
     * Processes the fetch response version 33
     * 
     * @param fetchResponse
     * @return
     * @throws XError
     */
    private Vector processFetchResponse33(FetchResponse fetchResponse,
            String requestType) throws XError {
        // Handles a version 33 fetch response. The response's own objects go into the agent's
        // cache, or, for the type and provider names, are moved into the response's type-object or
        // provider lists for the caller. The reparse map then names, for each target agent, the
        // source ids whose objects live in that agent's database. Those target objects are cached
        // there, added to the result, and linked both ways between source and target.
        Vector fetchedObjects = new Vector();
        GUID agentId = fetchResponse.getContainerId();
        Vector objects = fetchResponse.getObjects();
        if (objects != null)
            fetchedObjects.addAll(objects);

        Database agentDb = this;
        // Objects that belong to another agent go to that agent's container; in this class
        // getAgentContainerFromDomain returns this database for any id.
        if (!agentId.equals(m_agentId))
            agentDb = (Database) getAgentContainerFromDomain(agentId);

        if (requestType.equals(TYPEOBJECTS_TYPE)) {
            fetchResponse.setTypeObjects(objects);
        } else if (requestType.equals(PROVIDER_TYPE)) {
            fetchResponse.setProviders(objects);
        } else {
            if (agentDb != null)
                agentDb.addObjectsToCache(objects);
        }

        HashMap reparseMap = fetchResponse.getReparseMap();
        HashMap objectMap = fetchResponse.getObjectMap();

        // Without reparse information, the result is just the response's own objects.
        if (reparseMap == null)
            return fetchedObjects;

        Set agentSet = reparseMap.entrySet();
        Iterator agentIterator = agentSet.iterator();
        while (agentIterator.hasNext()) {
            Map.Entry objEntry = (Map.Entry) agentIterator.next();
            GUID tid = (GUID) objEntry.getKey();
            HashMap obMap = (HashMap) objEntry.getValue();

            // objectMap holds, for each target agent id, the objects to cache in that agent's
            // database; reparseMap maps each such agent to pairs of source id and target id.
            Vector agObjects = (Vector) objectMap.get(tid);
            Database targetDb = null;
            try {
                targetDb = (Database) this.getAgentContainerFromDomain(tid);
            } catch (XError xerr) {
                if (m_logger.isLoggable(Level.SEVERE)) {
                    m_logger.log(Level.SEVERE,
                            "Target Database not available ."
                                    + tid.toString());
                }
                // An agent whose container cannot be resolved is skipped; its objects are neither
                // cached nor returned.
                continue;
            }
            targetDb.addObjectsToCache(agObjects);
            fetchedObjects.addAll(agObjects);
            Set obSet = obMap.entrySet();
            Iterator obIterator = obSet.iterator();
            while (obIterator.hasNext()) {
                Map.Entry objectEntry = (Map.Entry) obIterator.next();
                VxObjID sourceId = (VxObjID) objectEntry.getKey();
                VxObjID targetId = (VxObjID) objectEntry.getValue();
                // The target object is looked up after its agent's objects were cached above, so
                // getObject finds it in that cache instead of fetching it.
                IData targetObj = targetDb.getObject(targetId);
                // The source database records the target object under the source id, and the
                // target database records which container and id refer to it.
                agentDb.addReparseObject(sourceId, targetObj);
                targetDb.addReparseObjectReference(agentDb, sourceId, targetId);
            }
        }
        return fetchedObjects;
    }

    /**
     * Inserts each object through insert, so the purger start check runs for each one; every
     * element must be a CIObject.
     */
    void addObjectsToCache(Vector dataObjects) {
        Enumeration enumObjects = dataObjects.elements();
        while (enumObjects.hasMoreElements()) {
            CIObject dataObject = (CIObject) enumObjects.nextElement();
            insert(dataObject);
        }
    }

    /**
     * @param dataObjects
     */
    void addObjectsToCache(Vector dataObjects, VxObjID agentId) {
        // The agent GUID is wrapped in a VxObjID for the comparison. A null or matching id is
        // cached here; any other id is passed to the domain container.
        if ((agentId == null) || agentId.equals(new VxObjID(m_agentId))) {
            addObjectsToCache(dataObjects);
        } else {
            Database rootDb = (Database) getDomainContainer();
            rootDb.addObjectsToCache(dataObjects, agentId);
        }
    }

    /**
     * Adds a new reparse point created on a target DB to a source DB store
     */
    private void addReparseObject(VxObjID sourceId, IData targetObject) {
        // A null id or object is ignored; the insert itself happens under this database's lock.
        if (targetObject == null)
            return;
        if (sourceId == null)
            return;
        this.m_lock._dbLock();
        this.m_repository.insertReparseObject(sourceId, targetObject);
        this.m_lock._dbUnLock();
    }

    /**
     * Adds a new reparse object reference created on a source DB to a target DB
     * store
     */
    private void addReparseObjectReference(IContainer sourceContainer,
            VxObjID sourceId, VxObjID targetId) {
        // Records on this target database that sourceContainer refers to targetId through
        // sourceId; a null container or source id is ignored.
        if (sourceContainer == null)
            return;
        if (sourceId == null)
            return;
        this.m_lock._dbLock();
        this.m_repository.insertReparseObjectReference(sourceContainer,
                sourceId, targetId);
        this.m_lock._dbUnLock();
    }

    /**
     * Adds providers without taking m_lock; the fetch paths that call it have reacquired the lock
     * by then.
     */
    void addProvidersToCache(Vector providers) {
        this.m_repository.addProviders(providers);
    }

    /**
     * @param providers
     */
    void addProvidersToCache(Vector providers, GUID agentId) {
        // A null or matching agent id is cached here; otherwise the providers are handed to the
        // domain container.
        if ((agentId == null) || agentId.equals(m_agentId)) {
            addProvidersToCache(providers);
        } else {
            // The agent id differs from this database's id, so hand the
            // providers to the domain container.
            Database db = (Database) getDomainContainer();
            db.addProvidersToCache(providers, agentId);
        }
    }

    /**
     * Inserts type objects straight into the repository, bypassing insert and its purger checks.
     */
    void addTypeObjectsToCache(Vector typeObjects) {
        Enumeration enumTypeObjects = typeObjects.elements();
        while (enumTypeObjects.hasMoreElements()) {
            TypeObject typeObject = (TypeObject) enumTypeObjects.nextElement();
            this.m_repository.insert(typeObject);
        }
    }

    /**
     * Registers a type object under the lock without building its type hierarchy;
     * fetchObjectsFromServer uses it only to create the bare provider type marker.
     */
    void addTypeObjectToCacheNoHierarchy(TypeObject typeObj) { // Never call without explicitly thinking about it !!
        this.m_lock._dbLock();
        this.m_repository.insertTypeNoHierarchy(typeObj);
        this.m_lock._dbUnLock();
    }

    /**
     * @param typeObjects
     */
    void addTypeObjectsToCache(Vector typeObjects, GUID agentId) {
        // Same agent routing as addProvidersToCache, for type objects.
        if ((agentId == null) || agentId.equals(m_agentId)) {
            addTypeObjectsToCache(typeObjects);
        } else {
            Database db = (Database) getDomainContainer();
            db.addTypeObjectsToCache(typeObjects, agentId);
        }
    }

    /**
     * Adds a provider into the connected database.
     * 
     * @param provider A provider to be added.
     */
    public void addProvider(Provider provider) {
        // Adds a provider to the repository under the lock; on an invalid database the call only
        // writes a log line.
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "addProvider: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return;
        }

        this.m_repository.addProvider(provider);
        this.m_lock._dbUnLock();
    }

    /**
     * Removes a provider from the connected database.
     * 
     * @param provider A provider to be removed.
     */
    public void removeProvider(Provider provider) {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "removeProvider: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return;
        }

        this.m_repository.removeProvider(provider);
        this.m_lock._dbUnLock();
    }

    /**
     * This method checks all group nodes of the object's type and adds the
     * newly created object to them, or removes a deleted object from them.
     * 
     * @param notification A change notification.
     */
    public void checkForGroupNodes(ChangeNotification notification) {
        // Keeps group nodes in step with object adds and deletes: for an object add or delete
        // notification, every group node returned for the object's type gains or loses the object
        // as a child. A failure on one group node is swallowed, so the remaining group nodes are
        // still updated.
        if (notification == null)
            return;

        String eventString = notification.getNotificationId();

        // Group-node filter passed to getAllGroupNodes; the two masks combine to 0x7f200000.
        long flags = 0x200000L | 0x7f000000L;

        // Matches ids built like "event.vrts.dom.object.T.object.add.<id>"; any other notification
        // id leaves the group nodes untouched.
        if (eventString.startsWith("event.vrts.dom.object")
                && eventString.indexOf("object.add") != -1) {
            // Get all group nodes for given type
            Vector groupNodes = this.getAllGroupNodes(notification
                    .getObjectType(), flags);

            // Add object as child of the group node
            Enumeration enumGroupNodes = groupNodes.elements();
            while (enumGroupNodes.hasMoreElements()) {
                CIObject groupNode = (CIObject) enumGroupNodes.nextElement();
                try {
                    groupNode.addChild(notification.getObjectId());
                } catch (Throwable t) {
                }
            }
        } else if (eventString.startsWith("event.vrts.dom.object")
                && eventString.indexOf("object.delete") != -1) {
            //Get all group nodes for given type
            Vector groupNodes = this.getAllGroupNodes(notification
                    .getObjectType(), flags);

            //Remove object from child group node list
            Enumeration enumGroupNodes = groupNodes.elements();
            while (enumGroupNodes.hasMoreElements()) {
                CIObject groupNode = (CIObject) enumGroupNodes.nextElement();
                try {
                    groupNode.removeChild(notification.getObjectId());
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * This method updates the database objects cache for the received
     * notifications.
     * 
     * @param notification A change notification.
     */
    private boolean updateCache(ChangeNotification notification) {

        // Applies one change notification to the cache and reports whether the caller should
        // dispatch it to listeners now. The integer type selects the handler: 0 add, 1 delete, 2
        // data change, 3 children, 4 parents, 5 interfaces, 6 flags, 7 a bundle, 8 start queueing,
        // 9 commit the queue. Any Throwable is logged and the lock released, and while queueing is
        // on the result is always false.
        if (notification == null) {
            return false;
        }
        this.m_lock._dbLock();
        boolean retValue = false;
        try {
            // Get the type of change notification received
            int notifyType = notification.getIntegerNotificationType();
            String receivedNotificationName = notification.getNotificationId();
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Notification recvd: "
                        + receivedNotificationName);
            switch (notifyType) {
            case 0:// add object
            {

                // Add object to cache.
                retValue = updateCacheToAddObject(notification);
                // An accepted notification is held back while queueing is on and dispatched when
                // the commit notification arrives.
                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }
                // check for group nodes
                this.checkForGroupNodes(notification);
                break;
            }
            case 1:// delete object

            {
                // Delete object from cache
                retValue = updateCacheToDeleteObject(notification);

                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }
                this.checkForGroupNodes(notification);
                break;
            }
            case 2:// change object

            {
                // Modify object in cache
                retValue = updateCacheToModifyObject(notification);

                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }

                break;
            }
            case 3:// change children list

            {
                // Update children of object in cache
                retValue = updateCacheToModifyChildren(notification);

                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }

                break;
            }
            case 4:// change parent list

            {
                // Update parents of object in cache
                retValue = updateCacheToModifyParent(notification);

                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }
                break;
            }
            case 5:// change interface list

            {
                // Update interface of object in cache
                retValue = updateCacheToModifyInterfaceList(notification);

                if ((retValue) && (m_queue)) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Queueing notification"); //$NON-NLS-1$
                    }
                    m_notificationsQueue.addElement(notification);
                }

                break;
            }
            // Flag changes never return true: updateCacheToChangeFlag always returns false and
            // calls changeNotify itself when the object was cached, so the caller does not
            // dispatch it twice.
            case 6:// change object flags
            {
                // Update flags of object in cache
                retValue = updateCacheToChangeFlag(notification);

                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger
                            .log(
                                    Level.FINE,
                                    "Flag change notification is received: " + receivedNotificationName);
                }
                break;
            }
            // A bundle: each inner notification is applied recursively and dispatched at once if
            // accepted, and the bundle itself is never dispatched. This case releases its own lock
            // and returns from inside the try.
            case 7:// database notifications

            {
                // This is special notification which has multiple
                // notifications

                DatabaseNotification databaseNotification = (DatabaseNotification) notification
                        .getData();
                Vector databaseNotifications = databaseNotification
                        .getNotifications();
                int numNotifications = databaseNotifications.size();
                for (int countNotification = 0; countNotification < numNotifications; countNotification++) {
                    ChangeNotification changeNotification = (ChangeNotification) databaseNotifications
                            .elementAt(countNotification);
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE,
                                "Processing database notifications.");
                    }

                    if (updateCache(changeNotification)) {
                        changeNotify(changeNotification);
                    }
                }
                this.m_lock._dbUnLock();
                return false;
            }
            // Start marker: queueing begins and the marker becomes the first queued element, so
            // the commit later hands listeners the whole batch between the markers.
            case 8:// start queueing notifications
            {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE,
                            "Initialising notifications queue.");
                }
                m_queue = true;
                m_notificationsQueue = new Vector();
                // store the notification as a first element in the queue
                m_notificationsQueue.addElement(notification);
                break;
            }
            // Commit marker: queueing stops and the marker is appended. More than two elements
            // means at least one real notification sits between the markers, so the whole queue is
            // dispatched in order, markers included; a queue of just start and commit is dropped.
            // For example start, A, B, commit gives four changeNotify calls.
            case 9:// commit queued notifications
            {
                retValue = false;
                m_queue = false;
                m_notificationsQueue.addElement(notification);
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Queue size " //
                            + m_notificationsQueue.size());
                }

                // process queued notifications
                if (m_notificationsQueue.size() > 2) {

                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE,
                                "Scheduling queued notifications");
                        m_logger.log(Level.FINE, "Queued size " //
                                + m_notificationsQueue.size());
                    }

                    for (int i = 0; i < m_notificationsQueue.size(); i++) {
                        ChangeNotification changeNotification = (ChangeNotification) m_notificationsQueue
                                .get(i);
                        changeNotify(changeNotification);
                    }

                }
                break;
            }
            }
        } catch (Throwable error) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception", error); //$NON-NLS-1$
        }
        this.m_lock._dbUnLock();
        // m_queue is read after processing, so a start notification returns false, and so does
        // every accepted notification while a batch is open.
        if (m_queue) {
            return false;
        } else {
            return retValue;
        }
    }

    /**
     * Inserts the type object carried by an add notification into the repository, clears the
     * notification data and accepts the notification.
     */
    private boolean addTypeNotification(ChangeNotification cn) {
        boolean result = false;
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Add object notification is received for TypeObject."); //$NON-NLS-1$
        }
        AddObjectNotification addObjectNotification = (AddObjectNotification) cn
                .getData();
        TypeObject typeObject = (TypeObject) addObjectNotification
                .getDataObject();
        this.m_repository.insert(typeObject);
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "New type object is created." //$NON-NLS-1$
                                    + typeObject.getTypeName());
        }
        cn.setData(null);

        result = true;
        return result;
    }

    /**
     * Returns false without touching the cache.
     */
    private boolean addReparsePointNotification(ChangeNotification cn) {
        boolean result = false;

        return (result);
    }

    /**
     * Inserts the provider carried by an add notification into the repository, clears the
     * notification data and accepts the notification.
     */
    private boolean addProviderNotification(ChangeNotification cn) {
        boolean result = false;
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Add Object notification notification is received for provider."); //$NON-NLS-1$
        }
        AddObjectNotification addObjectNotification = (AddObjectNotification) cn
                .getData();
        Provider provider = (Provider) addObjectNotification.getDataObject();
        this.m_repository.insert(provider);
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "New provider object is created."); //$NON-NLS-1$
        }
        cn.setData(null);

        result = true;
        return result;
    }

    /**
     * Reparse point adds are accepted without caching and keep their data; type objects and
     * providers have their own handlers. Other objects are inserted only when the cache already
     * holds objects of their type, so notifications do not fill in types never loaded on this
     * client. The notification data is cleared either way.
     */
    protected boolean updateCacheToAddObject(ChangeNotification notification) {
        CIObject data = null;
        // Getting object type.
        String objectType = notification.getObjectType();
        if ("VRTS_Reparsepoint".equals(objectType))
            return true;

        if (objectType.equals(TYPEOBJECTS_TYPE)) {
            return addTypeNotification(notification);
        }
        if (objectType.equals(PROVIDER_TYPE)) {
            return addProviderNotification(notification);
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Add object notification is received for CIObject."); //$NON-NLS-1$
        }

        AddObjectNotification addObjectNotification = (AddObjectNotification) notification
                .getData();
        data = (CIObject) addObjectNotification.getDataObject();

        if (data != null && existsObject(objectType)) {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Object should be added to database."); //$NON-NLS-1$
            }

            insert(data);
            notification.setData(null);
            return true;

        }
        notification.setData(null);
        return false;
    }

    /**
     * For provider notification ids only, merges the notified properties into the cached
     * provider's property set. A missing provider, a missing property set or a merge error rejects
     * the notification; non-provider ids return false and keep their data.
     */
    private boolean updateCacheToModifyProvider(ChangeNotification notification) {
        VxObjID objectIdToBeChanged = notification.getObjectId();
        String notId = notification.getNotificationId();
        if (notId.startsWith("event.vrts.dom.provider")) {

            Provider providerToBeChanged = getProviderById(objectIdToBeChanged);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Notification recieved for provider "); //$NON-NLS-1$
            }
            if (providerToBeChanged != null) {

                ChangeObjectNotification changeObjectNotification = (ChangeObjectNotification) notification
                        .getData();
                PropertySet propertySet = changeObjectNotification
                        .getPropertySet();
                if (propertySet != null) {
                    PropertySet oldPropertySet = providerToBeChanged
                            .getProperties();

                    if (oldPropertySet != null) {
                        try {
                            oldPropertySet.merge(propertySet);
                        } catch (XError error) {
                            notification.setData(null);
                            return false;
                        }

                        if (m_logger.isLoggable(Level.FINE)) {
                            m_logger
                                    .log(Level.FINE,
                                            "Provider modified."); //$NON-NLS-1$
                        }
                        // Release the notification data
                        notification.setData(null);
                        return true;
                    }
                    notification.setData(null);
                    return false;

                }

                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "No propset to modify."); //$NON-NLS-1$
                }
                notification.setData(null);
                return false;
            }
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger
                        .log(Level.WARNING,
                                "provider to be modified is not present."); //$NON-NLS-1$
            }
            notification.setData(null);
            return false;
        }

        return false;
    }

    /**
     * Merges the notified properties into the cached object's property set. Objects not in the
     * cache, and notifications without properties, are rejected. The data is released on every
     * path, and only a successful merge returns true.
     */
    protected boolean updateCacheToModifyObject(ChangeNotification notification) {
        VxObjID objectIdToBeChanged = notification.getObjectId();

        if (!existsObject(objectIdToBeChanged)) {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE,
                                "Object to be modified is not present."); //$NON-NLS-1$
            }
            notification.setData(null);
            return false;
        }

        CIObject objectToBeChanged = null;
        try {
            objectToBeChanged = (CIObject) getObject(objectIdToBeChanged);
        } catch (XError error) {
            notification.setData(null);
            return false;
        }

        ChangeObjectNotification changeObjectNotification = (ChangeObjectNotification) notification
                .getData();
        PropertySet propertySet = changeObjectNotification.getPropertySet();
        if (propertySet != null) {
            PropertySet oldPropertySet = objectToBeChanged.getProperties();

            if (oldPropertySet != null) {

                try {
                    oldPropertySet.merge(propertySet);

                } catch (XError error) {
                    notification.setData(null);
                    return false;
                }

                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Object modified."); //$NON-NLS-1$
                }

                // Release the notification data
                notification.setData(null);
                return true;
            }
            notification.setData(null);
            return false;
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "No propset to modify."); //$NON-NLS-1$
        }
        notification.setData(null);
        return false;
    }

    /**
     * Removes a cached provider; getProviderById may first fetch all providers if they were never
     * prefetched.
     */
    private boolean providerDeleteNotification(ChangeNotification cn,
            VxObjID objectId) {
        boolean result = false;
        Provider providerToBeDeleted = getProviderById(objectId);
        if (providerToBeDeleted == null) {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "provider to be modified is not present."); //$NON-NLS-1$
            }
            cn.setData(null);
            return false;
        }
        this.m_repository.delete(providerToBeDeleted);
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "provider deleted."); //$NON-NLS-1$
        }
        cn.setData(null);
        result = true;
        return result;
    }

    /**
     * Removes the object of the notification from the cache.
     * 
     * @param notification The exact id of the object to delete is used.
     * @return true if an object was deleted.
     */
    protected boolean updateCacheToDeleteObject(ChangeNotification notification) {
        // Provider deletes go to providerDeleteNotification. For a cached object, its property set
        // replaces the notification data, so the dispatched notification carries the deleted
        // object's properties. The object is then removed and, unless its type is "VRTS_Reparse",
        // marked deleted. For an id that existsObject does not find, repository.delete(id) is
        // still tried; if that reports a removal, the notification is accepted with its data
        // untouched.
        VxObjID objectIdToBeDeleted = notification.getObjectId();
        String objectType = notification.getObjectType();

        if (objectType.equals(PROVIDER_TYPE)) {
            return (providerDeleteNotification(notification,
                    objectIdToBeDeleted));
        }
        if (existsObject(objectIdToBeDeleted)) {
            CIObject objectToBeDeleted = null;
            try {
                objectToBeDeleted = (CIObject) getObject(objectIdToBeDeleted);
            } catch (XError error) {
                notification.setData(null);
                return false;
            }

            PropertySet dataPropSet = objectToBeDeleted.getProperties();

            if (dataPropSet != null) {
                notification.setData(dataPropSet);
            }

            delete(objectToBeDeleted);
            if (!objectType.equals("VRTS_Reparse")) {
                objectToBeDeleted.setDeleted();
            }
            if (m_logger.isLoggable(Level.INFO)) {
                m_logger.log(Level.INFO, "Object deleted.");
            }
            return true;
        }
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Object to be deleted is not present."); //$NON-NLS-1$
        }
        if (m_repository.delete(objectIdToBeDeleted)) {
            return true;
        }
        notification.setData(null);
        return false;
    }

    /**
     * Merges the notified child id list into the cached object; a notification for an object not
     * in the cache is rejected.
     */
    private boolean updateCacheToModifyChildren(ChangeNotification notification) {
        VxObjID objectIdToBeChanged = notification.getObjectId();

        if (existsObject(objectIdToBeChanged)) {
            CIObject objectToBeChanged = null;
            try {
                objectToBeChanged = (CIObject) getObject(objectIdToBeChanged);
            } catch (XError error) {
                notification.setData(null);
                return false;
            }
            RelationChangeNotification relationChangeNotification = (RelationChangeNotification) notification
                    .getData();
            Vector objectIdList = relationChangeNotification.getIdList();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Received children list contains " + objectIdList.size() + " children ids."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            objectToBeChanged.mergeChildren(objectIdList);

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Object children list modified."); //$NON-NLS-1$
            }

            // Release the notification data
            notification.setData(null);
            return true;
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "Object to be modified for children list is not present."); //$NON-NLS-1$
        }
        notification.setData(null);
        return false;
    }

    /**
     * Merges the notified parent id list into the cached object; a notification for an object not
     * in the cache is rejected.
     */
    private boolean updateCacheToModifyParent(ChangeNotification notification) {
        VxObjID objectIdToBeChanged = notification.getObjectId();

        if (existsObject(objectIdToBeChanged)) {
            CIObject objectToBeChanged = null;
            try {
                objectToBeChanged = (CIObject) getObject(objectIdToBeChanged);
            } catch (XError error) {
                notification.setData(null);
                return false;
            }

            RelationChangeNotification relationChangeNotification = (RelationChangeNotification) notification
                    .getData();
            Vector objectIdList = relationChangeNotification.getIdList();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Received parent list contains " + objectIdList.size() + " parent ids."); //$NON-NLS-1$ //$NON-NLS-2$
            }
            objectToBeChanged.mergeParents(objectIdList);

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Object parent list modified."); //$NON-NLS-1$
            }

            // Release the notification data
            notification.setData(null);
            return true;
        }

        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "Object to be modified for parent list is not present."); //$NON-NLS-1$
        }
        notification.setData(null);
        return false;
    }

    /**
     * Interface list changes. For a type object, the affected type name is taken from the
     * notification id and that type's interface list is replaced; for any other object the list is
     * merged into the cached object. An unknown type or object rejects the notification.
     */
    private boolean updateCacheToModifyInterfaceList(
            ChangeNotification notification) {
        InterfaceChangeNotification interfaceChangeNotification = (InterfaceChangeNotification) notification
                .getData();
        Vector interfaces = interfaceChangeNotification.getInterfaceList();

        String objectType = notification.getObjectType();
        String notId = notification.getNotificationId();
        if (objectType.equals(TYPEOBJECTS_TYPE)) {

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Interface change notification is received for TypeObject."); //$NON-NLS-1$
            }

            // The fifth token of the notification id is the type name
            String delimiter = ".";
            // The loop stops after five tokens, so for an id "a.b.c.d.Name.x" objectType becomes
            // "Name"; an id with fewer than five tokens leaves its last token.
            StringTokenizer strtok = new StringTokenizer(notId, delimiter);
            int tokCount = 0;
            while (strtok.hasMoreElements() != false && tokCount != 5) {
                objectType = strtok.nextToken();
                tokCount++;
            }

            TypeObject to = m_repository.getTypeObject(objectType);
            if (to != null) {
                to.setInterfaces(interfaces);
                try {
                    // At version 33 the type's interfaces are marked dirty, which makes the next
                    // getObjects(type) refetch that type from the server even if it was
                    // prefetched.
                    if (m_version == 33) {
                        to._markInterfacesDirty();
                    }
                } catch (XError error) {
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.SEVERE,
                                "Type interface change processing falied");
                    }
                }
                notification.setData(null);
                return true;

            } else {
                notification.setData(null);
                return false;
            }
        }
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "Interface change notification is received for CIObject."); //$NON-NLS-1$
        }
        VxObjID objectIdToBeChanged = notification.getObjectId();

        if (existsObject(objectIdToBeChanged)) {
            CIObject objectToBeChanged = null;
            try {
                objectToBeChanged = (CIObject) getObject(objectIdToBeChanged);
            } catch (XError error) {
                notification.setData(null);
                return false;
            }

            objectToBeChanged.mergeInterfaces(interfaces);

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Object interface list modified."); //$NON-NLS-1$
            }

            // Release the notification data
            notification.setData(null);
            return true;
        }
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Object to be modified is not present."); //$NON-NLS-1$
        }
        notification.setData(null);
        return false;
    }

    /**
     * Handles a flag change, treating bit 0x1 as the hidden flag. When the new flags set it, the
     * object loses its relations and any cached copy is deleted. When the old flags had it, the
     * notification's copy is inserted, announced as an add, and reattached to its relations and
     * group nodes. Except in the hiding case, a cached object then takes the new flags and the
     * flag notification is dispatched. The method always returns false.
     */
    private boolean updateCacheToChangeFlag(ChangeNotification notification) {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger
                    .log(Level.FINE,
                            "Flag change notification is received for object."); //$NON-NLS-1$
        }
        FlagChangeNotification flagChangeNotification = (FlagChangeNotification) notification
                .getData();
        long oldFlags = flagChangeNotification.getOldFlags();
        long newFlags = flagChangeNotification.getNewFlags();
        CIObject oldObject = (CIObject) this.m_repository
                .getObject(notification.getObjectId());
        CIObject newObject = (CIObject) flagChangeNotification.getDataObject();

        // Equal flags mean nothing changed, so the notification is dropped without touching the
        // cache.
        if (oldFlags == newFlags) {
            notification.setData(null);
            return false;
        }

        // newObject is the copy carried by the notification; without it neither hidden transition
        // is handled, though a cached object still takes the new flags below.
        if (newObject != null) {
            // hidden flag set
            if ((newFlags & 1L) == 1L) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger
                            .log(Level.FINE,
                                    "Processing flag change for non-hidden to hidden.");
                }
                CIObject objectToDelete = null;
                // If the oldObject is null, the object never existed on client
                if (oldObject == null) {
                    newObject.setParentContainer(this);
                    objectToDelete = newObject;
                } else {
                    objectToDelete = oldObject;
                }

                // Relations are removed through the Ex variants, and any failure is swallowed so
                // that the cache deletion below still runs.
                Vector parentIds = null;
                try {
                    parentIds = objectToDelete
                            .getParents(ALLOBJECTS_TYPE);
                    if (parentIds != null) {
                        Enumeration enumParents = parentIds.elements();
                        while (enumParents.hasMoreElements()) {
                            VxObjID lParentId = (VxObjID) enumParents
                                    .nextElement();
                            objectToDelete.removeParentEx(lParentId);
                        }
                    }
                } catch (Throwable t) {
                }

                Vector childrenIds = null;
                try {
                    childrenIds = objectToDelete
                            .getChildren(ALLOBJECTS_TYPE);
                    if (childrenIds != null) {
                        Enumeration enumParents = childrenIds.elements();
                        while (enumParents.hasMoreElements()) {
                            VxObjID lChildrenId = (VxObjID) enumParents
                                    .nextElement();
                            objectToDelete.removeChildEx(lChildrenId);
                        }
                    }
                } catch (Throwable t) {
                }

                // An object that was never cached has nothing to delete; only the relations of the
                // notification's copy were detached.
                if (oldObject == null) {
                    notification.setData(null);
                    return false;
                }
                // Object existing in the client database just became hidden, so delete it from cache
                this.m_repository.deleteEx(objectToDelete);
                notification.setData(null);
                return false;
            }
        }

        if (newObject != null) {
            // hidden flag cleared
            if ((oldFlags & 1L) == 1L) {
                newObject = (CIObject) flagChangeNotification.getDataObject();
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger
                            .log(Level.FINE,
                                    "Processing flag change for hidden to non-hidden.");
                }
                // The new object just came unhidden, so in can be inserted into the local database
                newObject.setParentContainer(this);
                this.insert(newObject);

                // Let all clients know that we just got a new object
                try {
                    // The add is announced through notifyToClients, so inside an open update
                    // sequence it is queued with the rest.
                    notifyToClients(
                            "event.vrts.dom.object.*.object.add",
                            newObject, null);
                } catch (Exception e) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger
                                .log(Level.WARNING,
                                        "Unable to notify Clients on object add",
                                        e);
                }

                // set the children/parents relation from the notification into the new object.
                Vector childrenIds = null;
                try {
                    childrenIds = newObject
                            .getChildren(ALLOBJECTS_TYPE);
                    if (childrenIds != null) {
                        Enumeration enumParents = childrenIds.elements();
                        while (enumParents.hasMoreElements()) {
                            VxObjID lChildrenId = (VxObjID) enumParents
                                    .nextElement();
                            newObject.addChildEx(lChildrenId);
                        }
                    }
                } catch (Throwable t) {
                }

                Vector parentIds = null;
                try {
                    parentIds = newObject
                            .getParents(ALLOBJECTS_TYPE);
                    if (parentIds != null) {
                        Enumeration enumParents = parentIds.elements();
                        while (enumParents.hasMoreElements()) {
                            VxObjID lParentId = (VxObjID) enumParents
                                    .nextElement();
                            newObject.addParentEx(lParentId);
                        }
                    }
                } catch (Throwable t) {
                }

                // Every group node the repository returns for the object's type and mask
                // 0x7f000000 becomes a parent of the unhidden object.
                Vector parentGroups = this.m_repository
                        .getAllGroupNodes(
                                newObject.getType(),
                                0x7f000000L);
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger
                            .log(Level.FINE,
                                    "Parent groups for new client side objects: "
                                            + parentGroups);
                }
                Enumeration enumGroups = parentGroups.elements();
                while (enumGroups.hasMoreElements()) {
                    CIObject group = (CIObject) enumGroups.nextElement();
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE,
                                "Adding newly created object as child of group node "
                                        + group.getId());
                    }
                    try {
                        newObject.addParentEx(group.getId());
                    } catch (Throwable t) {
                    }
                }
            }

        }

        // Reached on unhide and on changes that leave the hidden bit alone: a cached object takes
        // the new flags and the flag notification is dispatched here, which is why the method
        // returns false. For example flags 0x2 to 0x6 update the cached object and notify, while
        // 0x0 to 0x1 returned above without notifying.
        if (oldObject != null) {
            m_logger.fine("NewFlags = " + newFlags);
            oldObject.setFlags(newFlags);
            this.changeNotify(notification);
        }
        notification.setData(null);
        return false;
    }

    /**
     * Receives all the notifications from the server and dispatches them
     * to the database they belong to.
     * 
     * @param response A received data object.
     */
    protected boolean onReceive(PacketData response) {
        // Entry point for packets pushed by the server, and any packet received sets m_alive for
        // the heartbeat. Type 11 change notifications are applied to the database named as their
        // parent container and dispatched if accepted. Type 12 event notifications go straight to
        // listeners, and type 25 scalable notifications go to the agent's container. Anything else
        // is only logged, and every exception is caught and logged.
        if (response == null)
            return true;

        this.m_alive = true;

        boolean retValue = false;
        Database updateDb = this;
        ChangeNotification chgNot;
        GUID agentId = null;
        try {
            switch (response.getDataType()) {
            case 11: // change notification
                chgNot = (ChangeNotification) response.getData();
                if (m_logger.isLoggable(Level.INFO)) {
                    agentId = chgNot.getAgentId();
                    m_logger.log(Level.INFO, "Received Change Notification"
                            + chgNot + " in" + toString());
                    if (agentId != null)
                        m_logger.log(Level.INFO, "Notification for "
                                + agentId);
                }
                // The notification names the database it belongs to, which need not be this one; a
                // notification without one is dropped.
                updateDb = (Database) chgNot.getParentContainer();
                if (updateDb != null) {
                    // Dispatch happens only when updateCache accepts the notification; otherwise
                    // true is returned without dispatching.
                    if (updateDb.updateCache(chgNot)) {
                        retValue = updateDb.changeNotify(chgNot);
                        return retValue;
                    }
                    return true;
                } else {
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger.log(Level.INFO,
                                "Received ChangeNotification for agent with no db");
                    }
                    return true;
                }

            case 12: // event notification
                EventNotification eventNot = (EventNotification) response
                        .getData();
                if (m_logger.isLoggable(Level.INFO)) {
                    m_logger.log(Level.INFO, "Received Event Notification"
                            + eventNot.getNotificationId());
                }
                updateDb = (Database) eventNot.getParentContainer();
                // Event notifications are not applied to any cache; they go straight to the
                // listeners of their parent database.
                retValue = updateDb.eventNotify(eventNot);

                return retValue;
            case 25: // scalable change notification
                ScalableChangeNotification chgNotification = (ScalableChangeNotification) response
                        .getData();

                agentId = chgNotification.getAgentId();
                try {
                    // create is false, but in this class the lookup returns this database for any
                    // agent id.
                    updateDb = (Database) getAgentContainerFromDomain(agentId,
                            false);
                    if (updateDb != null)
                        updateDb.processScalableNotifications(chgNotification);
                } catch (XError error)
                {
                    if (m_logger.isLoggable(Level.INFO)) {
                        m_logger.log(Level.INFO,
                                "Could not get database for Scalable Change Notification");
                    }
                }
                return true;
            default:
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE,
                            "Unsolicted data is received from server: " //$NON-NLS-1$
                                    + getServerName() + " " //$NON-NLS-1$
                                    + getServerIPAddress());
                }
                break;
            }
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
        }
        return false;
    }

    // Processes a scalable change notification: updates the cache with the
    // proper flags and queues the notifications
    protected void processScalableNotifications(
            ScalableChangeNotification chgNotification) {
        // Applies a batch of scalable notifications under the lock. With more than one item, the
        // batch is wrapped in synthetic start (8) and commit (9) notifications so listeners
        // receive it as one ordered queue. Items with flag 0 are applied to the cache; items with
        // any other flag only mark the cached object invalid and are queued without changing the
        // cache. A single item is dispatched directly after it is processed, whatever its flag.
        this.m_lock._dbLock();
        ArrayList notificationList = chgNotification._getNotificationList();
        ScalableNotificationData notificationData = null;
        ChangeNotification notification;
        VxObjID objectId = null;
        CIObject object;
        Uint32 flag;
        ChangeNotification30 deafListenNotification = null;

        m_updateDom = true;
        int nSize = notificationList.size();
        if (nSize > 1) {
            // Send the Deaf Listen
            deafListenNotification = new ChangeNotification30(this,
                    new SimpleString("event.vrts.dom.cache.deaf"), 0L, null, null,
                    null);
            deafListenNotification
                    .setIntegerNotificationType(8);
            updateCache(deafListenNotification);
        }

        for (Iterator iterator = notificationList.iterator(); iterator
                .hasNext();) {
            notificationData = (ScalableNotificationData) iterator.next();
            notification = notificationData.getData();
            flag = notificationData.getFlags();
            objectId = notification.getObjectId();
            object = (CIObject) m_repository.getObject(objectId);

            // Flag-0 items are applied now. While the batch is open, updateCache queues each one
            // itself if it is accepted, so they are not added again here.
            if (flag.intValue() == 0) {
                // If the flag is change we can modify the object right then !
                updateCache(notification);
            } else {
                // The flag is for some sort of invalidate; don't change the cache here
                if (object != null) {
                    // Set the state of the cache object as invalidate 
                    object._setInvalidationFlag(flag.longValue());
                }
                // Invalidation items bypass updateCache, so they are appended to the open batch
                // directly. For example items [change, invalidate, change], with both changes
                // accepted, queue as start, change, invalidate, change, commit, and all five are
                // dispatched at the commit.
                if (nSize > 1)
                    this.m_notificationsQueue.addElement(notification);
            }
            // With one item there is no batch, so the item is dispatched even if updateCache
            // rejected it.
            if (nSize == 1) {
                // No deaf listen is done, so notify directly
                this.changeNotify(notification);
            }
        }

        // Send the Listen here
        if (nSize > 1) {
            deafListenNotification = new ChangeNotification30(this,
                    new SimpleString("event.vrts.dom.cache.listen"), 0L, null, null,
                    null);
            deafListenNotification
                    .setIntegerNotificationType(9);
            updateCache(deafListenNotification);
        }
        m_updateDom = false;
        this.m_lock._dbUnLock();
    }

    /**
     * This method will schedule the notifications for execution.
     * 
     * @param id A schedulable object.
     */
    public void schedule(Object id) {
        // Scheduler callback that delivers one DOMEventObject to its listeners: ID 1 calls onEvent
        // and ID 2 calls onChange, matching the objects built by eventNotify and changeNotify.
        // Each listener's exception is logged and the loop continues, so one failing listener does
        // not stop the others. Other argument types and IDs are ignored.
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Scheduling for notifications."); //$NON-NLS-1$
        }
        if (id instanceof DOMEventObject) {
            DOMEventObject eventObject = (DOMEventObject) id;
            Vector eventListeners = eventObject.getEventListeners();
            if (eventListeners == null) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "No event listeners in schedule."); //$NON-NLS-1$
                }
                return;
            }
            IDatabaseListener eventListener = null;
            Enumeration enumEventListeners = eventListeners.elements();
            Object notification = eventObject.getNotifcationObject();

            while (enumEventListeners.hasMoreElements()) {
                try {
                    eventListener = (IDatabaseListener) enumEventListeners
                            .nextElement();
                    switch (eventObject.getID()) {
                    case 1: { // event notification
                        if (m_logger.isLoggable(Level.FINE)) {
                            m_logger.log(Level.FINE,
                                    "Processing Event Notification"); //$NON-NLS-1$
                        }
                        eventListener
                                .onEvent((EventNotification) notification);
                        break;
                    }
                    case 2: { // change notification
                        if (m_logger.isLoggable(Level.FINE)) {
                            m_logger.log(Level.FINE,
                                    "Listener: "//$NON-NLS-1$
                                            + eventListener.getClass()
                                                    .toString());
                            m_logger.log(Level.FINE,
                                    "Processing Change Notification"); //$NON-NLS-1$
                            m_logger.log(Level.FINE,"Before onchange");
                        }
                        eventListener
                                .onChange((ChangeNotification) notification);
                        if (m_logger.isLoggable(Level.FINE)) {
                            m_logger.log(Level.FINE,"After onchange");
                            m_logger.log(Level.FINE,
                                    "Notification Optimization :sent "//$NON-NLS-1$
                                            + ((ChangeNotification) notification)
                                                    .getNotificationId());
                        }
                        break;
                    }
                    }
                } catch (Exception e) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger
                                .log(
                                        Level.WARNING,
                                        "Exception while giving notification to listener.", e); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Builds an event id "event.vrts.dom.object.<type>.<suffix>" for event types 0 to 6, using "*"
     * for a null type and appending ".<id>" when an id is given. For example type 2 with a null
     * type and id X gives "event.vrts.dom.object.*.data.change.X". An unknown event type produces
     * only the id part.
     */
    private SimpleString createEventString(int eventType, VxObjID id,
            String type) {
        StringBuffer buffer = new StringBuffer();
        String objectTypeString = type;
        if (type == null)
            objectTypeString = "*"; //$NON-NLS-1$
        switch (eventType) {
        case 0: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".object.add");
            break;
        }
        case 1: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".object.delete");
            break;
        }
        case 2: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".data.change");
            break;
        }
        case 3: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".relation.child");
            break;
        }
        case 4: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".relation.parent");
            break;
        }

        case 5: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".interface.change");
            break;
        }
        case 6: {
            buffer.append("event.vrts.dom.object.");
            buffer.append(objectTypeString);
            buffer.append(".flag.change");
            break;
        }

        }
        if (id != null)
            buffer.append("." + id.toString());//$NON-NLS-1$
        return new SimpleString(buffer.toString());
    }

    /**
     * This method will notify the change notifications to database listeners.
     * 
     * @param eventString The kind of event to notify.
     * @param data The object the event refers to.
     * @param params Optional additional data.
     */
    public void notifyToClients(String eventString, CIObject data,
            Vector params) throws Exception {

        // Turns a short event name into a full change notification for the given object, then
        // dispatches or queues it. The kind is chosen by the first substring found, in the order
        // object.add, object.delete, relation.child, relation.parent, interface.change,
        // data.change, flag.change. The type and id in the final notification id come from the
        // object, not from eventString. Null arguments or an unmatched name do nothing.
        if (eventString == null || data == null) {
            return;
        }

        ChangeNotification notification = null;

        if (eventString.indexOf("object.add") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(0, data
                            .getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend); //$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(0);
        } else if (eventString.indexOf("object.delete") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(1,
                            data.getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend); //$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification
                    .setIntegerNotificationType(1);

            // set property data if data is there in the vector.
            if (params != null && params.size() > 0)
                notification.setData(params.firstElement());
            else
                notification.setData(null);
        } else if (eventString.indexOf("relation.child") != -1) {

            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(3,
                            data.getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend);//$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(3);

            // A child id in params also produces the mirror notification for the child. With data
            // P and params [C], C gets a relation.parent notification first, through a nested call
            // with null params so the mirroring stops after one step; P's relation.child
            // notification follows below.
            if (params != null && params.size() >= 1) {
                try {
                    VxObjID childId = (VxObjID) params.firstElement();

                    CIObject childObject = null;
                    if (existsObject(childId))
                        childObject = (CIObject) getObject(childId);

                    if (childObject != null) {
                        this.notifyToClients(
                                "event.vrts.dom.object.*.relation.parent",
                                childObject, null);
                    }
                } catch (Exception e) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger
                                .log(
                                        Level.WARNING,
                                        "Exception while sending notification: event.vrts.dom.object.*.relation.parent", e); //$NON-NLS-1$
                }
            }
        } else if (eventString.indexOf("relation.parent") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(4,
                            data.getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend); //$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);

            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(4);

            // Mirror case: the parent named in params gets a relation.child notification before
            // the data object's relation.parent notification.
            if (params != null && params.size() >= 1) {
                try {
                    VxObjID parentId = (VxObjID) params.firstElement();
                    CIObject parentObject = null;
                    if (existsObject(parentId))
                        parentObject = (CIObject) getObject(parentId);

                    if (parentObject != null) {
                        this.notifyToClients(
                                "event.vrts.dom.object.*.relation.child",
                                parentObject, null);
                    }
                } catch (Exception e) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger
                                .log(Level.WARNING, "Exception while sending notification: event.vrts.dom.object.*.relation.child", e); //$NON-NLS-1$
                }
            }
        } else if (eventString.indexOf("interface.change") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(
                            5, data
                                    .getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend);//$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(5);
        } else if (eventString.indexOf("data.change") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(2,
                            data.getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend); //$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(2);
        } else if (eventString.indexOf("flag.change") != -1) {
            SimpleString eventStringToSend = (SimpleString) this
                    .createEventString(
                            6, data
                                    .getId(), data.getType());
            if (eventStringToSend == null)
                return;
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "Event String: " + eventStringToSend); //$NON-NLS-1$

            notification = new ChangeNotification(this, eventStringToSend);
            notification.setObjectId(data.getId());
            notification.setObjectType(new SimpleString(data.getType()));
            notification.setFlags(new Uint32());
            notification.setData(null);
            notification
                    .setIntegerNotificationType(6);
        }
        // While an update sequence is open, the notification is queued under the lock; otherwise
        // the lock is released first, so changeNotify runs unlocked.
        if (notification != null) {
            this.m_lock._dbLock();
            if (m_notificationSemaphore > 0) {
                this.addToUpdateSequence(notification);
                this.m_lock._dbUnLock();
            } else {
                this.m_lock._dbUnLock();
                this.changeNotify(notification);
            }
        }
    }

    /**
     * This method will notify the change notifications to database listeners.
     * 
     * @param notification A change notification.
     */
    public boolean changeNotify(ChangeNotification notification) {
        // Hands a change notification to the scheduler for asynchronous delivery and takes no
        // lock. A database.change notification is unpacked instead, and each inner notification is
        // dispatched recursively. With no listeners registered for the id, the notification is
        // dropped but true is still returned; false means the scheduler attach failed.
        String receivedNotificationName = notification.getNotificationId();
        // First check for Database notifications
        if (receivedNotificationName.equals("event.vrts.dom.database.change")) { //$NON-NLS-1$
            DatabaseNotification databaseNotification = (DatabaseNotification) notification
                    .getData();
            Vector databaseNotifications = databaseNotification
                    .getNotifications();
            Enumeration enumNotifications = databaseNotifications.elements();
            while (enumNotifications.hasMoreElements()) {
                ChangeNotification changeNotification = (ChangeNotification) enumNotifications
                        .nextElement();
                this.changeNotify(changeNotification);
            }
            return true;
        }

        Vector eventListeners = m_eventTreeModel
                .getListenersFor(notification.getNotificationId());
        if (eventListeners.isEmpty()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING,
                                "There are no event listeners for this change notification."); //$NON-NLS-1$
            return true;
        }
        DOMEventObject eventObject = new DOMEventObject(
                2, eventListeners,
                notification);
        try {
            m_scheduler.attach(this, eventObject);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE,
                                "Attached to the scheduler for change notification"); //$NON-NLS-1$
            }
            return true;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger
                        .log(Level.WARNING,
                                "Error while scheduling Change Notifications.", e); //$NON-NLS-1$
            return false;
        }
    }

    /**
     * This method will notify the event notifications to database listeners.
     * 
     * @param notification An event notification.
     */
    public boolean eventNotify(EventNotification notification) {
        // Event counterpart of changeNotify, run under the lock. It returns false when the event
        // model is gone after cleanup or the scheduler attach fails, and true when the event was
        // scheduled or had no listeners.
        this.m_lock._dbLock();

        String notId = notification.getNotificationId();

        if (m_eventTreeModel == null) {
            this.m_lock._dbUnLock();
            return false;
        }

        Vector eventListeners = m_eventTreeModel.getListenersFor(notId);
        if (eventListeners.isEmpty()) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "There are no event listeners for this event notification."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return true;
        }
        DOMEventObject eventObject = new DOMEventObject(
                1, eventListeners,
                notification);
        try {
            m_scheduler.attach(this, eventObject);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(Level.FINE,
                                "Attached to the scheduler for event notification"); //$NON-NLS-1$
            }
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Error while scheduling Event Notifications.", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return false;
        }
        this.m_lock._dbUnLock();
        return true;
    }

    /**
     * Does nothing.
     */
    public void registerForEventForAll(IDatabaseListener iDatabaseListener,
            String eventId) throws XError {
        return;
    }

    /**
     * Does nothing.
     */
    public void unregisterForEventForAll(IDatabaseListener iDatabaseListener,
            String eventId) throws XError {
        return;
    }

    /**
     * Registers the listener for the given event.
     * 
     * @param iDatabaseListener A listener to which the event notifications
     *            needs to be passed.
     * @param eventId A name of the event.
     * @exception XError if the listener or eventId is null, the database is
     *            invalid or the registration failed.
     */
    public void registerForEvent(IDatabaseListener iDatabaseListener,
            String eventId) throws XError {
        // Null arguments are rejected before locking. The listener is then registered in the event
        // tree for the id under the lock, and a registration failure is wrapped together with its
        // cause.
        if ((iDatabaseListener == null) || (eventId == null)) {
            throw new XError(-805306370, false);
        }

        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Registering event for: " + eventId); //$NON-NLS-1$
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "registerForEvent: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        try {
            m_eventTreeModel.registerListenerFor(eventId, iDatabaseListener);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371888, false, e);
        }
        this.m_lock._dbUnLock();
        return;
    }

    /**
     * Un-registers the listener for the given event.
     * 
     * @param iDatabaseListener A listener to be removed.
     * @param eventId A name of the event.
     * @exception XError if the listener or eventId is null, the database is
     *            invalid or the un-registration failed.
     */
    public void unRegisterForEvent(IDatabaseListener iDatabaseListener,
            String eventId) throws XError {

        // Mirror of registerForEvent that removes the listener from the event tree for the id.
        if (iDatabaseListener == null || eventId == null) {
            throw new XError(-805306370, false);
        }

        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Un-Registering event for: " + eventId); //$NON-NLS-1$
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "unRegisterForEvent: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        try {
            m_eventTreeModel.unregisterListenerFor(eventId, iDatabaseListener);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " exception ", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371887, false,
                    e);
        }
        this.m_lock._dbUnLock();
        return;
    }

    /**
     * Sends an "event.vrts.dom.connection.<server name>.delete" event to local listeners, with the
     * server name as a ServerName property. The event is tied to the "system" provider when that
     * can be found. Looking it up may trigger a provider fetch whose errors are only logged, in
     * which case the event goes out without a provider id.
     */
    protected void sendConnBreakNotification() {
        Provider systemProvider = getProviderByName("system");
        VxObjID providerId = null;
        EventNotification conBreakEvent = null;
        String eventString = "event.vrts.dom.connection." + this.getServerName()
                + ".delete";
        if (systemProvider == null) {
            conBreakEvent = new EventNotification(this, new SimpleString(
                    eventString));
        } else {
            providerId = systemProvider.getId();
            conBreakEvent = new EventNotification(this, new SimpleString(
                    eventString), 0L, providerId);
        }
        PropertySet propSet = new PropertySet();
        Property property = new Property(6, 0L);
        property.setKey("ServerName");
        property.setValue(new SimpleString(getServerName()));
        try {
            propSet.insert(property, false);
            conBreakEvent.setPropertySet(propSet);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Before sending event notification for connection break.");
            }
            this.eventNotify(conBreakEvent);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "After sending event notification for connection break.");
            }
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, " exception ", e); //$NON-NLS-1$
            }
        }

    }

    /**
     * Removes the given listener and breaks the server connection when no
     * listener is left.
     * 
     * @exception XError when disconnect failed.
     */
    public void disconnect(IDatabaseListener iDatabaseListener) throws XError {
        // Detaches one client listener. When it was the last one, the method asks the manager to
        // break the connection, sends the connection delete event and resets the heartbeat state.
        // Errors are rethrown with this database as their source after the lock is released.
        this.m_lock._dbLock();

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "disconnect: Database is invalid."); //$NON-NLS-1$

            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        try {
            // remove database listener
            m_iDatabaseListeners.removeElement(iDatabaseListener);
            ((CIDatabaseManager) DatabaseManager.getInstance())
                    .updateClientSessionInfo(this, iDatabaseListener);
            // Only removing the last listener breaks the connection; the session info is updated
            // on every removal.
            if (m_iDatabaseListeners.size() == 0) {
                m_isOffline = false;
                ((CIDatabaseManager) DatabaseManager.getInstance())
                        .breakConnection(this);
                sendConnBreakNotification();
                this.m_alive = false;
                this.m_timeStamp = 0;
            }
        } catch (XError error) {
            this.m_lock._dbUnLock();

            error.setErrorSource(this);
            throw error;
        } catch (Exception e) {
            this.m_lock._dbUnLock();

            XError error = new XError(-805371900,
                    this, false);
            error.setErrorSource(this);
            error.setBaseException(e);
            throw error;
        }

        this.m_lock._dbUnLock();
    }

    /**
     * Adds a database listener.
     * 
     * @param databaseListener
     */
    protected void addClientContext(IDatabaseListener databaseListener) {
        // Adds without a lock and without a duplicate check, so a listener added twice must be
        // removed twice; removeElement drops only the first match.
        if (databaseListener != null) {
            m_iDatabaseListeners.addElement(databaseListener);
        }
    }

    /**
     * Removes a database listener.
     * 
     * @param databaseListener
     */
    protected void removeClientContext(IDatabaseListener databaseListener) {
        if (databaseListener != null) {
            m_iDatabaseListeners.removeElement(databaseListener);
        }
    }

    /**
     * Called after a successful connection.
     * 
     * @param serverName A name of the server.
     */
    public void onConnect(String serverName) {
        // Only logs; the connection state itself lives in the Connection object.
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Connected to: " + serverName); //$NON-NLS-1$
        }
    }

    /**
     * Called in case of connection failure.
     */
    public void onConnectionBreak(String serverName) {
        // Called when the connection fails. The database goes offline, purging is shut down, and
        // every cached object is marked deleted with its invalidation flag cleared. A
        // "event.vrts.misc.connection.break" event is then sent, each listener's onConnectionBreak
        // is called, and the listener list is replaced with an empty one.
        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Connection is broken for: " + serverName); //$NON-NLS-1$
        this.m_alive = false;
        this.m_timeStamp = 0;

        // Go offline, stop purging and mark all cached objects as deleted
        this.m_isOffline = true;
        this.stopPurging();

        // Cached objects stay in the repository, but each is marked deleted and its invalidation
        // flag is reset to 0.
        Vector objects = this.m_repository.getAllObjects();
        for (int i = 0; i < objects.size(); i++) {
            CIObject obj = (CIObject) objects.elementAt(i);
            obj.setDeleted();
            obj._setInvalidationFlag(0L);
        }

        // m_isOffline is already true here, so any provider fetch triggered by this lookup returns
        // at once without contacting the server, and the event is then sent without a provider id.
        Provider systemProvider = getProviderByName("system");
        VxObjID providerId = null;
        EventNotification conBreakEvent = null;
        String eventString = "event.vrts.misc.connection.break";
        if (systemProvider == null) {
            conBreakEvent = new EventNotification(this, new SimpleString(
                    eventString));
        } else {
            providerId = systemProvider.getId();
            conBreakEvent = new EventNotification(this, new SimpleString(
                    eventString), 0L, providerId);
        }
        PropertySet propSet = new PropertySet();
        Property property = new Property(6, 0L);
        property.setKey("ServerName");
        property.setValue(new SimpleString(getServerName()));
        try {
            propSet.insert(property);
            conBreakEvent.setPropertySet(propSet);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Before sending event notification for connection break.");
            }
            this.eventNotify(conBreakEvent);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "After sending event notification for connection break.");
            }
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " exception ", e); //$NON-NLS-1$
        }

        // notify connection failure to listerners.
        int listenerCount = m_iDatabaseListeners.size();
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, " Notifying connection break to listeners for "+ this.m_agentId);
            m_logger.log(Level.FINE,
                    "Before notifying connection break for listeners. "
                            + listenerCount);
        }

        // Listeners are called from the last index down, which keeps the lower indexes valid if a
        // listener removes itself during its callback; each failure is logged and the remaining
        // listeners still run.
        IDatabaseListener databaseListener = null;
        // notify connection break to each database listener
        for (int i = (listenerCount - 1); i >= 0; --i) {
            databaseListener = (IDatabaseListener) m_iDatabaseListeners
                    .elementAt(i);
            try {
                databaseListener.onConnectionBreak(this);
            } catch (Exception error) {
                m_logger.log(Level.SEVERE, "Error in connection break listener",
                        error);
            }
        }
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "After notifying connection break for listeners.");
        }

        // remove listeners
        m_iDatabaseListeners = new Vector();
    }

    /**
     * Builds an operation request (message type 7) stamped with the agent id. It rejects a null
     * operation, a local, private or offline database, and an invalid one. It takes no lock and
     * reads these flags as they stand.
     */
    private OperationRequest createOperationRequest(IOperation iOperation)
            throws XError {
        OperationRequest request = null;

        if (iOperation == null) {
            throw new XError(-805306370, false);
        }

        if (m_serverName.equals("LocalDatabase")
                || m_serverName.equals(PRIVATE_DATABASE) || m_isOffline) {
            throw new XError(-805371856,
                    false);
        }

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "callDispatch: Database is invalid."); //$NON-NLS-1$
            throw new XError(-805371791, false);
        }

        //Create message
        request = (OperationRequest) MessageObjectFactory.getMessageObjectForType(7);

        request.setOperation(iOperation);
        request.setAgentId(m_agentId);
        return request;

    }

    /**
     * Sends an operation request and waits for the response, synchronized on this instance like
     * sendFetchRequestGetResponse. The response is stamped with this version and the request's
     * agent id; XErrors pass through, and any other Throwable is wrapped with the dispatch-failure
     * code.
     */
    protected synchronized OperationResponse callDispatchToServerGetResponse(
            OperationRequest request, RequestContext context) throws XError {

        OperationResponse response = null;
        context.setRequest(request);

        PacketData packetData = (PacketData) DOMObjectFactory
                .getDOMObjectForType(1000);
        packetData.setDataType(7);
        packetData.setServerIdentifier(m_connection.getConnectionId());
        packetData.setData(request);
        packetData.setRequestContext(context);
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "callDispatchToServer.");
        }
        try {
            response = (OperationResponse) m_connection.sendRecv(packetData);
            if (response != null) {
                response.setVersion(getVersion());
                response.setContainerId(request.getAgentId());
            }
            return response;
        } catch (XError exe) {
            throw exe;
        } catch (Throwable th) {
            throw new XError(-805371856,
                    false, th);
        }
    }

    /**
     * Executes an operation on the server.
     * 
     * @param iOperation An operation to be executed.
     * @return response to the operation.
     * @exception XError if failed to execute given operation.
     */

    public OperationResponse callDispatchOld(IOperation iOperation)
            throws XError {

        // Older dispatch form that manages the lock itself: it takes m_lock, saves the hold depth,
        // releases it during the round trip, restores it afterwards, and then releases its own
        // hold on every exit. A response marked unsuccessful is only logged and returned, unlike
        // in callDispatch.
        OperationResponse operationResponse = null;

        if (iOperation == null) {
            throw new XError(-805306370, false);
        }

        if (this.m_serverName.equals("LocalDatabase")
                || this.m_serverName.equals(PRIVATE_DATABASE) || m_isOffline) {
            throw new XError(-805371856,
                    false);
        }

        this.m_lock._dbLock();

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "callDispatch: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        // noLock records whether the lock is currently released, so the catch blocks know whether
        // to restore the saved depth before the final unlock.
        int lockCount = m_lock._dbGetLockCount();
        boolean noLock = false;

        RequestContext operationContext = new RequestContext();
        try {
            OperationRequest operationRequest = (OperationRequest) MessageObjectFactory.getMessageObjectForType(7);
            operationRequest.setOperation(iOperation);
            operationContext.setRequest(operationRequest);

            PacketData packetData = (PacketData) DOMObjectFactory
                    .getDOMObjectForType(1000);
            packetData.setDataType(7);
            packetData.setServerIdentifier(m_connection.getConnectionId());
            packetData.setData(operationRequest);
            packetData.setRequestContext(operationContext);

            m_lock._dbForceUnLock();
            noLock = true;
            operationResponse = (OperationResponse) m_connection
                    .sendRecv(packetData);

            m_lock._dbLock(lockCount);
            lockCount = 0;
            noLock = false;
        } catch (XError error) {
            if (noLock) {
                m_lock._dbLock(lockCount);
                noLock = false;
                lockCount = 0;
            }
            // With the depth restored, one unlock releases the hold taken at the start of this
            // method.
            m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "Failed to execute an operation on the server."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
            }

            if (!error.isRemote())
                Debug.write(this, "Error Description: " //$NON-NLS-1$
                        + error.getErrorDescription());

            throw error;
        } catch (Exception e) {
            if (noLock) {
                m_lock._dbLock(lockCount);
                noLock = false;
                lockCount = 0;
            }
            m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger
                        .log(
                                Level.SEVERE,
                                "Failed to execute an operation on the server.", e); //$NON-NLS-1$
            throw new XError(-805371856,
                    false, e);
        }
        if (operationResponse == null) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Operation response is null."); //$NON-NLS-1$

            m_lock._dbUnLock();
            throw new XError(-805371856,
                    false);
        }

        if (operationResponse.isOperationSuccess()) {
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,
                        "Executed given operation on the server."); //$NON-NLS-1$
        }

        else {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Operation execution failed on the server."); //$NON-NLS-1$
        }

        m_lock._dbUnLock();
        return (operationResponse);
    }

    /**
     * Executes an operation on the server.
     * 
     * @param iOperation An operation to be executed.
     * @return response to the operation.
     * @exception XError if failed to execute given operation.
     */

    public OperationResponse callDispatch(IOperation iOperation)
            throws XError {
        // Releases every hold this thread has on m_lock before anything else, and this method does
        // not reacquire it, so a caller that entered holding the lock returns without it. The
        // server round trip then runs unlocked, under this instance's monitor.
        m_lock._dbForceUnLock();
        // An operation carrying a credential first authenticates the connection through a separate
        // request, and the credential key is then removed so it is not sent with the operation.
        // Errors from that step propagate without the logging below.
        if (iOperation instanceof ISISOperation) {
            String credential = ((ISISOperation) iOperation).getCredential();
            if (credential != null) {
                webAuthenticate(this.m_connection, credential);
                ((ISISOperation) iOperation).removeKey("Credential");
            }
        }

        OperationResponse operationResponse = null;

        RequestContext operationContext = new RequestContext();
        try {

            OperationRequest request = createOperationRequest(iOperation);

            operationResponse = callDispatchToServerGetResponse(request,
                    operationContext);

        } catch (XError error) {

            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "Failed to execute an operation on the server."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
            }

            if (!error.isRemote())
                Debug.write(this, "Error Description: " //$NON-NLS-1$
                        + error.getErrorDescription());

            // When the error has no underlying exception, the one recorded in the request context
            // is attached to it.
            if (error.getBaseException() == null)
                error.setBaseException(operationContext.getBaseError());
            throw error;
        } catch (Exception e) {

            if (m_logger.isLoggable(Level.SEVERE))
                m_logger
                        .log(
                                Level.SEVERE,
                                "Failed to execute an operation on the server.", e); //$NON-NLS-1$

            throw new XError(-805371856,
                    false, e);
        }

        // A missing response counts as a failure even though the round trip raised no error.
        if (operationResponse == null) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Operation response is null."); //$NON-NLS-1$
            throw new XError(-805371856,
                    false);
        }

        if (operationResponse.isOperationSuccess()) {

            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,
                        "Executed given operation on the server."); //$NON-NLS-1$

        }

        else {

            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Operation execution failed on the server."); //$NON-NLS-1$
            Vector parm = new Vector(1);
            parm.addElement(operationResponse);
            // Only result codes that XError.isFailed treats as failures are thrown, with the
            // response as the first error parameter; any other unsuccessful result is returned to
            // the caller like a success.
            int oresult = (int) operationResponse.getResult();
            // Only a failed result code is raised as an error
            if (XError.isFailed(oresult)) {
                throw new XError(oresult, parm, this, true);
            }
        }

        return operationResponse;
    }

    /**
     * Wraps a server file in an ExtensionInputStream for this database. No request is sent here,
     * and an invalid database gives null.
     */
    public InputStream getFileStream(UnicodeString imageFileName) {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "getFileStream: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return null;
        }

        ExtensionInputStream inputStream = null;
        inputStream = new ExtensionInputStream(this, imageFileName);
        this.m_lock._dbUnLock();
        return inputStream;
    }

    /**
     * Downloads a file from the server.
     * 
     * @param fileName A file name which needs to be downloaded
     * @return returns DownloadFileResponse object
     * @exception XError if the fileName is null.
     * @exception XError if the operation failed.
     */

    public DownloadFileResponse downloadFile(UnicodeString fileName)
            throws XError {
        // Downloads a file with the same lock handling as callDispatchOld: message and packet type
        // 9, the agent id on the request, the lock released for the round trip and restored
        // afterwards. Local, private and offline databases are refused before locking.
        DownloadFileResponse downloadFileResponse = null;

        if (fileName == null) {
            throw new XError(-805306370, false);
        }

        if (this.m_serverName.equals("LocalDatabase")
                || this.m_serverName.equals(PRIVATE_DATABASE) || m_isOffline) {
            throw new XError(-805371840, false);
        }

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "downloadFile: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        int lockCount = m_lock._dbGetLockCount();
        boolean noLock = false;

        RequestContext extensionContext = new RequestContext();

        try {
            DownloadFileRequest downloadFileRequest = (DownloadFileRequest) MessageObjectFactory.getMessageObjectForType(9);
            downloadFileRequest.setImageFileName(fileName);
            // set agent Id
            downloadFileRequest.setAgentId(m_agentId);
            extensionContext.setRequest(downloadFileRequest);

            PacketData packetData = (PacketData) DOMObjectFactory
                    .getDOMObjectForType(1000);
            packetData.setDataType(9);
            packetData.setServerIdentifier(m_connection.getConnectionId());
            packetData.setData(downloadFileRequest);
            packetData.setRequestContext(extensionContext);

            m_lock._dbForceUnLock();
            noLock = true;
            downloadFileResponse = (DownloadFileResponse) m_connection
                    .sendRecv(packetData);

            m_lock._dbLock(lockCount);
            lockCount = 0;
            noLock = false;
        } catch (XError error) {
            if (noLock) {
                m_lock._dbLock(lockCount);
                lockCount = 0;
                noLock = false;
            }
            m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "Failed to download a file from the server.", error); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error description: " //$NON-NLS-1$
                            + error.getErrorDescription());
            }

            // A DownloadFileResponse at the head of the error parameters is removed and the file
            // name is appended, so the error carries the name of the file that failed.
            Vector errorParams = error.getErrorParameters();
            if (errorParams.size() >= 1) {
                Object obj = errorParams.firstElement();
                if (obj instanceof DownloadFileResponse) {
                    errorParams.remove(0);
                }
            }
            errorParams.addElement(fileName);
            throw error;
        } catch (Exception e) {
            if (noLock) {
                m_lock._dbLock(lockCount);
                lockCount = 0;
                noLock = false;
            }
            m_lock._dbUnLock();
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Failed to download a file from the server.", e); //$NON-NLS-1$
            throw new XError(-805371840,
                    false, e);
        }

        if (downloadFileResponse == null) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "Download file response is null."); //$NON-NLS-1$
            m_lock._dbUnLock();
            throw new XError(-805371840,
                    false);
        }

        m_lock._dbUnLock();

        return downloadFileResponse;
    }

    /**
     * This method returns true if the database is connected to server
     * otherwise returns false.
     * 
     * @return true if the database is connected otherwise false.
     */
    public boolean isConnectedToServer() {
        // Reports the connection's own state under the lock; a database without a connection
        // counts as disconnected.
        this.m_lock._dbLock();
        if (m_connection == null) {
            this.m_lock._dbUnLock();
            return (false);
        }
        boolean retValue = m_connection.isConnected();
        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * This method returns a connection object associated with the database.
     * 
     * @return A connection.
     */
    public Connection getConnectionObject() {
        return this.m_connection;
    }

    /**
     * This method set a connection object associated with the database.
     * 
     * @param connection A connection..
     */
    public void setConnectionObject(Connection connection) {
        this.m_connection = connection;
    }

    /**
     * this method returns server name.
     */
    public String getServerName() {
        return this.m_serverName;
    }

    /**
     * This method sets a server name.
     */
    public void setServerName(String serverName) {
        this.m_serverName = serverName;
    }

    /**
     * This method returns server ipaddress
     */
    public String getServerIPAddress() {
        return this.m_serverIPAddress;
    }

    /**
     * This method returns all the extension objects.
     * 
     * @return All the extension objects.
     */
    protected Vector getExtensionObjects() throws XError {
        // Fetches the extension objects by type once and then keeps them in m_extensionObjects.
        // The fetch runs when the extension type object is missing or not yet prefetched, and the
        // list is then read from the repository; getObjects calls this with the lock held.
        if (m_extensionObjects != null) {
            return this.m_extensionObjects;
        }
        TypeObject typeObj = getTypeObject("VRTS_Extension");
        if (typeObj != null) {
            if (typeObj.isPreFetched() == false) {
                fetchObjectsFromServer(2L,
                        "VRTS_Extension");
                typeObj.setPreFetched();
            }
        } else {
            fetchObjectsFromServer(2L,
                    "VRTS_Extension");
        }

        m_extensionObjects = this.m_repository
                .getObjects("VRTS_Extension");

        return this.m_extensionObjects;
    }

    /**
     * This method returns the type object for given type name.
     * 
     * @param type A name of the type.
     * @return the type object for the given type name.
     */
    public TypeObject getTypeObject(String type) {
        // A null type name or an invalid database gives null; unlike the other lookups, this path
        // writes no log line.
        if (type == null)
            return null;
        this.m_lock._dbLock();
        if (m_isInvalid) {
            this.m_lock._dbUnLock();
            return null;
        }

        TypeObject typeObjectToReturn = this.m_repository.getTypeObject(type);
        this.m_lock._dbUnLock();
        return typeObjectToReturn;
    }

    /**
     * Returns all the type objects in the repository.
     * 
     * @return All the type objects in the repository.
     */
    public Vector getTypeObjects() {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "getTypeObjects: Database is invalid."); //$NON-NLS-1$
            }

            this.m_lock._dbUnLock();
            return null;
        }

        Vector typeObjects = this.m_repository.getTypeObjects();

        this.m_lock._dbUnLock();
        return typeObjects;
    }

    /**
     * This method returns true if the specified typeToCheck is assignable to
     * the given type otherwise false.
     * 
     * @param typeToCheck A type to be checked.
     * @param type An assignable type.
     * @return true if the specified typeToCheck is assignable to the given type
     *         otherwise false.
     */
    public boolean typeIsA(String typeToCheck, String type) {
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "typeIsA: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return false;
        }
        boolean retValue = this.m_repository.typeIsA(typeToCheck, type);
        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * This method returns true if the data object having an interface specified
     * by the given type otherwise false.
     * 
     * @param data A data object.
     * @param type An interface type.
     * @return true if the data object having an interface specified by the
     *         given type otherwise false.
     */
    public boolean objectIsA(IData data, String type) {
        // Records the access in the purger's MRU queue before the validity check, so the access is
        // recorded even when the database is invalid.
        this.m_lock._dbLock();
        updateObjectAccessStatus((CIObject) data);
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "objectIsA: Database is invalid."); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            return false;
        }
        boolean retValue = this.m_repository.objectIsA(data, type);

        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * Returns true if object for given id otherwise false.
     * 
     * @param objId An object identifier.
     * @return true if object for given id otherwise false.
     */
    public boolean existsObject(VxObjID objId) {
        if (objId == null)
            return false;
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "existsObject: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            return false;
        }

        boolean retValue = this.m_repository.existsObject(objId);

        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * Returns true if objects are present for given type otherwise false.
     * 
     * @param type A name of the type.
     * @return true if objects are present for given type otherwise false.
     */
    public boolean existsObject(String type) {
        // A null or empty type name returns false before locking; otherwise the repository reports
        // whether objects of that type are present.
        if ((type == null) || type.length() == 0)
            return false;
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger
                        .log(Level.WARNING, "existsObject: Database is invalid."); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            return false;
        }

        boolean retValue = this.m_repository.existsObject(type);

        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * This method returns the data object for given object identifier.
     * 
     * @param objId An object identifier.
     * @return the data object for given object identifier.
     */
    public IData getObject(VxObjID objId) throws XError {

        // Cache-first lookup. A valid cached object is returned at once, and a deleted one gives
        // null, as does NULL_ID. On a local or private database a miss is an error; otherwise the
        // id is fetched on its own and the freshly cached object is returned. An offline database
        // or an empty fetch gives null.
        if (objId == null) {
            throw new XError(-805306370, false);
        }

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "getObject: Database is invalid."); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        IData objectToReturn = this.m_repository.getExistingObject(objId);
        if (objectToReturn != null && objectToReturn instanceof CIObject) {

            if (((CIObject) objectToReturn).isValidObject()) {
                this.m_lock._dbUnLock();
                return objectToReturn;
            }
            if (((CIObject) objectToReturn).isDeleted()) {
                this.m_lock._dbUnLock();
                return null;
            }
        }

        // NULL_ID is checked after the cache, so an object cached under it is still returned, but
        // it is never fetched.
        if (objId.equals(NULL_ID)) {
            this.m_lock._dbUnLock();
            return null;
        }

        // If no object present in cache, fetch the objects once again.
        if (m_serverName.equals("LocalDatabase")
                || m_serverName.equals(PRIVATE_DATABASE)) {
            this.m_lock._dbUnLock();
            throw new XError(-805371871,
                    false);
        }

        Vector ids = new Vector(1);
        ids.addElement(objId);
        try {
            Vector objects = fetchObjectsFromServer(1L, ids);

            // If the server returned objects but none is cached under the id afterwards, the
            // XError thrown here is caught just below, logged, and rethrown after the lock is
            // released.
            if ((objects != null) && (objects.size() > 0)) {
                // If the object is now available in cache then return it.
                if (this.m_repository.existsObject(objId)) {
                    objectToReturn = this.m_repository.getObject(objId);
                    m_logger.fine("Re-setting state of the object to VALID");

                    this.m_lock._dbUnLock();
                    return objectToReturn;
                }
                throw new XError(-805371871,
                        false);
            }
            this.m_lock._dbUnLock();
            return null;
        } catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "For given id " + objId //$NON-NLS-1$
                        + " object is not present."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error Description: " //$NON-NLS-1$
                            + error.getErrorDescription());
            }
            this.m_lock._dbUnLock();
            // The generic fetch-failure code is translated into the same missing-object code that
            // the local-database branch throws.
            if (error.getErrorCode() == -805371872) {
                throw new XError(
                        -805371871, false);
            }

            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "For given id " + objId //$NON-NLS-1$
                        + " object is not present.", e); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            throw new XError(-805371872, false, e);
        }
    }

    /**
     * Refetches an object the repository knows by id but whose cached copy may be invalidated. If
     * another thread is already fetching it, this thread releases m_lock, waits on the object's
     * in-progress monitor until that flag clears, and then restores its hold depth. A valid object
     * is returned; otherwise the in-progress flag is set, the id is fetched, and the flag is reset
     * with true only when the fresh object was cached.
     */
    public IData _getInvalidatedObject(VxObjID objId) throws XError {

        if (objId == null)
            throw new XError(-805306370, false);

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getObject: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        IData objectToReturn = this.m_repository.checkIfObjectIdExists(objId);

        // Wait while another request is fetching this object
        if (((CIObject) objectToReturn)._isInProgress()) {
            int lockCount = m_lock._dbGetLockCount();
            m_lock._dbForceUnLock();
            // wait releases the object's monitor, and the loop re-checks the flag, so a wake-up
            // without the flag cleared waits again; an interrupt ends the wait and restores the
            // thread's interrupt status.
            synchronized (((CIObject) objectToReturn).m_isInProgress_Lock) {
                try {
                    while (((CIObject) objectToReturn)._isInProgress())
                        ((CIObject) objectToReturn).m_isInProgress_Lock.wait();
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                }
            }
            m_lock._dbLock(lockCount);
        }
        if (((CIObject) objectToReturn).isValidObject()) {
            this.m_lock._dbUnLock();
            return objectToReturn;
        }
        ((CIObject) objectToReturn)._setInProgressFlag();

        Vector ids = new Vector(1);
        ids.addElement(objId);
        try {
            Vector objects = fetchObjectsFromServer(1L, ids);

            if ((objects != null) && (objects.size() > 0)) {
                // If the object is now available in cache then return it.
                if (this.m_repository.existsObject(objId)) {
                    objectToReturn = this.m_repository.getObject(objId);
                    m_logger.fine("Re-setting state of the object to VALID");
                    ((CIObject) objectToReturn)._resetInProgressFlag(true);
                    this.m_lock._dbUnLock();
                    return objectToReturn;
                }
                throw new XError(-805371871,
                        false);
            }
            ((CIObject) objectToReturn)._resetInProgressFlag(false);
            this.m_lock._dbUnLock();
            return null;
        } catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "For given id " + objId //$NON-NLS-1$
                        + " object is not present."); //$NON-NLS-1$
                m_logger.log(Level.WARNING, "Error code: " //$NON-NLS-1$
                        + error.getErrorCode());
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error Description: " //$NON-NLS-1$
                            + error.getErrorDescription());
            }
            ((CIObject) objectToReturn)._resetInProgressFlag(false);
            this.m_lock._dbUnLock();
            if (error.getErrorCode() == -805371872) {
                throw new XError(
                        -805371871, false);
            }

            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "For given id " + objId //$NON-NLS-1$
                        + " object is not present.", e); //$NON-NLS-1$
            ((CIObject) objectToReturn)._resetInProgressFlag(false);
            this.m_lock._dbUnLock();
            throw new XError(-805371872, false, e);
        }
    }

    //  For internal purpose only..
    public IData _checkIfObjectIdExists(VxObjID objId) {
        // Unlocked pass-through that returns what the repository holds for the id;
        // _getInvalidatedObject makes the same repository call under the lock.
        return this.m_repository.checkIfObjectIdExists(objId);
    }

    // For internal purpose only
    public boolean _idExists(VxObjID objId) {
        // Unlocked check of whether the repository knows the id.
        return (this.m_repository.objectIdExists(objId));
    }

    /**
     * This method returns all the data objects for all the object identifiers
     * specified.
     * 
     * @param ids An array of object identifiers.
     * @return all the data objects for all the object identifiers specified.
     */
    public Vector getObjects(Vector ids) throws XError {
        // Returns the objects for a list of ids, taking cached ones first. A remote database asked
        // for at least m_pipeliningThreashold ids fetches the missing ones through parallel fibers
        // on a lazily created worker pool; otherwise it uses one request. A null result becomes an
        // empty vector.
        if (ids == null)
            throw new XError(-805306370, false);
        this.m_lock._dbLock();
        boolean usePipelining = false;
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger
                        .log(Level.WARNING, "getObjects: Database is invalid."); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }
        // Pipelining needs a remote database and at least the threshold number of ids; with the
        // default settings 2500 ids use fibers and 999 use one request.
        if (!m_serverName.equals("LocalDatabase")
                && !m_serverName.equals(PRIVATE_DATABASE)
                && ids.size() >= m_pipeliningThreashold) {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Using pipelining Size:" + m_requestSize + " count :"
                                + m_fiberThreadCount);
            }
            usePipelining = true;

            // The pool is created once and kept. If creation fails, this call falls back to the
            // single-request path.
            if (m_fiberThreadPoolId == null) {
                m_fiberThreadPoolId = Scheduler.getInstance()
                        .getNewWorkerThreadPool(m_fiberThreadCount);
            }
            if (m_fiberThreadPoolId == null) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger
                            .log(Level.WARNING,
                                    "Unable to create thread pool Doing fetch without pipelining");
                usePipelining = false;
            }
        }

        Vector dataObjects = null;
        try {
            if (usePipelining)
                dataObjects = handleGetObjectsByFiber(ids);
            else
                dataObjects = handleGetObjects(ids, true);
        } catch (XError error) {
            this.m_lock._dbUnLock();
            throw error;
        }
        this.m_lock._dbUnLock();
        if (dataObjects == null)
            dataObjects = new Vector(1);
        return dataObjects;
    }

    /*
     * This method creates fibers to fetch objects.
     * Each fiber receives m_requestSize number of objects for fetching.
     */
    private Vector handleGetObjectsByFiber(Vector ids) throws XError {
        // Splits the missing ids into chunks of m_requestSize, attaches one FetchFiber per chunk
        // to the worker pool, and then collects each fiber's objects in attach order. Cached
        // objects come first in the result, followed by fetched ones still present in the
        // repository, so the order can differ from ids. Ids cached as deleted are skipped. For
        // example 1200 missing ids with size 500 give fibers of 500, 500 and 200.
        Vector dataObjects = new Vector(ids.size());
        Vector dataObjectIds = new Vector(m_requestSize);
        Vector fibers = new Vector();
        int requestCount = 0;

        Enumeration enumObjectIds = ids.elements();
        while (enumObjectIds.hasMoreElements()) {
            VxObjID objectId = (VxObjID) enumObjectIds.nextElement();
            // The cached entry is read before the existence check, so an entry marked deleted can
            // be recognised and skipped instead of fetched.
            IData cacheObj = this.m_repository.getObject(objectId);
            if (this.m_repository.existsObject(objectId)) {
                dataObjects.addElement(cacheObj);
            } else {
                // If any deleted object then don't add to vector
                if ((cacheObj == null)
                        || !(cacheObj instanceof CIObject && ((CIObject) cacheObj)
                                .isDeleted())) {
                    dataObjectIds.addElement(objectId);
                    requestCount++;
                    // A full chunk is attached immediately and a new vector is started, so each
                    // fiber owns its own id list.
                    if (requestCount >= this.m_requestSize) {

                        if (m_logger.isLoggable(Level.FINE)) {
                            m_logger.log(Level.FINE,
                                    "Using multiple fiber for fetching objects");
                        }

                        FetchFiber fetchFiber = new FetchFiber(this,
                                dataObjectIds);
                        try {
                            Scheduler.getInstance().attach(fetchFiber, null,
                                    m_fiberThreadPoolId);
                            fibers.add(fetchFiber);
                        } catch (Exception e) {
                            if (m_logger.isLoggable(Level.WARNING)) {
                                m_logger.log(Level.WARNING,
                                        "Error while attaching fiber", e);
                            }
                            throw new XError(
                                    -805371872, false);
                        }
                        requestCount = 0;
                        dataObjectIds = new Vector(m_requestSize);
                    }
                }
            }
        }

        // The last, partial chunk.
        if (dataObjectIds.size() > 0) {

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Using multiple fiber for fetching objects");
            }

            FetchFiber fetchFiber = new FetchFiber(this, dataObjectIds);
            try {
                Scheduler.getInstance().attach(fetchFiber, null,
                        m_fiberThreadPoolId);
                fibers.add(fetchFiber);
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING,
                            "Error while Adding fiber for fetching objects", e);
                }
                throw new XError(-805371872, false);
            }
        }

        for (int fetchCount = 0; fetchCount < fibers.size(); fetchCount++) {
            try {
                FetchFiber fiber = (FetchFiber) fibers.elementAt(fetchCount);
                Vector objects = fiber.getFetchedObjects();
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Fiber " + fetchCount
                            + " returned objects");
                }
                for (int objectCount = 0; objectCount < objects.size(); objectCount++) {
                    IData newObject = (IData) objects.elementAt(objectCount);
                    // Fetched objects that are no longer in the repository are left out of the
                    // result.
                    if (this.m_repository.existsObject(newObject.getId())) {
                        // Read directly from the repository to avoid
                        // database level locking
                        newObject = this.m_repository.getObject(newObject.getId());
                        dataObjects.addElement(newObject);
                    }
                }
            } catch (XError error) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger
                            .log(Level.WARNING,
                                    "Fetching objects for given ids failed."); //$NON-NLS-1$
                    m_logger
                            .log(Level.WARNING, "Error code: " //$NON-NLS-1$
                                    + error.getErrorCode());
                    if (!error.isRemote())
                        m_logger.log(Level.WARNING,
                                "Error Description: "
                                        + error.getErrorDescription()); //$NON-NLS-1$
                }
                throw error;
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING,
                            "Fetching objects for given ids failed.", e); //$NON-NLS-1$
                }
                throw new XError(-805371872, false, e);
            }
        }
        return dataObjects;
    }

    /*
     * This method gets cache objects and if object not present in cache adds
     * to fetch vector. Pass the vector to fetch from server
     */
    private Vector handleGetObjects(Vector ids, boolean checkcache)
            throws XError {
        // Pick up available objects from cache and collect the ids of the
        // objects which are not present in cache.
        int count = ids.size();
        // With checkcache true, cached objects are taken as they are and only missing ids other
        // than NULL_ID are fetched; with it false nothing is collected, so no request is sent and
        // the result is empty. A local, private or offline database returns only the cached part.
        // Cached objects come before fetched ones in the result.
        Vector dataObjects = new Vector(count);
        Vector dataObjectIds = new Vector(count);
        Enumeration enumObjectIds = ids.elements();
        if (checkcache) {
            while (enumObjectIds.hasMoreElements()) {
                VxObjID objectId = (VxObjID) enumObjectIds.nextElement();
                IData cacheObj = null;
                // If the object is present in repository, add it to vector.
                if (this.m_repository.existsObject(objectId)) {
                    cacheObj = this.m_repository.getObject(objectId);
                    dataObjects.addElement(cacheObj);
                } else {
                    // NULL_ID is never sent to the server.
                    if (objectId.equals(NULL_ID)) {
                        continue;
                    }
                    dataObjectIds.addElement(objectId);
                }
            }
        }

        // A local, private or offline database does not fetch from a server
        if (this.m_serverName.equals("LocalDatabase")
                || this.m_serverName.equals(PRIVATE_DATABASE) || m_isOffline) {
            return dataObjects;
        }

        if (dataObjectIds.size() > 0) {

            Vector objects = null;

            // Fetch objects from the server
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Fetching objects for given vector of ids."); //$NON-NLS-1$
            }

            try {

                objects = fetchObjectsFromServer(1L,
                        dataObjectIds);
                dataObjects.addAll(objects);

            } catch (XError error) {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger
                            .log(Level.WARNING,
                                    "Fetching objects for given ids failed."); //$NON-NLS-1$
                    m_logger
                            .log(Level.WARNING, "Error code: " //$NON-NLS-1$
                                    + error.getErrorCode());
                    if (!error.isRemote())
                        m_logger.log(Level.WARNING,
                                "Error Description: "
                                        + error.getErrorDescription()); //$NON-NLS-1$
                }
                throw error;
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING,
                            "Fetching objects for given ids failed.", e); //$NON-NLS-1$
                throw new XError(-805371872, false, e);
            }

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                        "Fetched objects for given vector of ids."); //$NON-NLS-1$
            }
            objects = null;
        } else if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "For given all object ids, objects are present in cache"); //$NON-NLS-1$
        }
        return dataObjects;
    }

    /**
     * Fetches all providers by type under the lock and marks the provider type prefetched; the
     * generic fetch-failure code is translated into a provider-specific one.
     */
    protected Vector fetchProviders() throws XError {
        // Fetch all objects of type PROVIDER_TYPE from server.
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "fetchProviders: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        Vector providers = null;
        try {
            providers = fetchObjectsFromServer(2L,
                    PROVIDER_TYPE);

            TypeObject tObject = getTypeObject(PROVIDER_TYPE);
            if (tObject != null)
                tObject.setPreFetched();
        } catch (XError error) {
            this.m_lock._dbUnLock();
            if (error.getErrorCode() == -805371872) {
                throw new XError(-805371870, false);
            }
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371870, false, e);
        }

        this.m_lock._dbUnLock();
        return providers;
    }

    /**
     * Fetches all type objects and rethrows a fetch failure with its own type-object code; unlike
     * fetchProviders, it marks nothing as prefetched.
     */
    protected Vector fetchTypeObjects() throws XError {
        // Fetch all objects of type TYPEOBJECTS_TYPE from server.
        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "fetchTypeObjects: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        Vector typeObjects = null;
        try {
            typeObjects = fetchObjectsFromServer(2L,
                    TYPEOBJECTS_TYPE);

        } catch (XError error) {
            this.m_lock._dbUnLock();
            if (error.getErrorCode() == -805371872) {
                throw new XError(-805371869,
                        false);
            }
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, " exception ", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371869, false,
                    e);

        }

        this.m_lock._dbUnLock();
        return typeObjects;
    }

    /**
     * This method checks if given types are supported or not.
     * 
     * @param typeName A name of the type to be checked.
     * @return always true.
     */
    public boolean isSupportedType(String typeName) {
        return true;
    }

    /**
     * This method returns all the data objects for a given type, fetching
     * them from the server if they are not present in the repository.
     * 
     * @param type A name of the type.
     * @return all the data objects for a given type.
     */
    public Vector getObjects(String type) throws XError {

        // Returns all objects of a type, fetching from the server only when needed; extensions,
        // providers and type objects have their own paths. For other types the server is asked
        // when the type object is missing, not yet prefetched or marked interface-dirty, after
        // which the type is marked prefetched and the repository's view is returned. For example
        // the first call for a type fetches, and later calls read the cache until a version 33
        // interface change marks the type dirty.
        if ((type == null) || type.length() == 0)
            throw new XError(-805371868, false);

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "getObjects: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        Vector objects = null;

        if (m_logger.isLoggable(Level.FINE)) {

            m_logger.log(Level.FINE,
                    "In getObjects " + Thread.currentThread().getName() + " "+ type);

        }
        // first check against extension type which is special
        if (type.equals("VRTS_Extension")) {
            objects = getExtensionObjects();
            this.m_lock._dbUnLock();
            if (objects == null) {
                objects = new Vector(1);
            }
            return objects;
        }

        // Check for provider type
        if (type.equals(PROVIDER_TYPE)) {

            // Providers are fetched until the provider type is marked prefetched, after which the
            // repository alone answers.
            TypeObject provType = getTypeObject(PROVIDER_TYPE);
            if (provType == null || provType.isPreFetched() == false) {
                fetchProviders();
                if (provType != null)
                    provType.setPreFetched();
            }
            objects = this.m_repository.getProviders();
            this.m_lock._dbUnLock();
            if (objects == null)
                objects = new Vector(1);
            return objects;

        }

        // Type objects are special, so fetch from cache only
        if (type.equals(TYPEOBJECTS_TYPE)) {
            // Type objects are never fetched here; fetchTypeObjects is the path that loads them
            // from the server.
            objects = this.m_repository.getTypeObjects();
            this.m_lock._dbUnLock();
            if (objects == null)
                objects = new Vector();
            return objects;
        }

        // Get prefetch information from type object
        TypeObject typeObj = this.getTypeObject(type);
        if ((typeObj == null)
                || (typeObj.isPreFetched() == false || typeObj
                        ._isInterfacesDirty())) {

            // if objects are not present in repository, fetch objects of given type from server.

            if (m_logger.isLoggable(Level.FINE)) {

                m_logger.log(Level.FINE,
                        "Going into fetchObjectsFromServer "
                                + Thread.currentThread().getName());
            }

            // A local or private database cannot fetch a type that was never loaded, so this is an
            // error; an offline database returns an empty list instead.
            if (m_serverName.equals("LocalDatabase")
                    || m_serverName.equals(PRIVATE_DATABASE)) {
                this.m_lock._dbUnLock();
                throw new XError(
                        -805371868,
                        false);
            }

            if (m_isOffline) {
                if (m_logger.isLoggable(Level.INFO))
                    m_logger.log(Level.INFO, "Database is offline!!");
                this.m_lock._dbUnLock();
                objects = new Vector(1);
                return objects;
            }
            try {

                if (m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, "\n\nFetching from the server: "
                            + (new GregorianCalendar().getTime()));
                objects = fetchObjectsFromServer(2L, type);
                if (typeObj != null) {
                    // The dirty-interface mark is cleared once the refetch has returned.
                    typeObj._interfacesReset();
                }
                // Only a non-null result marks the type prefetched. The returned vector is the
                // repository's view after caching, not the raw fetch result.
                if (objects != null) {
                    // Mark the type object as pre-fetched
                    this.m_repository.setPreFetched(type);

                    if (m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE,
                                "\n\nObjects fetched from the server: "
                                        + objects.size() + ": "
                                        + (new GregorianCalendar().getTime()));

                    // Return the data objects from cache.
                    objects = this.m_repository.getObjects(type);

                }
                this.m_lock._dbUnLock();
                if (objects == null)
                    objects = new Vector(1);
                return objects;
            } catch (XError error) {
                this.m_lock._dbUnLock();

                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING,
                            "Error code: " + error.getErrorCode()); //$NON-NLS-1$
                    if (!error.isRemote())
                        m_logger.log(Level.WARNING,
                                "Error description: "
                                        + error.getErrorDescription()); //$NON-NLS-1$
                }
                // The type name is appended to the error parameters before rethrowing.
                Vector params = error.getErrorParameters();
                params.addElement(type);
                throw error;
            } catch (Exception e) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
                this.m_lock._dbUnLock();
                throw new XError(
                        -805371872, false,
                        e);

            }
        }

        // Objects of this type are already in cache
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Data objects are available in cache.");
        }
        // typeObj is non-null here, because a missing type object always takes the fetch branch
        // above.
        objects = this.m_repository.getObjects(type);
        typeObj._interfacesReset();
        this.m_lock._dbUnLock();
        if (objects == null)
            objects = new Vector(1);
        return objects;
    }

    /**
     * This method returns all the data objects for a given query string.
     * 
     * @param query A query string.
     * @return all the data objects for a given query string.
     */
    public Vector getObjectsByQuery(UnicodeString query) throws XError {
        // Runs a server-side query and returns the matching objects as held in the repository
        // after caching. Local and private databases return null before locking, and an offline
        // fetch also ends in null. The query text is appended to the parameters of any XError.
        if (query == null) {
            throw new XError(-805306370, false);
        }

        if (m_serverName.equals("LocalDatabase")
                || m_serverName.equals(PRIVATE_DATABASE)) {
            return null;
        }

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "createGroupNode: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        Vector objects = null;
        Vector objectsToReturn = null;
        try {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "\n\nFetching from the server by Query: "
                        + (new GregorianCalendar().getTime()));
            }
            objects = fetchObjectsFromServer(3L, query);
            if (objects != null) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "\n\nObjects fetched from the server: "
                            + objects.size() + ": "
                            + (new GregorianCalendar().getTime()));
                }

                // Each fetched object is replaced by the instance held in the repository, and
                // objects not found there are dropped.
                objectsToReturn = new Vector(objects.size());
                for (int objectCount = 0; objectCount < objects.size(); objectCount++) {
                    IData newObject = (IData) objects.elementAt(objectCount);
                    if (this.m_repository.existsObject(newObject.getId())) {
                        newObject = this.m_repository.getObject(newObject.getId());
                        objectsToReturn.addElement(newObject);
                    }
                }
            }
            objects = null;
            this.m_lock._dbUnLock();
            return objectsToReturn;
        } catch (XError error) {
            this.m_lock._dbUnLock();

            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING,
                        "Error code: " + error.getErrorCode()); //$NON-NLS-1$
                if (!error.isRemote())
                    m_logger.log(Level.WARNING,
                            "Error description: " + error.getErrorDescription()); //$NON-NLS-1$
            }
            Vector params = error.getErrorParameters();
            params.addElement(query.toString());
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
            }
            this.m_lock._dbUnLock();
            throw new XError(-805371872,
                    false, e);

        }
    }

    /**
     * Returns a vector of data objects for given interface Id and of given
     * type.
     * 
     * @param interfaceId A GUID of the interface.
     * @param type A type of the data objects which may implement given
     *            interface.
     * @return all the data objects for a given interface Id and type.
     */
    public Vector getObjectsByInterface(GUID interfaceId, String type)
            throws XError {
        // Fetches the objects of a type that implement an interface, then adds the repository's
        // own matches for the same interface and type. Null or empty arguments are rejected, and
        // local and private databases return null.
        if (interfaceId == null) {
            throw new XError(-805306370, false);
        }

        if ((type == null) || type.length() == 0) {
            throw new XError(-805371868, false);
        }

        if (m_serverName.equals("LocalDatabase")
                || m_serverName.equals(PRIVATE_DATABASE)) {
            return null;
        }

        this.m_lock._dbLock();
        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "createGroupNode: Database is invalid."); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371791, false);
        }

        Vector objects = null;
        Vector objectsToReturn = null;
        try {
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "\n\nFetching from the server: "
                        + (new GregorianCalendar().getTime()));
            }
            Vector params = new Vector();
            params.addElement(interfaceId);
            params.addElement(type);
            objects = fetchObjectsFromServer(4L,
                    params);
            if (objects != null) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(
                        Level.FINE,
                        "\n\nObjects fetched from the server: " + objects.size()
                            + ": " + (new GregorianCalendar().getTime()));
                }
                objectsToReturn = new Vector(objects.size());
                for (int objectCount = 0; objectCount < objects.size(); objectCount++) {
                    IData newObject = (IData) objects.elementAt(objectCount);
                    if (this.m_repository.existsObject(newObject.getId())) {
                        newObject = this.m_repository.getObject(newObject.getId());
                        objectsToReturn.addElement(newObject);
                    }
                }

                // Also add matching objects created on the client.
                Vector clientSideObjects = this.m_repository.getObjectsByInterface(interfaceId, type);
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Client side objects fetched: " + clientSideObjects);
                }
                objectsToReturn.addAll(clientSideObjects);
            }
            objects = null;
            this.m_lock._dbUnLock();
            return objectsToReturn;
        } catch (XError error) {
            this.m_lock._dbUnLock();

            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Error code: " + error.getErrorCode()); //$NON-NLS-1$
                if (!error.isRemote())
                    m_logger.log(Level.WARNING, "Error description: " + error.getErrorDescription()); //$NON-NLS-1$
            }
            Vector params = error.getErrorParameters();
            params.addElement(interfaceId.toString());
            params.addElement(type);
            throw error;
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING, "exception ", e); //$NON-NLS-1$
            this.m_lock._dbUnLock();
            throw new XError(-805371872,
                    false, e);
        }
    }

    /**
     * This method marks the given type as prefetched.
     * 
     * @param type A name of the type to be marked.
     */
    public void setPreFetched(String type) {
        // Marks a type prefetched without locking; a null type is ignored.
        if (type != null)
            this.m_repository.setPreFetched(type);
    }

    /**
     * This method returns all the data objects in the repository.
     * 
     * @return all the data objects in the repository.
     */
    public Vector getAllObjects() {
        // Unlocked view of the repository's objects.
        return (this.m_repository.getAllObjects());
    }

    public Enumeration getObjectsEnum() {
        return (this.m_repository.getObjectsEnum());
    }

    /**
     * Installs a purger, gives it this database as its repository, and starts a fresh MRU queue of
     * m_maxMRUObjectQueueSize entries; it does not enable or start purging.
     */
    public void setPurger(IPurger purger) throws XError {
        if (purger == null) {
            throw new XError(-805306370, false);
        }
        m_purger = purger;
        try {
            this.m_purger.setRepository(this);
            m_mRUObjectQueue = new ObjectQueue(this.m_maxMRUObjectQueueSize);
        } catch (XError error) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Association to purger failed");
            }
            throw error;
        }
    }

    public boolean isPurgingEnabled() {
        return (m_isPurgingEnabled);
    }

    /**
     * Moves an accessed object to the rear of the MRU queue when purging is on. An object already
     * at the rear is left alone, so its timestamp is not updated. Each object gets one queue node,
     * created on its first access. No lock is taken here.
     */
    public void updateObjectAccessStatus(CIObject object) {
        if (object == null)
            return;

        if (m_isInvalid) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "updateObjectAccess: Database is invalid."); //$NON-NLS-1$
            return;
        }

        if (!m_isPurgingEnabled)
            return;

        // The rear of the queue holds the most recently used entry.
        if ((m_mRUObjectQueue.m_rear != null)
                && (m_mRUObjectQueue.m_rear.m_data == object))
            return;
        // Update the timestamp
        object.setTimeStamp();
        QueueNode entry = object.getQueueEntry();
        if (entry == null) {
            entry = new QueueNode(object);
            object.setQueueEntry(entry);
        }

        // A non-null return is the object that left the queue; its node reference is cleared,
        // which leaves it eligible for purging.
        CIObject objectRemoved = (CIObject) m_mRUObjectQueue.updateNodeStatus(entry);
        if (objectRemoved != null) {
            objectRemoved.setQueueEntry(null);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger
                        .log(
                                Level.FINE,
                                "Object " + objectRemoved.getId() + " is now set to be " //$NON-NLS-1$ //$NON-NLS-2$
                                        + "eligible for purging "); //$NON-NLS-1$
            }
        }
    }

    /** Add object to the repository */
    protected void insert(CIObject data) {
        // Inserts under the lock and starts an inactive purger when the object count equals the
        // threshold exactly, that is on the insert that reaches it; counts already above the
        // threshold are handled by startPurging.
        if (data == null)
            return;
        this.m_lock._dbLock();
        this.m_repository.insert(data);
        if (this.m_isPurgingEnabled) {
            if ((this.m_repository.getObjectCount() == this.m_purgingStartThreshold)
                    && (this.m_purger.isActive() == false)) {
                this.m_purger.start();
            }
        }
        this.m_lock._dbUnLock();
    }

    /** Delete object from database */
    protected void delete(CIObject data) {
        // Removes the object, drops its MRU node when purging is on, and pauses an active purger
        // once the count falls below the threshold.
        if (data == null)
            return;
        this.m_lock._dbLock();

        this.m_repository.delete(data);
        if (m_isPurgingEnabled) {

            QueueNode entry = data.getQueueEntry();
            if (entry != null) {
                this.m_mRUObjectQueue.removeNode(entry);
                data.setQueueEntry(null);
            }
            if ((this.m_repository.getObjectCount() < this.m_purgingStartThreshold)
                    && (this.m_purger.isActive() == true)) {
                this.m_purger.pause();
            }
        }
        this.m_lock._dbUnLock();
    }

    /**
     * Removes an object through the repository's purge, without locking and without touching the
     * MRU queue.
     */
    public void purge(CIObject data) {
        if (data == null)
            return;
        this.m_repository.purge(data);
    }

    /**
     * This method returns the identifier of this database.
     * 
     * @return identifier.
     */
    public VxObjID getID() {
        return this.m_id;
    }

    public String getPersistentID() {
        return (this.m_persistentId);
    }

    // Marshalling of database properties.

    /**
     * This method un-marshall the data from a given propertyset.
     * 
     * @param propset A property set having all the properties.
     */
    public void unmarshall(PropertySet propset) throws DataMarshallException {
        // Restores the database id from the "DatabaseId" property, then lets the repository read
        // its objects from the same set. Any failure is logged and replaced by a
        // DataMarshallException without the original exception attached.
        try {
            // Read the database id
            m_id = (VxObjID) propset.getProperty("DatabaseId") //$NON-NLS-1$
                    .getValue();
            if (this.m_logger.isLoggable(Level.FINE))
                this.m_logger.log(Level.FINE, "Database Id: " + this.m_id); //$NON-NLS-1$

            // unmarshall repository objects
            this.m_repository.unmarshall(propset);

            if (this.m_logger.isLoggable(Level.FINE))
                this.m_logger.log(Level.FINE, "Un-marshalled database object."); //$NON-NLS-1$
        } catch (Exception e) {
            if (this.m_logger.isLoggable(Level.SEVERE))
                this.m_logger.log(Level.SEVERE, " exception ", e); //$NON-NLS-1$
            throw new DataMarshallException("Failed to un-marshall database object."); //$NON-NLS-1$
        }
    }

    /**
     * This method marshalls the data into a given propertyset.
     * 
     * @param propset A property set having all the properties.
     */
    public void marshall(PropertySet propset) throws DataMarshallException {
        // Writes the id under "DatabaseId", followed by the repository's content, which is the
        // layout unmarshall reads back.
        try {
            // Marshall database id
            propset.insert(new Property(
                    11, 0L,
                    "DatabaseId",
                    this.m_id));

            this.m_repository.marshall(propset);
            if (this.m_logger.isLoggable(Level.FINE))
                this.m_logger.log(Level.FINE, "Marshalled database object."); //$NON-NLS-1$
        } catch (Throwable e) {
            if (this.m_logger.isLoggable(Level.SEVERE)) {
                this.m_logger.log(Level.SEVERE, "Exception ", e); //$NON-NLS-1$
            }
            throw new DataMarshallException("Failed to marshall database object."); //$NON-NLS-1$
        }
    }

    /**
     * Reads one property set from the stream and unmarshalls it; a read error becomes a
     * DataMarshallException.
     */
    public void fromInputStream(DOMInputStream is) throws DataMarshallException {
        //Read Database properties
        PropertySet dbpropset = null;
        try {
            dbpropset = is.readPropertySet();
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e); //$NON-NLS-1$
            throw new DataMarshallException("Failed to read property set for database."); //$NON-NLS-1$
        }
        // Un-marshall from the inputstream
        unmarshall(dbpropset);

    }

    /**
     * Marshalls into a new property set and writes it to the stream as one unit.
     */
    public void toOutputStream(DOMOutputStream os) throws DataMarshallException {
        //Create property set for database properties
        PropertySet dbpropset = new PropertySet();
        marshall(dbpropset);

        // Write Propertyset to outputstream
        try {
            os.writePropertySet(dbpropset);
        } catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Exception ", e); //$NON-NLS-1$
            throw new DataMarshallException(
                    "Failed to write propertyset for database."); //$NON-NLS-1$
        }
    }

    public int getDOMObjectType() {
        return (1001);
    }

    public boolean isInValid() {
        return m_isInvalid;
    }

    /**
     * Releases everything this database holds once the connection is gone: purger, MRU queue,
     * repository, connection, listeners, notification queue, event model, id and extension
     * objects. It refuses, returning false, while still connected. Setting m_isInvalid here is
     * what turns most later calls into early returns.
     */
    public boolean cleanup() {

        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Cleaning up database."); //$NON-NLS-1$
        this.m_lock._dbLock();

        if (isConnectedToServer()) {
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO,
                        "Cleaning rejected as container is still connected.");
            this.m_lock._dbUnLock();
            return false;
        }

        if (this.m_purger != null) {
            this.m_purger.shutdown();
            this.m_purger = null;
            m_isPurgingEnabled = false;
        }
        if (m_mRUObjectQueue != null) {
            m_mRUObjectQueue.cleanup();
        }
        m_mRUObjectQueue = null;
        this.m_alive = false;
        this.m_timeStamp = 0;
        if (m_repository != null) {
            this.m_repository.cleanup();
        }
        m_repository = null;

        m_connection = null;
        m_iDatabaseListeners = null;
        m_notificationsQueue = null;
        m_eventTreeModel = null;
        m_id = null;
        m_isInvalid = true;

        if (this.m_extensionObjects != null) {
            for (int i = 0; i < this.m_extensionObjects.size(); i++) {
                Object obj = this.m_extensionObjects.elementAt(i);
                obj = null;
            }
            this.m_extensionObjects = null;
        }
        this.m_lock._dbUnLock();

        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Database cleaned up."); //$NON-NLS-1$
        return true;
    }

    /**
     * Sends the connection delete event while the listeners and the event model still exist, then
     * cleans up; it returns cleanup's result, which is false while connected.
     */
    public boolean offlineCleanup() {
        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Cleaning up offline database."); //$NON-NLS-1$

        boolean isDatabaseCleaned = true;
        this.m_lock._dbLock();
        // Send an event notification
        sendConnBreakNotification();
        isDatabaseCleaned = this.cleanup();
        this.m_lock._dbUnLock();

        if (m_logger.isLoggable(Level.INFO)) {
            m_logger.log(Level.INFO, "Offline Database cleaned up.");//$NON-NLS-1$
        }
        return isDatabaseCleaned;
    }

    /**
     * Returns the alive flag used for the heart beat ping.
     */
    public boolean isAlive() {
        // Heartbeat flag, set by every received packet and cleared when the connection breaks, is
        // disconnected or is cleaned up.
        return this.m_alive;
    }

    /**
     * This method sets the alive flag information.
     * 
     * @param flag A boolean information used for hear beat ping on the
     *            container.
     */
    public void setAlive(boolean flag) {
        this.m_alive = flag;
    }

    /**
     * This method returns an time stamp information.
     * 
     * @return The last pinged time stamp information is returned
     */
    public long getLastPingedTime() {
        return this.m_timeStamp;
    }

    /**
     * Sets last pinged time.
     * 
     * @param timeStamp
     */
    public void setLastPingedTime(long timeStamp) {
        this.m_timeStamp = timeStamp;
    }

    /**
     * Opens an update sequence by raising the depth; each call must be paired with an
     * updateSequenceEnd.
     */
    protected void updateSequenceStart() {
        this.m_lock._dbLock();
        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, "In updateSequenceStart"); //$NON-NLS-1$
        m_notificationSemaphore++;
        this.m_lock._dbUnLock();
    }

    /**
     * Closes one level of update sequence, and a depth of zero is ignored. The queue is flushed in
     * order and cleared when flush is forced, or when this is the outermost level and something is
     * queued; the depth drops by one in every non-zero case. For example start, start, notify, end
     * leaves depth 1 with the notification still queued, and the next end dispatches it and
     * returns to 0.
     */
    protected void updateSequenceEnd(boolean flush) {
        this.m_lock._dbLock();
        if (m_notificationSemaphore == 0) {
            this.m_lock._dbUnLock();
            return;
        }
        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, "In updateSequenceEnd"); //$NON-NLS-1$

        // With flush false at a depth above one, the queue is kept for the enclosing sequence.
        if (flush || ((m_notificationSemaphore <= 1) && (!m_updateSequenceQueue
                .isEmpty()))) {
            int notificationSize = m_updateSequenceQueue.size();
            for (int count = 0; count < notificationSize; count++) {
                changeNotify((ChangeNotification) m_updateSequenceQueue.elementAt(count));
            }
            m_updateSequenceQueue.clear();
            m_notificationSemaphore--;
        } else if (m_notificationSemaphore != 0)
            m_notificationSemaphore--;
        this.m_lock._dbUnLock();
    }

    /**
     * Queues a notification for the open update sequence. With optimization on, a new non-delete
     * notification replaces the first queued one with the same id string and goes to the end,
     * while a delete removes every queued notification for the same object. For example
     * [data.change X, relation.child X] followed by a delete of X leaves [delete X].
     */
    private void addToUpdateSequence(ChangeNotification notification) {
        if (notification == null)
            return;

        this.m_lock._dbLock();

        if (!m_optimizeNotifications) {
            m_updateSequenceQueue.addElement(notification);
            this.m_lock._dbUnLock();
            return;
        }
        if (m_logger.isLoggable(Level.INFO))
            m_logger.log(Level.INFO, "Optimizing notifications. "); //$NON-NLS-1$

        // get the notificationId
        String eventString = notification.getNotificationId();
        VxObjID objectId = notification.getObjectId();
        // if one instance of current notification is present in the queue,
        // remove it
        if (eventString.indexOf("object.delete") == -1) {
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,
                        "Notification Optimization : check for duplicate notification");
            for (Iterator iterator = m_updateSequenceQueue.iterator(); iterator
                    .hasNext();) {
                ChangeNotification queueNotification = (ChangeNotification) iterator
                        .next();
                if (queueNotification.getNotificationId().equals(eventString)) {
                    if (m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE,
                                "Notification Optimization :"//$NON-NLS-1$
                                        + queueNotification.getNotificationId()
                                        + " removed duplicate notification");
                    // The loop breaks right after removeElement, so the iterator is never advanced
                    // after the Vector was changed outside it.
                    m_updateSequenceQueue.removeElement(queueNotification);
                    break;
                }
            }

        } else {
            if (m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE,
                        "Notification Optimization : check for delete notification");
            for (Iterator iterator = m_updateSequenceQueue.iterator(); iterator
                    .hasNext();) {
                ChangeNotification queueNotification = (ChangeNotification) iterator
                        .next();
                if (queueNotification.getObjectId().equals(objectId)) {
                    if (m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE,
                                "Notification Optimization :"//$NON-NLS-1$
                                        + queueNotification.getNotificationId()
                                        + " removed because of delete notification");
                    // Removing through the iterator lets the scan continue over the rest of the
                    // queue.
                    iterator.remove();
                }
            }
        }

        // add this notification at the last
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE,
                    "Notification Optimization: Adding notificaiton to queue");//$NON-NLS-1$
            m_logger.log(Level.FINE, notification.getNotificationId());
        }

        m_updateSequenceQueue.add(notification);
        this.m_lock._dbUnLock();
    }

    /**
     * Pauses an active purger and turns purging off; false means there was no purger or pausing
     * threw.
     */
    protected boolean pausePurging() {
        this.m_lock._dbLock();

        try {
            if (m_purger == null) {
                this.m_lock._dbUnLock();
                return (false);
            }
            if (m_purger.isActive()) {
                m_purger.pause();
            }
            m_isPurgingEnabled = false;
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO, "Purging paused");//$NON-NLS-1$ 
        } catch (Throwable t) {
            if (m_logger.isLoggable(Level.INFO))
                m_logger.log(Level.INFO,
                        "Unable to pause purging for: " + getServerName());//$NON-NLS-1$ 
            this.m_lock._dbUnLock();
            return (false);
        }

        this.m_lock._dbUnLock();
        return (true);
    }

    /**
     * Turns purging on and starts the purger only if the repository already holds at least the
     * threshold; otherwise insert starts it later. m_isPurgingEnabled is set before the purger
     * check, so it stays true even when this returns false for a missing purger.
     */
    protected boolean startPurging() {
        this.m_lock._dbLock();

        m_isPurgingEnabled = true;
        try {
            if (m_purger == null) {
                this.m_lock._dbUnLock();
                return (false);
            } else {
                if ((m_purger.isActive() == false)) {
                    if (this.m_repository.getObjectCount() >= m_purgingStartThreshold) {
                        m_purger.start();
                        if (m_logger.isLoggable(Level.INFO))
                            m_logger.log(Level.INFO, "Purging started");//$NON-NLS-1$
                    } else {
                        if (m_logger.isLoggable(Level.FINE))
                            m_logger.log(Level.FINE,
                                    "purging not started, less objects");
                    }
                }
            }
        } catch (Throwable t) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Unable to start purging for: " + getServerName(), t);//$NON-NLS-1$ 
            m_lock._dbUnLock();
            return (false);
        }

        m_lock._dbUnLock();
        return (true);
    }

    /**
     * Shuts down and discards the purger and turns purging off; with no purger it does nothing.
     */
    protected void stopPurging() {
        this.m_lock._dbLock();
        try {
            if (m_purger != null)
            {
                m_purger.shutdown();
                m_purger = null;
                m_isPurgingEnabled = false;
            }
        } catch (Throwable t) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Unable to stop purging for: " + getServerName());
        }
        this.m_lock._dbUnLock();
    }

    /**
     * Reports only connected or disconnected, from isConnectedToServer; DATABASE_OFFLINE is never
     * reported.
     */
    public long getState() {
        if (isConnectedToServer()) {
            return DATABASE_CONNECTED;
        } else
            return DATABASE_DISCONNECTED;
    }

    /**
     * Returns the lock shared by this database's methods; any code holding it blocks all of them.
     */
    public Lock getLockObject() {
        return (this.m_lock);
    }

    /**
     * Session-level connection check delegated to the database manager under the lock; without a
     * connection, every session counts as disconnected.
     */
    public boolean isConnectedToServer(String strSessionId) {
        this.m_lock._dbLock();
        if (m_connection == null) {
            this.m_lock._dbUnLock();
            return (false);
        }

        boolean retValue = ((CIDatabaseManager) DatabaseManager.getInstance())
                .isClientSessionConnected(strSessionId, this);
        this.m_lock._dbUnLock();
        return retValue;
    }

    /**
     * Decides once, from the server capabilities, whether change notifications arrive as scalable
     * (25) or plain (11) packets, and caches the answer; the first call needs a connection.
     */
    public int getTypeOfChangeNotification() {
        if (m_changeNotificationType == -1) {
            boolean bValue = this.getConnectionObject().getServerCapabilities()
                    ._isNotificationInvalidateSupported();
            if (bValue)
                m_changeNotificationType = 25;
            else
                m_changeNotificationType = 11;
        }
        return m_changeNotificationType;
    }

    /**
     * The MRU queue exists only between setPurger and cleanup.
     */
    public boolean isObjectPresentinMRU(IData data) {
        return (this.m_mRUObjectQueue.isObjectPresent(data));
    }

    /**
     * This class is its own domain: getDomainContainer and both forms of
     * getAgentContainerFromDomain return this database for any agent id, and getAgentIdsInDomain
     * lists no agent ids.
     */
    public IContainer getDomainContainer() {
        return (this);
    }

    public Object[] getAgentIdsInDomain() {
        return (null);
    }

    public IContainer getAgentContainerFromDomain(GUID agentId)
            throws XError {
        return (this);
    }

    public IContainer getAgentContainerFromDomain(GUID agentId, boolean create)
            throws XError {
        return (this);
    }

    public String toString() {
        return ("Database " + this.m_agentId.toString());
    }

    public GUID getAgentId() {
        return (this.m_agentId);
    }

    public String getAgentPersistentId() {
        return (this.m_persistentId);
    }

    public String getHostName() {
        return (getServerName());
    }

    public void setHostGuid(String hguid) {
        this.m_hostGuid = hguid;
    }

    /**
     * Supports only the "HostGuid" property, and the context must be an agent GUID. The HostGuid
     * property of the "VRTS_HostAgent" object with that id is returned as text, or, failing that,
     * the one from the matching "VRTS_Agent" object. Other property names or no match give null,
     * and null or empty arguments throw.
     */
    public Object getProperty(String saughtProp, Object objContext)
            throws XError {
        if ((objContext == null) || (saughtProp == null)
                || (saughtProp.length() == 0))
            throw new XError(-805306370, false);

        if (saughtProp.equals("HostGuid")) {
            if (!(objContext instanceof GUID))
                throw new XError(-805306370,
                        false);
            GUID guid = (GUID) objContext;

            Vector hostAgentOb = this.getObjects("VRTS_HostAgent");
            if (hostAgentOb != null) {
                for (int j = 0; j < hostAgentOb.size(); j++) {
                    IData obj = (IData) hostAgentOb.get(j);
                    if (obj.getId().equals(new VxObjID(guid))) {
                        Property hostGuidProp = obj
                                .getProperty("HostGuid");
                        return (hostGuidProp.getValue().toString());
                    }
                }
            }

            hostAgentOb.clear();
            hostAgentOb = this.getObjects("VRTS_Agent");
            if (hostAgentOb != null) {
                for (int j = 0; j < hostAgentOb.size(); j++) {
                    IData obj = (IData) hostAgentOb.get(j);
                    if (obj.getId().equals(new VxObjID(guid))) {
                        Property hostGuidProp = obj
                                .getProperty("HostGuid");
                        return (hostGuidProp.getValue().toString());
                    }
                }
            }

        }
        return (null);
    }

    /**
     * Derives the OS name once: the first "VRTS_SystemGroup" object's creator provider has a
     * "VERSION" property, and the text before its first '#' is kept, so "Name#rest" gives "Name".
     * No system group object, or a fetch error, leaves it null.
     */
    protected String getOSname() {
        if (m_os_name == null) {
            try {
                Vector objects = this.getObjects("VRTS_SystemGroup");
                if (objects.isEmpty())
                    return (m_os_name);

                IData systemGroupObject = (IData) objects
                        .get(0);

                Provider systemProvider = systemGroupObject
                        .getCreatorProvider();

                if (systemProvider != null) {
                    Property versionProp = systemProvider
                            .getProperty("VERSION");
                    String os_version = versionProp.getValue().toString();

                    StringTokenizer versionSeparator = new StringTokenizer(
                            os_version,
                            "#");

                    this.setOSname(versionSeparator.nextToken());
                }
            } catch (XError e) {
                if (m_logger.isLoggable(Level.WARNING))
                    m_logger
                            .log(Level.WARNING, "Failed to fetch VRTS_SystemGroup", e);

            }
        }
        return (m_os_name);
    }

    public void setDisplayName(String name) {
        this.m_displayName = name;
    }

    public String getDisplayName() throws XError {
        return this.m_displayName;
    }

    public void setOSname(String name) {
        if (name != null) {
            this.m_os_name = name;
        }
    }

    /**
     * Creates a packet of the given data type addressed to a connection id, or returns null if the
     * factory gives none.
     */
    private PacketData getPacketData(int type, String serverIdentifier) {
        PacketData packetData = (PacketData) DOMObjectFactory.getDOMObjectForType(1000);
        if (packetData != null) {
            packetData.setDataType(type);
            packetData.setServerIdentifier(serverIdentifier);
        }
        return packetData;
    }

    /**
     * Sends the credential in a WebUserInfoRequest over the given connection and waits for the
     * reply, which is ignored; an XError from the round trip propagates to callDispatch's caller.
     */
    private void webAuthenticate(Connection connection, String credential)
            throws XError {
        WebUserInfoRequest webuserInforequest = new WebUserInfoRequest(
                credential);
        RequestContext webUserInfoContext = new RequestContext();
        webUserInfoContext.setRequest(webuserInforequest);
        PacketData request = getPacketData(webuserInforequest.getMessageType(),
                connection.getConnectionId());
        request.setData(webuserInforequest);
        request.setRequestContext(webUserInfoContext);
        connection.sendRecv(request);
    }
}
