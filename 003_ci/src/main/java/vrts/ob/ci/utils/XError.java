package vrts.ob.ci.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * <p/>
 * Represents an error in the Common Interface framework.<BR>
 */
public class XError extends Exception {

    /**
     * <p/>
     * Indicates the severity values of 3 <BR>
     */
    public static final int SEVERITY_ERROR = 3;
    /**
     * <p/>
     * Indicates the severity values of 2 <BR>
     */
    public static final int SEVERITY_WARNING = 2;
    /**
     * <p/>
     * Indicates the severity values of 1 <BR>
     */
    public static final int SEVERITY_INFORMATIONAL = 1;
    /**
     * <p/>
     * Indicates the severity values of 0 <BR>
     */
    public static final int SEVERITY_SUCCESS = 0;
    /**
     * <p/>
     * Indicates the default error description <BR>
     */
    public static final String DEFAULT_ERROR_DESCRIPTION =
            "Localized error description not found in catalog.";
    /**
     * <p/>
     * Indicates a success error code of 0 (0x00000000) <BR>
     */
    public static final int CIERROR_SUCCESS = 0;
    /**
     * <p/>
     * Facility code FACILITY_VXAPI <BR>
     */
    public static final int FACILITY_VXAPI = 0x100;
    /**
     * <p/>
     * Facility code FACILITY_UCL <BR>
     */
    public static final int FACILITY_UCL = 0x120;
    /**
     * <p/>
     * Facility code FACILITY_SOCKET <BR>
     */
    public static final int FACILITY_SOCKET = 0x121;
    /**
     * <p/>
     * Facility code FACILITY_RESERVED2 <BR>
     */
    public static final int FACILITY_RESERVED2 = 0x0;
    /**
     * <p/>
     * Facility code FACILITY_RESERVED1 <BR>
     */
    public static final int FACILITY_RESERVED1 = 0x007;
    /**
     * <p/>
     * Facility code FACILITY_ALERT <BR>
     */
    public static final int FACILITY_ALERT = 0x122;
    /**
     * <p/>
     * Facility code FACILITY_CIAPI <BR>
     */
    public static final int FACILITY_CIAPI = 0xFFF;
    /**
     * <p/>
     * Indicates the error VXERROR_INVALIDARG <BR>
     */
    public static final int VXERROR_INVALIDARG = 0x80070057;
    /**
     * <p/>
     * Indicates the error VXERROR_ACCESSDENIED <BR>
     */
    public static final int VXERROR_ACCESSDENIED = 0x80000009;
    /**
     * <p/>
     * Indicates the error VXERROR_OUTOFMEMORY <BR>
     */
    public static final int VXERROR_OUTOFMEMORY = 0x8007000E;
    /**
     * <p/>
     * Indicates the error VXERROR_NOTIMPL <BR>
     */
    public static final int VXERROR_NOTIMPL = 0x80004001;
    /**
     * <p/>
     * Indicates the error CIERROR_UNKNOWN - An unknown error has occurred. <BR>
     */
    public static final int CIERROR_UNKNOWN = 0xCFFFFFFF;
    /**
     * <p/>
     * Indicates the error CIERROR_INVALID_ARGUMENT <BR>
     */
    public static final int CIERROR_INVALID_ARGUMENT = 0xCFFFFFFE;
    /**
     * <p/>
     * Indicates the error CIERROR_CONNECTION_FAILED <BR>
     */
    public static final int CIERROR_CONNECTION_FAILED = 0xCFFF0001;
    /**
     * <p/>
     * Indicates the error CIERROR_EXCHANGE_FAILED <BR>
     */
    public static final int CIERROR_EXCHANGE_FAILED = 0xCFFF0002;
    /**
     * <p/>
     * Indicates the error CIERROR_LOGON_FAILED <BR>
     */
    public static final int CIERROR_LOGON_FAILED = 0xCFFF0003;
    /**
     * <p/>
     * Indicates the error CIERROR_DISCONNECT_FAILED <BR>
     */
    public static final int CIERROR_DISCONNECT_FAILED = 0xCFFF0004;
    /**
     * <p/>
     * Indicates the error CIERROR_CONNECTION_BROKEN <BR>
     */
    public static final int CIERROR_CONNECTION_BROKEN = 0xCFFF0005;
    /**
     * <p/>
     * Indicates the error CIERROR_UNKNOWN_SERVER <BR>
     */
    public static final int CIERROR_UNKNOWN_SERVER = 0xCFFF0006;
    /**
     * <p/>
     * Indicates the error CIERROR_TIMEOUT_SERVER <BR>
     */
    public static final int CIERROR_TIMEOUT_SERVER = 0xCFFF0007;
    /**
     * <p/>
     * Indicates the error CIERROR_MISMATCH_SERVER <BR>
     */
    public static final int CIERROR_MISMATCH_SERVER = 0xCFFF0008;
    /**
     * <p/>
     * Indicates the error CIERROR_MISMATCH_SERVER1 <BR>
     */
    public static final int CIERROR_MISMATCH_SERVER1 = 0xCFFF0009;
    /**
     * <p/>
     * Indicates the error CIERROR_MISMATCH_SERVER2 <BR>
     */
    public static final int CIERROR_MISMATCH_SERVER2 = 0xCFFF000A;
    /**
     * <p/>
     * Indicates the error CIERROR_EVREGSTR_FAILED <BR>
     */
    public static final int CIERROR_EVREGSTR_FAILED = 0xCFFF0010;
    /**
     * <p/>
     * Indicates the error CIERROR_EVDEREGSTR_FAILED <BR>
     */
    public static final int CIERROR_EVDEREGSTR_FAILED = 0xCFFF0011;
    /**
     * <p/>
     * Indicates the error CIERROR_OBFETCH_FAILED - Cannot fetch object <BR>
     */
    public static final int CIERROR_OBFETCH_FAILED = 0xCFFF0020;
    /**
     * <p/>
     * Indicates the error CIERROR_OBJECT_NOT_FOUND <BR>
     */
    public static final int CIERROR_OBJECT_NOT_FOUND = 0xCFFF0021;
    /**
     * <p/>
     * Indicates the error CIERROR_PROVIDER_FETCH_FAILED <BR>
     */
    public static final int CIERROR_PROVIDER_FETCH_FAILED = 0xCFFF0022;
    /**
     * <p/>
     * Indicates the error CIERROR_TYPEOBJECTS_FETCH_FAILED - Cannot fetch type objects <BR>
     */
    public static final int CIERROR_TYPEOBJECTS_FETCH_FAILED = 0xCFFF0023;
    /**
     * <p/>
     * Indicates the error CIERROR_WRONG_OBJECTTYPE - Invalid Type of Object for fetchObjects <BR>
     */
    public static final int CIERROR_WRONG_OBJECTTYPE = 0xCFFF0024;
    /**
     * <p/>
     * Indicates the error CIERROR_CHILDREN_FETCH_FAILED <BR>
     */
    public static final int CIERROR_CHILDREN_FETCH_FAILED = 0xCFFF0025;
    /**
     * <p/>
     * Indicates the error CIERROR_PARENT_FETCH_FAILED <BR>
     */
    public static final int CIERROR_PARENT_FETCH_FAILED = 0xCFFF0026;
    /**
     * <p/>
     * Indicates the error CIERROR_OPERATION_FAILED <BR>
     */
    public static final int CIERROR_OPERATION_FAILED = 0xCFFF0030;
    /**
     * <p/>
     * Indicates the error CIERROR_DOWNLOADFILE_FAILED - Downloading of file failed.
     */
    public static final int CIERROR_DOWNLOADFILE_FAILED = 0xCFFF0040;
    /**
     * <p/>
     * Indicates the error CIERROR_INVALID_PROPERTY<BR>
     */
    public static final int CIERROR_INVALID_PROPERTY = 0xCFFF0050;
    /**
     * <p/>
     * Indicates the error CIERROR_DUPLICATE_PROPERTY_KEY<BR>
     */
    public static final int CIERROR_DUPLICATE_PROPERTY_KEY = 0xCFFF0051;
    /**
     * <p/>
     * Indicates the error CIERROR_PROPERTY_TYPE_MISMATCH<BR>
     */
    public static final int CIERROR_PROPERTY_TYPE_MISMATCH = 0xCFFF0052;
    /**
     * <p/>
     * Indicates the error CIERROR_PROPERTY_VALUE_INVALID<BR>
     */
    public static final int CIERROR_PROPERTY_VALUE_INVALID = 0xCFFF0053;
    /**
     * <p/>
     * Indicates the error CIERROR_NO_GUIDS - GUIDS have not been received from the server.
     */
    public static final int CIERROR_NO_GUIDS = 0xCFFF0060;
    /**
     * <p/>
     * Indicates the error CIERROR_DUPLICATE_GROUPNODE - This node already exists.
     */
    public static final int CIERROR_DUPLICATE_GROUPNODE = 0xCFFF0061;
    /**
     * <p/>
     * Indicates the error CIERROR_NO_SYS_PROVIDER - The System Provider is required.
     */
    public static final int CIERROR_NO_SYS_PROVIDER = 0xCFFF0062;
    /**
     * <p/>
     * Indicates the error CIERROR_CLIENTOBJECT_CREATE_FAILED <BR>
     */
    public static final int CIERROR_CLIENTOBJECT_CREATE_FAILED = 0xCFFF0063;
    /**
     * <p/>
     * Indicates the error CIERROR_CLIENTOBJECT_DELETE_FAILED <BR>
     */
    public static final int CIERROR_CLIENTOBJECT_DELETE_FAILED = 0xCFFF0064;
    /**
     * <p/>
     * Indicates the error CIERROR_NO_GROUPNODE - Category is not available.
     */
    public static final int CIERROR_NO_GROUPNODE = 0xCFFF0065;
    /**
     * <p/>
     * Indicates the error CIERROR_INVALID_TYPE_FOR_GROUPNODE <BR>
     */
    public static final int CIERROR_INVALID_TYPE_FOR_GROUPNODE = 0xCFFF0066;
    /**
     * <p/>
     * Indicates the error CIERROR_OPERATION_NOT_SUPPORTED <BR>
     */
    public static final int CIERROR_OPERATION_NOT_SUPPORTED = 0xCFFF0067;
    /**
     * <p/>
     * Indicates the error CIERROR_NO_SUCH_PROVIDER <BR>
     */
    public static final int CIERROR_NO_SUCH_PROVIDER = 0xCFFF0068;
    /**
     * <p/>
     * Indicates the error CIERROR_DUPLICATE_INTERFACE <BR>
     */
    public static final int CIERROR_DUPLICATE_INTERFACE = 0xCFFF0069;
    /**
     * <p/>
     * Indicates the error CIERROR_NO_SUCH_INTERFACE <BR>
     */
    public static final int CIERROR_NO_SUCH_INTERFACE = 0xCFFF0070;
    /**
     * <p/>
     * Indicates the error CIERROR_INVALID_OBJECT_REFERENCE <BR>
     */
    public static final int CIERROR_INVALID_OBJECT_REFERENCE = 0xCFFF0071;
    /**
     * <p/>
     * Indicates the error CIERROR_OUT_OF_MEMORY <BR>
     */
    public static final int CIERROR_OUT_OF_MEMORY = 0xCFFF0072;
    /**
     * <p/>
     * Indicates the error CIERROR_TYPE_NOT_FOUND <BR>
     */
    public static final int CIERROR_TYPE_NOT_FOUND = 0xCFFF0073;
    /**
     * <p/>
     * Indicates the error CIERROR_PROPERTY_NOT_FOUND <BR>
     */
    public static final int CIERROR_PROPERTY_NOT_FOUND = 0xCFFF0074;
    /**
     * <p/>
     * Indicates the error CIERROR_NOT_LOGGED_IN <BR>
     */
    public static final int CIERROR_NOT_LOGGED_IN = 0xCFFF0075;
    /**
     * <p/>
     * Indicates the error CIERROR_SECURITY_MISMATCH - Security mismatch between client and server <BR>
     */
    public static final int CIERROR_SECURITY_MISMATCH = 0xCFFF0077;
    /**
     * <p/>
     * Indicates the error CIERROR_DOMAIN_NO_MATCH <BR>
     */
    public static final int CIERROR_DOMAIN_NO_MATCH = 0xCFFF0078;
    /**
     * <p/>
     * Indicates the error CIERROR_ESTABLISH_TRUST_FAILED - Failed to establish trust for access to given domain. <BR>
     */
    public static final int CIERROR_ESTABLISH_TRUST_FAILED = 0xCFFF0079;
    /**
     * <p/>
     * Indicates the error CIERROR_AUTHENTICATION_FAILED <BR>
     */
    public static final int CIERROR_AUTHENTICATION_FAILED = 0xCFFF0080;
    /**
     * <p/>
     * Indicates the error CIERROR_VSS_CONNECT_FAILED <BR>
     */
    public static final int CIERROR_VSS_CONNECT_FAILED = 0xCFFF0081;
    /**
     * <p/>
     * Indicates the error CIERROR_VSS_CERTIFICATE_CREATION_FAILED <BR>
     */
    public static final int CIERROR_VSS_CERTIFICATE_CREATION_FAILED = 0xCFFF0082;
    /**
     * <p/>
     * Indicates the error CIERROR_VSS_LOGON_FAILED <BR>
     */
    public static final int CIERROR_VSS_LOGON_FAILED = 0xCFFF0083;
    /**
     * <p/>
     * Indicates the error AT Library is not loaded. <BR>
     */
    public static final int AT_LIBRARY_MISSING = 0xCFFF0084;
    /**
     * <p/>
     * Indicates the error PREPARE_LOGON_FAILED <BR>
     */
    public static final int PREPARE_LOGON_FAILED = 0xCFFF0085;
    /**
     * <p/>
     * Indicates the error AGENT_NOT_UP <BR>
     */
    public static final int AGENT_NOT_UP = 0xCFFF0086;
    /**
     * <p/>
     * Indicates that the agent is up, but does not belong to this domain  <BR>
     */
    public static final int AGENT_NOT_IN_DOMAIN = 0xCFFF0087;
    /**
     * <p/>
     * Indicates if the stored credential could not be deleted  <BR>
     */
    public static final int CREDENTIAL_DELETION_FAILED = 0xCFFF0088;
    /**
     * <p/>
     * Indicates the error NO_PROXY_CREDENTIAL - if credentials for user are not stored in Proxy server  <BR>
     */
    public static final int NO_PROXY_CREDENTIAL = 0xCFFF0089;
    /**
     * <p/>
     * Indicates attempt to use an expired credential  <BR>
     */
    public static final int CIERROR_CREDENTIAL_EXPIRED = 0xCFFF0090;
    public static final int CIERROR_COULD_NOT_SECURE_CHANNEL = 0xCFFF0091;
    public static final int CIERROR_BROKER_NOT_FOUND_FOR_DOMAIN = 0xCFFF0092;
    public static final int CIERROR_BROKER_LIST_EMPTY = 0xCFFF0093;
    public static final int CIERROR_TIME_IS_OUTOF_SINCH_WITH_BROKER = 0xCFFF0094;
    public static final int CIERROR_WEBSERVER_TIME_IS_OUTOF_SINCH_WITH_BROKER = 0xCFFF0095;
    public static final int CIERROR_SERVERMODE_MISMATCH  = 0xCFFF0096;
    public static final int CIERROR_4_x_NOT_ALLOWED  = 0xCFFF0097;
    public static final int CIERROR_GET_DISPLAYNAME  = 0xCFFF0098;
    /**
     * <p/>
     * Mapping of error codes to their default error strings <BR>
     */
    protected final static transient Hashtable m_map = new Hashtable();


