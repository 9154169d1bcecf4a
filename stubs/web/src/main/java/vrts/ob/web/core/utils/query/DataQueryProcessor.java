/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: runs a DefaultQuery
 * against the containers it names.
 */
package vrts.ob.web.core.utils.query;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.XError;

public class DataQueryProcessor {

	/**
	 * Collects the objects of every type of the query from every container, in container order.
	 */
	public List processQuery(DefaultQuery query) throws XError {
		Vector result = new Vector();
		for (int i = 0; i < query.m_containers.size(); i++) {
			IContainer container = (IContainer) query.m_containers.get(i);
			for (int t = 0; t < query.m_types.size(); t++) {
				String type = (String) query.m_types.get(t);
				Vector objects;
				if (query.m_condition == null)
					objects = container.getObjects(type);
				else
					objects = container.getObjectsByQuery(new UnicodeString("SELECT FROM " + type + " WHERE " + query.m_condition));
				if (objects != null)
					result.addAll(objects);
			}
		}
		if (query.m_comparator != null)
			Collections.sort(result, query.m_comparator);
		return result;
	}
}
