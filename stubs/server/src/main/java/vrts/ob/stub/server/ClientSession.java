/*
 * Stands in for the management server (port 2148), which can't be had: one client connection,
 * speaking the wire format the program's own classes (part 003) write and read.
 */
package vrts.ob.stub.server;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.compat30.io.ISISDOMInputStream;
import vrts.ob.ci.compat30.io.ISISDOMOutputStream;
import vrts.ob.ci.dom.Capabilities;
import vrts.ob.ci.dom.MessageConstants;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.io.DataMarshallException;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.DOMString;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.encryption.DESEncryptor;
import vrts.ob.ci.utils.encryption.des.DESKey;

/**
 * Reads the frames of one connection (as UCLPacket writes them), answers each request from the
 * {@link ObjectStore}, and pushes change notifications. The server reports version 32, so the
 * program logs on with the DES-encrypted user and password (UCLSocketConnection); serving a
 * domain, it reports version 33 in stand-alone mode, where the program opens a session through the
 * sign-in library and sends user and password in a SecureLogonRequest.
 */
class ClientSession implements Runnable {

	private static final String UCL_HEADER_STRING = "\r\n--#UCL_DATA_HEAD#--";
	private static final String UCL_FOOTER_STRING = "\r\n--#UCL_DATA__END#--";

	/** Frame send types: an answer, a request that wants an answer, a one-way packet. */
	private static final int PACKET_RECV = 1;
	private static final int PACKET_SEND = 3;

	static final int SERVER_VERSION = 32;
	static final int DOMAIN_VERSION = 33;

	/** Server mode of a version 33 server that is not in a central domain (Capabilities30). */
	private static final int STAND_ALONE_MODE = 1;

	/** Sign-in security level under which the program reads the socket as it is. */
	private static final int VSS_NOSSL = 2;

	/** Logon type of a version 33 server (PrepareLogonRequest.VSS_AUTHENTICATION_TYPE). */
	private static final int VSS_AUTHENTICATION_TYPE = 8;

	/** Random data bounds, as RandomDataRequest keeps them. */
	private static final int MINIMUM_DATA_LENGTH = 512;
	private static final int MAXIMUM_DATA_LENGTH = 2048;

	private final StubServer m_server;
	private final ObjectStore m_store;
	private final Socket m_socket;
	private final ISISDOMInputStream m_in;
	private final SecureRandom m_random = new SecureRandom();

	/** What the handshake settled: DES mode (1 ECB, 2 CBC), key index and the random data. */
	private int m_encryption;
	private int m_keyIndex;
	private byte[] m_randomData;
	private volatile boolean m_loggedOn;
	/** The user logged on, whom the alerts of this session's operations name. */
	private String m_user;

	/** Ids of pushed packets, kept apart from the ids the program gives its requests. */
	private int m_pushId = 0x40000000;

	ClientSession(StubServer server, Socket socket) throws IOException {
		m_server = server;
		m_store = server.getStore();
		m_socket = socket;
		m_in = new ISISDOMInputStream(socket.getInputStream());
	}

	boolean isLoggedOn() {
		return m_loggedOn;
	}

	/** The user logged on and the address the connection came from, as Finger answers them. */
	PropertySet getUserEntry() throws XError {
		PropertySet entry = new PropertySet();
		entry.insert(new Property(7, 0L, "UserName", new UnicodeString(m_user)));
		entry.insert(new Property(6, 0L, "IpAddress", new SimpleString(m_socket.getInetAddress().getHostAddress())));
		return entry;
	}

	void close() {
		try {
			m_socket.close();
		} catch (IOException e) {
		}
	}

	public void run() {
		try {
			while (true) {
				// header string, user field, body length, send type, message id, result
				m_in.skipString();
				m_in.readIntFromStream();
				int size = m_in.readIntFromStream();
				int sendType = m_in.readIntFromStream();
				int messageId = m_in.readIntFromStream();
				m_in.readIntFromStream();
				if (size != 0)
					m_in.fillBuffer(size);
				m_in.skipString();
				// Acknowledgements of pushed packets need no answer.
				if (sendType == PACKET_RECV || size == 0)
					continue;
				PropertySet request = new PropertySet();
				request.fromInputStream(m_in);
				handle(messageId, request);
			}
		} catch (EOFException e) {
		} catch (Exception e) {
			if (!m_socket.isClosed())
				StubServer.m_logger.log(Level.WARNING, "Session ended", e);
		} finally {
			close();
			m_server.removeSession(this);
		}
	}

