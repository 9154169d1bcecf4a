package vrts.ob.ci.compat30.net;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.FiberPacketData;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMOutputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.DOMString;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * This is a class used to encapsulate the sending and receiving
 * of data from the specified object, and the results of the operation from the
 * Target ISIS Server Machine.
 */
public class UCLPacket implements DOMSerializable {

	/**
	 * The header and footer are written as DOMStrings. On reading they are passed over with
	 * skipString() without checking their content.
	 */
	private static final String UCL_HEADER_STRING = "\r\n--#UCL_DATA_HEAD#--";

	private static final String UCL_FOOTER_STRING = "\r\n--#UCL_DATA__END#--";

	/**
	 * The type of the data.
	 */
	private int m_dataType;

	/**
	 * The id of the message type, en route, or being returned from the target
	 * machine
	 */
	private int m_messageId;

	/**
	 * The result of the SEND/FETCH operation.
	 */
	private int m_result;

	/**
	 * The object being sent or received on the target machine.
	 */
	private DOMSerializable m_data;

	/**
	 * The user data (e.g.) object id to map to the object.
	 */
	private int m_userField;

	/**
	 * Have we got all the bytes sent from the server in this connection
	 */
	private boolean m_isOk;

	/**
	 * The connection this packet is sent over. It tells whether a response
	 * is read as fiber data and provides the server version.
	 */
	private Connection m_connection;

