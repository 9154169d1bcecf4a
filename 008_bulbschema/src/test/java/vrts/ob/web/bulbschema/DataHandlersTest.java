/*
 * Runs each bulb schema web data handler against one TestLights container holding a host agent,
 * two bulbs and a tube, and checks the summary counts, detail rows, comparators, image, nested
 * summary, tasks and table provider that the handlers build. setUp makes fresh lights before each
 * test, so a bulb added in one test does not reach another. Expected labels come from the
 * BulbSchema bundle in the environment's locale instead of fixed text.
 */
package vrts.ob.web.bulbschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.web.core.Environment;
import vrts.ob.web.example.ExampleRequest;
import vrts.ob.web.example.SummaryViewData;

public class DataHandlersTest {
	private TestLights lights;
	private List connections;
	private Environment env;
	private ResourceBundle rb;

	@Before
	public void setUp() throws Exception {
		lights = new TestLights();
		// Each entry is a type, a name and a state; in these checks state 1 counts as on and state
		// 2 as off.
		lights.add("VRTS_HostAgent", "host1", 1);
		lights.add("VRTS_Sample_Bulb", "Bulb2", 1);
		lights.add("VRTS_Sample_Bulb", "Bulb1", 2);
		lights.add("VRTS_Sample_Tube", "Tube1", 1);
		// The handlers take a list of connections, and here that list holds just this one
		// container.
		connections = Collections.singletonList(lights.container);
		env = new Environment(null, "Detail1");
		rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID());
	}

	@Test
	public void summaryCountsBulbsOnAndOff() {
		SummaryViewData data = new SummaryViewData();
		new BulbSummaryWebDataHandler().updateSummaryDataForComponent("cSummary3", connections, new HashSet(), data,
				new HashMap(), env);
		// a tube is a bulb too
		assertEquals("2", data.getRowValue(rb.getString("ON_BULBS")));
		// On are Bulb2 and Tube1 with state 1, off is Bulb1 with state 2, and the host agent
		// counts for neither.
		assertEquals("1", data.getRowValue(rb.getString("OFF_BULBS")));
		assertEquals("Detail3", data.getLink(rb.getString("ON_BULBS")));
	}

	@Test
	public void detailListsBulbsByName() {
		List rows = new ArrayList();
		new BulbDetailWebDataHandler().updateDetailDataForComponent("cDetail1", connections, rows, new HashMap(), env);
		assertEquals(3, rows.size());
		// Rows come back sorted by name, so Bulb1, added after Bulb2, comes first and Tube1 last;
		// the host agent is left out.
		assertEquals("Bulb1", TestLights.value((IData) rows.get(0), "Name"));
		assertEquals("Tube1", TestLights.value((IData) rows.get(2), "Name"));
		rows.clear();
		// cDetailTube keeps only the tube.
		new BulbDetailWebDataHandler().updateDetailDataForComponent("cDetailTube", connections, rows, new HashMap(), env);
		assertEquals(1, rows.size());
	}

	@Test
	public void detail4SortsColumnsByValue() {
		BulbDetailWebDataHandler handler = new BulbDetailWebDataHandler();
		List cells = new ArrayList(Arrays.asList(new String[] { "60 watts", "100 watts", "36 watts" }));
		// Plain string order would put 100 watts first; the comparator orders by the number,
		// giving 36, 60, 100.
		Collections.sort(cells, handler.getComparator("cDetail4", "Wattage"));
		assertEquals("[36 watts, 60 watts, 100 watts]", cells.toString());
		cells = new ArrayList(Arrays.asList(new String[] { "On", "Off" }));
		Collections.sort(cells, handler.getComparator("cDetail4", "State"));
		assertEquals("[Off, On]", cells.toString());
		// For State, Off sorts before On, and cDetail1 has no comparator for Wattage, so null
		// comes back.
		assertNull(handler.getComparator("cDetail1", "Wattage"));
	}

	@Test
	public void imageShowsShareOfBulbsOn() throws Exception {
		lights.add("VRTS_Sample_Bulb", "Bulb3", 2);
		// 2 of 4 on
		String image = new BulbImageWebDataHandler().getImageDataForComponent("cDetail2", connections, new HashMap())
				.getIcon().getDescription();
		// The icon's description is its image path; with Bulb3 off, Bulb2 and Tube1 are the two
		// bulbs on.
		assertTrue(image, image.endsWith("/HALF.gif"));
	}

	@Test
	public void nestedSummaryListsAgentsOfHost() {
		SummaryViewData data = new SummaryViewData();
		new BulbNestedSummaryWebDataHandler().updateNestedSummaryDataForComponent("nestedSummary", connections,
				new HashSet(), data, new HashMap(), env);
		// There is one entry, for host1; its nested list starts with a Property keyed bulb, and
		// the entry links to Detail1.
		assertEquals(1, data.getValue().size());
		List agents = data.getNestedData("host1");
		assertEquals("bulb", ((Property) agents.get(0)).getKey());
		assertEquals("Detail1", data.getLink("host1"));
	}

	@Test
	public void tasksOfferAllOnAllOffAndWizard() {
		List tasks = new ArrayList();
		new BulbTaskWebDataHandler().updateTaskDataForComponent("cDetailTree", connections, new HashMap(), tasks, env);
		assertEquals(3, tasks.size());
		// indexOf > 0 needs the class name inside the task text and not at its start; the middle
		// task is not checked.
		assertTrue(tasks.get(0).toString().indexOf("AllBulbOnOperation") > 0);
		assertTrue(tasks.get(2).toString().indexOf("BulbOperationHandler") > 0);
	}

	@Test
	public void genericTableBuildsRowsOnDemand() {
		HashMap params = new HashMap();
		params.put("schemaID", "bulb");
		ITableDataProvider provider = new BulbGenericWebDataHandler().getDataProviderForComponent("cDBTable",
				connections, new HashMap(), env, ExampleRequest.create(params, Locale.ENGLISH), 25);
		// Extents 0 to 2 are set for three columns; cell (1, 2) must then hold data : 1, and cell
		// (0, 1) a link carrying viewID=Detail1.
		provider.setDataExtents(0, 2, new String[] { "Name", "State", "Other" });
		assertEquals("data : 1", provider.getCell(1, 2));
		assertTrue(provider.getCell(0, 1).toString().indexOf("viewID=Detail1") > 0);
	}

	@Test
	public void genericTableBuildsRowsOfAWiderRange() {
		HashMap params = new HashMap();
		params.put("schemaID", "bulb");
		ITableDataProvider provider = new BulbGenericWebDataHandler().getDataProviderForComponent("cDBTable",
				connections, new HashMap(), env, ExampleRequest.create(params, Locale.ENGLISH), 25);
		String[] columns = new String[] { "Name", "State", "Other" };
		provider.setDataExtents(0, 2, columns);
		// Widening the extents from 0–2 to 0–4 after a first call must build the added rows, so
		// cell (3, 2) holds data : 3.
		provider.setDataExtents(0, 4, columns);
		assertEquals("data : 3", provider.getCell(3, 2));
	}
}
