/*
 * Wraps one action-agent data object and manages its alert rules. Each rule call builds an
 * ISISOperation with the object's id, one fixed interface GUID, a zero flag word and an input
 * property set, then sends it through callDispatch on that object. Fetched, created and imported
 * rules are kept in a local list that getRules rebuilds and copyRule searches, so copyRule can
 * only find a source rule that one of those calls has already cached on this instance. Create and
 * update turn a caller's HashMap of plain Java values into typed properties, recording the three
 * action flags in fields as they go. fetchAllAlerts and fetchAllHosts read the object's domain
 * container instead of dispatching.
 */
package vrts.ob.common.actionagent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.common.i18n.I18NUtility;

public class RuleManager
{
	/**
	 * Target of every dispatch and source of the domain and parent containers; replaced by
	 * setActionAgentObject.
	 */
	private IData m_object;
	/**
	 * Local cache of Rule objects: cleared and refilled by getRules, appended to by createNewRule
	 * and importRule, and searched by copyRule. deleteRules, updateRule and copyRule leave it
	 * unchanged.
	 */
	private ArrayList m_ruleList = null;
	/**
	 * Result of the latest fetchAllAlerts call; each call replaces it with a new list and returns
	 * that list object.
	 */
	private ArrayList m_alertsList;
	/**
	 * Action flags from the latest constructPropSetForCreateRule or updateRule call. Each of the
	 * three is assigned before it is read in that same call, so a value left by an earlier call
	 * never steers a later one.
	 */
	private Boolean m_emailAction;
	private Boolean m_trapAction;
	private Boolean m_otherAction;
	
	
	/**
	 * Starts with an empty rule cache; nothing is dispatched until a method is called.
	 */
	public RuleManager(IData object)
	{
		m_object = object;
		m_ruleList = new ArrayList();
	}
	
	/**
	 * Builds one AlertInfo per displayable VRTS_SystemAlerts object in the domain container. It
	 * localizes name, message, description, recommended action and classification for the given
	 * locale and skin. An object is skipped when it has no properties or no generic alert set,
	 * when its topic is under event.alert.vrts.vxaa, or when its localized name is empty. The
	 * result can therefore be shorter than the object count, or empty.
	 */
	public ArrayList fetchAllAlerts(Locale locale, String skin) throws XError
	{		
		try
		{
			 // A new list on every call, so lists returned by earlier calls are not touched by
			 // later ones.
			 m_alertsList = new ArrayList();
			 IContainer domainDB = m_object.getDomainContainer();
			 Vector alerts = domainDB.getObjects ("VRTS_SystemAlerts");
			 Iterator alertsIter = alerts.iterator();
			 while(alertsIter.hasNext())
			 {
			 	PropertySet ps = null;
			 	IData alertObj = (IData)alertsIter.next();
			 	PropertySet propertySet = alertObj.getProperties();
			 	if(propertySet == null)
			 		continue;
			 	// The generic alert set is looked for in one of two places: nested under a Data
			 	// property set, or held directly on the object. When Data exists but lacks it, the
			 	// object is skipped without trying the direct lookup.
			 	Property dataPropObject = propertySet.getProperty("Data");
			 	if(dataPropObject != null)
			 	{
				 	 PropertySet dataPropSet = (PropertySet) dataPropObject.getValue();
					 if (dataPropSet != null && dataPropSet.getProperty("GenericAlertPropset") != null)
					 	 ps = (PropertySet)(dataPropSet.getProperty("GenericAlertPropset").getValue());
			 	}
			 	else
			 	{
			 		PropertySet propSet = (alertObj.getProperty("GenericAlertPropset") == null) ? null
			 			: (PropertySet)(alertObj.getProperty("GenericAlertPropset").getValue());
			 		ps = propSet; 
			 	}
			 	
			 	if(ps == null)
			 		continue;
			 		
				// AlertTopic, FriendlyAlertName, AlertMsg, Description, RecommendedAction,
				// AlertSeverity and ClassificationName are all read without null checks. A generic
				// set missing any of them therefore ends the whole call with an exception instead
				// of skipping that alert.
				SimpleString topic = (SimpleString)(ps.getProperty("AlertTopic").getValue());
			 	String topicString = topic.toString();
			 			 
			 	// The match is case-sensitive and on the prefix alone, so event.alert.vrts.vxaa.x
			 	// and event.alert.vrts.vxaaa are both left out.
			 	if ( topicString.startsWith("event.alert.vrts.vxaa") )
			 	{
			 		continue;
			 	}
			 	
			 	AlertInfo newAlert = new AlertInfo();
			 	newAlert.setAlertTopic(topic.toString());
			 	I18N name = (I18N)(ps.getProperty("FriendlyAlertName").getValue());
			 	String nameStr = null;
			 	// Every localized field follows the same pattern. It tries I18NUtility.lookup
			 	// against the alert's parent container and logs and swallows any failure. It then
			 	// falls back to the I18N value's own message string when the lookup threw or
			 	// returned null.
			 	try
			 	{
			 		IContainer container = alertObj.getParentContainer();
					nameStr = I18NUtility.lookup(name, container, locale, skin);
			 	}
			 	catch(Exception e)
			 	{
			 		 Debug.write (this, "Fetch All Alerts: " + e.toString (), e); 
			 	}
			 	if(nameStr == null)
			 		nameStr = name.getMessageString();
			 		
			 	/* If alertname is empty, do not present it to the user*/
			 	if ( nameStr.length() == 0 )
			 		continue;
			 		
			 	newAlert.setAlertName(nameStr);
			 	
			 	I18N alertMsg = (I18N)(ps.getProperty("AlertMsg").getValue());
			 	String msgStr = null;
			 	try
			 	{
			 		IContainer container = alertObj.getParentContainer();
					msgStr = I18NUtility.lookup(alertMsg, container, locale, skin);
			 	}
			 	catch(Exception e)
			 	{
			 		 Debug.write (this, "Fetch All Alerts: " + e.toString (), e); 
			 	}
			 	if(msgStr == null)
			 	msgStr = alertMsg.getMessageString();
			 	newAlert.setBriefDescription(msgStr);
			 	
			 	I18N desc = (I18N)(ps.getProperty("Description").getValue());
			 	String descStr = null;
			 	try
			 	{
			 		IContainer container = alertObj.getParentContainer();
					descStr = I18NUtility.lookup(desc, container, locale, skin);
			 	}
			 	catch(Exception e)
			 	{
			 		 Debug.write (this, "Fetch All Alerts: " + e.toString (), e); 
			 	}
				if(descStr == null)
			 		descStr = desc.getMessageString();			 	
		
			 	newAlert.setDetails(descStr);
			 	
				I18N action = (I18N)(ps.getProperty("RecommendedAction").getValue());
			 	String actionStr = null;
			 	try
			 	{
			 		IContainer container = alertObj.getParentContainer();
					actionStr = I18NUtility.lookup(action, container, locale, skin);
			 	}
			 	catch(Exception e)
			 	{
			 		 Debug.write (this, "Fetch All Alerts: " + e.toString (), e); 
			 	}
			 	if(actionStr == null)
			 		actionStr = action.getMessageString();
			 		
			 	newAlert.setRecommendedAction(actionStr);

				// Severity arrives as a Uint32 and is stored as an Integer through intValue.
				Uint32 severity = (Uint32)(ps.getProperty("AlertSeverity").getValue());
			 	newAlert.setSeverity(new Integer(severity.intValue()));
			 	
			 	I18N classification = (I18N)(ps.getProperty("ClassificationName").getValue());
			 	String classStr = null;
			 	try
			 	{
			 		IContainer container = alertObj.getParentContainer();
					classStr = I18NUtility.lookup(classification, container, locale, skin);
			 	}
			 	catch(Exception e)
			 	{
			 		 Debug.write (this, "Fetch All Alerts: " + e.toString (), e); 
			 	}
			 	if(classStr == null)
			 		classStr = classification.getMessageString();
			 	newAlert.setClassification(classStr);
			 			 				 	
			 	// Every alert gets the domain container's server name as its agent name, not a
			 	// value taken from the alert itself.
			 	newAlert.setAgentName(domainDB.getServerName());
			 	m_alertsList.add(newAlert);			 	
			 }
	
		}
		catch(XError err)
		{
			throw err;
		}
		return m_alertsList;
	}
	
