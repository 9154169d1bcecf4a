/*
 * Builds the client's log-on message. The constructor chooses native or DCOM authentication from
 * the DCOMAUTH value and the server's flags; for DCOM it also fetches the user name through a
 * native call. marshall then serializes user name, password, system and domain as Unicode strings,
 * places them between slices of the caller's random data, encrypts the whole buffer, and stores it
 * with the authentication type in the property set. unmarshall does nothing, so instances only
 * travel outward.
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
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.encryption.IEncryptor;
import vrts.ob.ci.utils.logging.VEALogManager;

/** Data class for logon request.
 */
public class LogOnRequest implements NewDOMSerializable
{
	/**
	 * Offsets into m_randomData where each random slice starts: 64 bytes go before the user name,
	 * 128-byte slices start at 64, 192 and 320, and everything from 448 on goes last; random data
	 * shorter than 448 bytes makes a copy in marshall throw.
	 */
	private static final int USER_NAME_LOCATION=64;
	private static final int USER_PASSWD_LOCATION=192;
	private static final int SYSTEM_NAME_LOCATION=320;
	private static final int DOMAIN_NAME_LOCATION=448; 
	

	// Authentication information.
	private IAuthorisable	m_authInfo;

	// Encrypting algorithm used for user name and password.
	private IEncryptor m_encryptor;
	
	// Random data.
	private byte[] m_randomData;

	/**
	 * 1 for native or 4 for DCOM; it is set only by the constructor and sent as
	 * AuthenticationType.
	 */
	private int m_authorizationType;
	
	/**
	 * m_userName is filled by doDCOMAuthentication in the DCOM case, or from the auth info on each
	 * marshall otherwise.
	 */
	private String m_userName;
	private String m_passwd;
	private String m_serverName;

	// Logging related
	private static Logger m_logger;
    
	static
	{
		// Create logging ...
		CILogPreferences logPref=CILogPreferences.getInstance();
		m_logger=VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * Serializes a string in the same stream format as the rest of the message; on any exception
	 * it logs and returns an empty array, so that field adds no bytes to the buffer instead of
	 * failing marshall.
	 */
	private byte[] getByteArray(UnicodeString stringToConvert)
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DOMOutputStream dos = new ISISDOMOutputStream(baos);
			dos.writeUnicodeString(stringToConvert);
			return(baos.toByteArray());
		}
		catch(Exception e)
		{
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE," Exception ",e);

