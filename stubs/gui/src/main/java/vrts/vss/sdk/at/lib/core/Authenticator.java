/*
 * Stand-in for the sign-in SDK's library entry point (vrts.vss.sdk.at.lib.core.Authenticator).
 * No authentication broker and no credential store are available here: vrtsAtInit hands out
 * library handles so that the plain logon of older servers can go on, the credential store is
 * empty, and every call that needs a broker fails with "Unable To Connect To Server". The
 * secure connection calls carry the data over the given socket as it is.
 */
package vrts.vss.sdk.at.lib.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

public class Authenticator {

	private static Authenticator m_instance = null;

	private long m_nextHandle = 1;

	private Set m_libHandles = new HashSet();

	private Hashtable m_sessions = new Hashtable();

	private Authenticator() {
	}

	public static synchronized Authenticator getAuthenticator() {
		if (m_instance == null)
			m_instance = new Authenticator();
		return m_instance;
	}

	/**
	 * Initializes the library.
	 *
	 * @param configPath configuration of the library, or null for the default one
	 * @return the library handle (never 0)
	 */
	public synchronized long vrtsAtInit(String configPath) throws VRTSAtException {
		Long handle = new Long(m_nextHandle++);
		m_libHandles.add(handle);
		return handle.longValue();
	}

	public synchronized int vrtsAtTerminate(long libHandle) throws VRTSAtException {
		checkHandle(libHandle);
		m_libHandles.remove(new Long(libHandle));
		return 0;
	}

	public String vrtsAtAuthenticate(long libHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		checkHandle(libHandle);
		throw noBroker(brokerInfo);
	}

	public String vrtsAtWebAuthenticate(long libHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		checkHandle(libHandle);
		throw noBroker(brokerInfo);
	}

	public void vrtsAtSetupTrust(long libHandle, AtBrokerInfo brokerInfo, int securityLevel,
			AtRootTrustHandlingInfo rootTrust) throws VRTSAtException {
		checkHandle(libHandle);
		throw noBroker(brokerInfo);
	}

	/**
	 * The credentials of the user kept in the local store: there are none.
	 */
	public String[] vrtsAtGetCredentials(long libHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		checkHandle(libHandle);
		return new String[0];
	}

	public void vrtsAtDeleteCredentialFromStore(long libHandle, AtUserInfo userInfo, AtBrokerInfo brokerInfo)
			throws VRTSAtException {
		checkHandle(libHandle);
	}

	/**
	 * Only a broker issues credentials, so no credential can be read here.
	 */
	public AtCredential vrtsAtExtractCredentialInfo(long libHandle, String credential)
			throws VRTSAtException {
		checkHandle(libHandle);
		throw new VRTSAtException("6001", "Invalid Credential", credential);
	}

	/**
	 * Opens a session on the connected socket.
	 */
	public synchronized AtConnectionInfo vrtsAtSecConnConnect(Socket socket, String credential, int serviceType)
			throws VRTSAtException {
		if (socket == null || !socket.isConnected())
			throw new VRTSAtException("6006", "Unable To Connect To Server", null);
		Long session = new Long(m_nextHandle++);
		m_sessions.put(session, socket);
		return new AtConnectionInfo(session.longValue());
	}

	public int vrtsAtSecConnWrite(long sessionId, byte[] data, int length) throws VRTSAtException {
		try {
			getSocket(sessionId).getOutputStream().write(data, 0, length);
			return length;
		} catch (IOException e) {
			throw new VRTSAtException("6006", "Unable To Connect To Server", null);
		}
	}

	/**
	 * Reads at least one and at most count bytes.
	 */
	public SocketReader vrtsAtSecConnRead(long sessionId, int count) throws VRTSAtException {
		try {
			InputStream in = getSocket(sessionId).getInputStream();
			byte[] buffer = new byte[count];
			int read = in.read(buffer, 0, count);
			if (read < 0)
				throw new VRTSAtException("6006", "Unable To Connect To Server", null);
			byte[] bytes = new byte[read];
			System.arraycopy(buffer, 0, bytes, 0, read);
			return new SocketReader(bytes);
		} catch (IOException e) {
			throw new VRTSAtException("6006", "Unable To Connect To Server", null);
		}
	}

	/**
	 * The number of bytes that can be read without blocking.
	 */
	public int vrtsAtDataPending(long sessionId) throws VRTSAtException {
		try {
			return getSocket(sessionId).getInputStream().available();
		} catch (IOException e) {
			throw new VRTSAtException("6006", "Unable To Connect To Server", null);
		}
	}

	/**
	 * Ends the session; the socket stays with its owner.
	 */
	public synchronized int vrtsAtSecConnClose(long sessionId) throws VRTSAtException {
		if (m_sessions.remove(new Long(sessionId)) == null)
			throw new VRTSAtException("6003", "Invalid Session", null);
		return 0;
	}

	private synchronized Socket getSocket(long sessionId) throws VRTSAtException {
		Socket socket = (Socket) m_sessions.get(new Long(sessionId));
		if (socket == null)
			throw new VRTSAtException("6003", "Invalid Session", null);
		return socket;
	}

	private synchronized void checkHandle(long libHandle) throws VRTSAtException {
		if (!m_libHandles.contains(new Long(libHandle)))
			throw new VRTSAtException("6004", "Library Not Initialized", null);
	}

	private static VRTSAtException noBroker(AtBrokerInfo brokerInfo) {
		return new VRTSAtException("6006", "Unable To Connect To Server",
				brokerInfo == null ? null : brokerInfo.getHost() + ":" + brokerInfo.getPort());
	}
}