	/**
	 * Returns the Name text of every VRTS_HostAgent object in the domain container, in the
	 * container's iteration order, with duplicates kept. An object without a Name property ends
	 * the call with an exception.
	 */
	public Vector fetchAllHosts() throws XError
	{
		Vector hostnameList = new Vector();
		Vector hostAGentObjects = null;
		try
		{			
			IContainer domainDB = m_object.getDomainContainer();
			hostAGentObjects = domainDB.getObjects ("VRTS_HostAgent");
			Iterator iter = hostAGentObjects.iterator();

			while(iter. hasNext())
			{
				IData obj = (IData)iter.next();
				String hostname = obj.getProperty("Name").getValue().toString();
				hostnameList.add(hostname);
			}			
			return hostnameList;			
		}
		catch(XError e)
		{
			throw e;
		}
	}	
	
	
	/**
	 * Rebuilds the rule cache from the agent. The cache is cleared first, so it stays empty if the
	 * dispatch throws. Returns null when callDispatch returns null, and the empty cache when the
	 * response has no Rule_Data. Otherwise the cache holds one Rule per PropertySet in Rule_Data.
	 * The list returned is the cache itself, so later create, import or getRules calls change what
	 * the caller holds.
	 */
	public ArrayList getRules() throws XError
	{		
		m_ruleList.clear();
		
		OperationResponse opr = null;
		try
		{		
			// The input property set is empty; the target object, interface and flag alone make up
			// the request.
			ISISOperation isisOperation= new ISISOperation (0, 8);
			
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			// Every dispatch in this class uses this same interface GUID.
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			
			opr = m_object.callDispatch(isisOperation);
			
			if(opr == null)
				return null;
			Property ruleListProp = opr.getPropertySet().getProperty("Rule_Data");
			if(ruleListProp == null)
			{
				return m_ruleList;
			}
			
			Vector ruleData = (Vector)ruleListProp.getValue();
			Iterator itr = ruleData.iterator();
			while(itr.hasNext())
			{
				PropertySet element = (PropertySet)itr.next();
				Rule rule = new Rule(element);
				m_ruleList.add(rule);
			}						
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			// Any other failure, such as a Rule_Data value that is not a Vector of PropertySets,
			// is logged and rethrown as XErrorCommon. createNewRule and importRule share a code;
			// each other public method that wraps errors uses its own.
			Debug.write (this, "GetRules(): " + e.toString (), e); 
			XErrorCommon error = new XErrorCommon (-805437379,e);
			throw error;
		}
		
		return m_ruleList;
	}
	
