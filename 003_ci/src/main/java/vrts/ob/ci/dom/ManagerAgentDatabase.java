package vrts.ob.ci.dom;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * Database that spans a managing agent's domain; each other agent in the domain gets its own
 * AgentDatabase in m_agentDbs, keyed by the agent's TRANSIENT_ID GUID.
 */
public class ManagerAgentDatabase extends Database {
  /**
   * Keyed by transient GUID. The manager agent's own id never gets an entry, because
   * addAgentDatabase records only its IP address.
   */
  Hashtable m_agentDbs = new Hashtable();

  /**
   * Listeners from registerForEventForAll, kept so that agent databases created later get the same
   * registrations.
   */
  private ArrayList m_dbListenerStoreArr = new ArrayList();

  private String[] m_ipAddresses;

  /**
   * Constructs a database object corresponding to the span of domain
   */
  public ManagerAgentDatabase(String name) {
    super(name);
  }

  public void setRootId(GUID rootId) {
    m_agentId = rootId;
  }

  public String[] getIpAddresses() {
    return m_ipAddresses;
  }

  public void setIpAddresses(String[] ips) {
    m_ipAddresses = ips;
  }

  /**
   * Adds an agent database into list. This connects to agent if it is running.
   */

  public void addAgentDatabase(IData node) {
    if (node == null) {
      return;
    }
    // The lock is held while the agent is checked and added. It is released before the init thread
    // starts so that the thread does not wait on this database.
    m_lock._dbLock();
    boolean lockReleased = false;
    // Check to see if the agent agent is UP or DOWN before adding it
    Property stateProp = node.getProperty("State");
    Uint32 state = (Uint32) (stateProp.getValue());
    // Only agents with bit 0x20000 set in State are added; any other state returns without adding.
    if ((state.longValue() & 0x20000L) != 0x20000L) {
      m_lock._dbUnLock();
      return;
    }

    try {
      Property persistentIdProp = node.getProperty("PERSISTENT_ID");
      String persistentId = persistentIdProp.getValue().toString();

      Property transIdProp = node.getProperty("TRANSIENT_ID");
      GUID transId = (GUID) transIdProp.getValue();

      Property nameProp = node.getProperty("Name");
      String name = nameProp.getValue().toString();

      Property hostName = node.getProperty("Host");
      String host = hostName.getValue().toString();

      // get the host guid
      Property hostGuid = node.getProperty("HostGuid");
      String hguid = hostGuid.getValue().toString();

      // get the OS name
      Property osname = node.getProperty("OS_NAME");
      // OS_NAME and IpAddress are optional and stay null when absent. The other properties are
      // read without a null check, so a missing one ends in the Throwable handler.
      String os = null;
      if (osname != null) {
        os = osname.getValue().toString();
      }

      Property addressProp = node.getProperty("IpAddress");
      String ipAddress = null;
      if (addressProp != null) {
        ipAddress = ((SimpleString) addressProp.getValue()).toString();
      }

      // The agent obbject is not the agent for this database.
      // It is another database to which client has to connect
      if (!transId.equals(m_agentId)) {
        AgentDatabase agentDb = new AgentDatabase(persistentId, transId, ipAddress, name, host, this);
        agentDb.setHostGuid(hguid);
        agentDb.setAgentObject(node);
        // The entry is stored before the type, listener and init setup, so later lookups can find
        // the database even if a step below fails.
        m_agentDbs.put(transId, agentDb);

        //To populate types of objects, each Agent support
        setUpTypesForAgent(agentDb, node);

        // Listen for interface changes
        registerListnerForEvent(agentDb);
        InterfaceUpdater updater = new InterfaceUpdater(agentDb);
        agentDb.registerForEvent(updater, "event.vrts.dom.type.*.interface.change.");
        // Release the lock before the initializing thread is started.
        m_lock._dbUnLock();
        lockReleased = true;
        if (osname != null) {
          agentDb.setOSname(os);
        }

        InitAgentDatabaseThread initThread = new InitAgentDatabaseThread(agentDb);
        initThread.start();
      } else {
        m_serverIPAddress = ipAddress;
      }
    } catch (XError error) {
      if (m_logger.isLoggable(Level.SEVERE)) {
        m_logger.log(Level.SEVERE, "error fetching VRS_Type from agent");
      }
    } catch (Throwable e) {
      if (m_logger.isLoggable(Level.SEVERE)) {
        m_logger.log(Level.SEVERE, "Exception occured while adding Agent in Database");
      }
    } finally {
      if (!lockReleased) {
        m_lock._dbUnLock();
      }
    }
  }

