/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: the data handler of a
 * panel with embedded content.
 */
package vrts.ob.web.schema.datahandler;

import java.util.HashMap;
import java.util.List;

import vrts.ob.web.extension.IWebIcon;

public class EmbedWebDataHandlerAdapter implements IWebDataHandler {
	public IWebIcon getEmbedDataForComponent(String componentID, List activeConnections, HashMap contextInfo) {
		return null;
	}
}
