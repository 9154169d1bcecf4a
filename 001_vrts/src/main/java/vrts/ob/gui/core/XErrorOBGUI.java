package vrts.ob.gui.core;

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
 * The implementation of XError for OBGUI.
 */

public class XErrorOBGUI extends XError {
    /**
     * Error codes above 0x7fffffff are written in hex, so these constants are negative ints; the
     * catalog key is built from Integer.toHexString, which gives the unsigned form, so 0xcffc0007
     * looks up key "0xcffc0007".
     */
    public static final int SKIN_LOAD_ERROR = 0xcffc0007;
    public static final int REFRESH_ERROR = 0xcffc0008;
    public static final int RESCAN_ERROR = 0xcffc0009;
    public static final int INCORRECT_PASSWORD = 0xcffc000a;

    /**
     * Cache of bundles keyed by catalog name plus locale string, e.g. "OBGUILocalErrorsfr_FR".
     * Hashtable is synchronized, so concurrent lookups do not corrupt it, though two threads may
     * both build a bundle for the same key.
     */
    private static Hashtable m_catalogRegistry = new Hashtable(10);
    private static String m_localMessageCatalogDirName;
    private static Logger m_logger;
		private static String m_catDirectory;

    static {
        // Decide on local catalog directory
        decideLocalCatalogDirectory();
        // Initializing the logger.
        CILogPreferences logPref = CILogPreferences.getInstance();
        // The static block runs the catalog directory step first; it only sets m_catDirectory and
        // touches no logger, so that order is required for nothing else here.
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
    }

    public XErrorOBGUI(int iErrorCode) {
        super(iErrorCode, false);
    }

    public XErrorOBGUI(int iErrorCode, Throwable tharrError) {
        super(iErrorCode, false, tharrError);
    }

    /**
     * Var args constructor.
     *
     * @param vctParams, vector containing parameter to be
     * substituted in the message to get the final error message for
     * this particular exception.
     */
    public XErrorOBGUI(int iErrorCode, Vector vctParams) {
        super(iErrorCode, vctParams, false);
    }

    public Throwable getBaseException() {
        return super.getBaseException();
    }

    public int getErrorCode() {
        return super.getErrorCode();
    }

    /**
     * Always returns error description in default locale set for
     * application, after substituting the parameters into
     * error message.
     **/
    public String getErrorDescription() {
        return getLocalErrorDescription(Environment.getCurrentLocale());
    }

    /**
     * Returns error description in the given locale.  If it is not found
     * returns the string indicating such result.
     */
    public String getErrorDescription(Locale locale) {
        return getLocalErrorDescription(locale);
    }

    /**
     * For a non en_US locale, the classpath or cat directory catalog is tried first, then the
     * packaged OBGUILocalErrors bundle. A null locale, or any failure in the second lookup, yields
     * the fixed "not found in catalog" text rather than an exception.
     */
    private String getLocalErrorDescription(Locale locale) {
        //Default error string
        String localizedErrorStr = null;
        //Local error bundle
        ResourceBundle rbLocalErrorBundle = null;
        //Common local bundle
        ResourceBundle rbCommonLocalBundle = null;
        //ErrorCode String
        String errorCodeStr = "0x" + Integer.toHexString(super.getErrorCode());
        //Locale is not available return directly.
        if (locale != null){
            try {
                //US local is default so directly search in the jar
                //resource.
                if (!(locale.toString()).equals("en_US")){
                    try {
                        // get default resource bundle from cat directory.
                        rbCommonLocalBundle = getCommonLocalResourceBundle(locale);
                        // A null bundle or a missing key throws here; the inner catch logs it and
                        // falls through to the packaged bundle.
                        localizedErrorStr = rbCommonLocalBundle.getString(errorCodeStr);
                        // Found the localized error string.  This error
                        // string may have mask for the parameter around
                        // it so we may need to substitute the filtered
                        // parameters into the error string
                        if(localizedErrorStr != null){
                            Vector vctErrorParams = super.getErrorParameters();
                            if (vctErrorParams != null) {
                                // MessageFormat gives quotes and braces special meaning, so
                                // catalog text with a literal apostrophe must double it.
                                localizedErrorStr = MessageFormat.format(localizedErrorStr, vctErrorParams.toArray());
                            }
                        }
                        // Cleaning the string before return it.
                        localizedErrorStr = localizedErrorStr.trim();
                        //Returning the error string.
                        return localizedErrorStr;
                    } catch (Throwable th) {
                        if(m_logger.isLoggable(Level.WARNING)){
                            m_logger.log(Level.WARNING,"Error while processing user given ResourceBundle from cat directory: ",th.getMessage());
                            m_logger.log(Level.WARNING,"Returning string from the ResourceBundle available in jar.");
                        }
                    }
                }// end of US Locale check
                // No requested resource bundle available.  Checking for
                // default local resource bundle.
                rbLocalErrorBundle = ResourceBundle.getBundle("vrts.ob.gui.core.OBGUILocalErrors",locale);
                // getBundle and getString throw MissingResourceException when the bundle or key is
                // absent; the outer catch turns that into the fixed text.
                localizedErrorStr = rbLocalErrorBundle.getString(errorCodeStr);
                // Found the localized error string.  This error string
                // may have mask for the parameter around it so we may
                // need to substitute the filtered parameters into the
                // error string
                if(localizedErrorStr != null){
                    Vector vctErrorParams = super.getErrorParameters();
                    if (vctErrorParams != null) {
                        localizedErrorStr = MessageFormat.format(localizedErrorStr, vctErrorParams.toArray());
                    }//end of if
                    // Cleaning the string before returing
                    localizedErrorStr = localizedErrorStr.trim();
                }//end of if(localizedErrorStr)
                //Returning the error string.
                return localizedErrorStr;
            }catch(Throwable th){
                if(m_logger.isLoggable(Level.WARNING)){
                    m_logger.log(Level.WARNING,"Error while lookup for error description",th.getMessage());
                    m_logger.log(Level.WARNING,"Returning the default error string.");
                }
                return "Localized error description not found in catalog.";
            }//end of try-catch
        }//end of if(locale != null)
        //Serious problem has occurred return directly.
        return "Localized error description not found in catalog.";
    }//end of method
    
