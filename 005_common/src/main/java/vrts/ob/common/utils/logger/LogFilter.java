package vrts.ob.common.utils.logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LogFilter is an object that contains all the filter conditions for a
 * particular log. It is a list of FilterCondition objects, joined using
 * AND-OR logical operators
 *
 * 
 */
public class LogFilter
{
	/**
	 * The keys are the conditions and each value is the conjunction linking it to the previous
	 * condition. A LinkedHashMap keeps the order in which conditions were added, and
	 * FilterCondition does not override equals, so identity decides duplicates.
	 */
	HashMap m_conditionMap = new LinkedHashMap();

	public static final String AND 		= "and";
	public static final String OR 		= "or";

	/**
	 * Method to add a FilterCondition to the LogFilter object
	 *
	 * @param condition: FilterCondition object to be added
	 * @param conjunction: AND-OR conjunction joining this filter condition
	 * to the previous filter condition
	 */
	public void addCondition(FilterCondition condition, String conjunction)
	{
		// Adding the same condition object again replaces its conjunction without adding a second
		// entry.
		m_conditionMap.put(condition, conjunction);
	}

	/**
	 * Method to remove a FilterCondition from the LogFilter object
	 *
	 * @param condition 	FilterCondition object to be removed
	 */
	public void removeCondition(FilterCondition condition)
	{
		m_conditionMap.remove(condition);
	}

	/**
	 * Returns true if this LogFilter contains the specified Condition
	 *
	 * @param condition 	FilterCondition to check in the LogFilter object
	 */
	public boolean containsCondition(FilterCondition condition)
	{
		return m_conditionMap.containsKey(condition);
	}

	//	Filter expression: the conditions joined by their conjunctions
	public String toString()
	{
		StringBuffer buffer = new StringBuffer("");
	    Iterator itr = m_conditionMap.keySet().iterator();
	    boolean first = true;
	    while(itr.hasNext())
	    {
	    	FilterCondition condition =  (FilterCondition)itr.next();
	    	// Each conjunction is printed before its own condition and after the previous one,
	    	// in the order the conditions were added.
	    	String conjunction = (String)m_conditionMap.get(condition);

	    	if(!first)
	    	{
	    		buffer.append(" ");
	    		buffer.append(conjunction);
	    		buffer.append(" ");
	    	}
	    	buffer.append(condition.toString());
	    	first = false;
	    }
		return buffer.toString();
	}

	/**
	 * Returns a map of filter conditions
	 * @return map of filter conditions
	 */
	public Map getFilterConditions()
	{
		// This returns the internal map, so callers can change the filter through it.
		return this.m_conditionMap;
	}

	/**
	 * Returns the number of conditions that have been inserted
	 * into the map
	 * @return count of conditions
	 */
	public int getFilterConditionsCount()
	{
		// The map is created when the object is built and never set to null here, so this check
		// only ever takes the size branch.
		if (m_conditionMap != null)
			return m_conditionMap.size();

		return 0;

	}

/**
 * Returns the display string version of the filter, built from the
 * display strings of its conditions joined by their conjunctions
 * @return string descriptive representation of filter
 */
	public String getDisplayString()
	{
		// Conditions are joined in the order they were added, using each condition's localized
		// display text.
		StringBuffer buffer = new StringBuffer("");
	    Iterator itr = m_conditionMap.keySet().iterator();
	    boolean first = true;
	    while(itr.hasNext())
	    {
			FilterCondition condition =  (FilterCondition)itr.next();
			String conjunction = (String)m_conditionMap.get(condition);

			if(!first)
			{
				buffer.append(" ");
				buffer.append(conjunction);
				buffer.append(" ");
			}
			buffer.append(condition.getDisplayString());
			first = false;
	    }
		return buffer.toString();
	}
}
