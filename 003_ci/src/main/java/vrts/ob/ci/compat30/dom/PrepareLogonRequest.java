/*
 * Builds an outgoing message that carries a single authentication type number. The number is
 * written under the "LogonType" key when marshall is called, and unmarshall does nothing, so the
 * object only travels one way. PrepareLogonResponse reads the server's value back under the same
 * key through AUTHENTICATION_TYPE.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class PrepareLogonRequest implements NewDOMSerializable
{

    private Uint32 m_authenticationType;
	public static final String AUTHENTICATION_TYPE = "LogonType";
    private static Logger m_logger;
    
   // Server authentication types
   public static final long VSS_AUTHENTICATION_TYPE = 8;
   
   static
   {
	   CILogPreferences logPref = CILogPreferences.getInstance();
	   m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
   }
	/**
	 * The value is always wrapped in a Uint32 here, so getAuthenticationType never meets a null
	 * field.
	 */
	public PrepareLogonRequest(long  authenticationType)
	{
	    	m_authenticationType = new Uint32(authenticationType);
	}
	
	public void setAuthenticationType(long  authType){
		m_authenticationType = new Uint32(authType);
	}
	
	public long getAuthenticationType(){
		return m_authenticationType.longValue();
	}
	

	public void unmarshall(PropertySet propset) throws DataMarshallException
	{
	}
	
	public void marshall(PropertySet propset) throws DataMarshallException
    {
 			try{	
        		// Any failure while inserting is logged at SEVERE and then replaced by a
        		// DataMarshallException that does not carry the original cause.
        		propset.insert (new Property(3, 0L, AUTHENTICATION_TYPE,
        					    new Uint32(this.getAuthenticationType())));
        
    		}catch (Exception e)
			{
				if(m_logger.isLoggable(Level.SEVERE) )
				{
					m_logger.log(Level.SEVERE, "Exception. Failed to marshall the Prepare Logon Request ", e);
				}
				throw new DataMarshallException("Failed to marshall Prepare logon request object.");
			}	 
     
    }
    
    public int getMessageType()
    {
       	return 17;
    }	
}