	/** Answers one request; the answer carries the request's message type plus one. */
	private void handle(int messageId, PropertySet request) throws Exception {
		int type = ((Uint32) value(request, "Message")).intValue();
		PropertySet reply = new PropertySet();
		PropertySet changed = new PropertySet();
		Vector notices = new Vector();
		int result;
		try {
			if (type == 1)
				result = exchangeCapabilities(request, reply);
			else if (type == 13)
				result = randomData(request, reply);
			else if (type == MessageConstants.PREPARE_LOGON_REQUEST)
				result = prepareLogOn(reply);
			else if (type == 3)
				result = logOn(request, reply);
			else if (!m_loggedOn)
				result = ObjectStore.E_ACCESSDENIED;
			else if (type == MessageConstants.FETCH_REQUEST)
				result = fetch(request, reply);
			else if (type == MessageConstants.OPERATION_REQUEST)
				result = operate(request, reply, changed, notices);
			else if (type == MessageConstants.DOWNLOAD_FILE_REQUEST)
				result = download(request, reply);
			else
				result = ObjectStore.E_NOTIMPL;
		} catch (IllegalArgumentException e) {
			StubServer.m_logger.info("Refused request of type " + type + ": " + e.getMessage());
			result = ObjectStore.E_INVALIDARG;
		} catch (RuntimeException e) {
			StubServer.m_logger.log(Level.WARNING, "Bad request of type " + type, e);
			result = ObjectStore.E_INVALIDARG;
		}
		reply.insert(new Property(3, 0L, "Message", new Uint32(type + 1)), false);
		reply.insert(new Property(3, 0L, "Result", new Uint32(result)));
		send(PACKET_RECV, messageId, result, reply);
		for (int i = 0; i < notices.size(); i++)
			m_server.notifyEvent((PropertySet) notices.elementAt(i));
		// Handing out ids and reading the alert log change nothing and are no task; harness
		// operations push their own notices.
		GUID interfaceId = (GUID) value(request, "InterfaceId");
		if (type == MessageConstants.OPERATION_REQUEST && result == 0 && notices.isEmpty()
				&& !ObjectStore.ID_INTERFACE.equals(interfaceId) && !AlertLog.LOG_INTERFACE.equals(interfaceId)) {
			VxObjID objectId = (VxObjID) value(request, "ObjectId");
			int minor = ((Uint32) value(request, "MinorCode")).intValue();
			m_server.notifyChange(objectId, m_store.getType(objectId), changed);
			m_server.notifyAdd(m_store.addTask(objectId, interfaceId,
					((Uint32) value(request, "MajorCode")).intValue(), minor));
			m_server.notifyEvent(m_store.logOperation(objectId, interfaceId, minor, changed, m_user));
		}
	}

	/**
	 * Capabilities of a version 32 server: the program's DES mode and a key index below the
	 * number of keys the program has (its EncryptionKeyIndex).
	 */
	private int exchangeCapabilities(PropertySet request, PropertySet reply) throws XError {
		if (m_server.servesDomain())
			return exchangeCapabilities33(reply);
		m_encryption = ((Uint32) value(request, "Encryption")).intValue();
		Uint32 clientKeys = (Uint32) value((PropertySet) value(request, "Data"), "EncryptionKeyIndex");
		int keys = Math.min(DESKey.getNumberOfDefaultKeys(),
				clientKeys == null ? 1 : Math.max(1, clientKeys.intValue()));
		m_keyIndex = m_random.nextInt(keys);
		PropertySet data = new PropertySet();
		data.insert(new Property(3, 0L, "EncryptionKeyIndex", new Uint32(m_keyIndex)));
		reply.insert(new Property(3, 0L, "Version", new Uint32(SERVER_VERSION)));
		reply.insert(new Property(3, 0L, "Encryption", new Uint32(m_encryption)));
		reply.insert(new Property(3, 0L, "Compression", new Uint32(0)));
		reply.insert(new Property(3, 0L, "Authentication", new Uint32(Capabilities.NATIVE_AUTHENTICATION)));
		reply.insert(new Property(10, 0L, "Data", data));
		return 0;
	}

	/**
	 * Capabilities of a version 33 server in the layout Capabilities30 reads for it: the manager
	 * agent's id, no SSL, stand-alone mode.
	 */
	private int exchangeCapabilities33(PropertySet reply) throws XError {
		reply.insert(new Property(3, 0L, "Version", new Uint32(DOMAIN_VERSION)));
		reply.insert(new Property(9, 0L, "AgentID", m_store.getRootAgentId()));
		reply.insert(new Property(3, 0L, "SecurityLevel", new Uint32(VSS_NOSSL)));
		reply.insert(new Property(3, 0L, "Compression", new Uint32(0)));
		reply.insert(new Property(3, 0L, "ServerMode", new Uint32(STAND_ALONE_MODE)));
		return 0;
	}

