/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: runs a schema's search.
 */
package vrts.ob.web.schema.search;

import java.util.List;

public interface ISearchHandler {
	/**
	 * @param activeConnections the IContainers of the session
	 * @param searchingQuery the query built from the search type's properties
	 * @param searchResult gets the rows found
	 */
	public void performSearch(List activeConnections, String searchingQuery, List searchResult);
}
