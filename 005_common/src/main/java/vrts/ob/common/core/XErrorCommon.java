package vrts.ob.common.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * XError wrapper class for Common infrastructure.
 */
public class XErrorCommon extends XError {

    //	XErrorCommon Errors for Search Operations
    //	Did Not Specify Any Search Criteria
    public static final int SEARCH_NO_CRITERIA = 0xCFFE0023;
    // No search results
    public static final int SEARCH_NO_RESULTS = 0xCFFE0024;
    // Error while saving query to database
    public static final int SEARCH_SAVE_QUERY_ERROR = 0xCFFE0025;
    // Query saved successfully
    public static final int SEARCH_SAVE_QUERY_SUCCESS = 0x1FFE0026;
    // Search Criteria exists in loaded Query
    public static final int SEARCH_CRITERIA_EXISTS = 0xCFFE0027;
    // Search Criteria already exists as additional field in the Query
    public static final int SEARCH_ADD_EXISTS = 0xCFFE0028;
    // Maximum number of additional fields or criteria reached
    public static final int SEARCH_MAX_ADDITIONAL = 0xCFFE0029;
    // Error while deleting query from database
    public static final int SEARCH_DELETE_QUERY_ERROR = 0xCFFE0033;
    // Query deleted successfully
    public static final int SEARCH_DELETE_QUERY_SUCCESS = 0x1FFE0034;
    // No such query to be deleted
    public static final int SEARCH_DELETE_QUERY_NOT_FOUND = 0xCFFE0035;
    // Error while deleting a loaded query from database.
    public static final int SEARCH_DELETE_QUERY_LOADED_ERROR = 0xCFFE0036;
    // This query Name already exists
    public static final int SEARCH_QUERY_EXISTS = 0xCFFE003C;
    // User has no access to delete this query
    public static final int SEARCH_ACCESS_DELETE_QUERY_ERROR = 0xCFFE004D;


    /**This is for search issue, when user has already connected
       to a server and tries to do a search by establishing another
       connection to the same server.*/
    public static final int ERROR_SERVER_ALREADY_CONNECTED = 0xCFFE002A;
    /**
     * Codes with high nibble 0xC mark errors, 0x8 a warning and 0x1 a success; their descriptions
     * are looked up by the lowercase hex key, e.g. "0xcffe003d".
     */
    public static final int FETCH_RULES_FAILED = 0xCFFE003D;
    public static final int CREATE_RULE_FAILED = 0xCFFE003E;
    public static final int DELETE_RULES_FAILED = 0xCFFE003F;
    public static final int COPY_RULE_FAILED = 0xCFFE0040;
    public static final int EDIT_RULE_FAILED = 0xCFFE0041;
    public static final int FETCH_EMAIL_SETTINGS_FAILED = 0xCFFE0042;
    public static final int SAVE_EMAIL_SETTINGS_FAILED = 0xCFFE0043;
    public static final int EMAIL_CONFIG_FAILED = 0xCFFE0044;
    public static final int EMPTY_ALERT_LIST = 0xCFFE0045;
    public static final int EMPTY_SEVERITY = 0xCFFE0046;
    public static final int NO_ACTIONS_SELECTED = 0xCFFE0047;
    public static final int EMAIL_RECIPIENTS_EMPTY = 0xCFFE0048;
    public static final int EMPTY_TRAP_ACTION_DETAILS = 0xCFFE0049;
    public static final int INVALID_PORT_NUMBER = 0xCFFE004A;
    public static final int EMPTY_RULE_NAME = 0xCFFE004B;
    public static final int EMPTY_CMD_ACTION_DETAILS = 0xCFFE004C;
    public static final int EMAIL_NOT_CONFIGURED_WARNING = 0x8FFE0050;
    public static final int INVALID_SIZE = 0xCFFE004E;

    // Hashtable to store the reference for already loaded resource bundles from catalog dir.
    private static Hashtable m_catalogRegistry = new Hashtable(10);
    private static String m_localMessageCatalogDirName;
    private static Logger m_logger;
    private static String m_catDirectory;    

