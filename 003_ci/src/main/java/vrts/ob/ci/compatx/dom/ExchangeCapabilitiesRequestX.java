/*
 * Marshals a capabilities-exchange request as the command string followed by the seven-word layout
 * of the wrapped CapabilitiesX. The request only travels outward, so reading it throws.
 */
package vrts.ob.ci.compatx.dom;

import java.io.IOException;

import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.DOMString;

/**
 * Request sent to exchange capabilities with the server.
 */
public class ExchangeCapabilitiesRequestX implements DOMSerializable
{

    private CapabilitiesX m_capabilities;
	
    public ExchangeCapabilitiesRequestX(CapabilitiesX capabilities)
    {
	// Stored as given with no null check; a null here shows up only in toOutputStream, after the
	// command string has been written.
	m_capabilities = capabilities;
    }
	
    /**
     * @see DOMSerializable#fromInputStream(DOMInputStream)
     */
    public void fromInputStream(DOMInputStream is) throws DataMarshallException
    {
	throw new DataMarshallException("This method is not supported");
    }

    /**
     * @see DOMSerializable#toOutputStream(DOMOutputStream)
     */
    public void toOutputStream(DOMOutputStream os) 
	throws DataMarshallException
    {
        try
	{
            // The command name must come before the capability words, because the receiver reads
            // them in that order.
            os.writeString( new DOMString( "VxExchangeCapabilities" ));
            m_capabilities.toOutputStream(os);
        }
	catch(IOException ex)
	{
                throw new DataMarshallException(
                    "Failed to marshall excahnge capabilities request.");
	}
    }

    /**
     * @see DOMSerializable#getDOMObjectType()
     */
    public int getDOMObjectType()
    {
	return ISISPluginX.EXCHANGE_CAPABILITIES_REQUEST;
    }
}
