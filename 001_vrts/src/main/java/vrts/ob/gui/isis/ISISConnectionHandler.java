package vrts.ob.gui.isis;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.TypeObject;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.connection.ConnectionHandler;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.profiles.ConnectionInformation;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.connection.IConnectionHandler;
import vrts.ob.gui.core.event.EventHelper;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.isis.connection.BrokerCertificatePanel;
import vrts.ob.gui.isis.connection.ConnectionUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

public class ISISConnectionHandler implements IConnectionHandler{
	
	/**
	 * Container returned by the callback after a successful connect; stays null until then and is
	 * cleared by cleanup().
	 */
	private IContainer m_databaseForServer;
	private boolean m_isConnected;
	private boolean m_postConnectDone;
	/**
	 * True only while actOnError is running the reconnect with a root hash, so that a second
	 * certificate error during that attempt stops instead of prompting again.
	 */
	private boolean m_connectWithHash=false;
	private DatabaseListener m_currentConnectionListener;
	/**
	 * Raw "VRTS_SystemGroup" objects from the last load in getInitialDataNodes, hidden ones
	 * included; getDefaultDataNodes copies this vector.
	 */
	private Vector objects;
	private String m_serverName;	// has server name
	private String m_displayName=null;
	private String m_domain; 
	private String m_userName;
	/**
	 * Login with any "domain\" prefix removed; it is the name put into the UDPIdentity that
	 * getConnectionInfo builds.
	 */
	private String m_userNameWithoutDomain;
	private String m_password; 
	private Identity m_identity = null;
	private int m_retryCount;
    /**
     * Taken from the FIRST_STAGE parameter on each connect; processError uses it to choose between
     * ignoring and showing one error code.
     */
    private boolean m_firstStageConnect;
    private boolean m_flagLoggedOnUserSelected=false;
    private boolean m_dcom;
    /**
     * Cached visible system-group nodes; a null or empty array makes getInitialDataNodes load them
     * again.
     */
    private IData[] m_initialDataNodes;
	public static final int PORT = 2148; // This is the default Port for which we are
	// getting the containers.
	public static final int RETRYCOUNT = 0;
	private boolean m_markedOffline; 
	
	public static final int CONNECTION_ERROR=0;
	public static final int DCOM_ERROR=1;	
	public static final int RETRY_DCOM=0;
	public static final int RETRY_NON_DCOM=1;
	/**
	 * The values from IGNORE_ERROR to DISPLAY_CERTIFICATE_HASH are the actions that processError
	 * returns and actOnError switches on.
	 */
	public static final int IGNORE_ERROR=2;
	public static final int DISPLAY_ERROR=4;
	public static final int DISPLAY_CERTIFICATE_HASH=5;	
	/**
	 * Set to true only by the IGNORE_ERROR branch of actOnError, so that the caller can decide for
	 * itself how to handle that error.
	 */
	private boolean m_connectionComplete;
	
	private int m_lastKnownError;
	private ISISConnectionCallback m_connectionCallback;
	private ISISConnectionInfo m_connectionInfo;
	/**
	 * Session key that is checked by isContainerConnected and copied into every
	 * ISISConnectionInfo.
	 */
	String m_sessionId="DEFAULT_SESSION_ID";
	private ConnectionHandler m_connectionHandler;
	
	public ISISConnectionHandler(String serverName,int port,String domainName,String userName,String password){
		this(serverName,port,domainName,userName,password,RETRYCOUNT);
	}
	
