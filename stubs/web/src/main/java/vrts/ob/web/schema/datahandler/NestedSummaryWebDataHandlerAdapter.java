/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * nested summary panel: rows with nested rows under them.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;
import java.util.Set;

import vrts.ob.web.core.Environment;
import vrts.ob.web.view.INestedSummaryWebViewData;

public class NestedSummaryWebDataHandlerAdapter implements IWebDataHandler {
	public void updateNestedSummaryDataForComponent(String componentID, List activeConnections, Set dataList,
			INestedSummaryWebViewData summaryData, Map contextInfo, Environment env) {
	}
}
