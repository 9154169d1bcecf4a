package vrts.ob.common.event;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Vector;

import vrts.ob.common.connection.Connection;
import vrts.ob.common.connection.IConnectionEventListener;

/**
 * Keeps listeners by event type and hands events of the common layer to them. Listeners of the
 * "CONNECTION" type are IConnectionEventListeners, told of connects, disconnects and breaks.
 */
public class EventInfrastructure
{
	public static final String CONNECTION = "CONNECTION";

	/** kinds of connection events posted with postConnectionEvent */
	public static final int CONNECT = 1;
	public static final int DISCONNECT = 2;
	public static final int CONNECTION_BREAK = 3;

	private static EventInfrastructure m_eventInfrastructure;

	/** event type -> Vector of listeners */
	private HashMap m_listeners = new HashMap();

	private EventInfrastructure()
	{
	}

	/**
	 * Synchronized, so only one instance is ever created.
	 */
	public static synchronized EventInfrastructure getEventInfrastructure()
	{
		if (m_eventInfrastructure == null)
			m_eventInfrastructure = new EventInfrastructure();
		return m_eventInfrastructure;
	}

	public synchronized void addEventListener(EventListener listener, String eventType)
	{
		Vector listeners = (Vector) m_listeners.get(eventType);
		if (listeners == null)
		{
			listeners = new Vector();
			m_listeners.put(eventType, listeners);
		}
		// A listener added twice for the same type is kept once.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/**
	 * Tells every "CONNECTION" listener of a connect, disconnect or break of conn, on the
	 * calling thread.
	 */
	public void postConnectionEvent(int kind, Connection conn)
	{
		Vector listeners;
		synchronized (this)
		{
			listeners = (Vector) m_listeners.get(CONNECTION);
			if (listeners == null)
				return;
			// The copy is taken under the lock and used outside it. A listener may add listeners
			// without deadlock, and the additions do not change this delivery.
			listeners = (Vector) listeners.clone();
		}
		for (int i = 0; i < listeners.size(); i++)
		{
			// Every CONNECTION listener must be an IConnectionEventListener. Otherwise this cast
			// throws, and the listeners after it miss the event.
			IConnectionEventListener listener = (IConnectionEventListener) listeners.elementAt(i);
			// An unknown kind notifies no one.
			if (kind == CONNECT)
				listener.processConnectEvent(conn);
			else if (kind == DISCONNECT)
				listener.processDisconnectEvent(conn);
			else if (kind == CONNECTION_BREAK)
				listener.processConnectionBreakEvent(conn);
		}
	}
}
