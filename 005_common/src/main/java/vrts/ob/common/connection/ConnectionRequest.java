package vrts.ob.common.connection;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.ISessionDatabaseListener;
import vrts.ob.common.profiles.ConnectionInformation;

/** This class represents a 'ConnectionRequest' for a connection action,
 * such as connecting or disconnecting.
 */
public class ConnectionRequest {

    /**
     * Action type values passed to the constructor; m_actionType is compared against these
     * strings.
     */
    static final String CONNECTION_ACTION = "Connection Action";
    static final String DISCONNECT = "Disconnect";

    ISessionDatabaseListener m_databaseListener;
    IConnectionCallback m_connectionCallback;
    AuthenticationInfo m_auth;
    ConnectionInformation m_connInfo;
    String m_sessionId;
    String m_actionType;
    /**
     * The remaining fields start null and are filled in by code in this package after
     * construction.
     */
    IContainer m_container;	// reference to the Container that issued this request

    /** Constructs a ConnectionRequest to perform the specified action.
     */
    public ConnectionRequest(String actionType) {
	m_actionType = actionType;
    }

} // class ConnectionRequest