	/** In stand-alone mode no authentication broker is needed: the broker list is empty. */
	private int prepareLogOn(PropertySet reply) throws XError {
		if (!m_server.servesDomain())
			return ObjectStore.E_NOTIMPL;
		reply.insert(new Property(3, 0L, "LogonType", new Uint32(VSS_AUTHENTICATION_TYPE)));
		reply.insert(new Property(10, 0L, "BrokerList", new PropertySet()));
		return 0;
	}

	/** Checks the user and password of a SecureLogonRequest (version 33, stand-alone mode). */
	private int secureLogOn(PropertySet request) {
		Object user = value(request, "UserName");
		Object password = value(request, "Password");
		if (user == null || password == null || !m_server.accepts(user.toString(), password.toString())) {
			StubServer.m_logger.info("Log-on refused" + (user == null ? "" : " for " + user));
			return ObjectStore.E_ACCESSDENIED;
		}
		m_user = user.toString();
		m_loggedOn = true;
		return 0;
	}

	private int randomData(PropertySet request, PropertySet reply) throws XError {
		Uint32 length = (Uint32) value(request, "Length");
		int size = length == null ? MINIMUM_DATA_LENGTH : length.intValue();
		m_randomData = new byte[Math.min(Math.max(size, MINIMUM_DATA_LENGTH), MAXIMUM_DATA_LENGTH)];
		m_random.nextBytes(m_randomData);
		reply.insert(new Property(8, 0L, "Data", new Binary(m_randomData)));
		return 0;
	}

	/**
	 * Decrypts the log-on data with the agreed DES key and checks the user and password in it;
	 * the random data sent before must come back unchanged around them.
	 */
	private int logOn(PropertySet request, PropertySet reply) {
		m_loggedOn = false;
		if (m_server.servesDomain())
			return secureLogOn(request);
		Binary data = (Binary) value(request, "Data");
		byte[] random = m_randomData;
		m_randomData = null;
		if (data == null || random == null)
			return ObjectStore.E_ACCESSDENIED;
		String[] fields;
		try {
			DESEncryptor encryptor = new DESEncryptor(m_encryption, new DESKey(m_keyIndex));
			fields = readLogOnFields(encryptor.decrypt(data.toBytes()), random);
		} catch (RuntimeException e) {
			fields = null;
		}
		if (fields == null || !m_server.accepts(fields[0], fields[1])) {
			StubServer.m_logger.info("Log-on refused" + (fields == null ? "" : " for " + fields[0]));
			return ObjectStore.E_ACCESSDENIED;
		}
		m_user = fields[0];
		m_loggedOn = true;
		return 0;
	}

	/**
	 * Splits the decrypted log-on block as LogOnRequest builds it: 64 random bytes, user,
	 * 128 random bytes, password, 128, system, 128, domain, the rest of the random data; each
	 * field a UnicodeString (char count and UTF-16BE).
	 *
	 * @return user, password, system and domain, or null if the block does not fit the random data
	 */
	private static String[] readLogOnFields(byte[] plain, byte[] random) {
		int[] chunkEnds = { 64, 192, 320, 448 };
		String[] fields = new String[4];
		ByteBuffer buffer = ByteBuffer.wrap(plain);
		int randomOffset = 0;
		try {
			for (int i = 0; i < 4; i++) {
				if (!sameBytes(buffer, random, randomOffset, chunkEnds[i]))
					return null;
				randomOffset = chunkEnds[i];
				byte[] chars = new byte[2 * buffer.getInt()];
				buffer.get(chars);
				fields[i] = new String(chars, StandardCharsets.UTF_16BE);
			}
		} catch (BufferUnderflowException | NegativeArraySizeException e) {
			return null;
		}
		if (buffer.remaining() != random.length - randomOffset
				|| !sameBytes(buffer, random, randomOffset, random.length))
			return null;
		return fields;
	}

	private static boolean sameBytes(ByteBuffer buffer, byte[] random, int from, int to) {
		for (int i = from; i < to; i++) {
			if (buffer.get() != random[i])
				return false;
		}
		return true;
	}