    static {
        // This must run before anything reads m_catDirectory. The logger is not assigned until the
        // end of this block, so nothing called from here may log.
        decideLocalCatalogDirectory();
        // These strings are in-code defaults keyed by boxed error code. The description lookups
        // below read from resource bundles, not from this map.
        m_map.put(new Integer(CIERROR_SUCCESS), "Success");
        m_map.put(new Integer(CIERROR_UNKNOWN), "Unknown Error.");
        m_map.put(new Integer(CIERROR_INVALID_ARGUMENT), "Invalid argument.");
        m_map.put(new Integer(CIERROR_CONNECTION_FAILED), "Could not connect to server. Server may be down.");
        m_map.put(new Integer(CIERROR_EXCHANGE_FAILED), "Could not connect to server. Capabilites mismatch.");
        m_map.put(new Integer(CIERROR_LOGON_FAILED), "The user name or password is incorrect. Please retype your user name and password, and try connecting to the server again.");
        m_map.put(new Integer(CIERROR_DISCONNECT_FAILED), "Failed to disconnect from server.");
        m_map.put(new Integer(CIERROR_CONNECTION_BROKEN), "Connection with server is broken. Server may not be alive.");
        m_map.put(new Integer(CIERROR_UNKNOWN_SERVER), "Unknown host.");
        m_map.put(new Integer(CIERROR_TIMEOUT_SERVER), "Request to server has timed out.");
        m_map.put(new Integer(CIERROR_MISMATCH_SERVER), "Server version mismatch.");
        m_map.put(new Integer(CIERROR_MISMATCH_SERVER1), "Connect failed with server version 1.0.");
        m_map.put(new Integer(CIERROR_MISMATCH_SERVER2), "Connect failed with server version 2.X.");
        m_map.put(new Integer(CIERROR_EVREGSTR_FAILED), "Event registration failed.");
        m_map.put(new Integer(CIERROR_EVDEREGSTR_FAILED), "Event de-registration failed.");
        m_map.put(new Integer(CIERROR_OBFETCH_FAILED), "Failed to fetch objects from the server.");
        m_map.put(new Integer(CIERROR_OBJECT_NOT_FOUND), "Object Not Found.");
        m_map.put(new Integer(CIERROR_PROVIDER_FETCH_FAILED), "Provider fetch from the server failed.");
        m_map.put(new Integer(CIERROR_TYPEOBJECTS_FETCH_FAILED), "Failed to fetch type objects from the server.");
        m_map.put(new Integer(CIERROR_WRONG_OBJECTTYPE), "Invalid object type for fetch objects.");
        m_map.put(new Integer(CIERROR_CHILDREN_FETCH_FAILED), "Failed to fetch child objects from server.");
        m_map.put(new Integer(CIERROR_PARENT_FETCH_FAILED), "Failed to fetch parent objects from server.");
        m_map.put(new Integer(CIERROR_OPERATION_FAILED), "Failed to execute operation on server.");
        m_map.put(new Integer(CIERROR_DOWNLOADFILE_FAILED), "Failed to download file from server.");
        m_map.put(new Integer(CIERROR_INVALID_PROPERTY), "Invalid property.");
        m_map.put(new Integer(CIERROR_DUPLICATE_PROPERTY_KEY), "Duplicate property key.");
        m_map.put(new Integer(CIERROR_PROPERTY_TYPE_MISMATCH), "Property type mismatch.");
        m_map.put(new Integer(CIERROR_PROPERTY_VALUE_INVALID), "Property value not an isis data type.");
        m_map.put(new Integer(CIERROR_NO_GUIDS), "GUIDs are not received from the server.");
        m_map.put(new Integer(CIERROR_DUPLICATE_GROUPNODE), "Duplicate category.");
        m_map.put(new Integer(CIERROR_NO_SYS_PROVIDER), "Client side object creation failed. System provider is not available.");
        m_map.put(new Integer(CIERROR_CLIENTOBJECT_CREATE_FAILED), "Client side object creation failed.");
        m_map.put(new Integer(CIERROR_CLIENTOBJECT_DELETE_FAILED), "Client side object deletion failed.");
        m_map.put(new Integer(CIERROR_NO_GROUPNODE), "Category not available.");
        m_map.put(new Integer(CIERROR_INVALID_TYPE_FOR_GROUPNODE), "Invalid type for category.");
        m_map.put(new Integer(CIERROR_OPERATION_NOT_SUPPORTED), "Operation not supported.");
        m_map.put(new Integer(CIERROR_NO_SUCH_PROVIDER), "No such provider.");
        m_map.put(new Integer(CIERROR_DUPLICATE_INTERFACE), "Interface is already registered.");
        m_map.put(new Integer(CIERROR_NO_SUCH_INTERFACE), "No such interface.");
        m_map.put(new Integer(CIERROR_INVALID_OBJECT_REFERENCE), "Invalid object reference.");
        m_map.put(new Integer(CIERROR_OUT_OF_MEMORY), "Out of memory.");
        m_map.put(new Integer(CIERROR_TYPE_NOT_FOUND), "Specified type not found.");
        m_map.put(new Integer(CIERROR_PROPERTY_NOT_FOUND), "Property not found.");
        m_map.put(new Integer(CIERROR_NOT_LOGGED_IN), "Not logged in to server.");

        // m_logger is declared further down without an initializer, so this assignment is not
        // overwritten when that declaration is reached. m_catalogRegistry, in contrast, is created
        // only after this block finishes.
        CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = (VEALogManager.getInstance()).getLogger("vrts.ob.ci.utils", logPref);
    }

