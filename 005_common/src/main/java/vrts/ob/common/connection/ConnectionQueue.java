/*
 * Shared static FIFO of pending connection requests: addRequest appends one and wakes a thread
 * waiting on m_waitObject, and getConnectionRequest takes the oldest one or returns null when the
 * queue is empty. init must run first, since it creates the lock and logger that the other methods
 * use.
 */
package vrts.ob.common.connection;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

public class ConnectionQueue {

    private static Vector requestQueue;
    private static Logger m_logger;
    static Object m_waitObject;

    static { // Init the objects
	requestQueue = new Vector();
    }

    static void init() {
	m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");

	m_waitObject = new Object();
    }

    public static void addRequest(ConnectionRequest connRequest) {
	synchronized(m_waitObject) {
	    requestQueue.add(connRequest);
	    m_waitObject.notify();
	}
    }

    public static ConnectionRequest getConnectionRequest() {
	m_logger.log(Level.FINE, "Returning a connection request");
	ConnectionRequest connRequest = null;

	synchronized(m_waitObject) {
	    if (requestQueue.size() > 0) {
		connRequest = (ConnectionRequest)(requestQueue.elementAt(0));
		// remove(Object) drops the first equal entry, which is the element 0 just read.
		requestQueue.remove(connRequest);
	    }
	}

	return connRequest;
    }

    public static int getQueueSize() {
	synchronized(m_waitObject) {
	    return requestQueue.size();
	}
    }
}
