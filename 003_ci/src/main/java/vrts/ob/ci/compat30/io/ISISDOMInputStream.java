/*
 * Decodes DOM values from an in-memory big-endian frame that fillBuffer reads in full from the
 * wrapped stream's channel. Every reader consumes bytes at m_offset and throws EOFException rather
 * than reading past the frame end. fillBuffer must run before any reader, because the readers
 * index m_buffer directly. readDOMObject drops the frame once it has been consumed, so each new
 * object needs a new fillBuffer call.
 */
package vrts.ob.ci.compat30.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;

import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMInputStream;
import vrts.ob.ci.io.DOMSerializable;
import vrts.ob.ci.io.DataMarshallException;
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

public class ISISDOMInputStream extends DOMInputStream
{
	/**
	 * The current frame; its length is exactly the len passed to fillBuffer. It is null before the
	 * first fill and after readDOMObject has used up the whole frame.
	 */
	private byte m_buffer[];
	/**
	 * Next unread position in m_buffer; fillBuffer resets it to 0.
	 */
	private int m_offset = 0;

	private ReadableByteChannel m_channel;

	public ISISDOMInputStream(InputStream in)
	{
		super(in);
		// Channel view of the same stream, so fillBuffer can read into a ByteBuffer that tracks
		// its own position.
		m_channel = Channels.newChannel(in);
	}

	public DOMSerializable readDOMObject(DOMSerializable obj)
	throws java.io.IOException, DataMarshallException
	{
		obj.fromInputStream(this);
		// A frame with bytes left over is kept, so a later read continues from m_offset.
		if ((m_buffer!=null) && (m_offset>=m_buffer.length))
			m_buffer = null;
		return obj;
	}

	public VxObjID readVXObjID()
	throws java.io.IOException
	{
		GUID guid = readGUID();
		VxObjID vxobjid = new VxObjID(guid);
		return vxobjid;
	}

	public Int32 readInt32()
	throws java.io.IOException
	{
		Int32 int32 = new Int32(readInt());
		return int32;
	}

	public Int64 readInt64()
	throws java.io.IOException
	{
		Int64 int64 = new Int64(readLong());
		return int64;
	}

	public UnicodeString readUnicodeString()
	throws java.io.IOException
	{
		int chars = readInt();
		// Comparing chars with half the remaining bytes, rather than chars*2 with the remaining
		// bytes, keeps the multiplication from overflowing. With 10 bytes left, at most 5 chars
		// pass.
		if ((chars<0) || (chars>(m_buffer.length-m_offset)/2))
			throw new EOFException("End of stream encountered");
		int bytes = chars*2;

		UnicodeString unicodeString = new UnicodeString(m_buffer,m_offset,bytes);
		m_offset += bytes;

		return unicodeString;
	}

	public SimpleString readSimpleString()
	throws java.io.IOException
	{
		int bytes = readInt();
		// A negative or oversized length fails before any bytes are consumed.
		if ((bytes<0) || (bytes>(m_buffer.length-m_offset)))
			throw new EOFException("End of stream encountered");

		SimpleString simpleString = new SimpleString(m_buffer,m_offset,bytes);
		m_offset += bytes;

		return simpleString;
	}

	public Uint32 readUint32()
	throws IOException
	{
		Uint32 uint32 = new Uint32(readInt());
		return uint32;
	}

	public Uint64 readUint64()
	throws IOException
	{
		Uint64 uint64 = new Uint64(readLong());
		return uint64;
	}

	public GUID readGUID()
	throws IOException
	{
		// The GUID is built from four consecutive big-endian ints, 16 bytes in all.
		GUID guid = new GUID(readInt(),readInt(),readInt(),readInt());
		return guid;
	}

	public Binary readBinary()
	throws java.io.IOException
	{
		int bytes = readInt();
		if ((bytes<0) || (bytes>(m_buffer.length-m_offset)))
			throw new EOFException("End of stream encountered");

		Binary binary = new Binary(m_buffer,m_offset,bytes);
		m_offset += bytes;

		return binary;
	}

	public PropertySet readPropertySet()
	throws java.io.IOException, DataMarshallException
	{
		PropertySet value = new PropertySet();
		value.fromInputStream(this);
		return value;
	}

	public Bool readBool()
	throws java.io.IOException
	{
		// Any nonzero byte reads as true.
		if ((m_offset+1)>m_buffer.length)
			throw new EOFException("End of stream encountered");

		Bool value = new Bool(m_buffer[m_offset++]!=0);
		return value;
	}

	public TimeTicks readTimeTicks()
	throws java.io.IOException
	{
		TimeTicks value = new TimeTicks(readLong());
		return value;
	}

	public int readInt()
	throws java.io.IOException
	{
		if ((m_offset+4)>m_buffer.length)
			throw new EOFException("End of stream encountered");
		// Big-endian order: the bytes 00 00 01 02 give 258.
		int value = (((((m_buffer[m_offset++]&0xff)<<8)|(m_buffer[m_offset++]&0xff))<< 8)|(m_buffer[m_offset++]&0xff))<<8 | (m_buffer[m_offset++]&0xff);
		return value;
	}

	public long readLong()
	throws java.io.IOException
	{
		if ((m_offset+8)>m_buffer.length)
			throw new EOFException("End of stream encountered");
		// The first four bytes form an int. Any sign extension from widening it to a long is
		// shifted out by the four 8-bit shifts on the next line, which leaves those bytes as the
		// high 32 bits.
		long value = (((((m_buffer[m_offset++]&0xff)<<8)|(m_buffer[m_offset++]&0xff))<< 8)|(m_buffer[m_offset++]&0xff))<<8 | (m_buffer[m_offset++]&0xff);
		value      = (((((((value<<8)|(m_buffer[m_offset++]&0xff))<< 8)|(m_buffer[m_offset++]&0xff))<<8)|(m_buffer[m_offset++]&0xff))<<8)|(m_buffer[m_offset++]&0xff);
		return value;
	}

	public void fillBuffer(int len)
	throws java.io.IOException
	{
		if (len<0)
			throw new IOException("Invalid buffer length: " + len);
		// The buffer starts at no more than 8192 bytes and doubles, capped at len. For len 20000
		// it grows 8192, 16384, 20000, so a large declared length is not allocated up front.
		byte[] buffer = new byte[Math.min(len, 8192)];
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		int total = 0;
		while (total<len) {
			if (!bb.hasRemaining()) {
				// Arrays.copyOf keeps the bytes already read. Setting the position to total makes
				// the next read append after them.
				buffer = Arrays.copyOf(buffer, (int)Math.min((long)len, 2L*buffer.length));
				bb = ByteBuffer.wrap(buffer);
				bb.position(total);
			}
			// A read may return fewer bytes than requested, so the loop repeats until total
			// reaches len. A negative count means the stream ended early.
			int n = m_channel.read(bb);
			if (n<0)
				throw new EOFException("End of stream encountered");
			total += n;
		}
		m_buffer = buffer;
		m_offset = 0;
	}

	public void skip(int bytes)
	throws java.io.IOException
	{
		// Skipping past the end of the frame fails instead of moving m_offset out of range.
		if ((bytes<0) || (bytes>(m_buffer.length-m_offset)))
			throw new EOFException("End of stream encountered");
		m_offset += bytes;
	}
}
