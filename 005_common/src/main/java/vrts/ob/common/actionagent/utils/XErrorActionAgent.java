package vrts.ob.common.actionagent.utils;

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
 * Error type for the action agent whose description comes first from a catalog in a "cat"
 * directory found next to obCommon.jar, then from the catalog inside the jar.
 */
public class XErrorActionAgent extends XError
{
    private static Logger m_logger;

         /**
          * Cache of catalog bundles keyed by catalog name followed directly by the locale, e.g.
          * "CommonLocalErrorsja_JP"; shared by every instance.
          */
         private static Hashtable m_catalogRegistry     = new Hashtable(10);

    private static String m_localMessageCatalogDirName ;

    private static String m_catDirectory;

         /**
          * The catalog directory is settled once when the class loads, so changing the class path
          * later has no effect.
          */
         static
         {
        decideLocalCatalogDirectory();
        CILogPreferences logPref = CILogPreferences.getInstance();
        //uses the logger of the vrts.ob.ci.utils package
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils",
                logPref);
         }

    public XErrorActionAgent()
    {
    }

    public XErrorActionAgent(int errorCode, boolean isRemote, Throwable exception)
    {
        super( errorCode, isRemote, exception);
    }

    public XErrorActionAgent(int errorCode, boolean isRemote)
    {
        super(errorCode, isRemote);
    }

    public XErrorActionAgent(int errorCode, Object source, boolean isRemote)
    {
        super(errorCode, source, isRemote);
    }

    public XErrorActionAgent(int errorCode, Vector parameters, boolean isRemote)
    {
        super(errorCode, parameters, isRemote);
    }

    public XErrorActionAgent(int errorCode, Vector parameters, Object source, boolean isRemote)
    {
        super(errorCode, parameters, source, isRemote);
    }

    /**
     ** The real description of error string
     **/
    private String getLocalErrorDescription(Locale locale)
    {
        String errorString = "";
           ResourceBundle localErrorsBundle = null;
        ResourceBundle userGivenBundle = null;
        // Catalog keys are the error code in lower-case hex with a "0x" prefix, e.g. code 255
        // gives "0xff".
        String errorCodeString = new StringBuffer().append("0x").append(Integer.
                toHexString(super.getErrorCode())).
                toString();

        if (locale == null)
        {
            return "Localized error description not found in catalog.";
        }

        try
        {
            // For en_US the user catalog is skipped and only the catalog in the jar is read.
            if (!locale.toString().equals("en_US"))
            {
                 try
                 {
                    //this will try to get the resource bundle from the cat directory
                     userGivenBundle = getCommonLocalResourceBundle(locale);
                     // A missing key makes getString throw; the catch below then falls through to
                     // the jar catalog.
                     errorString = userGivenBundle.getString(errorCodeString);
                     if(errorString != null)
                     {
                         Vector params = super.getErrorParameters();
                         if(params != null)
                         {
                             // Parameters fill {0}, {1}, ... placeholders in list order.
                             errorString = MessageFormat.format(errorString, params.toArray());
                         }
                     }
                     if(errorString != null)
                     {
                         return errorString.trim();
                     }
                     return "";
                 }
                 catch(Throwable t)
                 {
                       // The INFO line is written only when WARNING is loggable, so it follows the
                       // same setting.
                       if(m_logger.isLoggable(Level.WARNING))
                       {
                      m_logger.log(Level.WARNING,
                              new StringBuffer().
                              append("Error while processing user given ResourceBundle from cat directory: ").
                              append(t.getMessage()).toString());
                      m_logger.log(Level.INFO, "Returning string from the ResourceBundle available in jar.");
                       }
                 }
            }

            //load the CommonLocalErrors properties that are available in the jar file.
            localErrorsBundle = ResourceBundle.getBundle(
                             "vrts.ob.common.core.CommonLocalErrors", locale);
            errorString       = localErrorsBundle.getString(errorCodeString);

            if(errorString != null)
            {
                Vector params = super.getErrorParameters();
                if(params != null)
                {
                    errorString = MessageFormat.format(errorString, params.toArray());
                }
                errorString = errorString.trim();

            }

            return errorString;
        }
        catch(Throwable t)
        {
            if(m_logger.isLoggable(Level.WARNING))
            {
                m_logger.log(Level.WARNING,
                        new StringBuffer().
                        append("Error while lookup for error description").
                        append(t.getMessage()).toString());
                m_logger.log(Level.INFO, "Returning the default error string.");
            }
            return "Localized error description not found in catalog.";
        }
    }

