/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * table whose rows come from a table data provider.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;
import vrts.ob.web.core.Environment;

public class GenericTableWebDataHandlerAdapter implements IWebDataHandler {
	public ITableDataProvider getDataProviderForComponent(String componentID, List activeConnections,
			Map contextInfoMap, Environment env, HttpServletRequest req, int pageSize) {
		return null;
	}
}
