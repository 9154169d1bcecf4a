/*
 * Stands in for the management server (port 2148), which can't be had: a small server on this
 * machine only (loopback) that logs on the one user it is given, serves the sample bulbs and
 * tubes with their operations and change notifications, and hands out the extension jars.
 */
package vrts.ob.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.io.ISISDOMOutputStream;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * Accepts connections on the loopback address and runs one {@link ClientSession} per
 * connection.<BR>
 * Command line: <code>StubServer --user NAME --password WORD [--port N]
 * [--bulb-extension JAR] [--web-extension JAR] [--version 32|33]</code>; version 33 serves a
 * domain of this host's agents.
 */
public class StubServer implements Runnable {

	public static final int DEFAULT_PORT = 2148;

	/** Stream type under which this server registers the output stream, if nobody has one. */
	private static final int OUTPUT_STREAM_TYPE = 2148;

	/**
	 * How long a finished task stays, so the task view shows it done, before this server removes
	 * it; TestAsynchOperation waits for the removal before it runs the next operation.
	 */
	static final long TASK_LIFETIME = 10000;

	static final Logger m_logger = Logger.getLogger("vrts.ob.stub.server");

	private final ServerSocket m_serverSocket;
	private final ObjectStore m_store;
	private final String m_user;
	private final String m_password;
	private final List m_sessions = new CopyOnWriteArrayList();
	private final Timer m_taskTimer = new Timer("stub-server-tasks", true);
	private final HostSearchResponder m_hostSearch;
	private volatile boolean m_domain;

	/**
	 * Opens the port; {@link #start()} begins accepting.
	 *
	 * @param port the port, 0 for any free one
	 * @param user the one user accepted
	 * @param password that user's password
	 * @param bulbExtension the bulb extension jar, or null
	 * @param webExtension the web plug-in jar, or null
	 */
	public StubServer(int port, String user, String password, File bulbExtension,
			File webExtension) throws IOException, XError {
		useOutputStream();
		m_user = user;
		m_password = password;
		m_store = new ObjectStore(bulbExtension, webExtension);
		m_serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		m_hostSearch = new HostSearchResponder(this, m_serverSocket.getInetAddress());
	}

	/**
	 * PropertySet marshalling asks the stream factory for the default output stream, which the
	 * program's plug-in registers; without the plug-in this server registers the same class.
	 */
	private static synchronized void useOutputStream() {
		try {
			DOMStreamFactory.getDefaultDOMOutputStream(new ByteArrayOutputStream());
			return;
		} catch (Exception e) {
		}
		try {
			DOMStreamFactory.registerClass(OUTPUT_STREAM_TYPE, ISISDOMOutputStream.class.getName());
		} catch (Exception e) {
		}
		DOMStreamFactory.setDefaultDOMOutputStreamType(OUTPUT_STREAM_TYPE);
	}

	public int getPort() {
		return m_serverSocket.getLocalPort();
	}

	ObjectStore getStore() {
		return m_store;
	}

	/**
	 * Answers as a version 33 server, the manager of a domain of this host's agents (see
	 * {@link ObjectStore#serveDomain()}); call before {@link #start()}.
	 */
	public void serveDomain() throws XError {
		m_store.serveDomain();
		m_domain = true;
	}

	boolean servesDomain() {
		return m_domain;
	}

	/** Starts accepting connections, and answering the host search, on threads of their own. */
	public void start() {
		new Thread(this, "stub-server-" + getPort()).start();
		m_hostSearch.start();
	}

	public void run() {
		m_logger.info("Stand-in server listening on " + m_serverSocket.getLocalSocketAddress());
		while (!m_serverSocket.isClosed()) {
			try {
				Socket socket = m_serverSocket.accept();
				ClientSession session = new ClientSession(this, socket);
				m_sessions.add(session);
				new Thread(session, "stub-server-session-" + socket.getPort()).start();
			} catch (IOException e) {
				if (!m_serverSocket.isClosed())
					m_logger.log(Level.WARNING, "Accept failed", e);
			}
		}
	}

