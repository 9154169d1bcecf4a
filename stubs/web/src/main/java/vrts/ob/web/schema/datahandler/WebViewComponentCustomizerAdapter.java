/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the customizer of the
 * operations (OperationInfo) and columns (ViewableProperty) of a view component.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;

public class WebViewComponentCustomizerAdapter implements IWebCustomizer {
	public void updateOperationsForViewComponent(String componentID, List operations, List displayableData,
			Map contextInfoMap, List activeConnections, Environment env) {
	}

	public void updatePropertiesForViewComponent(String componentID, List displayableProperties,
			List displayableData, Map contextInfoMap, List activeConnections, Environment env) {
	}
}
