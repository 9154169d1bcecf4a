package vrts.ob.ci.compat30.net;

import java.io.IOException;
import java.net.Socket;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.XError;

/**
 * Authenticates a user with a broker and carries the data of a logged-on session over the
 * sign-in library's secure connection.
 */
public interface IAuthenticator {

	/**
	 * Gets a credential for the user from the broker of the user's domain.
	 */
	public String authenticateClient(IAuthorisable authInfo, AuthenticationBrokerInfo atbrokerInfolist)
		throws XError;

	/**
	 * Logs on to the server over socket with the credential.
	 *
	 * @return the session id, 0 if the logon failed
	 */
	public long LogonOnUsingVSS(Socket socket, String strCredential, int mode) throws XError;

	/**
	 * Was the last credential taken from the local credential store?
	 */
	public boolean wasCredentialObtainedLocally();

	public void deleteCredential(IAuthorisable authInfo, AuthenticationBrokerInfo atbrokerInfoList);

	/**
	 * lSessionId is the session id LogonOnUsingVSS returned; length says how many bytes of
	 * dataToSend go out.
	 */
	public void sendRequestToServer(byte[] dataToSend, int length, long lSessionId) throws Exception;

	/**
	 * Reads up to count bytes the server sent on the session.
	 */
	public byte[] getResponseFromServer(long lSessionId, int count) throws IOException;
}
