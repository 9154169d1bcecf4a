/*
 * Drives the bulb schema's web actions against TestLights objects, with no server. Each test inits
 * an action with the one test container, a context map and an Environment, then calls
 * actionPerformed with a dialog option. It reads State or Brightness back through
 * TestLights.value. Expected result texts come from the BulbSchema bundle for the environment's
 * locale, so the assertions follow whatever that bundle holds. setUp builds fresh objects before
 * every test, so no state carries between tests.
 */
package vrts.ob.web.bulbschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.web.core.Environment;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.utils.ContextUtility;

public class OperationsTest {
	private TestLights lights;
	private List connections;
	private Environment env;
	private ResourceBundle rb;
	private IData bulbOn, bulbOff, tube;

	@Before
	public void setUp() throws Exception {
		lights = new TestLights();
		// Bulb1 starts on (1), while Bulb2 and Tube1 start off (2). Tube1 also answers
		// isA("VRTS_Sample_Bulb"), so actions that look for bulbs find it too.
		bulbOn = lights.add("VRTS_Sample_Bulb", "Bulb1", 1);
		bulbOff = lights.add("VRTS_Sample_Bulb", "Bulb2", 2);
		tube = lights.add("VRTS_Sample_Tube", "Tube1", 2);
		connections = Collections.singletonList(lights.container);
		env = new Environment(null, "Detail1");
		rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID());
	}

	/**
	 * Builds the map an action reads its selection from: "ContextInfoList" holds one context info
	 * string per object, in array order. An empty array gives an empty list.
	 */
	private HashMap context(IData[] objects) {
		String[] infos = new String[objects.length];
		for (int i = 0; i < objects.length; i++)
			infos[i] = ContextUtility.getContextInfo(objects[i]);
		HashMap map = new HashMap();
		map.put("ContextInfoList", Arrays.asList(infos));
		return map;
	}

	/**
	 * init has to come before actionPerformed, because the action only gets its connections,
	 * context and environment there. The option is passed through unchanged.
	 */
	private IOperationResult run(WebActionAdapter action, HashMap ctx, int option) {
		action.init(connections, ctx, env);
		return action.actionPerformed(option);
	}

	@Test
	public void allBulbsOnSwitchesOnOnlyThoseOff() {
		// The context is empty and the option is -1. The test expects the two objects that are off
		// to be switched on. It also expects exactly two callDispatch calls, so Bulb1, which is
		// already on, must get no operation.
		IOperationResult result = run(new AllBulbOnOperation(), new HashMap(), -1);
		assertEquals(rb.getString("BULB_ON_SUCCESSFULLY"), result.getResult());
		assertEquals("1", TestLights.value(bulbOff, "State"));
		assertEquals("1", TestLights.value(tube, "State"));
		assertEquals(2, lights.dispatched);
	}

	@Test
	public void allBulbsOffAsksFirst() {
		// The action is inited by hand here, so the dialog can be checked before anything runs.
		AllBulbOffOperation action = new AllBulbOffOperation();
		action.init(connections, new HashMap(), env);
		assertNotNull(action.getDialog());
		// Option 2 gives no result and leaves Bulb1 on. Option 0 on the same action then carries
		// the switch-off through.
		assertNull(action.actionPerformed(2));
		assertEquals("1", TestLights.value(bulbOn, "State"));
		assertEquals(rb.getString("BULB_OFF_SUCCESSFULLY"), action.actionPerformed(0).getResult());
		assertEquals("2", TestLights.value(bulbOn, "State"));
	}

	@Test
	public void switchOnAndOffTheContextBulb() {
		run(new SwitchOnAction(), context(new IData[] { bulbOff }), -1);
		assertEquals("1", TestLights.value(bulbOff, "State"));
		// Switching on runs with option -1, but switching off runs with option 0, the option that
		// carries out the confirmed off.
		run(new SwitchOffAction(), context(new IData[] { bulbOff }), 0);
		assertEquals("2", TestLights.value(bulbOff, "State"));
	}

	@Test
	public void switchOffFailsWithoutOnOffInterface() {
		// queryInterfaces returns the proxy's own Vector, so clearing it removes the on/off
		// interface from Bulb1. The action must then report failure with an error and leave State
		// at 1.
		bulbOn.queryInterfaces().clear();
		IOperationResult result = run(new SwitchOffAction(), context(new IData[] { bulbOn }), 0);
		assertEquals(rb.getString("BULB_OFF_UNSUCCESSFULL"), result.getResult());
		assertNotNull(result.getError());
		assertEquals("1", TestLights.value(bulbOn, "State"));
	}

	@Test
	public void toggleSwapsEachBulb() {
		ToggleOperation action = new ToggleOperation();
		action.init(connections, context(new IData[] { bulbOn, bulbOff }), env);
		// a bulb that is on is switched off, so it asks first
		assertNotNull(action.getDialog());
		assertEquals(rb.getString("ON_OFF_SUCCESSFUL"), action.actionPerformed(0).getResult());
		assertEquals("2", TestLights.value(bulbOn, "State"));
		assertEquals("1", TestLights.value(bulbOff, "State"));
	}

	@Test
	public void setBrightnessOfTheContextTube() {
		SetBrightnessAction action = new SetBrightnessAction();
		action.init(connections, context(new IData[] { tube }), env);
		assertNotNull(action.getDialog());
		// The panel's check box and text field are set directly, in place of user input. Option 3
		// gives no result, yet Brightness must already be 70 afterwards.
		action.brightnessPanel.tubeChk.setSelected(true);
		action.brightnessPanel.tubeTxt.setText("70");
		assertNull(action.actionPerformed(3));
		assertEquals("70", TestLights.value(tube, "Brightness"));
	}
}
