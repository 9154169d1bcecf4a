/*
 * Authenticates users against a VSS broker through the SDK Authenticator and then carries request
 * and response bytes over the secure connection that the resulting credential opens.
 * authenticateClient finds the broker entry by the request's FriendlyName and may call setupTrust
 * first. It then gets a credential either by web authentication (database mode 0) or from the
 * local store or the broker, and retries once after setting up trust for some error ids. Every
 * unrecovered VSS error is turned into an XError by throwException or setupTrust. The credential
 * goes to LogonOnUsingVSS, whose connection handle is the session id that the send, read,
 * available and close methods take. Instance state shared across these calls is the library
 * handle, the last broker list, the last SocketReader and the credential-source flag.
 */
package vrts.ob.ci.compat30.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.vss.sdk.at.comm.io.SocketReader;
import vrts.vss.sdk.at.comm.lang.SecurityLevelConstants;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtConnectionInfo;
import vrts.vss.sdk.at.comm.struct.AtCredential;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtRootTrustHandlingInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * This class is responsible for communication with VSS authentication service.
 * This class facilitates communication with VSS services.
 * All the communication with VSS service is done from this class alone.
 */
public class VSSCommunication implements IAuthenticator {

    /**
     * Obtained once in the constructor from Authenticator.getAuthenticator(). Every library call
     * in this class goes through it.
     */
    Authenticator m_authenticator = null;
    /**
     * Number of bytes that readDataFromSocket asks the library for on each call. Only the first
     * element of the returned array is used.
     */
    public static final int READ_COUNT = 1;

    /** This indicates that security level to be achieved is no trust. */
    public static final int NO_TRUST = 0;
    /**
     * This identifies the type of the service running on the client side.
     */
    public static final int SERVICE_TYPE_ENCRYPT_VERIFY = 0;
    /**
     * This variable represents the library handle.
     */
    long m_atLibHandle;
    /**
     * Output stream buffer.
     */
    private ByteArrayOutputStream baos;
    /*
     * Authentication flag.
     */
    private int m_AuthenticationFlag;

    /**
     * Remembered by authenticateClient so that LogonOnUsingVSS can attach the broker list to its
     * error. It stays null until authenticateClient has run on this instance.
     */
    AuthenticationBrokerInfo m_atbrokerInfolist;

    /**
     * Used to store the response obtained from the server.
     */
    SocketReader m_sockReader = null;

    /*
     * Credential obtained either locally or from broker
     */
    private boolean m_credentialObtainedFromCertStore = false;

    /**
     * The handle is passed to every call that needs a library handle. Connection-level calls take
     * the session id instead.
     */
    public VSSCommunication(long lAuthLibHandle) {
        // Nothing in this class writes to this buffer. It is only handed out by getOutputStream
        // and cleared by getResponseFromServer.
        baos = new ByteArrayOutputStream();
        this.m_atLibHandle = lAuthLibHandle;
        m_authenticator = Authenticator.getAuthenticator();
    }
    /**
     * This function sets the authentication flag.
     * @param _authenticationFlag the authentication flag
     */
    public synchronized void setAuthenticationFlag(int _authenticationFlag) {
        // Synchronized like the getter, so a thread that reads the flag sees the latest value
        // written by another thread.
        this.m_AuthenticationFlag = _authenticationFlag;
    }

    /**
     * Gets the authentication flag.
     * @return the authentication flag
     */
    public synchronized int getAuthenticationFlag() {
        return m_AuthenticationFlag;
    }

