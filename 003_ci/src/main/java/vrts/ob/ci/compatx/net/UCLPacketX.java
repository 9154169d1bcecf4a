package vrts.ob.ci.compatx.net;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compatx.dom.ISISPluginX;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.DOMDWord;
import vrts.ob.ci.lang.dom.DOMString;
import vrts.ob.ci.lang.dom.DOMUnsignedLong;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * ISIS UCL Packet 
 */
public class UCLPacketX implements DOMSerializable
{
    /**
     * Start of the marker represents the start offset for 
     * Data in the packet
     */
    private static final String UCL_HEADER_STRING = "\r\n--#UCL_DATA_HAED#--";

    /**
     * End of marker represents end offset for Data in the packet
     */
    private static final String UCL_FOOTER_STRING = "\r\n--#UCL_DATA__END#--";
    
    /**
     * Data type for the packet
     */
    private DOMUnsignedLong m_dataType;
    /**
     * Message id of the packet.
     */
    private DOMUnsignedLong m_messageId;
    /**
     * Holds the result code of the packet.
     */
    private DOMDWord m_result;
    /**
     * Holds data for the packet
     */
    private DOMSerializable m_data;
	
    private static Logger m_logger = null;
    static
    {

	CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
            "vrts.ob.ci.utils",logPref);

    }

    /**
     * Constructs a UCL packet for receiving
     * @param data the DOMSerializable container to receive in 
     */
    public UCLPacketX( DOMSerializable data )
    {
        // Both constructors reject null data, so m_data is never null.
        if( data == null )
            throw new IllegalArgumentException(
                "Null data type to receive not allowed");
		
            // Receive-side fields start at their defaults; fromInputStream does not read them, so
            // they stay that way.
            m_dataType = new DOMUnsignedLong();
	    m_messageId = new DOMUnsignedLong();
            m_result = new DOMDWord();

	m_data = data;

    }
	
    /**
     * Constructs a UCL packet for sending
     * @param sendDataType UCL packet data type
     * @param messageId message identifier
     * @param data the DOMSerializable to send to the VEA server
     */
    public UCLPacketX( long sendDataType,
        int messageId,
        DOMSerializable data )
    {
        if( data == null )
            throw new IllegalArgumentException(
                "Null data type to receive not allowed");
		
	m_dataType = new DOMUnsignedLong( sendDataType );
	// The int message id is widened to an unsigned long on the wire.
	m_messageId = new DOMUnsignedLong( messageId );
	m_result = new DOMDWord();

	m_data = data;

    }

    public DOMUnsignedLong getMessageId()
    {
        return m_messageId;
    }

    public long getSendDataType()
    {
        return m_dataType.longValue();
    }

    public Object getData()
    {
        return m_data;
    }

    public int getErrorCode()
    {
        return m_result.intValue();
    }
	
    public void fromInputStream( DOMInputStream in )
	throws DataMarshallException
    {

    }
	
    public void toOutputStream( DOMOutputStream out )
	throws DataMarshallException
    {
	try{
            // The data is first marshalled into a buffer so its byte length can be written ahead
            // of it.
            DOMOutputStream dos = null;
            // Write the marker strings
            DOMString uclHeaderString = new DOMString(UCL_HEADER_STRING );
            out.writeString(uclHeaderString );

            // Find data length and write it to stream
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Uses the default stream format, which must match the format of out or the length
            // will not match the bytes written.
            dos = DOMStreamFactory.getDefaultDOMOutputStream(baos);
            dos.writeDOMObject( m_data );
            // The length counts only the data bytes, not the header fields that follow it or the
            // markers.
            out.writeUnsignedLong(baos.size());
            
            // Write data type and messaged dentifier and return value
            out.writeUnsignedLong( m_dataType );
            out.writeUnsignedLong( m_messageId );
            // Result is always its default on send; it matters only for received packets.
            out.writeDWORD( m_result );
            
            // Writes the bytes already marshalled, not m_data again, so the length and content
            // agree.
            out.writeBytes(baos.toByteArray());
            DOMString uclFooterString = new DOMString(UCL_FOOTER_STRING );
            out.writeString(uclFooterString);

            if(m_logger.isLoggable(Level.FINE))
                m_logger.log(Level.FINE, "UCLPacket2 is marshalled.");
        }
	catch ( Exception ex )
	{
            // Catches every Exception, including runtime ones, and drops the cause.
            throw new DataMarshallException(
                "Failed to marshall UCLPacketX.");
	}

    }
	
    public int getDOMObjectType()
    {
	return ISISPluginX.UCL_PACKET;
    }
}
