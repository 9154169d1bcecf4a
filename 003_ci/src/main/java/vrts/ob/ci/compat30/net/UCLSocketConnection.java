/*
 * Wraps an already-open socket and logs on to a server over it. The constructor only stores its
 * arguments and builds a DOM input stream over the socket's input stream. logOn then runs two
 * round trips through the IsisConnection's sendRecv. First it fetches random data from the server.
 * Then it sends a log-on request that an encryptor, set up from the server's capabilities, builds
 * from that data. One request context is shared by both steps, so they must run in that order.
 */
package vrts.ob.ci.compat30.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.compat30.dom.LogOnRequest;
import vrts.ob.ci.compat30.dom.LogOnResponse;
import vrts.ob.ci.compat30.dom.RandomDataRequest;
import vrts.ob.ci.compat30.dom.RandomDataResponse;
import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.RequestContext;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.encryption.DESEncryptor;
import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
* This class wraps a plain (non-SSL) socket connection and
* logs on over it.
*
**/

public class UCLSocketConnection implements IConnectionImpl
{
    /**
     * Set by the constructor; logOn builds its request from this stored value rather than from its
     * own argument.
     */
    private IAuthorisable	m_authInfo;
    /**
     * Shared by every instance and assigned once, when the class loads.
     */
    private static Logger   m_logger;

	private Socket 			m_socket;	
	private IsisConnection	m_connection;
	private	DOMInputStream  m_domInputStream;
	/**
	 * Created once per connection and reused: setRequest swaps in the current request before each
	 * packet is sent.
	 */
	private RequestContext  m_logOnRequestContext;

    static
    {
        CILogPreferences logPref 	= CILogPreferences.getInstance();
        VEALogManager veaLogManager = VEALogManager.getInstance();
	
        m_logger = veaLogManager.getLogger("vrts.ob.ci.utils", logPref);
    }

	
	
	/**
	* Constructors for UCLSocketConnection class.
    */
	public UCLSocketConnection(Socket socket, 
                               IAuthorisable authInfo, 
                               IsisConnection isisconnection) throws Exception
	{
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.log(Level.FINE, "Making the NON-SSL socket connection.");
        }
		// These fields are assigned before the try block, so they are set even if reading the
		// socket's stream fails.
		m_authInfo			     = authInfo;	
		m_logOnRequestContext    = new RequestContext();
		m_connection		     = isisconnection;
	
		try{
			m_socket = socket;

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Reassigning the input stream to secure input stream");
            }
			InputStream inputstreamSocket;
            inputstreamSocket 	= m_socket.getInputStream();

