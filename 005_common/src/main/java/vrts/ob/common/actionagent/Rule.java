/*
 * Holds one notification rule that can be built from a PropertySet. Plain fields keep the name,
 * id, description, enabled state, the two rule-type flags and the severity. A HashMap keeps each
 * action's values under the same key names the PropertySet uses. The PropertySet constructor reads
 * the flags first and then reads only the settings for each rule type or action that is switched
 * on. Along the way it passes typed vectors through setters that turn their elements into Java
 * Strings. Getters for type or action values return null while the matching flag is false,
 * whatever the map holds.
 */
package vrts.ob.common.actionagent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.UnicodeString;

public class Rule 
{
	/**
	 * Severity names that AlertInfo.getSeverityString returns for the numeric severities 1 to 4.
	 */
	public static final String SEVERITY_WARNING = "warning";
	public static final String SEVERITY_CRITICAL = "critical";
	public static final String SEVERITY_ERROR = "error";
	public static final String SEVERITY_INFORMATION = "information";
	
	private String ruleName;
	private String ruleDescription;
	private String ruleID;
	private boolean actionSNMPTrap;
	private boolean actionEmailNotification;
	private boolean actionCommandExec;
	private boolean isEnabled;
	private boolean isRuleTypeAlertTopics;
	private boolean isRuleTypeAlertSeverity;
	private String alertSeverity;

	/**
	 * Holds action and type values keyed by the PropertySet key names, such as "Destination_Host"
	 * or "Argument_List". Depending on the key, a value is a String, a Vector of Strings, an
	 * Integer port or a UnicodeString.
	 */
	private HashMap properties;
	
	
	
