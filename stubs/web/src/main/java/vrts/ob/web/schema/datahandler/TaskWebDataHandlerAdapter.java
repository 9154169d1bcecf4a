/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * task panel: adds TaskData to taskData.
 */
package vrts.ob.web.schema.datahandler;

import java.util.List;
import java.util.Map;

import vrts.ob.web.core.Environment;

public class TaskWebDataHandlerAdapter implements IWebDataHandler {
	public void updateTaskDataForComponent(String componentID, List activeConnections, Map contextInfo,
			List taskData, Environment env) {
	}
}
