package vrts.ob.web.bulbschema;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.web.core.Environment;
import vrts.ob.web.schema.search.SearchHandlerAdapter;
import vrts.ob.web.utils.SearchUtility;

/**
 * The implementation of the BULB  search handler. This class performs
 * actual searching and returns the result.
 */
public class BulbSearchHandler extends SearchHandlerAdapter {
	/** The session specific environment */
	Environment m_env;

	/**
	 * Constructs the schema specific search handler.
	 * @param env The session specific Environment
	 */
	public BulbSearchHandler(Environment env) {
		m_env = env;
	}

	/**
	 * This method performs the search in the BULB  context.
	 * @param activeConnections A list of <code>IContainer</code> objects
	 * which represent the current active connections
	 * @param searchingQuery The query to be searched
	 * @param searchResult The list to store the search result. The 
	 * arraylist must contain <code>List</code> objects. Each List object contains two
	 * <code>PropertyList</code> objects. The first object contains
	 * data to be displayed in the contents frame. The second object
	 * contains params data. 
	 */
	public void performSearch(List activeConnections, String searchingQuery,
		List searchResult) {
		
		IContainer database = null;
		// Only agent containers among the active connections are searched.
		List containerList = SearchUtility.getAgentContainerList(activeConnections, m_env);
		Vector result = null;
		Iterator iter = containerList.iterator();
		while (iter.hasNext()) {
			database = (IContainer)iter.next();
			try {
				// The results from every container are appended to one list in container order.
				result = SearchUtility.doSearch(database, searchingQuery);
				if ((result != null) && (!result.isEmpty()))
				    searchResult.addAll(result);
			} catch (XErrorCommon e) {
				// A failure in one container is printed and skipped, so the remaining containers
				// are still searched and partial results are returned.
				e.printStackTrace();
			}
		}
	}
}
