/*
 * Checks what BulbSchemaHandler returns for each component name, customizer type, object type and
 * search type. It then runs the handler's search against a StubServer on a local port, and its
 * brightness property pages against objects made by TestLights. Each test gets a fresh handler
 * after init and an Environment named "Detail2". The debug log is started once, in a temporary
 * home, before any test. TestLights.add takes a type, a name and a number, and TestLights.value
 * reads a property back as text.
 */
package vrts.ob.web.bulbschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vrts.ob.bulb.common.BulbCommonIcon;
import vrts.ob.ci.compat30.net.AuthInfo;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.search.SearchType;
import vrts.ob.common.utils.UMIException;
import vrts.ob.stub.server.StubServer;
import vrts.ob.web.core.Environment;
import vrts.ob.web.example.PageWriter;
import vrts.ob.web.example.PropertyPageList;
import vrts.ob.web.extension.IRenderer;
import vrts.ob.web.schema.datahandler.UnknownHostException;
import vrts.ob.web.schema.property.IPropertyPage;
import vrts.ob.web.utils.ContextUtility;

public class BulbSchemaHandlerTest {
	/**
	 * As a ClassRule the folder exists before the BeforeClass method runs and is deleted after the
	 * class, so its path is valid in startLog.
	 */
	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();

	private BulbSchemaHandler handler;
	private Environment env;

	/**
	 * The handler writes to the debug log, which the host starts (in a temporary home).
	 */
	@BeforeClass
	public static void startLog() {
		System.setProperty("user.home", home.getRoot().getPath());
		Debug.initDebug(false);
	}

	@Before
	public void setUp() {
		handler = new BulbSchemaHandler();
		handler.init();
		env = new Environment(null, "Detail2");
	}

	@Test
	public void dataHandlerPerComponent() throws Exception {
		HashMap ctx = new HashMap();
		assertTrue(handler.getDataHandler("cDBTable", ctx, env) instanceof BulbGenericWebDataHandler);
		assertTrue(handler.getDataHandler("cSummary1", ctx, env) instanceof BulbEmbedWebDataHandler);
		// Different names can share one handler instance: cSummary2 and CSUMMARY33 give the same
		// object, as do cDetail1 and cDetailTube below.
		assertSame(handler.getDataHandler("cSummary2", ctx, env), handler.getDataHandler("CSUMMARY33", ctx, env));
		assertTrue(handler.getDataHandler("cDetail2", ctx, env) instanceof BulbImageWebDataHandler);
		assertSame(handler.getDataHandler("cDetail1", ctx, env), handler.getDataHandler("cDetailTube", ctx, env));
		assertTrue(handler.getDataHandler("cDetailTree", ctx, env) instanceof BulbTaskWebDataHandler);
		assertTrue(handler.getDataHandler("nestedSummary", ctx, env) instanceof BulbNestedSummaryWebDataHandler);
		// An unknown component gives null, whereas cDetail4 throws UnknownHostException with a UMI
		// code.
		assertNull(handler.getDataHandler("cUnknown", ctx, env));
		try {
			handler.getDataHandler("cDetail4", ctx, env);
			fail("cDetail4 has no handler on this host");
		} catch (UnknownHostException e) {
			assertEquals("V-MYPROD-ABC", e.getUMICode());
		}
	}

	@Test
	public void customizerPerType() {
		assertTrue(handler.getCustomizer(1, "cDetailTube") instanceof BulbViewComponentCustomizer);
		assertTrue(handler.getCustomizer(2, null) instanceof BulbNavigationGraphCustomiser);
		assertTrue(handler.getCustomizer(3, null) instanceof BulbViewCustomiser);
		// Type 4 has no customizer, so the handler returns null instead of throwing.
		assertNull(handler.getCustomizer(4, null));
	}