  /**
   * Returns true, if the communication is open, otherwise false. Need to check
   * for connection to this agent also.
   */

  public boolean isConnectedToServer(GUID agentId) {
    // Agent connectivity is only meaningful while the manager connection is up; when it is down,
    // false is returned for every agent.
    boolean isManagerAgentDatabaseConnected = super.isConnectedToServer();

    // If connection to ManagerAgent is not found return
    if (!isManagerAgentDatabaseConnected) {
      return isManagerAgentDatabaseConnected;
    }

    // For another agent, connected means the cached agent object exists and its State has bit
    // 0x20000 set.
    if (agentId.equals(m_agentId)) {
      return isManagerAgentDatabaseConnected;
    } else {
      try {
        IContainer container = getAgentContainerFromDomain(agentId);
        if (container == this) {
          return isManagerAgentDatabaseConnected;
        }
        if (!(container instanceof AgentDatabase)) {
          return false;
        }
        AgentDatabase agentDb = (AgentDatabase) container;
        IData agentObj = agentDb.getAgentObject();
        if (agentObj == null) {
          return false;
        }
        Property stateProp = agentObj.getProperty("State");
        if (stateProp == null) {
          return false;
        }
        Uint32 state = (Uint32) (stateProp.getValue());
        if ((state.longValue() & 0x20000L) != 0x20000L) {
          return false;
        }
      } catch (XError error) {
        return false;
      }

      return true;
    }
  }

  void addObjectsToCache(Vector dataObjects, GUID agentId) {
    // A null id or the manager's own id goes to this database's cache; an unknown agent id drops
    // the objects.
    if (agentId == null || agentId.equals(m_agentId)) {
      addObjectsToCache(dataObjects);
      return;
    }

    m_lock._dbLock();
    Database db = (Database) m_agentDbs.get(agentId);
    m_lock._dbUnLock();

    if (db != null) {
      db.addObjectsToCache(dataObjects);
    }
  }

  /**
   * This will get those objects from the supported types for this perticular
   * agent and cache into the Agent Database with proper hierarchy.
   */
  private void setUpTypesForAgent(Database agentDb, IData agentObject) {
    Property typeProp = agentObject.getProperty("AGENT_TYPES");
    if (typeProp == null) {
      if (m_logger.isLoggable(Level.WARNING)) {
        m_logger.log(Level.WARNING, "setUpTypesForAgents: no supported types property");
      }
      return;
    }

    // Each type is added without hierarchy first, then all of them again as a batch, presumably so
    // the batch call can link them to each other.
    m_lock._dbLock();
    Vector types = (Vector) typeProp.getValue();
    Vector strTypes = new Vector();

    int typeCount = types.size();
    Vector atypeObjs = new Vector(typeCount);

    for (int i = 0; i < typeCount; i++) {
      String typeName = types.elementAt(i).toString();
      strTypes.add(typeName);
      //inherently-shared type
      TypeObject dto = getTypeObject(typeName);
      Vector superNames = null;
      Vector derivedNames = null;

      if (dto != null) {
        derivedNames = dto.getDerivedTypeNames();
        superNames = dto.getSuperTypeNames();
      }
      TypeObject to = new TypeObject(typeName, derivedNames, superNames);
      to.setParentDatabase(agentDb);
      agentDb.addTypeObjectToCacheNoHierarchy(to);
      atypeObjs.addElement(to);
    }
    agentDb.addTypeObjectsToCache(atypeObjs);

    m_lock._dbUnLock();
  }

