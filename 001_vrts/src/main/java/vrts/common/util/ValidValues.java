/*
 * Keeps a set of allowed values in a Hashtable that maps each value to itself; isValid tests
 * membership and getValues enumerates them.
 */
package vrts.common.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class ValidValues {

	Hashtable m_table;

	public ValidValues()
	{
		m_table = new Hashtable();
	}

	public void add(Object value)
	{
		m_table.put(value, value);
	}

	public void remove(Object value)
	{
		m_table.remove(value);
	}

	public boolean isValid(Object value)
	{
		return m_table.contains(value);
	}

	public Enumeration getValues()
	{
		return m_table.keys();
	}
}
