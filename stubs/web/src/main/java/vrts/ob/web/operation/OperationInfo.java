/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: an operation that a view
 * component offers on its objects.
 */
package vrts.ob.web.operation;

public class OperationInfo {
	private String m_id;
	private String m_type;
	private String m_name;
	private String m_description;
	private String m_className;
	private boolean m_multiSelect;

	/**
	 * @param id the operation id
	 * @param type "Wizard" for a wizard operation, else a single click operation
	 * @param name the name shown for the operation
	 * @param description its description
	 * @param className the operation handler (wizard) or action class
	 * @param multiSelect whether it runs on more than one selected object
	 */
	public OperationInfo(String id, String type, String name, String description, String className, boolean multiSelect) {
		m_id = id;
		m_type = type;
		m_name = name;
		m_description = description;
		m_className = className;
		m_multiSelect = multiSelect;
	}

	public String toString() {
		return m_id + " " + m_type + " " + m_name + " (" + m_description + ") " + m_className + (m_multiSelect ? " multi" : "");
	}
}