  public void disconnect(IDatabaseListener iDatabaseListener) throws XError {

    m_lock._dbLock();
    // An invalid database cannot be disconnected; it raises an error instead of doing nothing
    // quietly.
    if (m_isInvalid) {
      if (m_logger.isLoggable(Level.WARNING)) {
        m_logger.log(Level.WARNING, "disconnect: Database is invalid.");
      }
      m_lock._dbUnLock();
      throw new XError(-805371791, false);
    }

    try {
      m_iDatabaseListeners.removeElement(iDatabaseListener);
      ((CIDatabaseManager) (DatabaseManager.getInstance())).updateClientSessionInfo(this, iDatabaseListener);
      // The connection is kept until the last listener disconnects; only then are the connection
      // and all agent databases torn down.
      if (m_iDatabaseListeners.size() != 0) {
        m_lock._dbUnLock();
        return;
      }

      m_isOffline = false;
      // The following call terminates the connection.
      ((CIDatabaseManager) (DatabaseManager.getInstance())).breakConnection(this);

      Set keys = m_agentDbs.keySet();
      Iterator keyIterator = keys.iterator();
      if (keyIterator == null) {
        m_lock._dbUnLock();
        return;
      }

      while (keyIterator.hasNext()) {
        GUID agentid = (GUID) (keyIterator.next());
        // Skip the manager agent itself
        if (!agentid.equals(m_agentId)) {
          AgentDatabase agentDatabase = (AgentDatabase) m_agentDbs.get(agentid);
          agentDatabase.disconnect(iDatabaseListener);
          // Marked invalid so any later disconnect on this agent database fails fast instead of
          // tearing down again.
          agentDatabase.m_isInvalid = true;
          agentDatabase.sendConnBreakNotification();
        }
      }

      // Cleared after the loop; removing entries while iterating the key set would break the
      // iterator.
      m_agentDbs.clear();

      //send ConnBreak notification

      sendConnBreakNotification();

      // Resets the timestamp so a reconnect begins with no earlier state.
      m_timeStamp = 0;

    }

    catch (XError error) {
      m_lock._dbUnLock();
      error.setErrorSource(this);
      throw error;
    } catch (Exception e) {
      m_lock._dbUnLock();
      // this is a connection broken error.
      XError error = new XError(-805371900, this, false);
      error.setErrorSource(this);
      error.setBaseException(e);
      throw error;
    }

    m_lock._dbUnLock();
  } // disconnect ends

  /**
   * Agents are notified before the base class handles the break. A failure in one agent is logged
   * and does not stop the others.
   */
  public void onConnectionBreak(String serverName) {

    Collection agents = m_agentDbs.values();
    if (agents == null) {
      return;
    }
    Iterator agentIterator = agents.iterator();
    while (agentIterator.hasNext()) {
      Database agentDb = (Database) (agentIterator.next());
      try {
        agentDb.onConnectionBreak(agentDb.getServerName());
      } catch (Exception error) {
        if (m_logger.isLoggable(Level.SEVERE)) {
          m_logger.log(Level.SEVERE, "Agent connection break listener error ");
        }
      }
    }

    super.onConnectionBreak(serverName);
  }

  /**
   * Override the updateCacheToAddObject method to add agent databases
   */
  protected boolean updateCacheToAddObject(ChangeNotification notification) {
    boolean update = super.updateCacheToAddObject(notification);

    m_lock._dbLock();

    // A new VRTS_Agent object is turned into an agent database, subject to the same State bit
    // check as addAgentDatabase.
    if (notification.getObjectType().equals("VRTS_Agent")) {
      VxObjID agentId = notification.getObjectId();
      if (agentId != null) {
        IData node = m_repository.getObject(agentId);
        addAgentDatabase(node);
      }
    }
    if (notification.getObjectType().equals("VRTS_Extension")) {
      // Cleared so extension objects are looked up again after a new extension appears.
      m_extensionObjects = null;
    }
    m_lock._dbUnLock();
    return update;
  }

