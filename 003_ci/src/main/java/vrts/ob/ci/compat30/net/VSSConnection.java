/*
 * Logs a client on to a server over an existing socket through an authentication communicator,
 * then offers the send path for requests and the stream that replies are read from. The
 * constructor gets the default security loader and wraps its library handle in a VSSCommunication.
 * logOn must run before send or getDOMInputStream, because it sets the session id and the DOM
 * input stream. logOn picks one of three log-on routes from the server mode in the connection's
 * capabilities and from the MODE system property. Each route stores the session id returned by
 * LogonOnUsingVSS and treats zero as failure, and log-on errors pass through
 * throwExceptionForDoLogon.
 */
package vrts.ob.ci.compat30.net;

import java.io.InputStream;
import java.net.Socket;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.Capabilities30;
import vrts.ob.ci.compat30.io.VSSInputStream;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.ISecurityLibraryLoader;
import vrts.ob.ci.dom.SecurityLoaderFactory;
import vrts.ob.ci.dom.WebCredentialFactory;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.comm.lang.ServiceTypeConstants;

public class VSSConnection implements IConnectionImpl
{
    private static Logger m_logger;  //Defined for CI Logging
    /**
     * Session id returned by LogonOnUsingVSS. Zero means there is no session; send tags every
     * request with this value, and disconnect resets it to 0.
     */
    private long m_lSessionId;
    private IAuthorisable m_authInfo;
    /**
     * Built in the constructor from the security library handle. deleteCredential and the
     * stand-alone logged-on route cast it to VSSCommunication, so they depend on it being that
     * class.
     */
    private IAuthenticator m_vsscommunicator;
    AuthenticationBrokerInfo m_authenbrokerinfo;
    private Socket m_socket;

    /**
     * Credential from broker authentication, from the stored web credential or from the logged-on
     * user. Only the log-on routes set it, and getWebCredential returns it.
     */
    private String m_strCredential;
    private IsisConnection m_connection;
    /**
     * Both stream fields are set by logOn. m_inputStream is non-null only when the server's VSS
     * security level is 1, and in that case the DOM stream reads through it instead of the raw
     * socket.
     */
    private DOMInputStream m_domInputStream;
    private VSSInputStream m_inputStream;

	static
	{
		CILogPreferences logPref=CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

    public VSSConnection(Socket sock, IAuthorisable authInfo, 
		IsisConnection isisconnection, AuthenticationBrokerInfo authenbrokerinfo) throws Exception
    {
        m_authInfo = authInfo;
        m_socket = sock;
        m_connection = isisconnection;
        m_authenbrokerinfo = authenbrokerinfo; 
		ISecurityLibraryLoader secloader;
        // Any failure to get the loader, Errors included, is turned into a bare
        // NoClassDefFoundError, and the original throwable is not kept.
        try
        {
            secloader = SecurityLoaderFactory.getDefaultSecurityLoader();
        }
        catch (Throwable th)
        {
            throw new NoClassDefFoundError();
        }
        m_vsscommunicator = new VSSCommunication(secloader.getAuthLibHandle()); 
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"VSS Connection Constructor done" );
    }

