/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * detail table: adds the IData rows to dataList.
 */
package vrts.ob.web.schema.datahandler;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;

public class DetailWebDataHandlerAdapter implements IWebDataHandler {
	public void updateDetailDataForComponent(String componentID, List activeConnections, List dataList,
			Map contextInfo, Environment env) {
	}

	/**
	 * @return the order of the rendered values of a column the user sorts, or null for the
	 *         console's own order
	 */
	public Comparator getComparator(String compID, String sortColumn) {
		return null;
	}
}
