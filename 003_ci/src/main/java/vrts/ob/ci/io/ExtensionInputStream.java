package vrts.ob.ci.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.DownloadFileResponse;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Byte stream over a file fetched from the Database on first read; data enters an internal buffer
 * through updateBuffer, and reads block on m_waitObject while it is empty.
 */
public class ExtensionInputStream extends InputStream{

	private Database m_database;
	private UnicodeString m_imageFileName;

	private byte[] m_buffer;
	private int m_pos;

	/**
	 * Mark in the buffer
	 */
	private int m_mark;

	/**
	 * Number of bytes actually read in the buffer
	 */
	private int m_count;


	/**
	 * Once true, every read returns -1.
	 */
	private boolean m_endOfStream;
	private boolean m_readInitialized;
	private Object m_waitObject;
	/**
	 * Set when the final buffer has arrived; later updateBuffer calls are ignored.
	 */
	private boolean m_lastBuffer;
	private static Logger m_logger;

	static{
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
	}


	public ExtensionInputStream(Database db,UnicodeString fileName){

       m_database = db;
	   m_imageFileName = fileName;
	   m_endOfStream = false;
	   m_readInitialized = false;
	   m_lastBuffer = false;

	   m_waitObject = new Object();

	   m_pos = 0;
	   m_count = 0;
	   m_mark = 0;
	}

	public synchronized int read()throws IOException{

		if(m_logger.isLoggable(Level.INFO))
		m_logger.log(Level.INFO,"Reading data.. ");

		// End of stream is declared only after the last buffer is fully consumed.
		if(m_lastBuffer && ((m_count - m_pos) == 0))
			m_endOfStream = true;

		if(m_endOfStream){
			return -1;
		}

		try{
			// The first read triggers the download; the file name and database are not used before
			// this.
			if(!m_readInitialized){

			   //retrieve the first buffer
			   initializeRead();
			   m_readInitialized = true;

				//no data found
			   if(m_count == 0){
			       // An empty download ends the stream at once instead of waiting for more data.
			       m_endOfStream = true;
			       m_lastBuffer = true;
			       return -1;
			   }
			   
			   if(m_logger.isLoggable(Level.FINE))
			   	m_logger.log(Level.FINE,"Got the data into internal buffer.");
			}


				synchronized(m_waitObject){
				       // Waits only when the buffer is drained; updateBuffer's notify ends the
				       // wait.
				       if((m_count - m_pos) == 0){
						m_waitObject.wait();
					   }
				}


			// Masked so the byte is returned in the range 0 to 255, keeping -1 for end of stream.
			return (m_pos < m_count) ? (m_buffer[m_pos++] & 0xff) : -1;
		}catch(XError xError){
			if(m_logger.isLoggable(Level.SEVERE)){
				m_logger.log(Level.SEVERE,"Reading file failed.");
				m_logger.log(Level.SEVERE,"Error code: " + xError.getErrorCode());

				if(!xError.isRemote())
					m_logger.log(Level.SEVERE,"Error description: " + xError.getErrorDescription());
			}
			// Download errors surface to callers as IOException carrying the error code.
			throw new IOException("IO Exception while reading file." +
				 "Error code: " + xError.getErrorCode());
		}catch(IOException ioEx){
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"IO Exception while reading file: ",ioEx);

        	throw ioEx;
		}catch(Exception exp){

			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"Exception while reading file: ",exp);

