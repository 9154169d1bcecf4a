package vrts.ob.ci.compat30.net;

import java.net.Socket;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;

/**
 * The transport an IsisConnection logs on and talks through (plain, SSL or the sign-in
 * library's secure connection).
 */
public interface IConnectionImpl {

	/**
	 * Logs the user on to the server.
	 *
	 * @return true if the logon succeeded
	 */
	public boolean logOn(IAuthorisable authInfo) throws XError;

	/**
	 * The stream the server's packets on this connection are read from.
	 */
	public DOMInputStream getDOMInputStream();

	public Socket getSocket();

	public void send(byte[] dataToSend) throws Exception;

	/**
	 * Ends the connection to the server.
	 */
	public void disconnect() throws XError;
}
