/*
 * Plugs the compat30 protocol classes into the shared static factories. attach maps numeric type
 * ids (and one string key) to class names for property value types, DOM streams, connections, a
 * security loader, DOM objects, message objects and a purger, then picks defaults. detach
 * unregisters the same ids and sets the stream and connection defaults back to 0. Each method
 * wraps its steps in a single try that catches Exception and logs at SEVERE, so a failure partway
 * leaves earlier steps in effect and skips later ones. The class-wide logger is built once in the
 * static initializer and used by both methods.
 */
package vrts.ob.ci.compat30.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IPlugin;
import vrts.ob.ci.dom.MessageObjectFactory;
import vrts.ob.ci.dom.PropertyTypeFactory;
import vrts.ob.ci.dom.PurgerFactory;
import vrts.ob.ci.dom.SecurityLoaderFactory;
import vrts.ob.ci.io.DOMStreamFactory;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 *
 *   Class ISISPlugin
 *
 *   Plugin implementation for ISIS
 *
 */

public class ISISPlugin implements IPlugin {
	// DOM I/O stream ids
	public final static int ISIS_INPUT_STREAM = 1050;
	/**
	 * Paired with the input stream id 1050; attach makes these two ids the default DOM input and
	 * output stream types.
	 */
	public final static int ISIS_OUTPUT_STREAM = 1051;
	public final static int UCL_SOCKET_CONNECTION = 1100;
	public final static int ACK_PACKET = 1101;
	public final static int UCL_PACKET = 1102;
	public final static int ISIS_OPERATION = 1103;
	public final static int VSS_INPUT_STREAM = 1302;
	public final static int DCOM_CONNECTION = 1104;
	/**
	 * Registered to the same class name as UCL_SOCKET_CONNECTION, so choosing between the two ids
	 * changes only which id is the default.
	 */
	public final static int UCL_SECURE_SOCKET_CONNECTION = 1105;
	// purger
	public final static int LRU_PURGER = 1110;
	// message types
	public final static int LOGON_REQUEST = 3;
	public final static int LOGON_RESPONSE = 4;
	public final static int EXCHANGE_CAPABILITIES_REQUEST = 1;
	public final static int EXCHANGE_CAPABILITIES_RESPONSE = 2;
	public final static int GET_RANDOM_DATA_REQUEST = 13;
	public final static int GET_RANDOM_DATA_RESPONSE = 14;
	/**
	 * Stays null until the static block below runs; that block runs before any method here, so the
	 * methods use it without a null check.
	 */
	private static Logger m_logger = null;

	// Static block
	static {
		CILogPreferences logPref = CILogPreferences.getInstance();
		VEALogManager logManager = VEALogManager.getInstance();
		// Uses the same logger name as ISISProvider, so both classes write to one logger
		// configured through CILogPreferences.
		m_logger = logManager.getLogger("vrts.ob.ci.utils", logPref);
	}

	/**
	 * @return name of this plugin
	 */
	public String getName() {
		// A fixed literal, not taken from the class object, so renaming the class does not change
		// the reported name.
		return "ISISPlugin";
	}