	/**
	 * The new broker info takes effect only on a later logOn, since that is where
	 * m_authenbrokerinfo is passed to the log-on routes.
	 */
	protected void setAuthBrokerInfo(AuthenticationBrokerInfo authenbrokerinfo) 
	{
		m_authenbrokerinfo = authenbrokerinfo; 
	}
    public String getWebCredential() 
	{
		return m_strCredential;
	}    
	
/**
 *This will use authenticate and logonon to isis server
 */
    public boolean logOn(IAuthorisable authInfo) throws XError
    {
        boolean flag=false;
	    try
	    {
            if (Debug.debug)
               Debug.write(this ,"Starting Logon VSSConnection");
            // A capabilities object of another type fails this cast, lands in the generic catch,
            // and makes logOn return false. Mode 1 takes the stand-alone route below; every other
            // value takes doLogOn.
            int standAloneMode = ((Capabilities30)m_connection.getServerCapabilities()).getServerMode();
            /*
             * Check WEb GUI condition
             */
            String webGuiMode = System.getProperty("MODE");
            // MODE must agree with the server mode: ManagedHost needs mode 1 and CentralHost needs
            // mode 2, or the same XError is thrown. When MODE is unset or has any other value, no
            // check is made.
            if (webGuiMode != null)
            {
                if (webGuiMode.equals("ManagedHost") && standAloneMode != 1)
                {
                    throw new XError( -805371754,false);
                }
            }
            if(webGuiMode != null)
                {
                    if (webGuiMode.equals("CentralHost") && standAloneMode != 2)
                        {
                            throw new XError( -805371754,false);
                        }
                }
            //getting the serverMode from ExchangeCapabilities
		    //checking here if server is running in StandAlone mode.
        	if(standAloneMode == 1)
            {
                if (Debug.debug)
		           Debug.write(this,"STAND ALONE MODE " + standAloneMode);
                String os = System.getProperty("os.name");
                // When os.name lacks "Windows", no credential is looked up. The user name must be
                // non-null and non-empty and the password non-null, and then log-on runs with a
                // null credential and the DH service type.
                if (os.indexOf("Windows") == -1)
                {
                        if ( (authInfo.getUserName()==null) || (authInfo.getUserName().equals("")) || (authInfo.getPasswd()==null))
                            throw new XError( -805371901,false);
                        else
                {
                            Debug.write(this, "Getting the sessionId without Logged on Credential");
               			    m_lSessionId   = m_vsscommunicator.LogonOnUsingVSS(m_socket, null, ServiceTypeConstants.VRTSAT_COMM_DH);   
                            if (m_lSessionId == 0)
                                return false;
                }
                }
                else
                {
                    // On Windows the stand-alone route may reuse the logged-on user's credential;
                    // see doLogOnForStandAlone.
                    flag = doLogOnForStandAlone(authInfo, m_authenbrokerinfo);
                
                    if(flag == false)
                    {
                        if (Debug.debug)
                            Debug.write(this,"Standalone Log-on with the server failed.");
                        return false;
                    }
                }
            }
		    else
		    {
    		    flag  = doLogOn(authInfo, m_authenbrokerinfo);
                if(!flag)
                {
                    if(Debug.debug)
                        Debug.write(this,"Log-on with the server failed.");
                    return false;
		    	}
            }
            if(Debug.debug)
            {
                Debug.write(this,"Logged to the server 3.0.");
                Debug.write(this,"Logon completed.");
            }
            
            // Read again after log-on, and used to choose the input stream below.
            Capabilities30 serverCapabilities = (Capabilities30) m_connection.getServerCapabilities();
            // The listener hears of the connection only after a log-on route returned true, and
            // before the input stream exists.
            if(m_connection.getConnectionListener() != null)
            {
                m_connection.getConnectionListener().onConnect(m_connection.getServerName());
            }
            
            //Istantiate input stream depending upon VSS Security Level
            if ( serverCapabilities.getVSSSecurityLevel() == 1)
            {
    			if (m_logger.isLoggable(Level.FINE))
    				m_logger.log(Level.FINE,"Full VSs mode changing the input streams" );
                // Reads go through the communicator with the session id set above, so this must
                // come after a successful log-on.
                m_inputStream = new VSSInputStream (
                                     m_vsscommunicator,
                                     m_lSessionId); 
                m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(m_inputStream);
            }
            else
            {
                // At any security level other than 1, the DOM stream reads the socket directly and
                // m_inputStream stays as it was.
                InputStream inputStream = m_socket.getInputStream();                
                m_domInputStream = DOMStreamFactory.getDefaultDOMInputStream(inputStream);
            }
        }
        catch(XError x)
        {
            // For this code, the error gets one parameter: a Vector holding an Enumeration over a
            // single Integer 1105.
            if (x.getErrorCode() == -805371897)
            {
                if(Debug.debug)
                {
                    Debug.write(this,"Time out occured or exchange capabilities failed.");
                    Debug.write(this,"Giving other available connections.");
                }
                Vector params = new Vector(1);
                Vector connections = new Vector(1);
                connections.addElement(new Integer(1105));
                params.addElement(connections.elements());
                x.setErrorParameters(params);
            }
            if (x.getErrorCode() ==  -805371899)
            {
                if(Debug.debug)
                    Debug.write(this,"connection broke while trying to connect") ; 
            }
            // Every XError is rethrown to the caller, whereas any other exception is logged and
            // becomes a false return.
            throw x;
        }
        catch(Exception e)
        {
            if(Debug.debug){
                Debug.write(this,e);
            }
            return false;
        }
        return true;
    }

    /**
     * When the secured stream is in use, it is re-initialised on every call before the shared DOM
     * stream is returned. Before logOn both fields are null, so null is returned.
     */
    public DOMInputStream getDOMInputStream()
    {
        if ( m_inputStream != null )
        {
            m_inputStream.initializeVssStream();
        }
        return m_domInputStream;
    }

    public Socket getSocket()
    {
        return m_socket;
    }

