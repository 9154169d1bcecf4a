/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: a task shown in a task
 * panel: an operation link with its description.
 */
package vrts.ob.web.schema;

import vrts.ob.web.utils.WebString;

public class TaskData {
	private WebString m_operation;
	private String m_description;
	private String m_taskID;

	public TaskData(WebString operation, String description, String taskID) {
		m_operation = operation;
		m_description = description;
		m_taskID = taskID;
	}

	public String toString() {
		return m_taskID + ": " + m_operation + " - " + m_description;
	}
}
