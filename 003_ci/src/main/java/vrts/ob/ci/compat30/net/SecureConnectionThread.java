package vrts.ob.ci.compat30.net;

import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * SecureConnectionThread to get a socket
 */
class SecureConnectionThread extends Thread {
	
	private static Logger m_logger;
	static{
		
		CILogPreferences logPref = CILogPreferences.getInstance();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",logPref);
	}
	private String m_serverName;
	private int m_serverPort;
	private Socket m_socket;
	private boolean m_isConnected;
	private boolean m_isConnectionRefused;

	public SecureConnectionThread(String serverName, int serverPort) {
		m_serverName = serverName;
		m_serverPort = serverPort;
		m_isConnected = false;
		m_isConnectionRefused = false;
		// The thread starts inside the constructor, so it may already be running before the caller
		// has the reference. Callers wait on this instance's monitor.
		start();
	}

	/**
	 * Thread run method to get a socket for a given host name and port.If any
	 * exception occurs during the creation of socket method sets
	 * isConnectionRefused to true. If no exception occurs during the creation of
	 * socket method sets isConnected to true.
	 */
	public void run() {
		Thread.currentThread().setName("isis_" + this.getClass().getName() + "_"
				+ Thread.currentThread().getName());
		try {
			Debug.write(this, "Before Trying to get socket:");
			// Blocks until the connection succeeds or fails. No timeout is set here.
			m_socket = new Socket(m_serverName,m_serverPort);
			
			Debug.write(this, "After Trying to get socket:");
			m_isConnected = true;
			// The flag is set before notify(), so a woken waiter sees it. notify() wakes just one
			// thread waiting on this instance.
			synchronized(this){
				notify();
			}
			
		} catch (Throwable t) {
			if(m_logger.isLoggable(Level.SEVERE)) {
				m_logger.log(Level.SEVERE, "Exception while connection",t);
			}
			synchronized(this){
			m_isConnectionRefused = true;
			notify();
			
			}
		}
	}
	
	/**
	 * Gets the isConnectionRefused boolean.
	 * 
	 * @return boolean isConnectionRefused
	 */
	public boolean isConnectionRefused() {
		return m_isConnectionRefused;
	}
	
	/**
	 * Gets the isConnected boolean.
	 * If m_socket is already initialized, just returns true.
	 * 
	 * @return boolean m_isConnected
	 */
	public boolean isConnected() {
		// A non-null socket counts as connected even before m_isConnected is set.
		if(m_socket != null) return true;
		return m_isConnected;
	}

	/**
	 * Gets the socket
	 * 
	 * @return Socket
	 */
	public Socket getSocket() {
		return m_socket;
	}
}
