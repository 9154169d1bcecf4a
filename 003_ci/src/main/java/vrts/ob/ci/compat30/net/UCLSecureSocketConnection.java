package vrts.ob.ci.compat30.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSocket;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.compat30.dom.LogOnResponse;
import vrts.ob.ci.compat30.dom.SecureLogonRequest;
import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.RequestContext;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * UCLSecureSocketConnection - The constructor layers a secure socket over
 * the given plain socket, with all cipher suites the socket supports enabled,
 * and starts the handshake. The logOn method then logs on to the server over
 * the secure channel, and switches back to the plain socket if the server
 * limits SSL encryption to the logon.
 */
public class UCLSecureSocketConnection implements HandshakeCompletedListener,IConnectionImpl {
	private IAuthorisable m_authInfo;

	private static Logger m_logger;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils", logPref);
	}

	/** Socket object related to this connection */
	private Socket m_socket;
	/**
	 * m_socket is the socket currently in use. It points at m_securesocket after construction and
	 * may switch to m_unsecureSocket after logon.
	 */
	private Socket m_securesocket;
	
	private Socket m_unsecureSocket;

	/** Connection object related to this Socket-Connection */
	private IsisConnection m_connection;

	/**
	 * DOM Input Stream used by this connection to read packet data from network
	 */
	private DOMInputStream m_domInputStream;

	/** The context associated with logon request. */
	private RequestContext m_logOnRequestContext;

	/**
	 * Constructor created to set the m_securesocket and other required fields
	 * of UCLSecureSocketConnection. The logic used here is the following -
	 * 1) Keep the unsecure socket 2) Set the m_connection - which initiated
	 * the connection 3) Create the logon request context 4) Create the
	 * SSLSocket and assign that to m_securesocket 5) Enable all supported
	 * ciphers 6) Start the handshake
	 * 
	 * @param sock
	 *            Socket
	 * @param authInfo
	 *            IAuthorisable
	 * @param isisconnection
	 *            IsisConnection
	 * @throws Exception
	 */

	public UCLSecureSocketConnection(Socket sock, IAuthorisable authInfo,
			IsisConnection isisconnection) throws Exception {
		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE, "Now securing the channel.");
		}
		m_authInfo = authInfo;
		m_unsecureSocket = sock; // at this time only unsecure
		m_logOnRequestContext = new RequestContext();
		m_connection = isisconnection;

		try {
			// autoClose is false, so closing the SSL layer leaves the plain socket open, which
			// lets the connection fall back to it after logon.
			SSLSocket secsocket = (SSLSocket) (IsisConnection.SECURE_SOCKET_FACTORY)
					.createSocket(sock, sock.getInetAddress().getHostName(),
							sock.getPort(), false);

			// enables all supported cipher
			secsocket.setEnabledCipherSuites(secsocket.getSupportedCipherSuites());

			m_securesocket = secsocket;
			m_socket = m_securesocket;
			
			// Now that socket is replaced, reassign the input stream as well.
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,
						"Reassigning the input stream to secure input stream");
			}
			InputStream inputStream = secsocket.getInputStream();
			// The input stream is switched before the handshake so all later reads go through the
			// SSL layer.
			m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(inputStream);
			// The listener is registered before startHandshake() so the completion callback cannot
			// be missed.
			secsocket.addHandshakeCompletedListener(this);
			secsocket.startHandshake();
		} catch (IOException ioexcp) {
			// An IOException is rethrown without logging; other exceptions are logged first.
			throw ioexcp;
		} catch (Exception excp) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "SSL Socket creation failed " + excp);
			}
			throw excp;
		}
	}

	/**
	 * Logs on to the server over the secure channel, using the authInfo given
	 * to the constructor and the logon request context.
	 * @return the result of the logon response, false on failure
	 * @throws XError
	 */
	public boolean logOn(IAuthorisable authInfo) throws XError {
		// The logon uses m_authInfo from the constructor; the authInfo parameter is not read.
		try {
			PacketData request = null;

			Capabilities30 serverCapabilities = (Capabilities30) m_connection.getServerCapabilities();

			int authorizationType = (int) serverCapabilities.getAuthorizationType();
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"Authentication given by server: "+ authorizationType);
			}
			SecureLogonRequest logOnRequest = new SecureLogonRequest(
					m_authInfo, authorizationType, m_connection.getServerName());
			
			m_logOnRequestContext.setRequest(logOnRequest);
			
			
			request = getPacketData(logOnRequest.getMessageType(), 
					m_connection.getConnectionId());
			request.setData(logOnRequest);
			request.setRequestContext(m_logOnRequestContext);
			LogOnResponse logOnResponse = null;
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Logging on ISIS 3.0 server");
			}			
			logOnResponse = (LogOnResponse) m_connection.sendRecv(request);

			if (logOnResponse == null) {
				if (m_logger.isLoggable(Level.WARNING)) {
					m_logger.log(Level.WARNING,
							"Log On response received is null");
				}
				return false;
			} else {
				// SSL encryption limited to logon
				if (serverCapabilities.getSSLEncryptionType() == 2L) {
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"SSL encryption limited to logon");
						m_logger.log(Level.FINE,"Switching back to unsecure sockets");
					}

					m_socket = m_unsecureSocket;

		
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,
								"Reassigning the input streams to" +
								" unsecure input streams");
					}
					InputStream inputStream = m_socket.getInputStream();
					m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(inputStream);
				}
				return logOnResponse.getResult();
			}
		} catch (XError error) {
			// Only these two error codes reach the caller. Every other XError and exception turns
			// into false.
			if (error.getErrorCode() == -805371897) {
				throw error;
			} else if (error.getErrorCode() == -805371899) {
				throw error;
			} else {
				return false;
			}
		} catch (Exception e) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Exception while Log On.", e);
			}
			return false;
		}
	}


	/**
	 * Gets the inputstream associated with this connection, used to read
	 * packet data
	 *  
	 * @return DOMInputStream
	 */
	public DOMInputStream getDOMInputStream() {
		return m_domInputStream;
	}

	/**
	 * The callback method used to notify of handshake completion. Calls
	 * notifyWaitThreads in IsisConnection.
	 * 
	 * @param hce
	 *            HandshakeCompletedEvent
	 */
	public void handshakeCompleted(HandshakeCompletedEvent hce) {
		// This may run on a thread other than the one that started the handshake.
		m_connection.notifyWaitThreads();
	}

	/**
	 * Gets the socket currently used by this connection.
	 * 
	 * @return Socket object corresponding to this connection
	 */
	public Socket getSocket() {
		return m_socket;
	}

	/**
	 * Gets the PacketData instance for given type. This also sets the packet
	 * data with the given ServerIdentifier.
	 * 
	 * @param type
	 * @param serverIdentifier
	 * @return the PacketData, or null if none could be created
	 */
	private PacketData getPacketData(int type, String serverIdentifier) {
		// A null result is passed on to logOn, where setData then throws. That exception is caught
		// and reported as a failed logon.
		PacketData packetData = (PacketData) DOMObjectFactory
				.getDOMObjectForType(1000);
		if (packetData != null) {
			packetData.setDataType(type);
			packetData.setServerIdentifier(serverIdentifier);
		}
		return packetData;
	}

	
	public void send(byte[] dataToSend) throws XError {
	}

	
	public void disconnect() throws XError {
	}
}