    /**
     * The user is built with a password, and the domain name doubles as the broker host. A library
     * failure is logged and rethrown as a fixed XError code. The overload taking
     * AuthenticationBrokerInfo instead passes no password and only logs failures.
     */
    public void deleteCredential(DomainInfo domaininfo, IAuthorisable authInfo) throws XError {
    	AtDomainInfo dmInfo;
    	dmInfo = new AtDomainInfo(domaininfo.getDomainName(), domaininfo.getDomainType());
        AtUserInfo userInfo; 
        AtBrokerInfo brokerInfo;
        userInfo = new AtUserInfo(dmInfo, authInfo.getUserName(), authInfo.getPasswd());
	    brokerInfo = new AtBrokerInfo(domaininfo.getDomainName(), domaininfo.getPort());    
    	try {
	        /* Calls the vrtsAtDeleteCredentialFromStore function of the authentication library */
	        m_authenticator.vrtsAtDeleteCredentialFromStore(m_atLibHandle, userInfo, brokerInfo);
	    } catch (VRTSAtException vrtsatexp) {
	        if (Debug.debug) {
	            Debug.write(this, "Deletion of credential failed : " + vrtsatexp.getErrorMessage());
	        }
	    	// The VSS exception is not chained, so callers see only the XError code.
	    	throw new XError(-805371768, false);
	    }
    }
    /**
     * authenticateClient is responsible to perform the authentication by
     * calling VSS Api. It sets up the trust if required and then obtains
     * the credential, either from the broker or from the local store.
     * @param authInfo authentication details of the user to be logged in
     * @param atbrokerInfolist list of available brokers
     * @return client credential
     * @throws XError
     */

