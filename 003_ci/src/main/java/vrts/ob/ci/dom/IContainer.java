package vrts.ob.ci.dom;

import java.io.InputStream;
import java.util.Vector;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * A container (database) of objects, as a client sees it: fetching, creating and deleting
 * objects, registering for their events, and the server and agent it stands for.
 */
public interface IContainer {

    /**
     * The protocol version of the server the container talks to.
     */
    public int getVersion();

    public IData createGroupNode(UnicodeString groupName, Vector types) throws XError;

    public IData deleteGroupNode(UnicodeString groupName) throws XError;

    public IData createObject(String type, Provider provider) throws XError;

    /**
     * Like createObject, with flags passed along for the creation.
     */
    public IData createObjectEx(String type, Provider provider, long flags) throws XError;

    public void deleteObject(VxObjID objectId) throws XError;

    /**
     * The provider with the given name, or null.
     */
    public Provider getProviderByName(String name);

    public void registerForEventForAll(IDatabaseListener iDatabaseListener, String eventId)
        throws XError;

    public void unregisterForEventForAll(IDatabaseListener iDatabaseListener, String eventId)
        throws XError;

    /**
     * Registers the listener for the events whose id matches eventId.
     */
    public void registerForEvent(IDatabaseListener iDatabaseListener, String eventId)
        throws XError;

    /**
     * Undoes registerForEvent for the same listener and event id.
     */
    public void unRegisterForEvent(IDatabaseListener iDatabaseListener, String eventId)
        throws XError;

    /**
     * Ends the listener's use of the container.
     */
    public void disconnect(IDatabaseListener iDatabaseListener) throws XError;

    /**
     * A stream of the file with the given name on the server.
     */
    public InputStream getFileStream(UnicodeString imageFileName);

    public boolean isConnectedToServer();

    public String getServerName();

    public String getServerIPAddress();

    public boolean existsObject(VxObjID objId);

    public IData getObject(VxObjID objId) throws XError;

    /**
     * The objects with the given ids.
     */
    public Vector getObjects(Vector ids) throws XError;

    /**
     * The objects of the type and of the types derived from it.
     */
    public Vector getObjects(String type) throws XError;

    /**
     * The objects the query string selects.
     */
    public Vector getObjectsByQuery(UnicodeString query) throws XError;

    /**
     * The objects of the type that support the interface.
     */
    public Vector getObjectsByInterface(GUID interfaceId, String type) throws XError;

    public boolean cleanup();

    /**
     * DATABASE_CONNECTED, DATABASE_DISCONNECTED or DATABASE_OFFLINE (see Database).
     */
    public long getState();

    /**
     * The container of the domain this container belongs to.
     */
    public IContainer getDomainContainer();

    /**
     * The ids of the agents of the domain; getAgentContainerFromDomain takes one of them.
     */
    public Object[] getAgentIdsInDomain();

    /**
     * The container of the agent with the given id in this domain.
     */
    public IContainer getAgentContainerFromDomain(GUID agentId) throws XError;

    /**
     * The id of the agent this container stands for.
     */
    public GUID getAgentId();

    public String getAgentPersistentId();

    public String getHostName();

    /**
     * A value the container keeps for the context object.
     */
    public Object getProperty(String saughtProp, Object objContext) throws XError;
}
