/*
 * Holds the capabilities agreed with a server and converts them to and from a property set.
 * unmarshall reads the Version property first, and it picks one of two layouts. Version 33 gives
 * the root agent id, VSS security level, compression, notification invalidation and server mode.
 * Any other version gives encryption, compression, authentication, an optional ping token, SSL
 * settings, the nested Data set and notification invalidation. marshall always writes one fixed
 * layout, and getValue looks up keys in whatever Data set is held.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class Capabilities30 extends Capabilities implements NewDOMSerializable
{
	public final static long VSS_NOSSL_IMPLEMENTATION = 0x02;
	public final static long VSS_SSL_IMPLEMENTATION = 0x01;
	public final static int VSS_PARTSSL_IMPLEMENTATION = 0x03;

	public final static int NO_VSS_AUTHENTICATION = 0;
	public final static int VSS_AUTHENTICATION_ENABLED = 1;
	
	public final static String ROOT_AGENT_ID ="AgentID";
	public final static String NOTIFICATION_INVALIDATION="NotificationInvalidation";
	
	/**
	 * Starts as an empty set, so getValue and marshall work before any unmarshall; a later
	 * unmarshall replaces it only on the non-33 path.
	 */
	private PropertySet m_data = new PropertySet ();
	private GUID m_rootAgentId;
	private long m_vssSecurityLevel;
	public static final String SERVER_MODE="ServerMode";
	
	private int m_serverMode;
	private static Logger m_logger = null;
	/**
	 * One logger is shared by all instances and is created once, when the class loads.
	 */
	static 
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);		
	}
	//Default constructor.
	public Capabilities30 ()
	{
	}

	//Constructor with version argument.
	public Capabilities30 (int version)
	{
		super (version);
	}

	//Sets additional information regarding capabilities.
	public void setData (PropertySet dataSet)
	{
		m_data = dataSet;
	}

	//Returns additional information regarding capabilities.
	public PropertySet getData ()
	{
		return m_data;
	}
	/**
	 * This method will set the RootAgentId 
	 */
	private void setRootAgentId(GUID rootagentid)
	{
		m_rootAgentId  = rootagentid;
	}
	/**
	 * This method will return the root agent id
	 */
	public GUID getRootAgentId ()
	{
		return m_rootAgentId;
	}
	public void setVSSSecurityLevel(long vSSSecurityLevel)
	{
		m_vssSecurityLevel = vSSSecurityLevel;
	}
	public long getVSSSecurityLevel()
	{
		return m_vssSecurityLevel;
	}
	/**
	 * Set only from an optional ServerMode property, so it keeps 0 on a new object when the server
	 * omits it.
	 */
	private void setServerMode(int mode)
	{
		m_serverMode = mode;
	}	
	public int getServerMode()
	{
		return m_serverMode;
	}

	//Un-marshalls the capablities object from property set.
	public void unmarshall (PropertySet propData) throws DataMarshallException
	{
		if (m_logger.isLoggable(Level.FINE))
		{
			m_logger.log(Level.FINE,
					"Exchange Cap Response packet : " + propData.toString());
		}
		try 
		{
			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,
						"Unmarshalling capabilities ");
			}	
			// Version is required: if it is missing, the null dereference is caught below and
			// reported as DataMarshallException, and the object is left partly filled.
			Uint32 version = (Uint32)propData.getProperty ("Version").getValue ();
			setVersion(version.longValue());
			if (m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE,
	                    "Talking to ISIS Server Version: "+ version);	
			}
			int serverversion =  version.intValue();
			// True for every version except 33; for example, Version 32 takes this branch and
			// Version 33 takes the else branch.
			if( ((serverversion==33)?true:false) == false)
			{
	            // Encryption, Compression and Authentication are all required here; if any one is
	            // absent, the whole call fails through the catch.
	            Uint32 encryptionType = (Uint32)propData.getProperty ("Encryption").getValue ();			
				setEncryptionType(encryptionType.longValue());
				if (m_logger.isLoggable(Level.FINE))
				{	
					m_logger.log(Level.FINE,"Encryption type: " + encryptionType);
				}
			   Uint32 compressionType = (Uint32)propData.getProperty ("Compression").getValue ();			   
				setCompressionType(compressionType.longValue());
				if (m_logger.isLoggable(Level.FINE))
				{	
					m_logger.log(Level.FINE, "Compression type: " + compressionType);
				}			
			   Uint32 authorizationType = (Uint32)propData.getProperty ("Authentication").getValue ();			   
			    setAuthorizationType(authorizationType.longValue());
			    if (m_logger.isLoggable(Level.FINE))
				{			   
				    m_logger.log(Level.FINE, "Authorization type: " +
			    	 getAuthorizationType());
				}
				//Un-marshall ping token
				Property pingprop = propData.getProperty ("PingToken");
				if (pingprop != null)
				{
					Uint32 pingToken = (Uint32)pingprop.getValue ();
					setPingToken (pingToken);	//Set the local ping token.
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE, "Ping token: " + getPingToken());			
					}
				}
				else
				{
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE, "Ping token not received. Older server!");
					}
				}

				// Unmarshall the security level only if the property is present;
				// older servers don't send it, so a default level is set instead.
			    Property seclevelprop = propData.getProperty ("SecLevel");
				if (seclevelprop != null)
				{
					Uint32 securityLevel = (Uint32)seclevelprop.getValue ();
					setSecurityLevel (securityLevel.longValue ());
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE, "Security level: " + getSecurityLevel());							
					}
				}
				else
				{
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE,
							"Connection type property not recieved. Older server!");			
					}
					// Without SecLevel this fixed default is stored, so getSecurityLevel never
					// keeps a value from an earlier unmarshall.
					setSecurityLevel (65536L);
				}

				// The SSL encryption type is read only when both it and the
				// security level property are present.
				Property sslCryptProp =
						propData.getProperty ("EncryptData");
				if ((sslCryptProp != null) && (seclevelprop != null))
				{
					Uint32 sslEncryptionType = (Uint32)sslCryptProp.getValue ();
					setSSLEncryptionType (sslEncryptionType.longValue ());
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE,
							"SSL encryption type: " + getSSLEncryptionType());
					}
				}
				else
				{
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE,
							"SSL encryption type not recvd. Older server!");
					}
				}
				//Other capabilities.
				Property prop = propData.getProperty ("Data");
				// Data is required on this path and replaces any set given earlier through
				// setData.
				m_data = (PropertySet)prop.getValue ();
				Property supportNotificationInvalidation =  propData.getProperty(Capabilities30.NOTIFICATION_INVALIDATION);
								
				if(supportNotificationInvalidation !=null)
				{
				    Uint32 bFlag = (Uint32)supportNotificationInvalidation.getValue();
				    setNotificationInvalidationSupported(bFlag);
				    if (m_logger.isLoggable(Level.INFO))
				    {
				        m_logger.log(Level.INFO,"Invalidation supported:   " +
				                _isNotificationInvalidateSupported());
				    }
				}
			    else
				{
				    // An absent flag is stored as 0, so a missing property clears any value left
				    // from before.
				    setNotificationInvalidationSupported(new Uint32(0));
				}				
			}
			else 
			{
			    // This branch never reads Encryption, Authentication, PingToken, SecLevel or Data,
			    // so those keep their previous values.
			    Property propagentid =  propData.getProperty(ROOT_AGENT_ID);
			    if (propagentid == null)
			    {
			        if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE,"Root Agent Id found null");
					}			        
			    }
			    else
			    {
			        GUID rootagentid = (GUID)propagentid.getValue();
			        setRootAgentId(rootagentid);
			    }
			    // This key differs from SecLevel in the other branch and feeds the VSS security
			    // level, not setSecurityLevel.
			    Property securitylevel = propData.getProperty("SecurityLevel");
			    if(securitylevel!=null)
			    {
			        Uint32 sevlevelObj = (Uint32)securitylevel.getValue();
			        setVSSSecurityLevel(sevlevelObj.longValue());
			    }
			    else
			    {
					if (m_logger.isLoggable(Level.FINE))
					{
						m_logger.log(Level.FINE,"SecurityLevel found null");
					}			        
			    }    			       
			    // Compression is required in this layout too; if it is absent, the call fails
			    // through the catch.
			    Uint32 compressionType = (Uint32)propData.getProperty ("Compression").getValue ();			   
				setCompressionType(compressionType.longValue());
				if (m_logger.isLoggable(Level.FINE))
				{			    
			    	m_logger.log(Level.FINE, "Compression type: " +compressionType);
				}
								
				Property supportNotificationInvalidation =  propData.getProperty(NOTIFICATION_INVALIDATION);
				if(supportNotificationInvalidation !=null)
				{
				    Uint32 bFlag = (Uint32)supportNotificationInvalidation.getValue();
				    setNotificationInvalidationSupported(bFlag);
				    if (m_logger.isLoggable(Level.INFO))
				    {
				        m_logger.log(Level.INFO,"Invalidation supported:   " +
				                _isNotificationInvalidateSupported());
				    }
				}
				else
				{
				    setNotificationInvalidationSupported(new Uint32(0));
				}
				// Optional; if it is absent, the previous server mode is kept.
				Property serverMode = propData.getProperty(SERVER_MODE);
				if(serverMode!=null)
				{
				    setServerMode(((Uint32)serverMode.getValue()).intValue());				    
				}				
			}			
		}
		catch (Throwable th)
		{
			// Throwable also covers ClassCastException when a property holds an unexpected type;
			// the cause is only logged and is not attached to the thrown exception.
			if (m_logger.isLoggable(Level.SEVERE))
			{		
				m_logger.log(Level.SEVERE, "exception ", th);
			}	
			throw new DataMarshallException ("Exception while un-marshalling capabilities.");
		}
	}

	//Marshalls the capabilities object into property set.
	public void marshall (PropertySet propData) throws DataMarshallException
	{
		try
		{
			// Version, Encryption, Compression and Authentication are written on every call,
			// whatever the version.
			propData.insert (new Property (3, 0L, "Version", new Uint32 (getVersion ())), false);
			propData.insert (new Property (3, 0L, "Encryption", new Uint32 (getEncryptionType())), false);
			propData.insert (new Property (3, 0L, "Compression", new Uint32 (getCompressionType())), false);
			propData.insert (new Property (3, 0L, "Authentication", new Uint32 (getAuthorizationType())), false);
			// The SSL pair is written only together, which matches unmarshall reading EncryptData
			// only when SecLevel is also present.
			if (supportsSSL())
			{
				if (m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE,
						"SSL is supported so writing SSL capabilities.");
				}
				propData.insert (new Property (3, 0L, "SecLevel", new Uint32 (getSecurityLevel())), false);
				propData.insert (new Property (3, 0L, "EncryptData", new Uint32 (getSSLEncryptionType())), false);
			}
			// SecurityLevel and AtEnabled are written as fixed constants and do not depend on any
			// field of this object.
			propData.insert (new Property (3, 0L, "SecurityLevel", new Uint32 (1)), false);
			propData.insert (new Property (3, 0L, "AtEnabled", new Uint32 (8)), false);
			// Writes the inherited invalidation flag as it stands, including the 0 that unmarshall
			// stores when the server omits it.
			propData.insert (new Property (3, 0L, NOTIFICATION_INVALIDATION, m_supportNotificationInvalidates), false);
			propData.insert (new Property (10, 0L, "Data", m_data));
			
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{
				m_logger.log(Level.SEVERE, "exception ", e);
			}
			throw new DataMarshallException("Failed to marshall capability object.");
		}
	}

	//Returns the capabilities header type.
	public int getMessageType ()
	{
		return 1004;
	}

	//Returns the specific key value.
	public Object getValue (String strKey)
	{
		// Returns null when m_data was set to null or the key is absent, so callers cannot tell a
		// missing key from a stored null value.
		Object value = null;
		if (m_data != null)
		{
			Property prop = m_data.getProperty (strKey);
			if (prop != null)
			{
				value = prop.getValue ();
			}
		}
		return value;
	}
}
