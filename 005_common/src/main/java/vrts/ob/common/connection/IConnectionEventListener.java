package vrts.ob.common.connection;

import java.util.EventListener;

/**
 * This interface specifies the list of event which will be notified to the caller.
 */
public interface IConnectionEventListener extends EventListener {
	/**
	 * processConnectEvent method is called when a connection attempts to connect server.
	 * @param 
	 *        conn - the connection object.
	 */
	void processConnectEvent(Connection conn);

	/**
	 * processDisconnectEvent method is called when a connection attempts to disconnect server.  
	 * @param 
	 *        conn - the connection object.
	 */
	void processDisconnectEvent(Connection conn);

	/**
	 * processConnectionBreakEvent method is called when a connection breaks
	 * @param 
	 *        conn - the connection object.
	 */
	void processConnectionBreakEvent(Connection conn);
}
