package vrts.ob.ci.compat30.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.net.IAuthenticator;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 *
 * This class has been defined to read back vss streaming data from
 * the VRTSobrsc  server.
 *
 */

public class VSSInputStream extends InputStream {

	/**
	 * Buffer used to hold the data
	 */

	private byte[] m_buffer;

	/**
	 * The session handle from the server
	 */
	private long    m_lSessionId;

	/**
	 * Used to communicate with the server
	 */
	private IAuthenticator m_authenticator;

	/**
	 * Used to determine end of stream
	 */
	private boolean m_endOfStream;

	/**
	 * Thread wait object
	 */
	private Object m_waitObject = null;
	/**
	 * The bytes read
	 */
	private int m_count;
	/**
	 * The current stream position
	 */
	private int m_pos;

	/**
	 * Set once the first block has been fetched; readData runs only while this is false.
	 */
	private boolean m_readInitialized;

	private int m_mark;
	private boolean m_lastBuffer;

	private static Logger m_logger;

	static
	{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * Creates an input stream that reads VSS streaming data from the server.
	 *
	 * @param authenticator The authenticator object used to talk to the server
	 * @param lSessionId The current session handle
	 */
	public VSSInputStream(IAuthenticator authenticator, long lSessionId)
	{
		m_lSessionId = lSessionId;
		m_authenticator = authenticator;
		initializeVssStream();
		if (Debug.debug)
			Debug.write(this, "Creating instance of the vss input stream ");
	}

	public void initializeVssStream()
	{
		m_endOfStream = false;
		m_readInitialized = false;
		m_lastBuffer = false;
		m_waitObject = new Object();
		m_pos = 0;
		m_count = 0;
		m_mark = 0;
	}

	/**
	 * Reads next byte in the data stream
	 *
	 *@return next byte
	 *@exception IOException thrown if there is a problem reading the stream
	 */
	public synchronized int read() throws IOException
	{
		// The stream ends only when the final buffer has arrived and is fully consumed.
		if ((m_lastBuffer == true) && (m_count - m_pos == 0))
		{
			m_endOfStream = true;
		}

		if (m_endOfStream)
		{
			//Entire stream has been read
			return -1;
		}
		try
		{
			//The following block of code will read the streaming data from VRTSobsrc
			if ( (!m_readInitialized))
			{
				//Read a block of data from the server
				readData();
				m_readInitialized = true;
				// An empty first block counts as end of stream.
				if (m_count == 0)
				{
					//Server failed to ship any data. This is considered
					//as the end of stream.
					m_endOfStream = true;
					m_lastBuffer = true;
					return -1;
				}
			}

			//Wait for data to arrive
			synchronized (m_waitObject)
			{
				// Blocks while the buffer is drained, until updateBuffer supplies more data or a
				// last-buffer signal. Because read itself is synchronized, another thread calling
				// read would be blocked during this wait.
				if (m_count - m_pos == 0)
				{
					m_waitObject.wait();
				}
			}

			//Server has not sent any data. end of stream has reached
			if (m_pos >= m_count)
				return -1;

			// Masks the byte so the result lies in 0 to 255, leaving -1 free to mean end of
			// stream.
			return m_buffer[m_pos++] & 0xff;
		}
		catch (XError e)
		{
			if (Debug.debug)
			{
				Debug.write(this, "Reading file failed.");
				Debug.write(this, "Error code: " + e.getErrorCode());
				if (!e.isRemote())
				{
					Debug.write(this, "Error description: " + e.getErrorDescription());
				}
			}
			throw new IOException(
										 "IO Exception while reading file."
										 + "Error code: " + e.getErrorCode());
		}
		catch (IOException ioe)
		{
			if (Debug.debug)
				Debug.write(this, "IO Exception while reading file: " + ioe);

			throw ioe;
		}
		catch (Exception e)
		{
			if (Debug.debug)
			{
				Debug.write(this, "Exception while reading file: " + e);
				Debug.write(this, e);
			}
			throw new IOException("IO Exception while reading file.");
		}
	}



	/**
	 * Reads the data into the given buffer.
	 *
	 *@param buff buffer which holds the data
	 *@exception IOException thrown if there is an exception while
	 *reading data from the stream
	 */
	public synchronized int read(byte[] buff) throws IOException
	{
		return read(buff, 0, buff.length);
	}


	/**
	 * Reads data into buffer.
	 *
	 *@param b buffer to hold the data
	 *@param off offset
	 *@param len length of the data
	 *@exception IOException thrown if there is an exception while
	 *reading data
	 */
	public synchronized int read(byte[] b, int off, int len) throws IOException
	{
		if (b == null)
		{
			throw new NullPointerException();
		}
		else
			if ((off < 0) || (off > b.length) || (len < 0)
				|| ((off + len) > b.length) || ((off + len) < 0))
			{
				throw new IndexOutOfBoundsException();
			}


		if ((m_lastBuffer == true) && (m_count - m_pos == 0))
		{
			m_endOfStream = true;
		}

		if (m_endOfStream)
		{
			//Entire stream has been read
			return -1;
		}

		try
		{

			if ( (!m_readInitialized))
			{
				//Read a block of data from the server
				readData();
				m_readInitialized = true;
				if (m_count == 0)
				{
					//Server failed to ship any data. This is considered
					//as the end of stream.
					m_endOfStream = true;
					m_lastBuffer = true;
					return -1;
				}
			}

			//Wait for data to arrive
			synchronized (m_waitObject)
			{
				if (m_count - m_pos == 0)
				{
					m_waitObject.wait();
				}
			}

			//Server has not sent any data. end of stream has reached
			if (m_pos >= m_count)
			{
				return -1;
			}

			// Clamps the copy to the bytes left, so a request for 100 with 30 unread returns 30.
			if (m_pos + len > m_count)
				len = m_count - m_pos;

			if (len <= 0)
			{
				return 0;
			}

			System.arraycopy(m_buffer, m_pos, b, off, len);
			m_pos += len;
		}
		catch (Throwable th)
		{
			 if(Debug.debug)
			 {
				Debug.write(this,"Error while reading data: " + th );
				Debug.write(this, th );
			 }
			 throw new IOException("IO Exception while data: " + th );
		}
		return len;

	}


	/**
	 * Returns the number of bytes that can still be read from the buffer.
	 *
	 *@return bytes available in the buffer.
	 *@exception IOException thrown if there is an exception while
	 *retrieving the bytes
	 */
	public synchronized int available() throws IOException
	{
		return m_count - m_pos;
	}

	/**
	 * Skips bytes in the stream
	 *
	 *@param n Number of bytes to skip
	 *@return Number of bytes skipped
	 */
	public synchronized long skip(long n)
	{
		// Clamps to the unread bytes; a negative n gives 0 and leaves the position unchanged.
		if (m_pos + n > m_count)
			n = m_count - m_pos;
		if (n < 0)
			return 0;
		m_pos += n;
		return n;
	}

	/**
	 * Returns true if mark is supported by this stream.
	 *
	 *@return True if mark is supported
	 */
	public boolean markSupported()
	{
		return true;
	}

	/**
	 * Resets the position to the mark.
	 */
	public synchronized void reset()
	{
		// Any earlier position is reachable, because the whole block stays in memory;
		// readAheadLimit is ignored.
		m_pos = m_mark;
	}


	/**
	 * Marks the position
	 *
	 *@param readAheadLimit position to hold
	 */
	public void mark(int readAheadLimit)
	{
		m_mark = m_pos;
	}

	/**
	 * Closes the stream
	 *
	 *@exception IOException thrown if there is an exception while closing
	 *the stream
	 */
	public void close() throws IOException
	{
		// Marks the stream finished and releases the buffer, so later reads return -1 at once.
		m_endOfStream = true;
		m_readInitialized = true;
		m_lastBuffer = true;
		m_buffer = null;
	}


	public void updateBuffer(byte [] buffer, boolean lastBuffer)
	{
		synchronized (m_waitObject)
		{
			// Once the final buffer is in place, later updates are ignored.
			if (m_lastBuffer == true)
			{
				return;
			}
			m_buffer = buffer;
			m_count = buffer.length;
			if (lastBuffer == true)
				m_lastBuffer = true;
			// Wakes a reader waiting in read for data.
			m_waitObject.notify();
		}

	}

	public boolean isEndOfStream()
	{
		return m_endOfStream;
	}

	private synchronized void readData() throws IOException, XError

	{
		byte [] buffer = null;
		try
		{
			ByteArrayOutputStream bufferOut = new ByteArrayOutputStream();
			buffer = m_authenticator.getResponseFromServer(m_lSessionId, 16384);

			// A full block means more data may follow
			while (buffer.length == 16384)
			{
				bufferOut.write(buffer);
				buffer = m_authenticator.getResponseFromServer(m_lSessionId, 16384);
			}
			bufferOut.write(buffer);
			buffer = bufferOut.toByteArray();
			updateBuffer(buffer, true);
		}
		catch (Throwable th)
		{

			// The original cause is not carried into this IOException.
			throw new IOException("Failed to read data .");
		}
	}


}