  /**
   * Override the updateCacheToDeleteObject method to disconnect agent
   */

  protected boolean updateCacheToDeleteObject(ChangeNotification notification) {
    IData agentNode = null;
    if (notification.getObjectType().equals("VRTS_Agent") && notification.getObjectId() != null) {
      agentNode = m_repository.getObject(notification.getObjectId());
    }
    boolean update = super.updateCacheToDeleteObject(notification);

    if (notification.getObjectType().equals("VRTS_Agent")) {
      m_lock._dbLock();
      // Entries are keyed by transient GUID, which is read from the agent object before deletion.
      Property tidProp = (agentNode == null) ? null : agentNode.getProperty("TRANSIENT_ID");
      if (tidProp != null && tidProp.getValue() != null) {
        AgentDatabase db = (AgentDatabase) (m_agentDbs.remove(tidProp.getValue()));
        if (db != null) {
          db.cleanup();
        }
      }
      m_lock._dbUnLock();
    }
    return update;
  }

  public boolean changeNotify(ChangeNotification notification) {

    /*
     * If an agent has gone down (its State is zero), break the connection of
     * its agent database and remove that database.
     */
    if (notification.getIntegerNotificationType() == 2) {
      if (notification.getObjectType().equals("VRTS_Agent")) {
        try {
          VxObjID agentObjID = notification.getObjectId();
          IData agentObj = getObject(agentObjID);

          Property stateProperty = agentObj.getProperty("State");
          Property tidProperty = agentObj.getProperty("TRANSIENT_ID");
          if (stateProperty != null && tidProperty != null) {
            if ((((Uint32) (stateProperty.getValue())).intValue()) == 0) {
              GUID tid = (GUID) tidProperty.getValue();
              Database aDb = (Database) m_agentDbs.get(tid);
              if (aDb != null) {
                // An offline database has already dropped its connection, so only its map entry is
                // removed.
                if (aDb.m_isOffline == false) {
                  /*
                   * need to cleanup here.
                   */
                  aDb.onConnectionBreak(aDb.getServerName());
                }
                m_agentDbs.remove(tid);
              }
            }
          }
        } catch (XError error) {
          m_logger.log(Level.SEVERE, "Error in processing check for agent down in MgrAgentDb", error);
        }
      }
    }
    // The base class processes every notification, including after the agent-down handling above.
    boolean result = super.changeNotify(notification);
    return result;
  }

  /**
   * With create set, this delegates to the loading overload. Otherwise it only looks in the cache:
   * null for NULL_GUID or an unknown agent, and this database for null or the manager's own id.
   */
  public IContainer getAgentContainerFromDomain(GUID agentId, boolean create) throws XError {
    m_lock._dbLock();

    IContainer db = null;

    if (create) {
      db = getAgentContainerFromDomain(agentId);
      m_lock._dbUnLock();
      return db;
    }

    IContainer agentDb = null;

    if (agentId == null || (agentId.equals(m_agentId))) {
      m_lock._dbUnLock();
      return this;
    }

    if (agentId.equals(Database.NULL_GUID)) {
      m_lock._dbUnLock();
      return null;
    }

    agentDb = (IContainer) (m_agentDbs.get(agentId));

    if (agentDb == null) {
      m_lock._dbUnLock();
      return null;
    }

    m_lock._dbUnLock();
    return agentDb;
  }