    /**
     * <p/>
     * Represents the local message catalog directory <BR>
     */
    private static String m_localMessageCatalogDirName;

    /**
     * This keeps track of catalog associated with a given Locale.
     */
    private static Hashtable m_catalogRegistry = new Hashtable(10);

    /**
     * <p/>
     * Default directory for error message catalogs stored on the client machine. <BR>
     */
    private static String m_catDirectory;

    //is this remote?.
    private boolean m_isRemote;

    //error code
    private int m_errorCode;

    //severity value
    private int m_severity;
    //Facility
    private int m_facility;
    //error number
    private int m_errorNum;

    //error parameters
    private Vector m_errorParameters;

    //error source object.
    private Object m_source;

    //Base Exception object.
    private Throwable m_baseException;

    private StringWriter writer = new StringWriter();
    private PrintWriter printWriter = new PrintWriter(writer);

    private static Logger m_logger;

    /**
     * <p/>
     * static method for extracting a 'severity' code from an HRESULT. <BR>
     *
     * @param hr
     *         HRESULT to extract from <BR>
     * @return The severity code of the HRESULT <BR>
     */
    public static int extractSeverity(int hr) {
        // Arithmetic shift copies the sign bit, but the 0x3 mask keeps only the top two bits. For
        // example, 0xCFFF0001 gives 3 and 0x80070057 gives 2.
        return ((hr >> 30) & 0x3);
    }