			return (new byte[0]);
		}
	}

	/**
	 * Asks the native library for a user name for m_serverName; a load failure, any other
	 * throwable or a null result returns false and leaves m_userName unchanged.
	 */
	private boolean doDCOMAuthentication()
	{
		String userName =null;

		try
		{
			userName=JNILibrary.authenticateServer(m_serverName);
		}
		catch(UnsatisfiedLinkError usle)
		{
			if(m_logger.isLoggable(Level.SEVERE)) 
			{
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.");
				m_logger.log(Level.SEVERE, "Unsatisfied link error occured.",usle);
			}

			return false;
		}
		catch(NoClassDefFoundError ncdfe)
		{
			if(m_logger.isLoggable(Level.SEVERE)) 
			{
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.");
				m_logger.log(Level.SEVERE, "No class definition found error occured.",ncdfe);
			}

			return false;
		}
		catch(Throwable t)
		{
			if(m_logger.isLoggable(Level.SEVERE)) 
				m_logger.log(Level.SEVERE, "Failed to load DCOM library.",t);
			
			return false;
		}

		if(userName==null)
		{
			if(m_logger.isLoggable(Level.WARNING)) 
				m_logger.log(Level.WARNING, "DCOM Authentication failed.");
			return false;
		}

		m_userName=userName;   

		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"User name after DCOM authentication: "+m_userName);

		return true;
	}		
	
	/**
	 * Throws, leaving no usable request, when DCOM is asked for but the client is not Windows or
	 * the server flags lack bit 4, for example authorizationType 1; 5 would pass that check.
	 */
	public LogOnRequest(IAuthorisable authInfo,IEncryptor encryptor,
	byte[] randomData, int authorizationType,String serverName) throws Exception
	{
		m_authInfo=authInfo;
		m_encryptor=encryptor;
		m_randomData=randomData;
		m_serverName=serverName;

            Boolean dcomAuth=(Boolean)m_authInfo.getValue("DCOMAUTH");

            // DCOM authentication is required in this request.
            if(dcomAuth!=null && dcomAuth.booleanValue())
		{

			// Check here if Os is Windows.
            		if(!System.getProperty("os.name").startsWith("Windows"))
			{
				if(m_logger.isLoggable(Level.WARNING)) 
				{
					m_logger.log(Level.WARNING, "DCOM Authentication is asked, " +
					"but it is not supported on client side.");
				}

				throw new Exception("Wrong authentication mechanism. "+
				"Not supported by client.");
			}

			// 4: DCOM authentication
			if((authorizationType & 4)==0)
			{
				if(m_logger.isLoggable(Level.WARNING)) 
				{
					m_logger.log(Level.WARNING, "DCOM Authentication is asked, " +
					"but it is not supported on server side.");
				}

				throw new Exception("Wrong authentication mechanism. "+
				"Not supported by server");
			}

			if(m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO,"Using DCOM Authentication.");

			// Indicate to server that DCOM authentication is asked.
			m_authorizationType=4;
		
			if(!doDCOMAuthentication())
			{
				throw new Exception("DCOM authentication failed.");
			}

            }
		else
		{
			if(m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO,"Using Native Authentication.");

			m_authorizationType=1;
		}
	}

	/** 
	* This call is ignored by this class
	*/
	public void unmarshall(PropertySet propset)throws DataMarshallException
	{

	}

	/** 
	* Marshall this object 
	*/
	public void marshall(PropertySet propset)throws DataMarshallException
	{
		// Checked first because every layout copy below reads from the random data.
		if(m_randomData==null)
			throw new DataMarshallException("Mandatory random data is not available.");

		try
		{
			if(m_authorizationType==4)
			{
				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Using GUID as user name.");

				// GUID as user name.
				m_passwd="";	
			}
			else
			{
				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,
					"Using given user name and passwd.");

				m_userName=m_authInfo.getUserName();
				m_passwd=m_authInfo.getPasswd();
			}

			// In native mode, either value missing from the auth info stops marshalling here,
			// before anything is inserted into the property set.
			if(m_userName==null || m_passwd==null)
				throw new DataMarshallException("User name/paswd is not given.");

			// Encrypt the data as required by the algorithm.
			String domain=(String)m_authInfo.getValue("DOMAIN");
			if(domain==null)
				domain="";

			String system=(String)m_authInfo.getValue("SYSTEM");
			if(system==null)
				system="";

			byte[] userNameBytes=getByteArray(new UnicodeString(m_userName));
			byte[] passwdBytes=getByteArray(new UnicodeString(m_passwd));
			byte[] systemBytes=getByteArray(new UnicodeString(system));
			byte[] domainBytes=getByteArray(new UnicodeString(domain));	

			// Example: field bytes of 10, 12, 6 and 8 with 512 random bytes give a 548-byte
			// buffer.
			int totalLength=userNameBytes.length + passwdBytes.length 
					+ systemBytes.length + domainBytes.length + 
					m_randomData.length;
			
			int count=0;
			byte[] bytesToEncrypt=new byte[totalLength];

			// Fields are interleaved with 128-byte chunks of the random data.
			System.arraycopy(m_randomData,0,bytesToEncrypt,count,USER_NAME_LOCATION);
			count=count+USER_NAME_LOCATION;

			System.arraycopy(userNameBytes,0,bytesToEncrypt,count,userNameBytes.length);
			count=count+userNameBytes.length;
			
			System.arraycopy(m_randomData,USER_NAME_LOCATION,bytesToEncrypt,count,128);
			count=count+128;

			System.arraycopy(passwdBytes,0,bytesToEncrypt,count,passwdBytes.length);
			count=count+passwdBytes.length;
			
			System.arraycopy(m_randomData,USER_PASSWD_LOCATION,bytesToEncrypt,count,128);
			count=count+128;

			System.arraycopy(systemBytes,0,bytesToEncrypt,count,systemBytes.length);
			count=count+systemBytes.length;

			System.arraycopy(m_randomData,SYSTEM_NAME_LOCATION,bytesToEncrypt,count,128);
			count=count+128;

			System.arraycopy(domainBytes,0,bytesToEncrypt,count,domainBytes.length);
			count=count+domainBytes.length;	
			
			// With 512 random bytes this copies the last 64; the buffer ends up exactly full
			// because the slices together use the whole random array.
			int remainingData=m_randomData.length-DOMAIN_NAME_LOCATION;
			System.arraycopy(m_randomData,DOMAIN_NAME_LOCATION,bytesToEncrypt,count,remainingData);

			// An XError from the encryptor is caught below and rethrown as DataMarshallException,
			// and in that case no property is inserted.
			byte[] encryptedBytes =m_encryptor.encrypt(bytesToEncrypt);

			Binary binprop = new Binary(encryptedBytes);

			// 8: binary property, 3: uint32 property
		    propset.insert(new Property(8,0l,
		    		"Data",binprop));

		    propset.insert(new Property(3,0l,
		    		"AuthenticationType",new Uint32(m_authorizationType)));
		}
		catch(XError e)
		{
				if(m_logger.isLoggable(Level.WARNING))  
					m_logger.log(Level.SEVERE," Exception ",e);
	
				throw new DataMarshallException("Failed to marshall log-on request.");
		}
	}	
	
	/** 
	* Get the authorisation information
	*/
	public IAuthorisable getAuthInfo()
	{
		return m_authInfo;	
	}
	
	/**
	* Get the message type
	*/
	 public int getMessageType()
	 {
	 	// Fixed type 3 for log-on requests; the matching LogOnResponse reports 4.
	 	return 3;
	 }	
}