	public synchronized String authenticateClient(IAuthorisable authInfo, AuthenticationBrokerInfo atbrokerInfolist)
        throws XError {

        // It stays null only when no broker entry matches, and that branch throws before the value
        // would be used.
        AtBrokerInfo brokerInfo = null;
        AtUserInfo userInfo;
        AtDomainInfo dmInfo;
        String strCredential = null;
        // Stored before the broker lookup, so a later LogonOnUsingVSS failure can still report
        // this list even if this call throws.
        m_atbrokerInfolist = atbrokerInfolist;
        String strDomnName = (String)authInfo.getValue("FriendlyName");
        // SecurityLevel is optional. When it is absent, secLevel stays 0, and that is the value
        // setupTrust would pass to the library.
        Integer intSecLevel = (Integer)authInfo.getValue("SecurityLevel");
        
        int secLevel = 0;
        if(intSecLevel != null)
        	secLevel = intSecLevel.intValue();

        if (strDomnName == null && Debug.debug)
            Debug.write(this, "Domain Name is null");

        // Get brokerinfo object for the domain.
        BrokerInfo atbrokerInfo = atbrokerInfolist.getBrokerInfo(strDomnName);
        if (atbrokerInfo != null) {
	        String strBrokerName = atbrokerInfo.getBrokerName();
	        String strDomainType = atbrokerInfo.getDomainType();
	        String strDomainName = atbrokerInfo.getDomainName();
	        // Writes the resolved domain type back into the request, so callers can see which kind
	        // of domain was used.
	        authInfo.setValue("DOMAINTYPE",strDomainType);

	        // An empty domain name is turned into null before it reaches AtDomainInfo.
	        // deleteCredential(IAuthorisable, ...) applies the same rule.
	        if (strDomainName.length() == 0)
	        	strDomainName = null;
	        int nPort = atbrokerInfo.getPort();
	
	        brokerInfo = new AtBrokerInfo(strBrokerName, nPort);
	        dmInfo = new AtDomainInfo(strDomainName, strDomainType);
	
	        userInfo = null;
	        // In mode 0 the password goes in right away. Otherwise the user is built without one,
	        // so the store lookup runs without a password, and the password is added only when the
	        // broker must be asked.
	        if(DatabaseManager.getMode() == 0)
	        	userInfo = new AtUserInfo(dmInfo, authInfo.getUserName(), authInfo.getPasswd());
	        else
	        	userInfo = new AtUserInfo(dmInfo, authInfo.getUserName(), null);
	
	        // Trust is set up in advance only for high or medium security. Other levels go
	        // straight to authentication and rely on the 600b/6002 retry below. setupTrust reports
	        // failure by throwing XError, so authentication is then never attempted.
	        if (secLevel == SecurityLevelConstants.HIGH_SECURITY_LEVEL
	            || secLevel
	                == SecurityLevelConstants.MEDIUM_SECURITY_LEVEL) {
	            setupTrust(brokerInfo, authInfo, atbrokerInfolist);
	        }
	        /*
	         * Authenticate the user credential.
	         */
	        try {
	        		// Mode 0 always asks the broker through web authentication and never reads the
	        		// local store.
	        		if(DatabaseManager.getMode() == 0) {
	        			strCredential = m_authenticator.vrtsAtWebAuthenticate(
							m_atLibHandle,
							userInfo,
							brokerInfo);
	        			m_credentialObtainedFromCertStore = false;
	        		}
		         else {
		        	 
		        	 // In the non-zero mode the local credential store is asked first. Its result
		        	 // decides whether a broker round trip is needed.
		        	 String[] credentials = m_authenticator.vrtsAtGetCredentials(m_atLibHandle, userInfo, brokerInfo);
		        	 
		        	/*
		        	 * For getting the certificate for 1st time we have to obtain 
		        	 * the credential from the broker.
		        	 * And also if a new credential is requested we have
		        	 * to again obtain the credential from the server.
		        	 * Otherwise we will obtain the credentials from the VSS storage
		        	 */
		        	 if(credentials == null || credentials.length == 0 || authInfo.getValue("NewCredential").equals(new Integer(2)))   {
		        	 	// Reached when the store returned nothing or when NewCredential equals 2.
		        	 	// The password is attached only at this point, just before the broker is
		        	 	// contacted.
		        	 	userInfo.setPassword(authInfo.getPasswd());
		        	 	strCredential = m_authenticator.vrtsAtAuthenticate(
							m_atLibHandle,
							userInfo,
							brokerInfo);
		        	 } else {
		        	 	// When the store returns several credentials, only the first one is used.
		        	 	strCredential = credentials[0];
		        	 }
		        	 
                	// Set true for the whole non-zero-mode branch. That includes the case where
                	// the credential was just fetched from the broker.
                	m_credentialObtainedFromCertStore = true;
	        	}    	
	        } catch (VRTSAtException atEx) {
				if (Debug.debug) {
				Debug.write(
					this,
					"VSS Error Message :  "
						+ atEx.getErrorMessage()
						+ " VSS Error code : "
						+ atEx.getErrorId());
			    }	
		    
	            // Set up the trust with the broker and authenticate again using the password.
                if (atEx.getErrorId().equalsIgnoreCase("600b") || atEx.getErrorId().equalsIgnoreCase("6002"))  {
                    // Retry path, entered for error ids 600b or 6002 compared case-insensitively.
                    // It rebuilds the user with the password in either mode, sets up trust, then
                    // authenticates once more.
                    String strpasswd = authInfo.getPasswd();
                    userInfo = new AtUserInfo(dmInfo,  authInfo.getUserName(), strpasswd);
                    try {
                	    // An XError thrown by setupTrust is not a VRTSAtException. It therefore
                	    // escapes the surrounding catch and leaves authenticateClient directly.
                	    setupTrust(brokerInfo, authInfo, atbrokerInfolist);
                        if(DatabaseManager.getMode() == 0) {
                        	strCredential = m_authenticator.vrtsAtWebAuthenticate(
                        	    m_atLibHandle,
                		        userInfo,
                	            brokerInfo);
					    } else {
						    strCredential = m_authenticator.vrtsAtAuthenticate(
                        	    m_atLibHandle,
                		        userInfo,
                	            brokerInfo);
                        }
                		m_credentialObtainedFromCertStore = false;
                    } catch (VRTSAtException atException ) {
                        if (Debug.debug) {
						    Debug.write(
							    this,
							    "VSS Error Message :  "
								    + atException.getErrorMessage()
								    + " VSS Error code : "
								    + atException.getErrorId());
					    }
                        // Error 6007 on the retry gets one more authentication attempt without
                        // repeating setupTrust. Any other error id is mapped by throwException.
                        if (atException.getErrorId().equalsIgnoreCase("6007")) {
                        	try {
						        if (Debug.debug)
							        Debug.write(this, "Returned from setupTrust");
						
	                       	    userInfo = new AtUserInfo(dmInfo,  authInfo.getUserName(), authInfo.getPasswd());
			    		        if(DatabaseManager.getMode() == 0) {
                                	strCredential = m_authenticator.vrtsAtWebAuthenticate(
						                m_atLibHandle,
                                        userInfo,
	                                    brokerInfo);
                               	} else {
	        	  		            strCredential = m_authenticator.vrtsAtAuthenticate(
        	                	    	m_atLibHandle,
		                                userInfo,
                		                brokerInfo);
        			            }
			             	    // Every successful authentication after the first failure clears
			             	    // the flag, because the credential came from the broker.
			             	    m_credentialObtainedFromCertStore = false;
			                } catch (VRTSAtException atExc) {
					            if(Debug.debug)
                               		Debug.write(this,"Failed to establish trust or authenticate user. "+ atExc.getErrorMessage());
                                // throwException always throws, so this path never reaches the
                                // return statement with a null credential.
                                throwException(atExc, strDomnName, atbrokerInfolist);
                            }
                        } else {
			                if(Debug.debug)
				                Debug.write(this,"Failed to establish trust or authenticate user. "+ atException.getErrorMessage());
                            throwException(atException, strDomnName, atbrokerInfolist);
                        }
                    }
                } else {
                    throwException(atEx, strDomnName, atbrokerInfolist);
                }
            }
            // Reached only when one of the authentication attempts succeeded. Every failure path
            // above ends in a throw.
            return strCredential;
		} else {
		    // No broker matched the friendly name. The error carries the full broker list as its
		    // only parameter.
		    Vector params = new Vector(1);
		    Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
		    params.addElement(vBrokerList);
		   	// Separates a request that names a domain or a user from a fully empty one. The empty
		   	// case gets the same code as the fallback in throwException.
		   	if (((strDomnName != null) && (!strDomnName.equals("")))
				|| ((!authInfo.getUserName().equals(""))
                  && (authInfo.getUserName() != null))) {
                  	
                // A request whose user name equals this fixed string gets its own error code
                // instead of the generic one for an unsupported broker.
                if (authInfo.getUserName().equals("Lioagd**oan%% @@uesr&&")) {
                    throw new XError(-805371901, params, false);
                 }
                if (Debug.debug) {
                    Debug.write(this, "Broker not supported for the domain.");
                }
                throw new XError(-805371758, params, false);
            } else {
            	throw new XError(-805371775, params, false);
			}
        }
    }

