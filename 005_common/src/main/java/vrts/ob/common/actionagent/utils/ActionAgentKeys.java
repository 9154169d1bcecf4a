/*
 * Holds the string keys used to read and write named values for rules, for their email, trap and
 * command actions, for rule import, export, copy and rename, and for alert properties. Every
 * constant is a public static final String, so callers share one spelling of each key, and the
 * class declares no methods or state.
 */
package vrts.ob.common.actionagent.utils;

/**
 * This class is to maintain all property keys that are required by Action Agent.
 */
public class ActionAgentKeys {

    public static final String RULE_NAME  =  "Rule_Name";
    public static final String RULE_ID  =  "rule_id";
    public static final String RULE_DESCRIPTION  =  "Rule_Description";
    /**
     * These two keys name flags that sit, by name, beside RULE_ALERT_TOPICS and
     * RULE_SEVERITY_FILTER: one for a rule based on topics, one for a rule based on severity.
     */
    public static final String RULE_TYPE_ALERT_TOPICS  =  "is_rule_based_on_topic";
    public static final String RULE_TYPE_ALERT_SEVERITY  =  "is_rule_based_on_severity";
    public static final String RULE_ALERT_TOPICS =  "Alert_Topic_List";
    public static final String RULE_ENABLED  =  "is_active";
    public static final String RULE_SEVERITY_FILTER  =  "alert_severity_value";
    /**
     * Each action key has follow-on keys below it: recipients for email, a destination host and
     * SNMP port for traps, and hosts, script and arguments for command execution.
     */
    public static final String RULE_ACTION_EMAIL  =  "Email_Action";
    public static final String RULE_ACTION_TRAP  =  "Trap_Action";
    public static final String RULE_ACTION_CMD_EXEC  =  "Other_Action";
    public static final String EMAIL_RECIPIENT_LIST  =  "Receipient_Address";
    public static final String TRAP_DESTINATION_HOST  =  "Destination_Host";
    public static final String SNMP_TRAP_PORT  =  "SNMP_Port";
    public static final String CMD_EXEC_REMOTEHOST_LIST  =  "Remote_host_list";
    public static final String CMD_EXEC_SOURCE_HOST  =  "Source_Host_Name";
    public static final String CMD_EXEC_SOURCE_SCRIPT  =  "Source_file_Name";
    public static final String CMD_EXEC_SCRIPTS  =  "Command_Script";
    public static final String CMD_EXEC_PARAMETERS  =  "Argument_List";
    public static final String RULE_LIST  =  "Rule_Data";
    public static final String RULE_IMPORT_FLAG = "import_flag";

    /**
     * Unlike its neighbours, this value is a brace-wrapped UUID-formatted identifier rather than a
     * property name.
     */
    public static final String VxAA_INTERFACE_ID = "{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}";

    public static final String RULE_ID_LIST = "rule_id_list";

    /**
     * OLD_RULE_NAME holds the same string as RULE_NAME, so in one property map both address the
     * same entry.
     */
    public static final String OLD_RULE_NAME = "Rule_Name";
    public static final String NEW_RULE_NAME = "Rename_Rule_Name";

    /**
     * Import pairs a file path with a source host, and export below pairs a file path with a host
     * name.
     */
    public static final String RULES_IMPORT_FILE_NAME  =  "Import_file_path";
    public static final String RULES_IMPORT_HOST_NAME  =  "Import_source_host";

    public static final String RULES_EXPORT_FILE_NAME  =  "Export_file_path";

    public static final String EXPORT_RULES_LIST = "export_rule_id_list";

    public static final String RULES_EXPORT_HOST_NAME  =  "Export_host_name";

    public static final String COPIED_RULE_NAME  =  "Copy_Rule_Name";

    // Keys for Alert Properties
   public static final String ALERT_GENERIC_PROPSET                  =  "GenericAlertPropset";
   /**
    * Each count key pairs by name with a text key: the message count with ALERT_MESSAGE, and the
    * action count with ALERT_RECOMMENDED_ACTION.
    */
   public static final String ALERT_SEVERITY                         =  "AlertSeverity";
   public static final String ALERT_DESCRIPTION                      =  "Description";
   public static final String ALERT_MESSAGE                          =  "AlertMsg";
   public static final String ALERT_MESSAGE_STRING_COUNT             =  "AlertMsgInsertionStringCount";
   public static final String ALERT_TOPIC                            =  "AlertTopic";
   public static final String ALERT_FRIENDLY_NAME                    =  "FriendlyAlertName";
   public static final String ALERT_RECOMMENDED_ACTION               =  "RecommendedAction";
   public static final String ALERT_ACTION_STRING_COUNT              =  "RecommendedActionInsertionStringCount";
   public static final String ALERT_FLAG                             =  "AlertFlag";
   
   /**
    * Lookups on these strings are case-sensitive, so this lower-case value must be matched exactly
    * as written.
    */
   public static final String RULE_HOST_LIST =  "host_list";
}
