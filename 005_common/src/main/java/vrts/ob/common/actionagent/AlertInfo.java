/*
 * Extends Alert with name, topic and agent-name strings, and turns the inherited numeric severity
 * into one of Rule's severity names.
 */
package vrts.ob.common.actionagent;

import vrts.ob.common.utils.logger.Alert;

public class AlertInfo extends Alert
{	
	private String alertName;
	private String alertTopic;
	private String agentName;
	
	
	public String getAlertName() {
		return alertName;
	}
	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}
	public String getAlertTopic() {
		return alertTopic;
	}
	public void setAlertTopic(String alertTopic) {
		this.alertTopic = alertTopic;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	/**
	 * Maps severities 1 to 4 to critical, error, warning and information, in that order. Any other
	 * value, such as 0 or 5, matches no case and returns null.
	 */
	public String getSeverityString()
	{
		int sev = this.getSeverity();
		String severity = null;
		switch(sev) {
		case 1: severity = Rule.SEVERITY_CRITICAL;
				break;
		case 2: severity = Rule.SEVERITY_ERROR;
				break;
		case 3: severity = Rule.SEVERITY_WARNING;
				break;
		case 4: severity = Rule.SEVERITY_INFORMATION;
				break;
		}
		return severity;
	}

}
