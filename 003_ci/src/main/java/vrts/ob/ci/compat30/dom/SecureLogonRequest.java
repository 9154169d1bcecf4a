/*
 * Builds the logon message that carries the user's credentials. The constructor picks one of two
 * modes from the DCOMAUTH value in the given IAuthorisable and from the types the server supports.
 * In the DCOMAUTH mode it gets the user name at once through JNILibrary, and construction fails if
 * that does not succeed. marshall then writes the domain, user, password and system names as
 * Unicode strings, together with the chosen type and an optional credential; unmarshall does
 * nothing.
 */
package vrts.ob.ci.compat30.dom;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.ISISDOMOutputStream;
import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class SecureLogonRequest implements NewDOMSerializable {

    private IAuthorisable m_authInfo;
    /**
     * After construction this holds one of two values: 4 for the DCOMAUTH path or 1 for the native
     * path.
     */
    private int m_authorizationType;

    /**
     * In the DCOMAUTH mode doDCOMAuthentication sets this; in the native mode each marshall
     * overwrites it from the IAuthorisable.
     */
    private String m_userName;
    private String m_passwd;
    private String m_serverName;
	private static Logger m_logger;
    
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

	}
    
    private byte[] getByteArray(UnicodeString stringToConvert)
    {
    	try
    	{
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	DOMOutputStream dos = new ISISDOMOutputStream(baos);
	    	dos.writeUnicodeString(stringToConvert);
			return baos.toByteArray();
    	}
    	catch(Exception e)
    	{
      	if(m_logger.isLoggable(Level.SEVERE))
    		{
      		m_logger.log(Level.SEVERE, " Exception ", e);
    		}
    		
    	}
    	return new byte[0];
    }
    
    /**
     * Asks JNILibrary.authenticateServer for a user name for m_serverName. A returned name is
     * stored in m_userName and gives true. A null name, or any Throwable including link and
     * class-loading errors, is logged and gives false.
     */
    private boolean doDCOMAuthentication() {
		
		String userName = null;	

		try {
			userName = JNILibrary.authenticateServer(m_serverName);
		} catch (UnsatisfiedLinkError usle) {
			if(m_logger.isLoggable(Level.SEVERE))
	    	{
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", usle);
	    	}
			return false;
		} catch (NoClassDefFoundError ncdfe) {
			if(m_logger.isLoggable(Level.SEVERE))
	    	{
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", ncdfe);
	    	}
			return false;
		} catch (Throwable t){
			if(m_logger.isLoggable(Level.SEVERE))
	    	{
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.", t);
	    	}
			return false;			
		}
		if(userName == null) {
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "DCOM Authentication failed.");
			return false;
		} else {
			m_userName = userName;

			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE, "User name after DCOM authentication: " + m_userName );
		}	
		return true;
	}
    
    /**
     * The authorizationType argument is read as a bit set of what the server accepts, while the
     * field keeps the single value chosen. With DCOMAUTH true and an argument of 5, 5 & 4 is 4, so
     * mode 4 is used; with an argument of 3, 3 & 4 is 0 and construction fails.
     */
    public SecureLogonRequest(IAuthorisable authInfo, int authorizationType, String serverName) throws Exception 
    {
        m_authInfo = authInfo;
        m_serverName = serverName;        
        Boolean dcomAuth = (Boolean) m_authInfo.getValue("DCOMAUTH");

        // A missing DCOMAUTH value counts as false and selects the native path.
        if (dcomAuth != null && dcomAuth.booleanValue()) {
        	// The DCOMAUTH path needs an os.name that starts with "Windows"; on any other system
        	// the constructor throws before it looks at the server's types.
        	if(!System.getProperty("os.name").startsWith("Windows")) {
        		if(m_logger.isLoggable(Level.WARNING)) 
            		m_logger.log(Level.WARNING, "DCOM Authentication is asked, but it is not supported on client side.");
        		throw new Exception("Wrong authentication mechanism. Not supported by client.");
        	}
        	
            if ((authorizationType & 4) == 0) {
                if(m_logger.isLoggable(Level.WARNING)) 
                	m_logger.log(Level.WARNING, "DCOM Authentication is asked, but it is not supported on server side.");
                
                throw new Exception("Wrong authentication mechanism. Not supported by server");
            } else {
                if(m_logger.isLoggable(Level.INFO)) 
                	m_logger.log(Level.INFO, "Using DCOM Authentication.");
                m_authorizationType = 4;                
                if(!doDCOMAuthentication()) {
                    throw new Exception("DCOM authentication failed.");
                }
            }
        } else {
            if(m_logger.isLoggable(Level.INFO)) 
            	m_logger.log(Level.INFO, "Using Native Authentication.");
            m_authorizationType = 1;
        }
    }

    public void unmarshall(PropertySet propset) throws DataMarshallException 
    { 
    }

    public void marshall(PropertySet propset) throws DataMarshallException 
    {
        // In mode 4 the password is always sent as an empty string. In mode 1 both the name and
        // the password are read again from the IAuthorisable, so any change made there is picked
        // up.
        try {
            // For DCOMAuth case the guid is used as the user name.
            if (m_authorizationType == 4) {
                if(m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Using GUID as user name.");
    		}
                m_passwd = "";
            } else {
                if(m_logger.isLoggable(Level.FINE)) {
                    m_logger.log(Level.FINE, "Using given user name and passwd.");
		}
    
                m_userName = m_authInfo.getUserName();
                m_passwd   = m_authInfo.getPasswd(); 
            }

            // A null name or password stops marshalling before any property is inserted.
            if (m_userName == null || m_passwd == null)
                throw new DataMarshallException("User name/paswd is not given.");

	        
	        // A missing DOMAIN or SYSTEM value is sent as an empty string rather than left out.
	        String domain = (String)m_authInfo.getValue("DOMAIN");
	        if(domain==null)
	        	domain = "";
	            
	        String system = (String)m_authInfo.getValue("SYSTEM");
	        if(system== null)
	        	system = "";
	            
	        propset.insert (new Property(7, 0L, "DomainName", 
	        		new UnicodeString(domain)));
	        propset.insert (new Property(7, 0L, 
	        		"UserName", new UnicodeString(m_userName)));
	        propset.insert (new Property(7, 0L, "Password", 
	        		new UnicodeString(m_passwd)));
	        propset.insert (new Property(7, 0L, 
	        		"SystemName",new UnicodeString(system)));

            propset.insert (new Property(3, 0L, "AuthenticationType", new Uint32(m_authorizationType)));
            // The CREDENTIAL property is added only when the value is non-null and non-empty.
            String loggedOnCred = (String)m_authInfo.getValue("LOGGED_ON_CREDENTIAL");
            if(loggedOnCred != null && !loggedOnCred.equals(""))
            	propset.insert(new Property(6, 0L, "CREDENTIAL", new SimpleString(loggedOnCred)));
        } catch(XError e) {
        	if(m_logger.isLoggable(Level.SEVERE))
 	    	{
 	    		m_logger.log(Level.SEVERE, " Exception ", e);
 	    	}
            throw new DataMarshallException("Failed to marshall log-on request.");
        }
    }

    public IAuthorisable getAuthInfo() {
        return m_authInfo;
    }

    public int getMessageType() {
        return 3; 
    }	
}