    /**
    * Does log on
    */
    private boolean doLogOn(IAuthorisable authInfo , AuthenticationBrokerInfo brokerinfo) throws XError
    {
        try
        {
			// The web-credential flag is read from the authorisable given to the constructor,
			// while authentication uses the one passed in. A missing flag or any value but 1
			// authenticates through the broker; the value 1 reuses the stored WebCredential value.
			Integer webCredPresent = (Integer)m_authInfo.getValue("WebCredentialPresent");
			
			//Check to see if the Credential is obtained from Web login
			//If webCredPresent is not 1 then credential is not obtained from Web.
			//So authenticate the client
			if(webCredPresent != null)
			{
				if(webCredPresent.intValue() != 1)
					m_strCredential = m_vsscommunicator.authenticateClient(authInfo,brokerinfo);
				else
					m_strCredential = (String)m_authInfo.getValue("WebCredential");
			}
			else
				m_strCredential = m_vsscommunicator.authenticateClient(authInfo,brokerinfo);
			

			// By default the session uses the same credential. Only in database manager mode 0 is
			// it swapped for a proxy credential.
			String strproxyCredential = m_strCredential;
			
			if(DatabaseManager.getMode() == 0)
			{
				try
				{
					// The proxy credential comes from the named web producer, using its own auth
					// info and the first broker in its list. Any failure is only logged and the
					// credential above is kept, including a null or empty list, where get(0)
					// throws.
					ProxyCredentialProducer webcredentproducer = 
					(ProxyCredentialProducer)
						WebCredentialFactory.getWebCredentialProducer("Web Proxy Credential Producer");
					IAuthorisable proxyAuthInfo = webcredentproducer.getAutheInfo();
					
					List proxyBrokerList = (List)webcredentproducer.getAvailableBrokerList();
			
					strproxyCredential = webcredentproducer.getCredential(proxyAuthInfo,((DomainInfo)proxyBrokerList.get(0)));
					}
						catch (Exception exp)
						{
							if (Debug.debug)
							   Debug.write(this,"Web intialization Failed: " + exp);
						}
			}
            // Logs on with the chosen credential and the verify-encrypt service type; a zero
            // session id is reported as false.
            m_lSessionId   = m_vsscommunicator.LogonOnUsingVSS(m_socket, strproxyCredential, ServiceTypeConstants.VRTSAT_COMM_VERIFY_ENCRYPT); 
            if(Debug.debug)
            {
                Debug.write(this,"Logging on ISIS 3.0 server");
            }
			if (m_lSessionId == 0)
			{ 
				return false;
			}
            return true;
        }
        catch (XError ex)
        {
            Debug.write(this,"Exception while Log On......");
            // throwExceptionForDoLogon throws on every path, so an XError never reaches the final
            // return.
            throwExceptionForDoLogon ( ex,authInfo, brokerinfo);
        }
        catch(Exception e)
        {
            if(Debug.debug)
            {
                Debug.write(this,"Exception while Log On.");
                Debug.write(this,e);
            }
            return false;
        }
        return false;
    }
    
    public void deleteCredential(DomainInfo domaininfo,IAuthorisable authInfo) throws XError
    {
		// The cast requires the communicator built in the constructor to be a VSSCommunication.
		VSSCommunication vsscomm = (VSSCommunication)m_vsscommunicator;
		vsscomm.deleteCredential(domaininfo,authInfo); 
    }
    
