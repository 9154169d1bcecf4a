package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.NewDOMSerializable;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Capabilities Response object.
 */

public class ExchangeCapabilitiesResponse implements NewDOMSerializable
{
	private Capabilities30	m_capabilities;
    private Capabilities30 m_clientCapabilities;

    private static Logger m_logger = null;
    static 
    {
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);		
    }
    
	public ExchangeCapabilitiesResponse()
	{
		m_capabilities = new Capabilities30();
		m_clientCapabilities = new Capabilities30();
	}

	public void setCapabilities( Capabilities30 capabilities )
	{
		m_capabilities = capabilities;
	}

	public void setClientCapabilities(Capabilities30 clientCapabilities)
	{
		m_clientCapabilities = clientCapabilities;
	}

	public Capabilities30 getClientCapabilities()
	{
		return m_clientCapabilities;
	}

	/**
	 * Returns null when the client and server encryption types differ. Callers must treat null as
	 * a failed negotiation.
	 */
	public Capabilities30 getCapabilities() throws XError
	{
	    //Check Encryption type, if they are not matching then return null.
		if (m_clientCapabilities.getEncryptionType() 
		        != m_capabilities.getEncryptionType()) 
		{
		    if (m_logger.isLoggable(Level.FINE))
		    {
		        m_logger.log(Level.FINE,
		                "Server encryption mechanism is not matching with client.");		        
		    }
		    return null;
		}

		return m_capabilities;
	}

	/**
	 * Un-marshall this object's data values from the Property Set.
	 * <p>
	 * @param propset The property set.
	 * @exception DataMarshallException If any marshalling error occurs.
	 */
	public void unmarshall( PropertySet propset ) throws DataMarshallException
	{
		try
		{
			Property resultProp = propset.getProperty( "Result" );
			if( resultProp == null )
			{
		        if (m_logger.isLoggable(Level.WARNING))
		        {
		            m_logger.log(Level.WARNING, "Exchange capabilities failed.");
		        }
				// Thrown inside the try, so the catch wraps it again as a new
				// DataMarshallException with a generic message.
				throw new DataMarshallException("Exchange capabilities failed." );
			}

			int result = ((Uint32)resultProp.getValue()).intValue();
			if ( result == 0 )
			{
				// Capabilities are filled only on result 0. On a non-zero result this returns
				// normally and leaves the default or previously set object in place.
				m_capabilities.unmarshall( propset );
			}
			else
			{
		        if (m_logger.isLoggable(Level.WARNING))
		        {
		            m_logger.log(Level.WARNING, "Exchange capabilities failed.");
		        }	
			}
		}
		catch (Exception e)
		{
			if (m_logger.isLoggable(Level.SEVERE))
			{		
				m_logger.log(Level.SEVERE, "exception ", e);
			}
			throw new DataMarshallException ("Exception while un-marshalling capabilities.");
		}
	}

	/**
	 * Marshall this object's data values into the Property Set.
	 * <p>
	 * @param propset The property set.
	 * @exception DataMarshallException If any marshalling error occurs.
	 */
	public void marshall( PropertySet propset ) throws DataMarshallException
	{
	}

	public int getMessageType()
	{
		return 2;
	}
}