/**
     *This function returns the PropertyResourceBundle for the
     *CommonLocalErrors catalog in a particular locale.
     *@param catalogLocale the locale which we have to support. It should be
     *            a valid Locale.
     *Catalog is the collection of strings for a particular locale, for
     *example if it is Japanese locale we will pick the propertyFile named
     *(catalogName)_ja.properties.
     */
    private ResourceBundle getCommonLocalResourceBundle(Locale catalogLocale)
    {

        // This will check for nulls.
        if(catalogLocale == null) {
            // A null return makes the caller's getString throw, which sends it to the jar catalog.
            return null;
        }

        ResourceBundle catalogResourceBundle = null;
        String         realCatalogName        = null;
        String         catalogName            = "CommonLocalErrors";
        InputStream    catalogInputStream     = null;
        String         msgCatDir              = null;

        String         catlogEntry            = new StringBuffer().
                                                append(catalogName).
                                                append(catalogLocale.toString())
                                                .toString();

        try
        {
           catalogResourceBundle =  (ResourceBundle) m_catalogRegistry.get(
                                                catlogEntry);
            if(catalogResourceBundle == null)
            {
               try
               {
                    catalogResourceBundle = ResourceBundle.getBundle(
                                                catalogName, catalogLocale);
                   if (m_logger.isLoggable(Level.FINE)) {
                       m_logger.log(Level.FINE, "Got the resource bundle from class path.");
                   }
                }
               catch(Throwable t)
               {
                    if (m_logger.isLoggable(Level.WARNING)) {
                        m_logger.log(Level.WARNING,
                            new StringBuffer().append("Failed to get resource bundle from class path.").append(t.getMessage()).toString());
                   }
               }


               //In the first try we will try catalogName_locale.properties,
               //for instance CommonLocalErrors_ja_JP.properties. If the
               //install does not have one then we will try
               //catalogName_language.properties. The intention is to accept
               //most specific to least specific. If none matches then we will
               //finally chose the generic catalog. If the install package
               //does not have it we will return null.
               if(catalogResourceBundle == null)
               {
                   msgCatDir = getLocalMessageCatalogDirectory ();

                   //most specific catalog; if this points to a valid
                   //catalog we will use it, if not move forward.
                    realCatalogName = new StringBuffer().
                                                append(catalogName).
                                                append("_").
                                                append(catalogLocale.toString()).
                                                append(".properties").
                                                toString();
                    catalogInputStream   =  getMessageCatalogInputStream(
                                                msgCatDir, realCatalogName);

                    //Couldn't get the most specfic catalog, try next less
                    //specific catalog.
                    if(catalogInputStream == null)
                    {

                        realCatalogName = new StringBuffer().
                                                append(catalogName).
                                                append("_").
                                                append(catalogLocale.getLanguage()).
                                                append(".properties").
                                                toString();
                        catalogInputStream   =  getMessageCatalogInputStream(
                                                msgCatDir, realCatalogName);

                    if(catalogInputStream == null)
                    {

                        // Try Catalog.properties (the non localized one).

                        realCatalogName = new StringBuffer().
                                                append(catalogName).
                                                append(".properties").
                                                toString();
                            catalogInputStream   =  getMessageCatalogInputStream(
                                                msgCatDir, realCatalogName);
                    }

                    }

                    //Got an input stream for the resource
                    if(catalogInputStream != null)
                    {
                        // The file stream is handed to the bundle and not closed here.
                        catalogResourceBundle = new PropertyResourceBundle(
                                                catalogInputStream);
            }

               }
           }

        }
        catch(Throwable t)
        {
              if (m_logger.isLoggable(Level.WARNING)) {
                    m_logger.log(Level.WARNING,
                        new StringBuffer().append("Error while creating resource bundle for given catlog: ").append(t.getMessage()).toString());
              }
        }

        //cache the bundle under its name and locale if it is not cached yet
        if(catalogResourceBundle != null && (!m_catalogRegistry.contains(catalogResourceBundle)))
        {
            m_catalogRegistry.put(catlogEntry, catalogResourceBundle);
        }

        return catalogResourceBundle;
    }


 /**
     *This does the parsing of class path
     *swapping the class path for obCommon.jar with cat directory.
     *The cat directory has the LocalErrors files of the product.
     */

    private static void decideLocalCatalogDirectory()
    {
        try
        {
              StringBuffer buffer = new StringBuffer();

              String classPath = System.getProperty("java.class.path");

              //the path separator is platform specific, so it is taken
              //from the system properties

              StringTokenizer classPathTokenizer = new StringTokenizer(
                classPath, System.getProperty("path.separator"));

              String pathToken        = null;
              String commonClassPath  = null;

              while(classPathTokenizer.hasMoreTokens())
              {
                    pathToken = classPathTokenizer.nextToken();

                    if(pathToken.indexOf("obCommon.jar") != -1)
                    {
                        int index           = pathToken.indexOf("obCommon.jar");
                        commonClassPath  = pathToken.substring(0, index);
                        buffer.append(commonClassPath);
                        break;
                    }
              }

            // Appended whether or not a match was found; with no match the result is just "cat".
            buffer.append("cat");
            m_catDirectory = buffer.toString();
            buffer      = null;
        }
        catch(Throwable t)
        {
            //well return with default.
            m_catDirectory = "cat";
        }
    }


    /**
     * Returns null for null arguments, for a file that does not exist, or when opening fails.
     */
    private static InputStream getMessageCatalogInputStream(String catalogDirName,
                                                            String catalogName)
    {
        if(catalogDirName == null || catalogName == null)
            return null;

        //We will return null if we don't get the required InputStream.
        InputStream catalogInputStream = null;

        try
        {
            File catalogDir   = new File(catalogDirName);
            File catalogFile  = new File(catalogDir, catalogName);

            //the requested catalog may not be there.
            if(!catalogFile.exists())
                catalogInputStream = null;
            else
            catalogInputStream = new FileInputStream(catalogFile);

        }
        catch(Throwable t)
        {
              if (m_logger.isLoggable(Level.SEVERE)) {
              m_logger.log(Level.SEVERE,
                    new StringBuffer().append("Error while creating stream for given catalog: ").append(t.getMessage()).toString());
              }
        }

        return catalogInputStream;
    }

}
