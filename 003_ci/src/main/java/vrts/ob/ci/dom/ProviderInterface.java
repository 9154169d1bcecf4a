/*
 * Pairs an interface GUID with a provider VxObjID and copies them to and from a PropertySet.
 * unmarshall also reads an optional extension GUID. Equality and hashing use the interface id
 * alone, so instances sharing an interface GUID count as one entry in hashed collections.
 */
package vrts.ob.ci.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

public class ProviderInterface {

    private VxObjID m_providerId;
    private GUID m_interfaceId;
    private GUID m_extensionId;
    private static Logger m_logger;
    static {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger=
            VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
    }
    public ProviderInterface(GUID interfaceId,VxObjID providerId) {
        m_providerId = providerId;
        m_interfaceId = interfaceId;
    }

    /**
     * Both ids stay null until they are set or unmarshall runs. Until then, hashCode and toString
     * throw NullPointerException.
     */
    public ProviderInterface(){
        m_providerId=null;
        m_interfaceId=null;
    }

    public VxObjID getProviderId() {
        return m_providerId;
    }
    public GUID getExtensionId() {
        return m_extensionId;
    }

    protected void setProviderId(VxObjID providerId) {
        m_providerId = providerId;
    }

    public GUID getInterfaceId() {
        return m_interfaceId;
    }

    protected void setInterfaceId(GUID interfaceId) {
        m_interfaceId = interfaceId;
    }
    /**
     * Two instances with the same interface id but different providers are equal. The other
     * object's interface id is dereferenced, so comparing with an instance whose id is still null
     * throws NullPointerException.
     */
    public boolean equals(Object providerInterface) {
        if(providerInterface == null)
            return false;
        if(providerInterface == this) {
            return true;
        }
        else if(providerInterface instanceof ProviderInterface) {
            if(((ProviderInterface)providerInterface).getInterfaceId().equals(
                m_interfaceId))
                return true;
            else
                return false;            }
        return false;
        }
    /**
     * Kept consistent with equals by hashing only the interface id.
     */
    public int hashCode() {
        return m_interfaceId.hashCode();
    }
    /**
     * Reads "Interface" and "Provider" without a null check, so the set must contain both.
     * "Extension" is read only when getProperty returns a property for it.
     */
    public void unmarshall(PropertySet propset) throws Exception{
        m_interfaceId = (GUID)propset.getProperty("Interface").getValue();
if(m_logger.isLoggable(Level.FINE)){
m_logger.log(Level.FINE,"Interface Id: "+m_interfaceId);
}

        m_providerId = (VxObjID)propset.getProperty("Provider").getValue();

        if(m_logger.isLoggable(Level.FINE)){
            m_logger.log(Level.FINE,"Provider Id: "+m_providerId);
        }
        Property extProp = propset.getProperty("Extension");

        if(extProp != null)
        {
            m_extensionId = (GUID)propset.getProperty("Extension").getValue();

	        if(m_logger.isLoggable(Level.FINE)){
		        m_logger.log(Level.FINE,"Extension Id: "+m_extensionId);
		    }
        }
    }

    public void marshall(PropertySet propset) throws Exception{
        try {
            // Codes 9 and 11 are the GUID and VxObjID codes that PropertyTypeFactory uses when
            // writing these values.
            propset.insert(new Property(9,0L,"Interface",m_interfaceId),false);
            // No "Extension" property is written, so a marshall followed by unmarshall leaves the
            // extension id null.
            propset.insert(new Property(11,0L,"Provider",m_providerId),false);
        }
        catch(XError error) {

	        if(m_logger.isLoggable(Level.SEVERE)){
	            m_logger.log(Level.SEVERE,"Exception ", error);
	        }

            // Only XError is turned into this Exception. Other exceptions from insert propagate
            // unchanged.
            throw new Exception("Failed to marshall provider interface object.");
        }
    }
    public String toString() {
        // The result has the form interfaceId:providerId, using each id's toString.
        String value = m_interfaceId.toString()+":"+m_providerId.toString();
        return value;
    }
}
