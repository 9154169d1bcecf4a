/*
 * Opens a socket on a background thread that the constructor starts. run notifies waiters on this
 * object whether the connect succeeds or fails, after which they can check isConnected and
 * getSocket.
 */
package vrts.ob.ci.compatx.net;

import java.net.Socket;

class ConnectionThread extends Thread
{
    private String m_serverName = null;	
    private int m_serverPort = -1;	
    private Socket m_socket = null;
 	
    private boolean m_isConnected;
	
    public ConnectionThread( String serverName, 
        int serverPort )
    {
        m_serverName = serverName;
        m_serverPort = serverPort;
	m_isConnected = false;
	start();

    }
	
    public void run()
    {
	try{
            m_socket = new Socket( m_serverName, m_serverPort );
	    m_isConnected = true;
            synchronized (this){
		notify();
            }
	}catch(Throwable e ){
	    synchronized (this){
		notify();
            }
	}
    }

    public boolean isConnected()
    {
	return (m_socket != null )?true: m_isConnected;
    }

    public Socket getSocket()
    {
	return m_socket;
    }
}