	/**
	 * Sends a new rule built by constructPropSetForCreateRule. On success it caches and returns a
	 * Rule made from that same sent set plus the rule_id in the response, so the Rule reflects
	 * what was sent, not a fresh read from the agent. Returns null when the operation reports
	 * failure. A wrong-typed map value surfaces as XErrorCommon through the generic catch.
	 */
	public Rule createNewRule(HashMap ruleProperties) throws XError
	{
		OperationResponse opr = null;
		Rule newRule = null;
		
		try
		{			
			// Same operation numbers as importRule; the two requests differ only in the
			// import_flag property that importRule adds.
			ISISOperation isisOperation= new ISISOperation (0, 1);
			
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = constructPropSetForCreateRule(ruleProperties);
			
			
			isisOperation.setOperationValue("InputPropertySet",pSet);
			opr = m_object.callDispatch(isisOperation);
			
			if(opr.isOperationSuccess())
			{
				PropertySet resultSet = opr.getPropertySet();
				Property ruleIDProp = resultSet.getProperty("rule_id");
				// The returned rule_id is added to the request set after dispatch so the Rule
				// constructor sees the new id alongside the submitted fields.
				pSet.insert(ruleIDProp);
				newRule = new Rule(pSet);				
				m_ruleList.add(newRule);
			}
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Debug.write (this, "CreateNewRule(): " + e.toString (), e); 
			XErrorCommon error = new XErrorCommon (-805437378,e);
			throw error; 
		}
		
		return newRule;				
	}
	
	
	/**
	 * Works like createNewRule but marks the request with import_flag set to true. A success
	 * without a rule_id is treated as an error. Unlike the other methods, unexpected exceptions
	 * are wrapped with their localized message as the single argument, not with the exception
	 * itself.
	 */
	public Rule importRule(HashMap ruleProperties) throws XError
	{
		OperationResponse opr = null;
		Rule newRule = null;
		
		try
		{			
			ISISOperation isisOperation= new ISISOperation (0, 1);
			
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = constructPropSetForCreateRule(ruleProperties);
			
			Property importProp = new Property(1,0L);
			importProp.setKey("import_flag");
			Boolean rulesImport = Boolean.TRUE;
			importProp.setValue (new Bool (rulesImport));
			pSet.insert(importProp);
			
			isisOperation.setOperationValue("InputPropertySet",pSet);
			opr = m_object.callDispatch(isisOperation);
			
			if(opr.isOperationSuccess())
			{
				PropertySet resultSet = opr.getPropertySet();
				Property ruleIDProp = resultSet.getProperty("rule_id");
				
				// A response flagged successful but carrying no rule_id still fails the import.
				// The response's error value, when there is one, becomes the single message
				// argument.
				if ( ruleIDProp == null )	
				{
					Property error = resultSet.getProperty("error");	
					if (error != null)
					{
						Vector errorArgs = new Vector();
						errorArgs.add(error.getValue());
						throw new XErrorCommon (-805437378, errorArgs);
					}
					else
					{
						throw new XErrorCommon (-805437378);
					}
				}
				else
				{	
					pSet.insert(ruleIDProp);
					newRule = new Rule(pSet);				
					m_ruleList.add(newRule);
				}
			}
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "importRule(): " + e.toString (), e); 
			Vector errorArgs = new Vector();
			errorArgs.add(e.getLocalizedMessage());
			XErrorCommon error = new XErrorCommon (-805437378,errorArgs);
			throw error; 
		}
		