    /**
     * <p/>
     * Method for extracting a 'facility' code from an HRESULT. <BR>
     *
     * @param hr
     *         HRESULT to extract from <BR>
     * @return The facility code of the HRESULT <BR>
     */
    public static int extractFacility(int hr) {
        // This takes bits 16 to 27. For example, 0xCFFF0001 gives 0xFFF (FACILITY_CIAPI) and
        // 0x80070057 gives 0x007 (FACILITY_RESERVED1).
        return ((hr >> 16) & 0xFFF);
    }

    /**
     * <p/>
     * Method for extracting an 'error number' from an HRESULT. <BR>
     *
     * @param hr
     *         HRESULT to extract from <BR>
     * @return The error number portion of the HRESULT <BR>
     */
    public static int extractErrorNumber(int hr) {
        // The low 16 bits are the error number. For example, 0xCFFF0001 gives 0x1 and 0x80070057
        // gives 0x57.
        return (hr & 0xffff);
    }

    /**
     * <p/>
     * Handy method for extracting the 'failure' flag from an HRESULT. <BR>
     *
     * @param hr
     *         HRESULT to extract from <BR>
     * @return True if the HRESULT was a 'failure' <BR>
     */
    public static boolean isFailed(int hr) {
        // The failure rule depends on the facility. FACILITY_VXAPI codes count as failed only at
        // severity 3.
        if (XError.extractFacility(hr) ==
                FACILITY_VXAPI) {
            return
                    (XError.extractSeverity(hr) ==
                            3);
        } else {
            // Any other nonzero facility counts as failed at severity 2 or 3. For example,
            // 0x80070057 has facility 0x007 and severity 2, so it is failed.
            if (XError.extractFacility(hr) !=
                    FACILITY_RESERVED2) {
                return
                        ((XError.extractSeverity(hr) ==
                                2) ||
                                (XError.extractSeverity(hr) ==
                                        3));
            } else {
                // With facility 0, any nonzero value is failed. This covers codes such as
                // 0x80004001 (severity 2, facility 0) and also 0x00000001.
                return
                        (hr != 0);
            }
        }
    }

