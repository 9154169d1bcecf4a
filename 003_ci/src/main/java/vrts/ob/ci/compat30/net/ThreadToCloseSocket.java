package vrts.ob.ci.compat30.net;

import java.io.IOException;
import java.net.Socket;

import vrts.ob.ci.utils.Debug;

/**
 * A thread that is started to close the given socket.
 * Waiting threads are notified once the close has completed.
 */
class ThreadToCloseSocket extends Thread {
	boolean m_socketCloseSuccess = false;
	Socket m_socket;
	
	/** Constructor to start a thread to close socket
	 *  Constructor sets m_socket to the socket which needs to
	 *  be closed.
	 * @param socket
	 */
	ThreadToCloseSocket(Socket socket) {
		m_socket = socket;
		start();
	}
	
	/**
	 * Thread runs to close the socket 
	 * 
	 */
	public void run() {
		Thread.currentThread().setName("isis_" + this.getClass().getName() + "_"
				+ Thread.currentThread().getName());
		try
		{
			try
			{
				m_socket.shutdownOutput();
			}
			catch(UnsupportedOperationException UE)
			{
				// shutdownOutput is not supported by every socket type; the socket is closed all the same
			}
			catch(IOException e)
			{
				// the output is already shut down; the socket is closed all the same
			}
			m_socket.close();
			m_socketCloseSuccess = true;
			synchronized(this) {
				this.notifyAll();
			}
		}
		catch(IOException e)
		{
			Debug.write(this, "Exception occured while closing socket");
		}
	}
	
	/**
	 * Gets the m_socketCloseSuccess flag if the thread succesfully
	 * closed the socket or not 
	 * 
	 * @return boolean true if the socket is closed 
	 *                 false if the socket was not closed.
	 */
	public boolean isSocketClosed() {
		return m_socketCloseSuccess;
	}
}