			// This stream is built once here and handed out unchanged by getDOMInputStream.
			m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(inputstreamSocket);
        }
        catch(IOException ioexcp) {
            // I/O failures propagate without being logged; any other failure is logged at SEVERE
            // and then rethrown to the caller.
            throw ioexcp;
        }
        catch(Exception excp) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "SSL Socket creation failed " + excp);
            }
            throw excp;
        }
	}
 
	/**
	* Logs on the server: asks for random data, then sends the
	* encrypted log-on request built from it.
	*/
	public boolean logOn(IAuthorisable authInfo) throws XError 
	{
		try {
            PacketData request = null;
            // The cast assumes 3.0-style capabilities; if it fails, the generic catch below turns
            // that into a false result.
            Capabilities30 serverCapabilities = 
                            (Capabilities30)m_connection.getServerCapabilities();
            
            int authorizationType = (int)serverCapabilities.getAuthorizationType();

            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Authentication given by server: " 
                                                            + authorizationType);
            }
            
			RandomDataRequest randomDataRequest = new RandomDataRequest();
			
            // The shared context must point at the request in flight before the packet is sent.
            m_logOnRequestContext.setRequest(randomDataRequest);
			request = getPacketData(randomDataRequest.getMessageType(),
                                    m_connection.getConnectionId());
            
			request.setData(randomDataRequest);
			request.setRequestContext(m_logOnRequestContext);
            
            if (m_logger.isLoggable(Level.FINE)) {
                 m_logger.log(Level.FINE, "Asking for random data from ISIS 3.0 server");
            }
			// A null reply ends the log-on with false before any key or encryptor is created.
			RandomDataResponse randomDataResponse = (RandomDataResponse)m_connection.sendRecv(request);

			if (randomDataResponse == null)
			{
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "Random data response received is null");
                }

				return false;
			}

			byte[] data = randomDataResponse.getData();
			
			PropertySet propset = serverCapabilities.getData();
			// The key index comes from the server's capability properties; a failed cast or lookup
			// here ends in the generic catch and false.
			Uint32 keyIndex		= (Uint32)propset.getProperty("EncryptionKeyIndex").getValue();
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE,
                             "Key index that will be used for encryption: " 
                             + keyIndex.intValue());
			}

			DESKey key = new DESKey(keyIndex.intValue()); 
			DESEncryptor encryptor;

			// Only encryption types 1 and 2 are accepted, and each value is passed straight to the
			// encryptor. For any other value, logOn returns false without sending a log-on
			// request.
			if (serverCapabilities.getEncryptionType() == 1L) {
				encryptor = new DESEncryptor(1, key);
			} else if (serverCapabilities.getEncryptionType() == 2L) {
				encryptor = new DESEncryptor(2, key);
			} else {
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "Unsupported encryption mechanism.");
                }
				return false;
			}
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Authentication given by server: " 
                                                            + authorizationType);
            }
			// The request combines the stored auth info, the encryptor, the server's random bytes
			// from the first round trip, the authorization type and the server name.
			LogOnRequest logOnRequest = new LogOnRequest(m_authInfo, encryptor, 
                                         data, authorizationType, m_connection.getServerName());
			
            // The first request in the shared context is replaced, so it now refers to the log-on
            // request.
            m_logOnRequestContext.setRequest(logOnRequest);
			request = getPacketData(logOnRequest.getMessageType(),
                                    m_connection.getConnectionId());
			request.setData(logOnRequest);
			request.setRequestContext(m_logOnRequestContext);
            if (m_logger.isLoggable(Level.FINE)) {
                m_logger.log(Level.FINE, "Logging on ISIS 3.0 server");
            }

			LogOnResponse logOnResponse = (LogOnResponse)m_connection.sendRecv(request);

			if(logOnResponse == null)
			{
                if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING, "Log On response received is null");
                }

				return false;
			}

            // The version is only logged; it does not affect the result.
            String serverVersion = logOnResponse.getServerVersion();
            if(serverVersion != null) {
                if (m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Logged on ISIS server version " + serverVersion);
                }
            }

			// Once a response arrives, the server's own result decides the return value.
			return logOnResponse.getResult();
		}
		catch(XError errorexcp){
			// These two error codes are passed on to the caller; others mean a failed log on
			if (errorexcp.getErrorCode() == -805371897)
				throw errorexcp;

			if (errorexcp.getErrorCode() == -805371899)
				throw errorexcp;

 			return false;
		}
		catch (Exception e) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Exception while Log On.", e);
            }
			return false;
		}
	}

	public void send(byte[] dataToSend) throws Exception {
	}
    
	public DOMInputStream getDOMInputStream() {
		return m_domInputStream;
	}

	public Socket getSocket() {
		return m_socket;
	}

	public void disconnect() throws XError {
	}

	/**
	* Private, and helper function that creates and initialises basic PacketData object
	* with messageType and serverId (in ascii string format). 
	*
	* @param messageType			DOM Object type of packet being sent.
	* @param serverID				Server identifier set on the packet.
	* @return 						Packet data data structure, or null if it could not be created.
	*/
	private PacketData getPacketData(int messageType, String serverID) 
	{
		// If the factory returns null, this method returns null too. logOn calls setData on the
		// result without a check, so that case ends in logOn's generic catch and returns false.
		PacketData packetData = null;

		// Get PacketData DOM object from the factory
		packetData = (PacketData)DOMObjectFactory.getDOMObjectForType(1000);

		if (packetData != null) 
		{
			// The message type comes from the DOM request that the caller is about to attach as
			// the packet's data.
			packetData.setDataType(messageType);
			packetData.setServerIdentifier(serverID);
			
		}
		
		return packetData;
	}
}
