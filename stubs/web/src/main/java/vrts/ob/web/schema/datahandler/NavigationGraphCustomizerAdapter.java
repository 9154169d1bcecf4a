/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the customizer of the
 * navigation graph (a list of NavTreeNodes).
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;

public class NavigationGraphCustomizerAdapter implements IWebCustomizer {
	public void updateNavigationGraph(List navGraphNodes, Environment env, String schemaID, Map contextInfoMap,
			List activeConnections) {
	}
}
