/*
 * Carries a packet's payload, and how it reads depends on the result code stored beforehand with
 * setResult. A result of zero or more decodes an ExchangeCapabilitiesResponseX from the stream and
 * stores it as the data, typed EXCHANGE_CAPABILITIES_RESPONSE. A negative result reads nothing and
 * leaves the data unchanged. Writing sends whatever getData holds as a DOM object.
 */
package vrts.ob.ci.compatx.dom;

import java.io.IOException;

import vrts.ob.ci.dom.PacketData;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;

/**
 * Packet data for ISIS packets.
 *
 */
public class PacketDataX extends PacketData
{
    // holds the return value from the server
    private int m_result;

    public PacketDataX( int type, 
        String serverIdentifier )
    {
        super( type, serverIdentifier );
    }
    
    public PacketDataX()
    {

    }
    /**
     * Must be called before fromInputStream; the field defaults to 0, which counts as success and
     * triggers decoding.
     */
    public void setResult( int result )
    {
        m_result = result;
    }
    

    /**
     * gets the object type
     * @return int object type
     */
    public int getDOMObjectType()
    {
	return ISISPluginX.PACKET_DATA;
    }
    
    public void fromInputStream( DOMInputStream in )
	throws DataMarshallException
    {
        // Unless returned value < 0 the data contains 
        // the Exchange Capabilities response
        if( m_result >= 0 )
        {
            try
            {
                ExchangeCapabilitiesResponseX exchangeCapabilitiesResponse =
                    new ExchangeCapabilitiesResponseX();
                // The response object is filled in place, and only then is it stored as the packet
                // data.
                in.readDOMObject( exchangeCapabilitiesResponse );
                setData( exchangeCapabilitiesResponse );
                setDataType( ISISPluginX.EXCHANGE_CAPABILITIES_RESPONSE );
            }
            catch( IOException e )
            {
                throw new DataMarshallException(
                    "Failed to un-marshall PacketDataX.");
            }
        }
    }
    
    public void toOutputStream( DOMOutputStream out )
        throws DataMarshallException
    {
        try
        {
            // getData must hold a DOMSerializable; anything else fails with ClassCastException,
            // which the IOException catch does not handle.
            DOMSerializable data = (DOMSerializable)getData();
            out.writeDOMObject( data );
        }
        catch( IOException e )
        {
            throw new DataMarshallException(
                "Failed to marshall PacketDataX.");
        }

    }

}
