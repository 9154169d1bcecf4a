package vrts.ob.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vrts.ob.stub.server.StubServerTest.ON_OFF;
import static vrts.ob.stub.server.StubServerTest.named;
import static vrts.ob.stub.server.StubServerTest.operation;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;

/**
 * Runs the program's own client against the stand-in server serving a domain (version 33): the
 * stand-alone log-on through the sign-in library and the agent containers of the domain.
 */
public class DomainConnectionTest {

	private StubServer m_server;
	private IContainer m_container;
	private final StubServerTest.Listener m_listener = new StubServerTest.Listener();

	@BeforeClass
	public static void useTemporaryHome() throws Exception {
		StubServerTest.useTemporaryHome();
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
				m_listener, new StubServerTest.Credentials("operator", password));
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

		assertTrue(bulb.callDispatch(operation(bulb, 1, ON_OFF, new PropertySet())).isOperationSuccess());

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
