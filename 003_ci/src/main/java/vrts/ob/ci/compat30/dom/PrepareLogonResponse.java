/*
 * Reads the server's reply to a logon preparation request. unmarshall takes the server's
 * authentication type from the LogonType key it shares with PrepareLogonRequest. It then looks for
 * a nested broker list and feeds each entry into one AuthenticationBrokerInfo. marshall writes
 * nothing, so the class only receives, and both getters hold data only after unmarshall has
 * succeeded.
 */
package vrts.ob.ci.compat30.dom;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.compat30.net.AuthenticationBrokerInfo;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.logging.VEALogManager;

public class PrepareLogonResponse implements NewDOMSerializable
{

   private Uint32 m_serverauthenticationType;
   private AuthenticationBrokerInfo m_brokerInfo;
   public static final String BROKER_LIST = "BrokerList";
   public static final String BROKER_LIST_ALL = "AllBrokerList";
   private static Logger m_logger;
	
	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

	}

   public PrepareLogonResponse()
   {
   }
	
	/**
	 * Unboxes the field that unmarshall sets; before unmarshall has run, the field is null and
	 * this call throws NullPointerException.
	 */
	public long getAuthenticationType()
	{
	    return m_serverauthenticationType.longValue();
	}
	
	/**
	 * Stays null when the reply has neither broker list key, or when the list it has holds a null
	 * set.
	 */
	public AuthenticationBrokerInfo getBrokerInfo(){
		return m_brokerInfo;
	}

	public void unmarshall(PropertySet propset) throws DataMarshallException
	{ 
	 	try{
	 	if(m_logger.isLoggable(Level.FINE) ){
	 			m_logger.log(Level.FINE, "Unmarshalling capabilities ");
	 	}
         Property propAuthType = propset.getProperty(PrepareLogonRequest.AUTHENTICATION_TYPE);
         m_serverauthenticationType = (Uint32)propAuthType.getValue();
         if(m_logger.isLoggable(Level.FINE) ){
	 			m_logger.log(Level.FINE, "Server AuthenticationType : " + m_serverauthenticationType.toString());
	 	}
	 	
	 	// The AllBrokerList key wins, and BrokerList is read only when it is absent, so a reply
	 	// that carries both uses only the full list.
	 	Property properyBrokerInfo = propset.getProperty(BROKER_LIST_ALL);
	 	
	 	if(properyBrokerInfo == null)
	 	    properyBrokerInfo = propset.getProperty(BROKER_LIST);
	 	
	 	if(properyBrokerInfo == null)
	 	{
	 		m_logger.log(Level.FINE, "properyBrokerInfo == null");
	 	}	
	 	else
	 	{	
		 	if(m_logger.isLoggable(Level.FINE) ){
		 			m_logger.log(Level.FINE, "Got Borker List : ");
		 	}
	
		 	PropertySet brokerpropset = (PropertySet)properyBrokerInfo.getValue();
		 	if(m_logger.isLoggable(Level.FINE) ){
		 			m_logger.log(Level.FINE, "Extracting Borker List : ");
		 	}
		 	extractBrokerList(brokerpropset);
		 	if(m_logger.isLoggable(Level.FINE) ){
		 			m_logger.log(Level.FINE, "Extracted Borker List : ");
		 	}
	 	}
	 	}catch(Exception e){
			   if(m_logger.isLoggable(Level.SEVERE)) 
						m_logger.log(Level.SEVERE, "Exception while un-marshalling Prepare Logon Response ", e);
				
				throw new DataMarshallException("Exception while un-marshalling Prepare Logon Response.");
		}
	 	
		
	}
	
	public void marshall(PropertySet propset) throws DataMarshallException {
	}
		
	
  public int  getMessageType()
  {
    return 18;
  }

  /**
   * Each property in the broker set must hold a nested PropertySet for one broker. Every such set
   * is unmarshalled into the same AuthenticationBrokerInfo, which is created on first use. A null
   * set is only logged at SEVERE and leaves m_brokerInfo unchanged.
   */
  private void extractBrokerList(PropertySet brokerpropset) throws DataMarshallException
	{
		try
		{
			if(brokerpropset != null)
			{
				Vector  brokerlistvec = brokerpropset.getProperties();
			
				if (m_brokerInfo == null)
					m_brokerInfo = new AuthenticationBrokerInfo();
				
				for(int i=0; i<brokerlistvec.size(); i++)
				{
					Property brokerentry = (Property)brokerlistvec.get(i);
					PropertySet brokerset = (PropertySet)brokerentry.getValue();
					m_brokerInfo.unmarshall(brokerset);
				}
			}
			else
			{
				if(m_logger.isLoggable(Level.SEVERE))
				{
					m_logger.log(Level.SEVERE, "Obtained Empty BrokerList");
				}
			}
		}
		catch(Exception e)
		{
			// Failures here are reported only through Debug, and only when Debug.debug is set,
			// before they reach the caller as a DataMarshallException.
			if(Debug.debug) {
				Debug.write(this, e);
			}
			throw new DataMarshallException("Failed to unmarshall PrepareLogonResponse object during Extracting BrokerList.");
		}
	}
}
