package vrts.ob.web.bulbschema;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vrts.ob.web.core.Environment;

public class SearchTest {
	@Test
	public void searchFindsTubes() throws Exception {
		TestLights lights = new TestLights();
		lights.add("VRTS_Sample_Bulb", "Bulb1", 1);
		lights.add("VRTS_Sample_Tube", "Tube1", 1);
		List result = new ArrayList();
		new BulbSearchHandler(new Environment(null, "Search")).performSearch(
				Collections.singletonList(lights.container), "SELECT FROM VRTS_Sample_Tube", result);
		assertEquals(1, result.size());
	}
}
