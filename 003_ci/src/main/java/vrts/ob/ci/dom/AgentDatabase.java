package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.utils.XError;

/**
 * Database for a single agent in a domain.
 * AgentDatabase stores the agent information like agent id, agent name and
 * host computer name, and forwards server requests to the domain's
 * ManagerAgentDatabase.
 */


public class AgentDatabase extends Database {

    // Agent Object
	private IData m_agentObject;

	// Host name of the agent
	private String m_hostName;

    /*
     * Agent representing the domain resources
     */
    protected ManagerAgentDatabase m_rootDb;


	/**
	 * Shares the root database's connection; the version defaults to 3.3 until a caller sets
	 * another.
	 */
	public AgentDatabase (String persistentId, GUID agentId, String IPAddress, String agentName, String hostname, ManagerAgentDatabase rootDb) {
		super( IPAddress );

        m_persistentId = persistentId;
        m_agentId = agentId;
        m_serverName = agentName;
		m_hostName = hostname;
		m_serverIPAddress = IPAddress;
        m_rootDb = rootDb;
        // Requires a non-null rootDb; every server request and connection query from this database
        // goes through it.
        m_connection = rootDb.m_connection;
		// setting defaultVersion as 3.3, the user can overwrite it.
		setVersion(Capabilities.ISIS_VERSION_33);

	}


    /**
     * Creating group nodes is not supported on an Agent Database.
     */
    public IData createGroupNode ( UnicodeString groupName, Vector types ) throws XError {
         // Every create, delete and group-node call here fails with this same error code, logged
         // at SEVERE before it is thrown.
         XError error = new XError( -805371801, false );

         if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Create Group Node not supported on Agent Database" , error);

         throw error;
    }

    /**
     * Registration goes to the domain container, so listeners added here hear events from the
     * whole domain, not only this agent.
     */
    public void registerForEventForAll(IDatabaseListener listener, String eventid) throws XError {
        getDomainContainer().registerForEventForAll(listener,eventid);
    }
    public void unregisterForEventForAll(IDatabaseListener listener, String eventid) throws XError {
        getDomainContainer().unregisterForEventForAll(listener,eventid);
    }
    /**
     * Creating group nodes is not supported on an Agent Database.
     */
    public IData createGroupNodeEx ( UnicodeString groupName, Vector types, long options ) throws XError {

        XError error = new XError( -805371801, false );

        if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Create Group Node not supported on Agent Database" , error);

         throw error;
    }

    /**
     * Deleting group nodes is not supported on an Agent Database.
     */
	public IData deleteGroupNode ( UnicodeString id ) throws XError {
         XError error = new XError( -805371801, false );

         if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Delete Group Node not supported on Agent Database" , error);

         throw error;
    }


    /**
     * Returns the vector of TypeObjects fetched from the server.
     **/
	public Vector getTypesFromServer() throws XError {
		return super.fetchTypeObjects();
	}

    /**
     * Creating objects (with or without flags) is not supported on an
     * Agent Database.
     */
	public IData createObject( String type, Provider provider) throws XError {
         XError error = new XError( -805371801, false );

         if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Create object not supported on Agent Database" , error);

         throw error;
	}


    /**
     * Creating objects (with or without flags) is not supported on an
     * Agent Database.
     */
	public IData createObjectEx(String type, Provider provider, long options) throws XError {
         XError error = new XError( -805371801, false );

         if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Create object not supported on Agent Database" , error);

         throw error;
	}


    /**
     * Agent objects can not be deleted from AgentDatabase.
     */
	public void deleteObject( VxObjID vxObjID ) throws XError {
         XError error = new XError( -805371801, false );

         if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Delete object not supported on Agent Database" , error);

         throw error;
	}