    /**
     * Maps the VSS error to an XError and throws it.
     * @param atEx the VSS exception
     * @param strDomainName the domain name
     * @param atbrokerInfolist list of available brokers
     * @throws XError
     */
    private void throwException(
        VRTSAtException atEx,
        String strDomainName,
        AuthenticationBrokerInfo atbrokerInfolist)
        throws XError {
        // Every branch ends in a throw. Error ids are compared case-insensitively, so "600b" and
        // "600B" match the same branch. The first parameter is always the broker list; only the
        // 600c branch adds a second parameter with broker credential details.
        AtCredential credInfo = null;
        if (atEx.getErrorId().equalsIgnoreCase("605b")) {
                Vector params = new Vector(1);
                Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
                params.addElement(vBrokerList);
                if (Debug.debug) {
                    Debug.write(
                        this,
                        "The time on this system seems to be out of synch with the time on the broker.");
                }
				throw new XError(
                    -805371756,
                    params,
                    false);
        } else if (atEx.getErrorId().equalsIgnoreCase("6002")) {
            	Vector params = new Vector(1);
                Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
                params.addElement(vBrokerList);
                if (Debug.debug) {
                    Debug.write(
                        this,
						"Failed to authenticate the client due to expiry of credential.");
                }
                throw new XError(-805371760, params, false);
        } else if (atEx.getErrorId().equalsIgnoreCase("600B") || atEx.getErrorId().equalsIgnoreCase("6007") ) {
            Vector params = new Vector(1);
            Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
            params.addElement(vBrokerList);
            if (Debug.debug) {
                Debug.write(this, "Failed to authenticate the client and broker.");
            }
            throw new XError(
                -805371776,
                params,
                false);
        } else if (atEx.getErrorId().equalsIgnoreCase("6010")) {
            if (Debug.debug) {
                Debug.write(this, "Failed to create certificate");
            }
            Vector params = new Vector(1);
            Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
            params.addElement(vBrokerList);
            if (Debug.debug) {
                Debug.write(this, "Failed to create certificate.");
            }
			throw new XError(-805371774, params, false);
        } else if (atEx.getErrorId().equalsIgnoreCase("600c")) {

            // Two elements are added here: the broker list first and the credential detail map
            // second.
            Vector params = new Vector(3);
            if (Debug.debug) {
                Debug.write(this, "Failed to connect to AT Server.");
            }
            Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
            params.addElement(vBrokerList);
            if (Debug.debug)
                Debug.write(this, "Setup trust failed .");
            // The exception's return object is taken to be the broker's credential string, which
            // is then passed to the library for parsing.
            String strBrokerCred = (String) atEx.getReturnObject();
            byte[] byteRootHash = null;
            String brokerName = null;
            int index, isRoot = 0;
            String expiryTime = null;

            Hashtable paramMap = new Hashtable();
            try {
                credInfo = m_authenticator.vrtsAtExtractCredentialInfo(m_atLibHandle, strBrokerCred);
                byteRootHash = credInfo.getHashValue();
                isRoot = credInfo.isRoot();
                expiryTime = credInfo.getExpireTime();
                brokerName = credInfo.getIssuedTo();
                // Keeps the text from the start of "/OU" up to "/O=", including the "/OU=" prefix.
                // For example, "/CN=x/OU=b1/O=y" gives "/OU=b1".
                index = brokerName.indexOf("/OU");
                int endIndex = brokerName.indexOf("/O=");
                brokerName = brokerName.substring(index, endIndex);
                if (Debug.debug) {
                    Debug.write(this, "setup trust failed ... root hash");
                }
            } catch (VRTSAtException atexception) {

            }
            // The caller reads the broker's details from these four keys: RootHash, IssuedTo,
            // ExpireTime and IsRoot.
            paramMap.put("RootHash", byteRootHash);
            paramMap.put("IssuedTo", brokerName);
            paramMap.put("ExpireTime", expiryTime);
            paramMap.put("IsRoot", new Integer(isRoot));

            params.add(paramMap);
            throw new XError(
                -805371783,
                params,
                false);
        } else {
			// Fallback for any error id not matched above. It uses the same code as
			// authenticateClient's empty-request case.
			Vector params = new Vector(1);
			if (Debug.debug) {
			    Debug.write(this, "Failed to connect to AT Server.");
            }
			Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
			params.addElement(vBrokerList);
            throw new XError(-805371775, params, false);
        }
        	
    }
    /**
     * This function sends data to the server over the secure connection.
     *
     * @param dataToSend    byte array contains the packet to be sent to the server
     * @param length        int contains the number of bytes to be sent from byte array
     * @param lSessionId    long session id using which the communication is going on.
     */
	public synchronized void sendRequestToServer(byte[] dataToSend, int length, long lSessionId) throws Exception {
        int nBytesWritten = 0;
        if (Debug.debug) {
            Debug.write(this,"Sending data to the server. "+length);
        }
        try {
	        // The byte count returned by the library is only logged. It is not compared with
	        // length, so a short write goes unnoticed here.
	        nBytesWritten = m_authenticator.vrtsAtSecConnWrite(lSessionId,
															   dataToSend,
															   length);
    	    if (Debug.debug){
        	    Debug.write(this, "Sent data to the server "+nBytesWritten);
            }
        	} catch (VRTSAtException ex) {
			if (Debug.debug) {
				Debug.write(this, "Failed to send data to the server.");
            }
			// The VSS exception is replaced by a plain Exception with a fixed message, and its
			// cause is not kept.
			throw new Exception(" Failed to send data to the server");
        }
    }