	@Test
	public void rendererAndIconPerType() throws Exception {
		TestLights lights = new TestLights();
		IData tube = lights.add("VRTS_Sample_Tube", "Tube1", 2);
		assertTrue(handler.getRenderer(tube) instanceof BulbRenderer);
		// This tube shows the off icon, while the VRTS_HostAgent object below gets null for both
		// the renderer and the icon.
		assertSame(BulbCommonIcon.TUBE_OFF_ICON, handler.getObjectIcon(tube, env).getIcon());
		IData host = lights.add("VRTS_HostAgent", "host1", 1);
		assertNull(handler.getRenderer(host));
		assertNull(handler.getObjectIcon(host, env));
	}

	@Test
	public void searchTypesAndHandler() {
		List types = new ArrayList();
		handler.updateSearchTypes(types, Collections.singletonList(new TestLights().container), env);
		// From one container come two search types, the tube type first with three properties and
		// the other with two.
		assertEquals(2, types.size());
		SearchType tube = (SearchType) types.get(0);
		assertEquals("VRTS_Sample_Tube", tube.getType());
		assertEquals(3, tube.getProperties().size());
		assertEquals(2, ((SearchType) types.get(1)).getProperties().size());
		assertTrue(handler.getSearchHandler(env, tube) instanceof BulbSearchHandler);
		// A VRTS_HostAgent search type, which the handler did not offer, gets no search handler.
		assertNull(handler.getSearchHandler(env, new SearchType("Host", "VRTS_HostAgent", new java.util.Vector())));
	}

	/** Listens to the stand-in server as the console does. */
	static class Operator implements IDatabaseListener {
		/**
		 * All callbacks are empty, since the test needs a listener only to connect and later
		 * disconnect with the same object.
		 */
		public void onChange(ChangeNotification notification) {
		}

		public void onEvent(EventNotification notification) {
		}

		public void onConnectionBreak(IContainer container) {
		}

		public long getId() {
			return 1;
		}
	}

	@Test
	public void searchFindsTheTubesThatAreOnOnTheServer() throws Exception {
		StubServer server = new StubServer(0, "admin", "secret", null, null);
		server.serveDomain();
		server.start();
		Operator operator = new Operator();
		// The port is read after start, and the credentials match the ones the server was built
		// with.
		IContainer domain = DatabaseManager.getInstance().getContainer("[127.0.0.1]:" + server.getPort(), operator,
				new AuthInfo("admin", "secret"));
		try {
			List connections = Collections.singletonList(domain);
			List types = new ArrayList();
			handler.updateSearchTypes(types, connections, env);
			List result = new ArrayList();
			// The search runs on the tube type, first in the list just filled for this connection;
			// each match is added as a List whose first element is a PropertySet.
			handler.getSearchHandler(env, (SearchType) types.get(0)).performSearch(connections,
					"SELECT FROM VRTS_Sample_Tube WHERE State EQ 1", result);
			// of the server's two tubes only Tube1 is on
			assertEquals(1, result.size());
			assertEquals("Tube1", ((PropertySet) ((List) result.get(0)).get(0)).getProperty("Name").getValue().toString());
		} finally {
			domain.disconnect(operator);
			server.close();
		}
	}

	@Test
	public void propertyPagesOfTube1() throws Exception {
		TestLights lights = new TestLights();
		IData tube = lights.add("VRTS_Sample_Tube", "Tube1", 1);
		PropertyPageList pages = new PropertyPageList();
		HashMap ctx = new HashMap();
		// The handler picks pages from the selected object's context info, stored under the
		// "ContextInfo" key.
		ctx.put("ContextInfo", ContextUtility.getContextInfo(tube));
		handler.updatePropertyPages(pages, ctx, Collections.singletonList(lights.container), env);
		List shown = new ArrayList();
		for (Iterator it = pages.getPropertyPages(); it.hasNext();)
			shown.add(((IPropertyPage) it.next()).getID());
		// A tube gets exactly these two pages, in this order.
		assertEquals("[BulbBrightnessPropertyPage, BulbHTMLPropertyPage]", shown.toString());
	}

