package vrts.ob.ci.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Int64;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.TimeTicks;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;

/**
 * This abstract class represents the data stream from which JNIVMASDK
 * de-serializes its data.  JNIVMASDK does the data de-serialization either
 * directly or indirectly through this abstraction.
 *
 * JNIVMASDK may create a specific implementation of this abstraction and read
 * de-serialized data directly from the data stream or
 * JNIVMASDK may utilize a specific implementation of this stream implementation to 
 * safeguard the vendor-specific extensions to the JNIVMASDK. For instance,
 * to secure data over the network a particular vendor may have to use its
 * own proprietary technology and this implementation may make such proprietary 
 * calls while keeping the necessiary plumbing to read from an InputStream transparent
 * to JNIVMASDK.This implementation can call JNIVMASDK's input streaming to read the
 * de-serialized data.
 *
 * To access different data stream implementations, however, the JNIVMASDK uses
 * the factory class {@link vrts.ob.ci.io.DOMStreamFactory} as its main
 * interface.  That class provides functionality to add, remove, get default or
 * specific implementations for a desired streaming type.
 *
 * <p>
 * Vendors can overwrite those implementations by calling the factory class
 * methods with professional preferences.  Each implementation can request
 * additional configuration parameters.
 * Note that using the default implementation is enough without ever having to
 * call the factory class api.
 *
 * @see vrts.ob.ci.io.DOMOutputStream
 * @see vrts.ob.ci.io.DOMStreamFactory
 */
public abstract class DOMInputStream {

	/**
	 * Underlying byte source given at construction; every read helper here pulls from it one byte
	 * at a time, and close() closes it.
	 */
	protected InputStream m_in;


	protected DOMInputStream(InputStream in) {
		m_in = in;
	}


	/**
	 * Turns the -1 end marker of InputStream.read() into an EOFException, so callers never mistake
	 * end of data for a byte value of 0xFF.
	 */
	private byte readByte() throws IOException {
		int buff=m_in.read();
		if (buff == -1)
			throw new EOFException("End of stream encountered");
		// Narrowing keeps the low eight bits, so a stream value of 200 comes back as -56; callers
		// that need it unsigned must mask with 0xff.
		return (byte)buff;
	}
	
	public abstract DOMSerializable readDOMObject(DOMSerializable object) throws IOException, DataMarshallException;

	public abstract VxObjID readVXObjID() throws IOException;

	public abstract Int32 readInt32() throws IOException;

	public abstract Int64 readInt64() throws IOException;

	public abstract UnicodeString readUnicodeString()throws IOException;

	public abstract SimpleString readSimpleString()throws IOException;

	public abstract Uint32 readUint32() throws IOException;

	public abstract Uint64 readUint64() throws IOException;
		
	public abstract GUID readGUID() throws IOException;

	public abstract Binary readBinary() throws IOException;

	public abstract PropertySet readPropertySet() throws IOException,DataMarshallException;

	public abstract Bool readBool() throws IOException;
	
	public abstract TimeTicks readTimeTicks()throws IOException;
	
	/**
	 * This method is used to skip a zero-terminated string value from the Input stream.
	 *
	 * @throws IOException If the stream throws an io exception
	 */
	public void skipString()throws IOException{
		// Reads up to and including the zero terminator, so the stream is left on the byte after
		// it; an empty string consumes exactly one byte.
		byte buff;
		do{
			// If the stream ends before a zero byte arrives, readByte throws EOFException and the
			// bytes already read stay consumed.
			buff = this.readByte();
		}while(buff != 0);
	}
	
	/**
	 * Closes the underlying input stream.
	 */
	public void close() throws IOException {
		m_in.close();
	}


	/**
	 * @param byteCount number of bytes to be read from the stream
	 * @throws IOException  If the stream throws an io exception
	 */

	public abstract void fillBuffer(int byteCount) throws IOException;
	

	/**
	 * @return int value read from the stream
	 * @throws IOException If the stream throws an io exception
	 */
	public abstract int readInt() throws IOException;

	public abstract long readLong() throws IOException ;

	/**
	 * Reads four bytes from the stream as a big-endian int.
	 *
	 * @return int value read from the stream
	 * @throws IOException If the stream throws an io exception
	 */
	public int readIntFromStream() throws IOException {
        // Each byte is masked before shifting so sign extension of a negative byte cannot set the
        // high bits; bytes 0x01 0x02 0x03 0x04 give 0x01020304.
        int buff = ( readByte() & 0xff);

        buff = (buff << 8)|( readByte() & 0xff);

        buff = (buff << 8)|( readByte() & 0xff);

        buff = (buff << 8)|( readByte() & 0xff);

        // Bytes 0xFF 0xFF 0xFF 0xFE yield -2, as the top bit becomes the int sign bit.
        return buff;
	}
			
	public abstract void skip(int byteCount) throws IOException;
}