	/**
	 * Only creates the empty map; every other field keeps its Java default (null or false) until a
	 * setter runs.
	 */
	public Rule()
	{
		properties = new HashMap();	
	}
	/**
	 * Rule_Name, rule_id, is_active, the two rule-type flags, Email_Action, Trap_Action and
	 * Other_Action are dereferenced without the null check the optional keys get. The set must
	 * therefore carry each of them, with a value of the cast type.
	 */
	public Rule(PropertySet rulePropSet)
	{
		// Runs the no-argument constructor first so the properties map exists before any setter
		// below writes to it.
		this();
		UnicodeString name = (UnicodeString) rulePropSet.getProperty("Rule_Name")
																.getValue();
		this.setRuleName(name.toString());
		
		SimpleString ruleID = (SimpleString) rulePropSet.getProperty("rule_id")
																.getValue();
		this.setRuleID(ruleID.toString());	
		
		
		
		/* Rule_Description is optional */
		
		Property descProp = rulePropSet.getProperty("Rule_Description");
		if(descProp != null)
		{
			UnicodeString desc = (UnicodeString) descProp.getValue();
			this.setRuleDescription(desc.toString());
		}
		
		
		Bool enabledProp = (Bool)(rulePropSet.getProperty("is_active").getValue());
		this.setEnabled(enabledProp.booleanValue());
		
		
		
		Bool type_alert_topics = (Bool) rulePropSet.getProperty("is_rule_based_on_topic")
																.getValue();
		
		this.setRuleTypeAlertTopics(type_alert_topics.booleanValue());
		
		
		Bool type_alert_severity = (Bool) rulePropSet.getProperty("is_rule_based_on_severity")
																.getValue();
		this.setRuleTypeAlertSeverity(type_alert_severity.booleanValue());
		
		//fetch alert topics list, if topics are selected for rule 
		if(type_alert_topics.booleanValue())
		{
			Property alerts = rulePropSet.getProperty("Alert_Topic_List");
			if(alerts != null)
			{	
			    this.setAlertTopics((Vector) alerts.getValue());
			}
		}
		
		//fetch alert severity, if severity is set 
		if(type_alert_severity.booleanValue())
		{
			Property severity =  rulePropSet.getProperty("alert_severity_value");
			if(severity != null)
			{
				SimpleString value = (SimpleString) severity.getValue();
				this.setAlertSeverity(value.toString());
			}
		}
		
		
		Bool email_action = (Bool)rulePropSet.getProperty("Email_Action").getValue();
		this.setActionEmailNotification(email_action.booleanValue());
		
		// Once Email_Action is true, Receipient_Address is read without a null check, and its
		// elements must be SimpleString values for setEmailRecipients.
		if(email_action.booleanValue())
		{
			//action to be performed is email notification
			//fetch email recipients vector
			Vector recipients = (Vector) rulePropSet.getProperty("Receipient_Address")
																	.getValue();
			this.setEmailRecipients(recipients);
			
		}
		
		Bool trap_action = (Bool) rulePropSet.getProperty("Trap_Action").getValue();
		this.setActionSNMPTrap(trap_action.booleanValue());
		
		if(trap_action.booleanValue())
		{
			//action to be performed is trap action
			//fetch trap/host information
			SimpleString hostname = (SimpleString) rulePropSet.getProperty("Destination_Host")
					.getValue();
			this.setTrapDestinationHost(hostname.toString());
			
			// Without an SNMP_Port property the port falls back to 162, so a trap-enabled rule
			// built here always has an Integer port stored for getSNMPTrapPort.
			Property p = rulePropSet.getProperty("SNMP_Port"); 
			if( p != null)
			{
					Int32 portNum = (Int32) p.getValue();
					this.setSNMPTrapPort(portNum.intValue());
			}
			else
			{
				//default SNMP trap port
				this.setSNMPTrapPort(162);
			}
		}
		
		
		Bool command_action = (Bool) rulePropSet.getProperty("Other_Action").getValue();
		this.setActionCommand(command_action.booleanValue());
		

		// The presence of Command_Script picks the command form. If present, a default script runs
		// with a vector of arguments. Otherwise it is a user-defined command, whose remote host
		// list, source host and source file are all read without null checks.
		if(command_action.booleanValue())
		{
		    //if the command to be executed is one of the present default scripts
			
			Property cmdScriptProp = rulePropSet.getProperty("Command_Script");
			
			if(cmdScriptProp != null)
			{
				//Command type is one of the default scripts
				UnicodeString cmdScript = (UnicodeString)cmdScriptProp.getValue();
				this.setCmdScripts(cmdScript);
				
				
				// Here Argument_List is stored as a Vector of Strings, while the user-defined
				// branch stores a single UnicodeString. Callers must therefore use
				// getCmdParametersVector or getCmdParameters to match.
				Property paramProp = rulePropSet.getProperty("Argument_List");
				if(paramProp != null)
				{
					//default scripts carry the arguments as a vector
					Vector parameters= (Vector) paramProp.getValue();
					this.setCmdParameters(parameters);
				}
				
				
			}
			else
			{
				//if the command to be executed is a user defined one
				
				Property remHostProp = rulePropSet.getProperty("Remote_host_list");
				Vector remoteHosts = (Vector) remHostProp.getValue();
				this.setCmdDestinationHosts(remoteHosts);
				
				UnicodeString sourceHost = (UnicodeString) rulePropSet
														.getProperty("Source_Host_Name")
														.getValue();
				this.setCmdSourceHost(sourceHost.toString());
				
				UnicodeString sourceFile = (UnicodeString) rulePropSet
														.getProperty("Source_file_Name")
														.getValue();
				this.setCmdSourceFile(sourceFile.toString());
	
			
				// Keeps the argument string whole, so only getCmdParameters can read it back
				// without a cast failure.
				Property paramProp = rulePropSet.getProperty("Argument_List");
				if(paramProp != null)
				{
					//user defined commands carry the arguments as a single string
					UnicodeString parameters= (UnicodeString) paramProp.getValue();
					this.setCmdParameters(parameters);
				}
			}
			
		
		}
		
		// Reads host_list for every rule, whatever the type and action flags say, and skips it
		// when the property or its value is null.
		Property ruleHostsProp = rulePropSet.getProperty("host_list");
		if(ruleHostsProp != null)
		{
			Vector ruleHostList = (Vector)ruleHostsProp.getValue();
			if(ruleHostList != null)			
			   this.setHostListforRule(ruleHostList);
		}
	}
	
