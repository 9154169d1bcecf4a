package vrts.ob.common.connection;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.event.EventInfrastructure;

/**
 * Connects and disconnects servers for its callers. Requests are queued in the ConnectionQueue
 * and carried out one after the other on the handler's own thread; the outcome goes to the
 * request's IConnectionCallback and, as a connection event, to the EventInfrastructure.
 */
public class ConnectionHandler implements Runnable
{
	private static final String CONNECTION_BREAK_EVENT = "event.vrts.misc.connection.break";

	/**
	 * Made once by getInstance. The constructor starts the worker thread, so only one handler
	 * thread runs.
	 */
	private static ConnectionHandler m_connectionHandler;

	private Logger m_logger;

	/** container -> listener watching it for a connection break */
	private Hashtable m_breakListeners = new Hashtable();

	private ConnectionHandler()
	{
		// The queue is set up before the thread starts, because run reads it at once.
		ConnectionQueue.init();
		m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
		Thread thread = new Thread(this, "ConnectionHandler");
		// Daemon, so the handler thread does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Synchronized, so two first callers cannot create two handlers with two threads.
	 */
	public static synchronized ConnectionHandler getInstance()
	{
		if (m_connectionHandler == null)
			m_connectionHandler = new ConnectionHandler();
		return m_connectionHandler;
	}

	public boolean isContainerConnected(String serverName, String sessionId)
	{
		DatabaseManager databaseManager = DatabaseManager.getInstance();
		if (databaseManager == null)
			return false;
		return databaseManager.isContainerConnected(serverName, sessionId);
	}

	/**
	 * Queues a connect to the host of the connection information; returns at once.
	 */
	public void connect(IConnectionInfo connectionInfo)
	{
		ConnectionQueue.addRequest(createRequest(ConnectionRequest.CONNECTION_ACTION, connectionInfo));
	}

	/**
	 * Queues a disconnect of the container of the connection information; returns at once.
	 */
	public void disConnect(IConnectionInfo connectionInfo)
	{
		ConnectionQueue.addRequest(createRequest(ConnectionRequest.DISCONNECT, connectionInfo));
	}

	private ConnectionRequest createRequest(String actionType, IConnectionInfo connectionInfo)
	{
		ConnectionRequest request = new ConnectionRequest(actionType);
		request.m_databaseListener = connectionInfo.getDatabaseListener();
		request.m_connectionCallback = connectionInfo.getConnectionCallback();
		// The logon details are read from connectionInfo when the request is queued, not when it
		// is carried out.
		request.m_auth = new AuthenticationInfo(connectionInfo);
		request.m_connInfo = connectionInfo.getConnectionInformation();
		request.m_sessionId = connectionInfo.getSessionId();
		request.m_container = connectionInfo.getContainer();
		return request;
	}

	/**
	 * Waits for requests and carries them out in arrival order.
	 */
	public void run()
	{
		while (true)
		{
			ConnectionRequest request = null;
			// The empty check and the wait share m_waitObject's monitor, so a request added and
			// notified under that monitor between them is not missed.
			synchronized (ConnectionQueue.m_waitObject)
			{
				while ((request = ConnectionQueue.getConnectionRequest()) == null)
				{
					try
					{
						// An interrupt is ignored, and the loop checks the queue again.
						ConnectionQueue.m_waitObject.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
			}
			try
			{
				// Any action other than DISCONNECT is carried out as a connect.
				if (ConnectionRequest.DISCONNECT.equals(request.m_actionType))
					processDisconnect(request);
				else
					processConnect(request);
			}
			catch (RuntimeException e)
			{
				// Logged and dropped, so one failing request neither ends the thread nor stalls
				// the requests behind it.
				m_logger.log(Level.SEVERE, "Error while processing a connection request", e);
			}
		}
	}

	private void processConnect(ConnectionRequest request)
	{
		String serverName = request.m_connInfo.getHost();
		IContainer container = null;
		try
		{
			DatabaseManager databaseManager = DatabaseManager.getInstance();
			if (databaseManager == null)
				throw new XError(-805371772, false);
			container = databaseManager.getContainer(serverName, request.m_databaseListener, request.m_auth);
		}
		catch (XError error)
		{
			m_logger.log(Level.INFO, "Connection to " + serverName + " failed", error);
			request.m_connectionCallback.onConnectFail(error, serverName);
			return;
		}
		catch (RuntimeException e)
		{
			m_logger.log(Level.SEVERE, "Connection to " + serverName + " failed", e);
			// Other runtime failures are wrapped, so onConnectFail always receives an XError.
			request.m_connectionCallback.onConnectFail(new XError(-805371903, false, e), serverName);
			return;
		}

		Connection connection = new Connection(request.m_connInfo, container);
		// The break watch is set up before callers hear of the connection. If the watch fails,
		// that is only logged, and the connect still succeeds.
		watchForBreak(connection);
		request.m_connectionCallback.onConnect(connection);
		EventInfrastructure.getEventInfrastructure().postConnectionEvent(EventInfrastructure.CONNECT, connection);
	}

	/**
	 * The callback is told of the disconnect even when the container refuses it, so a caller
	 * waiting for the status does not wait for ever.
	 */
	private void processDisconnect(ConnectionRequest request)
	{
		IContainer container = request.m_container;
		if (container != null)
		{
			// Removed first, so the listener is forgotten even if unregistering or disconnecting
			// fails.
			BreakListener breakListener = (BreakListener) m_breakListeners.remove(container);
			try
			{
				if (breakListener != null)
					container.unRegisterForEvent(breakListener, CONNECTION_BREAK_EVENT);
				container.disconnect(request.m_databaseListener);
			}
			catch (XError error)
			{
				m_logger.log(Level.WARNING, "Disconnect failed", error);
			}
		}
		// Reached even after a failed disconnect, so a caller waiting for the status is always
		// told.
		request.m_connectionCallback.onDisconnect();
		EventInfrastructure.getEventInfrastructure().postConnectionEvent(EventInfrastructure.DISCONNECT,
			new Connection(request.m_connInfo, container));
	}

	private void watchForBreak(Connection connection)
	{
		BreakListener breakListener = new BreakListener(connection);
		try
		{
			connection.getContainer().registerForEvent(breakListener, CONNECTION_BREAK_EVENT);
			m_breakListeners.put(connection.getContainer(), breakListener);
		}
		catch (XError error)
		{
			m_logger.log(Level.WARNING, "Could not watch the connection for a break", error);
		}
	}

	/**
	 * Posts the break event of its connection when the container reports the break.
	 */
	private class BreakListener implements IDatabaseListener
	{
		private Connection m_connection;

		BreakListener(Connection connection)
		{
			m_connection = connection;
		}

		public void onChange(ChangeNotification notification)
		{
		}

		public void onEvent(EventNotification notification)
		{
			if (CONNECTION_BREAK_EVENT.equals(notification.getNotificationId()))
			{
				// The entry is dropped, so a later disconnect does not try to unregister a
				// listener of a broken connection.
				m_breakListeners.remove(m_connection.getContainer());
				EventInfrastructure.getEventInfrastructure().postConnectionEvent(
					EventInfrastructure.CONNECTION_BREAK, m_connection);
			}
		}

		public void onConnectionBreak(IContainer container)
		{
		}

		public long getId()
		{
			return 0;
		}
	}
}
