/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a property column that a
 * view component shows.
 */
package vrts.ob.web.schema;

public class ViewableProperty {
	private String m_key;
	private String m_label;

	/**
	 * @param key the property key
	 * @param label the column heading
	 */
	public ViewableProperty(String key, String label) {
		m_key = key;
		m_label = label;
	}

	public String toString() {
		return m_key + " (" + m_label + ")";
	}
}