		return newRule;				
	}
	
	
		
	/**
	 * Turns the caller's map into the typed request set shared by create and import, and lets
	 * exceptions reach the public caller. Strings are expected for the name, description, severity
	 * filter, destination host, source host and source file, with a Boolean for is_active.
	 * Alert_Topic_List and Receipient_Address take Vectors of String, SNMP_Port an Integer and
	 * Command_Script a UnicodeString. The topic and severity flags and the three action flags must
	 * be non-null Booleans, since each is unboxed with booleanValue.
	 */
	private PropertySet constructPropSetForCreateRule(HashMap ruleProperties) throws XError
	{
		PropertySet pSet = new PropertySet();	
		
		Property ruleNameProp = new Property(7,0L);
		ruleNameProp.setKey("Rule_Name");
		String ruleName = (String)ruleProperties.get("Rule_Name");
		ruleNameProp.setValue(new UnicodeString(ruleName));
		
		Property ruleDescProp = new Property(7,0L);
		ruleDescProp.setKey("Rule_Description");
		// A missing description is sent as an empty string.
		String ruledesc;
		if(ruleProperties.get("Rule_Description")!=null)
		{
			ruledesc = (String)ruleProperties.get("Rule_Description");
			ruleDescProp.setValue(new UnicodeString(ruledesc));
		}
		else
			ruleDescProp.setValue(new UnicodeString(""));
		
		Property enabledProp = new Property(1,0L);
		enabledProp.setKey("is_active");
		Boolean ruleEnabled = (Boolean)ruleProperties.get("is_active");
		enabledProp.setValue(new Bool(ruleEnabled));
		
		Property ruleTypeAlertsProp = new Property(1,0L);
		ruleTypeAlertsProp.setKey("is_rule_based_on_topic");
		Boolean topicBased = (Boolean)ruleProperties.get("is_rule_based_on_topic");
		ruleTypeAlertsProp.setValue(new Bool(topicBased));
		
		Property ruleTypeSeverityProp = new Property(1,0L);
		ruleTypeSeverityProp.setKey("is_rule_based_on_severity");
		Boolean severityBased = (Boolean)ruleProperties.get("is_rule_based_on_severity");
		ruleTypeSeverityProp.setValue(new Bool(severityBased));
		
		Property alertTopicsProp= new Property(6,0L);
		alertTopicsProp.setKey("Alert_Topic_List");
		// Settings for an unused rule type are sent as empty values rather than left out. Topics
		// a.b and c.d become two SimpleStrings when the rule is topic-based, otherwise an empty
		// Vector. The severity filter is sent only when severity-based, otherwise as an empty
		// string.
		if(topicBased.booleanValue() == true)
		{
			Vector topicList = (Vector)(ruleProperties.get("Alert_Topic_List"));
			Vector convertedTopics = convertStrToSimpleString(topicList);
			topicList = null;
			alertTopicsProp.setValue(convertedTopics);
		}
		else
			alertTopicsProp.setValue(new Vector());
		
		Property severityProp= new Property(6,0L);
		severityProp.setKey("alert_severity_value");
		if(severityBased.booleanValue()==true)
		{
			String severityFilter = (String)ruleProperties.get("alert_severity_value");
			severityProp.setValue(new SimpleString(severityFilter));
		}
		else
			severityProp.setValue(new SimpleString(""));
		
		Property emailActionProp = new Property(1,0L);
		emailActionProp.setKey("Email_Action");
		m_emailAction = (Boolean)ruleProperties.get("Email_Action");
		emailActionProp.setValue(new Bool(m_emailAction));
		
		Property trapActionProp = new Property(1,0L);
		trapActionProp.setKey("Trap_Action");
		m_trapAction = (Boolean)ruleProperties.get("Trap_Action");
		trapActionProp.setValue(new Bool(m_trapAction));
		
		Property otherActionProp = new Property(1,0L);
		otherActionProp.setKey("Other_Action");
		m_otherAction = (Boolean)ruleProperties.get("Other_Action");
		otherActionProp.setValue(new Bool(m_otherAction));
		
		Property trapDestProp = new Property(6,0L);
		trapDestProp.setKey("Destination_Host");
		
		Property portProp = new Property(2,0L);
		portProp.setKey("SNMP_Port");
		
		// With traps off, the destination is blank and the port is 162, the standard SNMP trap
		// port. With traps on, the map must supply Destination_Host and an Integer SNMP_Port; for
		// example, 1162 becomes Int32(1162).
		if(m_trapAction.booleanValue()==true)
		{
			String dest_host = (String)ruleProperties.get("Destination_Host");
			trapDestProp.setValue(new SimpleString(dest_host));
			Integer port = (Integer)ruleProperties.get("SNMP_Port");
			portProp.setValue(new Int32(port));
		}
		else
		{
			trapDestProp.setValue(new SimpleString(""));
			portProp.setValue(new Int32(162));
		}
		
		Property emailRecipientsProp= new Property(6,0L);
		emailRecipientsProp.setKey("Receipient_Address");
		// With email on, every recipient must be a String. With email off, the property holds an
		// empty SimpleString, not an empty Vector.
		if(m_emailAction.booleanValue() == true)
		{
			Vector recipientList = (Vector)(ruleProperties.get("Receipient_Address"));
			Vector convertedRecipients = convertStrToSimpleString(recipientList);
			emailRecipientsProp.setValue(convertedRecipients);
		}
		else
			emailRecipientsProp.setValue(new SimpleString(""));
		
		
		Property remoteHostsProp= new Property(7,0L);			
		remoteHostsProp.setKey("Remote_host_list");
		
		Property sourceHostProp= new Property(7,0L);			
		sourceHostProp.setKey("Source_Host_Name");
		
		Property sourceFileProp= new Property(7,0L);			
		sourceFileProp.setKey("Source_file_Name");
		
		Property parametersProp= new Property(7,0L);			
		parametersProp.setKey("Argument_List"); 
		
		
		// The other action has two forms, chosen by whether Command_Script is present. One is a
		// script with a Vector of arguments; the other copies a file from Source_Host_Name to
		// Remote_host_list with a single UnicodeString argument list. The unused form's host and
		// file fields are blanked. Argument_List is inserted only on this branch, so a rule
		// without the other action carries no Argument_List key.
		if(m_otherAction.booleanValue() == true)
		{
			UnicodeString cmdScript = (UnicodeString)(ruleProperties.get("Command_Script"));
			if(cmdScript != null)
			{
				Property cmdScriptProp = new Property(7,0L);			
				cmdScriptProp.setKey("Command_Script");
				cmdScriptProp.setValue(cmdScript);	
				
				// In the script form Argument_List must be a Vector. Strings in it become
				// UnicodeStrings, other elements pass through unchanged, and a missing list is
				// sent as an empty Vector.
				Vector Parameters =  (Vector)(ruleProperties.get("Argument_List"));
				if(Parameters != null)
				{
					parametersProp.setValue(convertStrToUnicodeString(Parameters));
				}
				else
				{
					parametersProp.setValue(new Vector(0));
				}
				pSet.insert(cmdScriptProp);
				remoteHostsProp.setValue(new UnicodeString(""));
				sourceHostProp.setValue(new UnicodeString(""));
				sourceFileProp.setValue(new UnicodeString(""));
			}
			else
			{	
				// In the file form Remote_host_list must be a non-null Vector, because
				// convertStrToUnicodeString iterates it directly.
				Vector hostList = (Vector)(ruleProperties.get("Remote_host_list"));
				Vector convertedHosts = convertStrToUnicodeString(hostList);
				remoteHostsProp.setValue(convertedHosts);
				String srcHost = (String)(ruleProperties.get("Source_Host_Name"));
				sourceHostProp.setValue(new UnicodeString(srcHost));
				String  filename= (String)(ruleProperties.get("Source_file_Name"));
				sourceFileProp.setValue(new UnicodeString(filename));					
				
				UnicodeString Parameters =  (UnicodeString)(ruleProperties.get("Argument_List"));
				if(Parameters != null)
				{
					parametersProp.setValue(Parameters);
				}
				else
				{
					parametersProp.setValue(new UnicodeString(""));
				}
			}
			pSet.insert(parametersProp);	
		}
		else
		{
			remoteHostsProp.setValue(new UnicodeString(""));
			sourceHostProp.setValue(new UnicodeString(""));
			sourceFileProp.setValue(new UnicodeString(""));
			parametersProp.setValue(new UnicodeString(""));
							
		}	
		
		// host_list is optional and sent only when present, with its String entries converted.
		Object hostList = ruleProperties.get("host_list");
		if(hostList!=null)
		{ 
			Vector hostlistvector = (Vector)hostList;
			Vector v =  convertStrToUnicodeString(hostlistvector);
			Property hostListProp= new Property(7,0L);			
			hostListProp.setKey("host_list");
			hostListProp.setValue(v);				
			pSet.insert(hostListProp);	
		}		
		
		pSet.insert(ruleNameProp);
		pSet.insert(ruleDescProp);
		pSet.insert(enabledProp);
		pSet.insert(ruleTypeAlertsProp);
		pSet.insert(ruleTypeSeverityProp);
		pSet.insert(alertTopicsProp);
		pSet.insert(severityProp);
		pSet.insert(emailActionProp);
		pSet.insert(emailRecipientsProp);
		pSet.insert(trapActionProp);
		pSet.insert(trapDestProp);
		pSet.insert(portProp);
		pSet.insert(otherActionProp);
		pSet.insert(remoteHostsProp);
		pSet.insert(sourceHostProp);
		pSet.insert(sourceFileProp);	
		
		return pSet;
	}
	
	/**
	 * Asks the agent to delete the rules whose ids are given as Strings in ruleList. Returns the
	 * agent's response, or null when callDispatch returns null. The cache is not changed, so
	 * deleted rules stay in it until the next getRules.
	 */
	public OperationResponse deleteRules(Vector ruleList) throws XError
	{
		
		OperationResponse result = null;
		
		try
		{
			ISISOperation isisOperation= new ISISOperation (0,2);
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();						
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			
			Vector ruleIDList = convertStrToSimpleString(ruleList);
			Property rulesProp = new Property(6,0L);
			rulesProp.setKey("rule_id_list");				
			rulesProp.setValue(ruleIDList);
			pSet.insert(rulesProp);
			
			result = m_object.callDispatch(isisOperation);
			
			
			if(result != null)
				return result;
			
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "DeleteRules(): " + e.toString (), e); 
			XErrorCommon error = new XErrorCommon (-805437377,e);
			throw error;
		}

		return null;
	}
	
	/**
	 * Asks the agent to copy rule existingRuleID under newRuleName, then builds the result locally
	 * from the cached source rule and the new rule_id. The source is matched against the cache
	 * case-insensitively. If the cache lacks it, null is returned even when the agent reported
	 * success. Null is also returned for a null or failed response, and the copy is never added to
	 * the cache.
	 */
	public Rule copyRule(String existingRuleID, String newRuleName) throws XError
	{
		
		OperationResponse result = null;
		Rule copiedRule = null;
		
		try
		{								
			ISISOperation isisOperation= new ISISOperation (0,3);
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();						
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			Property existingRuleIDProp = new Property(6,0L);
			existingRuleIDProp.setKey("rule_id");								
			existingRuleIDProp.setValue(new SimpleString(existingRuleID));
			
			Property newRuleNameProp = new Property(7,0L);
			newRuleNameProp.setKey("Copy_Rule_Name");				
			newRuleNameProp.setValue(new UnicodeString(newRuleName));
			
			pSet.insert(existingRuleIDProp);
			pSet.insert(newRuleNameProp);
			
			result = m_object.callDispatch(isisOperation);
			
			if(result != null && result.isOperationSuccess())
			{
				PropertySet resultSet = result.getPropertySet();
				Property copiedRuleIDProp = resultSet.getProperty("rule_id");
				
				// Build the copy locally from the cached source rule
				Iterator iter = m_ruleList.iterator();
				while(iter.hasNext())
				{
					Rule object = (Rule)iter.next();
					if(object.getRuleID().equalsIgnoreCase(existingRuleID))
					{
						copiedRule = new Rule();
						copiedRule.setRuleName(newRuleName);
						copiedRule.setRuleID(copiedRuleIDProp.getValue().toString());
						copiedRule.setEnabled(object.isEnabled());
						copiedRule.setRuleDescription(object.getRuleDescription());
						copiedRule.setRuleTypeAlertSeverity(object.isRuleTypeAlertSeverity());
						copiedRule.setRuleTypeAlertTopics(object.isRuleTypeAlertTopics());
						copiedRule.setActionEmailNotification(object.isActionEmailNotification());
						copiedRule.setActionSNMPTrap(object.isActionSNMPTrap());
						copiedRule.setActionCommand(object.isActionCommand());
						// Flags, description and the properties object come from the source rule;
						// the name comes from the request and the id from the response.
						copiedRule.setProperties(object.getProperties());
						String sev = object.getAlertSeverity();
						// Severity is set only when the source has one, otherwise the new Rule
						// keeps its default.
						if(sev != null)
							copiedRule.setAlertSeverity(sev);
						break;
					}
				}
			}
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "CopyRule(): " + e.toString (), e); 
			XErrorCommon error = new XErrorCommon (-805437376,e);
			throw error;
		}
		return copiedRule;
		
	}
	
	/**
	 * Sends the full edited rule, identified by the String rule_id in the map, and returns the
	 * agent's response without touching the cache. Map value types follow
	 * constructPropSetForCreateRule except in the other-action branch below. Unlike creation,
	 * Argument_List is always inserted.
	 */
	public OperationResponse updateRule(HashMap ruleProperties) throws XError
	{		
		OperationResponse result = null;
				
		try
		{			
			ISISOperation isisOperation= new ISISOperation (0, 11);
			
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();
			
			Property ruleNameProp = new Property(7,0L);
			ruleNameProp.setKey("Rule_Name");
			String ruleName = (String)ruleProperties.get("Rule_Name");
			ruleNameProp.setValue(new UnicodeString(ruleName));
			
			Property ruleIDProp = new Property(6,0L);
			ruleIDProp.setKey("rule_id");
			String ruleID = (String)ruleProperties.get("rule_id");
			ruleIDProp.setValue(new SimpleString(ruleID));							
			
			Property ruleDescProp = new Property(7,0L);
			ruleDescProp.setKey("Rule_Description");
			String ruledesc;
			if(ruleProperties.get("Rule_Description")!=null)
			{
				ruledesc = (String)ruleProperties.get("Rule_Description");
				ruleDescProp.setValue(new UnicodeString(ruledesc));
			}
			else
				ruleDescProp.setValue(new UnicodeString(""));
			
			Property enabledProp = new Property(1,0L);
			enabledProp.setKey("is_active");
			Boolean ruleEnabled = (Boolean)ruleProperties.get("is_active");
			enabledProp.setValue(new Bool(ruleEnabled));
			
			Property ruleTypeAlertsProp = new Property(1,0L);
			ruleTypeAlertsProp.setKey("is_rule_based_on_topic");
			Boolean topicBased = (Boolean)ruleProperties.get("is_rule_based_on_topic");
			ruleTypeAlertsProp.setValue(new Bool(topicBased));
			
			Property ruleTypeSeverityProp = new Property(1,0L);
			ruleTypeSeverityProp.setKey("is_rule_based_on_severity");
			Boolean severityBased = (Boolean)ruleProperties.get("is_rule_based_on_severity");
			ruleTypeSeverityProp.setValue(new Bool(severityBased));
			
			Property alertTopicsProp= new Property(6,0L);
			alertTopicsProp.setKey("Alert_Topic_List");
			if(topicBased.booleanValue() == true)
			{
				Vector topicList = (Vector)(ruleProperties.get("Alert_Topic_List"));
				Vector convertedTopics = convertStrToSimpleString(topicList);
				topicList = null;
				alertTopicsProp.setValue(convertedTopics);
			}
			else
				alertTopicsProp.setValue(new Vector());
			
			Property severityProp= new Property(6,0L);
			severityProp.setKey("alert_severity_value");
			if(severityBased.booleanValue()==true)
			{
				String severityFilter = (String)ruleProperties.get("alert_severity_value");
				severityProp.setValue(new SimpleString(severityFilter));
			}
			else
				severityProp.setValue(new SimpleString(""));
			
			Property emailActionProp = new Property(1,0L);
			emailActionProp.setKey("Email_Action");
			m_emailAction = (Boolean)ruleProperties.get("Email_Action");
			emailActionProp.setValue(new Bool(m_emailAction));
			
			Property trapActionProp = new Property(1,0L);
			trapActionProp.setKey("Trap_Action");
			m_trapAction = (Boolean)ruleProperties.get("Trap_Action");
			trapActionProp.setValue(new Bool(m_trapAction));
			
			Property otherActionProp = new Property(1,0L);
			otherActionProp.setKey("Other_Action");
			m_otherAction = (Boolean)ruleProperties.get("Other_Action");
			otherActionProp.setValue(new Bool(m_otherAction));
			
			Property trapDestProp = new Property(6,0L);
			trapDestProp.setKey("Destination_Host");
			
			Property portProp = new Property(2,0L);
			portProp.setKey("SNMP_Port");
			
			if(m_trapAction.booleanValue()==true)
			{
				String dest_host = (String)ruleProperties.get("Destination_Host");
				trapDestProp.setValue(new SimpleString(dest_host));
				Integer port = (Integer)ruleProperties.get("SNMP_Port");
				portProp.setValue(new Int32(port));
			}
			else
			{
				trapDestProp.setValue(new SimpleString(""));
				portProp.setValue(new Int32(162));
			}
			
			Property emailRecipientsProp= new Property(6,0L);
			emailRecipientsProp.setKey("Receipient_Address");
			if(m_emailAction.booleanValue() == true)
			{
				Vector recipientList = (Vector)(ruleProperties.get("Receipient_Address"));
				Vector convertedRecipients = convertStrToSimpleString(recipientList);
				emailRecipientsProp.setValue(convertedRecipients);
			}
			else
				emailRecipientsProp.setValue(new SimpleString(""));
			
			Property remoteHostsProp= new Property(7,0L);			
			remoteHostsProp.setKey("Remote_host_list");
			
			Property sourceHostProp= new Property(7,0L);			
			sourceHostProp.setKey("Source_Host_Name");
			
			Property sourceFileProp= new Property(7,0L);			
			sourceFileProp.setKey("Source_file_Name");
			
			Property parametersProp= new Property(7,0L);			
			parametersProp.setKey("Argument_List"); 						
			
			// Both other-action forms are checked in turn. The file form fills the fields when
			// Remote_host_list is present. The script form, when Command_Script is present, then
			// overwrites Argument_List and blanks the host and file fields. If neither key is
			// present, these four properties are inserted without ever being given a value.
			if(m_otherAction.booleanValue() == true)
			{
				Vector hostList = (Vector)(ruleProperties.get("Remote_host_list"));
				if(hostList != null)
				{
					Vector convertedHosts = convertStrToUnicodeString(hostList);
					remoteHostsProp.setValue(convertedHosts);					
					String srcHost = (String)(ruleProperties.get("Source_Host_Name"));
					sourceHostProp.setValue(new UnicodeString(srcHost));
					String  filename= (String)(ruleProperties.get("Source_file_Name"));
					sourceFileProp.setValue(new UnicodeString(filename));
					
					// Here Argument_List must be a UnicodeString, whereas the script form below
					// reads it as a Vector.
					UnicodeString  Parameters =  (UnicodeString)(ruleProperties.get("Argument_List"));
					
					if(Parameters != null)
					{
						parametersProp.setValue(Parameters);
					}
					else
					{
						parametersProp.setValue(new UnicodeString(""));
					}
				}

				UnicodeString cmdScript = (UnicodeString)(ruleProperties.get("Command_Script"));
				if(cmdScript != null)
				{
					Property cmdScriptProp = new Property(7,0L);			
					cmdScriptProp.setKey("Command_Script");
					cmdScriptProp.setValue(cmdScript);
					
					Vector Parameters =  (Vector)(ruleProperties.get("Argument_List"));
					if(Parameters != null)
					{
						parametersProp.setValue(convertStrToUnicodeString(Parameters));
					}
					else
					{
						parametersProp.setValue(new Vector(0));
					}
					pSet.insert(cmdScriptProp);
					remoteHostsProp.setValue(new UnicodeString(""));
					sourceHostProp.setValue(new UnicodeString(""));
					sourceFileProp.setValue(new UnicodeString(""));
				}
			}
			else
			{
				remoteHostsProp.setValue(new UnicodeString(""));
				sourceHostProp.setValue(new UnicodeString(""));
				sourceFileProp.setValue(new UnicodeString(""));
				parametersProp.setValue(new UnicodeString(""));			
			}

			// Optional, as in creation: sent only when present, with String entries converted.
			Object hostList = ruleProperties.get("host_list");
			if(hostList!=null)
			{ 
				Vector hostlistvector = (Vector)hostList;
				Vector v =  convertStrToUnicodeString(hostlistvector);
				Property hostListProp= new Property(7,0L);			
				hostListProp.setKey("host_list");
				hostListProp.setValue(v);				
				pSet.insert(hostListProp);	
			}										
			
			pSet.insert(ruleNameProp);
			pSet.insert(ruleIDProp);
			pSet.insert(ruleDescProp);
			pSet.insert(enabledProp);
			pSet.insert(ruleTypeAlertsProp);
			pSet.insert(ruleTypeSeverityProp);
			pSet.insert(alertTopicsProp);
			pSet.insert(severityProp);
			pSet.insert(emailActionProp);
			pSet.insert(emailRecipientsProp);
			pSet.insert(trapActionProp);
			pSet.insert(trapDestProp);
			pSet.insert(portProp);
			pSet.insert(otherActionProp);
			pSet.insert(remoteHostsProp);
			pSet.insert(sourceHostProp);
			pSet.insert(sourceFileProp);	
			pSet.insert(parametersProp);
			// The input set is attached only after every property has been inserted, unlike the
			// other methods, which attach an empty set first and fill it afterwards.
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			result = m_object.callDispatch(isisOperation);			
			return result;
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "UpdateRule(): " + e.toString (), e); 
			XErrorCommon error = new XErrorCommon (-805437375,e);
			throw error;
		}
		
	}
	
	/**
	 * Asks the agent to import rules from a file path on the named source host and returns its
	 * response. Failures other than XError are logged and null is returned, since the dispatch is
	 * the last step that can throw. The cache is not refreshed, so a getRules call is needed to
	 * see the imported rules.
	 */
	public OperationResponse importRules(String filename, String hostname) throws XError
	{
		
		/* Call the dispatch */
		
		OperationResponse result = null;
		
		try
		{								
			ISISOperation isisOperation= new ISISOperation (0,5);
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();						
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			Property filenameProp = new Property(6,0L);
			filenameProp.setKey("Import_file_path");				
			filenameProp.setValue(new SimpleString(filename));
			
			Property hostNameProp = new Property(6,0L);
			hostNameProp.setKey("Import_source_host");								
			hostNameProp.setValue(new SimpleString(hostname));
			
			pSet.insert(filenameProp);
			pSet.insert(hostNameProp);
			
			result = m_object.callDispatch(isisOperation);
			
			if(result != null)
				return result;
			else
				return null;
			
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "ImportRule: " + e.toString (), e); 
			return result;
		}
	}	
	
	/**
	 * Asks the agent to export the rules whose String ids are in ruleList to a file path on the
	 * named host, and returns its response. As in importRules, failures other than XError are
	 * logged and null is returned.
	 */
	public OperationResponse exportRules(Vector ruleList, String filename, String hostname) throws XError
	{
		
		OperationResponse result = null;
		
		try
		{								
			ISISOperation isisOperation= new ISISOperation (0,6);
			isisOperation.setOperationValue("ObjectId",m_object.getId());
			GUID InterfaceId = new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
			isisOperation.setOperationValue("InterfaceId", InterfaceId);
			Uint32 flags = new Uint32();
			isisOperation.setOperationValue("OperationFlag",flags);
			PropertySet pSet = new PropertySet();						
			isisOperation.setOperationValue("InputPropertySet",pSet);
			
			Property filenameProp = new Property(6,0L);
			filenameProp.setKey("Export_file_path");								
			filenameProp.setValue(new SimpleString(filename));
			
			Property rulesProp = new Property(6,0L);
			rulesProp.setKey("export_rule_id_list");
			Vector ruleIDs = convertStrToSimpleString(ruleList);
			rulesProp.setValue(ruleIDs);
			
			Property hostNameProp = new Property(6,0L);
			hostNameProp.setKey("Export_host_name");								
			hostNameProp.setValue(new SimpleString(hostname));
			
			pSet.insert(filenameProp);
			pSet.insert(rulesProp);
			pSet.insert(hostNameProp);
			
			result = m_object.callDispatch(isisOperation);
		}
		catch(XError err)
		{
			throw err;
		}
		catch(Exception e)
		{
			Debug.write (this, "exportRules(): " + e.toString (), e); 
		}
		return result;	
		
	}
	
	/**
	 * Retargets later calls at another object. The rule cache is kept, so copyRule can still match
	 * rules cached from the previous object until getRules runs again.
	 */
	public void setActionAgentObject(IData aaObj)
	{
		m_object = aaObj;
			
	}
	
	/**
	 * Wraps each element in a SimpleString, keeping order and duplicates. A non-String element
	 * raises ClassCastException and a null Vector raises NullPointerException; public callers turn
	 * these into XErrorCommon. For example, r1 and r2 give two SimpleStrings, r1 then r2.
	 */
	private Vector convertStrToSimpleString(Vector data)
	{
		Vector result = new Vector();
		Iterator iter = data.iterator();
		while(iter.hasNext())
		{
			String s = (String)iter.next();
			result.add(new SimpleString(s));
		}
		return result;
	}
	
	/**
	 * A more lenient form of convertStrToSimpleString. Strings become UnicodeStrings and any other
	 * element, such as an existing UnicodeString, is kept as is. For example, hostA followed by a
	 * UnicodeString u gives a UnicodeString hostA followed by u. The Vector itself must not be
	 * null.
	 */
	private Vector convertStrToUnicodeString(Vector data)
	{
		Vector result = new Vector();
		Iterator iter = data.iterator();
		while(iter.hasNext())
		{
			Object element = iter.next();
			if(element instanceof String)
			{
				String s = (String)element;
				result.add(new UnicodeString(s));
			}
			else
				result.add(element);
		}
		return result;
	}
}