    /**
     * <p/>
     * Derives the cat directory from the location of ci.jar in the class path.<BR>
     */
    private static void decideLocalCatalogDirectory() {

        try {
            //Getting cat. directory
            StringBuffer buffer = new StringBuffer();
            // This uses the directory that holds ci.jar. For example, the entry
            // /opt/app/lib/ci.jar gives /opt/app/lib/cat. If no entry contains "ci.jar", the
            // buffer holds only "cat", a path relative to the working directory.
            String classPath = System.getProperty("java.class.path");

            StringTokenizer classPathTokenizer =
                    new StringTokenizer(classPath, System.getProperty("path.separator"));

            String pathToken = null;
            String ciClassPath = null;
            int index = 0;
            while (classPathTokenizer.hasMoreTokens()) {
                pathToken = classPathTokenizer.nextToken();
                // Only the first classpath entry containing "ci.jar" is used. Everything before
                // the match becomes the directory prefix.
                if (pathToken.indexOf("ci.jar") != -1) {
                    index = pathToken.indexOf("ci.jar");
                    ciClassPath = pathToken.substring(0, index);
                    buffer.append(ciClassPath);
                    break;
                }
            }
            buffer.append("cat");
            m_catDirectory = new String(buffer.toString());
            buffer = null;
        }
        //Fall back to a relative cat directory.
        catch (Throwable t) {
            // Any failure, such as a missing class path property, falls back to the relative "cat"
            // directory.
            m_catDirectory = "cat";
        }
    }

    /**
     * Default constructor for a new success XError object
     */
    public XError() {
        // A default-constructed error is a success: code 0, facility 0 and severity 0. isFailed(0)
        // is false.
        m_errorCode = CIERROR_SUCCESS;
        m_severity = SEVERITY_SUCCESS;
        m_facility = FACILITY_RESERVED2;
        m_errorNum = 0;
        m_isRemote = false;
        m_errorParameters = new Vector();
    }

    /**
     * a new XError object
     */
    public XError(int errorCode, boolean isRemote) {
        // Facility, severity and number are split out once, here. The setters below change each
        // field on its own and never re-derive them from the code.
        m_errorCode = errorCode;
        m_facility = XError.extractFacility(errorCode);
        m_severity = XError.extractSeverity(errorCode);
        m_errorNum = XError.extractErrorNumber(errorCode);
        m_errorParameters = new Vector();
        m_isRemote = isRemote;
    }

    /**
     * a new XError object with the error source as object.
     */
    public XError(int errorCode, Object source, boolean isRemote) {
        this(errorCode, isRemote);
        m_source = source;
    }

    /**
     * a new XError object with parameter values for the error description.
     */
    public XError(int errorCode, Vector params, boolean isRemote) {
        this(errorCode, isRemote);
        // Passing null here leaves m_errorParameters null. In contrast, setErrorParameters ignores
        // null.
        m_errorParameters = params;
    }

    /**
     * a new XError object with parameter values for the error description and the error source.
     */
    public XError(int errorCode, Vector params, Object source, boolean isRemote) {
        this(errorCode, params, isRemote);
        m_source = source;
    }