    /**
     * Sends the fetch request through the root database and waits for the response.
     */
    protected synchronized FetchResponse sendFetchRequestGetResponse(FetchRequest request,RequestContext reqContext)
                throws XError {
        // Releases this database's lock before the blocking call so that responseReceived can
        // store the reply; without it the response handler would wait on the lock held here.
        this.m_lock._dbForceUnLock(); // this is done to allow responseReceived method to go and store the data.
        // The root database sends the request on the shared connection and waits for the reply.
        return m_rootDb.sendFetchRequestGetResponse(request,reqContext);
    }

    /**
     * Forwards the operation request to the root database and waits for the response.
     */
    protected synchronized OperationResponse callDispatchToServerGetResponse(OperationRequest request,
                RequestContext reqContext ) throws XError {
        // Same unlock as for fetch requests, so the dispatch reply can be stored while this thread
        // waits.
        this.m_lock._dbForceUnLock(); // this is done to allow responseReceived method to go and store the data.
        return m_rootDb.callDispatchToServerGetResponse(request,reqContext);
    }

    /**
     * Left empty because an agent database holds no group nodes.
     */
    public void checkForGroupNodes(ChangeNotification notification) {
        // overriding this function to do nothing since there can not be group nodes
        // in agent database.
	}

    /**
     * This method is a forwarder to ManagerAgentDatabase.getFileStream()
     */
    public InputStream getFileStream(UnicodeString fileName) {
        return m_rootDb.getFileStream(fileName);
    }
    
    /**
     * Downloads the file through the parent implementation.
     */    
	public DownloadFileResponse downloadFile(UnicodeString fileName) throws XError
	{
	    return super.downloadFile(fileName); 
	}

    /**
     * This is forwarded to the root database for connection status.
     */
    public boolean isConnectedToServer() {

        // The root database is asked about this agent's id, so the answer is per agent, not for
        // the whole domain connection.
        boolean isConnected = m_rootDb.isConnectedToServer(m_agentId);

        return isConnected;
    }

    /**
     * Return Connection Object used by this Database
     */
    public Connection getConnectionObject() {
        return m_rootDb.getConnectionObject();
    }


    /**
     * Return Domaincontainer which is nothing but ManagerAgentDatabase.
     */
    public IContainer getDomainContainer() {
        return m_rootDb;
    }

    /**
     * return list of agents connected to Domain.
     * This is a forwarder to m_rootDb.getAgentIdsInDomain();
     */
    public Object[] getAgentIdsInDomain() {
        return m_rootDb.getAgentIdsInDomain();
    }

    /**
     * Returns the container of the given agent, forwarded to the root database.
     */
    public IContainer getAgentContainerFromDomain( GUID agentId ) throws XError {
        return m_rootDb.getAgentContainerFromDomain( agentId );
    }
    
    public IContainer getAgentContainerFromDomain( GUID agentId , boolean ignoreDisconnection) throws XError {
        return m_rootDb.getAgentContainerFromDomain( agentId, ignoreDisconnection );
    }

    /**
     * Return the agent name in AgentDatabase
     */
    public String getServerName() {
        return super.getServerName();
    }

    /**
     * Fetches the extension objects through the root database.
     */
    protected Vector getExtensionObjects() throws XError {
        // Unlocked before the wait for the same reason as the request forwarders.
        this.m_lock._dbForceUnLock(); // this is done to allow responseReceived method to go and store the data.
        return m_rootDb.getExtensionObjects();
	}

    /**
     * Return the list of type names supported by Agent, which
     * are stored in Agent object as a property;
     * This method reads those Agent object property.
     */
    public Vector getSupportedTypeNames() {
        Vector typeNames = null;
        // Needs setAgentObject to have been called first; the AGENT_TYPES property must exist and
        // hold a Vector, or this throws.
        Property typeProp = m_agentObject.getProperty("AGENT_TYPES");
        Vector types = (Vector)typeProp.getValue();
        int typeCount = types.size();
        typeNames = new Vector(typeCount);

        for (int i = 0; i < typeCount; i++) {
            // Each element is turned into its String form, whatever its stored type.
            String typeName = (types.elementAt(i)).toString();
            typeNames.add(typeName);
        }

        return typeNames;
    }