    static {

    	// Decide the catalog directory relative to installation dir.
    	decideLocalCatalogDirectory();

    	// Get the required objects.
    	CILogPreferences logPref = CILogPreferences.getInstance();

    	// The logger is created after decideLocalCatalogDirectory(), so that method must not log.
    	m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);

    } // static initializer

    /**
     * Creates a new instance of the XError from Error Code
     */
    public XErrorCommon(int errorCode) {
        super(errorCode, false);
    }

    /**
     * Creates a new instance of the XError from Error Code and inner error
     */
    public XErrorCommon(int errorCode, Throwable error) {
        super(errorCode, false, error);
    }

    /**
     * Creates a new instance of the XError from Error Code and Vector
     */
    public XErrorCommon(int errorCode, Vector params) {
        super(errorCode, params, false);
    }

    /**
     * Returns the description for this error, localized to the "default" locale. <p>
     * @see java.util.Locale
     */
    public String getErrorDescription() {
        return getLocalErrorDescription(Locale.getDefault());
    }

    /**
     * Returns the description for this error, localized to the specified locale. <p>
     * @param locale The requested locale; if null, a default error string is returned.
     * @see java.util.Locale
     */
    public String getErrorDescription(Locale locale) {
        return getLocalErrorDescription(locale);
    }

     /**
     * Private method to return the description for this error, localized to the specified locale. <p>
     * @param locale The requested locale; if null, a default error string is returned.
     * @see java.util.Locale
     */
    private String getLocalErrorDescription(Locale locale) {
        String errorString = null;
        ResourceBundle localErrorsBundle = null;
        ResourceBundle userGivenBundle = null;
        // Integer.toHexString gives lowercase digits with no zero padding, so property keys must
        // be written the same way, e.g. 0xcffe0023.
        String errorCodeString = "0x"+Integer.toHexString(super.getErrorCode());

        if (locale != null) {
            try {
                // en_US skips the external catalog and reads only the bundle in the jar.
                if (!(locale.toString()).equals("en_US")) {
                    try {
                        userGivenBundle = getCommonLocalResourceBundle(locale);

                        // Get the error description.
                        errorString = userGivenBundle.getString(errorCodeString);
                        if (errorString != null) {
                            Vector params = super.getErrorParameters();
                            if (params != null) {
                                // Parameters fill {0}, {1}... placeholders; with no parameters the
                                // text is returned unformatted.
                                errorString =  MessageFormat.format(errorString, params.toArray());
                            }
                        }

                        // Also throws when userGivenBundle is null, which likewise leads to the
                        // jar fallback.
                        return (errorString.trim());
                    } catch (Throwable bundleException) {
                        if (m_logger.isLoggable(Level.WARNING)) {

                            m_logger.log(Level.WARNING, "Error while processing user given ResourceBundle from cat directory: " + bundleException.getMessage());
                            m_logger.log(Level.INFO, "Returning string from the ResourceBundle available in jar.");
                        }
                    }
                }

                // No user given bundle was found. lookup in bundle available in jar.
                localErrorsBundle = ResourceBundle.getBundle(
                        "vrts.ob.common.core.CommonLocalErrors", locale);

                // A missing key or bundle here throws and ends in the fixed default text below.
                errorString = localErrorsBundle.getString(errorCodeString);
                if (errorString != null) {
                    Vector params = super.getErrorParameters();
                    if (params != null) {
                        errorString =  MessageFormat.format(errorString, params.toArray());
                    }
                    errorString = errorString.trim();
                }

                return errorString;

            } catch (Throwable e) {
                if (m_logger.isLoggable(Level.WARNING)) {

                    m_logger.log(Level.WARNING, "Error while lookup for error description" + e.getMessage());
                    m_logger.log(Level.INFO, "Returning the default error string.");
                }
            }
        }
        // Reached for a null locale or when every lookup failed.
        return "Localized error description not found in catalog.";
    }

     /**
     * Returns the catalog Resource Bundle for this XErrorCommon, localized for the specified locale.
     * @param catalogLocale The locale - used to select the appropriate catalog.
     */
    private ResourceBundle getCommonLocalResourceBundle(Locale catalogLocale) {
        if (catalogLocale == null) {
            return null;
        }

        ResourceBundle catalogResourceBundle = null;
        String catalogName = "CommonLocalErrors";
        // Cache key joins name and locale without a separator, e.g. "CommonLocalErrorsfr_FR".
        String catlogEntry = catalogName + catalogLocale.toString();
        InputStream catalogInputStream = null;

        try {
            catalogResourceBundle = (ResourceBundle) m_catalogRegistry.get(catlogEntry);

            if (catalogResourceBundle == null) {
                // try looking in the local OB class path.
                try {
                    // The class path is tried first; only if it fails are files in the cat
                    // directory read.
                    catalogResourceBundle = ResourceBundle.getBundle(catalogName, catalogLocale);
                    if (m_logger.isLoggable(Level.FINE)) {
                        m_logger.log(Level.FINE, "Got the resource bundle from class path.");
                    }
                } catch (Throwable e) {
                    if (m_logger.isLoggable(Level.WARNING)) {
                        m_logger.log(Level.WARNING, "Failed to get resource bundle from class path." + e.getMessage());
                    }
                }

                if (catalogResourceBundle == null) {
                    String msgCatDir = getLocalMessageCatalogDirectory();
                    String langCatalogName = catalogName + "_" + catalogLocale.toString() + ".properties";
                    // Fallback order: full locale file, e.g. CommonLocalErrors_fr_FR.properties,
                    // then language only, CommonLocalErrors_fr.properties, then the plain
                    // CommonLocalErrors.properties.
                    catalogInputStream = getMessageCatalogInputStream(msgCatDir, langCatalogName);
                    if (catalogInputStream == null) {
                        langCatalogName = catalogName + "_" + catalogLocale.getLanguage() + ".properties";
                        catalogInputStream = getMessageCatalogInputStream(msgCatDir, langCatalogName);
                        if (catalogInputStream == null) {
                            // could not find the localized catalog - use an unlocalized one instead.
                            langCatalogName = catalogName + ".properties";
                            catalogInputStream = getMessageCatalogInputStream(msgCatDir, langCatalogName);
                        }
                    }

                    if (catalogInputStream != null) {
                        // The stream is not closed after the bundle is built.
                        catalogResourceBundle = new PropertyResourceBundle(catalogInputStream);
                    }

                }
            }
        } catch (Throwable e) {
            if (m_logger.isLoggable(Level.WARNING)) {
                m_logger.log(Level.WARNING, "Error while creating resource bundle for given catlog: " + e.getMessage());
            }
        }

        // contains() checks values, not keys, so a bundle already cached under another locale key
        // is not stored again for this one.
        if ((catalogResourceBundle != null) && (!m_catalogRegistry.contains(catalogResourceBundle))) {
            m_catalogRegistry.put(catlogEntry, catalogResourceBundle);
        }

        return catalogResourceBundle;
    }

    /**
     * Method to resolve the cat location relative to
     * default installation path (Class Path).
     * The cat file is expected under
     * <installation directory>\cat directory.
     */
    private static void decideLocalCatalogDirectory() {
        try {
            StringBuffer buffer = new StringBuffer();
            String classPath = System.getProperty("java.class.path");
            final StringTokenizer classPathTokenizer = new StringTokenizer(classPath, System.getProperty("path.separator"));
            String pathToken = null;
            String commonClassPath = null;

            while (classPathTokenizer.hasMoreTokens()) {
                pathToken = classPathTokenizer.nextToken();
                // Uses the directory part of the first class path entry naming obCommon.jar, e.g.
                // "/opt/lib/obCommon.jar" gives "/opt/lib/cat".
                if (pathToken.indexOf("obCommon.jar") != -1) {
                    int index = pathToken.indexOf("obCommon.jar");
                    commonClassPath = pathToken.substring(0, index);
                    buffer.append(commonClassPath);
                    break;
                }
            }

            // When no entry matches, the result is the relative path "cat", resolved against the
            // working directory.
            buffer.append("cat");

            m_catDirectory = buffer.toString();

            // free memory objects.
            buffer = null;
        } catch (Throwable e) {
            m_catDirectory = "cat";
        }
    }

    /**
     * Returns an InputStream to the specified catalog file in the specified catalog directory, or null if
     * there is any error.
     * @param catalogDirName The name of the catalog file directory.
     * @param catalogName The name of the catalog file.
     */
    private static InputStream getMessageCatalogInputStream(String catalogDirName, String catalogName) {
        if ((catalogDirName == null) || (catalogName == null)) {
            return null;
        }
        InputStream catalogInputStream = null;
        try {
                File catalogDir = new File(catalogDirName);
                File catalogFile  = new File(catalogDir, catalogName);

                // A missing file yields null, so the caller moves on to the next candidate name.
                if (catalogFile.exists()) {
                    catalogInputStream = new FileInputStream(catalogFile);
                }
            } catch (Throwable e) {
                if (m_logger.isLoggable(Level.SEVERE)) {
                    m_logger.log(Level.SEVERE, "Error while creating stream for given catalog: " + e.getMessage());
                }
            }

        return catalogInputStream;
    }


    /**
     * Converts the XError content to String
     * @return String
     */
    public String toString(){

        StringBuffer str = new StringBuffer();
        str.append("Error: 0x");
        str.append(Integer.toHexString(super.getErrorCode()));

        str.append(" Facility: 0x");
        str.append(Integer.toHexString(super.getFacilty()));

        str.append(" Severity: 0x");
        str.append(Integer.toHexString(super.getSeverity()));

        str.append(" Error number: 0x");
        str.append(Integer.toHexString(super.getErrorNumber()));

        str.append(" ");
        // Uses the default locale, so the text varies with the JVM's locale settings.
        str.append(getErrorDescription());

        return str.toString();
    }

    /**
     * Returns the name of the local message catalog directory.
     */
    public static String getLocalMessageCatalogDirectory() {
        // Cached once found; stays null and is rechecked on each call while the cat directory does
        // not exist, and a null result makes every file lookup return null.
        if (m_localMessageCatalogDirName == null) {
            try {
                File catalogDir = new File(m_catDirectory);
                if (catalogDir.isDirectory()) {
                    m_localMessageCatalogDirName = catalogDir.getAbsolutePath();
                }
            } catch (Throwable e) {
            }
        }
        return (m_localMessageCatalogDirName);
    }
}