	/**
	 * Fetch by ids (1), type (2), query (3) or interface (4); the answer always holds the
	 * Objects, Types and Providers arrays.
	 */
	private int fetch(PropertySet request, PropertySet reply) throws XError {
		int criteria = ((Uint32) value(request, "Criteria")).intValue();
		PropertySet data = (PropertySet) value(request, "Data");
		Vector objects = new Vector();
		Vector types = new Vector();
		Vector providers = new Vector();
		Vector reparsed = new Vector();
		if (criteria == 1) {
			objects = m_store.fetchByIds((Vector) value(data, "Data"));
			reparsed = m_store.fetchReparsed((Vector) value(data, "Data"));
		} else if (criteria == 2) {
			String type = value(data, "Type").toString();
			if (type.equals("VRTS_Type"))
				types = m_store.getTypes();
			else if (type.equals("VRTS_Provider"))
				providers = m_store.getProviders();
			else
				objects = m_store.fetchByType(type);
		} else if (criteria == 3) {
			objects = m_store.fetchByQuery(value(data, "Query").toString());
		} else if (criteria == 4) {
			objects = m_store.fetchByInterface((GUID) value(data, "InterfaceId"),
					value(data, "Type").toString());
		} else {
			return ObjectStore.E_INVALIDARG;
		}
		GUID agentId = (GUID) value(request, "AgentID");
		if (m_server.servesDomain())
			return fetch33(agentId, m_store.servedBy(agentId, objects), types, providers, reparsed, reply);
		PropertySet answer = new PropertySet();
		answer.insert(new Property(12, 0L, "Objects", objects), false);
		answer.insert(new Property(15, 0L, "Types", types), false);
		answer.insert(new Property(13, 0L, "Providers", providers), false);
		answer.insert(new Property(9, 0L, "AgentId", agentId == null ? new GUID() : agentId));
		reply.insert(new Property(10, 0L, "Data", answer));
		return 0;
	}

	/**
	 * The answer of a version 33 server (FetchResponse30.unmarshall33): one AgentData entry for
	 * the agent asked, whose Objects hold the objects or the type objects, or else its Providers;
	 * then the entries of the reparse points asked for.
	 */
	private int fetch33(GUID agentId, Vector objects, Vector types, Vector providers, Vector reparsed,
			PropertySet reply) throws XError {
		PropertySet agentData = new PropertySet();
		agentData.insert(new Property(9, 0L, "AgentID", agentId));
		if (!providers.isEmpty())
			agentData.insert(new Property(13, 0L, "Providers", providers), false);
		else if (!types.isEmpty())
			agentData.insert(new Property(15, 0L, "Objects", types), false);
		else
			agentData.insert(new Property(12, 0L, "Objects", objects), false);
		PropertySet entry = new PropertySet();
		entry.insert(new Property(10, 0L, "Data", agentData));
		Vector entries = new Vector();
		entries.addElement(entry);
		entries.addAll(reparsed);
		PropertySet answer = new PropertySet();
		answer.insert(new Property(10, 0L, "AgentData", entries), false);
		reply.insert(new Property(10, 0L, "Data", answer));
		return 0;
	}

	private int operate(PropertySet request, PropertySet reply, PropertySet changed, Vector notices)
			throws XError {
		if (!m_store.serves((GUID) value(request, "AgentID"), (VxObjID) value(request, "ObjectId")))
			return ObjectStore.E_NOTFOUND;
		if (((Uint32) value(request, "MajorCode")).intValue() == 1)
			return operateHarness(request, reply, notices);
		PropertySet output = new PropertySet();
		int result = m_store.operate((VxObjID) value(request, "ObjectId"),
				(GUID) value(request, "InterfaceId"), ((Uint32) value(request, "MajorCode")).intValue(),
				((Uint32) value(request, "MinorCode")).intValue(), (PropertySet) value(request, "Data"),
				changed, output);
		if (result == 0 && ObjectStore.ID_INTERFACE.equals(value(request, "InterfaceId"))
				&& ((Uint32) value(request, "MinorCode")).intValue() == 4)
			m_server.finger(output);
		reply.insert(new Property(10, 0L, "Data", output));
		return result;
	}

	/** An operation of the test harness provider (major 1), whose notices are pushed after the answer. */
	private int operateHarness(PropertySet request, PropertySet reply, Vector notices) throws XError {
		PropertySet output = new PropertySet();
		int result = m_store.operateHarness((VxObjID) value(request, "ObjectId"),
				(GUID) value(request, "InterfaceId"), ((Uint32) value(request, "MinorCode")).intValue(),
				(PropertySet) value(request, "Data"), notices, output);
		reply.insert(new Property(10, 0L, "Data", output));
		return result;
	}

