/*
 * Holds shared constants and nothing else: type names, bit flags for objects, properties, groups
 * and database state, property-name keys for alerts, tasks and agents, alert severities, security
 * levels, agent registration states and session-id keys. Some flag values repeat across groups, so
 * a bit is meaningful only when tested against the flag word it belongs to. Because every field is
 * a compile-time constant, implementing classes and callers refer to them without creating any
 * object.
 */
package vrts.ob.ci.compat30.dom;

/** <p> This interface contains constant values which are
  *  used in CI.
  * </p>
  */

public interface ISISConstants
{
    public static final String PROVIDER_TYPE = "VRTS_Provider";

    public static final String TYPEOBJECTS_TYPE = "VRTS_Type";
    
    public static final String ALLOBJECTS_TYPE = "VRTS_Object";
    
    public static final String SYSTEM_GROUP_TYPE = "VRTS_SystemGroup";
    
    public static final String GENERIC_GROUP_TYPE = "VRTS_GenericGroup";
    
    public static final String TASKOBJECT_TYPE = "VRTS_Task";
    
    public static final String EXTENSIONOBJECT_TYPE = "VRTS_Extension";
    
    public static final String CONFIGLETOBJECT_TYPE = "VRTS_Configlet";
    
    public static final  String ASSISTANTOBJECT_TYPE = "VRTS_Assistant";
    
    public static final String HOST_AGENT_TYPE = "VRTS_HostAgent";
    
    public static final String DEFAULT_SESSION_ID = "DEFAULT_SESSION_ID";
    
    //Flags used in ISIS for Objects/Properties

    public static final long OBJECT_HIDDEN = 0x01;                       //1;

    /**
     * The object flags are single bits that can be OR'd together; for example, hidden plus offline
     * is 0x01 | 0x04 = 0x05.
     */
    public static final long OBJECT_NON_DISPLAYABLE = 0x02;              //2;

    public static final long OBJECT_OFFLINE = 0x04;                      //4;

    /**
     * The property flags reuse the object flag values 0x01 and 0x02, so test them only against a
     * property's flags.
     */
    public static final long PROPERTY_HIDDEN = 0x01;                     //1;

    public static final long PROPERTY_NON_DISPLAYABLE = 0x02;            //2;

    /**
     * The three group bits sit side by side: persistent 0x100000, non-persistent 0x200000 and
     * part-of-non-persistent-group 0x400000.
     */
    public static final long NONPERSISTENT_GROUP = 0x200000;

    public static final long PERSISTENT_GROUP = 0x100000;

    /**
     * This is a seven-bit mask covering bits 24 to 30, so it overlaps the DATABASE_* bits 28 to
     * 30. For example, a value with only DATABASE_CONNECTED (0x10000000) set still gives a
     * non-zero result when ANDed with this mask.
     */
    public static final long CLIENT_ONLY_OBJECT = 0x7F000000;

    public static final long OBJECT_PARTOF_NP_GROUP = 0x400000;

    /**
     * These are int shifts widened to long; 1 << 30 is 0x40000000 and stays positive, whereas an
     * int shift by 31 would widen to a negative long.
     */
    public static final long DATABASE_CONNECTED = 1 << 28;
    public static final long DATABASE_DISCONNECTED = 1 << 29;
    public static final long DATABASE_OFFLINE = 1 << 30;

    // Alert  Object Propeter Names.
    public static final String ALERT_TOPIC                     = "AlertTopic";

    public static final String ALERT_SEVERITY                  = "AlertSeverity";

    public static final String ALERT_FLAG                      = "AlertFlag";

    public static final String ALERT_MSG                       = "AlertMsg";

    public static final String ALERT_MSG_INSERTION_STR_COUNT   =
        "AlertMsgInsertionStringCount";

    public static final String ALERT_RECOMMENDED_ACTION        =
        "RecommendedAction";

    public static final String ALERT_RECOMMENDEDACTION_STRING_COUNT =
        "RecommendedActionInsertionStringCount";

    public static final String FRIENDLY_ALERT_ALERTNNAME       =
        "FriendlyAlertName";

    public static final String ALERT_CLASSIFICATIONNAME        =
        "ClassificationName";

    public static final String ALERT_DESCRIPTION               = "Description";

    public static final String ALERT_TIMESTAMP_SEC             =
        "TimeStampSeconds";