			throw new IOException("IO Exception while reading file.");
		}
	}

	/**
	 * @param bt the byte array into which data is to be read
	 * @return int the total number of bytes read into the buffer
	 */
	public synchronized int read(byte[] bt)throws IOException{
		return read(bt,0,bt.length);
	}

	/**
	 *  @param bt the byte array into which data is to be read
	 * @param off the offset in the destination array <CODE>bt</CODE>
	 * @param len the maximum number of bytes read
	 * @return int the total number of bytes read into the buffer
	 */
	public synchronized int read(byte bt[],int off,int len)throws IOException{

		// Argument checks follow the InputStream.read contract; off + len < 0 catches int
		// overflow.
		if (bt == null)
		    throw new NullPointerException();
		else if (off < 0 || off > bt.length || len < 0 ||
			   off + len > bt.length || off + len < 0){
		    throw new IndexOutOfBoundsException();
		}
		
		// Same end condition as the single-byte read.
		if(m_lastBuffer && ((m_count - m_pos) == 0))
			m_endOfStream = true;

		//test for EOF
		if(m_endOfStream){
		        return -1;
		}

		try{
			if(!m_readInitialized){
				//retrieve the first buffer
				initializeRead();
				m_readInitialized = true;

				if(m_count == 0){
					m_endOfStream = true;
					m_lastBuffer = true;
					return -1;
				}
				
				if(m_logger.isLoggable(Level.FINE))
					m_logger.log(Level.FINE,"Got the data into internal buffer.");
			}

			synchronized(m_waitObject){
				//check whether any buffered data is there
				if((m_count - m_pos) == 0){
					if(m_logger.isLoggable(Level.FINE))
						m_logger.log(Level.FINE,"Waiting for further extension file data to come.");
						
					m_waitObject.wait();
				}
			}

			if (m_pos >= m_count)
			    return -1;

			// Copies at most what remains buffered, so fewer than len bytes may be returned.
			if (m_pos + len > m_count)
			    len = m_count - m_pos;

			// A request for zero bytes returns 0, not -1.
			if (len <= 0) {
			    return 0;
			}

			System.arraycopy(m_buffer, m_pos, bt, off, len);
			m_pos += len;
			return len;
		}catch(Throwable exp){
			if(m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE,"Error while reading the file: ",exp);
				
			// Any failure, runtime errors included, is rethrown as IOException.
			throw new IOException("IO Exception while reading file: " + exp);
		}
	}

	public synchronized int available()throws IOException{
		// Counts only bytes already buffered, not the rest of the file.
		return m_count - m_pos;
	}

	public synchronized long skip(long n){
		// Skips only within the current buffer; a negative n returns 0 without moving.
		if (m_pos + n > m_count)
		    n = m_count - m_pos;

		if (n < 0)
		    return 0;

		m_pos += n;
		return n;
	}


	/**
	 * Mark and reset work only inside the current buffer; the read-ahead limit is ignored.
	 */
	public boolean markSupported(){
		return true;
	}

	public synchronized void reset(){
		// Does not check that the buffer was replaced since mark, so the position may refer to
		// different data.
		m_pos = m_mark;
	}

	public void mark(int readAheadLimit){
		m_mark = m_pos;
	}

	public void close()throws IOException{
	    // Marks everything finished so later reads return -1 and updateBuffer ignores new data.
	    m_endOfStream = true;
	    m_readInitialized = true;
	    m_lastBuffer = true;
	    m_buffer = null;
	}

	/**
	 * This is the routine which gets called to update the internal buffer.
	 * The given array becomes the new internal buffer.
	 *
	 * @param bufferData the new buffer contents
	 * @param isLast : indicates whether this is the last buffer
	 */
	public void updateBuffer(byte[] bufferData,boolean isLast){

		synchronized(m_waitObject){
			//no need to fill the buffer if this is the last buffer.
			//the EOF condition will take care of everything.
			if(m_lastBuffer){
				return;
			}
			
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Updating the buffer.");

			// The given array is kept, not copied, and the read position is left as it is.
			m_buffer = bufferData;
			// A null array throws NullPointerException here.
			m_count = bufferData.length;

			if(isLast)
				m_lastBuffer = true;

			//wake up the read thread
			m_waitObject.notify();
			
			if(m_logger.isLoggable(Level.FINE))
				m_logger.log(Level.FINE,"Updated the buffer.");

		}
	}

    public boolean isEndOfStream(){
	    return m_endOfStream;
	}

	/**
	 * Initializes the reading of the data into the internal buffer.
	 * @throws XError : indicates download failure
	 */
	private synchronized void initializeRead()throws IOException,XError{

		DownloadFileResponse downloadFileResponse = null;

		try{
				// A null response is treated as a download failure with a fixed error code.
				downloadFileResponse = m_database.downloadFile(m_imageFileName);
				if(downloadFileResponse==null){
					throw new XError(-805371840,false);
				}
		}catch(XError xErr){
			throw xErr;
		}catch(Exception exp){
			// Other failures lose their cause and become a generic IOException.
			throw new IOException("Failure initializing extension download.");
		}

		byte[] data = downloadFileResponse.getData();

		if(m_logger.isLoggable(Level.INFO))
			m_logger.log(Level.INFO,"Recieved extension file of size: " + data.length);

		// The whole file arrives as one buffer, marked last, so no further waiting occurs.
		updateBuffer(data,true);
		if(m_logger.isLoggable(Level.FINE))
			m_logger.log(Level.FINE,"Filled the internal buffer.");
	}
}