	/** Sends the file named by an extension object's ImageFile. */
	private int download(PropertySet request, PropertySet reply) throws XError {
		File file = m_store.getFile(value(request, "ImageFile").toString());
		if (file == null)
			return ObjectStore.E_FILENOTFOUND;
		try {
			reply.insert(new Property(8, 0L, "Data", new Binary(Files.readAllBytes(file.toPath()))));
		} catch (IOException e) {
			StubServer.m_logger.log(Level.WARNING, "Cannot read " + file, e);
			return ObjectStore.E_FILENOTFOUND;
		}
		return 0;
	}

	/**
	 * Pushes event.vrts.dom.object.TYPE.data.change with the changed properties, as a packet
	 * that needs no acknowledgement; in a domain once for each agent whose view holds the object
	 * (TRANSIENT_ID), so the program's agent and domain containers both follow.
	 */
	void pushChange(VxObjID objectId, String type, PropertySet changed) {
		GUID[] views = m_store.getViewsOf(objectId);
		for (int i = 0; i < views.length; i++)
			pushChange(objectId, type, changed, views[i]);
	}

	private void pushChange(VxObjID objectId, String type, PropertySet changed, GUID agentId) {
		try {
			PropertySet notification = new PropertySet();
			if (agentId != null)
				notification.insert(new Property(9, 0L, "TRANSIENT_ID", agentId));
			notification.insert(new Property(3, 0L, "Message", new Uint32(11)));
			notification.insert(new Property(3, 0L, "Flags", new Uint32(0)));
			notification.insert(new Property(6, 0L, "NotificationId",
					new SimpleString("event.vrts.dom.object." + type + ".data.change")));
			notification.insert(new Property(11, 0L, "ObjectId", objectId));
			notification.insert(new Property(6, 0L, "ObjectType", new SimpleString(type)));
			notification.insert(new Property(10, 0L, "Data", changed));
			synchronized (this) {
				send(PACKET_SEND, m_pushId++, 0, notification);
			}
		} catch (Exception e) {
			StubServer.m_logger.log(Level.WARNING, "Cannot push a change", e);
		}
	}

	/**
	 * Pushes event.vrts.dom.object.VRTS_Task.object.add with the new task (a DBNode in a
	 * PropertySet, as ChangeNotification30 reads it) or event.vrts.dom.object.VRTS_Task.object.delete
	 * with the properties of the removed task, as a packet that needs no acknowledgement.
	 *
	 * @param change "object.add" or "object.delete"
	 */
	void pushTask(String change, VxObjID taskId, PropertySet data) {
		try {
			PropertySet notification = new PropertySet();
			notification.insert(new Property(3, 0L, "Message", new Uint32(11)));
			notification.insert(new Property(3, 0L, "Flags", new Uint32(0)));
			notification.insert(new Property(6, 0L, "NotificationId",
					new SimpleString("event.vrts.dom.object." + ObjectStore.TASK_TYPE + "." + change)));
			notification.insert(new Property(11, 0L, "ObjectId", taskId));
			notification.insert(new Property(6, 0L, "ObjectType", new SimpleString(ObjectStore.TASK_TYPE)));
			notification.insert(new Property(10, 0L, "Data", data));
			synchronized (this) {
				send(PACKET_SEND, m_pushId++, 0, notification);
			}
		} catch (Exception e) {
			StubServer.m_logger.log(Level.WARNING, "Cannot push a task's " + change, e);
		}
	}

	/**
	 * Pushes a whole notification (a change notice, message 11, or an event, message 12) as a
	 * packet that needs no acknowledgement.
	 */
	void pushEvent(PropertySet event) {
		try {
			synchronized (this) {
				send(PACKET_SEND, m_pushId++, 0, event);
			}
		} catch (Exception e) {
			StubServer.m_logger.log(Level.WARNING, "Cannot push " + event.getProperty("NotificationId"), e);
		}
	}

	/** Writes one frame as UCLPacket reads it. */
	private synchronized void send(int sendType, int messageId, int result, PropertySet body)
			throws IOException, DataMarshallException {
		ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
		body.toOutputStream(new ISISDOMOutputStream(bodyBytes));
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		ISISDOMOutputStream out = new ISISDOMOutputStream(frame);
		out.writeString(new DOMString(UCL_HEADER_STRING));
		out.writeUint32(0);
		out.writeUint32(bodyBytes.size());
		out.writeUint32(sendType);
		out.writeUint32(messageId);
		out.writeUint32(result);
		out.writeBytes(bodyBytes.toByteArray());
		out.writeString(new DOMString(UCL_FOOTER_STRING));
		m_socket.getOutputStream().write(frame.toByteArray());
	}

	private static Object value(PropertySet set, String key) {
		Property property = set == null ? null : set.getProperty(key);
		return property == null ? null : property.getValue();
	}
}