    /*
     * Get local resource bundle.
     */
    private ResourceBundle getCommonLocalResourceBundle(Locale catalogLocale){
        if (catalogLocale == null)
            return null;
        ResourceBundle catalogResourceBundle = null;
        String messageCatalogName = "OBGUILocalErrors";
        // Locale.toString joins language and country with an underscore, so French in France
        // becomes the key suffix "fr_FR".
        String registrationKey = messageCatalogName + catalogLocale.toString();
      
        try {
            catalogResourceBundle = (ResourceBundle) m_catalogRegistry.get(registrationKey);
            if (catalogResourceBundle == null) {
                // Try JDK based resource bunlde first, if found use it
                // otherwise try the cat/OBGUILocalErrors file based
                // bundle approach.
                try {
                    // The classpath bundle wins over files in the cat directory; the file lookup
                    // only runs when getBundle fails.
                    catalogResourceBundle = ResourceBundle.getBundle(messageCatalogName,catalogLocale);
                    if(m_logger.isLoggable(Level.FINE)){
                        m_logger.log(Level.FINE,"Got the resource bundle from class path.");
                    }//end of if
                }catch(Throwable th){
                    if(m_logger.isLoggable(Level.WARNING)){
                        m_logger.log(Level.WARNING,"Failed to get resource bundle from class path.",th);
                    }//end of if
                }//end of try-catch
                if (catalogResourceBundle == null) {
                    
                    // This returns null when the cat directory does not exist, and
                    // getMessageCatalogInputStream then returns null for every name, so no bundle
                    // is built.
                    String messageCatalogDirName = getLocalMessageCatalogDirectory();
                    // Names are tried from most to least specific, e.g.
                    // OBGUILocalErrors_fr_FR.properties, then OBGUILocalErrors_fr.properties, then
                    // OBGUILocalErrors.properties.
                    String realCatalogName = new StringBuffer().append(messageCatalogName).append("_").append(catalogLocale.toString()).append(".properties").toString();
                    
                    InputStream catalogInputStream = getMessageCatalogInputStream(messageCatalogDirName, realCatalogName);
                    if (catalogInputStream == null) {
                        // Try searching the lang specific catalog
                        realCatalogName = new StringBuffer().append(messageCatalogName).append("_").append(catalogLocale.getLanguage()).append(".properties").toString();
                        catalogInputStream = getMessageCatalogInputStream(messageCatalogDirName, realCatalogName);
                        if (catalogInputStream == null) {
                            // Try catalog without locale appended
                            realCatalogName = new StringBuffer().append(messageCatalogName).append(".properties").toString();
                            catalogInputStream = getMessageCatalogInputStream(messageCatalogDirName, realCatalogName);
                        }
                    }
                    if (catalogInputStream != null) {
                        // PropertyResourceBundle reads the stream as ISO-8859-1 on older JDKs, so
                        // non-Latin text in these files needs unicode escapes there.
                        catalogResourceBundle = new PropertyResourceBundle(catalogInputStream);
                    }
                }
            }
        }catch (Throwable th) {
            if(m_logger.isLoggable(Level.WARNING)){                
                m_logger.log(Level.WARNING,"Error while creating resource bundle for given catlog: ",th);
            }
        }
        // A null bundle is never cached, so a failed lookup is retried on the next call.
        if(catalogResourceBundle != null &&
           !m_catalogRegistry.contains(catalogResourceBundle)) {
            m_catalogRegistry.put(registrationKey, catalogResourceBundle);
        }
        return catalogResourceBundle;
    }//end of method
 