	public String getRuleID() {
		return ruleID;
	}
	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}
	public boolean isRuleTypeAlertSeverity() {
		return isRuleTypeAlertSeverity;
	}
	public void setRuleTypeAlertSeverity(boolean isRuleTypeAlertSeverity) {
		this.isRuleTypeAlertSeverity = isRuleTypeAlertSeverity;
	}
	public boolean isRuleTypeAlertTopics() {
		return isRuleTypeAlertTopics;
	}
	public void setRuleTypeAlertTopics(boolean isRuleTypeAlertTopics) {
		this.isRuleTypeAlertTopics = isRuleTypeAlertTopics;
	}
	public boolean isEnabled() {
		return isEnabled;
	}
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}
	public boolean isActionCommand() {
		return actionCommandExec;
	}
	public void setActionCommand(boolean exec) {
		this.actionCommandExec = exec;
	}
	public boolean isActionEmailNotification() {
		return actionEmailNotification;
	}
	public void setActionEmailNotification(boolean notifcation) {
		this.actionEmailNotification = notifcation;
	}
	public boolean isActionSNMPTrap() {
		return actionSNMPTrap;
	}
	public void setActionSNMPTrap(boolean trap) {
		this.actionSNMPTrap = trap;
	}
	
	/**
	 * Returns null for rules not based on severity, even if a value was stored. For example, after
	 * setAlertSeverity("error") with the severity flag false, this returns null.
	 */
	public String getAlertSeverity() {
		if(!isRuleTypeAlertSeverity)
			return null;
		
		return alertSeverity;
	}
	public void setAlertSeverity(String severity) {
		this.alertSeverity = severity;
	}
	
	/**
	 * common properties
	 */
	public String getRuleName() {
		return ruleName;
	}
	public void setRuleName(String name) {
		this.ruleName = name;
	}

	public String getRuleDescription() {
		return ruleDescription;
	}
	public void setRuleDescription(String desc) {
		this.ruleDescription = desc;
	}

	
	
	/**
	 * Returns the map itself, so changes made by the caller alter the values this rule's getters
	 * return.
	 */
	public HashMap getProperties() {
		return properties;
	}
	/**
	 * Replaces the whole map; the getters below then read the new map using the same key names and
	 * casts.
	 */
	public void setProperties(HashMap properties) {
		this.properties = properties;
	}
	

	/**
	 * Email Action Related Properties
	 */
	public void setEmailRecipients(Vector recipientVector)
	{
		// Turns each SimpleString element into a String, so getEmailRecipients hands back plain
		// Strings. Elements of any other type throw ClassCastException, and an empty vector stores
		// an empty list.
		Vector stringRecipients = new Vector();
		Iterator iter = recipientVector.iterator();
		while(iter.hasNext())
		{
			SimpleString s = (SimpleString)iter.next();
								
			stringRecipients.add(s.toString());
		}
		
		this.properties.put("Receipient_Address", stringRecipients);
	}
	/**
	 * Returns null when the email action is off, and also when no recipients were ever stored.
	 */
	public Vector getEmailRecipients()
	{
		//not an email action
		if(!this.isActionEmailNotification())
			return null;
		
		Vector recipients = (Vector) this.properties.get("Receipient_Address");
		return recipients;
	}

	
	/*
	 * Alert Topic Notification Properties
	 */
	public void setAlertTopics(Vector alerts)
	{
		// Same conversion as the recipients: SimpleString elements become Strings stored under
		// Alert_Topic_List.
		Vector stringAlerts = new Vector();
		Iterator iter = alerts.iterator();
		while(iter.hasNext())
		{
			SimpleString s = (SimpleString)iter.next();
								
			stringAlerts.add(s.toString());
		}
		
		this.properties.put("Alert_Topic_List", stringAlerts);
	}
	/**
	 * Returns null for rules not based on topics, whatever the map holds.
	 */
	public Vector getAlertTopics()
	{
		//not a topic based rule
		if(!this.isRuleTypeAlertTopics)
			return null;
		
		Vector alerts = (Vector)this.properties.get("Alert_Topic_List");
		return alerts;
	}
	
	/*
	 * SNMP Trap Action Properties
	 */
	public void setTrapDestinationHost(String hostname)
	{
		this.properties.put("Destination_Host", hostname);
	}
	/**
	 * Returns null when the trap action is off, even if a host was stored earlier.
	 */
	public String getTrapDestinationHost()
	{
		//not a trap action
		if(!this.isActionSNMPTrap())
			return null;
		
		String hostname = (String)this.properties.get("Destination_Host");
		return hostname;
	}
	
	public void setSNMPTrapPort(int portNum)
	{
		this.properties.put("SNMP_Port", new Integer(portNum));
	}
	/**
	 * Checks no flag and unboxes the stored Integer directly, so setSNMPTrapPort must have run on
	 * this map first.
	 */
	public int getSNMPTrapPort()
	{
		Integer port = (Integer)this.properties.get("SNMP_Port");
		return port.intValue();
	}

	
	/*
	 * Command Exec Action Properties
	 */
	public void setCmdSourceHost(String hostname)
	{
		this.properties.put("Source_Host_Name", hostname);
	
	}
	public String getCmdSourceHost()
	{
		//not a command action
		if(!this.isActionCommand())
			return null;
		
		String hostname = (String)this.properties.get("Source_Host_Name");
		return hostname;
	}
	
	public void setCmdSourceFile(String filename)
	{
		this.properties.put("Source_file_Name", filename);
	}
	public String getCmdSourceFile()
	{
		//not a command action
		if(!this.isActionCommand())
			return null;
		
		String filename = (String)this.properties.get("Source_file_Name");
		return filename;
	}
	
	public void setCmdDestinationHosts(Vector hosts)
	{
		// Remote hosts arrive as UnicodeString elements, unlike recipients and topics, which are
		// SimpleString; the cast must match.
		Vector stringHosts = new Vector();
		Iterator iter = hosts.iterator();
		while(iter.hasNext())
		{
			UnicodeString s = (UnicodeString)iter.next();
								
			stringHosts.add(s.toString());
		}
		
		this.properties.put("Remote_host_list", stringHosts);
	}
	public Vector getCmdDestinationHosts()
	{
		//not a command action
		if(!this.isActionCommand())
			return null;
		
		Vector hosts = (Vector)this.properties.get("Remote_host_list");
		return hosts;
	}


	
	
	public void setCmdScripts(UnicodeString param)
	{
		// Stores the UnicodeString as given, whereas the other command setters store Strings.
		this.properties.put("Command_Script", param);
	}
	public UnicodeString getCmdScripts()
	{
		//not a command action
		if(!this.isActionCommand())
			return null;
		
		UnicodeString param = (UnicodeString)this.properties.get("Command_Script");
		return param;
	}
	
	public void setCmdParameters(Vector paramVector)
	{
		// The vector form used for default scripts turns each UnicodeString argument into a
		// String.
		Vector stringParams = new Vector();
		Iterator iter = paramVector.iterator();
		while(iter.hasNext())
		{
			UnicodeString s = (UnicodeString)iter.next();
								
			stringParams.add(s.toString());
		}
		
		this.properties.put("Argument_List", stringParams);
	}
	public void setCmdParameters(UnicodeString param)
	{
		// The user-defined form overwrites the same Argument_List key with a single UnicodeString.
		this.properties.put("Argument_List", param);
	}
	public Vector getCmdParametersVector()
	{
		// The cast below expects the vector form; for a user-defined command the stored
		// UnicodeString makes it throw ClassCastException.
		if(!this.isActionCommand())
			return null;
		
		Vector param = (Vector)this.properties.get("Argument_List");
		return param;
	}
	public UnicodeString getCmdParameters()
	{
		// The cast below expects the single-string form, so it fails on the vector stored for
		// default scripts.
		if(!this.isActionCommand())
			return null;
		
		UnicodeString param = (UnicodeString)this.properties.get("Argument_List");
		return param;
	}

	//Rule Host Based Rules
	public Vector getHostListforRule()
	{
		
		// No flag guards host_list, so the result is null only when it was never set.
		Vector hostList = (Vector)this.properties.get("host_list");
		return hostList;
	}
	public void setHostListforRule(Vector hostList)
	{
		// Host names arrive as UnicodeString elements and are stored as a Vector of Strings.
		Vector stringHosts = new Vector();
		Iterator iter = hostList.iterator();
		while(iter.hasNext())
		{
			UnicodeString s = (UnicodeString)iter.next();
								
			stringHosts.add(s.toString());
		}
		
		this.properties.put("host_list", stringHosts);
	}

	
}