    /**
     *  works similarly to InputStream.read(.), in that it fetches byte by byte
     *  rather than in packets.
     *
     * @return the byte received
     */

     public synchronized int readDataFromSocket(long lSessionId, int len) throws IOException {
	 
        SocketReader sockReader = null;
        try {
            // Asks for READ_COUNT bytes and returns element 0 of the result as an int. The len
            // argument does not affect the request.
            sockReader = m_authenticator.vrtsAtSecConnRead(
                lSessionId,
                READ_COUNT);
            byte[] byteData = sockReader.getReadBytes();
            return byteData[0];
        } catch (VRTSAtException ate) {
            throw new IOException(" Failed to send data to the server");
        }
    }

    /**
     * This function returns the output stream buffer.
     */
    public ByteArrayOutputStream getOutputStream() {
        // The same buffer instance lives for the whole object. Its contents are cleared on each
        // getResponseFromServer call.
        return baos;
    }
    /**
     *  Close the security infrastructure using the session id...
     */
    public  synchronized void closeConnection(long lSessionId) throws Exception {

    		if (Debug.debug) {
            Debug.write(this, " closing connection ......");
            }

        // Close the secure connection
        int nResult = m_authenticator.vrtsAtSecConnClose(lSessionId);
     	
        // The library's result code is only logged. No failure value makes this method throw.
        if (Debug.debug) {
            Debug.write(this, " after closing connection ......" + nResult);
            }
	}

