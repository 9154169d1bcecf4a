/*
 * Records how to reach one host: the host name, the name of the identity used to log on, an
 * optional display name and whether to reconnect at logon. Custom serialization writes four
 * objects in a fixed order. readObject also accepts older streams in which the second object is a
 * whole Identity, or an extra Boolean precedes the reconnect flag, and converts them to the
 * current fields.
 */
package vrts.ob.common.profiles;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.identity.Identity;
import vrts.ob.common.identity.IdentityUtility;
import vrts.ob.common.identity.UDPIdentity;
import vrts.ob.common.utils.CommonEnvironment;

public class ConnectionInformation implements Serializable
{
    static final long serialVersionUID = -2602181849585880764L;

    private String m_HostName;
    private String m_sDisplayName;
    private String m_identityName;
    /**
     * Transient, so readObject fetches it again before anything can log.
     */
    private transient Logger m_logger=null;
    /**
     * True unless a constructor or setReconnectAtLogon sets it otherwise.
     */
    private Boolean m_reconnectLogon=true;
    

    public ConnectionInformation(String strHostName,String identityName)
    {
        m_HostName=strHostName;
        m_identityName = identityName;
        m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
    }
    

    public ConnectionInformation(String strHostName,String identityName, String displayName)
    {
    	this(strHostName,identityName);
    	m_sDisplayName = displayName;
    }

    public ConnectionInformation(String strHostName,String identityName,boolean bReconnectLogon)
    {
	this(strHostName,identityName);
	m_reconnectLogon=bReconnectLogon;
    }
    
    public ConnectionInformation(String strHostName,String identityName,boolean bReconnectLogon, String displayName)
    {
    	this(strHostName,identityName,bReconnectLogon);
    	m_sDisplayName=displayName;
    }

    public boolean isReconnectAtLogon()
    {
	return(m_reconnectLogon);
    }

    public void setReconnectAtLogon(boolean reconnectLogon)
    {
	m_reconnectLogon=reconnectLogon;
    }

    public String getHost()
    {
        return(this.m_HostName);
    }

    /**
     * Falls back to the host name when no display name is set or it is empty.
     */
    public String getDisplayName()
    {
    	
	if ((m_sDisplayName == null) || (m_sDisplayName.length() == 0))
	    return(this.m_HostName);
	else
	    return(this.m_sDisplayName);
    }
    
    /**
     * A host name containing '[' marks a firewall host.
     */
    public boolean isFirewallHost()
    {
    	//if the host name has '[' then it is firewall host
    	if( m_HostName.indexOf('[') != -1)
    		return true;    	
    	else
    		return false;
    }

    /**
     * Null or empty names are refused with a warning, and the previous display name is kept.
     */
    public void setDisplayName(String sDisplayName)
    {
	if ((sDisplayName == null) || (sDisplayName.length() == 0))
	    m_logger.log(Level.WARNING,"Display Name for the host "+m_HostName+" set as null or with lengh 0");	
	else
	     m_sDisplayName = sDisplayName;
    }

    /**
     * Writes host, identity name, reconnect flag and display name in that order; readObject
     * depends on this order.
     */
    private void  writeObject(ObjectOutputStream objectoutputstream)
      throws IOException
    {
 	objectoutputstream.writeObject(m_HostName);

        objectoutputstream.writeObject(m_identityName);
        objectoutputstream.writeObject(m_reconnectLogon);
	objectoutputstream.writeObject(m_sDisplayName);
    }

    private void readObject(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException
    {
    	// The logger is transient, so it is fetched before the reads that may need to log.
    	m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
    	try
    	{
	        m_HostName=(String)objectinputstream.readObject();
	        Object nextObject = objectinputstream.readObject();
	        // Older streams stored an Identity here. Its name is rebuilt as user@domain, or as
	        // user@host when the domain is missing or empty; for example, username admin with no
	        // domain on host srv1 gives admin@srv1.
	        if(nextObject instanceof Identity){
				Identity identity = (UDPIdentity) nextObject;
				String usernameFromIdentity = (String)identity.getAuthenticationInformation("username");
				String domainFromIdentity = (String)identity.getAuthenticationInformation("domain");
				String identityName = "";
				/* Use the domain name from the Identity object if available,
				 * else use the host name as the domain name.
				 */
				if((domainFromIdentity != null) && (domainFromIdentity.length() >= 1))
					identityName = usernameFromIdentity+"@"+domainFromIdentity;
				else
					identityName = usernameFromIdentity+"@"+m_HostName;
				identity.setIdentityName(identityName);
				//When old loads happen to preserve context of old login information
				if("JAVAGUI".equals(CommonEnvironment.getGuiType()))
					IdentityUtility.saveOldPrefIdentities(identity);
	            m_identityName = identityName;
	        } else if(nextObject instanceof String){
	        	m_identityName = (String) nextObject;
	        }
	        // Two objects are read before the shape is decided. If both are Boolean, the second is
	        // the reconnect flag and the display name follows. Otherwise, as writeObject produces,
	        // the first is the flag and the second the display name.
	        nextObject = objectinputstream.readObject();
	        Object nextNextObject = objectinputstream.readObject();
	        if(nextObject instanceof Boolean && nextNextObject instanceof Boolean) {
		        m_reconnectLogon =( Boolean ) nextNextObject;
		        m_sDisplayName = (String)objectinputstream.readObject();
	        } else {
	        	m_reconnectLogon = (Boolean) nextObject;
	        	m_sDisplayName = (String) nextNextObject;
	        } 
    	} catch (OptionalDataException e) {
    		if(m_logger==null)
    		{
    			m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
    		}
    		m_logger.log(Level.SEVERE,"error in readObject of ConnectionInformation ",e);	
    	}//end of catch
    }//end read obj
    
    
    /**
     * Shows only the host and identity name, leaving out the display name and reconnect flag.
     */
    public String toString()
    {
	StringBuffer stringbuffer = new StringBuffer();    		
	stringbuffer.append("\n Host Name : " + m_HostName + " Identity : " + m_identityName);
	return stringbuffer.toString();
    }

	public String getIdentityName()
	{
		return m_identityName;
	}
	
	public void setIdentityName(String newName)
	{
		m_identityName = newName;
	}
}