  /**
   * This will return the IContainer interface to the database object for this
   * particular manageragnet ie this agent or if try to load it if not found
   * and return to the caller after cross checking with repository
   */
  public IContainer getAgentContainerFromDomain(GUID agentId) throws XError {
    m_lock._dbLock();
    IContainer agentDb = null;

    // Agent databases are used only when the server version is 33; on any other version every id
    // resolves to this database.
    if (agentId == null || agentId.equals(m_agentId) || agentId.equals(Database.NULL_GUID) || this.getVersion() != 33) {
      m_lock._dbUnLock();
      return this;
    }
    agentDb = (IContainer) (m_agentDbs.get(agentId));
    if (agentDb == null) {
      // We do not have this agent, lets check to see if repository
      // has some information on this agent that we may be unaware of.
      Vector agentObs = getObjects("VRTS_Agent");
      // When the repository has no agent list, agentDb stays null and is returned without an
      // error.
      if (agentObs != null) {
        // atleast now we have the list of the agents , lets hunt into it to
        // find this agent that we are stuggling for
        int agentCount = agentObs.size();
        for (int i = 0; i < agentCount; i++) {
          IData agntObj = (IData) agentObs.elementAt(i);
          // Now get the Property of TRANSIENT_ID for this agent.
          Property tIdProp = agntObj.getProperty("TRANSIENT_ID");
          if (tIdProp != null) {
            GUID tId = (GUID) tIdProp.getValue();
            if (tId.equals(agentId)) {
              // We have a match, if we are in stable state
              // everything is ok or else we got to return this as yet
              // unavailable GUID
              Property stateProp = agntObj.getProperty("State");
              Uint32 stateint = (Uint32) stateProp.getValue();
              // A matching agent that is up is added on demand. One that is not up raises
              // -805371770; no match at all raises -805371769.
              if ((stateint.longValue() & 0x20000L) == 0x20000L) {
                if (m_logger.isLoggable(Level.WARNING)) {
                  m_logger.log(Level.INFO, ("Agent State Up for " + tId.toString()));
                }
                // addAgentDatabase also takes the lock. This assumes the lock can be taken again
                // by the thread that already holds it.
                addAgentDatabase(agntObj);
                agentDb = (IContainer) (m_agentDbs.get(agentId));
                break;
              } else {
                if (m_logger.isLoggable(Level.WARNING)) {
                  m_logger.log(Level.INFO, ("Agent State NOT Up for " + tId.toString()));
                }
                m_lock._dbUnLock();
                throw new XError(-805371770, false);
              }
            }
          }
        }
        if (agentDb == null) {
          m_lock._dbUnLock();
          throw new XError(-805371769, false);
        }
      }
    }
    m_lock._dbUnLock();
    return agentDb;
  }

  /**
   * This will return a list of agentids directly parented into the manageragent
   */
  public Object[] getAgentIdsInDomain() {
    // Returns null when the version is not 33, when there are no agents, or when there is only the
    // manager agent.
    if (this.getVersion() != 33) {
      return null;
    }
    Vector agentObs = null;
    try {
      m_lock._dbLock();
      agentObs = getObjects("VRTS_Agent");
      m_lock._dbUnLock();
    } catch (XError error) {
      if (m_logger.isLoggable(Level.WARNING)) {
        m_logger.log(Level.WARNING, "disconnect: Database is invalid.");
      }
      m_lock._dbUnLock();
      return null;
    }

    if (agentObs == null) {
      return null;
    }
    int agentCount = agentObs.size();
    if (agentCount <= 1) {
      return null;
    }
    // The array has one slot per agent minus the manager agent. For example, 4 agents give 3 ids.
    // This assumes the manager agent is in the list exactly once.
    Object[] idArray = new Object[agentCount - 1];
    boolean checkId = true;
    for (int i = 0, j = 0; i < agentCount; i++) {
      IData agentOb = (IData) agentObs.elementAt(i);
      Property tidProp = agentOb.getProperty("TRANSIENT_ID");
      GUID tid = (GUID) tidProp.getValue();
      // checkId makes sure only the first match with the manager id is skipped, so j cannot pass
      // the array length.
      if (checkId && tid.equals(m_agentId)) {
        checkId = false;
      } else {
        idArray[j] = tid;
        j++;
      }
    }
    return idArray;
  }

