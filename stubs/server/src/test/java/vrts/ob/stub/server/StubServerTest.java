package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

/**
 * Runs the program's own client (DatabaseManager.getContainer, as the GUI calls it) against the
 * stand-in server on a free loopback port.
 */
public class StubServerTest {

	static final String ON_OFF = "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}";
	private static final String BRIGHTNESS = "{3B4E39F1-86F8-11D3-AB8E-00C04F87C098}";

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private StubServer m_server;
	private IContainer m_container;
	private final Listener m_listener = new Listener();

	@BeforeClass
	public static void useTemporaryHome() throws Exception {
		File home = File.createTempFile("stub-server-home", "");
		home.delete();
		home.mkdirs();
		System.setProperty("user.home", home.getPath());
		// as the program's start and TestClass do before any connection
		Debug.initDebug(false);
	}

	@After
	public void stop() throws Exception {
		if (m_container != null)
			m_container.disconnect(m_listener);
		if (m_server != null)
			m_server.close();
	}

	/** Records the change notifications the client hands on. */
	static class Listener implements IDatabaseListener {
		final Vector m_changes = new Vector();
		final CountDownLatch m_changed = new CountDownLatch(1);

		public void onChange(ChangeNotification notification) {
			m_changes.addElement(notification.getNotificationId());
			m_changed.countDown();
		}

		public void onEvent(EventNotification notification) {
		}

		public void onConnectionBreak(IContainer container) {
		}

		public long getId() {
			return 1000;
		}
	}

	static class Credentials implements IAuthorisable {
		private final String m_user;
		private final String m_password;
		private final Map m_values = new HashMap();

		Credentials(String user, String password) {
			m_user = user;
			m_password = password;
		}

		public String getUserName() {
			return m_user;
		}

		public String getPasswd() {
			return m_password;
		}

		public Object getValue(String key) {
			return m_values.get(key);
		}

		public void setValue(String key, Object value) {
			m_values.put(key, value);
		}
	}

	private IContainer connect(String password) throws Exception {
		if (m_server == null) {
			m_server = new StubServer(0, "operator", "lamp-secret", makeJar("bulb.jar"), null);
			m_server.start();
		}
		return DatabaseManager.getInstance().getContainer("[127.0.0.1]:" + m_server.getPort(),
				m_listener, new Credentials("operator", password));
	}

	private File makeJar(String name) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("ExtensionVersion", "2.5");
		File jar = m_folder.newFile(name);
		new JarOutputStream(new FileOutputStream(jar), manifest).close();
		return jar;
	}

	static IData named(Vector objects, String name) {
		for (int i = 0; i < objects.size(); i++) {
			IData object = (IData) objects.elementAt(i);
			if (object.getProperty("Name").getValue().toString().equals(name))
				return object;
		}
		fail(name + " not fetched");
		return null;
	}

	static ISISOperation operation(IData object, int minor, String interfaceId,
			PropertySet input) throws Exception {
		ISISOperation operation = new ISISOperation(0, minor);
		operation.setOperationValue("ObjectId", object.getId());
		operation.setOperationValue("InterfaceId", new GUID(interfaceId));
		operation.setOperationValue("InputPropertySet", input);
		return operation;
	}

	@Test
	public void switchesABulbOnAndNotifies() throws Exception {
		m_container = connect("lamp-secret");
		m_container.registerForEvent(m_listener, "event.vrts.dom.object.VRTS_Sample_Bulb.data.change");
		IData bulb = named(m_container.getObjects("VRTS_Sample_Bulb"), "Bulb2");
		assertEquals("2", bulb.getProperty("State").getValue().toString());
		assertTrue(bulb.queryInterfaces().contains(new GUID(ON_OFF)));

		OperationResponse response = bulb.callDispatch(operation(bulb, 1, ON_OFF, new PropertySet()));

		assertTrue(response.isOperationSuccess());
		assertTrue(m_listener.m_changed.await(10, TimeUnit.SECONDS));
		assertEquals("event.vrts.dom.object.VRTS_Sample_Bulb.data.change", m_listener.m_changes.firstElement());
		assertEquals("1", bulb.getProperty("State").getValue().toString());
	}

	@Test
	public void createsAGroupNodeUnderTheSystemGroup() throws Exception {
		m_container = connect("lamp-secret");
		IData system = (IData) m_container.getObjects("VRTS_SystemGroup").firstElement();
		Vector types = new Vector();
		types.addElement("VRTS_Sample_Tube");

		// the system provider creates it, with an id the server hands out
		IData group = m_container.createGroupNode(new UnicodeString("Tubes"), types);

		assertEquals("system", group.getCreatorProvider().getName());
		assertTrue(system.getChildren("VRTS_Object").contains(group.getId()));
		assertTrue(group.getParents("VRTS_Object").contains(system.getId()));
		assertEquals(2, group.getChildren("VRTS_Object").size());
	}

	@Test
	public void refusesAWrongPassword() throws Exception {
		try {
			connect("wrong");
			fail("Logged on with a wrong password");
		} catch (XError expected) {
			// the program's "log-on failed", not a connection error
			assertEquals(-805371901, expected.getErrorCode());
		}
	}

	@Test
	public void answersQueriesFromTheObjects() throws Exception {
		m_container = connect("lamp-secret");
		Vector off = m_container.getObjectsByQuery(new UnicodeString(
				"SELECT FROM VRTS_Sample_Bulb WHERE State EQ 2 AND ( Name EQ Bulb2 OR Name matches Tube.* )"));
		assertEquals(2, off.size());
		named(off, "Bulb2");
		named(off, "Tube2");
	}

	@Test
	public void refusesBrightnessAboveHundredAndUnknownOperations() throws Exception {
		m_container = connect("lamp-secret");
		IData tube = named(m_container.getObjects("VRTS_Sample_Tube"), "Tube1");
		PropertySet input = new PropertySet();
		input.insert(new Property(3, 0L, "Brightness", new Uint32(101)));
		try {
			tube.callDispatch(operation(tube, 1, BRIGHTNESS, input));
			fail("Brightness 101 accepted");
		} catch (XError expected) {
		}
		try {
			tube.callDispatch(operation(tube, 3, ON_OFF, new PropertySet()));
			fail("Unknown operation accepted");
		} catch (XError expected) {
		}
		assertEquals("50", tube.getProperty("Brightness").getValue().toString());
	}

	@Test
	public void servesTheExtensionJarNamedByItsObject() throws Exception {
		m_container = connect("lamp-secret");
		Vector extensions = m_container.getObjectsByQuery(new UnicodeString(
				"SELECT FROM VRTS_Extension WHERE Skin EQ IsisSkin AND Locale EQ 1033"));
		assertEquals(1, extensions.size());
		IData extension = (IData) extensions.firstElement();
		assertEquals("2.5", extension.getProperty("Version").getValue().toString());
		InputStream in = m_container.getFileStream((UnicodeString) extension.getProperty("ImageFile").getValue());
		assertNotNull(in);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1; b = in.read())
			bytes.write(b);
		assertEquals(extension.getProperty("FileSize").getValue().toString(), String.valueOf(bytes.size()));
	}
}
