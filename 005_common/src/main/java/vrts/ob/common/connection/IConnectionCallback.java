package vrts.ob.common.connection;

import vrts.ob.ci.utils.XError;

/**
 * This interface specifies the callback methods that are called when a connection attempt 
 * has succeeded or failed, or when its status changes.
 */
public interface IConnectionCallback {

	/**
	 * onConnect method is called when a connection attempt has succeeded.
	 * @param
	 *        conn -- the Connection Handle to the server.
	 * 
	 */
	public void onConnect(Connection conn);

	/**
	 * This method informs about the disconnect status to the registered
	 * Connection Callback object on a successful disconnect.
	 */
	public void onDisconnect();

	/**
	 * This method updates the status info (about progress of connection) 
	 * to the registered connection callback object.
	 * @param substatus
	 *        The string which represents the status information
	 * @param conn
	 *		  The Connection Object.
	 */
	public void updateStatus(String substatus, Connection conn);

	/**
	 * onConnectFail method is called when a connection attempt has failed.  
	 * @param 
	 *        error - see returned error type for details.
	 */
	public void onConnectFail(XError error, String serverName);
};
