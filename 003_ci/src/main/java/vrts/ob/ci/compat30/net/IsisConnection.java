package vrts.ob.ci.compat30.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.compat30.dom.ExchangeCapabilitiesRequest;
import vrts.ob.ci.compat30.dom.ExchangeCapabilitiesResponse;
import vrts.ob.ci.compat30.dom.FiberPacketData;
import vrts.ob.ci.compat30.dom.LogOnRequest;
import vrts.ob.ci.compat30.dom.LogOnResponse;
import vrts.ob.ci.compat30.dom.PrepareLogonRequest;
import vrts.ob.ci.compat30.dom.PrepareLogonResponse;
import vrts.ob.ci.compat30.dom.RandomDataRequest;
import vrts.ob.ci.compat30.dom.SecureLogonRequest;
import vrts.ob.ci.compat30.dom.WebUserInfoRequest;
import vrts.ob.ci.dom.CIDatabaseManager;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.FetchResponse;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.ISecurityLibraryLoader;
import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.RequestContext;
import vrts.ob.ci.dom.SecurityLoaderFactory;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.net.IConnectionListener;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.VSSAtUtils;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.encryption.des.DESKey;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This class is implemented for encapsulating the isis connection.
 *
 */
public class IsisConnection extends Connection implements Runnable {

	// Constants.
	//
	/**
	 * Represents the default connection time out.
	 */
	static public final long DEFAULT_CONNECT_TIME_OUT  = 8 * 1000;
	/**
	 * Represents the non ssl enable flag for vss at server side.
	 */
    public static final long VSS_NOSSL_IMPLEMENTATION = 2;
	/**
	 * Represents the ssl enable flag for vss at server side.
	 */
    public static final long VSS_SSL_IMPLEMENTATION = 1;
    /**
     * Represents the part enable flag for vss at server side.
     */
    public static final int VSS_PARTSSL_IMPLEMENTATION = 3;
    /**
     * Represents the ssl implementation identifier for logon.
     */
    public static final int LOGON_SSL_IMPLEMENTATION = 2002;
    /**
     * Represents the maximum timeout. The timeout can not be greater than this value.
     */
	static public final long MAX_TIMEOUT = 10*60*1000;
	/**
	 * Represents the packet type for sending type.
	 */
	public final static int PACKET_SEND = 3;
	/**
	 * Represents the packet type for sending and receiving type.
	 */
	public final static int PACKET_SENDRECV = 2;
	/**
	 * Represents the packet type for receiving.
	 */
	public final static int PACKET_RECV = 1;
	/**
	 * Represents the default time out. If the operation not complete within the 30 sec then it will be timed out.
	 * In this case time out means that clien will stop waiting for the response after 30 secs.
	 */
	public final static long DEFAULT_TIME_OUT = 30*1000;
	/**
	 * Default retry count represents number of times the request will be retried in case of timeout.
	 */
	public final static int DEFAULT_RETTRY_COUNT = 1;
	/**
	 * Represents the sequence number for logical connection.
	 */
	private int m_sequenceNumber;
	/**
	 * Represents the server version number.
	 */
	private String m_serverVersion;
	/**
	 * Represents the dom input stream. This dom input stream will be used for reading the data.
	 */
	private DOMInputStream m_domInputStream;
	/**
	 * Represents the maximum retry count. Retry count will not be allowed for more than this value.
	 */
	public final static int MAX_RETRY_COUNT = 3;
	/**
	 * Represents the secure socket factory.
	 */
	static SSLSocketFactory SECURE_SOCKET_FACTORY;
	/**
	 * Represents the input stream.
	 */
	private InputStream m_inputStream;
	/**
	 * Represents the time out for the connection.
	 */
	private long m_timeout;
	/**
	 * Represents the authorizable information.
	 */
	private IAuthorisable m_authInfo;
	/**
	 * Represents the retry counts for the request.
	 */
	private int m_retryCount;
	/**
	 * Indicates whether the ssl is initialized or not.
	 */
	private boolean m_sslInitialized;
	/**
	 * Indicates the connection state. True represents it is connected.
	 * Else disconnected.
	 */
	private boolean m_isConnected;
	/**
	 * Represents the socket connection with the server.
	 */
	private Socket m_socket;
	/**
	 * If this flag is set to true it indicates that we disconnected
	 * forcefully from the server.
	 */
	private boolean m_forcefullyDisconnected;
	
	/**
	 * Represents the receive thread for the receiveing the response from the server.
	 */
	private Thread m_recevThread;
	
   /**
    * The head of the request context list
    */
   private RequestContext m_requestContextList_head = null;

   /**
    * The tail of the request context list
    */
   private RequestContext m_requestContextList_tail = null;
   
   /**
    * The head of the timed out request context list
    */
   private RequestContext m_timeoutRequestContextList_head = null;

   /**
    * The tail of the timed out request context list
    */
   private RequestContext m_timeoutRequestContextList_tail = null;


	/**
	* Represents the request context for the webuserinfo packet sent to server after logon.
	*/
	private RequestContext m_webUserInfoContext;
    /**
     * This context will receive the response for the exchange capabilities request.
     */
	private RequestContext m_exchangeCapabilitiesContext;
    /**
     * This context will receive the response for the Prepare Logon Request.
     */
    private RequestContext m_preparelogonContext;
	/**
	* Object to Lock The Recv Thread.
	*/
	private Object m_waitObject;
	/**
	* WaitState of the ReceiveThread.
	* Thread will wait till it is not set.
	*/
	private boolean m_waitState;

	// Globals.