    /**
     * Tries to decide the directory for local message catalog, relative
     * to the location of OBGUI.jar in the class path.
     */
    private static void decideLocalCatalogDirectory(){
        try{           
            StringBuffer catDirectoryBuffer = new StringBuffer();            
            // Get the relative cat dir from OBGUI.jar
            String classPathStr = System.getProperty("java.class.path");
            StringTokenizer tokenizer = new StringTokenizer(classPathStr, System.getProperty("path.separator"));
            int index = -1;
            String aTokenString = null;
            String commonClassPathStr = null;
            while(tokenizer.hasMoreTokens()){
                aTokenString = tokenizer.nextToken();
                // The first classpath entry containing OBGUI.jar decides the directory; the prefix
                // before the name is kept, e.g. "/opt/app/lib/OBGUI.jar" gives "/opt/app/lib/cat".
                if(aTokenString.indexOf("OBGUI.jar") != -1){
                    index = aTokenString.indexOf("OBGUI.jar");
                    commonClassPathStr = aTokenString.substring(0,index);
                    catDirectoryBuffer.append(commonClassPathStr);
                    //Found the OBGUI we are done.
                    break;
                }// end of if
            }// end of while
            // With no matching entry, the result is the relative path "cat", resolved against the
            // working directory.
            catDirectoryBuffer.append("cat");
            m_catDirectory = catDirectoryBuffer.toString();
            //Cleaning up the variable.
            catDirectoryBuffer = null;
        }catch(Throwable th){
            m_catDirectory = "cat";
        }
    }//end of method
    
    /*
     * Internal method to get the property stream.
     */
    private static InputStream getMessageCatalogInputStream(String dirName, String fileName) {
        if( dirName == null || fileName == null ){
            return null;
        }// end of if
        InputStream catalogInputStream = null;
        try {
            File messageCatalogDir = new File(dirName);
            File messageCatalogFile = new File(messageCatalogDir, fileName);
            // A missing file gives null, which lets the caller move on to the next fallback name.
            if (messageCatalogFile.exists()){
                catalogInputStream = new FileInputStream(messageCatalogFile);
            }//end of if
        }catch (Throwable th) {
            if(m_logger.isLoggable(Level.SEVERE)){
                m_logger.log(Level.SEVERE,"Error while creating stream for given catalog: ",th);
            }//end of if
        }
        return catalogInputStream;
    }//end of method
    
    /**
     * Returns all the fields of exception formatted in strings
     */
    public String toString() {
        StringBuffer dumpbuf = new StringBuffer();
        
        dumpbuf.append("Error: ");
        dumpbuf.append("0x");
        dumpbuf.append(Integer.toHexString(super.getErrorCode()));
        dumpbuf.append(" Facility: ");
        dumpbuf.append("0x");
        dumpbuf.append(Integer.toHexString(super.getFacilty()));
        dumpbuf.append(" Severity: ");
        dumpbuf.append("0x");
        dumpbuf.append(Integer.toHexString(super.getSeverity()));
        dumpbuf.append(" Error number: ");
        dumpbuf.append("0x");
        dumpbuf.append(Integer.toHexString(super.getErrorNumber()));
        dumpbuf.append(" ");
        // The description lookup swallows its own errors, so toString always completes.
        dumpbuf.append(getErrorDescription());
        return dumpbuf.toString();
    }
    
     /*
     * Returns local message catalog base directory, or null if it
     * is not an existing directory.
     */
    public static String getLocalMessageCatalogDirectory() {
      
        // Only a found directory is cached; while the directory is absent, every call checks the
        // disk again.
        if (m_localMessageCatalogDirName == null) {
            try {
                File messageCatalogDir = new File(m_catDirectory);
                if (messageCatalogDir.isDirectory()) {
                    m_localMessageCatalogDirName = messageCatalogDir.getAbsolutePath();
                }
            } catch (Throwable anyThrowable) {
                //TODO:Log this exception
            }
        }
        return m_localMessageCatalogDirName;
    }//end of method getLocalMessage...
}
