package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.compat30.net.AuthInfo;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;

/**
 * Runs the program's own client against the stand-in server serving a domain (version 33): the
 * stand-alone log-on through the sign-in library and the agent containers of the domain.
 */
public class DomainConnectionTest {

	private static final String ON_OFF = "{3B4E39F0-86F8-11D3-AB8E-00C04F87C098}";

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

	private IContainer connect(String password) throws Exception {
		m_server = new StubServer(0, "operator", "lamp-secret", null, null);
		m_server.serveDomain();
		m_server.start();
		return DatabaseManager.getInstance().getContainer("[127.0.0.1]:" + m_server.getPort(),
				m_listener, new AuthInfo("operator", password));
	}

	/** Counts down on the first change notification the client hands on. */
	static class Listener implements IDatabaseListener {
		final CountDownLatch m_changed = new CountDownLatch(1);

		public void onChange(ChangeNotification notification) {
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

	private static IData named(Vector objects, String name) {
		for (int i = 0; i < objects.size(); i++) {
			IData object = (IData) objects.elementAt(i);
			if (object.getProperty("Name").getValue().toString().equals(name))
				return object;
		}
		fail(name + " not fetched");
		return null;
	}

	private static String state(Vector objects, String name) {
		return named(objects, name).getProperty("State").getValue().toString();
	}

	@Test
	public void bulbAgentOfTheDomainSwitchesABulb() throws Exception {
		m_container = connect("lamp-secret");
		m_container.registerForEvent(m_listener, "event.vrts.dom.object.VRTS_Sample_Bulb.data.change");
		assertEquals("2", state(m_container.getObjects("VRTS_Sample_Bulb"), "Bulb2"));

		// the host agent and the bulb agent; the manager itself is not listed
		Object[] agentIds = m_container.getAgentIdsInDomain();
		assertEquals(2, agentIds.length);
		IContainer bulbAgent = null;
		for (int i = 0; i < agentIds.length; i++) {
			IContainer agent = m_container.getAgentContainerFromDomain((GUID) agentIds[i]);
			assertEquals(m_container.getServerName(), agent.getHostName());
			if (agent.getServerName().equals("bulb"))
				bulbAgent = agent;
			else
				assertEquals(0, agent.getObjects("VRTS_Sample_Bulb").size());
		}
		assertNotNull(bulbAgent);
		Vector bulbs = bulbAgent.getObjects("VRTS_Sample_Bulb");
		assertEquals(4, bulbs.size());
		IData bulb = named(bulbs, "Bulb2");

		ISISOperation on = new ISISOperation(0, 1);
		on.setOperationValue("ObjectId", bulb.getId());
		on.setOperationValue("InterfaceId", new GUID(ON_OFF));
		on.setOperationValue("InputPropertySet", new PropertySet());
		assertTrue(bulb.callDispatch(on).isOperationSuccess());

		assertTrue(m_listener.m_changed.await(10, TimeUnit.SECONDS));
		assertEquals("1", bulb.getProperty("State").getValue().toString());
		assertEquals("1", state(m_container.getObjects("VRTS_Sample_Bulb"), "Bulb2"));
	}

	@Test
	public void refusesAWrongPasswordInStandAloneMode() throws Exception {
		try {
			connect("wrong");
			fail("Logged on with a wrong password");
		} catch (XError expected) {
			assertEquals(-805371901, expected.getErrorCode());
		}
	}
}