	// logger instance
	private static Logger m_logger = null;

	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger =
			VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils",
				logPref);
	}

	//m_vssEnabled - Enable/Disable VSS Authentication.
	private boolean m_vssEnabled;
    
	//m_vssLogon - Set while the VSS logon is in progress.
	//The recv thread does not read from the stream while it is set.
	private boolean m_vssLogon;
    
	//m_ConnectionType - Socket type (Secure / Non-Secure)
	private long m_ConnectionType;

	// m_connectionimpl - Points to the Instance of the NonSec or VSS Class Instance
	protected IConnectionImpl m_connectionimpl;
		
	/**
	* Constructor for IsisConnection.
	* @param connectionListener ConnectionListener for receiving the events.
	* @param serverName Display name of the server.
	*/
	public IsisConnection(IConnectionListener connectionListener, String serverName) {
		super(connectionListener, serverName);
		try {
			// Setup errors that are Exceptions are swallowed, so the instance is built even if
			// initialisation failed.
			initializeConnnection();
		} catch (Exception exp) {
		}
	}

	/**
	 * This constructor is used in the place where we need the port
	 * also to be used for creating the socket.
	 * @param connectionListener Listener instance for the connection events.
   * @param serverName  server name to which connection has to be configured.
   * @param nPort port on which the connection has to be established.
	 */
	public IsisConnection(IConnectionListener connectionListener, String serverName, Integer nPort){
		super(connectionListener, serverName, nPort);
		try {
			initializeConnnection();
		} catch(Exception ex){		
		}
	}
    
    public Object getValue(String strKey) {
	
       // Only a VSSConnection holds a web credential. Any other key or implementation type gives
       // null.
       if(strKey.equals("WEB_CREDENTIAL") && m_connectionimpl instanceof VSSConnection) {
            VSSConnection vsscon = (VSSConnection)m_connectionimpl;
            return vsscon.getWebCredential();
        }
        return null;
    }

	/**
	 * Connects to the given server.
	 * @param authInfo IAuthorisable for the connectivity.
	 * @exception XError Throws an exception if failed to connect.
	 */
	public void connect(IAuthorisable authInfo) throws XError {
		
		if (authInfo == null) {
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(
					Level.FINE,
					"Got IAuthorisable as null in the connect method");
			}
			throw new XError(-805306370, false);
		}

		m_authInfo = authInfo;
		
		try {
			// A new wait object is made on every connect, so the receive thread started by
			// getConnectionResources locks on this one.
			m_waitObject=new Object();
			m_waitState=false;
			// Get the resources from the system.
			getConnectionResources();

			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Got connection resources");
			}

			// Get the time out to be used by request.
			Long timeoutObject = (Long) authInfo.getValue("TIME_OUT");
			// If we do not have information then get the value from the
			// system property.
			if (timeoutObject != null) {
				long timeout = timeoutObject.longValue();
				// Values outside the range 1 to MAX_TIMEOUT, which is 600000 ms, are ignored and
				// the current timeout stays. This default is set in initializeConnnection.
				if (timeout > 0 && timeout <= MAX_TIMEOUT) {
					m_timeout = timeout;
				}
			} else {
				/* Read the timeout value from the system property.
				   If any problem reading the value then use 
				   internal default time out.
				 */
				String timeOut = System.getProperty(
										  "handshake.time.out");
				if(timeOut != null) {
					try {
					   // The property is given in seconds. For example "45" becomes 45000 ms. This
					   // value is not checked against MAX_TIMEOUT.
					   m_timeout = Long.valueOf(timeOut).longValue() * 1000;
					} catch(Exception e) {
						Debug.write(this, "Error in parsing connect.time.out");
					}
				}

			}

			// Get the retry count to be used by the system.
			Integer retryCountObject =
				(Integer) authInfo.getValue("RETRY_COUNT");
			if (retryCountObject != null) {
				int retryCount = retryCountObject.intValue();
				// A retry count outside 1 to MAX_RETRY_COUNT, which is 3, keeps the default of 1.
				if (retryCount > 0 && retryCount <= MAX_RETRY_COUNT) {
					m_retryCount = retryCount;
				}
			}
			// Create client capabilities.
			Capabilities30 clientCapabilities = createClientCapabilites();

			if (!doExchangeCapabilities(clientCapabilities, authInfo)) {
				if (m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(
						Level.SEVERE,
						"Exchange capabilities with the server failed.");
				}

				throw new XError(-805371902, false);
			}
			Capabilities serverCapabilities = getServerCapabilities();
			long serverversion = serverCapabilities.getVersion();
			//If the server version is 3.3 then call Prepare logon method.
			if(serverversion == 33){
				//On the client side the proxy credential has to be available.
				if((DatabaseManager.getMode() == 0) &&!VSSAtUtils.isProxyCredentialAvailable()){
					throw new XError(-805371767,false);						
				}
				if(!prepareLogOn()){
					if (m_logger.isLoggable(Level.WARNING)){
						m_logger.log(Level.WARNING,"Prepare logon failed ");
					}
					throw new XError(-805371771,false);
				}
			}

		} catch (XError error) {
			// Release the resources before throwing error.
			// dont throw the exception released.
			try {
				releaseConnectionResources();
			} catch (Exception exp) {			
			}

			m_isConnected = false;
			//Check whether it is time out or not.
			if (error.getErrorCode() == -805371897) {

				if (m_logger.isLoggable(Level.INFO)) {
					m_logger.log(
						Level.INFO,
						"Time out occured or exchange capabilities failed.");
				}

				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE, "Giving other available connections.");
				}

				// Give the other available connection to the user.
				Vector params = new Vector(1);
				Vector connections = new Vector(1);
				connections.addElement(new Integer(1100));
				params.addElement(connections.elements());
				error.setErrorParameters(params);				
			}

			if(error.getErrorCode() == -805371899){
				if(m_logger.isLoggable(Level.WARNING)){
					m_logger.log(Level.WARNING,"connection broke while trying to connect");
				}
				// On Windows the DCOM connection is given as alternative.
				String os_name = System.getProperty("os.name");
				if(os_name.startsWith("Windows")){
					Vector params = new Vector(1);
					Vector connections = new Vector(1);
					connections.addElement(new Integer(1104));
					params.addElement(connections.elements());
					if(m_logger.isLoggable(Level.WARNING))
						m_logger.log(Level.WARNING,"Socket connection failed.");
					if(m_logger.isLoggable(Level.INFO))
						m_logger.log(Level.INFO,"Setting DCOM connection as alternative.");
					error.setErrorParameters(params);
				}					
			}
			throw error;

		} catch (SocketException win32socketExp) {
			win32socketExp.printStackTrace();
			// Release the resources before throwing error.
			if (m_logger.isLoggable(Level.SEVERE)) {
			   m_logger.log(Level.SEVERE,"exception ", win32socketExp);
			}
			try {
				releaseConnectionResources();
			} catch (Exception exp) {
			}
			m_isConnected = false;
			XError error = new XError(-805371903,false,win32socketExp);
			String os_name = System.getProperty("os.name");
			if(os_name.startsWith("Windows")){
				Vector params = new Vector(1);
				Vector connections = new Vector(1);
				connections.addElement(new Integer(1104));
				params.addElement(connections.elements());
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Socket connection failed.");
				if(m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO,"Setting DCOM connection as alternative.");
				error.setErrorParameters(params);
			}					
			throw error;

		} catch (Exception exp) {
			if (m_logger.isLoggable(Level.SEVERE)) {
			   m_logger.log(Level.SEVERE,"exception ", exp);
			}
			// Release the resources before throwing error.
			try {
				releaseConnectionResources();
			} catch (Exception exception) {			
			}
			m_isConnected = false;
			throw new XError(-805371903,false,exp);
		}
	}
    
    public void deleteCredential(DomainInfo domaininfo, IAuthorisable authInfo) throws XError {
    
        // Credentials can only be deleted through a VSS connection. Otherwise the call does
        // nothing.
        if (m_connectionimpl instanceof VSSConnection) {
            VSSConnection vsscon = (VSSConnection)m_connectionimpl;
            vsscon.deleteCredential(domaininfo,authInfo);
        }
    }

	/**
	* This method sends prepare logon request to server in case server version is 3.3 and exchange capabilities finishes.
	* @throws XError if the prepare logon fails with an error that has to be reported.
	* @return true if the prepare logon is success else false
	*/
	public boolean prepareLogOn() throws XError {
		Long authenticationtype=null;
		if (m_logger.isLoggable(Level.INFO))
		  m_logger.log(Level.INFO,"Sending PrepareLogonRequest to ISIS 3.3 server");
		// The authentication type in prepare logon depends only on the mode: 10 for mode 0 and 8
		// otherwise.
		if (DatabaseManager.getMode() == 0) {
		    authenticationtype = new Long(10);
		} else
	      authenticationtype = new Long(8);
		
   	PrepareLogonRequest prepareLogonrequest=new PrepareLogonRequest(authenticationtype);
   	m_preparelogonContext.setRequest(prepareLogonrequest);
   	PacketData request=getPacketData(prepareLogonrequest.getMessageType(),getConnectionId());
   	request.setData(prepareLogonrequest);
   	request.setRequestContext(m_preparelogonContext);
   	try {
        PrepareLogonResponse prepareLogonResponse=(PrepareLogonResponse)sendRecv(request);
    	if(prepareLogonResponse == null){
    		if (m_logger.isLoggable(Level.WARNING)) {
    			m_logger.log(Level.WARNING, "Prepare Logon response is null.");
    		}
    		return false;
    	}
    	AuthenticationBrokerInfo authbrokerinfo= prepareLogonResponse.getBrokerInfo();
    	//Get the Capabilities  
    	Capabilities30 serverCap=(Capabilities30) getServerCapabilities();
    	//This flag will identify the server mode.
    	int serverMode=serverCap.getServerMode();
      // In any server mode other than 1 an empty broker list is an error. In mode 1 DCOM
      // authentication is switched off in the credential instead.
      if(serverMode != 1){
      	//If the Broker List is empty Generate an Error.
      	if(authbrokerinfo.getBrokerInfoList().isEmpty()){
      		throw new XError(-805371757,false);
      	}
      } else {
            m_authInfo.setValue("DCOMAUTH",false);
        }

      boolean domainMatchNotNeeded = true;
      if(serverMode == 2) {	
		//Check the domain match.
        //We need to consider domain match only when the domain name available.
		if(!m_authInfo.getValue("FriendlyName").equals("")){
		  Debug.write(this,"Trying to do Domain match");
                                domainMatchNotNeeded = authbrokerinfo.isDomainMatch(m_authInfo);
		}
	  }

      if(!domainMatchNotNeeded) {
        /*
         * Domain Match Failed
         * We are adding the Broker List in the error object so that the
         * Object Manager will be able to use that to try out.
         */
         if(Debug.debug) {
            Debug.write(this,"Domain Match Failed... .");
         }
        Vector params = new Vector(1);
        if(Debug.debug) {
         Debug.write(this,"Broker not supported for the domain.");
        }
        Vector vBrokerList = authbrokerinfo.getBrokerInfoList();
        params.addElement(vBrokerList);
        // The broker list goes into the error parameters so the caller can try those brokers.
        throw new XError(-805371784,params,false);
      } else {
          if(Debug.debug) {	 
            Debug.write(this,"Domain match succeded");
            Debug.write(this,"VSS auth enabled. Initiating the VSS connection");
          }
      }	

      // An existing implementation is reused and only given the new broker info. It is expected to
      // be a VSSConnection at this point.
      if(m_connectionimpl == null) {
         m_connectionimpl  = new VSSConnection(m_socket,m_authInfo,this,authbrokerinfo);
      }
	  else {
         VSSConnection vssconn = (VSSConnection)m_connectionimpl;
          vssconn.setAuthBrokerInfo(authbrokerinfo);
      }
      // Setting m_vssLogon before waking the receive thread keeps it from reading the stream that
      // the VSS logon will use.
      m_vssLogon = true;
	  notifyWaitThreads();
	  return true;
   	}catch(XError error){
   		if(error.getErrorCode() == -805371897){
   			if (m_logger.isLoggable(Level.WARNING))
   				m_logger.log(Level.WARNING,"TimeOut error during Prepare Logon request.");
   			throw error;
   		}else if(error.getErrorCode() == -805371899){
   			throw error;
   		}else if(error.getErrorCode() == -805371784){
   			throw error;
   		}else if(error.getErrorCode() == -805371757){
   			if (m_logger.isLoggable(Level.WARNING))
				   m_logger.log(Level.WARNING,"Broker List received from server is empty.");
   			throw error;
   		}
   	}catch(Exception e){
   		if (m_logger.isLoggable(Level.SEVERE))
   		  m_logger.log(Level.SEVERE, "Prepare Logon request request failed.", e);
   	}
		
	return false;
	}
	/**
	 * This function will logon the user to the server.
	 * @param authorizable
	 * @return true if logon is success else false.
	 */
	public boolean logonToServer(IAuthorisable authorizable) throws XError{
		if(Debug.debug)
			m_logger.fine("Logging on to server");
		boolean status=false;
		//Get the standalone mode flag.
		int standAloneMode=((Capabilities30) getServerCapabilities()).getServerMode();
		try {
			// Going to log on the user. We have to set wait state
			// so that the recv thread does not read during the logon.
				if (m_connectionimpl instanceof VSSConnection){
					// Under the wait object lock, the receive thread is parked and the connection
					// type is chosen from the server's VSS security level. Any level other than 1
					// is treated as no SSL.
					synchronized(m_waitObject){
				   		m_logger.fine("Setting wait state of the recv thread for logon");
						m_waitState=true;
						Capabilities30 serverCap=(Capabilities30) getServerCapabilities();
						long serverSSLencrypt=serverCap.getVSSSecurityLevel();
				   		if (serverSSLencrypt == VSS_SSL_IMPLEMENTATION) {
						   	m_ConnectionType = VSS_SSL_IMPLEMENTATION;
						} else {
							m_ConnectionType = VSS_NOSSL_IMPLEMENTATION;
						}
					}
				}
			status = m_connectionimpl.logOn(authorizable);
            
            if (m_connectionimpl != null) {
                // After logon the implementation may have replaced the socket and stream, for
                // example with an SSL layer, so both are taken from it again.
                m_domInputStream = m_connectionimpl.getDOMInputStream();
                m_socket = m_connectionimpl.getSocket();
            }

            if (status == true) {
              m_isConnected = true;
              m_vssLogon = false;
            }
			
			// Wake up the recv thread waiting for the logon to finish.
			notifyWaitThreads();
			
			//If it is Standalone mode then call logonstandalone method for logontocomputer
			if(standAloneMode == 1){
				if(m_logger.isLoggable(Level.INFO)) m_logger.log(Level.INFO,"Logging on in Stand Alone Mode");
				status = logOnStandAloneMode(authorizable);
			}
		/* On the client, inform the server about the web user
		 * for sessions other than the command exec and status monitor ones.
		 */
		 else if(DatabaseManager.getMode() == 0
		     && !((String) authorizable.getValue("SESSION_ID")).equals("COMMAND_EXEC_DEFAULT_SESSION_ID")
		     && !((String) authorizable.getValue("SESSION_ID")).equals("STATUS_MONITOR_SESSION_ID")
		  ) { 
				VSSConnection vssconnection=null;
				     if(m_connectionimpl instanceof VSSConnection) {
					   vssconnection=(VSSConnection)m_connectionimpl;
					      String strwebcredential=vssconnection.getWebCredential();
					      WebUserInfoRequest webuserInforequest=new WebUserInfoRequest(strwebcredential);
					      m_webUserInfoContext.setRequest(webuserInforequest);
					      PacketData request=getPacketData(webuserInforequest.getMessageType(),getConnectionId());
					      request.setData(webuserInforequest);
				          request.setRequestContext(m_webUserInfoContext);
						  //Here sendrecv is used so that the sender gets notified
						  // by the receiver about sending web credential info to server
						  sendRecv(request);
						if(Debug.debug) {
						  Debug.write(this,new StringBuffer().append("Sent WebUserInfoRequest mesage id : ").append(webuserInforequest.getMessageType()).toString());
					    }
				    }
			}
			// The disconnect and the standalone error happen only when Debug.debug is set. Without
			// it a failed logon just returns false.
			if(Debug.debug) {
				if(status) {
					m_logger.fine("Logon Succeded");
				}
				else {
					m_logger.fine("Logon Failed");
					disconnect();
					if((standAloneMode == 1) && (DatabaseManager.getMode() == 0)){
						Vector params = new Vector(1);
						params.addElement("StandAloneMode");
						throw new XError(-805371901,params,false);
					}
				}
			}
			return status;
			
		} catch (XError xError) {
			// On any XError the receive thread is released and the socket dropped before the error
			// goes to the caller.
			m_isConnected = false;
	        m_vssLogon = false;
			notifyWaitThreads();
			//Disconnecting the socket
			disconnect();
			throw xError;

		}
	}

	/**
	 * This function will be used to logon on stand alone mode.
	 * @param authInfo - Domain Credential of the user and the name of the selecetd computer
	 */
	private boolean logOnStandAloneMode(IAuthorisable authInfo)  throws XError{
		LogOnResponse logOnResponse = null;
		try {
			PacketData request = null;
			
			// Create the isis log on object and send the object to
			// server.
			Capabilities30 serverCapabilities =(Capabilities30) getServerCapabilities();
			
			//Create the context for log on request.
			RequestContext logOnRequestContext = new RequestContext();
			
			//Use the SecureLogOn request.
			int authorizationType = (int) serverCapabilities.getAuthorizationType();
			//The server name is sent along with the credential.
			SecureLogonRequest logOnRequest = new SecureLogonRequest(authInfo, authorizationType,getServerName());
			logOnRequestContext.setRequest(logOnRequest);

			//Get the packet data for the log on request.
			request = getPacketData(logOnRequest.getMessageType(), getConnectionId());
			request.setData(logOnRequest);
			request.setRequestContext(logOnRequestContext);

			// Send the data.
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Logging on ISIS 3.0 server using username and password");
				
			logOnResponse = (LogOnResponse) sendRecv(request);
			
			// The receive thread is woken here as well, because the secure logon may have followed
			// a handshake packet that parked it.
			notifyWaitThreads();

			//If the response is null log on failed.
			if(logOnResponse == null){
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Log On response received is null. Failed to logon in Stand Alone mode");
				return false;
			}
			
			//Check for the result.If it is success return true.
			if(!logOnResponse.getResult()){
				if(m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO,"Logon in Stand Alone Mode failed");
				return logOnResponse.getResult();
			}
			
			if(m_logger.isLoggable(Level.INFO))
				   m_logger.log(Level.INFO,"Logged on in Stand Alone Mode");
			return logOnResponse.getResult();

		}catch(XError error){
			// For time out we have to throw the error
			// This will suggest to user to give retry.
			if (error.getErrorCode() == -805371897) {
				throw error;
			}
			if(error.getErrorCode() ==  -805371899){
				throw error;
			}
			else{
				return false;
			}	
		}catch(Exception ex){
			if(m_logger.isLoggable(Level.SEVERE)){
			   m_logger.log(Level.SEVERE,"Exception while LogOn in Stand Alone Mode.", ex);
			}
			return false;
		}
	
	}
	/**
	 * Disconnects from the server.
	 * @exception XError Throws an exception if failed to disconnect.
	 */
	public void disconnect() throws XError {
		try {
			// Close the socket connection and all its related resources.
			if( m_connectionimpl != null )
			  m_connectionimpl.disconnect();
			
			// The flag is set before resources are released, so the break that the receive thread
			// then reports does not reach the listener.
			m_forcefullyDisconnected = true;
			// Close all other resources.
			releaseConnectionResources();
		} catch (SecurityException sec) {
			m_socket = null;
			m_isConnected = false;
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Disconnect failed: ", sec);
			}
			XError error = new XError(-805371900,false,sec);
			throw error;
		} catch (IOException ioe) {
			m_socket = null;
			m_isConnected = false;
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Disconnect failed: ", ioe);
			}
			throw new XError(-805371900,false,ioe);
		} catch (Exception exp) {
			m_isConnected = false;
			m_socket = null;
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Disconnect failed: ", exp);
			}
			throw new XError(-805371900,false,exp);
		}
	}

	/**
	 * Sends a given packet to the server.
	 * @param request Packet data to be sent to the server. 
	 * @exception XError Throws an exception if failed to send.
	 */
	public void send(PacketData request) throws XError {
		// Get the message id.
		int messageId = getMessageId();
		send(request, PACKET_SEND, messageId);
	}

	/**
	 * This is wrapper function for send methods. The send method sends the packet to server.
	 * This call will wait for the result to come. After the result is received this function will
	 * return.
	 * @param request Request to be sent to server.
	 * @return Object gets result from the server.
	 * @exception XError Throws xerror if failed to perform send.
	 */
	public Object sendRecv(PacketData request) throws XError {

		if (request == null) {
			throw new XError(-805306370, false);
		}

		Object response = null;
		// Get the message id.
		int messageId = getMessageId();
		// Get the context for the request.
		RequestContext requestContext = request.getRequestContext();
		// Put the context on the list.
		enqueue_requestContextList(requestContext, messageId);

		if (m_logger.isLoggable(Level.FINE)) {
			m_logger.log(
				Level.FINE,
				"Message id before sending data: " + messageId);
		}

		//Send the request based on the retry count.
		synchronized (requestContext) {

			int retryCount = 0;

			while (retryCount < m_retryCount) {
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE," TIMESTAMP Sending data " + System.currentTimeMillis());
				}
				// Call the send to server
				try {
					send(request, PACKET_SENDRECV, messageId);
				} catch (XError sendError) {
					remove_requestContextList(messageId);
					throw sendError;
				}
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE, "Waiting for response to come.");
				}
				//If the object is ExchangeCapabilities ,Random data request, Logon request we will set the timeout value
				try {
					Object requestObject = requestContext.getRequest();
					if ((requestObject instanceof ExchangeCapabilitiesRequest)
						|| (requestObject instanceof RandomDataRequest)
						|| (requestObject instanceof LogOnRequest)
						|| (requestObject instanceof SecureLogonRequest)
						|| (requestObject instanceof PrepareLogonRequest)) {
						if (m_logger.isLoggable(Level.INFO)) {
							m_logger.log(
								Level.INFO,
								"Setting timeout for handshake messages. TIME_OUT = " 
								+ m_timeout 
								+ " milliseconds");
						}
						// The context is pre-marked with this code before waiting, so if no
						// response arrives before m_timeout elapses the code is still in place
						// afterwards and is read as a timeout. A response delivered by the receive
						// thread overwrites it with the real error code.
						requestContext.setErrorCode(-805371897);
						requestContext.wait(m_timeout);
					} else {
						if (m_logger.isLoggable(Level.FINE)) {
							m_logger.log(Level.FINE,"Not setting timeout for non-handshake messages.");
							m_logger.log(Level.FINE,"Waiting continuously for resposne.");
						}
						// Non-handshake requests wait with no limit. They rely on the receive
						// thread, or on notifyToAllSynchRequestors when the connection breaks, to
						// wake them.
						requestContext.wait();
					}
				} catch (InterruptedException ie) {

				}

				// Any code other than the pre-set timeout marker means the receive thread
				// answered, whether with success or failure, so the context leaves the pending
				// list and the loop ends.
				if (requestContext.getErrorCode() != -805371897){
					remove_requestContextList(messageId);
					break;
				}else{
				
					if (m_logger.isLoggable(Level.INFO)) {
						m_logger.log(Level.INFO,"Timeout occured for given request.");
					}

					// This time if it is same request then increment the retry count.
					retryCount++;
					// Only the exchange capabilities request is resent after a timeout. For every
					// other request the count jumps straight to m_retryCount, so there is exactly
					// one attempt.
					if (!(requestContext.getRequest() instanceof ExchangeCapabilitiesRequest)) {
						// For this case we are not doing any retry.
						retryCount = m_retryCount;
						if (m_logger.isLoggable(Level.FINE)) {
							m_logger.log(Level.FINE,"Not doing retry for non exchange request.");
						}
					} else {
						if (m_logger.isLoggable(Level.FINE)) {
							m_logger.log(Level.FINE,"Doing retry for exchange request.");
						}
					}
					// Once retries are used up, the context moves to the timeout list. A late
					// reply with this message id is then found by notifyToSynchReqeustor and
					// dropped instead of being treated as asynchronous data.
					if(retryCount == m_retryCount){
						remove_requestContextList(messageId);
						enqueue_timeoutRequestContextList(requestContext,messageId);
					}
				}
			}

			// Analyse the result for the request. Based on result we need to take the action.
			if (XError.isFailed(requestContext.getErrorCode())) {
				// The XError object needs to be delivered to the caller,
				// with the response as error parameter if there is one.
				Vector params = null;
				response = requestContext.getResponse();
				
				if(response instanceof FetchResponse) {
				  String version = m_serverVersion;
				  if(version.equals("ISIS3.3")) {
					((FetchResponse)response).setVersion(33);
				  }
				}
				
				XError errorObject = null;
				// For a fiber request the stored response is a raw packet that has not been
				// unmarshalled, so it is dropped here rather than attached to the error.
				if(requestContext.isFiberRequest()) {
					// Just reset the response object to null.
					requestContext.setResponse(null);
					// Set local variable to null.
					response = null;
				}
				// IF response is valid ie not null.Get the error parameters otherwise just set the error source.
				if (response != null) {
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"Response is available for failed request.");
						m_logger.log(Level.FINE,"Giving response as a XError parameter.");
					}
					params = new Vector(1);
					params.addElement(response);
				}

				// A facility other than 4095 makes the connection's container the error source and
				// passes true to the XError. The connection-broken code also gets the container
				// but passes false.
				if (XError.extractFacility(requestContext.getErrorCode()) != 4095) {
					// Remote error. The container of this connection is the error source.
					IContainer container = ((CIDatabaseManager )DatabaseManager.getInstance()).getContainerOnId(getConnectionId());
					if (container != null) {
						if(m_logger.isLoggable(Level.WARNING)){
						 m_logger.log(Level.WARNING,"IContainer is set as Error source for remote error: "+container.getServerName());
						}
					}
					errorObject = new XError(requestContext.getErrorCode(),container,true);
				} else if (requestContext.getErrorCode() == -805371899) {
					// Connection broken. Try to get container on the connection id.
					IContainer container = ((CIDatabaseManager )DatabaseManager.getInstance()).getContainerOnId(getConnectionId());
					if (container != null) {
						if(m_logger.isLoggable(Level.WARNING)){
						 m_logger.log(Level.WARNING,"IContainer is set as Error source for connection break error: "+container.getServerName());
						}
					}
					errorObject = new XError(requestContext.getErrorCode(),container,false);
				} else {
					errorObject = new XError(requestContext.getErrorCode(), false);
				}

				if (params != null) {
					errorObject.setErrorParameters(params);
				}
				throw errorObject;
			}

			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE, "Got the response from sendrecv.");
			}
			// else extract the result.
			if(requestContext.isFiberRequest()) {
				// Get the response from packet data unmarshall.
				// This is time consuming process.
				FiberPacketData fiberPacketData = (FiberPacketData)requestContext.getResponse();
				try {
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE," TIMESTAMP: before unmarshalling " + System.currentTimeMillis());
					}
					fiberPacketData.unMarshall();
					if (m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE," TIMESTAMP: after unmarshalling " + System.currentTimeMillis());
					}
				} catch(Exception exp) {
					if(m_logger.isLoggable(Level.SEVERE)) {
						m_logger.log(Level.SEVERE,"Error while unmarshalling fiber packet Data",exp);
					}
					throw new XError(-805371872,false,exp);
				}
				// Get the real data from the fiber packet.
				response = fiberPacketData.getData();
			} else {
				response = requestContext.getResponse();
			}
			return response;
		}
	}

	/**
	 * This method starts the recv thread.
	 * This recv thread will receive the response from server and notify to either 
	 * to synchronous requestors or asynchronous receivers.
	 */
	public void receive() {
		// if m_recevThread is not null then it is already started.
		if (m_recevThread == null) {
			//start the recv thread.
			m_recevThread = new Thread(this);
			m_recevThread.start();
		} 
	}

	/**
	 * Returns the Connected state of this connection.
	 * @return true, If connected else false.
	 */
	public boolean isConnected() {
		return m_isConnected;
	}

	/**
	 * Returns the Authorisable object used before logging in.
	 * @return IAuthorisable - the credential required to logon to the application.
	 */
	public IAuthorisable getAuthInfo() {
		return m_authInfo;
	}

	/**
	 * sets the auth information.
	 * @param iAuthorisable.
	 */
	public void setAuthInfo(IAuthorisable iAuthorisable) {
		m_authInfo = iAuthorisable;
	}

	public boolean isFiberRequest(int messageId) {
		RequestContext requestContext = get_requestContextList(messageId);
		if (requestContext != null) {
			return requestContext.isFiberRequest();
		}
		return false;		
	}
	/**
	 * This is the implementation of the run method from runnable. This method will continuously run and receive events.
	 * These events will be either notified synchronously or asynchronously.
	 */
	public void run() {
		//Change the name of the thread.
		Thread.currentThread().
			setName("isis_" + getClass().getName() + "_" + getServerName() + "_"
						 + Thread.currentThread().getName());

		// Get the input stream. We will be reading data from input stream.
		// If not possible to get the input stream we have nothing to do
		// so terminate.
		try {
			// If the streams cannot be set up, the thread ends without reading anything. Pending
			// requestors are not woken here.
			m_inputStream = m_socket.getInputStream();
			if(m_logger.isLoggable(Level.FINE))
		 	  m_logger.log(Level.FINE,"\n\nGot the response from the server: "+ 
		 			  				new GregorianCalendar().getTime());

			// Create the dom input stream on the input stream.
			m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(m_inputStream);
		} catch (IOException ie) {
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"Problem while receving the data from the server.");
				m_logger.log(Level.SEVERE,"No response will be received.", ie);
			}
			// Close the input stream and objects related with that.
			if(m_inputStream != null) {
				try {
					 if(m_domInputStream != null) {
					    m_domInputStream.close();
					 } else {
					 	m_inputStream.close();
					 }
				} catch(Exception ice) {
				}
				m_inputStream = null;
				m_domInputStream = null;
			}
			return;
		} catch (Exception exp) {
			//Any thing else problem then we need to close the input stream we opened.
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"Problem while receving the data from the server.");
				m_logger.log(Level.SEVERE,"No response will be received : ", exp);
			}
			// Close the input stream and objects related with that.
			if(m_inputStream != null) {
				try {
					 if(m_domInputStream != null) {
					    m_domInputStream.close();
					 } else {
					 	m_inputStream.close();
					 }
				} catch(Exception ce) {
				}
				m_inputStream = null;
				m_domInputStream = null;
			}
			return;
		}
		
		// Now we need to read the reponses from the server.
		// This we need to run in continuous loop till the thread is stopped.
		while (true) {
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,Thread.currentThread().getName());
			}

			try {
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Receiving from ISIS 3.0.");
				}
				// Each call reads one packet. Only an interrupt or an IOException stops the loop,
				// and other failures just start the next read.
				recvDataForISIS3();
			} catch (InterruptedException iException) {
				if(m_logger.isLoggable(Level.SEVERE)){
					m_logger.log(Level.SEVERE,"Caught an interrupted exception in run method.");
					m_logger.log(Level.SEVERE,"Shutting down the recv thread.", iException);
				}
				//notify to all synch receivers no response will be received
				notifyToAllSynchRequestors(true);
				return;
			} catch (IOException ioe) {
				if(m_logger.isLoggable(Level.SEVERE)){
					m_logger.log(Level.SEVERE, " exception ", ioe);
				}
				//Release the resources and terminate the connection.
				try {
				  m_domInputStream.close();
				} catch(Exception ice) {
					if(m_logger.isLoggable(Level.SEVERE)){
						m_logger.log(Level.SEVERE,"exception ", ice);
					}
				}
				return;
			} catch(Exception ee) {

			} catch (Throwable exp) {
				if(m_logger.isLoggable(Level.SEVERE)){
					m_logger.log(Level.SEVERE,"exception ", exp);
				}
				// Throwables other than Exception, such as OutOfMemoryError, are logged and the
				// loop goes on after a hint to collect garbage.
				System.gc();
			}
		}
	}

	/**
	 * This method will notify the given server response to the synch request.
	 * @param messageId Identifier for the response.
	 * @param response Object to be notified.
	 * @param errorCode Error code to be set on the request.
	 * @param ex Base error to be set on the request.
	 * @return false if the response is null or no request with the message id is found, else true.
	 */
	private boolean notifyToSynchReqeustor(int messageId, PacketData response,
		int errorCode, Throwable ex) {
		
		// A null response returns false at once, without touching any context.
		if(response == null) return false;

		RequestContext requestContext = get_requestContextList(messageId);
		if(requestContext != null) {
			synchronized (requestContext) {
				// A fiber context gets the whole packet, because the requestor unmarshalls it in
				// its own thread. Other contexts get the already decoded data.
				if(requestContext.isFiberRequest()) {
					// requestor will unmarshall the response. Since logic has to be executed in the requestor thread.
					requestContext.setResponse(response);
					requestContext.setErrorCode(errorCode);
				} else{
					requestContext.setResponse(response.getData());
					requestContext.setErrorCode(errorCode);
				}
				requestContext.setBaseError(ex);
				//notify to the requestor
				requestContext.notify();
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Notified to the synchronous requestor:"
											 + messageId + " Error code: " + requestContext.getErrorCode());
				}
			}
				return true;
		}
		//check in the list of the timeout request context too.
		requestContext = get_timeoutRequestContextList(messageId);
		//if we were able to find result in the time out request list, then it means the response for
		//the request came late. Ignore this response.
		if(requestContext != null) {
			return true;
		} 
		return false;
	}

	/**
	 * This method is used to receive the data from the server side and based on that
	 * it will call the notify synchronous and asynchronously as and when it is required.
	 */
	private void recvDataForISIS3() throws Throwable {

		UCLPacket uclPacket = null;
		PacketData response = null;
		
		try {
			m_logger.log(Level.FINE,"recvDataForISIS3");
			response = getPacketData();
			response.setServerIdentifier(getConnectionId());
		} catch (Throwable t1) {
			if(m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE,"ISIS PLug-in is already un-loaded");
				m_logger.log(Level.SEVERE,"This tried to get the object from ISIS-plugin",t1);
			}
			// Any failure to create a packet object is turned into an IOException, which makes run
			// stop the thread.
			throw new IOException("ISIS plug-in un-loaded.");
		}
		
		try {
			synchronized (m_waitObject) {
				// After a handshake packet of type 2, 4 or 18, the receive thread parks here. It
				// stays parked until notifyWaitThreads clears the state, so it does not read bytes
				// that the logon or SSL negotiation must consume itself.
				if(m_waitState) {
				//wait until the handshake is over and the server
				//can send messages to client independently	
					if(m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"Recv thread waiting for SSL handshake to get over.");
					}
					m_waitObject.wait();
					if(m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"Recv thread out of wait state.");
					}
					// The state is cleared again after waking, in case notifyAll was sent without
					// notifyWaitThreads having reset it.
					m_waitState=false;
				}
			}
			
			// We can not check this uclpacket for errors unless it is created.
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Going to read a data on socket.");

			uclPacket = new UCLPacket(response);
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"UclPacket created from response");
		
			//Pass the connection object itself	
			uclPacket.setConnection(this);
			
			// Use the stream of the connection implementation if it has one.
			if(m_connectionimpl != null) {
			  DOMInputStream tempipstream = m_connectionimpl.getDOMInputStream();
			  if(tempipstream != null) {
				 m_domInputStream = tempipstream;
			  }
			}
			
			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"DomInputStream set correctly");
			}
			
			// While a VSS logon is in progress nothing is read. The logon owns the stream until
			// logonToServer clears m_vssLogon.
			if (!m_vssLogon) {
				
		  	  m_domInputStream.readDOMObject(uclPacket);
			} 
			
			// These packet types begin a handshake. Setting the wait state makes the next loop
			// iteration block until the handshake code releases it.
			if (response.getDataType() == 2
				|| response.getDataType()	== 4
				|| response.getDataType() == 18) {
				if (m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Setting wait state for recv thread.");
				}
				synchronized (m_waitObject) {
					m_waitState = true;
				}
			}
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"Read data from socket.");
			}
		} catch (InterruptedException iException) {
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"Interrupted Exception Occured.",iException);
				m_logger.log(Level.SEVERE,"Recv thread has been interrupted.", iException);
				m_logger.log(Level.SEVERE,"Notifying all synch requestors.");
			}
			// Just notify to all synch requestors.
			notifyToAllSynchRequestors(true);
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"Throwing interrupted exception to run method.",iException);
			throw iException;
		} catch (IOException ioException) {
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"IO Exception Occured. Terminating the connection.",ioException);
				m_logger.log(Level.SEVERE,"Notifying to all Synch Requestors.",ioException);
			}
			// Just notify to all
			notifyToAllSynchRequestors(true);
			throw ioException;

		} catch (OutOfMemoryError oome) {
			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.SEVERE,"Error occured. Out of memory.",oome);
			}
			// An OutOfMemoryError with a valid packet header only fails the one requestor for a
			// receive-only packet. The connection is kept open, and the error is rethrown so the
			// outer loop in run can log it and call System.gc.
			if(uclPacket != null && uclPacket.isOk()) {
				if(m_logger.isLoggable(Level.WARNING)){
					m_logger.log(Level.WARNING,"UCLPacket is ok, but data inside may be corrupted.");
				}
				if(uclPacket.getSendDataType() == PACKET_RECV) {
					//Receive only packets.
					if(m_logger.isLoggable(Level.FINE)){
						m_logger.log(Level.FINE,"Notifying to synch requestor for data corruption.");
					}
					if(m_logger.isLoggable(Level.INFO)){
					 m_logger.log(Level.INFO,"Not terminating the connection.");
					}
					int messageId = uclPacket.getMessageId();
					notifyToSynchReqeustor(messageId,response,-805371790,oome);
				} else {
					//Ignore the corrupted data.
					if(m_logger.isLoggable(Level.WARNING)) {
						m_logger.log(Level.WARNING,"Received asycnh data may be corrupted.");
					}
					if(m_logger.isLoggable(Level.FINE)) {
						m_logger.log(Level.FINE,"Not terminating the connection.");
					}
					if(m_logger.isLoggable(Level.WARNING)) {
						m_logger.log(Level.WARNING,"Ignoring the out of memory error.");
					}				
				}
				throw oome;
			} else {
				//Uclpacket itself is corrupted.
				if(m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"UCLPacket itself is corrupted due to out of memory error.");
				}
				if(m_logger.isLoggable(Level.FINE)){
					m_logger.log(Level.FINE,"Notifying to all synch requestor.");
				}
				if(m_logger.isLoggable(Level.INFO)){
					m_logger.log(Level.INFO,"Not terminating the connection.");
				}
				// If the packet header itself is unreadable, the message id is unknown, so every
				// pending requestor is failed. The connection is still not torn down.
				RequestContext requestContext = m_requestContextList_head;
				while(requestContext != null) {
					synchronized (requestContext) {
						requestContext.setResponse(null);
						requestContext.setErrorCode(-805371790);
						requestContext.notify();
						if(m_logger.isLoggable(Level.WARNING)){
						  m_logger.log(Level.WARNING,"Notified to the synch requestor of message id: "
							+ requestContext.__m_messageId + " with error code: "
							+ requestContext.getErrorCode());
						}
					}
					// Get the next context.
					requestContext = requestContext.__m_next;					
				}
				throw oome;
			}			
		} catch (Throwable exp) {
			if(m_logger.isLoggable(Level.FINE)){
				m_logger.log(Level.SEVERE,"Exception Occured. Corrupted data is received.",exp);
			}
			if(uclPacket != null && uclPacket.isOk()) {
				if(m_logger.isLoggable(Level.WARNING))
				  m_logger.log(Level.WARNING,"UCLPacket is ok, but data inside it is corrupted.");
				// A corrupt body on a receive-only packet fails only its requestor. Corrupt
				// asynchronous data cannot be matched to a requestor, so the whole connection is
				// terminated by throwing IOException to run.
				if(uclPacket.getSendDataType() == PACKET_RECV) {
					//Receive only packets.
					if(m_logger.isLoggable(Level.WARNING)){
						m_logger.log(Level.WARNING,"Notifying to synch requestor for data corruption.");
					}
					if(m_logger.isLoggable(Level.INFO)) {
						m_logger.log(Level.INFO,"Not terminating the connection.");
					}
					int messageId = uclPacket.getMessageId();
					notifyToSynchReqeustor(messageId,response,-805306369,exp);
					throw exp;
				} else {
					if(m_logger.isLoggable(Level.INFO)){
						m_logger.log(Level.INFO,"Received asycnh data is corrupted.");
					}
					if(m_logger.isLoggable(Level.FINE)){
						m_logger.log(Level.FINE,"Notifying to all synch requestor.");
					}
					if(m_logger.isLoggable(Level.WARNING)){
					 m_logger.log(Level.WARNING,"Terminating the connection.");
					}
					notifyToAllSynchRequestors(true);
					//Connection in unsucessfull state terminate it.
					throw new IOException("Terminating the connection.");
				}
			} else {
				//Uclpacket itself is corrupted.
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"UCLPacket itself is corrupted.");
				if(m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"Notifying to all synch requestor.");
				}
				//Notify to synch listeners and indicate that connection is broken.
				if(m_logger.isLoggable(Level.SEVERE)){
					m_logger.log(Level.SEVERE,"Terminating the connection.",exp);
				}
				notifyToAllSynchRequestors(true);
				throw new IOException("Terminating the connection.");
			}			
		}
		int messageId = uclPacket.getMessageId();
		if(m_logger.isLoggable(Level.FINE))
		 m_logger.log(Level.FINE,new StringBuffer().append("Message id after receiving the data: ").append(messageId).toString());
		// Now check the corresponding sync receiver. If it is waiting then give it to it.
		if (uclPacket.getSendDataType() == PACKET_RECV) {
			if(m_logger.isLoggable(Level.FINE)) {
			 m_logger.log(Level.FINE,new StringBuffer().append("Checking the synch requestor for response with recv only packets: ").append(uclPacket.getSendDataType()).toString());
			}
			if(notifyToSynchReqeustor(messageId,(PacketData) uclPacket.getData(),uclPacket.getErrorCode(),null)){
				//processing completed.
				return;
			}
		} else if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,new StringBuffer().append("Not Checking the synch requestor for response with other than recv only packets: ").append(uclPacket.getSendDataType()).toString());
		}
		// Otherwise give the data to the asynchronous receivers and,
		// depending on the type of the packet, send an acknowledgement.

		// Before sending the asycnh data we have to check the connection complete flag.
		if (!getConnectionCompleteFlag()) {
			m_logger.log(Level.FINE,"Connection process is not completed.\nIgnoring the asynch data received.");
			return;
		}   
		m_logger.log(Level.FINE,"\nProcessing the asynch data received.");

		boolean retValue = false;
		try {
			if (getConnectionListener() != null) {
				retValue = getConnectionListener().onReceive(response);
			}
		} catch (Exception exp) {
			if (m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Error while processing received asynchrnous data.", exp);
			}
		}

		// If the received asynch packet is not receive only or send only then we need to send a ack packet.
		if((uclPacket.getSendDataType() == PACKET_RECV) || (uclPacket.getSendDataType() == PACKET_SEND)){
			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"Packet type is receive only or send only. No need to send acknowledgement.");
			}
			// Done with the procesing.
		} else {

			if(m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.FINE,"Processed an asynchronous data. Now sending the acknwoledge.");
			}
			PacketData ackPacket = getPacketData(1101, getConnectionId());
			if(uclPacket.getSendDataType() == PACKET_SENDRECV) {
				AckPacket data = new AckPacket(retValue);
				ackPacket.setData(data);
			} 
			try {
				// Send ack packet.
				send(ackPacket,PACKET_RECV,uclPacket.getMessageId());
				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Sent the acknowledge packet.");
			} catch(Exception exp) {
				if(m_logger.isLoggable(Level.SEVERE)){
					m_logger.log(Level.SEVERE,"Error while sending the acknowledge: ", exp);
				}
			}
		}
	}

	/**
	 * This function simply generates a unique id for each message.
	 * @return a int
	 */
	private synchronized int getMessageId() {
		// The counter wraps before it can overflow, so ids run 1 to Integer.MAX_VALUE and 0 is
		// never returned. For example, after MAX_VALUE the next id is 1.
		if (m_sequenceNumber == Integer.MAX_VALUE) {
			m_sequenceNumber = 0;
		}
		return ++m_sequenceNumber;
	}

	/**
	 * This method notifies to all synchronous requestors. This will be bery useful
	 * when we get connection broken expectioin.
	 * @param terminateFlag A flag indicating whether to terminate the connection or not.
	 */
	private void notifyToAllSynchRequestors(boolean terminateFlag)  {
		// Wake up every waiting requestor with an error and no response.
		RequestContext requestContext = m_requestContextList_head;
		while(requestContext != null) {
			synchronized (requestContext) {
				requestContext.setResponse(null);
				// Passing true marks every pending request as connection-broken and also releases
				// resources. Passing false only sets the general failure code.
				if(terminateFlag) {
					requestContext.setErrorCode(-805371899);
				} else {
					requestContext.setErrorCode(-805306369);
				}
				requestContext.notify();
			
				if(m_logger.isLoggable(Level.FINE)){
					m_logger.log(Level.FINE,"Notified to the synch requestor of message id: "
									+ requestContext.__m_messageId + " with error code: " + requestContext.getErrorCode());
				}
			}
			// Get the next context.
			requestContext = requestContext.__m_next;			
		}

		// Clean up the connection only when it has to be terminated.
		if(terminateFlag) {
			try {
				//Release the connectin resources
				releaseConnectionResources();
				// onConnectionBreak is skipped after disconnect, since m_forcefullyDisconnected
				// marks a teardown the caller started itself.
				if (getConnectionListener() != null && !m_forcefullyDisconnected) {
					// Send the information to database manager.
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Before calling onConnectionBreak for DatabaseManager.");
					getConnectionListener().onConnectionBreak(getServerName(),this);
					if (m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"After calling onConnectionBreak for DatabaseManager.");
				}
			} catch (Exception e) {
				if (m_logger.isLoggable(Level.SEVERE))
					m_logger.log(Level.SEVERE,"exception ", e);
				m_isConnected = false;
				m_socket = null;
			}	
		}
	}

	/**
	 * This function would be used to exchange capabilities between the server and client.
	 */
	private boolean doExchangeCapabilities(Capabilities30 capabilities, IAuthorisable authInfo)throws XError {
		if(m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO,"Exchanging the capabilities with ISIS 3.0 server");
			
		ExchangeCapabilitiesRequest exchangeCapabilitiesRequest = new ExchangeCapabilitiesRequest(capabilities);
		m_exchangeCapabilitiesContext.setRequest(exchangeCapabilitiesRequest);
		
		// Create packet data object. On packet data object set corresponding data.
		PacketData request = getPacketData(exchangeCapabilitiesRequest.getMessageType(), getConnectionId());

		// Set the request into the request packet data.
		request.setData(exchangeCapabilitiesRequest);
		//Set the request context into the packetData.
		request.setRequestContext(m_exchangeCapabilitiesContext);

		try {
			ExchangeCapabilitiesResponse exchangeCapabilitiesResponse =
			   				(ExchangeCapabilitiesResponse)sendRecv(request);
			if(exchangeCapabilitiesResponse == null) {
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Exchanging capabilities response is null."); 
				return false;
			}
			// Set the client capabilities back to the exchangecapabilities response
			exchangeCapabilitiesResponse.setClientCapabilities(capabilities);
			Capabilities serverCapabilities = exchangeCapabilitiesResponse.getCapabilities();
			if(serverCapabilities == null) {
				if(m_logger.isLoggable(Level.WARNING)) {
					m_logger.log(Level.WARNING,"No capabilities received.");
				}
				return false;
			}
			// Set the server capabilities.
			setServerCapabilities(serverCapabilities);
			//The connection will be a 3.3 Server or 3.2 Server
			long serverversion = serverCapabilities.getVersion();
			// A version 33 server continues with prepareLogOn in connect. The receive thread is
			// released now, and no connection implementation is created here.
			if(serverversion == 33){
				//Release ReceiveThread
				notifyWaitThreads();
				if(Debug.debug)
					m_logger.log(Level.WARNING,"Talking to the 3.3 Server");
				return true;
			}
			
			String WebGuiMode = System.getProperty("MODE");
			// In ManagedHost mode only a version 33 server is accepted, so any older server is
			// rejected with an error.
			if(WebGuiMode != null && WebGuiMode.equals("ManagedHost")) {
			  throw new XError(-805371753,false);
			}
			
			if(Debug.debug)
				m_logger.log(Level.WARNING,"Talking to the 3.2 Server");

			// If ssl is initialized and the server supports it,
			// use the ssl negotiated socket and dom input stream.
			if(m_sslInitialized && ((serverCapabilities.getSecurityLevel() & 0x00020000) == 0x00020000)) {
				m_connectionimpl = new UCLSecureSocketConnection(m_socket,authInfo,this);
				//Set m_domInputStream and socket to the values received from isis secure connection.
				m_socket = m_connectionimpl.getSocket();
				m_domInputStream = m_connectionimpl.getDOMInputStream();
			} else {
				notifyWaitThreads();
				m_connectionimpl = new UCLSocketConnection(m_socket,authInfo,this);
				m_socket = m_connectionimpl.getSocket();
			}				
			return true;
		} catch(XError error) {
			// Every XError disconnects first. Only the timeout, connection-broken and ManagedHost
			// codes reach the caller; other codes become a plain false.
			disconnect();
			if(error.getErrorCode() == -805371897) {
				throw error;
			}else if(error.getErrorCode() == -805371899){
				throw error;
			} else if(error.getErrorCode() == -805371753) {
				 throw error;
			} else {
				return false;
			}
		} catch (Exception e1) {
				if(m_logger.isLoggable(Level.SEVERE)) {
				 m_logger.log(Level.SEVERE, " Exchange capabilities request failed.", e1.getMessage());
				 m_logger.log(Level.SEVERE, " Exchange capabilities request failed.", e1.toString());
				}
				return false;
		}
	}
	/**
	* This method will notify to all waiting recv threads.
	*/
	
	void notifyWaitThreads(){
		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Waking up the recv thread.");
		synchronized(m_waitObject) {
			//releasing the wait state of the thread.
			m_waitState=false;
			//Waking the thread
			m_waitObject.notifyAll();
		}
		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Recv thread notified.");
	}
	
	
	/**
	 * This method will initilaize some of the objects like
	 * request contexts and ssl parameters.
	 */
	private void initializeConnnection() throws Exception {

		ISecurityLibraryLoader secloader;
		try {
			secloader = SecurityLoaderFactory.getDefaultSecurityLoader();
		} catch (Throwable th) {
			// Any failure to get the security loader, including an Error, is reported as
			// NoClassDefFoundError. The constructors catch only Exception, so this error reaches
			// the caller of the constructor.
			throw new NoClassDefFoundError();
		}
		m_vssEnabled = secloader.isAuthLibraryLoaded();
		m_timeout = DEFAULT_TIME_OUT;
		m_retryCount = DEFAULT_RETTRY_COUNT;
	 
		if (Debug.debug) {
			Debug.write(this,"Initializing the Isis Connection Class");
		}
		 
		m_serverVersion = "ISIS3.3";

		m_exchangeCapabilitiesContext = new RequestContext();
		m_preparelogonContext = new RequestContext();
		m_webUserInfoContext = new RequestContext();

		m_sequenceNumber = 0;
		m_forcefullyDisconnected = false;
		//Initialize the ssl factory here only.
		if (SECURE_SOCKET_FACTORY == null) {
			if (Debug.debug) {
				Debug.write(this,"Initializing SSL.");
			}

			//Let the secure random seed itself.
			SecureRandom random = new SecureRandom();

			try {
				SSLContext ctx = SSLContext.getInstance("TLS");

				//initialize the ssl context with the secure random.
				// The IBM JVM gets its own trust manager.
				String javaVendor = System.getProperty("java.vendor");
				// On an IBM JVM a custom trust manager is installed. Elsewhere, passing null makes
				// the JVM use its default key and trust managers.
				if (javaVendor != null
					&& javaVendor.toLowerCase().indexOf("ibm") != -1) {
					IsisTrustManager[] tm = new IsisTrustManager[1];
					tm[0] = new IsisTrustManager(this);
					ctx.init(null, tm, random);
				} else {
					ctx.init(null, null, random);
				}
				//Get the socket factory from the context.
				SECURE_SOCKET_FACTORY = ctx.getSocketFactory();
			} catch (Throwable th) {
				th.printStackTrace();
				if (Debug.debug) {
					Debug.write(this,"Exception occured while initializing SSL");
					Debug.write(this,"Marking this connection object to be invalid.");
					Debug.write(this, th);
				}
				m_sslInitialized = false;
			}

		}
		//If some other thread is already initialized, then the secure socket factory will not be
		//null. Then we are marking ssl as available.
		if(SECURE_SOCKET_FACTORY != null) {
			m_sslInitialized = true;
		}
	}	

	/**
	 * This method will release the connection related resources.
	 * @throws Exception Throws an exception occured during the releasing of the resources.
	 */
	private synchronized void releaseConnectionResources() throws Exception {
		// termiante the receive thread.
		if (m_recevThread != null) {
			m_recevThread.interrupt();
			m_recevThread = null;
		}

		// Close the socket connection.
		if (m_socket != null) {
			if(m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO,"Closing socket.");
			if (m_socket != null) {
				//On Windows the socket is closed by a separate thread,
				//which is interrupted if it is still blocked in close.
				String os = System.getProperty("os.name");
				// Outside Windows, output is shut down before close so the peer sees end of
				// stream. UnsupportedOperationException is thrown by socket types that cannot do
				// this and is ignored.
				if(os.indexOf("Windows")  == -1) {
					try {
						m_socket.shutdownOutput();
					} catch(UnsupportedOperationException uoe) {
						//Don't do anything
					} 
					m_socket.close();
					m_socket = null;
				} else {
					ThreadToCloseSocket threadToCloseSocket = new ThreadToCloseSocket(m_socket);
					synchronized(threadToCloseSocket){
						try{
								// On Windows, close runs in a helper thread, and this code waits
								// at most 2 seconds for it. If the socket is still not closed
								// after that, the helper is interrupted.
								threadToCloseSocket.wait(2*1000);
						}catch(InterruptedException ie){
									
						}
						if(!threadToCloseSocket.isSocketClosed()){
							threadToCloseSocket.interrupt();
						}
					}
					threadToCloseSocket = null;
					//Set the socket to null.
					m_socket = null;
				}
				
       }
		}

		m_isConnected = false;
		// Since we close then set connection complete flag to false.
		setConnectionCompleteFlag(false);
	}

	/**
	 * This method will initialize the resources which are used by this ISIS
	 * connection: the socket and the receive thread.
	 */
	private synchronized void getConnectionResources() throws Exception {

		// Try to connect to the server.
		// Use the secure connection thread for this.
		// This will serialize the calls for connection.
		m_socket = null;

		//A parallel thread does the connect with time out.
		SecureConnectionThread conThread = new SecureConnectionThread(getServerName(), getConnectionPort());
		
		// The connecting thread is given DEFAULT_CONNECT_TIME_OUT, which is 8000 ms, to connect
		// and notify. A timeout and a failed connect are told apart afterwards through isConnected
		// and isConnectionRefused.
		synchronized(conThread){
			try {
				Debug.write(this,"Before waiting to get socket:");
				
				//Waiting for the time out or notification.
				conThread.wait(DEFAULT_CONNECT_TIME_OUT);
				Debug.write(this,"After waiting to get socket:");
				// After notification or time out we will get out of this block
			}catch(InterruptedException ie){

			}
		} 
		if(!conThread.isConnected()){
			if(m_logger.isLoggable(Level.WARNING)){
				m_logger.log(Level.WARNING,"Connection is timed out/failed."+
						"Connection thread is not returned."+
						"Termintating the conncection thread.");
			}
			conThread.interrupt();
			
			//On connection failure can set one reason that, the connection is refused to server
			XError error = null;
			// A refused connection gets a different code from a timeout. Only the timeout code
			// makes connect attach the alternative connection 1100.
			if (!conThread.isConnectionRefused()) {
				error = new XError(-805371897,false);
			} else {
				error = new XError(-805371903,false);
			}
			String os_name = System.getProperty("os.name");
			if(os_name.startsWith("Windows")){
				Vector params = new Vector(1);
				Vector connections = new Vector(1);
				connections.addElement(new Integer(1104));
				params.addElement(connections.elements());
				if(m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING,"Socket connection failed.");
				if(m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO,"Setting DCOM connection as alternative.");
				error.setErrorParameters(params);
			}					
			throw error;
		}
		m_socket = conThread.getSocket();
		conThread = null;

		//If the socket connection is null
		if (m_socket == null) {
			if(m_logger.isLoggable(Level.WARNING))
				m_logger.log(Level.WARNING,"Connection is failed.");
			throw new SocketException("Connection is failed.");
		}

		if(m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Connected to the server.");
			m_logger.log(Level.FINE,"Starting recv thread.");
		}

		// Kick off the receive thread.
		if (m_recevThread == null) {
			m_recevThread = new Thread(this);
			m_recevThread.start();
		}
	}

	/**
	 * This method always runs by single thread. To serialize the access to
	 * socket and domputstream.
	 * @param request Request to be sent on the wire.
	 * @param sendType Reprsents the type of the packet.
	 * @param messageId Message id for the request.
	 * @exception XError Thows xerror if any errors occured.
	 */
	private synchronized void send(PacketData request, int sendType, int messageId) throws XError {

		if (request == null) {
			throw new XError(-805306370, false);
		}

		if(m_logger.isLoggable(Level.FINE))
		    m_logger.log(Level.FINE,"\n\nGot the request for sending request to server: "+
								new GregorianCalendar().getTime());

		// The marshalling of the request is taken care by the dom output stream.
		byte[] dataToSend;

		try {
			// Create the byte array stream for the writing the data.
			ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			DOMOutputStream domOutPutStream =
				 DOMStreamFactory.getDefaultDOMOutputStream(baos);

			// Creating the UCL packet. This packet will be used for sending the data.
			UCLPacket packet = new UCLPacket(sendType, messageId, request);
			domOutPutStream.writeDOMObject(packet);
			if(m_logger.isLoggable(Level.FINE))
			 m_logger.log(Level.FINE,new StringBuffer().append("Total request size with all headers is: ").append(baos.size()).toString());
			// Get the bytes from the byte arrya stream.
			dataToSend = baos.toByteArray();
			// Finished with all the operations. close the stream.
			domOutPutStream.close();
		} catch (Exception e1) {
			// No need to break the connection. Marshalling is failed.
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"Marshalling of request is failed.");
				m_logger.log(Level.SEVERE,"Cannot send request to the server: ", e1);
			}
			// Throw the error indicating marshalling of the request is failed.
			throw new XError(-805306370, false, e1);

		} catch (OutOfMemoryError oome) {
			if(m_logger.isLoggable(Level.FINE)){
				m_logger.log(Level.SEVERE,"Out of memory error recvd.");
				m_logger.log(Level.SEVERE,"Cannot send request to the server: ", oome);
			}
			throw new XError(-805371790, false, oome);
		}
		// Send the data to server.
		try {
			// For a VSS SSL connection the bytes go through the implementation, which can encrypt
			// them. Every other type writes straight to the raw socket.
			if(m_ConnectionType == VSS_SSL_IMPLEMENTATION){
				m_connectionimpl.send(dataToSend);
		    } else {
		        m_socket.getOutputStream().write(dataToSend);
		    }

		} catch (Exception exp) {
			if (m_logger.isLoggable(Level.FINE)) {
				m_logger.log(Level.SEVERE, "Connection with the server is broken.");
				m_logger.log(Level.SEVERE, "Cannot send data to the server: ", exp);
			}
			// Connection is broken.
			//set the error container to the container on which error is occured.
			IContainer container = ((CIDatabaseManager )DatabaseManager.getInstance()).getContainerOnId(getConnectionId());
			if (container != null) {
				if(m_logger.isLoggable(Level.WARNING)){
				 m_logger.log(Level.WARNING,"IContainer is set as Error source for connection break error: "+container.getServerName());
				}
			}	
			XError error = new XError(-805371899, container, false);
			error.setBaseException(exp);		
			throw error;
		}
		if(m_logger.isLoggable(Level.FINE))
		 m_logger.log(Level.FINE,new StringBuffer().append("Sent the request to server after marshalling: ").append(new GregorianCalendar().getTime()).append("\n").toString());
	}
	
	/**
	 * Returns the packet data. Caller need to fill the data. It will be used for tunneling
	 * packet data between security providers.
	 * @return
	 */
	PacketData getPacketData() {
		// use factory for this.
		return (PacketData)DOMObjectFactory.getDOMObjectForType(1000);
	}

	/**
	 * Returns the packet data for the given type. Caller does not need to set the type.
	 * @param type Type of the packet to be set.
	 * @return PacketData. 
	 */
	protected PacketData getPacketData(int type,String serverIdentifier) {
		// use factory for this.
		PacketData packetData = (PacketData)DOMObjectFactory.getDOMObjectForType(1000);
		if(packetData != null) {
			packetData.setDataType(type);
			packetData.setServerIdentifier(serverIdentifier);
		}
		return packetData;
	}

	/**
	 * Added this method for creating the client capabilities. If any body wants
	 * different capabilities then they have to use this method and adjust the value.
	 * @return Capabilities30.
	 */
	protected Capabilities30 createClientCapabilites() throws XError {

		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Creating the capabilities object.");
			
		// The client reports version 33 and the number of default DES keys, sent under
		// EncryptionKeyIndex.
		Capabilities30 clientCapabilities = new Capabilities30(33);

		PropertySet dataProp = new PropertySet();
		//Key Index property
		Property keyProp = new Property(
			  3, 0L,
			  "EncryptionKeyIndex", new Uint32(DESKey.getNumberOfDefaultKeys()));
		//add key property
		dataProp.insert(keyProp);


        // If either ssl or vss is enabled then set the security level
        // and ssl support capabilities.
        if((m_sslInitialized) || (m_vssEnabled))
        {
            // The level 0x00030000 is advertised when either SSL or VSS is available.
            clientCapabilities.setSecurityLevel(0x00030000);
            clientCapabilities.setSupportsSSL(true);
        }

		clientCapabilities.setData(dataProp);

		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"SSL capabilities set to 131072");
		
		if(m_logger.isLoggable(Level.FINE)) {
			m_logger.log(Level.FINE,"Created the capabilities object.");
			m_logger.log(Level.FINE,"Deciding on the auth mechnism.");
		}

			// Decide on the authentication and autherization levels.
			if (System.getProperty("os.name").startsWith("Windows")) {
				if(m_logger.isLoggable(Level.INFO))
					m_logger.log(Level.INFO,"Client is running on Windows platform. Setting DCOm authentication.");
				// On Windows the authorisation type is set to 5. Elsewhere it keeps the default of
				// Capabilities30.
				long authorizationType = 5;
				clientCapabilities.setAuthorizationType(authorizationType);

				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,new StringBuffer().append("Client Authentication/Autherization type is: ").
											append(clientCapabilities.getAuthorizationType()).toString());
			}

		if(m_logger.isLoggable(Level.FINE))
		m_logger.log(Level.FINE,new StringBuffer().append("Number of keys available with client for encryption: ").append(DESKey.getNumberOfDefaultKeys()).toString());
		return clientCapabilities;
	}

	/**
	 * This function would be used to enqueue the request context in the list.
	 */
	private synchronized void enqueue_requestContextList(RequestContext requestContext, int messageId){
		remove_timeoutRequestContextList(requestContext.__m_messageId);
		requestContext.__m_messageId = messageId;
		requestContext.__m_next = null;
		
		// Contexts are appended at the tail, and the message id is stamped on the context itself
		// so lookups can match it.
		if(m_requestContextList_tail == null) {
			m_requestContextList_head = requestContext;
		} else {
			m_requestContextList_tail.__m_next = requestContext;
		}
		m_requestContextList_tail = requestContext;
	}
	
	/**
	 * This function would be used to dequeue the request context in the list.
	 */
	private synchronized RequestContext remove_requestContextList(int messageId){
		RequestContext current = m_requestContextList_head;
		RequestContext previous = null;
		while(current != null) {
			// Check whether the request context is the required context.
			if(current.__m_messageId == messageId) {
				// Then remove this element from the list.
				//If prevoius is null simply reset the head to current next.
				if(previous == null) {
					m_requestContextList_head = current.__m_next;
				} else {
					previous.__m_next = current.__m_next;
				}
				// When the tail is removed, its predecessor becomes the new tail, or null if the
				// list is now empty.
				if(m_requestContextList_tail == current) {
					m_requestContextList_tail = previous;
				}
				//Return back the removed current.
				return current;
			}
			previous = current;
			current = current.__m_next;
		}
		//can not get the request context with given message id.
		return null;
	}

	/**
	 * This function would be used to get the request context in the list.
	 */
	private synchronized RequestContext get_requestContextList(int messageId){
		RequestContext current = m_requestContextList_head;
		while(current != null) {
			// Check whether the request context is the required context.
			if(current.__m_messageId == messageId) {
				return current;
			}
			current = current.__m_next;
		}
		//can not get the request context with given message id.
		return null;
	}
	
	
	/**
	 * This function would be used to enqueue the request context in the timeout list.
	 */
	private synchronized void enqueue_timeoutRequestContextList(RequestContext requestContext, int messageId){
		// Contexts that timed out are kept in this list until they are enqueued again as pending.
		requestContext.__m_messageId = messageId;
		requestContext.__m_next = null;
		
		if(m_timeoutRequestContextList_tail == null) {
			m_timeoutRequestContextList_head = requestContext;
		} else {
			m_timeoutRequestContextList_tail.__m_next = requestContext;
		}
		m_timeoutRequestContextList_tail = requestContext;
	}
	
	/**
	 * This function would be used to dequeue the request context in the timeout list.
	 */
	private synchronized RequestContext remove_timeoutRequestContextList(int messageId){
		RequestContext current = m_timeoutRequestContextList_head;
		RequestContext previous = null;
		while(current != null) {
			// Check whether the request context is the required context.
			if(current.__m_messageId == messageId) {
				// Then remove this element from the list.
				//If prevoius is null simply reset the head to current next.
				if(previous == null) {
					m_timeoutRequestContextList_head = current.__m_next;
				} else {
					previous.__m_next = current.__m_next;
				}
				if(m_timeoutRequestContextList_tail == current) {
					m_timeoutRequestContextList_tail = previous;
				}
				//Return back the removed current.
				return current;
			}
			previous = current;
			current = current.__m_next;
		}
		//can not get the request context with given message id.
		return null;
	}

	/**
	 * This function would be used to get the request context in the timeout list.
	 */
	private synchronized RequestContext get_timeoutRequestContextList(int messageId){
		RequestContext current = m_timeoutRequestContextList_head;
		while(current != null) {
			// Check whether the request context is the required context.
			if(current.__m_messageId == messageId) {
				return current;
			}
			current = current.__m_next;
		}
		//can not get the request context with given message id.
		return null;
	}	

}
