/*
 * Tracks the outcome of one connection attempt through callbacks, keeping a status code plus the
 * connection on success or the error on failure. Each callback changes these fields while holding
 * the static m_waitObject and then calls notifyAll, so any thread waiting on that lock wakes up
 * and can read the new status.
 */
package vrts.ob.gui.isis;

import vrts.ob.ci.utils.XError;
import vrts.ob.common.connection.Connection;
import vrts.ob.common.connection.IConnectionCallback;

public class ISISConnectionCallback implements 
    IConnectionCallback {
        
    public static final int NOSTATUS       = 0;
    public static final int CONNECTED      = 1;
    public static final int DISCONNECTED   = 2;
    public static final int CONNECTIONFAILED = 3;
        
    /**
     * Static, so every instance locks and notifies on this one object, and a callback from any
     * instance wakes waiters of all instances.
     */
    public static final String m_waitObject = "";

    XError m_error = null; 
    private int m_status;
    
    Connection m_connection = null;    
    /**
     * generic constructor
         */
    public ISISConnectionCallback() {
       m_status = NOSTATUS;
    } // end ISISConnectionCallback()

    public void onConnect(Connection connection) {        
        
        // The status is changed under the lock and followed by notifyAll, so every thread waiting
        // on the shared m_waitObject wakes up and reads its own result.
        synchronized(m_waitObject) {
            m_connection = connection;
            m_status = CONNECTED;
    	    m_waitObject.notifyAll();	
        }	
    }
    
    /**
     * The error is stored before the status, so a waiter that sees CONNECTIONFAILED under the lock
     * can also read m_error.
     */
    public void onConnectFail(XError error, String sessionId) {       
        
        synchronized(m_waitObject) {
	     m_error = error;
	     m_status = CONNECTIONFAILED; 
    	     m_waitObject.notifyAll();		
        }	    
    }    
    
    public void onDisconnect() {
        
        synchronized(m_waitObject) {
            m_status = DISCONNECTED;
            m_waitObject.notifyAll();	
        }	
    }
    
    /**
     * Ignores its arguments; only the three callbacks above and setStatus change the status.
     */
    public void updateStatus(String newStatus, Connection connection){
        
       return;
    }

    public int getStatus() {
        return m_status;
    }
    
    public void setStatus(int status) {
        m_status = status;
    }

} // end ISISConnectionCallback
