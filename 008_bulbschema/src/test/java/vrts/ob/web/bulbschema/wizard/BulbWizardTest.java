/*
 * Runs the bulb wizard without a server. Each test inits a BulbSchemaHandler and takes its
 * BULB_OPERATION wizard handler. WizardLoader then builds a WizardController over the one
 * TestLights container. start, onNext and onFinish step through the pages, while the tests set
 * page widgets directly in place of a user. Without context info the wizard opens on its first
 * page; with one tube's context info it opens on the brightness page.
 */
package vrts.ob.web.bulbschema.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardLoader;
import vrts.ob.web.bulbschema.BulbSchemaHandler;
import vrts.ob.web.bulbschema.TestLights;
import vrts.ob.web.core.Environment;
import vrts.ob.web.utils.ContextUtility;

/**
 * The bulb wizard as the console runs it: the schema's wizard handler loaded by WizardLoader
 * and driven by WizardController.
 */
public class BulbWizardTest {
	private TestLights lights;
	private Environment env;
	private ResourceBundle rb;
	private IData bulb, tube;

	@Before
	public void setUp() throws Exception {
		lights = new TestLights();
		// Bulb1 starts off and Tube3 starts on, so the on/off path can swap both.
		bulb = lights.add("VRTS_Sample_Bulb", "Bulb1", 2);
		tube = lights.add("VRTS_Sample_Tube", "Tube3", 1);
		env = new Environment(null, "Detail1");
		rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID());
	}

	/**
	 * contextInfo may be null, meaning no object is selected.
	 */
	private WizardController load(List contextInfo) {
		BulbSchemaHandler schema = new BulbSchemaHandler();
		schema.init();
		return WizardLoader.loadWizard(new BulbOperationHandler(),
				Collections.singletonList(schema.getWizardHandler("BULB_OPERATION", new HashMap())),
				Collections.singletonList(lights.container), contextInfo, env);
	}

	@Test
	public void brightnessPath() throws Exception {
		WizardController controller = load(null);
		FirstWizardPage first = (FirstWizardPage) controller.start();
		first.brightnessRadio.setSelected(true);
		BrightnessWizardPage page = (BrightnessWizardPage) controller.onNext();
		// no tube ticked: stays on the page
		assertTrue(controller.onNext() == page);
		page.tubeChk[0].setSelected(true);
		page.tubeTxt[0].setText("80");
		assertTrue(controller.onNext() instanceof BrightnessFinalPage);
		IOperationResult result = controller.onFinish();
		assertEquals(rb.getString("SET_BRIGHTNESS"), result.getResult());
		assertEquals("80", TestLights.value(tube, "Brightness"));
	}

	@Test
	public void onOffPath() throws Exception {
		WizardController controller = load(null);
		controller.start();
		// No choice is made on the first page, and onNext still leads to the on/off page.
		OnOffWizardPage page = (OnOffWizardPage) controller.onNext();
		// rows follow the objects: Bulb1 (off) then Tube3 (on)
		page.bulbsRadio[0][0].setSelected(true);
		page.bulbsRadio[1][1].setSelected(true);
		assertTrue(controller.onNext() instanceof OnOffFinalPage);
		assertEquals(rb.getString("BULB_OFF_SUCCESSFULLY"), controller.onFinish().getResult());
		assertEquals("1", TestLights.value(bulb, "State"));
		assertEquals("2", TestLights.value(tube, "State"));
	}

	@Test
	public void tube1OpensOnBrightnessPage() throws Exception {
		// Tube1 is added third, and the context holds only it. The brightness page must then show
		// a single tube row, though Tube3 is a tube too.
		IData tube1 = lights.add("VRTS_Sample_Tube", "Tube1", 1);
		WizardController controller = load(Collections.singletonList(ContextUtility.getContextInfo(tube1)));
		BrightnessWizardPage page = (BrightnessWizardPage) controller.start();
		assertEquals(1, page.tubeChk.length);
		// going back is disabled
		assertEquals(4L, page.getButtonStatus("PreviousButton"));
	}
}