    public static final String ALERT_TIMESTAMP_MILLISEC        =
        "TimeStampMiliSeconds";

    public static final String ALERT_GUID                      = "AlertGUID";

    public static final String ALERT_SOURCECOMPUTER_NAME       =
        "SourceComputer";

    public static final String ALERT_SOURCEPROVIDER_NAME       =
        "SourceProvider";

    public static final String ALERT_GENERICALERT_PROPSET      =
        "GenericAlertPropset";

    public static final String ALERT_USERDEFINED_PROPSET       =
        "UserDefinedPropset";

    /**
     * Severities run from 1 for critical to 4 for info.
     */
    public static final long ALERT_CRITICAL   = 1;

    public static final long ALERT_ERROR      = 2;

    public static final long ALERT_WARNING    = 3;

    public static final long ALERT_INFO       = 4;

    //Task Object PropertyNames
    public static final String TASK_OBJECTTID = "ObjectId";

    public static final String _TASK_PROVIDERID = "ProviderId";

    public static final String TASK_DISPLAYNAME = "DisplayName";

    public static final String TASK_INDATA  = "InData";

    public static final String TASK_OUTDATA = "OutData";

    public static final String TASK_MAJOR_CODE = "MajorCode";

    public static final String TASK_MINOR_CODE = "MinorCode";

    public static final String TASK_INTERFACEID = "InterfaceId";

    public static final String TASK_STATE = "State";

    public static final String TASK_PERCENTCOMPLETE = "PercentComplete";

    public static final String TASK_START_TIME = "StartTime";

    public static final String TASK_END_TIME = "EndTime";

    public static final String TASK_USER_ID = "UserIdentification";

    public static final String TASK_RESULT = "Result";

    //For Broker Object
    public static final String BROKER_FRIENDLY_NAME = "FriendlyName";

    //Agent Object Property names

    public static final String AGENT_AGENT_TYPEOBJECT = "VRTS_Agent";

    /**
     * AGENT_AGENT_TYPEOBJECT and AGENT_TYPE hold the same string, "VRTS_Agent", so either one
     * matches an agent type name.
     */
    public static final String AGENT_DOMAIN_TYPEOBJECT = "VRTS_Domain";

    public static final String ESTABLISH_TRUST = "EstablishTrust";

    public static final String SECURITY_LEVEL = "SecurityLevel";

    public static final String ROOT_HASH = "RootHash";

    /**
     * The security levels rise from 0 for low to 2 for high.
     */
    public static final int SEC_LEVEL_HIGH = 2;

    public static final int SEC_LEVEL_MED = 1;

    public static final int SEC_LEVEL_LOW = 0;

    public static final int AGREG_AGENT_DOWN = 0;

    /**
     * The registration states are steps of 0x10000 rather than independent bits: deregistering
     * (0x30000) equals registering | up. Compare them with equality, not with bit tests.
     */
    public static final int AGREG_AGENT_REGISTERING = 0x10000;

    public static final int AGREG_AGENT_UP = 0x20000;

    public static final int AGREG_AGENT_DEREGISTERING = 0x30000;

    public static final  int AGREG_AGENT_EVICTED = 0x40000;

    public static final String AGENT_TYPE = "VRTS_Agent";

    public static final String TRANSIENT_ID_KEY = "TRANSIENT_ID";

    public static final String WEB_CREDENTIAL_PRESENT = "WebCredentialPresent";

    public static final String WANT_NEW_CREDENTIAL = "NewCredential";

    public static final String WEB_CREDENTIAL = "WebCredential";

    public static final String ISSUED_TO = "IssuedTo";
    
    public static final String EXPIRE_TIME = "ExpireTime";
    
    public static final String IS_ROOT = "IsRoot";
    
    public static final String PROPERTY_HOSTGUID   = "HostGuid";
    
    public static final String PROPERTY_OS_NAME = "OS_NAME";
    
    /*  
     *  Standard session id property name.
     */ 
    public static final String SESSION_ID = "SESSION_ID";
    
    /**
     * Session-id keys are plain strings that are independent of DEFAULT_SESSION_ID.
     */
    public static final String SESSION_ID_STATUS_MONITOR = 
        "STATUS_MONITOR_SESSION_ID";

    /** 
     * Default session id for command execution.
     */     
    
    public static final String SESSION_ID_COMMAND_EXEC_DEFAULT =
        "COMMAND_EXEC_DEFAULT_SESSION_ID";
}
