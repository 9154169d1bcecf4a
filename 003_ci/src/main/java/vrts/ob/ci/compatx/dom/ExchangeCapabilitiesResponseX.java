/*
 * Holds two CapabilitiesX copies: the server's, which fromInputStream passes the stream to, and
 * the client's expected values with version 30. getCapabilities checks the version first and
 * throws XError on a mismatch. It then checks encryption and returns null on a mismatch; only when
 * both match does it return the server copy. The response is only received, so writing it throws.
 */
package vrts.ob.ci.compatx.dom;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Response to a capabilities exchange request.
 */
public class ExchangeCapabilitiesResponseX implements DOMSerializable
{

    private CapabilitiesX m_capabilities;
    private CapabilitiesX m_clientCapabilities;
    private static Logger m_logger = null;
	
    static
    {

	CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
            "vrts.ob.ci.utils",logPref);

    }
    
    public ExchangeCapabilitiesResponseX()
    {
        m_capabilities = new CapabilitiesX();
        m_clientCapabilities = new CapabilitiesX();
        // The client expects version 30, so getCapabilities throws unless the server copy also
        // reports 30.
        m_clientCapabilities.setVersion( 30 );
    }
    
    
    /**
     * Both setters may replace either copy, but getCapabilities dereferences both, so neither may
     * be set to null.
     */
    protected void setCapabilities( CapabilitiesX capabilities )
    {
	m_capabilities = capabilities;
    }
    
    protected void setClientCapabilities( CapabilitiesX clientCapabilities )
    {
	m_clientCapabilities = clientCapabilities;
    }	
    
    public CapabilitiesX getClientCapabilities()
    {
	return m_clientCapabilities;
    }

    public CapabilitiesX getCapabilities()
	throws XError
    {
	// The version check runs first, so an encryption mismatch is only reported once the versions
	// agree.
	if( m_clientCapabilities.getVersion() != 
	    m_capabilities.getVersion() )
	{
            if( m_logger.isLoggable(Level.FINE))
            {
                m_logger.log(Level.FINE,
                    "Client version: " + m_clientCapabilities.getVersion());
                m_logger.log(Level.FINE,
                    "Server version: " + m_capabilities.getVersion());
		m_logger.log( Level.FINE, 
                    "Version for Client is not matching with Server." );
	    }
   	    // The XError parameter vector always holds a single Long: the server's version.
   	    Vector params = new Vector(1);
    	    params.addElement( new Long(m_capabilities.getVersion()));

	    // The error code depends on the server version. For example, server 20 against client 30
	    // gives the first code, 10 gives the second, and any other value such as 25 gives the
	    // third.
	    if( m_capabilities.getVersion() == 20 )
    		throw new XError(-805371894,
			params, false);
	    else if (m_capabilities.getVersion() == 10)
	    	throw new XError(-805371895,
            		params, false);
	    else
    		throw new XError(-805371896,
            		params, false);

	}

	// An encryption mismatch only logs and returns null instead of throwing, so callers must check
	// for null.
	if( m_clientCapabilities.getEncryptionType()!= 
	    m_capabilities.getEncryptionType())
	{
	    if( m_logger.isLoggable(Level.INFO))
		m_logger.log( Level.INFO, 
                    "Server encryption mechanism is not matching with client." );

	    return null;
	}

	return m_capabilities;
    }

    /**
     * @see DOMSerializable#fromInputStream(DOMInputStream)
     */
    public void fromInputStream(DOMInputStream is) throws DataMarshallException
    {
	// Only the server copy is given the stream; the client copy keeps its constructor values.
	m_capabilities.fromInputStream(is);
		
    }

    /**
     * @see DOMSerializable#toOutputStream(DOMOutputStream)
     */
    public void toOutputStream(DOMOutputStream os) 
	throws DataMarshallException
    {
	throw new DataMarshallException("This method is not supported");
    }

    /**
     * @see DOMSerializable#getDOMObjectType()
     */
    public int getDOMObjectType()
    {
	return ISISPluginX.EXCHANGE_CAPABILITIES_RESPONSE;
    }

}