    /**
     * a new XError object with exception base.
     */
    public XError(int errorCode, boolean isRemote, Throwable exception) {
        this(errorCode, isRemote);
        m_baseException = exception;
    }

    /**
     * <p/>
     * The source of the error <BR>
     *
     * @return Object that caused this error <BR>
     */
    public Object getErrorSource() {
        return m_source;
    }

    /**
     * <p/>
     * The source object for this error <BR>
     */
    public void setErrorSource(Object source) {
        m_source = source;
    }

    /**
     * <p/>
     * Retrieve the saved exception for this error <BR>
     *
     * @return the base exception of this error <BR>
     */
    public Throwable getBaseException() {
        return m_baseException;
    }

    /**
     * <p/>
     * Indicate the saved exception <BR>
     */
    public void setBaseException(Throwable exception) {
        m_baseException = exception;
    }

    /**
     * get error description assuming default locale
     */
    public String getErrorDescription() {
        return getErrorDescription(Locale.getDefault());
    }

    /**
     * get the error description for this error in the specified language
     *
     * @param locale the language of the description
     */
    public String getErrorDescription(Locale locale) {

        // Remote errors are described only through the remote catalog registry. Local errors use
        // the bundles on the client.
        if (m_isRemote) {
            return getRemoteErrorDescription(locale, null, 0);
        } else {
            return getLocalErrorDescription(locale);
        }
    }

    public String getErrorDescription(Locale locale, String skinId, int platformId) {

        if (m_isRemote) {
            return getRemoteErrorDescription(locale, skinId, platformId);
        } else {
            return getLocalErrorDescription(locale);
        }
    }