	/** Stops accepting and closes every session. */
	public void close() throws IOException {
		m_serverSocket.close();
		m_hostSearch.close();
		m_taskTimer.cancel();
		for (Iterator it = m_sessions.iterator(); it.hasNext();)
			((ClientSession) it.next()).close();
	}

	void removeSession(ClientSession session) {
		m_sessions.remove(session);
	}

	/** Finger: for each logged-on session, the user and the address it came from. */
	void finger(PropertySet users) throws XError {
		int count = 0;
		for (Iterator it = m_sessions.iterator(); it.hasNext();) {
			ClientSession session = (ClientSession) it.next();
			if (session.isLoggedOn())
				users.insert(new Property(10, 0L, "User" + count++, session.getUserEntry()));
		}
	}

	/** Whether the user and password are the ones this server was given. */
	boolean accepts(String user, String password) {
		return m_user.equals(user) && m_password.equals(password);
	}

	/** Pushes a data change of an object to every logged-on session. */
	void notifyChange(VxObjID objectId, String type, PropertySet changed) {
		for (Iterator it = m_sessions.iterator(); it.hasNext();) {
			ClientSession session = (ClientSession) it.next();
			if (session.isLoggedOn())
				session.pushChange(objectId, type, changed);
		}
	}

	/**
	 * Pushes a whole notification (a harness object's change notice or an alert of the log) to
	 * every logged-on session.
	 */
	void notifyEvent(PropertySet event) {
		for (Iterator it = m_sessions.iterator(); it.hasNext();) {
			ClientSession session = (ClientSession) it.next();
			if (session.isLoggedOn())
				session.pushEvent(event);
		}
	}

	/**
	 * Pushes a new task (DBNode wire form) to every logged-on session, and after
	 * {@link #TASK_LIFETIME} removes it and pushes its removal.
	 */
	void notifyAdd(PropertySet task) {
		final VxObjID taskId = (VxObjID) task.getProperty("ObjectId").getValue();
		notifyTask("object.add", taskId, task);
		m_taskTimer.schedule(new TimerTask() {
			public void run() {
				PropertySet removed = m_store.removeTask(taskId);
				if (removed != null)
					notifyTask("object.delete", taskId, removed);
			}
		}, TASK_LIFETIME);
	}

	private void notifyTask(String change, VxObjID taskId, PropertySet data) {
		for (Iterator it = m_sessions.iterator(); it.hasNext();) {
			ClientSession session = (ClientSession) it.next();
			if (session.isLoggedOn())
				session.pushTask(change, taskId, data);
		}
	}

	public static void main(String[] args) throws Exception {
		int port = DEFAULT_PORT;
		String user = null;
		String password = null;
		File bulbExtension = null;
		File webExtension = null;
		int version = 32;
		for (int i = 0; i + 1 < args.length; i += 2) {
			if (args[i].equals("--port"))
				port = Integer.parseInt(args[i + 1]);
			else if (args[i].equals("--user"))
				user = args[i + 1];
			else if (args[i].equals("--password"))
				password = args[i + 1];
			else if (args[i].equals("--bulb-extension"))
				bulbExtension = new File(args[i + 1]);
			else if (args[i].equals("--web-extension"))
				webExtension = new File(args[i + 1]);
			else if (args[i].equals("--version"))
				version = Integer.parseInt(args[i + 1]);
		}
		if (user == null || password == null || args.length % 2 != 0 || (version != 32 && version != 33)) {
			System.err.println("Usage: StubServer --user NAME --password WORD [--port N]"
					+ " [--bulb-extension JAR] [--web-extension JAR] [--version 32|33]");
			System.exit(2);
		}
		StubServer server = new StubServer(port, user, password, bulbExtension, webExtension);
		if (version == 33)
			server.serveDomain();
		server.start();
	}
}
