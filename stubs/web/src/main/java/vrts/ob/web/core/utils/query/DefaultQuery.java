/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a query for the
 * objects of some types over a list of containers.
 */
package vrts.ob.web.core.utils.query;

import java.util.Comparator;
import java.util.List;

public class DefaultQuery {
	String m_name;
	List m_containers;
	List m_types;
	String m_condition;
	Comparator m_comparator;

	/**
	 * @param name the name of the query
	 * @param containers the IContainers to look in
	 * @param types the object types wanted
	 * @param condition a WHERE condition on the objects, or null for all objects of the types
	 * @param comparator the order of the result, or null for the order of the containers
	 */
	public DefaultQuery(String name, List containers, List types, String condition, Comparator comparator) {
		m_name = name;
		m_containers = containers;
		m_types = types;
		m_condition = condition;
		m_comparator = comparator;
	}
}