    /**
     *  Logs on to vss infrastructure. Establish a security infrastructure connection
     *  using the parameter passed.
     */
    public synchronized long LogonOnUsingVSS(Socket socket, String strCredential, int mode)
        throws XError {
        long lSessionId =0;
        if (Debug.debug){
            Debug.write(this, "LOGGING ON TO VSS...........");
        }  

        try {
        	
        			// Opens the secure connection over the caller's socket using the credential
        			// from authenticateClient. The connection handle becomes the session id that
        			// the other I/O methods take.
        			AtConnectionInfo connInfo = m_authenticator.vrtsAtSecConnConnect(
								socket,
								strCredential,
								mode);
	            lSessionId = connInfo.getConnectionHandle();
        		
        	} catch (VRTSAtException ex) {
		    Vector params = new Vector(1);
		    if (Debug.debug) {
                Debug.write(this, "Failed to logon user.");
            }
		    // Null when authenticateClient has not run on this instance, and the error then
		    // carries no parameters.
		    if(m_atbrokerInfolist != null){
		    	Vector vBrokerList = m_atbrokerInfolist.getBrokerInfoList();
		    	params.addElement(vBrokerList);
		    }
            throw new XError(-805371773 , params, false);
        } catch (Exception ex) {
            if (Debug.debug){
                Debug.write(this, "Failed to logon user...."+ex);
            }
        }
        return lSessionId;
    }
    /**
     *  find out the available Bytes to be read from the specified channel
     */
    public synchronized int available(long lSessionId) throws IOException {
        
        try {
            // Returns the library's count of bytes waiting on this session. A library failure
            // becomes an IOException.
            return m_authenticator.vrtsAtDataPending(lSessionId);
        } catch (VRTSAtException atex) {
            throw new IOException("Failed to read available data.");
        }
    }

    /**
     * This function fetches the response from the server. Clears off the
     * contents of the Output Stream before reading the data coming from
     * the server.
     */
    public byte[] getResponseFromServer(long lSessionId, int count) throws IOException {
        // The buffer is cleared before the read, but the bytes returned come from m_sockReader,
        // not from this buffer.
        baos.reset();
        try {    
            // Must run before getReadBytes, because it replaces m_sockReader with the result of
            // this read.
            readMoreDataFromSocket(lSessionId, count);
            return m_sockReader.getReadBytes();
        } catch (VRTSAtException ate) {
            if (Debug.debug) {
                Debug.write(this, " error while reading data : " + ate.getErrorMessage());
            }
			throw new IOException(" Failed to read the data from the server");
        }
    }

