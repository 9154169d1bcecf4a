/*
 * Stands in for the management server (port 2148), which can't be had: its answer to the host
 * search that Connect > Browse sends by UDP (UDPBroadcast), on this machine only (loopback).
 */
package vrts.ob.stub.server;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Vector;
import java.util.logging.Level;

import vrts.ob.ci.compat30.io.ISISDOMOutputStream;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.Host;

/**
 * Answers a host search (a Uint32 1 sent to UDP port 2148) with this server's host as
 * Host.unmarshall reads it. One server of the machine gets that port; others don't answer.
 */
class HostSearchResponder implements Runnable {

	private static final int HOST_DISCOVERY_OPCODE = 1;

	private final StubServer m_server;
	private final InetAddress m_address;
	private volatile DatagramSocket m_socket;

	HostSearchResponder(StubServer server, InetAddress address) {
		m_server = server;
		m_address = address;
	}

	/** Takes the port and answers on a thread of its own, unless another server holds the port. */
	void start() {
		try {
			m_socket = new DatagramSocket(StubServer.DEFAULT_PORT, m_address);
		} catch (SocketException e) {
			StubServer.m_logger.info("UDP port " + StubServer.DEFAULT_PORT + " taken: host search not answered");
			return;
		}
		new Thread(this, "stub-server-host-search").start();
	}

	void close() {
		if (m_socket != null)
			m_socket.close();
	}

	public void run() {
		byte[] request = new byte[4];
		while (!m_socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(request, request.length);
				m_socket.receive(packet);
				if (packet.getLength() == 4 && ByteBuffer.wrap(request).getInt() == HOST_DISCOVERY_OPCODE) {
					byte[] answer = answer();
					m_socket.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				if (!m_socket.isClosed())
					StubServer.m_logger.log(Level.WARNING, "Host search not answered", e);
			}
		}
	}

	/**
	 * The host as a bare PropertySet: its id and name, the server's version and type, its address
	 * and protocol. Off port 2148 the name carries the port, so that the host found connects.
	 */
	private byte[] answer() throws Exception {
		PropertySet host = (PropertySet) m_server.getStore().fetchByType("VRTS_HostAgent").firstElement();
		Object name = ((PropertySet) host.getProperty("Data").getValue()).getProperty("Host").getValue();
		int port = m_server.getPort();
		if (port != StubServer.DEFAULT_PORT)
			name = "[localhost]:" + port;
		boolean domain = m_server.servesDomain();
		Uint32 version = new Uint32(domain ? ClientSession.DOMAIN_VERSION : ClientSession.SERVER_VERSION);
		Vector addresses = new Vector();
		addresses.addElement(new Uint32(ByteBuffer.wrap(m_address.getAddress()).getInt() & 0xFFFFFFFFL));
		PropertySet protocol = new PropertySet();
		protocol.insert(new Property(6, 0L, "ProtocolName", new SimpleString("UCL")));
		protocol.insert(new Property(3, 0L, "ProtocolVersion", version));
		Vector protocols = new Vector();
		protocols.addElement(protocol);
		PropertySet answer = new PropertySet();
		answer.insert(new Property(11, 0L, "DatabaseId", host.getProperty("ObjectId").getValue()));
		answer.insert(new Property(6, 0L, "Hostname", new SimpleString(name.toString())));
		answer.insert(new Property(3, 0L, "IsisVersion", version));
		int type = domain ? Host.DOMAIN_NODE_TYPE : Host.MANAGED_NODE_TYPE;
		answer.insert(new Property(3, 0L, "IsisType", new Uint32(type)));
		answer.insert(new Property(3, 0L, "HostIP", addresses), false);
		answer.insert(new Property(10, 0L, "SupportedProtocols", protocols), false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		answer.toOutputStream(new ISISDOMOutputStream(bytes));
		return bytes.toByteArray();
	}
}
