/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * summary panel: adds Property rows (name, value) to summaryData.getValue() and links.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

import vrts.ob.web.core.Environment;
import vrts.ob.web.view.ISummaryWebViewData;

public class SummaryWebDataHandlerAdapter implements IWebDataHandler {
	public void updateSummaryDataForComponent(String componentID, List activeConnections, Set selectedData,
			ISummaryWebViewData summaryData, Map contextInfo, Environment env) {
	}
}