	/**
	 * The port and retryCount arguments are not stored here; the retry count used for the
	 * connection comes from the RETRY_COUNT entry in connect's parameter map.
	 */
	public ISISConnectionHandler(String serverName, int port,String domainName,
		String userName,String password,int retryCount) {
	    m_postConnectDone=false;
		m_connectionHandler=ConnectionHandler.getInstance();	
		m_connectionComplete=false;
		
		// retrieve server name
		m_serverName = serverName.trim();
		m_password = password;
		m_userName=userName;
		
		// A null user name returns before the domain is set, leaving m_domain and
		// m_userNameWithoutDomain null.
		if(m_userName == null){
		    return;
		}

		// no domain name given
		if ( domainName == null || domainName.length() <= 0 )
			m_domain = "";
		else
			m_domain = domainName;

        /*
            two cases:
            1. use name = domain\name
            2. use name without domain
        */

        // case 2: no \ int username
		if ( userName.indexOf("\\") == -1){
		    // The user name is kept whole, and m_domain keeps the domain argument (or "" when none
		    // was given).
		    m_userNameWithoutDomain = userName;
        }
        else{
		    // case 1: domain is prefixed into username
            m_userNameWithoutDomain = userName;
            // reject user names containing more than one \
            StringTokenizer test = new StringTokenizer(m_userNameWithoutDomain,"\\",true);
			int testCount = test.countTokens();
			if(testCount > 3) {
				String errorMsg =  ISISUtility.getLocalString("ERRMSG.CONNECTDLG2");
				JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
				if( frame == null )
					frame = (JFrame)FrameManager.getInstance().getMainFrame();
				JOptionPane.showMessageDialog(  frame, errorMsg,ISISUtility.getLocalString("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE );
				return;
			}
            StringTokenizer st = new StringTokenizer(m_userNameWithoutDomain,"\\");
            int tokens = st.countTokens();
            if(tokens <= 1) {
                String errorMsg =  ISISUtility.getLocalString("ERRMSG.CONNECTDLG2");
                JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
                if( frame == null )
                    frame = (JFrame)FrameManager.getInstance().getMainFrame();

                JOptionPane.showMessageDialog(  frame, errorMsg,ISISUtility.getLocalString("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE );
                return;
            }
            String domainToken = st.nextToken();
            String userToken = st.nextToken();
            if (domainToken.length()<1 || userToken.length()<1) {
                String errorMsg =  ISISUtility.getLocalString("ERRMSG.CONNECTDLG2");
                JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
                if( frame == null )
                    frame = (JFrame)FrameManager.getInstance().getMainFrame();
                JOptionPane.showMessageDialog(  frame, errorMsg,ISISUtility.getLocalString("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE );
                return;
                }
            // The domain written in the login replaces any domainName argument.
            m_userNameWithoutDomain = userToken;
            m_domain = domainToken;

        }
	}

	/**
	 * Reads the domain, username and password entries from the identity. m_identity is set after
	 * this(), so getConnectionInfo reuses this identity instead of building a UDPIdentity.
	 */
	public ISISConnectionHandler(String serverName, int port, Identity identity){		
		this(serverName,port,(String)identity.getAuthenticationInformation("domain"),
				(String)identity.getAuthenticationInformation("username"),
				(String)identity.getAuthenticationInformation("password"),
				RETRYCOUNT); 	
		m_identity = identity;
	}	
	
	/**
	 * param must not be null, because the map is read directly both here and in getConnectionInfo.
	 */
	public void connect(HashMap param) throws Exception
	{	
		m_connectionInfo = getConnectionInfo( param );
       
		m_firstStageConnect=false;
		Boolean firstStageConnect = ( Boolean ) param.get("FIRST_STAGE");
		if(firstStageConnect!=null){
			m_firstStageConnect=firstStageConnect.booleanValue();
		}	
		
		Boolean flagLoggedOnUserSelected = ( Boolean ) param.get("LOGGED_ON_USER_SELECTED");
		if(flagLoggedOnUserSelected!=null) m_flagLoggedOnUserSelected = flagLoggedOnUserSelected.booleanValue();
		
		m_isConnected = false;
		// If a container for this server and session is already connected, the method shows an
		// error and returns without connecting, and m_isConnected stays false.
		if(m_connectionHandler.isContainerConnected( m_serverName,m_sessionId)) {
			Object[] argument = new Object[1];
			argument[0] = m_serverName;
			String errorMsg =  MessageFormat.format(ISISUtility.getLocalString("ERRMSG.CONNECTHANDLER1"),argument);
			JFrame frame = (JFrame)FrameManager.getInstance().getActiveFrame();
			if( frame == null )
				frame = (JFrame)FrameManager.getInstance().getMainFrame();
			JOptionPane.showMessageDialog(  frame, errorMsg, ISISUtility.getLocalString("TITLE.ERROR"), JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		// A new listener and callback are made for each attempt and placed in the info, so that
		// the callback's status starts out pending.
		m_currentConnectionListener = new DatabaseListener();
		m_connectionCallback = new ISISConnectionCallback();
		m_connectionInfo.m_databaseListener = m_currentConnectionListener;
		m_connectionInfo.m_callback = m_connectionCallback;		
		connectAndWait();
		processConnectStatus();
    }
	

	/**
	 * Calls the connect method on the Connection Handler and
	 * waits until the status is reported back
	 *
	 */
	protected void connectAndWait() {
		m_connectionHandler.connect( m_connectionInfo );

		// Status 0 means pending. This loops until the callback sets another value, and interrupts
		// are ignored. Because string literals are interned, the wake-up must be a notify on the
		// same "" literal. The status is checked again under the lock, so a notify that comes
		// before the wait is not lost.
		while ( m_connectionCallback.getStatus() == 0 ) {
			try {
				synchronized( "" ) {
					if ( m_connectionCallback.getStatus() == 0 )
						"".wait();
				}
			} catch ( InterruptedException e ) {
			}
		}		
	}

	
	/**
	 * Performs the post connection work based on the status
	 *
	 */
	protected void processConnectStatus() {
		
		// Only status 1 and status 3 lead to any action; for any other value nothing changes.
		if ( m_connectionCallback.getStatus() == 1 ) {
			ConnectionInformation connInfo = m_connectionCallback.m_connection.getConnectionInformation();
			// retrieve the server name displayed in VOS UI
			m_displayName = connInfo.getDisplayName();			
			m_databaseForServer = m_connectionCallback.m_connection.getContainer();			
			m_isConnected = true;
		
			// fire the container disconnected event for the old connection handler
			// and drop it from the active connections
			IConnectionHandler oldHandler = ISISUtility.getConnectionData( m_databaseForServer );
			if ( oldHandler != null ) {					
				EventHelper.fireContainerDisconnected( this, m_databaseForServer, 
					oldHandler.getInitialDataNodes(), oldHandler);			
				Vector ac = Environment.getCurrentSkinObject().getActiveConnections();
				if ( ac != null ) {
					ac.removeElement( oldHandler );
					oldHandler.cleanup();
				}
			}
		}
		else if( m_connectionCallback.getStatus() == 3 ){
			if ( Environment.debug )
				Debug.write( "Connection failed...");
			m_isConnected = false;
			XError e = m_connectionCallback.m_error;			
			// processError also records the code in m_lastKnownError.
			int action= processError(e.getErrorCode(),e);			
			
			actOnError(action,e);		
		}
	}
	
	/**
	 * Carries out the action chosen by processError. An action value that matches no case does
	 * nothing.
	 */
	protected void actOnError(int action,Object error){		
		String msg = null;
		
		switch(action){
			case IGNORE_ERROR:
				//set m_connectionComplete to true and let the connect model check
				//how to handle this error
				m_connectionComplete=true;
				break;
			case DISPLAY_ERROR:
				// display the error in a message box
				Object[] argument = new Object[1];
				// The display name is known only after a successful connect, so on a first failed
				// attempt the message names the server that was asked for.
				if (m_displayName != null)
					argument[0] = m_displayName;
				else
					argument[0] = m_serverName;
				// pack parms
		   		msg = MessageFormat.format(ISISUtility.getLocalString("ERRMSG.CONNECTHANDLER2"),argument);
				
				XErrorHelper.processXError(msg, (XError)error);
				break;
			case DISPLAY_CERTIFICATE_HASH:					
				if(m_connectWithHash){
					//Avoid looping
					m_connectWithHash=false;
				break;
				}
				// Any answer other than YES_OPTION, including closing the dialog, ends the attempt
				// without reconnecting.
				int userAccepts = showHashVerifyDialog((XError)error);
				if(userAccepts != JOptionPane.YES_OPTION)
					break;
				//Connect with the Hash to VRTS_system_<<hash>>
				XError err =(XError) error;
			    Vector parms = err.getErrorParameters();
			    // The second error parameter is expected to be a Hashtable that holds the
			    // certificate's "RootHash" bytes.
			    Hashtable certificateInfo = (Hashtable)parms.elementAt(1);
			    byte[] hash = (byte [])certificateInfo.get("RootHash");
			    m_connectionInfo.setRootHash(hash);
			    // Resetting the status to 0 (pending) makes connectAndWait block again until the
			    // new attempt reports. The result is then handled by a recursive call to
			    // processConnectStatus.
			    m_connectionCallback.setStatus(0);
			    m_connectWithHash=true;
			    connectAndWait();
			    processConnectStatus();
			    m_connectWithHash=false;
			    			
			   }
	}
	
	/**
	 * connect must have run first, because this uses its connection info and callback.
	 */
	public void disconnect() throws Exception {
		m_connectionInfo.m_container= m_databaseForServer;
		m_connectionInfo.m_databaseListener= m_currentConnectionListener;
		m_connectionInfo.m_callback = m_connectionCallback ;
		int oldStatus = m_connectionCallback.getStatus();
		m_connectionHandler.disConnect( m_connectionInfo );
		// Waits until the callback's status differs from the value it had before the call. It uses
		// the same "" lock and re-checks under the lock, as connectAndWait does.
		while (m_connectionCallback.getStatus() == oldStatus )  {
			try {
				
				synchronized( "" ) {
					if ( m_connectionCallback.getStatus() == oldStatus )
						"".wait();
				}
			} catch ( InterruptedException e ) {
			}
		}
		
		m_isConnected = false;
	
	}	
	/**
	 * Exceptions from disconnect are written to the debug log and not thrown on.
	 */
	public void shutdown() throws Exception {
		
		try {
			disconnect();
		}
		catch ( Exception e ) {
			if(Environment.debug)
				Debug.write( "Disconnection failed");
			Debug.write( e );
		}
	}

	/**
	 * Returns the Domain Name for the connection
	 */
	public String getDomain( ) {
		return m_domain;
	}


	/**
		 * Sets the initial data nodes for this connection.
		 */
		 public void setInitialDataNodes(IData[] initialNodes){
		 	m_initialDataNodes = initialNodes;
		
		 }	
	
	
	
		
	 /**
		 * Returns the non-hidden system group nodes, loading them from the
		 * container when none are set
		 */
		public IData[] getInitialDataNodes() {
			// An array given to setInitialDataNodes that is not empty stops any load from the
			// container. Then objects stays null, and getDefaultDataNodes returns null.
			if(m_initialDataNodes == null || m_initialDataNodes.length == 0){
				 try {
					 objects = m_databaseForServer.getObjects( "VRTS_SystemGroup" );
					 if( objects != null ) {
					 	int count = objects.size();
						Vector initialNodes = new Vector();		
						for ( int i = 0; i < count; ++i ) {
							IData initialNode = (IData)objects.elementAt( i );
							long flags = initialNode.getFlags();
							// Check the hidden status and add it to the list of iData objects
							if((flags & 2L) == 0){
								IData displayableNode =(IData)objects.elementAt(i);
								initialNodes.add(displayableNode);
							}
						}
						 m_initialDataNodes = new IData[initialNodes.size()];
						 // load the array with Initial Nodes
						 for(int i=0;i<initialNodes.size();i++){
						 	m_initialDataNodes[i] = (IData)initialNodes.elementAt(i);
						 }
						
					 }
				
				
				 } catch ( XError e ) {
					 String msg = ISISUtility.getLocalString("ERRMSG.CONNECT2");
					 XErrorHelper.processXError(msg, e);
				 }
			}
			    // If getObjects returns null, or if it throws and the error has been shown, the
			    // earlier null or empty array is returned.
			    return m_initialDataNodes;
		 }
		public IData[] getDefaultDataNodes(){
		 // Returns every group from the last load, hidden ones included. It returns null until
		 // getInitialDataNodes has loaded something.
		 if(objects == null || objects.size() == 0) return null;
		 else{
		 	IData[] dataNodes = new IData[objects.size()];
		 	for(int i =0;i<objects.size();i++){
		 		dataNodes[i] =(IData)objects.elementAt(i);
		 	}
		 	return dataNodes;
		 }
		 
	 }
	
		/**
		 * Returns the connection status for this Connection
		 */
		 public boolean isConnected() {
			 return m_isConnected;
		 }
	
		/**
		 * Returns the reference to the IContainer for this server
		 * in this connection
		 */
		public IContainer getDatabase() {
			return m_databaseForServer;
			
		}
        /**
         * Returns the reference to the IContainer for this connection.
         */
        public IContainer getContainer(){
            return m_databaseForServer;
        }
		/**
		 * Returns the reference to the IDatabase Listener for this 
		 * connection
		 */
		
		public IDatabaseListener getDatabaseListener() {
			return m_currentConnectionListener;
		}
		/**  Returns the database listener for this connection */
		public DatabaseListener getConnectionListener(){
			return m_currentConnectionListener;
		}
		/* 
		 * Returns the Server Name used in the connection
		 */
		public String getServerName() {
			return m_serverName;
		}
		private String getDisplayName(){
			if(m_displayName != null) return m_displayName;
		    else return m_serverName;
		}
		public String getUserName() {
			return m_userName;
		}
		
		/**
		 * Maps an error code to an action and records it as the last known error. Codes not listed
		 * return IGNORE_ERROR. -805371903 breaks to the DISPLAY_ERROR at the end. -805371895 and
		 * -805371894 also end as DISPLAY_ERROR, whatever the user name. m_identity is read here,
		 * and it is always set by getConnectionInfo before a connect fails.
		 */
		public int processError(int errorId,Object errorObject) {
			m_lastKnownError = errorId;
			
			switch ( errorId) {
				
				case -805371903:
				break;
					
				case -805371902:
				return DISPLAY_ERROR;
				
				case -805371901:
				// With an empty user name the error is ignored. Otherwise it is ignored on a
				// first-stage connect whose identity has no saved password, or when the logged-on
				// user was selected, and shown in every other case.
				if(m_userName.length() > 0 ){
					//display message in attempting to connect with logged on user
					if(m_firstStageConnect && !m_identity.isPasswordSaved())
						return IGNORE_ERROR;
					else if(m_flagLoggedOnUserSelected) 
						return IGNORE_ERROR;
					else 
						return DISPLAY_ERROR;
				}
				else 
					return IGNORE_ERROR;
					
				case -805371898:
				return DISPLAY_ERROR;
					
				case -805371897:
				return DISPLAY_ERROR;
					
				case -805371895:
				// With an empty user name this case runs on into the next one, whose check also
				// fails, and so it breaks to the DISPLAY_ERROR at the end.
				if ( m_userName.length() > 0 )
					return DISPLAY_ERROR;
				case -805371894:
				if ( m_userName.length() > 0 )
					return DISPLAY_ERROR;
				break;
				
				case -805371784:
				return DISPLAY_ERROR;
					
				case -805371783:
			    return DISPLAY_CERTIFICATE_HASH;
				
				case -805371776:
				case -805371775:
				case -805371773:
				case -805371771:
					// These codes are shown only when a user name was given, and are ignored
					// otherwise.
					if ( m_userName.length() > 0 ) 
						return DISPLAY_ERROR;
					else
						return IGNORE_ERROR;
				case -805371772:
					return DISPLAY_ERROR;
				case -805371759:
					return DISPLAY_ERROR;
				case -805371758:
					return DISPLAY_ERROR;
				case -805371756:
					return DISPLAY_ERROR;
								
				default: 
					return IGNORE_ERROR;
			}
			
			return DISPLAY_ERROR;
		}
		
		/**
		 * Returns a Vector of Strings. Each String represents the name of a
		 * Available type in this domain
		 */
		public Vector getTypes() {
		
			Vector strings = new Vector();
			try {
			
				// Any XError is shown, and the names collected up to that point are returned.
				Vector typeObjects = m_databaseForServer.getObjects("VRTS_Type" );
				
				for ( int count = 0; count < typeObjects.size(); ++count ) {
					TypeObject to = (TypeObject)typeObjects.elementAt( count );
					to.getTypeName();
					long flags = to.getFlags();
						// Types that have either the 2 bit or the 1 bit set are left out. For
						// example, flags of 3 or 1 exclude a type, while 4 keeps it.
						if( ( flags & 2L ) != 0  )
							continue;
						if( ( flags & 1L ) != 0 )
							continue;
					strings.addElement( to.getTypeName() );
				}
			} catch ( XError e ) {
				XErrorHelper.processXError( ISISUtility.getLocalString("ERRMSG.CONNECTHANDLER3"), e );
			} 
			return strings;
		}
		/**
		 * Writes the available type names to the debug log
		 */
		public void dumpTypes() {
		
			try {

				// The type objects are still fetched when debug output is off; only the log writes
				// are skipped.
				Vector typeObjects = m_databaseForServer.getObjects("VRTS_Type" );
				
				for ( int count = 0; count < typeObjects.size(); ++count ) {
					TypeObject to = (TypeObject)typeObjects.elementAt( count );
					if ( Environment.debug )
						Debug.write( "Server " + m_serverName + " has [type]: " + to.getTypeName() );
				}
			} catch ( XError e ) {
				XErrorHelper.processXError( ISISUtility.getLocalString("ERRMSG.CONNECTHANDLER3"), e );
			} 
		}
		public String toString() {
			return m_serverName + " [ " + m_userName + " ] ";
		}
		/**
		 * Drops the container, the listener and the cached nodes, so that later node lookups
		 * cannot reach the old container. The connected and offline flags are left as they are.
		 */
		public void cleanup() {
			m_databaseForServer = null;
			m_currentConnectionListener = null;
			objects = null;
			m_initialDataNodes = null;
		}
		public boolean isConnectionCompleted(){
			return m_connectionComplete;			
		}
		public int lastKnownError(){
			return m_lastKnownError;
		}
		
		private boolean isEncrypted(String password) {
			
			if ( password == null || password.length() == 0 )
				return false;
			else {
				if ( password.charAt( password.length()-1 ) == 0x01 )
					return true;
				else
					return false;
			}
		}
	    
		private ISISConnectionInfo getConnectionInfo( HashMap param )
		{
		   
	    	ISISConnectionInfo connectionInfo = new ISISConnectionInfo();
            // determine whether DCOM handshaking enabled
			boolean isDCOM = false;

			// determine DCOM behavior for parameterized connect
			if( param != null ) {
				// The DCOM entry of the map is used only when no explicit user name is set. Any
				// non-empty user name forces DCOM off.
				Boolean dcom = ( Boolean ) param.get("DCOM");
			    if( dcom != null )
			      isDCOM = dcom.booleanValue();
			}
		  if ( m_userName != null && m_userName.length() >= 1 ) {
			  //If the user is explicitly given then do not use logged On credentials.
			isDCOM = false;
		  }
		  m_dcom = isDCOM;
		  
		  // Without a RETRY_COUNT entry the count is RETRYCOUNT, which is 0.
		  int retryCountInt = RETRYCOUNT;
		  if( param != null ) {
			Integer retryCount = ( Integer ) param.get("RETRY_COUNT");
			if( retryCount != null )
			 retryCountInt = retryCount.intValue();
		  }
		  m_retryCount = retryCountInt;
		  connectionInfo.m_retryCount = m_retryCount ;
		  connectionInfo.m_dCom = m_dcom;		  
		   
		  // build an identity from the user credentials if none was supplied
		if(m_identity == null){
			m_identity = new UDPIdentity(null, m_userNameWithoutDomain, m_domain, m_password);
		}
		 // The identity, given to the constructor or built here, is kept in m_identity and reused
		 // on later connects.
		 connectionInfo.setIdentity(m_identity);   
		                         
		 ConnectionInformation connInformation = new ConnectionInformation(m_serverName, m_identity.getName(), false);			
		 connectionInfo.m_connectionInformation = connInformation;
		 connectionInfo.m_sessionId=m_sessionId;
		 
		 if(connectionInfo != null)
		 {			 
			 // Flags whose entries are missing stay false, because each setter ignores a null
			 // Boolean.
			 connectionInfo.setFlagFetchNewCredential( ( Boolean ) param.get("NewCredential") );			
			connectionInfo.setFlagOtherIdentitySelected( ( Boolean ) param.get("OTHER_IDENTITY_SELECTED") );
			 connectionInfo.setLoggedOnUserConnectionSaught( ( Boolean ) param.get("LOGGED_ON_USER_SELECTED") );
		 }
									 
		 return connectionInfo;
	 }

	  /**
	* This method gets the information from Connection Handler
	* for example display Name
	*/
	public String getProperty(String propertyName)
	{
	   // Unknown keys return null. DISPLAYNAME is also null until a connect succeeds.
	   if (propertyName.equals ("DISPLAYNAME"))	
	   {
	    return m_displayName;
	    }	
   	  else
	   {
        if (propertyName.equals ("SERVERNAME"))	
   	  {
		return m_serverName;
	   }
	  else if (propertyName.equals("USERNAMEWITHDOMAIN"))
	  {
		 return m_userName;
	  }
	  else if (propertyName.equals("DOMAINNAME"))
	  {
		 return m_domain;
	  }
	  else if (propertyName.equals("USERNAMEWITHOUTDOMAIN"))
	  {
		 return m_userNameWithoutDomain;
	  }
	  else return null;
	 }
	}

	  /**
	   * Both offline accessors synchronize on this handler, so a flag set on one thread is seen by
	   * the others.
	   */
	  public synchronized boolean _isMarkedOffline() {
		return m_markedOffline;
	}

	public synchronized  void _markOffline(boolean offline) {
		m_markedOffline = offline;
	}

	public void _postConnectDone(){
		m_postConnectDone = true;
	}

	public boolean isPostConnectDone(){
		return m_postConnectDone;
	}
		
	/**
	 * Needs the callback that connect creates. It returns null when the last attempt reported no
	 * error.
	 */
	public Vector getErrorParameters(){
		
		if(m_connectionCallback.m_error != null)
			return m_connectionCallback.m_error.getErrorParameters();
			
		return null;
	}
	
	public Identity getIdentity(){
		return m_identity;
	}
	/**
	 * Returns the JOptionPane option that was chosen. Only YES_OPTION makes actOnError reconnect
	 * with the root hash.
	 */
	public int showHashVerifyDialog(XError e){
		
		//Display the Hash of the certificate obtained in a Dialog Box 
		BrokerCertificatePanel panel = new BrokerCertificatePanel(e);
		 int response=JOptionPane.showConfirmDialog ((JFrame)FrameManager.getInstance().getActiveFrame(), panel,
		ConnectionUtility.getLocalString("Certificate.Dialog.Title"), JOptionPane.YES_NO_OPTION);
		return response;
		
	}
	
}