    private void readMoreDataFromSocket(long lSessionId, int readCount) throws VRTSAtException {
    	
    	try {
            // The reader is kept in a field rather than returned, so getResponseFromServer can
            // read it right after this call.
            m_sockReader = m_authenticator.vrtsAtSecConnRead(
                lSessionId,
                readCount);
            return;
        } catch (VRTSAtException ate) {
           throw ate;
        }
    }
    /**
     * Finds the broker by FriendlyName the same way authenticateClient does, and passes no
     * password. When no broker matches, nothing is deleted and nothing is reported.
     */
    public void deleteCredential(IAuthorisable authInfo, AuthenticationBrokerInfo atbrokerInfoList) {
	    /* Calls the vrtsAtDeleteCredentialFromStore function of the authentication library */
	    if (Debug.debug) {
	        Debug.write(this, "Deleting old credential from store");
	    }
		String strDomnName = (String)authInfo.getValue("FriendlyName");
		BrokerInfo atbrokerInfo = atbrokerInfoList.getBrokerInfo(strDomnName);
		
	    if (atbrokerInfo != null) {
			String strBrokerName = atbrokerInfo.getBrokerName();
			String strDomainType = atbrokerInfo.getDomainType();
			String strDomainName = atbrokerInfo.getDomainName();
					
			if (strDomainName.length() == 0)
				strDomainName = null;
	
			int nPort = atbrokerInfo.getPort();
			AtBrokerInfo brokerInfo = new AtBrokerInfo(strBrokerName, nPort);
			AtDomainInfo dmInfo = new AtDomainInfo(strDomainName, strDomainType);

			AtUserInfo userInfo;		
			userInfo = new AtUserInfo(dmInfo, authInfo.getUserName(), null);

			try {
				m_authenticator.vrtsAtDeleteCredentialFromStore(m_atLibHandle, userInfo, brokerInfo);
			} catch(VRTSAtException atex) {
				// Failures are written without the Debug.debug check and are not passed on to the
				// caller.
				Debug.write(this,"Could not delete credential from store");
				Debug.write(this,atex);
			}
	        
        }
		
    }

    /**
     * Reflects the last authenticateClient call: true after the non-zero-mode branch, false after
     * web authentication or any retry. It is false before any call.
     */
    public boolean wasCredentialObtainedLocally() {
        return m_credentialObtainedFromCertStore;
    }
    