    /**
     * Checks whether an Agent supports a given Type of Domain Object
     * within a Domain
     */
    public boolean isSupportedType( String typeName) {
        boolean result = false;
        // Same preconditions as getSupportedTypeNames; a null typeName throws once the list is not
        // empty.
        Property typeProp = m_agentObject.getProperty("AGENT_TYPES");
        Vector types = (Vector)typeProp.getValue();

        int typeCount = types.size();
        for ( int i = 0; i < typeCount; i++ ) {
            String tName = (types.elementAt(i)).toString();
            // An exact, case-sensitive match; the loop stops at the first hit.
            if (typeName.equals(tName)) {
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * Setter and Getter Methods for AgentObject and HostName
     */
    public void setAgentObject( IData agentObject ) {
        m_agentObject = agentObject;
    }

    /**
     * Setter and Getter Methods for AgentObject and HostName
     */
    public IData getAgentObject() {
        return m_agentObject;
    }

	public String getHostName() {
		return m_hostName;
	}


    /**
     * Overriding this method to allow Agent Database to respond to connection breaks, from
     * ManagerAgentDatabase;
     */
    public void onConnectionBreak(String serverName) {
        // The parent handles the break first, then the reparse references held by this agent are
        // released.
        super.onConnectionBreak(serverName);

        try {
            // The repository table is walked and cleared under the database lock so no other
            // thread changes it midway.
            this.m_lock._dbLock();
            Map reparseReferencesMap = m_repository.getReparseObjectReferenceTable();
            Iterator iter = reparseReferencesMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry objectEntry = (Map.Entry)iter.next();
                VxObjID objId = (VxObjID)objectEntry.getKey();
                ReparseObjectReference ror = (ReparseObjectReference)objectEntry.getValue();
                // Each reference drops this database's link to its object before the whole table
                // is emptied.
                ror.deleteReference(this, objId);
            }
            reparseReferencesMap.clear();
        } finally {
            this.m_lock._dbUnLock();
        }

        String eventStr = "event.vrts.misc.connection.break";
        Vector eventListeners = m_eventTreeModel.getListenersFor(eventStr);

        int elistenerCount = eventListeners.size();

        if (m_logger.isLoggable(Level.FINE))
            m_logger.log(Level.FINE, "Notifying Connection break to "+elistenerCount+" for "+m_agentId);

        // Listeners are called from last to first, so one that removes itself during the callback
        // does not shift the ones still to be called.
        for (int i = elistenerCount-1; i >= 0; i--) {
                IDatabaseListener databaseListener = (IDatabaseListener)eventListeners.elementAt(i);
                if(m_logger.isLoggable(Level.FINE))
                    m_logger.log(Level.FINE, databaseListener.getClass().getName());
                databaseListener.onConnectionBreak(this);
        }
    }

	public Object getProperty(String saughtProp, Object objContext) throws XError {
		if (saughtProp == null || saughtProp.length()==0)
        {
			// A null or empty property name is rejected before any lookup.
			throw new XError(-805306370, false);
        }

		// We have two properties hosted by every agent "HostGuid" & "OS_NAME",
		// handle them now
		if (saughtProp.equals("HostGuid") && (objContext == null))
        {
			// HostGuid and OS_NAME are answered locally only when no object context is given.
			return m_hostGuid;
		}
		// Returns OS name/Version to caller
		else if (saughtProp.equals("OS_NAME") && (objContext == null))
        {
			return getOSname();
		}
		else
        {
			// call supers
			return super.getProperty(saughtProp, objContext);
		}

	}

    public String getDisplayName() throws XError {
        // Display names are not offered for an agent database; every call throws.
        throw new XError(-805371752, false);
    }
}