    private String getLocalErrorDescription(Locale locale) {

        String errorString = null;
        ResourceBundle localErrorsBundle = null;

        ResourceBundle userGivenBundle = null;
        // Catalog keys are "0x" followed by the lowercase hex code with no leading zeros. For
        // example, CIERROR_CONNECTION_FAILED gives "0xcfff0001" and success gives "0x0".
        String errorCodeString = "0x".concat(Integer.toHexString(m_errorCode));

        try {
            // A null locale never reaches any bundle and yields the fixed default text.
            if (locale != null) {
                //Try finding user specified errors(have precedence)
                if (!(locale.toString()).equals("en_US")) {
                    try {
                        userGivenBundle = getLocalResourceBundle(locale);
                        // This throws if the bundle is null or lacks the key. The catch then falls
                        // through to the jar bundle rather than giving up.
                        errorString = userGivenBundle.getString(errorCodeString);
                        return errorString.trim();
                    } catch (Throwable t0) {
                        if (m_logger.isLoggable(Level.WARNING)) {
                            m_logger.log(Level.WARNING, "Error while processing user given ResourceBundle from cat directory: " + t0.getMessage());
                            m_logger.log(Level.INFO, "Returning resource string from the ResourceBundle available in jar.");
                        }
                        m_logger.log(Level.FINE, "Error while processing user given ResourceBundle from cat directory: ", t0);
                    }
                }

                // A missing bundle or key here throws MissingResourceException. The outer catch
                // turns that into DEFAULT_ERROR_DESCRIPTION.
                localErrorsBundle = ResourceBundle.getBundle("vrts.ob.ci.utils.LocalErrors", locale);

                //Getting the locale specific error from ResourceBundle
                errorString = localErrorsBundle.getString(errorCodeString);
                if (errorString != null) {
                    errorString = errorString.trim();
                }
                return errorString;
            } else {
                return DEFAULT_ERROR_DESCRIPTION;
            }
        }
        //Resource not found.
        catch (Throwable t) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Error while lookup for error description" + t.getMessage());
                m_logger.log(Level.WARNING, "Returning the default error string.");
            }
            m_logger.log(Level.FINE, "Error while lookup for error description", t);
            return DEFAULT_ERROR_DESCRIPTION;
        }
    }

    /**
     * <p/>
     * This method returns the appropriate resource bundle for the locale
     * associated with the catalog object.
     * <p/>
     * It tries to locate a resourcebundle with the following order of search.
     * <p/>
     * - Try finding a class path resource bundle for the cataloglocale
     * - try loading the resource bundle from the catalog folder for the
     * cataloglocale, then for its language.
     * - try loading the default resource bundle from the catalog folder i.e.
     * LocalErrors.properties
     * <p/>
     * If none of the above methods succeed then null is returned.
     * <p/>
     * The resource bundle is cached so that it can be used later for the same
     * locale without reloading it.<BR>
     *
     * @return local resource bundle associated with the specified locale
     */
    protected ResourceBundle getLocalResourceBundle(Locale catalogLocale) {
        // Without a locale there is nothing to look up, and nothing is cached.
        if (catalogLocale == null)
            return null;

        ResourceBundle catalogResourceBundle = null;

        String catalogName = "LocalErrors";
        // The cache key is per full locale. For example, fr_FR gives "LocalErrors_fr_FR".
        String catlogEntry = "LocalErrors_".concat(catalogLocale.toString());

        try {
            catalogResourceBundle = (ResourceBundle) m_catalogRegistry.get(catlogEntry);

            // A cached entry, including the DummyResourceBundle placeholder, skips every search
            // below. A locale that once failed is therefore not searched again.
            if (catalogResourceBundle == null) {

                //try finding an instance of resource bundle in class path.
                try {

                    // The class-path bundle named "LocalErrors" is tried first. Its own fallback
                    // follows ResourceBundle.getBundle rules.
                    catalogResourceBundle = ResourceBundle.getBundle(catalogName, catalogLocale);
                    if (m_logger.isLoggable(Level.FINE))
                        m_logger.log(Level.FINE, "Got the resource bundle from class path.");
                }
                catch (Throwable t) {
                    if (m_logger.isLoggable(Level.WARNING))
                        m_logger.log(Level.WARNING, "Failed to get resource bundle from class path." + t.getMessage());
                    m_logger.log(Level.FINE, "Failed to get resource bundle from class path.", t);
                }

                if (catalogResourceBundle == null) {
                    //try finding a catalog properties file,
                    //if not found return null

                    String msgCatDir = getLocalMessageCatalogDirectory();

                    // Files in the cat directory are tried from most to least specific. For fr_FR
                    // the order is LocalErrors_fr_FR.properties, then LocalErrors_fr.properties,
                    // then LocalErrors.properties.
                    String realCatalogName = catalogName +
                            "_" + catalogLocale.toString() +
                            ".properties";

                    InputStream catalogInputStream =
                            getMessageCatalogInputStream(msgCatDir, realCatalogName);
                    //try finding a catalog for the language name.

                    if (catalogInputStream == null) {

                        realCatalogName = catalogName +
                                "_" + catalogLocale.getLanguage() +
                                ".properties";

                        catalogInputStream =
                                getMessageCatalogInputStream(msgCatDir, realCatalogName);
                        //try finding a catalog which does not have any
                        //Locale extension.

                        if (catalogInputStream == null) {

                            realCatalogName = catalogName + ".properties";

                            catalogInputStream =
                                    getMessageCatalogInputStream(msgCatDir, realCatalogName);
                        }
                    }

                    //if the stream is null do nothing.
                    if (catalogInputStream != null) {
                        // The stream is handed to PropertyResourceBundle, which reads it in
                        // ISO-8859-1 on older platforms. Non-Latin text then needs escapes.
                        catalogResourceBundle =
                                new PropertyResourceBundle(catalogInputStream);
                    }
                }
            }
        }
        catch (Throwable t) {
            if (m_logger.isLoggable(Level.WARNING))
                m_logger.log(Level.WARNING,
                        "Error while creating resource bundle for given catlog: " + t.getMessage());
            m_logger.log(Level.FINE, "Error while creating resource bundle for given catlog: ", t);
        }
        //Put the resource bundle in the registry if not null.
        if (catalogResourceBundle != null) {
            if (!m_catalogRegistry.contains(catalogResourceBundle)) {
                m_catalogRegistry.put(catlogEntry, catalogResourceBundle);
            }
        }
        //put an empty resource bundle just to avoid finding it later.
        else {
            // When nothing is found, a placeholder is cached and this call returns null. Later
            // calls for the same locale get the placeholder, whose lookups fail, so the caller
            // falls back to the jar bundle.
            m_catalogRegistry.put(catlogEntry, new DummyResourceBundle());
        }
        return catalogResourceBundle;
    }

    /**
     * <p/>
     * Returns the absolute path of the local message catalog directory, if it
     * exists. By default it will be <installdirectory>/cat <BR>
     *
     * @return The local message catalog directory <BR>
     */
    public static String getLocalMessageCatalogDirectory() {
        // The path is cached only once the directory exists. Until then every call checks the file
        // system again and returns null.
        if (null == m_localMessageCatalogDirName) {

            try {

                // m_catDirectory may be relative, in which case it resolves against the current
                // working directory.
                File catalogDir = new File(m_catDirectory);
                if (catalogDir.isDirectory()) {
                    m_localMessageCatalogDirName =
                            catalogDir.getAbsolutePath();
                }
            }
            //ignore everything.catch all the exceptions.
            catch (Throwable t) {

            }
        }
        return m_localMessageCatalogDirName;
    }

    private String getRemoteErrorDescription(Locale locale, String skinId, int platformId) {

        String errorString = null;
        ResourceBundle resourceBundle = null;

        try {
            // Unlike the local path, a null locale or any lookup failure yields null here, not
            // DEFAULT_ERROR_DESCRIPTION. Callers must handle a null description.
            if (locale != null) {
                //Try finding error description from remote registry
                resourceBundle = getRemoteResourceBundle(locale, skinId, platformId);

                //Lookup for a error code
                errorString = ((IntegerBasedResourceBundle) resourceBundle).lookUp(m_errorCode);
                if (errorString != null) {
                    errorString = errorString.trim();
                }
                return errorString;
            } else {
                return null;
            }
        }
        //Resource not found.
        catch (Throwable t) {
            if (m_logger.isLoggable(Level.SEVERE)) {
                m_logger.log(Level.SEVERE, "Error while lookup for error description" + t.getMessage());
                m_logger.log(Level.SEVERE, "Returning the default error string.");
            }
            m_logger.log(Level.FINE, "Error while lookup for error description", t);
            return null;
        }
    }

    private ResourceBundle getRemoteResourceBundle(Locale catalogLocale, String skinId, int platformId) {
        if (catalogLocale == null)
            return null;

        ResourceBundle catalogResourceBundle = null;

        try {
            CatalogRegistry remoteRegistry = CatalogRegistry.getInstance();
            // This passes the error itself so the registry can choose a catalog for this error,
            // skin and platform.
            catalogResourceBundle = remoteRegistry.getResourceBundle(this, catalogLocale, skinId, platformId);
        }
        catch (Throwable t) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Error while creating resource bundle for given catlog: " + t.getMessage());
            m_logger.log(Level.FINE, "Error while creating resource bundle for given catlog: ", t);
        }
        return catalogResourceBundle;
    }

    /**
     * <p/>
     * Opens the catalog file of the given name in the given directory, or
     * returns null if it does not exist <BR>
     */
    private InputStream getMessageCatalogInputStream(String catalogDirName, String catalogName) {
        // A null directory means the cat directory does not exist, so no file is opened.
        if (catalogDirName == null || catalogName == null)
            return null;

        InputStream catalogInputStream = null;

        try {

            File catalogDir = new File(catalogDirName);
            File catalogFile = new File(catalogDir, catalogName);
            // The returned stream is left open for the caller. On any error the result is null.
            if (catalogFile.exists()) {
                catalogInputStream =
                        new FileInputStream(catalogFile);
            }
        }
        catch (Throwable t) {
            if (m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "Error while creating stream for given catalog: " + t.getMessage());
            m_logger.log(Level.FINE, "Error while creating stream for given catalog: ", t);
        }
        return catalogInputStream;
    }


    /**
     * is it remote error?
     *
     * @return true, if error is remote.
     */
    public boolean isRemote() {
        return m_isRemote;
    }

    /**
     * get HRESULT for the error
     */
    public int getErrorCode() {
        return m_errorCode;
    }

    /**
     * This uses the same "0x"+lowercase hex format as the local catalog keys.
     */
    public String getHexErrorCodeString() {
        return "0x".concat(Integer.toHexString(m_errorCode));
    }

    /**
     * set the HRESULT for this error
     */
    public void setErrorCode(int errorCode) {
        // This changes only the code. Facility, severity and number keep their old values, as does
        // the text chosen by getErrorDescription.
        m_errorCode = errorCode;
    }

    /**
     * get the error number for this error
     */
    public int getErrorNumber() {
        return m_errorNum;
    }

    public String getHextErrorNumberString() {
        return "0x".concat(Integer.toHexString(m_errorNum));
    }

    /**
     * set the error number for this error
     */
    public void setErrorNumber(int errorNum) {
        m_errorNum = errorNum;
    }

    /**
     * get the severity for this error
     */
    public int getSeverity() {
        return m_severity;
    }

    public String getHexSeverityString() {
        return "0x".concat(Integer.toHexString(m_severity));
    }

    /**
     * set the severity for this error
     */
    public void setSeverity(int severity) {
        m_severity = severity;
    }

    /**
     * get the facility for this error
     */
    public int getFacilty() {
        return m_facility;
    }

    public String getHexFacilityString() {
        return "0x".concat(Integer.toHexString(m_facility));
    }

    /**
     * set the facility for this error
     */
    public void setFacility(int facility) {
        m_facility = facility;
    }

    /**
     * get the parameters for setting the description of this Error
     */
    public Vector getErrorParameters() {
        return m_errorParameters;
    }

    /**
     * set the parameters to be complimented with error description
     */
    public void setErrorParameters(Vector errorParameters) {
        // A null argument is ignored so the parameters stay non-null after this call.
        if (errorParameters != null)
            m_errorParameters = errorParameters;
    }

    /**
     * returns a string describing this error object
     */
    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("Error: 0x");
        str.append(Integer.toHexString(m_errorCode));
        str.append(" Facility: 0x");
        str.append(Integer.toHexString(m_facility));
        str.append(" Severity: 0x");
        str.append(Integer.toHexString(m_severity));
        str.append(" Error number: 0x");
        str.append(Integer.toHexString(m_errorNum));
        str.append(" ");
        // This may read catalogs or query the remote registry, and for remote errors it can append
        // the text "null".
        str.append(getErrorDescription());

        // The parameters are printed in Vector's bracketed list form, for example " Params:[a,
        // b]".
        if (m_errorParameters != null) {
            str.append(" Params:");
            str.append(m_errorParameters);
        }
        return str.toString();
    }

    /**
     * Prints the stack trace and logs the error trace through the logging
     * framework at a level matching the severity of this error.
     */
    public void printStackTrace() {
        // The trace text builds up in the writer field until it is logged at the end of this
        // method.
        if (m_baseException != null)
            m_baseException.printStackTrace(printWriter);

        if (m_source != null)
            printWriter.println(m_source);

        // Throwable.printStackTrace() routes to the PrintStream overload above, so System.err also
        // receives the base exception and the source.
        super.printStackTrace();
        // This writes the base exception and the source into the writer a second time, followed by
        // this error's own trace.
        printStackTrace(printWriter);

        // Only severities 1 to 3 are logged. A success severity of 0 produces no log record.
        if (this.getSeverity() == SEVERITY_ERROR)
            m_logger.log(Level.SEVERE, "Error Trace: " + writer.toString());
        else if (this.getSeverity() == SEVERITY_WARNING)
            m_logger.log(Level.WARNING, "Error Trace: " + writer.toString());
        else if (this.getSeverity() == SEVERITY_INFORMATIONAL)
            m_logger.log(Level.INFO, "Error Trace: " + writer.toString());
        // The writer is replaced so that the next call starts with empty trace text instead of
        // appending to this one.
        writer = new StringWriter();
        printWriter = new PrintWriter(writer);
    }

    /**
     * logs the stack trace information to the stream passed.
     */
    public void printStackTrace(PrintStream s) {
        // The base exception is printed before this error's own trace, and the source object is
        // printed between the two.
        if (m_baseException != null)
            m_baseException.printStackTrace(s);
        if (m_source != null)
            s.println(m_source);
        // The standard trace of this error goes last, so it follows the base exception in the
        // output.
        super.printStackTrace(s);
    }

    /**
     * logs the stack trace information to the stream passed.
     */
    public void printStackTrace(PrintWriter s) {
        if (m_baseException != null)
            m_baseException.printStackTrace(s);
        if (m_source != null)
            s.println(m_source);
        super.printStackTrace(s);
    }
}