	/**
	 * attach method is used by the container to attach new plugin.
	 * this method sets some default values.
	 *
	 * @param db DOM database manager reference.
	 */
	public void attach(DatabaseManager db) {
		// Order matters: a default is set only after its class is registered, and the
		// secure-connection probe runs after the connection classes exist.
		try {
			// register group property value type
			PropertyTypeFactory.registerClass(12, "vrts.ob.ci.compat30.dom.DBNode");
			// register ISIS thing
			PropertyTypeFactory.registerClass(13, "vrts.ob.ci.compat30.dom.ISISProvider");
			// Streams
			// register Generic Stream
			DOMStreamFactory.registerClass(VSS_INPUT_STREAM, "vrts.ob.ci.compat30.io.VSSInputStream");
			DOMStreamFactory.registerClass(ISIS_INPUT_STREAM, "vrts.ob.ci.compat30.io.ISISDOMInputStream");
			DOMStreamFactory.registerClass(ISIS_OUTPUT_STREAM, "vrts.ob.ci.compat30.io.ISISDOMOutputStream");
			DOMStreamFactory.setDefaultDOMInputStreamType(ISIS_INPUT_STREAM);
			DOMStreamFactory.setDefaultDOMOutputStreamType(ISIS_OUTPUT_STREAM);
			// Connections
			ConnectionFactory.registerClass(UCL_SOCKET_CONNECTION, "vrts.ob.ci.compat30.net.IsisConnection");
			ConnectionFactory.registerClass(UCL_SECURE_SOCKET_CONNECTION, "vrts.ob.ci.compat30.net.IsisConnection");
			// Secure sockets become the default first; the probe below replaces this only if the
			// lookup throws.
			ConnectionFactory.setDefaultConnectionType(UCL_SECURE_SOCKET_CONNECTION);
			// Security loaders
			SecurityLoaderFactory.registerClass("VSS_Library_Loader",
					"vrts.ob.ci.compat30.net.VSSInitialization");
			// Security loaders are keyed by a string rather than an int id, and detach removes
			// them by the same string.
			SecurityLoaderFactory.setDefaultSecurityLoader("VSS_Library_Loader");
			if (m_logger.isLoggable(Level.INFO))
				m_logger.log(Level.INFO, "Loading Plugins");
			// fall back to the plain socket connection if JSSE is not installed / registered.
			try {
				// The result is discarded; the call is only a probe. Catching Throwable rather
				// than Exception means Errors thrown by the lookup also lead to the plain-socket
				// fallback instead of escaping attach.
				ConnectionFactory.getClassForType(UCL_SECURE_SOCKET_CONNECTION);
			} catch (Throwable t) {
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING, "JSSE not installed properly in JRE.", t);
				if (m_logger.isLoggable(Level.WARNING))
					m_logger.log(Level.WARNING, "Setting UCLSocketConnection as default connection object.");
				ConnectionFactory.setDefaultConnectionType(UCL_SOCKET_CONNECTION);
			}
			// DCOM is registered after the probe but never made the default connection type.
			ConnectionFactory.registerClass(DCOM_CONNECTION, "vrts.ob.ci.compat30.net.DCOMConnection");
			// other
			// register DBNode
			DOMObjectFactory.registerClass(1011, "vrts.ob.ci.compat30.dom.DBNode");
			// 1005 is the value ISISProvider.getDOMObjectType returns. ISISProvider is also
			// registered as property type 13, and DBNode is registered under both 12 and 1011.
			DOMObjectFactory.registerClass(1005,
					"vrts.ob.ci.compat30.dom.ISISProvider");
			// ack object
			DOMObjectFactory.registerClass(ACK_PACKET, "vrts.ob.ci.compat30.net.AckPacket");
			// ucl object
			DOMObjectFactory.registerClass(UCL_PACKET, "vrts.ob.ci.compat30.net.UCLPacket");
			DOMObjectFactory.registerClass(ISIS_OPERATION, "vrts.ob.ci.compat30.dom.ISISOperation");
			DOMObjectFactory.registerClass(1000, "vrts.ob.ci.compat30.dom.PacketData30");
			// Most request/response pairs use consecutive ids with the request odd, e.g. logon 3/4
			// and capabilities 1/2. Web user info (30/31) is the exception.
			MessageObjectFactory.registerClass(LOGON_REQUEST, "vrts.ob.ci.compat30.dom.LogOnRequest");
			MessageObjectFactory.registerClass(LOGON_RESPONSE, "vrts.ob.ci.compat30.dom.LogOnResponse");
			MessageObjectFactory.registerClass(EXCHANGE_CAPABILITIES_REQUEST,
					"vrts.ob.ci.compat30.dom.ExchangeCapabilitiesRequest");
			MessageObjectFactory.registerClass(EXCHANGE_CAPABILITIES_RESPONSE,
					"vrts.ob.ci.compat30.dom.ExchangeCapabilitiesResponse");
			// prepare logon messages
			MessageObjectFactory.registerClass(17,
					"vrts.ob.ci.compat30.dom.PrepareLogonRequest");
			MessageObjectFactory.registerClass(18,
					"vrts.ob.ci.compat30.dom.PrepareLogonResponse");
			// initialization messages ..
			MessageObjectFactory.registerClass(GET_RANDOM_DATA_REQUEST,
					"vrts.ob.ci.compat30.dom.RandomDataRequest");
			MessageObjectFactory.registerClass(GET_RANDOM_DATA_RESPONSE,
					"vrts.ob.ci.compat30.dom.RandomDataResponse");
			// ISISAdapter relates messages.
			MessageObjectFactory.registerClass(5,
					"vrts.ob.ci.compat30.dom.FetchRequest30");
			MessageObjectFactory.registerClass(6,
					"vrts.ob.ci.compat30.dom.FetchResponse30");
			MessageObjectFactory.registerClass(7,
					"vrts.ob.ci.compat30.dom.OperationRequest30");
			MessageObjectFactory.registerClass(8,
					"vrts.ob.ci.compat30.dom.OperationResponse30");
			MessageObjectFactory.registerClass(9,
					"vrts.ob.ci.compat30.dom.DownloadFileRequest30");
			MessageObjectFactory.registerClass(10,
					"vrts.ob.ci.compat30.dom.DownloadFileResponse30");
			// notification relates messages.
			MessageObjectFactory.registerClass(12,
					"vrts.ob.ci.compat30.dom.notify.EventNotification30");
			// Notification ids 11, 12 and 25 have no paired response id.
			MessageObjectFactory.registerClass(11,
					"vrts.ob.ci.compat30.dom.notify.ChangeNotification30");
			MessageObjectFactory.registerClass(25,
					"vrts.ob.ci.compat30.dom.notify.ScalableChangeNotification");
			// web user info messages
			MessageObjectFactory.registerClass(30,
					"vrts.ob.ci.compat30.dom.WebUserInfoRequest");
			MessageObjectFactory.registerClass(31,
					"vrts.ob.ci.compat30.dom.WebUserInfoResponse");
			// Purgers
			PurgerFactory.registerClass(LRU_PURGER, "vrts.ob.ci.compat30.dom.LRUPurger");
			// default purger for isis.
			PurgerFactory.setDefaultPurger(LRU_PURGER);
		} catch (Exception e) {
			// The failure is only logged. Registrations made before the throw remain, and the
			// later ones, such as the default purger, never happen.
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "ISIS Plugin attach failed.", e);
		}
	}

	/**
	 * detach method is used by the container to detach a old plugin.
	 * this method removes all the previous settings.
	 */
	public void detach() {
		// Mirrors attach id for id; any literal changed in one method must be changed in the
		// other, or a stale registration is left behind.
		try {
			// unregister property value type
			PropertyTypeFactory.unRegisterClass(12);
			// unregister ISIS ITs
			PropertyTypeFactory.unRegisterClass(13);
			// Streams
			// unregister Generic Stream
			DOMStreamFactory.unRegisterClass(VSS_INPUT_STREAM);
			DOMStreamFactory.unRegisterClass(ISIS_INPUT_STREAM);
			DOMStreamFactory.unRegisterClass(ISIS_OUTPUT_STREAM);
			// 0 is not registered by attach, so after detach no registered stream is the default.
			DOMStreamFactory.setDefaultDOMInputStreamType(0);
			DOMStreamFactory.setDefaultDOMOutputStreamType(0);
			// Connections
			ConnectionFactory.unRegisterClass(UCL_SOCKET_CONNECTION);
			ConnectionFactory.unRegisterClass(UCL_SECURE_SOCKET_CONNECTION);
			// Reset to 0 whether attach left the secure or the plain socket as default.
			ConnectionFactory.setDefaultConnectionType(0);
			// Security loaders
			SecurityLoaderFactory.unRegisterClass("VSS_Library_Loader");
			// unregister dcom connection
			ConnectionFactory.unRegisterClass(DCOM_CONNECTION);
			// other
			// unregister DBNode
			DOMObjectFactory.unRegisterClass(1011);
			// unregister ISISProvider
			DOMObjectFactory.unRegisterClass(1005);
			// unregister Ack packet
			DOMObjectFactory.unRegisterClass(ACK_PACKET);
			// unregister Ucl Packet
			DOMObjectFactory.unRegisterClass(UCL_PACKET);
			// unregister ISIS operation
			DOMObjectFactory.unRegisterClass(ISIS_OPERATION);
			// unregister Data packet data
			DOMObjectFactory.unRegisterClass(1000);
			// unregister logon request
			MessageObjectFactory.unRegisterClass(LOGON_REQUEST);
			// unregister logon response
			MessageObjectFactory.unRegisterClass(LOGON_RESPONSE);
			// unregister exchange capabilities
			MessageObjectFactory.unRegisterClass(EXCHANGE_CAPABILITIES_REQUEST);
			MessageObjectFactory.unRegisterClass(EXCHANGE_CAPABILITIES_RESPONSE);
			// The prepare-logon pair 17/18 is unregistered by literal here, exactly as it is
			// registered in attach.
			MessageObjectFactory.unRegisterClass(17);
			MessageObjectFactory.unRegisterClass(18);
			MessageObjectFactory.unRegisterClass(GET_RANDOM_DATA_REQUEST);
			MessageObjectFactory.unRegisterClass(GET_RANDOM_DATA_RESPONSE);
			// ISISAdapter relates messages.
			MessageObjectFactory.unRegisterClass(5);
			// Adapter message ids 5 through 10 match the fetch, operation and download-file pairs
			// registered in attach.
			MessageObjectFactory.unRegisterClass(6);
			MessageObjectFactory.unRegisterClass(7);
			MessageObjectFactory.unRegisterClass(8);
			MessageObjectFactory.unRegisterClass(9);
			MessageObjectFactory.unRegisterClass(10);
			// notification relates messages.
			MessageObjectFactory.unRegisterClass(12);
			MessageObjectFactory.unRegisterClass(11);
			MessageObjectFactory.unRegisterClass(25);
			// web user info messages
			MessageObjectFactory.unRegisterClass(30);
			MessageObjectFactory.unRegisterClass(31);
			// This runs last, so an exception from any earlier unregistration also leaves the
			// purger registered.
			PurgerFactory.unRegisterClass(LRU_PURGER);
		} catch (Exception e) {
			// The exception is logged and swallowed; the caller of detach is not told that cleanup
			// stopped early.
			if (m_logger.isLoggable(Level.SEVERE))
				m_logger.log(Level.SEVERE, "ISIS Plugin detach failed.", e);
		}
	}
}