    /**
    * Does send
    */
    public void send(byte[] dataToSend) throws Exception
    {
		if (m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Done VSS Connection m_inputStream.initializeVssStream " );
        // Sends the whole array, tagged with the session id stored by logOn.
        m_vsscommunicator.sendRequestToServer (dataToSend, dataToSend.length, m_lSessionId);         
    }

    /**
     * Only clears references and sets the session id to 0. m_socket is kept, so getSocket still
     * returns it.
     */
    public void disconnect() throws XError
    {
        m_authInfo         = null;
        m_connection       = null;
        m_vsscommunicator  = null;
        m_authInfo         = null;
        m_lSessionId       = 0;
        m_domInputStream   = null;
        m_inputStream      = null;
    }
    
    /**
    *This will use authenticate and logonon to isis server for standalone mode
    */
    private boolean doLogOnForStandAlone(IAuthorisable authInfo, AuthenticationBrokerInfo brokerinfo) throws XError
    {
        
	    try
	    {
            // In stand-alone mode --> Dont do any authentication if logged on credential is
            // successfully obtained from the operating system
            
            String webGuiMode = System.getProperty("MODE");
            // A logged-on credential may be looked up unless MODE is ManagedHost.
            boolean flagGetLoggedOnCredForWebGui = true;
            
            if(webGuiMode != null)
            {
                if (webGuiMode.equals("ManagedHost"))
                    flagGetLoggedOnCredForWebGui = false;
            }
            
            // The logged-on route needs both authInfo values to equal Boolean.TRUE. If either
            // value is null, calling equals on it throws, and the generic catch returns false.
            if (authInfo.getValue("FLAG_CONNECTING_TO_LOCALSERVER").equals(Boolean.TRUE)
                && flagGetLoggedOnCredForWebGui
                && authInfo.getValue("LOGGED_ON_USER_CONNECTION_SAUGHT").equals(Boolean.TRUE))
            {        
                // If the communicator is not a VSSCommunication, no log-on runs here and the
                // session id keeps whatever value it already had.
                if (m_vsscommunicator instanceof VSSCommunication)
                {
                    Debug.write(this, "Trying to get Logged on Credential.");
                    m_strCredential = ((VSSCommunication)m_vsscommunicator).getLoggedOnCredential();
                    // A credential that is found is also stored in authInfo under
                    // LOGGED_ON_CREDENTIAL and used with the verify-encrypt type. If none is
                    // found, log-on falls back to a null credential with the DH type.
                    if (m_strCredential != null)
                    {
                        authInfo.setValue("LOGGED_ON_CREDENTIAL", m_strCredential);
                        m_lSessionId = m_vsscommunicator.LogonOnUsingVSS(m_socket, m_strCredential, ServiceTypeConstants.VRTSAT_COMM_VERIFY_ENCRYPT);
                    }
                    else        
                    {
                        m_lSessionId = m_vsscommunicator.LogonOnUsingVSS(m_socket, null, ServiceTypeConstants.VRTSAT_COMM_DH);
                    }
                }
            }
            else 
            {
                // In stand-alone mode --> a blank user name or missing password is rejected,
                // otherwise log on without a credential
                if ( (authInfo.getUserName()==null) || (authInfo.getUserName().equals("")) || (authInfo.getPasswd()==null))
                {
                    Debug.write(this, "@@@@@@@@@@@@@@@@@");
                    throw new XError( -805371901,false);
                }
                else
                {
                    Debug.write(this, "Getting the sessionId without Logged on Credentia");
                    m_lSessionId = m_vsscommunicator.LogonOnUsingVSS(m_socket, null, ServiceTypeConstants.VRTSAT_COMM_DH);
                }
            }

			// The result depends only on the session id. For example, a route that stored 0
			// returns false, and any other value returns true.
			if (m_lSessionId == 0)
			{ 
				return false;
			}
			else
				return true;
		}
		catch (XError ex)
		{
			Debug.write(this,"Exception while Log On for standalone.");
			// throwExceptionForDoLogon always throws, so the return below is never reached.
			throwExceptionForDoLogon ( ex,authInfo, brokerinfo);
            return false;
		}
        catch(Exception e)
        {
            if(Debug.debug)
            {
                Debug.write(this,"Exception while Log On for standalone.");
                Debug.write(this,e);
            }
            return false;
        }

    }
	/**
	 * Throws on every path. Code -805371773 is replaced by another code, and every other error,
	 * whether listed or not, is rethrown unchanged.
	 */
	private void throwExceptionForDoLogon (XError error,IAuthorisable authInfo , AuthenticationBrokerInfo brokerinfo) throws XError
	{

		if ((error.getErrorCode() == -805371783) ||
			(error.getErrorCode() == -805371776) ||
			(error.getErrorCode() == -805371897) ||
			(error.getErrorCode() == -805371775) ||
			(error.getErrorCode() == -805371774) ||
			(error.getErrorCode() == -805371773) ||
			(error.getErrorCode() == -805371758) ||
			(error.getErrorCode() == -805371760) ||
			(error.getErrorCode() == -805371756))
        {

			if(Debug.debug)
				Debug.write(this,"Error related to logging on......");

			// In database manager mode 1 with a locally obtained credential, that credential is
			// deleted and -805371760 is thrown. Otherwise -805371759 is thrown. Both keep the
			// original error's parameters.
			if(error.getErrorCode() == -805371773)
			{
				Vector params = error.getErrorParameters();
				if((DatabaseManager.getMode() == 1) && (m_vsscommunicator.wasCredentialObtainedLocally()))
				{
					m_vsscommunicator.deleteCredential(authInfo,brokerinfo);
					throw new XError(-805371760,params,false);
				}
				else
					throw new XError(-805371759,params,false);
				
			}
			else
				throw error;
        }
		else if(error.getErrorCode() == -805371899)
		{
			if(Debug.debug)
				Debug.write(this,"connection broke while trying to connect") ;
            throw error;
		}
		if(error.getErrorCode() == -805371899)
        {
            throw error;
        }
        throw error;
	}
}