    /**
     * Sets up trust with the broker. If the broker cannot be reached a broker
     * not available error is thrown; otherwise an error carrying the root hash
     * and issuer details of the broker credential is thrown.
     * @param atbrokerInfo the broker to set up trust with
     * @param authInfo authentication details holding security level and root hash
     * @param atbrokerInfolist list of available brokers
     * @throws XError
     */
    private void setupTrust(
        AtBrokerInfo atbrokerInfo,
        IAuthorisable authInfo,
        AuthenticationBrokerInfo atbrokerInfolist)
        throws XError {
    	Integer intSecLevel = (Integer)authInfo.getValue("SecurityLevel");
        
        int secLevel = 0;
        // A missing SecurityLevel leaves 0, which is passed on unchanged to vrtsAtSetupTrust.
        if(intSecLevel != null)
        	secLevel = intSecLevel.intValue();
	  
        final int ROOT_HASH_LEN = 20;
        // RootHash is optional. When present, it is copied into the first row of a 20-byte array,
        // so it must be at most 20 bytes; a shorter hash leaves trailing zeros. It is passed as
        // one entry; without it, a null array with a count of 0 is passed.
        byte[] byteRootHash = (byte[]) authInfo.getValue("RootHash");
        AtRootTrustHandlingInfo atRootTrust = null;
        byte[][] byteArrayToRead = new byte[1][ROOT_HASH_LEN];
        if (byteRootHash != null) {
            System.arraycopy(byteRootHash, 0, byteArrayToRead[0], 0, byteRootHash.length);
            atRootTrust = new AtRootTrustHandlingInfo(byteArrayToRead, 1, 0);

        } else {
            atRootTrust = new AtRootTrustHandlingInfo((byte[][]) null, 0, 0);

        }
        try {
            m_authenticator.vrtsAtSetupTrust(
                m_atLibHandle,
                atbrokerInfo,
                secLevel,
                atRootTrust);
        } catch (VRTSAtException atEx) {
            // Connection failures, detected by message text or by that decimal error value, get
            // the same code as the no-matching-broker case in authenticateClient.
            if (atEx.getErrorMessage().equals("Unable To Connect To Server")
                || atEx.getDecError() == 24582) {
                Vector params = new Vector(1);
                Vector vBrokerList = atbrokerInfolist.getBrokerInfoList();
                params.addElement(vBrokerList);
                throw new XError(
                    -805371758,
                    params,
                    false);
            }
            // Any other trust failure is reported with the broker credential's details, so the
            // caller can decide whether to trust the broker.
            String strBrokerCred =
                (String) atEx.getReturnObject();
            byte[] rootHash = null;
            AtCredential credInfo = null;
            String brokerName = null;
            int index, isRoot = 0;
            String expiryTime = null;
            Vector params = new Vector();
            // Here the first parameter is the AuthenticationBrokerInfo object itself, not the
            // broker list vector that throwException adds.
            params.addElement(atbrokerInfolist);

            Hashtable paramMap = new Hashtable();
            try {
                credInfo =  m_authenticator.vrtsAtExtractCredentialInfo(m_atLibHandle, strBrokerCred);
                rootHash = credInfo.getHashValue();
                isRoot = credInfo.isRoot();
                expiryTime = credInfo.getExpireTime();
                brokerName = credInfo.getIssuedTo();
                // For "/CN=x/OU=broker1/O=y", the code starts at "/OU", skips the 4 characters of
                // "/OU=", and stops at "/O=", giving "broker1".
                index = brokerName.indexOf("/OU");
                int endIndex = brokerName.indexOf("/O=");
                
                brokerName =
                    brokerName.substring(index + "/OU=".length(), endIndex);

                if (Debug.debug) {
                    Debug.write(this, "setup trust failed ... root hash");
                }
            } catch (VRTSAtException atexception) {
            }
           
            paramMap.put("RootHash", rootHash);
            paramMap.put("IssuedTo", brokerName);
            paramMap.put("ExpireTime", expiryTime);
            paramMap.put("IsRoot", new Integer(isRoot));
            params.addElement(paramMap);
            // Thrown even when the detail extraction above failed, so the caller always gets this
            // code for a non-connection trust failure.
            throw new XError(
                -805371783,
                params,
                false);

        }
    }

	/**
         * This will return the broker credential logged on to the primary broker
         **/
  	public String getLoggedOnCredential() throws XError {

		// Authenticates against a fixed local broker host and port, with no user name and no
		// password, through vrtsAtAuthenticate.
		String strBrokerName = "localhost";
		String strDomainName = null;
		String strDomainType = "localhost";	
		int nPort = 1556;
			
		AtBrokerInfo brokerInfo = new AtBrokerInfo(strBrokerName, nPort);
		AtDomainInfo dmInfo = new AtDomainInfo(strDomainName, strDomainType);

		AtUserInfo userInfo;		
		userInfo = new AtUserInfo(dmInfo, null, null);
		
		try {
            String strCredential = m_authenticator.vrtsAtAuthenticate(
								m_atLibHandle,
								userInfo,
								brokerInfo);
                // Written without the Debug.debug check, unlike most other log calls in this
                // class.
                Debug.write(this,"Got Logged On Credential successfully");
                return strCredential;
		} catch (VRTSAtException atEx) {
			// throwException always throws, so the empty string is never returned. An empty
			// AuthenticationBrokerInfo supplies the broker list parameters.
			throwException(atEx, "", new AuthenticationBrokerInfo());
			return "";
		}
	}
 }