	@Test
	public void brightnessPagesSetBrightness() throws Exception {
		TestLights lights = new TestLights();
		IData tube1 = lights.add("VRTS_Sample_Tube", "Tube1", 1);
		IData tube2 = lights.add("VRTS_Sample_Tube", "Tube2", 2);
		BulbHTMLPropertyBrightnessPage html = new BulbHTMLPropertyBrightnessPage(tube2, env);
		PageWriter out = new PageWriter();
		html.toString(out);
		// A tube made by TestLights starts at brightness 50, and the page shows that value in its
		// TXTBRIGHTNESS field.
		assertTrue(out.toString(), out.toString().indexOf("name='TXTBRIGHTNESS' value='50'") > 0);
		HashMap form = new HashMap();
		form.put("TXTBRIGHTNESS", new String[] { "90" });
		html.setParameters(form);
		// setParameters takes each form field as a String array; onConfirm then writes 90 to
		// tube2.
		html.onConfirm();
		assertEquals("90", TestLights.value(tube2, "Brightness"));
		// the HTML page ignores 0
		form.put("TXTBRIGHTNESS", new String[] { "0" });
		html.setParameters(form);
		html.onConfirm();
		// Submitting 0 leaves the stored brightness at 90.
		assertEquals("90", TestLights.value(tube2, "Brightness"));
		BulbBrightnessPropertyPage swing = new BulbBrightnessPropertyPage(tube1, env);
		swing.txtBrightness.setText("60");
		// The Swing page reads its text field directly, so the 60 typed there is stored on
		// confirm.
		swing.onConfirm();
		assertEquals("60", TestLights.value(tube1, "Brightness"));
	}

	@Test
	public void brightnessPagesRejectTextThatIsNoNumber() throws Exception {
		TestLights lights = new TestLights();
		IData tube1 = lights.add("VRTS_Sample_Tube", "Tube1", 1);
		BulbBrightnessPropertyPage swing = new BulbBrightnessPropertyPage(tube1, env);
		swing.txtBrightness.setText("bright");
		try {
			swing.onConfirm();
			fail("text that is no number was not rejected");
		} catch (UMIException e) {
			// Both pages reject non-numeric text with UMIException V-5-1-22.
			assertEquals("V-5-1-22", e.getUMICode());
		}
		BulbHTMLPropertyBrightnessPage html = new BulbHTMLPropertyBrightnessPage(tube1, env);
		HashMap form = new HashMap();
		form.put("TXTBRIGHTNESS", new String[] { "bright" });
		html.setParameters(form);
		try {
			html.onConfirm();
			fail("text that is no number was not rejected by the HTML page");
		} catch (UMIException e) {
			assertEquals("V-5-1-22", e.getUMICode());
		}
		// Neither rejected input changed the starting brightness of 50.
		assertEquals("50", TestLights.value(tube1, "Brightness"));
	}

	@Test
	public void taskRendererNamesTaskAfterItsObject() throws Exception {
		TestLights lights = new TestLights();
		IData bulb = lights.add("VRTS_Sample_Bulb", "Bulb1", 1);
		IData task = lights.add("VRTS_Task", "Switch on", 2);
		// Linking the task to the bulb through ObjectId makes the renderer put the bulb's name
		// before the task name.
		task.getProperties().insert(new Property(11, 0L, "ObjectId", bulb.getId()));
		task.getProperties().insert(new Property(3, 0L, "Result", new Uint32(1)));
		IRenderer renderer = handler.getRenderer(task);
		assertEquals("Bulb1 Switch on", renderer.getRenderedWebValue(task.getProperty("Name"), task, env).toString());
		// With Result set to 1, the State value renders as "Failed!".
		assertEquals("Failed!", renderer.getRenderedWebValue(task.getProperty("State"), task, env).toString());
	}
}
