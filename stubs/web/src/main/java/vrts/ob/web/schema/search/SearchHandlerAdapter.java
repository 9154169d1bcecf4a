/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: an ISearchHandler that
 * finds nothing, for schemas to extend.
 */
package vrts.ob.web.schema.search;

import java.util.List;

public class SearchHandlerAdapter implements ISearchHandler {
	public void performSearch(List activeConnections, String searchingQuery, List searchResult) {
	}
}