	static private Logger m_logger;
	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger(
				"vrts.ob.ci.utils", logPref);
	}
	/**
	 * Self-documenting frameBuffer terminator.
	 */
	private final static DOMString m_uclFooterString = new DOMString(
			UCL_FOOTER_STRING);

	/**
	 * Self-documenting frameBuffer header.
	 */
	private final static DOMString m_uclHeaderString = new DOMString(
			UCL_HEADER_STRING);

	/**
	 * Constructs a UCLPacket around an empty instance of the object
	 * that is expected to be received.
	 * 
	 * @param data
	 *            the empty PacketData
	 */
	public UCLPacket(DOMSerializable data) {
		// This form is for receiving: type, message id, result and user field stay 0 until
		// fromInputStream fills them.
		if (data == null)
			throw new IllegalArgumentException(
					"Null data type to receive not allowed");
		m_data = data;
		m_isOk = true;
	}

	/**
	 * Constructs a UCLPacket with the given data type, message id and data.
	 * 
	 * @param sendDataType
	 *            The datatype
	 * @param messageId
	 *            the id of the message id processor
	 * @param data
	 *            The data
	 */
	public UCLPacket(int sendDataType, int messageId, DOMSerializable data) {
		if (data == null)
			throw new IllegalArgumentException(
					"Null data type to receive not allowed");
		m_dataType = sendDataType;
		m_messageId = messageId;
		m_data = data;
		m_isOk = true;
	}

	/**
	 * Constructs a UCLPacket that also carries a user field.
	 * 
	 * @param sendDataType
	 *            The datatype
	 * @param messageId
	 *            the id of the message id processor
	 * @param data
	 *            The data
	 * @param userField
	 *            The user field
	 */
	public UCLPacket(int sendDataType, int messageId, DOMSerializable data,
			int userField) {
		if (data == null)
			throw new IllegalArgumentException(
					"Null data type to receive not allowed");
		m_dataType = sendDataType;
		m_messageId = messageId;
		m_userField = userField;
		m_data = data;
		m_isOk = true;
	}

	public void setConnection(Connection connection) {
		m_connection = connection;
	}

	/**
	 * Did we receive a full response from the server or not
	 */
	public boolean isOk() {
		return m_isOk;
	}

	/**
	 * Get the message ID for this target machine
	 * 
	 * @return the message id
	 */
	public int getMessageId() {
		return m_messageId;
	}
	
	/**
	 * Get the result code of the operation
	 * @return the result code
	 */
	public int getErrorCode() {
		return m_result;
	}
	
	/**
	 * Get the datatype
	 * 
	 * @return the data type
	 */
	public int getSendDataType() {
		return m_dataType;
	}

	/**
	 * Get the data object being received/sent
	 * 
	 * @return the data
	 */
	public Object getData() {
		return m_data;
	}

	public int fromByteArray(byte[] array) throws DataMarshallException {
		// Decoding from a byte array always fails; only stream decoding is supported.
		throw new DataMarshallException("Not Implemented");
	}
	
	   /**
	    * Wire order: header, user field, size, data type, message id, result, size bytes of body,
	    * footer. It must match toOutputStream field for field.
	    */
	   public void fromInputStream(DOMInputStream in) throws DataMarshallException {
		   	boolean done = false;
		   	try{
		   		// skip the delimiter and all the stuff that goes with that
				in.skipString();
				
				if(m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE," TIMESTAMP data recieve "+System.currentTimeMillis());
				}
				// Read the total length of the response data. If FiberPacketData is used then do not read the
				// data now instead set the FiberPacketData's inputstream
				m_userField = in.readIntFromStream();
				int size = in.readIntFromStream();
				if(m_logger.isLoggable(Level.FINE))
				{
					m_logger.log(Level.FINE,"Response UCL Packet size: "+size);
				}
			
				m_dataType =  in.readIntFromStream();

				m_messageId =  in.readIntFromStream();
				m_result = in.readIntFromStream();
				
				
				// read the actual data into the buffer
				if(size != 0) {		
					// The body is buffered before the footer is skipped, so the footer is consumed
					// before the body is decoded.
					in.fillBuffer(size);
				}
				// Skip the "\r\n--#UCL_DATA__END#--" after the response object.
				//
				in.skipString();
				// Once done is set, a failure while decoding the body no longer clears m_isOk.
				done = true;
				if(size != 0)
				{
					// setConnection() must have been called before a response with a body arrives.
					// Otherwise this throws, and the exception comes back as a
					// DataMarshallException.
					if(m_connection.isFiberRequest(m_messageId))
					{				
							if(m_logger.isLoggable(Level.FINE))
							{
							m_logger.log(Level.FINE, "Setting FiberPacketData for fiber based fetch request ");
							}
						// For fiber requests the body stays in the stream for FiberPacketData to
						// read later. The data object given to the constructor is replaced.
						FiberPacketData fiberPacketData = new FiberPacketData();					
						fiberPacketData.setInputStream(in);
						m_data = fiberPacketData;
						
					}
					else {
				// Use the object's method of unmarshalling
				m_data.fromInputStream(in);
					}
				
				if(m_logger.isLoggable(Level.FINE)) {
					m_logger.log(Level.FINE,"UCLPacket is unmarshalled.");
				}
				} else {
					if(m_logger.isLoggable(Level.WARNING)) {
							m_logger.log(Level.WARNING,
								"UCLPacket is unmarshalled.\n" +
								"But it contains no response."
							);
							m_logger.log(Level.WARNING,"Error Code: "+m_result);
					}
				}
			}
		    catch(OutOfMemoryError oome)
			{		    					
		    	if(!done){			    		
					m_isOk = false;
				}					
				if(m_logger.isLoggable(Level.SEVERE)) {
					m_logger.log(Level.SEVERE," Out of memory: ",oome);
				}
				// OutOfMemoryError is rethrown unwrapped, so it is never turned into a
				// DataMarshallException.
				throw oome;
			}
			catch(Throwable t) 
			{		
				if(!done){
				m_isOk = false;
				}
				if(m_logger.isLoggable(Level.SEVERE)){
					try{
					m_logger.log(Level.SEVERE, "exception ", t.toString());
					}
					catch(Throwable ex){
						m_logger.log(Level.SEVERE,"Unexpected Exception occured ");
					}
				}
				// Other failures are wrapped; only the original's text is kept, not its stack
				// trace.
				throw new DataMarshallException("Failed to un-marshall UCLPacket."
					+  t.toString());
			} 
		}
		
	public void toOutputStream(DOMOutputStream out) throws DataMarshallException {
		try{
			DOMOutputStream dos = null;
			out.writeString( m_uclHeaderString);			
			out.writeUnsignedLong(m_userField);
				    	
			// marshal the data first to learn its length
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The data is marshalled into a memory buffer first so its length can be written
			// before it. For example, a 40-byte body writes 40 as the size field.
			dos = DOMStreamFactory.getDefaultDOMOutputStream(baos);
			m_data.toOutputStream(dos);

			out.writeUnsignedLong( baos.size()); // length in bytes

			out.writeUnsignedLong(m_dataType);
			
			out.writeUnsignedLong(m_messageId);
			
			out.writeUnsignedInteger(m_result);
			
			out.writeBytes(baos.toByteArray());
			out.writeString(m_uclFooterString);
			if(m_logger.isLoggable(Level.FINE))
			{
				m_logger.log(Level.FINE, "UCLPacket is marshalled.");
			}
		}
		catch(Exception e) 
		{	
			if(m_logger.isLoggable(Level.SEVERE)){	
				m_logger.log(Level.SEVERE," exception "+ e);
			}
			throw new DataMarshallException("Failed to masrshall UCLPacket.");
		}
	}
	
	public int getDOMObjectType() {
		return 1102;
	}
	
    public int getVersion()
	{
    	// Needs setConnection() to have been called. The server version is narrowed to int.
    	return (int)m_connection.getServerCapabilities().getVersion();
	}
}