  /**
   * The database adds the interface to be
   * registered to the list of databases and also registers
   * the listener. This is required so that the agent databases
   * that are added to the list later from the notification thread
   * will update their interfaces depending on this listener that
   * got registered.
   */
  public void registerForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
    // The listener is stored before registering, so agents added during this loop still get it
    // through registerListnerForEvent.
    m_dbListenerStoreArr.add(new DatabaseListenerStore(iDatabaseListener, eventId));
    Iterator iter = m_agentDbs.keySet().iterator();
    while (iter.hasNext()) {
      GUID agentid = (GUID) iter.next();
      Database agentDb = (Database) m_agentDbs.get(agentid);
      agentDb.registerForEvent(iDatabaseListener, eventId);
    }
    registerForEvent(iDatabaseListener, eventId);
  }

  public void unregisterForEventForAll(IDatabaseListener iDatabaseListener, String eventId) throws XError {
    int arrsize = m_dbListenerStoreArr.size();
    if (m_logger.isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "Registered listener for " + arrsize + " listeners");
    }
    int itemToremove = -1;

    // Only the first stored entry for this listener is removed, whatever its event id.
    for (int i = 0; i < arrsize; i++) {
      DatabaseListenerStore dbListenerStore = (DatabaseListenerStore) (m_dbListenerStoreArr.get(i));
      IDatabaseListener idatabaselist = dbListenerStore.getDatabaseListener();
      if (idatabaselist.equals(iDatabaseListener)) {
        //hence we need to remove this element from the list.
        itemToremove = i;
        break;
      }
    }

    if (itemToremove >= 0) {
      m_dbListenerStoreArr.remove(itemToremove);
    }

    Iterator iter = m_agentDbs.keySet().iterator();
    while (iter.hasNext()) {
      GUID agentid = (GUID) iter.next();
      Database agentDb = (Database) m_agentDbs.get(agentid);
      agentDb.unRegisterForEvent(iDatabaseListener, eventId);
    }

    unRegisterForEvent(iDatabaseListener, eventId);
  }

  /**
   * This is called each time a new agentdb is created to register on it all
   * the listeners stored through registerForEventForAll.
   */
  private void registerListnerForEvent(Database agentDb) {

    int arrsize = m_dbListenerStoreArr.size();
    if (m_logger.isLoggable(Level.FINE)) {
      m_logger.log(Level.FINE, "Registered listener for " + agentDb.toString() + " for " + arrsize + " listeners");
    }

    for (int i = 0; i < arrsize; i++) {
      DatabaseListenerStore dbListenerStore = (DatabaseListenerStore) (m_dbListenerStoreArr.get(i));
      try {
        agentDb.registerForEvent(dbListenerStore.getDatabaseListener(), dbListenerStore.getEventID());
        if (m_logger.isLoggable(Level.FINE)) {
          m_logger.log(Level.FINE,
              "Registered for " + dbListenerStore.getDatabaseListener() + dbListenerStore.getEventID());
        }
      } catch (XError err) {
        // Registration failures are ignored.
      }
    }

    return;
  }

  /**
   * This function returns the string corresponding to the manageragent on the domain
   */

  public String getAgentPersistentId() {
    return m_agentId.toString();
  }

  public int getServerMode() {
    return ((Capabilities30) (m_connection.getServerCapabilities())).getServerMode();
  }

  public Object getProperty(String saughtProp, Object objContext) throws XError {
    if (saughtProp == null || saughtProp.length() == 0) {
      throw new XError(-805306370, false);
    }
    // With no context, HostGuid and OS_NAME come from fields on this database rather than from the
    // server.
    if (saughtProp.equals("HostGuid") && objContext == null) {
      return m_hostGuid;
    } else if (saughtProp.equals("OS_NAME") && objContext == null) {
      return getOSname();
    } else {
      return super.getProperty(saughtProp, objContext);
    }
  }
} // end of class
