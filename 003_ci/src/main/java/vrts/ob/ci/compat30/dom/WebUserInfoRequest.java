/*
 * Wraps one credential string for a user-info request and writes it into a PropertySet as the
 * "CREDENTIAL" property when marshalled. unmarshall does nothing, so this object is only ever sent
 * and never filled from received data. The logger is set up once when the class loads and is used
 * only to report an XError raised while inserting. The message type is fixed at 30.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.lib.core.Authenticator;

/**
 * WebUserInfoRequest class represents a request to Web authentication service
 * to retrieve user specific information for given credentials. 
 */
public class WebUserInfoRequest implements NewDOMSerializable {

    //constants
    public static final String USER_NAME = "UserName";
    public static final String DOMAIN_NAME = "DomainName";
    public static final String DOMAIN_TYPE = "DomainType";
    public static final String GROUPS = "Groups";
    public static final String EXPIRY_TIME = "ExpiryTime";

    /**
     * Filled once by the static block from the shared CILogPreferences, so every instance logs
     * through the same "vrts.ob.ci.utils" logger.
     */
    private static Logger m_logger = null;
    //Intializes the logger
    static {
	CILogPreferences logPref = CILogPreferences.getInstance();
	m_logger = (Logger)VEALogManager.getInstance(). 
	    getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * Set by the constructor or setWebCredential, and read by both marshall and
     * getAuthenticationType.
     */
    protected String m_webcredential;
    protected Authenticator m_authenticator = Authenticator.getAuthenticator();
	
    /**
     * Constructs a web user info request with credentials.
     *
     * @param webcredential	credentials of the user.
     */
    public WebUserInfoRequest(String webcredential) {
	m_webcredential = webcredential;
    }

    public void setWebCredential(String webcredential) {
	m_webcredential = webcredential;
    }

    /**
     * Returns the stored credential string itself, which is the same value marshall sends.
     */
    public String getAuthenticationType() {
	return m_webcredential;
    }

    /**
     * Empty, so a received property set leaves m_webcredential unchanged.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
    }

    public void marshall(PropertySet p) throws DataMarshallException{
	try {
	    SimpleString credential = 
		new SimpleString(m_webcredential);
	    p.insert(new Property (6, 0L, "CREDENTIAL",
				   credential));
	} catch (XError e) {
	    // An XError is logged at SEVERE and then swallowed, so the caller gets no exception and p
	    // may lack CREDENTIAL.
	    if (m_logger.isLoggable(Level.SEVERE)) {
		m_logger.log(Level.SEVERE,
			     "Failed to get the web information ");
	    }
	}
    }

    public int getMessageType() {
	return 30;
    }

}
