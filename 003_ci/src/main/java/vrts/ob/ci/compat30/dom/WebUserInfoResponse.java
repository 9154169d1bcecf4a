package vrts.ob.ci.compat30.dom;

import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * WebUserInfoResponse class represents the response for class
 * <code>WebUserInfoRequest</code>. The response contains user specific
 * information corresponding to the credentials given in the request.
 */
public class WebUserInfoResponse implements NewDOMSerializable {

    private static Logger m_logger = null;

    static {
	CILogPreferences logPref = CILogPreferences.getInstance();
	m_logger = (Logger)VEALogManager. 
	    getInstance().getLogger("vrts.ob.ci.utils",
				    logPref);
    }

    /**
     * Reads nothing, so a response object carries no fields after unmarshalling.
     */
    public void unmarshall(PropertySet p) throws DataMarshallException{
    }

    /**
     * Writes nothing into the property set.
     */
    public void marshall(PropertySet p) throws DataMarshallException{
    }

    /**
     * Message type 31, the reply code paired with request type 30.
     */
    public int getMessageType() {
	return 31;
    }

}
